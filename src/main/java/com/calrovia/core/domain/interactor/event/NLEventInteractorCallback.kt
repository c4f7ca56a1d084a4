/*
 * Receives the list of NLEventEntity objects once events are loaded.
 */
package com.calrovia.core.domain.interactor.event

import com.calrovia.core.data.db.entity.NLEventEntity

interface NLEventInteractorCallback {

    fun onEventsLoaded(events: List<NLEventEntity>)
}
