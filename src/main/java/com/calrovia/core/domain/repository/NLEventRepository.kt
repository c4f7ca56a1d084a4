package com.calrovia.core.domain.repository

import com.calrovia.core.data.db.entity.NLEventEntity
import com.calrovia.core.data.network.NLSendEventService

/**
 * Source of event delivery; results come back through the callback rather than a return value.
 */
interface NLEventRepository {

    /**
     * send a list of [NLEventEntity]
     *
     * @param events to send
     * @param callback send
     */
    fun sendEvents(events: List<NLEventEntity>, callback: NLSendEventService.SendEventCallback)

    /**
     * remove a sent [NLEventEntity] from the queue
     */
    fun delete(event: NLEventEntity)
}
