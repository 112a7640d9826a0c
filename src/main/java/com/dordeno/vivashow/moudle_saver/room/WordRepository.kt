/*
 * Wraps an InsFileDao with suspend methods that forward delete, insert and a path query, each
 * annotated for worker-thread use.
 */
package com.dordeno.vivashow.moudle_saver.room

import androidx.annotation.WorkerThread

class WordRepository(private val wordDao: InsFileDao) {

    @WorkerThread
    suspend fun delete(insFile: InsFilePathEntity) {
        wordDao.delete(insFile)
    }
    @WorkerThread
    suspend fun insert(insFile: InsFilePathEntity) {
        wordDao.insert(insFile)
    }

    @WorkerThread
    suspend fun findByPath(path: String, ) {
         wordDao.query(path)
    }
}
