/*
 * Text field that hides the selection action bar, the long-press menu and keyboard suggestions,
 * and can report when the back key closes the soft keyboard. The constructor runs setupEditor once
 * to apply these settings. onKeyPreIme reads the listener stored by setOnBackPressListener, and
 * without a listener every key goes to normal dispatch.
 */
package fr.selmevo.android.ui.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * EditText with copy and paste disabled.
 */
public class NoActionModeEditText extends AppCompatEditText {

    /**
     * Null until setOnBackPressListener is called, and while it is null onKeyPreIme never reports
     * a dismissal.
     */
    private OnDismissKeyboardListener dismissKeyboardListener;

    public NoActionModeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupEditor();
    }

    private void setupEditor() {
        // make sure cut/copy/paste don't appear
        setCustomSelectionActionModeCallback(new ActionModeCallbackInterceptor());

        // disable suggestions
        int currentInputType = getInputType();
        // The bitwise OR keeps the class and flags set in the layout and only adds the
        // no-suggestions flag, so a plain text type stays plain text.
        setInputType(currentInputType | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        // disable the long-press context menu
        setLongClickable(false);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (dismissKeyboardListener != null) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                WindowInsetsCompat windowInsets = ViewCompat.getRootWindowInsets(getRootView());
                // The listener runs only while the keyboard inset is visible, so a back press with
                // the keyboard already hidden is not reported; with no root insets, nothing is
                // reported.
                if (windowInsets != null && windowInsets.isVisible(WindowInsetsCompat.Type.ime())) {
                    // notify only while the inset type is visible
                    dismissKeyboardListener.callback();
                }
                // Returning false leaves the back key unconsumed, so the system still closes the
                // keyboard after the listener has run.
                return false;
            } else {
                return super.dispatchKeyEvent(event);
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public boolean isSuggestionsEnabled() {
        return false;
    }

    public void setOnBackPressListener(OnDismissKeyboardListener dismissKeyboardListener) {
        this.dismissKeyboardListener = dismissKeyboardListener;
    }

    public interface OnDismissKeyboardListener {
        void callback();
    }

    private static class ActionModeCallbackInterceptor implements ActionMode.Callback {
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Returning false aborts the action mode, which is how the cut, copy and paste bar is
            // kept from appearing.
            return false;
        }

        public void onDestroyActionMode(ActionMode mode) {
            // do nothing
        }

        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }
    }
}
