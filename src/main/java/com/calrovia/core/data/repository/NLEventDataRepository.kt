/*
 * Stores queued events in Room and sends them over the network. Database calls run in GlobalScope
 * coroutines on Dispatchers.IO, so insert, delete and getAll return at once and finish later.
 * getAll delivers its rows to the callback on that background thread.
 */
package com.calrovia.core.data.repository

import android.content.Context

import com.calrovia.core.NLLog
import com.calrovia.core.data.db.NLDatabase
import com.calrovia.core.data.db.dao.NLEventDao
import com.calrovia.core.data.db.entity.NLEventEntity
import com.calrovia.core.data.network.NLSendEventService
import com.calrovia.core.domain.interactor.event.NLEventInteractorCallback
import com.calrovia.core.domain.repository.NLEventRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class NLEventDataRepository constructor(private val context: Context) : NLEventRepository {

    /**
     * Comes from the shared NLDatabase instance, so every repository uses one database.
     */
    private val eventDao: NLEventDao? = getDao(NLDatabase.getDatabase(context))

    override fun sendEvents(events: List<NLEventEntity>, callback: NLSendEventService.SendEventCallback) {
        // A new service is created on each call, but its requests all go to the shared Volley
        // queue.
        NLSendEventService(context).sendEvents(events, callback)
    }

    fun getAll(callback: NLEventInteractorCallback, limit: Int) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                callback.onEventsLoaded(eventDao!!.getAll(limit))
            } catch (e: Exception) {
                NLLog.logException("NLEventDatarepository", "Failed to get events", e)
                callback.onEventsLoaded(listOf())
            }
        }
    }

    fun insert(event: NLEventEntity) {
        GlobalScope.launch(Dispatchers.IO) {
            eventDao!!.insert(event)
        }
    }

    override fun delete(event: NLEventEntity) {
        // Room deletes by primary key, so the entity must carry the id assigned on insert.
        GlobalScope.launch(Dispatchers.IO) {
            eventDao!!.delete(event)
        }
    }

    private fun getDao(database: NLDatabase): NLEventDao? {
        return database.EventDao()
    }
}
