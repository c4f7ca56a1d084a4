/*
 * Lets an object track an event, given an Android Context.
 */
package fr.selmevo.android.v3.util.ui

import android.content.Context

internal interface AnalyticsEvent {

    fun trackEvent(withContext: Context)
}
