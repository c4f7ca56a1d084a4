/*
 * Static helpers for common UI chores: building a progress dialog with a transparent, non-dimming
 * window, hiding the soft keyboard of an activity's focused view, returning a tinted copy of a
 * drawable resource, and applying a background tint list to a view. Each method works on its own
 * and none keeps state between calls.
 */
package fr.selmevo.android.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import fr.selmevo.android.R;

import timber.log.Timber;

/**
 * Generic independent class to control Android UI components and generate specific UI.
 */
public final class UIUtils {

    @Deprecated
    public static Dialog createProgressDialog(Context context, boolean isCancelable, @ColorInt int color) {
        // Inflated without a parent, so the root's layout params are dropped; the dialog's setView
        // then hosts the view.
        View loaderLayout = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        Dialog alertDialog =
                new AlertDialog.Builder(context)
                        .setView(loaderLayout)
                        .setCancelable(isCancelable)
                        .create();

        ProgressBar progressBar = loaderLayout.findViewById(R.id.dialog_progress);
        // SRC_IN replaces the spinner's colors with the given color while keeping its shape.
        progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        // Clearing the dim flag and making the window background transparent leaves only the
        // spinner layout visible over an undarkened screen.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return alertDialog;
    }

    @Deprecated
    public static void hideKeyboard(Activity activity) {
        // Nothing happens for a null activity or when no view has focus, because the focused view
        // supplies the window token.
        if (activity != null && activity.getCurrentFocus() != null) {
            try {
                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

                if (inputManager != null) {
                    // Flags of 0 hide the keyboard whether it was shown explicitly or implicitly.
                    inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                }
            }
            catch (Exception e) {
                // Ignore exception, just log it
                Timber.e(e);
            }
        }
    }

    @Deprecated
    public static Drawable getTintedDrawable(Context context, int drawableId, ColorStateList colorStateList) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if(drawable != null) {
            // mutate gives this drawable its own state, so the tint does not spread to other
            // drawables loaded from the same resource.
            Drawable wrappedDrawable = DrawableCompat.wrap(drawable.mutate());
            // Only the list's default color is applied, so per-state colors such as pressed or
            // disabled are ignored.
            DrawableCompat.setTint(wrappedDrawable, colorStateList.getDefaultColor());
            DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.SRC_IN);
            return wrappedDrawable;
        }

        // Null when the resource yields no drawable, so callers must check the result.
        return null;
    }

    @Deprecated
    public static void setBackgroundTint(View view, ColorStateList colorStateList) {
        ViewCompat.setBackgroundTintList(view, colorStateList);
    }
}
