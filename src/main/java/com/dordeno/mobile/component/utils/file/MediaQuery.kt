/*
 * Builds MediaStore selection text with a matching argument list. buildMediaQuery turns up to four
 * optional column filters into and-joined conditions, and the append extension adds one more
 * condition to an existing QueryStatement; each ? must line up with exactly one argument, in the
 * same order.
 */
package com.dordeno.mobile.component.utils.file

import android.os.Build
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import kotlin.jvm.JvmOverloads

// 创建SQLite查询语句
fun QueryStatement.append(selection: String, args: String, needAddPre: Boolean) {
    // Writes and only when needAddPre says a condition is already there; the selection is added as
    // given, so it needs its own ? for the arg added below.
    this.selection.append("${if (needAddPre) " and " else " "} $selection")
    this.selectionArgs.add(args)
}

/**
 * 创建音频查询的selection和arg
 */
@RequiresApi(Build.VERSION_CODES.Q)
@JvmOverloads
fun buildMediaQuery(
    displayName: String? = null,
    relativePath: String? = null,
    mineType: String? = null,
    title: String? = null,
    isFuzzy: Boolean = false
): QueryStatement {
    // Values are bound unchanged, so a fuzzy match needs the caller to put % wildcards in them.
    val op = if (isFuzzy) " like " else " = "
    val builder = StringBuilder()
    val values = mutableListOf<String>()
    var needAddPre = false

    // MediaStore.MediaColumns.DISPLAY_NAME = ?
    if (!displayName.isNullOrBlank()) {
        builder.append("${MediaStore.MediaColumns.DISPLAY_NAME} $op ? ")
        values.add(displayName)
        needAddPre = true
    }

    // MediaStore.MediaColumns.MIME_TYPE = ?
    if (!mineType.isNullOrBlank()) {
        builder.append("${if (needAddPre) " and " else " "}${MediaStore.MediaColumns.MIME_TYPE} $op ? ")
        values.add(mineType)
        needAddPre = true
    }

    // MediaStore.MediaColumns.TITLE = ?
    if (!title.isNullOrBlank()) {
        builder.append("${if (needAddPre) " and " else " "}${MediaStore.MediaColumns.TITLE} $op ? ")
        values.add(title)
        needAddPre = true
    }

    // MediaStore.MediaColumns.RELATIVE_PATH = ?
    if (!relativePath.isNullOrBlank()) {
        builder.append("${if (needAddPre) " and " else " "}${MediaStore.MediaColumns.RELATIVE_PATH} $op ? ")
        values.add(relativePath)
    }

    // If every filter is null or blank, the selection and the args are both empty.
    return QueryStatement(builder, values)
}
