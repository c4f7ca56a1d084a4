/*
 * Stand-in for material-dialogs 0.9 (com.afollestad.material-dialogs:core): the 0.9 line needs the
 * android.support libraries (appcompat-v7 27), which clash with AndroidX and cannot run next to it.
 * The dialog is an AndroidX AlertDialog built from the Builder's title, content, icon, buttons
 * and callbacks; a button click calls its callback, then dismisses the dialog (the library's
 * autoDismiss).
 */
package com.afollestad.materialdialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

/**
 * An AndroidX AlertDialog, whereas the library's MaterialDialog is a plain Dialog subclass, so
 * AlertDialog methods such as getButton are reachable here.
 */
public class MaterialDialog extends AlertDialog {

    private final Builder builder;

    /** Called when a button is clicked, before the dialog is dismissed. */
    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        if (builder.title != null) {
            setTitle(builder.title);
        }
        if (builder.content != null) {
            setMessage(builder.content);
        }
        if (builder.icon != null) {
            setIcon(builder.icon);
        }
        if (builder.positiveText != null) {
            setButton(DialogInterface.BUTTON_POSITIVE, builder.positiveText,
                    (dialog, which) -> dispatch(builder.onPositive, DialogAction.POSITIVE));
        }
        if (builder.negativeText != null) {
            setButton(DialogInterface.BUTTON_NEGATIVE, builder.negativeText,
                    (dialog, which) -> dispatch(builder.onNegative, DialogAction.NEGATIVE));
        }
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelable);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Button negative = getButton(DialogInterface.BUTTON_NEGATIVE);
        if (negative != null && builder.negativeColor != null) {
            negative.setTextColor(builder.negativeColor);
        }
    }

    private void dispatch(SingleButtonCallback callback, DialogAction action) {
        if (callback != null) {
            callback.onClick(this, action);
        }
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private Integer negativeColor;
        private Drawable icon;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(int positiveRes) {
            return positiveText(context.getText(positiveRes));
        }

        public Builder positiveText(CharSequence message) {
            this.positiveText = message;
            return this;
        }

        public Builder negativeText(int negativeRes) {
            this.negativeText = context.getText(negativeRes);
            return this;
        }

        /** Text color of the negative button. */
        public Builder negativeColor(int color) {
            this.negativeColor = color;
            return this;
        }

        public Builder icon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        /** Whether back and a touch outside close the dialog. */
        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Builds the dialog, shows it and returns it. */
        public MaterialDialog show() {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
