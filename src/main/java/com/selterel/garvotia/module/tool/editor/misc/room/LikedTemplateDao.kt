/*
 * Declares the Room operations on liked templates: look one up by ttid, add one, remove one and
 * rewrite one, with the ttid primary key selecting the row every time.
 */
package com.selterel.garvotia.module.tool.editor.misc.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface LikedTemplateDao {
    @Query("SELECT * FROM liked_template WHERE ttid = :ttid")
    fun query(ttid: String?): LikedTemplateEntity?

    /** A second like of the same ttid fails with SQLiteConstraintException (the callers catch it). */
    @Insert
    fun insert(entity: LikedTemplateEntity)

    @Delete
    fun delete(entity: LikedTemplateEntity)

    @Update
    fun update(entity: LikedTemplateEntity)
}
