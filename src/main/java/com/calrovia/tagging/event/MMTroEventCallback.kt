package com.calrovia.tagging.event

/**
 * Has no members; callers pass an empty object to satisfy the interactor.
 */
interface MMTroEventCallback {
}
