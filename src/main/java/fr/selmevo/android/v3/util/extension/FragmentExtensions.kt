/*
 * Top-level helpers called from fragments. Each one that needs a context returns quietly when the
 * fragment is detached, and each outside intent swallows ActivityNotFoundException, so callers
 * need no guards. Errors share one OK dialog, and a 401 ends on an undismissable dialog that
 * restarts the launch screen.
 */
package fr.selmevo.android.v3.util.extension

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import fr.selmevo.android.R
import fr.selmevo.android.v3.feature.launch.LaunchActivity
import timber.log.Timber

/**
 * Fragment helpers of the v3 screens: navigation, outside intents, arguments and messages.
 */

/**
 * The NavController hosting [fragment], only while its current destination is [destinationId]:
 * a fragment that is no longer the current destination (or has no NavController) gets null, so a
 * late event cannot navigate from a stale screen.
 */
fun findNavController(fragment: Fragment, @IdRes destinationId: Int): NavController? =
    try {
        // Throws IllegalStateException when the fragment is not inside a navigation host, which is
        // caught below; when destinationId is not the current destination, takeIf turns the
        // controller into null.
        NavHostFragment.findNavController(fragment)
            .takeIf { it.currentDestination?.id == destinationId }
    } catch (e: IllegalStateException) {
        Timber.w(e)
        null
    }

/**
 * Opens [url] in the browser; nothing happens when no application can show it.
 */
fun Fragment.openUrl(url: String) {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (e: ActivityNotFoundException) {
        Timber.w(e)
    }
}

/**
 * Opens the dialer with [number] filled in; the user places the call.
 */
fun Fragment.callNumber(number: String) {
    try {
        // ACTION_DIAL needs no call permission, since it only opens the dialer.
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")))
    } catch (e: ActivityNotFoundException) {
        Timber.w(e)
    }
}

/**
 * Lazily reads the argument [key] as a [T]; reading it throws IllegalArgumentException when the
 * argument is missing or of another type.
 */
inline fun <reified T> Fragment.getExtraOrThrowLazy(key: String): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    // Bundle.get is deprecated; the reified cast checks the type, and a mismatch counts as
    // missing. NONE means no locking, so the value must be read from a single thread.
    @Suppress("DEPRECATION")
    arguments?.get(key) as? T ?: throw IllegalArgumentException("Missing extra: $key")
}

fun Fragment.showToast(@StringRes messageRes: Int) {
    // Resolves the resource, then follows the same rules as the text overload.
    showToast(getString(messageRes))
}

/**
 * Null or blank messages show nothing.
 */
fun Fragment.showToast(message: CharSequence?) {
    val context = context ?: return
    if (message.isNullOrBlank()) return
    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
}

/**
 * Shows [message] in a dialog closed by its OK button.
 */
fun Fragment.showError(message: CharSequence) {
    // A fragment that is no longer attached shows nothing.
    val context = context ?: return
    AlertDialog.Builder(context)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, null)
        .show()
}

fun Fragment.showUnknownError() {
    showError(getString(R.string.common_error_default_message))
}

fun Fragment.showNetworkError() {
    showError(getString(R.string.common_error_connection_failed))
}

/**
 * Session expired (HTTP 401): tells the user, then restarts the app from LaunchActivity in a new
 * task, which logs out locally.
 */
fun Fragment.handleError401() {
    val context = context ?: return
    // Not cancelable, so the OK button is the only way out and the restart always follows.
    AlertDialog.Builder(context)
        .setMessage(R.string.common_error_session_expired)
        .setCancelable(false)
        .setPositiveButton(android.R.string.ok) { _, _ ->
            startActivity(LaunchActivity.createIntent(context))
        }
        .show()
}
