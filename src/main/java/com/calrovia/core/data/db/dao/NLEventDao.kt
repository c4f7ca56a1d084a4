package com.calrovia.core.data.db.dao

import androidx.room.Dao

/**
 * Room needs this annotation to generate the DAO implementation returned by NLDatabase.
 */
@Dao
interface NLEventDao
