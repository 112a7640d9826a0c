package com.dordeno.vivashow.moudle_saver.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One saved Instagram file: the media url it came from and the path it was saved under. An id of
 * 0 lets the database give the row its id.
 */
@Entity(tableName = "ins_file_path")
data class InsFilePathEntity(
    @PrimaryKey(autoGenerate = true) val id: Int,
    @ColumnInfo(name = "url") val url: String,
    @ColumnInfo(name = "path") val path: String
)
