/*
 * Reports that a send pass has ended and whether another pass is wanted.
 */
package com.calrovia.tracking.event

interface NLSendAllEventCallback {
    fun onSendFinished(needMoreCall: Boolean)
}
