/*
 * Splits a file name into base and extension at the last dot. A dot at index 0 counts as no
 * extension, so ".nomedia" is kept whole.
 */
package com.dordeno.moblie.component.feedback.utils

import android.text.TextUtils
import java.io.File

object FilePathUtils {
    /**
     * Returns the extension with its dot, so "b.txt" gives ".txt". Null, empty or dotless input
     * gives "".
     */
    fun getFileExtension(filePath: String?): String? {
        if (!TextUtils.isEmpty(filePath)) {
            val dotIndex = filePath!!.lastIndexOf('.')
            if (dotIndex > 0) {
                return filePath.substring(dotIndex)
            }
        }
        return ""
    }

    /**
     * Only the last path segment is used, so "/x/report.pdf" gives "report".
     */
    fun getFileNameWithoutExtension(fullFilePath: String?): String? {
        val fileFullName = File(fullFilePath).name
        if (!TextUtils.isEmpty(fileFullName)) {
            val dotIndex = fileFullName.lastIndexOf(".")
            if (dotIndex > 0) {
                return fileFullName.substring(0, dotIndex)
            }
        }
        return fileFullName
    }
}
