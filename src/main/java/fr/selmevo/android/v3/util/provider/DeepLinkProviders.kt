/*
 * Routes the data URI of the launching intent to one of two paths: URIs with the app's own scheme
 * are checked right away for the securicle-list path, and any other URI is resolved asynchronously
 * through Firebase Dynamic Links. A recognised link stores a preference flag (a purchase token or
 * the securicle home key) and logs a DYNAMIC_LINK analytics event. Unresolved or unmatched links
 * clear the stored keys. intercept is the only public entry point.
 */
package fr.selmevo.android.v3.util.provider

import android.app.Activity
import android.net.Uri

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks

import fr.selmevo.android.helper.PrefHelper
import fr.selmevo.android.v3.util.service.firebase.analytics.FAnalyticsEvents

import timber.log.Timber

object DeepLinkProviders {

  /**
   * ArbitratePurchase deep link handler
   */
  private fun handleTokenLink(uri: Uri): Boolean {
    // Takes the token from a direct "token" parameter, or failing that from the "token" of a
    // nested "link" URI; for example, ?link=…%3Ftoken%3Dabc yields "abc".
    val token = uri.getQueryParameter("token") ?: uri.getQueryParameter("link")
      ?.let { Uri.parse(it) }
      ?.getQueryParameter("token")
    ?: run {
      PrefHelper.clearFdlKeyPurchase()
      return false
    }
    PrefHelper.setFdlKeyPurchase(token)
    return true
  }

  /**
   * Securicle list deep link handler
   */
  private fun handleSecuricleListLink(uri: Uri): Boolean =
    if (uri.pathSegments.contains(SELMEVO_APP) && SLK_VALUE == uri.lastPathSegment) {
      PrefHelper.setFdlSlKeyHome()
      true
    } else {
      PrefHelper.clearFdlSlKey()
      false
    }

  /**
   * Error logger
   */
  private fun logLinkError(e: Exception) {
    Timber.e(e)
    PrefHelper.clearFdlKeys()
  }

  private fun isUniversMarqueSegment(uri: Uri): Boolean =
    "univers-marque" == uri.lastPathSegment

  /**
   * Method to handle not null PendingDynamicLinkData just after launch the app
   * @param caller the calling Activity instance
   */
  fun intercept(caller: Activity) {
    val uri: Uri = caller.intent?.data ?: return
    if (SCHEME_SOFINCOAPP == uri.scheme) {
      val eventName = if (handleSecuricleListLink(uri)) "$SELMEVO_APP/$SLK_VALUE" else SELMEVO_APP
      FAnalyticsEvents.DYNAMIC_LINK(eventName, uri).trackEvent(caller)
    } else {
      FirebaseDynamicLinks.getInstance()
        .getDynamicLink(uri)
        .addOnSuccessListener(caller) { pendingLinkData ->
          val link: Uri? = pendingLinkData?.link
          if (link == null) {
            FAnalyticsEvents.DYNAMIC_LINK("unknown_3", uri).trackEvent(caller)
            PrefHelper.clearFdlKeys()
            return@addOnSuccessListener
          }
          // The checks run in order and the first match wins; each handler that misses clears its
          // own key before the next one runs.
          val eventName = when {
            isUniversMarqueSegment(link) -> "page.link/launch"
            handleSecuricleListLink(link) -> "page.link/$SLK_VALUE"
            handleTokenLink(link) -> "page.link/arbitrate-purchase"
            else -> {
              PrefHelper.clearFdlKeys()
              "unknown_2"
            }
          }
          // The event carries the original intent URI, not the resolved link.
          FAnalyticsEvents.DYNAMIC_LINK(eventName, uri).trackEvent(caller)
        }
        .addOnFailureListener(caller) { e -> logLinkError(e) }
    }
  }

  private const val SCHEME_SOFINCOAPP = "selmevo-app"
  private const val SELMEVO_APP = "selmevo-app"
  private const val SLK_VALUE = "securicle-list"
}
