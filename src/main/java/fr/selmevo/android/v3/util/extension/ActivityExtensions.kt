/*
 * Extension functions and one factory for activities, each wrapping framework calls: a
 * lifecycle-bound back callback, starting an activity from an Intent builder, setting a result
 * before finishing, hiding the keyboard with a window-token fallback, logging a screen view to
 * Firebase Analytics, and building a spinner dialog that the caller must show and dismiss.
 */
package fr.selmevo.android.v3.util.extension

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.annotation.ColorInt
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Activity helpers of the v3 screens: back handling, starting and finishing, keyboard, screen
 * tracking and the loading dialog.
 */

/**
 * Replaces the default back behaviour by [onBack] while [owner] is at least started; the
 * callback goes away with the owner's lifecycle.
 */
fun FragmentActivity.handleBackPress(owner: LifecycleOwner, onBack: (FragmentActivity) -> Unit) {
    // Kept in a local because inside the object expression below, this refers to the callback, not
    // the activity.
    val activity = this
    // Bound to owner, so the callback is removed when owner is destroyed; it is created enabled,
    // so it takes every back press until then.
    onBackPressedDispatcher.addCallback(owner, object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            onBack(activity)
        }
    })
}

/**
 * Starts the activity described by the Intent that [intentOf] builds from this context.
 */
fun Activity.launchActivity(intentOf: (Context) -> Intent) {
    startActivity(intentOf(this))
}

/**
 * Sets the result handed back to the caller, then finishes.
 */
fun Activity.finishWithResult(resultCode: Int, data: Intent? = null) {
    setResult(resultCode, data)
    finish()
}

/**
 * Hides the soft keyboard of the focused view (or of the window); [clearFocus] also drops the
 * focus so the field does not reopen it.
 */
fun Activity.hideKeyboard(clearFocus: Boolean = false) {
    val focused = currentFocus
    // When nothing is focused, the decor view's token still lets the keyboard be hidden; when
    // neither token exists, nothing is done.
    val token = focused?.windowToken ?: window?.decorView?.windowToken
    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    if (token != null) inputMethodManager?.hideSoftInputFromWindow(token, 0)
    if (clearFocus) focused?.clearFocus()
}

/**
 * Records a screen view under [screenKey] (the "scn_…" key), with this activity as screen class.
 */
fun Activity.logScreenView(screenKey: String) {
    val params = Bundle().apply {
        putString(FirebaseAnalytics.Param.SCREEN_NAME, screenKey)
        // Inside apply, this is the Bundle, so the labelled receiver is needed to name the
        // activity class.
        putString(FirebaseAnalytics.Param.SCREEN_CLASS, this@logScreenView.javaClass.simpleName)
    }
    FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params)
}

/**
 * Builds (without showing) a borderless dialog holding a spinner tinted with [color].
 */
fun createLoadingDialog(activity: Activity, cancelable: Boolean, @ColorInt color: Int): Dialog {
    val progressBar = ProgressBar(activity).apply {
        isIndeterminate = true
        indeterminateTintList = ColorStateList.valueOf(color)
    }
    return Dialog(activity).apply {
        // The framework requires window features to be requested before content is set, so this
        // must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(progressBar)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable)
    }
}
