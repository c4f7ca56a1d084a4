package com.calrovia.core.data.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.calrovia.core.data.db.dao.NLEventDao
import com.calrovia.core.data.db.entity.NLEventEntity

@Database(entities = [NLEventEntity::class], version = 1)
abstract class NLDatabase : RoomDatabase() {
    abstract fun EventDao(): NLEventDao

    companion object {
        // Singleton prevents multiple instances of database opening at the same time.
        @Volatile
        private var INSTANCE: NLDatabase? = null

        private val lock = Any()

        fun getDatabase(context: Context): NLDatabase {
            // if the INSTANCE is not null, then return it,
            // if it is, then create the database
            return INSTANCE ?: synchronized(lock) {
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }
        }

        /**
         * The database file name "sdk-push-db" must stay the same, or existing stored events are
         * no longer found.
         */
        private fun buildDatabase(context: Context): NLDatabase {
            return Room.databaseBuilder(
                context,
                NLDatabase::class.java,
                "sdk-push-db"
            ).build()
        }
    }
}
