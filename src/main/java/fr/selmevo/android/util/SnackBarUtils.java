package fr.selmevo.android.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import fr.selmevo.android.R;

/**
 * Custom styled snackbar helpers.
 */
public final class SnackBarUtils {

    /**
     * Custom implementation to override default style.
     */
    public static class SnackBarBuilder {
        /**
         * Built once in the constructor; every setter changes this same instance and build returns
         * it without copying.
         */
        private final Snackbar snackbar;

        /**
         * Anchored to the android.R.id.content view of the activity, so the activity must already
         * have a window with set content.
         */
        public SnackBarBuilder(Activity context, CharSequence text, int duration) {
            //noinspection ConstantConditions
            snackbar = Snackbar.make(context.getWindow().getDecorView().findViewById(android.R.id.content), text, duration);
        }

        public SnackBarBuilder centerText() {
            // If the layout has no snackbar_text view, the setter does nothing instead of
            // throwing.
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            if (textView != null) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            return this;
        }

        public SnackBarBuilder setTextColor(int color) {
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            if (textView != null) {
                textView.setTextColor(color);
            }
            return this;
        }

        public Snackbar build() {
            return snackbar;
        }

        public SnackBarBuilder setAction(CharSequence text, View.OnClickListener listener) {
            snackbar.setAction(text, listener);
            return this;
        }

        public SnackBarBuilder setActionTextColor(int color) {
            snackbar.setActionTextColor(color);
            return this;
        }

        /**
         * Changes the background color of the snackbar view itself.
         */
        public SnackBarBuilder setBackgroundColor2(int color) {
            snackbar.getView().setBackgroundColor(color);
            return this;
        }
    }

    /**
     * Error style: error background and text colors with centered text.
     */
    private static Snackbar buildSnackBar(Activity context, int duration, String text, String actionText, View.OnClickListener onActionListener) {
        SnackBarBuilder builder = new SnackBarBuilder(context, text, duration)
                .setBackgroundColor2(ContextCompat.getColor(context, R.color.snackbar_error_background))
                .setTextColor(ContextCompat.getColor(context, R.color.snackbar_error_text))
                .centerText();
        // The action is added only when both its text and its listener are present; if either is
        // missing, the snackbar has no action.
        if (actionText != null && onActionListener != null) {
            builder.setActionTextColor(ContextCompat.getColor(context, R.color.snackbar_error_text))
                    .setAction(actionText, onActionListener);
        }
        return builder.build();
    }

    /**
     * Create a {@link Snackbar} with the custom style from the given resources: <b>messageResource</b>.
     * The {@link Snackbar} still needs to be displayed.
     *
     * @param context
     *     The <code>Context</code> which can be used to resolve the given resources. Can not be <code>null</code>.
     * @param duration
     *     The duration to use to display the {@link Snackbar}.
     * @param messageResource
     *     The message to display in the {@link Snackbar}.
     * @return the built {@link Snackbar}. It needs to be displayed when it's built.
     */
    public static Snackbar makeSnackBar(Activity context, int duration, int messageResource) {
        // Passing null for both the action text and the listener leaves the snackbar without an
        // action.
        return buildSnackBar(context, duration, context.getString(messageResource), null, null);
    }

    /**
     * Create a {@link Snackbar} with the custom style from the given resources: <b>messageResource</b> and <b>actionResource</b>.
     * The {@link Snackbar} still needs to be displayed.
     *
     * @param context
     *     The <code>Context</code> which can be used to resolve the given resources. Can not be <code>null</code>.
     * @param duration
     *     The duration to use to display the {@link Snackbar}.
     * @param messageResource
     *     The id of the message resource to display in the {@link Snackbar}.
     * @param actionResource
     *     The id of the action text resource to display in the {@link Snackbar} action.
     * @param onClickListener
     *     The {@link View.OnClickListener} to call when the {@link Snackbar} action is clicked.
     * @return the built {@link Snackbar}. It needs to be displayed when it's built.
     */
    public static Snackbar makeSnackBarWithAction(Activity context, int duration, int messageResource, int actionResource,
                                                  View.OnClickListener onClickListener) {
        return buildSnackBar(context, duration, context.getString(messageResource), context.getString(actionResource), onClickListener);
    }

    /**
     * Create a {@link Snackbar} with the custom style from the given <b>text</b>.
     * The {@link Snackbar} still needs to be displayed.
     *
     * @param context
     *     The <code>Context</code> which can be used to resolve the given resources. Can not be <code>null</code>.
     * @param duration
     *     The duration to use to display the {@link Snackbar}.
     * @param text
     *     The text to display in the {@link Snackbar}.
     * @return the built {@link Snackbar}. It needs to be displayed when it's built.
     */
    public static Snackbar makeSnackBarText(Activity context, int duration, String text) {
        return buildSnackBar(context, duration, text, null, null);
    }

    /**
     * Create a {@link Snackbar} with the custom style from the given <b>text</b>.
     * The {@link Snackbar} still needs to be displayed.
     *
     * @param context
     *     The <code>Context</code> which can be used to resolve the given resources. Can not be <code>null</code>.
     * @param duration
     *     The duration to use to display the {@link Snackbar}.
     * @param messageText
     *     The text to display in the {@link Snackbar}.
     * @param actionResource
     *     The id of the action text resource to display in the {@link Snackbar} action.
     * @param onClickListener
     *     The {@link View.OnClickListener} to call when the {@link Snackbar} action is clicked.
     * @return the built {@link Snackbar}. It needs to be displayed when it's built.
     */
    public static Snackbar makeSnackBarWithTextAction(Activity context, int duration, String messageText, int actionResource,
                                                      View.OnClickListener onClickListener) {
        // Only the action text comes from a resource; the message text is used as given.
        return buildSnackBar(context, duration, messageText, context.getString(actionResource), onClickListener);
    }
}
