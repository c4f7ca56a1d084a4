package com.calrovia.tagging.event

/**
 * Told when the interactor is done with the tag request: built and queued, or dropped.
 */
interface MMTroEventCallback {
    fun onSendFinished()
}
