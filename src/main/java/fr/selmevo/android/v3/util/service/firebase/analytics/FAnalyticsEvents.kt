/*
 * Each event subclass supplies its name through the constructor and its parameters through params.
 * trackEvent joins the two and logs them with the Firebase instance of the given context. Adding
 * an event means adding a new subclass that builds its own Bundle.
 */
package fr.selmevo.android.v3.util.service.firebase.analytics

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import fr.selmevo.android.v3.util.ui.AnalyticsEvent

/**
 * Firebase Analytics events of the app, each recorded with [trackEvent].
 */
internal sealed class FAnalyticsEvents(private val eventName: String) : AnalyticsEvent {

    /**
     * A link that opened the app: [name] tells which handler took it, [uri] is the link received.
     */
    class DYNAMIC_LINK(val name: String, val uri: Uri) : FAnalyticsEvents("dynamic_link") {
        override fun params() = Bundle().apply {
            putString(PARAM_NAME, name)
            // The Uri is stored in its string form, since the Bundle is given a plain string
            // value.
            putString(PARAM_URI, uri.toString())
        }
    }

    /**
     * A form sent by the user; [name] identifies the screen.
     */
    class FORM_SUBMIT(val name: String) : FAnalyticsEvents("form_submit") {
        override fun params() = Bundle().apply {
            putString(PARAM_NAME, name)
        }
    }

    protected abstract fun params(): Bundle

    override fun trackEvent(context: Context) {
        FirebaseAnalytics.getInstance(context).logEvent(eventName, params())
    }

    private companion object {
        const val PARAM_NAME = "name"
        const val PARAM_URI = "uri"
    }
}
