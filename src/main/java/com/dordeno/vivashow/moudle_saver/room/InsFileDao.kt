/*
 * Declares the saved-file index operations on table ins_file_path, which InsFileDao_Impl carries
 * out.
 */
package com.dordeno.vivashow.moudle_saver.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/** The saved-file index: url to path. Room refuses these calls on the main thread. */
@Dao
interface InsFileDao {
    /**
     * With REPLACE, a row with the same id is overwritten rather than the insert failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(insFile: InsFilePathEntity)

    @Delete
    fun delete(insFile: InsFilePathEntity)

    /** The row of the file saved under path; null when there is none. */
    @Query("SELECT * FROM ins_file_path WHERE path = :path LIMIT 1")
    fun query(path: String): InsFilePathEntity?

}
