package com.calrovia.core.data.db.entity

import androidx.room.Entity

import java.util.Calendar

@Entity(tableName = "event_table")
class NLEventEntity(
    val type: String, // "GET"/"PUT"/"POST"/"DELETE"
    val url: String,
    val data: String?,
    private val retry: Int,
    private val lastRetry: Long?
) {
    /**
     * Set when the entity object is created, in milliseconds since the epoch.
     */
    private var timestamp: Long = Calendar.getInstance().timeInMillis
}
