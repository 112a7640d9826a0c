/*
 * Room database of LikedTemplateEntity rows, with VidTemplate values converted through
 * TemplateConverter; callers reach the DAO through the single instance from getOrCreateInstance.
 */
package com.selterel.garvotia.module.tool.editor.misc.room

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.dynamicload.framework.util.ContextHolder

@Database(
    entities = [LikedTemplateEntity::class],
    version = 2,
    exportSchema = false
)
@TypeConverters(TemplateConverter::class)
abstract class TemplateDatabase : RoomDatabase() {
    abstract fun getTemplateDao(): LikedTemplateDao

    companion object {
        @Volatile
        private var INSTANCE: TemplateDatabase? = null

        fun getOrCreateInstance(): TemplateDatabase {
            // The volatile field is read without a lock, then checked again inside synchronized,
            // so only the first thread to get there builds the database.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase().also { INSTANCE = it }
            }
        }

        private fun buildDatabase(): TemplateDatabase {
            return Room.databaseBuilder(ContextHolder.getContext(), TemplateDatabase::class.java, "mastTemplate").build()
        }
    }
}
