package com.dordeno.vivashow.moudle_saver.room

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.dynamicload.framework.util.ContextHolder

/**
 * Room database stored in the file "dorsazo", holding InsFilePathEntity rows at schema version 2.
 */
@Database(entities = arrayOf(InsFilePathEntity::class), version = 2, exportSchema = false)
public abstract class InsFileDatabase : RoomDatabase() {

    abstract fun wordDao(): InsFileDao

    companion object {

        // Marking the instance as volatile to ensure atomic access to the variable
        @Volatile
        private var INSTANCE: InsFileDatabase? = null

        private fun buildDatabase(): InsFileDatabase {
            val instance = Room.databaseBuilder(
                ContextHolder.getContext(),
                InsFileDatabase::class.java,
                "dorsazo"
            ).build()
            INSTANCE = instance
            return instance
        }

        /**
         * The unlocked read handles the common case, and the second check under the lock stops two
         * threads from each building an instance.
         */
        fun getOrCreate(): InsFileDatabase =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase()
            }
    }
}
