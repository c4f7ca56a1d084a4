/*
 * Extension functions for views, edit texts, text input layouts and password-rule labels. Keyboard
 * helpers fetch the input method manager from the view's context on each call. updateText skips
 * redundant writes, and setSubtext always clears whichever subtext kind it is not showing, so
 * field state stays consistent.
 */
package fr.selmevo.android.v3.util.extension

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputLayout
import fr.selmevo.android.R
import fr.selmevo.android.util.ui.CrashlyticsUtil

/**
 * View helpers of the v3 screens: visibility, logged clicks, keyboard, text and field states.
 */

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/**
 * VISIBLE when [predicate] holds, GONE otherwise.
 */
inline fun View.visibleIf(predicate: () -> Boolean) {
    visibility = if (predicate()) View.VISIBLE else View.GONE
}

/**
 * Click listener that leaves a Crashlytics breadcrumb for the clicked view before running [action].
 */
fun View.setOnClickListenerWithLog(action: (View) -> Unit) {
    setOnClickListener { view ->
        CrashlyticsUtil.logClick(view)
        action(view)
    }
}

/**
 * Hides the soft keyboard opened for this view's window.
 */
fun View.hideKeyboard() {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Gives this view the focus and opens the soft keyboard for it.
 */
fun View.showKeyboard() {
    // Focus comes first, since the input method shows the keyboard only for the focused view.
    requestFocus()
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Writes [value] only when it differs from the current text, so a text watcher that feeds the
 * same value back does not loop; the cursor then goes to the end. Null counts as empty.
 */
fun EditText.updateText(value: CharSequence?) {
    val newText = value ?: ""
    // Compared as strings, so the same characters count as equal whatever CharSequence type holds
    // them.
    if (text?.toString() == newText.toString()) return
    setText(newText)
    // Read after setText, so the length is that of the text just written.
    setSelection(text?.length ?: 0)
}

/**
 * Shows [subtext] under the field: a suggestion as helper text, an error as error text; null
 * clears both.
 */
fun TextInputLayout.setSubtext(subtext: InputFieldSubtext?) {
    when (subtext) {
        null -> {
            error = null
            // Turning the error state off also removes the space reserved for the error line.
            isErrorEnabled = false
            helperText = null
        }
        is InputFieldSubtext.Suggestion -> {
            error = null
            isErrorEnabled = false
            helperText = context.getString(subtext.textRes)
        }
        is InputFieldSubtext.Error -> {
            helperText = null
            // Setting a non-empty error turns the error state on by itself.
            error = context.getString(subtext.textRes)
        }
    }
}

/**
 * Colours a password rule label: accent when the rule is met, error colour when it is not.
 */
fun TextView.setRuleValid(valid: Boolean) {
    setTextColor(ContextCompat.getColor(context, if (valid) R.color.access_text_accent else R.color.base_text_error))
}

/**
 * Puts a password rule label back to the neutral colour, as before any input.
 */
fun TextView.resetRule() {
    setTextColor(ContextCompat.getColor(context, R.color.base_text_default))
}
