/*
 * Room row for one queued HTTP request, holding its method, url, optional body and retry fields,
 * with a creation timestamp that orders reads.
 */
package com.calrovia.core.data.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

import java.util.Calendar

@Entity(tableName = "event_table")
class NLEventEntity(
    val type: String, // "GET"/"PUT"/"POST"/"DELETE"
    val url: String,
    val data: String?,
    val retry: Int,
    val lastRetry: Long?
) {
    /**
     * Zero lets Room assign the id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    /**
     * Set when the object is built, not when it is inserted.
     */
    var timestamp: Long = Calendar.getInstance().timeInMillis
}
