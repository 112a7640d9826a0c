/*
 * Copies a file or directory from app storage into a shared external folder (Music, Downloads and
 * DCIM by default) or into the app's own external files folder. Each method resolves a base path,
 * appends the optional secDir and hands the copy to copyRecursively. The methods share no state
 * and differ only in how the base folder is found.
 */
package com.dordeno.mobile.component.utils.file

import android.content.Context
import android.os.Environment
import java.io.File
import java.io.IOException
import kotlin.jvm.JvmOverloads

object PublicFileCopier {
    /**
     * 将音频文件从沙盒文件复制到public目录
     */

    @Throws(IOException::class)
    @JvmOverloads
    fun copyToMusic(
        srcPath: String, parentDir: String = Environment.DIRECTORY_MUSIC,
        secDir: String? = null
    ): Boolean {
        var result = false
        val musicDir = Environment.getExternalStoragePublicDirectory(parentDir)
        musicDir.absolutePath?.let { parentPath ->
            val dstFolder = if (secDir != null) "$parentPath$secDir" else parentPath.toString()
            val srcFile = File(srcPath)
            // A single file keeps its name inside the target folder, and a directory's contents
            // are merged into the target folder. Overwrite is off, so an existing target file
            // makes the copy throw instead of returning false.
            result = srcFile.copyRecursively(
                if (srcFile.isFile) File(dstFolder, srcFile.name) else File(dstFolder)
            )
        }
        return result
    }

    @Throws(IOException::class)
    @JvmOverloads
    fun copyToDownloads(
        srcPath: String,
        secDir: String? = null
    ): Boolean {
        var result = false
        val musicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        musicDir.absolutePath?.let { parentPath ->
            val dstFolder = if (secDir != null) "$parentPath$secDir" else parentPath.toString()
            val srcFile = File(srcPath)
            result = srcFile.copyRecursively(
                if (srcFile.isFile) File(dstFolder, srcFile.name) else File(dstFolder)
            )
        }
        return result
    }

    @Throws(IOException::class)
    @JvmOverloads
    fun copyToAppExternal(
        context: Context, srcPath: String,
        secDir: String? = null
    ): Boolean {
        var result = false
        // getExternalFilesDir returns null when that storage is not available; then no copy
        // happens and the method returns false.
        val externalDir = context.getExternalFilesDir(null)
        externalDir?.absolutePath?.let { parentPath ->
            val dstFolder = if (secDir != null) "$parentPath$secDir" else parentPath.toString()
            val srcFile = File(srcPath)
            result = srcFile.copyRecursively(
                if (srcFile.isFile) File(dstFolder, srcFile.name) else File(dstFolder)
            )
        }
        return result
    }

    @Throws(IOException::class)
    @JvmOverloads
    fun copyToDcim(
        srcPath: String,
        parentDir: String = Environment.DIRECTORY_DCIM,
        secDir: String? = null
    ): Boolean {
        var result = false
        val musicDir = Environment.getExternalStoragePublicDirectory(parentDir)
        musicDir.absolutePath?.let { parentPath ->
            val dstFolder = if (secDir != null) "${parentPath}${secDir}" else parentPath.toString()
            val srcFile = File(srcPath)
            result = srcFile.copyRecursively(
                if (srcFile.isFile) File(dstFolder, srcFile.name) else File(dstFolder)
            )
        }
        return result
    }
}
