package com.calrovia.core.data.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.calrovia.core.data.db.entity.NLEventEntity

/**
 * Room needs this annotation to generate the DAO implementation returned by NLDatabase.
 */
@Dao
interface NLEventDao {

    /**
     * The oldest stored events first, at most [limit] of them.
     */
    @Query("SELECT * FROM event_table ORDER BY timestamp, id LIMIT :limit")
    fun getAll(limit: Int): List<NLEventEntity>

    @Insert
    fun insert(event: NLEventEntity)

    @Delete
    fun delete(event: NLEventEntity)
}
