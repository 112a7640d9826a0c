/*
 * Static file-system helpers for copying bundled assets to disk, creating, deleting, measuring and
 * renaming files and directories, splitting paths into names and parents, and reading a model
 * config stream into a ModelInfo. copyAsset uses getParentDirPath and ensureDirectory to create
 * the target's parent, and removes an existing target, before it writes. getSize and
 * getDirectorySize call each other to walk a tree, skipping entries that isSymbolicLink reports as
 * links. parseModelInfo reads the whole stream through readStreamToString and then picks fields
 * from the JSON object under "model". No state is kept between calls.
 */
package com.dordeno.mobile.component.common;

import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUtils {

  public static final String TAG = "_QAIFileUtils";

  /**
   * Checks that the given file exists and is a directory.
   *
   * @param directory directory to check.
   * @throws IllegalArgumentException if <code>directory</code> is invalid.
   */
  public static void checkDirectory(File directory) {
    if (!directory.exists()) {
      throw new IllegalArgumentException(directory + " does not exist");
    }
    if (!directory.isDirectory()) {
      throw new IllegalArgumentException(directory + " is not a directory");
    }
  }

  /**
   * Copies one asset to targetFile. It returns false on a null manager, an empty path, or any
   * exception while opening, reading or writing, and the finally block closes the streams in every
   * case.
   */
  public static boolean copyAsset(String assetFilePath, String targetFile, AssetManager assetManager) {
    if (assetManager == null || TextUtils.isEmpty(assetFilePath) || TextUtils.isEmpty(targetFile)) {
      return false;
    }

    // getParentDirPath gives "" for a name with no separator after index 0, such as "a.bin". The
    // File check then fails, and ensureDirectory("") returns false without creating anything.
    String parentDirectory = getParentDirPath(targetFile);
    File dir = new File(parentDirectory);
    if (!dir.exists() || !dir.isDirectory()) {
      ensureDirectory(parentDirectory);
    }
    boolean result = false;

    InputStream inputStream = null;
    OutputStream outputStream = null;
    InputStream bufferedInputStream = null;
    BufferedOutputStream bufferedOutputStream = null;
    try {
      inputStream = assetManager.open(assetFilePath);
      // Wrapping in a 16 KB BufferedInputStream gives a stream that supports mark. Marking at the
      // start lets the reset below rewind to position 0.
      if (inputStream.markSupported()) {
        bufferedInputStream = inputStream;
      } else {
        bufferedInputStream = new BufferedInputStream(inputStream, 16384);
        bufferedInputStream.mark(1024);
      }
      File targetAssetFile = new File(targetFile);
      // An existing target is removed before writing. deleteFile only removes regular files, so a
      // directory at that path stays, the FileOutputStream open below throws, and the method
      // returns false.
      if (targetAssetFile.exists()) {
        deleteFile(targetFile);
      }
      bufferedInputStream.reset();

      outputStream = new FileOutputStream(targetFile);

      // The same 2 KB size is used for the read buffer and for the output buffer.
      byte[] byteBuffer = new byte[2 * 1024];
      int numBytesRead;
      bufferedOutputStream = new BufferedOutputStream(outputStream, byteBuffer.length);
      while ((numBytesRead = bufferedInputStream.read(byteBuffer)) != -1) {
        bufferedOutputStream.write(byteBuffer, 0, numBytesRead);
      }
      bufferedOutputStream.flush();

      result = true;
    } catch (Exception e) {
      result = false;

    } finally {
      // 关闭流
      if (null != bufferedOutputStream) {
        // Each close has its own try, so a failure on one stream does not stop the others from
        // being closed, and errors are ignored.
        try {
          bufferedOutputStream.flush();
          bufferedOutputStream.close();
        } catch (Throwable e) {
        }
      }
      if (null != outputStream) {
        try {
          outputStream.flush();
          outputStream.close();
        } catch (Throwable e) {
        }
      }
      // The wrapper is closed only when it is a separate object, so an asset stream that was used
      // directly is closed once, below.
      if (null != bufferedInputStream && bufferedInputStream != inputStream) {
        try {
          bufferedInputStream.close();
        } catch (Throwable e) {
        }
      }
      if (null != inputStream) {
        try {
          inputStream.close();
        } catch (Throwable e) {
        }
      }

    }

    return result;
  }

  /**
   * 如果目录不存在，可以保证创建目录成功
   *
   * @param dirPath 目录
   */
  public static boolean ensureDirectory(String dirPath) {
    // Returns true when the directory already exists or mkdirs created it. A path held by a
    // regular file gives false, because mkdirs fails and isDirectory is false.
    if (TextUtils.isEmpty(dirPath)) {
      return false;
    }

    File dir = new File(dirPath);
    if (dir.exists() && dir.isDirectory()) {
      return true;
    }

    dir.mkdirs();
    dir = new File(dirPath);
    return dir.exists() && dir.isDirectory();
  }

  /**
   * 删除目录
   *
   * @param dirPath 目录
   * @return boolean
   */
  public static boolean deleteDirectory(String dirPath) {
    // Deletes the tree depth first and stops at the first child that fails, in which case the root
    // is kept. A missing path or a non-directory returns false, and a null dirPath throws
    // NullPointerException at endsWith.
    boolean isSuccess = true;
    if (!dirPath.endsWith(File.separator)) {
      dirPath = dirPath + File.separator;
    }
    File rootDir = new File(dirPath);
    if (!rootDir.exists() || !rootDir.isDirectory()) {
      return false;
    }
    File[] files = rootDir.listFiles();
    // listFiles gives null on an I/O error, and that case returns true without deleting the root.
    if (files == null) {
      return true;
    }
    for (int i = 0; i < files.length; i++) {
      if (files[i].isFile()) {
        isSuccess = deleteFile(files[i].getAbsolutePath());
        if (!isSuccess) {
          break;
        }
      } else {
        isSuccess = deleteDirectory(files[i].getAbsolutePath());
        if (!isSuccess) {
          break;
        }
      }
    }
    if (!isSuccess) {
      return false;
    }
    // The root is deleted last because File.delete fails on a non-empty directory.
    isSuccess = rootDir.delete();
    return isSuccess;
  }

  /**
   * 删除单个文件
   *
   * @param filePath 文件路径
   * @return
   */
  public static boolean deleteFile(String filePath) {
    // Returns false for empty paths, missing files and directories. Otherwise it returns true once
    // delete has been called without throwing, whatever delete returned.
    if (TextUtils.isEmpty(filePath)) {
      return false;
    }
    File file = new File(filePath);
    if (!file.isFile()) {
      return false;
    }
    try {
      file.delete();
    } catch (Exception e) {
      return false;
    }
    return true;
  }

  /**
   * An empty path gives 0. Otherwise the result is the length of the file or the summed tree, as
   * computed by getSize.
   */
  public static long getPathSize(String path) {
    if (TextUtils.isEmpty(path)) {
      return 0;
    }

    return getSize(new File(path));
  }

  /**
   * 文件名不带扩展名
   */
  public static String getFileNameWithoutExtension(String filePath) {
    // Cuts at the last dot of the final name, so "/m/model.tar.mnn" gives "model.tar". A leading
    // dot, as in ".cfg", is kept because pos must be above 0.
    File f = new File(filePath);
    String fileName = f.getName();
    if (!TextUtils.isEmpty(fileName)) {
      int pos = fileName.lastIndexOf(".");
      if (pos > 0) {
        fileName = fileName.substring(0, pos);
      }
    }
    return fileName;
  }

  /**
   * Returns the text after the last separator: "dir/a.bin" gives "a.bin" and a trailing separator
   * gives "". A separator only at index 0, as in "/a.bin", leaves the input unchanged because only
   * indexes above 0 are cut.
   */
  public static String getFileName(String fileName) {
    if (fileName == null) {
      return null;
    } else if (fileName.endsWith(File.separator)) {
      return "";
    }
    int separatorIndex = fileName.lastIndexOf(File.separator);
    if (separatorIndex > 0) {
      fileName = fileName.substring((separatorIndex + 1));
    }
    return fileName;
  }

  /**
   * Returns the last segment of the parent path, so "/data/ai/12/m.mnn" gives "12". Input with no
   * separator past index 0 gives "".
   */
  public static String getParentDirName(String filePath) {
    String dirName = "";
    if (!TextUtils.isEmpty(filePath)) {
      try {
        int separatorIndex = filePath.lastIndexOf(File.separator);
        if (separatorIndex > 0) {
          dirName = filePath.substring(0, separatorIndex);
        }
        dirName = getFileName(dirName);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return dirName;
  }

  /**
   * Keeps everything before the last separator and appends "/", so "a/b/c.bin" gives "a/b/". Both
   * "c.bin" and "/c.bin" give "".
   */
  public static String getParentDirPath(String filePath) {
    String parentPath = "";
    if (!TextUtils.isEmpty(filePath)) {
      try {
        int separatorIndex = filePath.lastIndexOf(File.separator);
        if (separatorIndex > 0) {
          parentPath = filePath.substring(0, separatorIndex) + "/";
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return parentPath;
  }

  /**
   * True for an existing directory with no entries, and also when listFiles returns null. Missing
   * paths and regular files give false.
   */
  public static boolean isEmptyDirectory(String dirPath) {
    if (TextUtils.isEmpty(dirPath)) {
      return false;
    }

    File rootDir = new File(dirPath);
    if (rootDir.exists() && rootDir.isDirectory()) {
      File[] files = rootDir.listFiles();
      if (files == null) {
        return true;
      }
      return files.length <= 0;
    }
    return false;
  }

  public static boolean isDirectoryExists(String dirPath) {
    if (TextUtils.isEmpty(dirPath)) {
      return false;
    }

    File dir = new File(dirPath);
    return dir.exists() && dir.isDirectory();
  }

  public static boolean isFileExists(String filePath) {
    if (TextUtils.isEmpty(filePath)) {
      return false;
    }

    File tempFile = new File(filePath);
    return tempFile.isFile() && tempFile.exists();
  }

  /**
   * Null, "" and strings made only of Character.isWhitespace characters all count as blank.
   */
  public static boolean isBlank(final String cs) {

    if (cs == null) {
      return true;
    }
    final int strLen = cs.length();
    for (int i = 0; i < strLen; i++) {
      if (!Character.isWhitespace(cs.charAt(i))) {
        return false;
      }
    }
    return true;
  }

  /**
   * The parent directory is resolved canonically first, so links higher up the path do not count.
   * The file is a link only when its own canonical form still differs from its absolute form.
   */
  public static boolean isSymbolicLink(File file) throws IOException {
    Objects.requireNonNull(file, "File must not be null");
    if (file.getParent() != null) {
      File fileInCanonicalDir;

      fileInCanonicalDir = new File(file.getParentFile().getCanonicalFile(), file.getName());
      file = fileInCanonicalDir;
    }

    return !file.getCanonicalFile().equals(file.getAbsoluteFile());
  }

  /**
   * 返回文件或目录的大小。
   */
  public static long getSize(final File file) {
    // Missing files give 0. Directories are summed through getDirectorySize, and plain files give
    // File.length.
    if (!file.exists()) {
      return 0;
    }
    final long size;

    if (file.isDirectory()) {
      size = getDirectorySize(file);
    } else {
      size = file.length();
    }

    return size;

  }

  /**
   * 获取源目录的大小。
   *
   */
  public static long getDirectorySize(final File directory) {
    // A path that is missing or not a directory gives 0 instead of the exception from
    // checkDirectory.
    try {
      checkDirectory(directory);
    } catch (final Exception ignored) {
      return 0;
    }

    long size = 0;

    final File[] files = directory.listFiles();
    if (files == null) {
      return 0;
    }

    for (final File file : files) {
      try {
        // Links are skipped so their targets are not counted, and an entry whose link check throws
        // IOException adds nothing.
        if (!isSymbolicLink(file)) {
          size += getSize(file);
          // 溢出为负数时直接返回
          if (size < 0) {
            break;
          }
        }
      } catch (final IOException ioe) {
        // 忽略无法判断的文件
      }

    }

    return size;
  }

  /**
   * 从输入流解析模型配置
   *
   * @param inputStream 输入流
   */
  public static ModelInfo parseModelInfo(InputStream inputStream) throws IOException, JSONException {
    //读取配置文件
    String result = FileUtils.readStreamToString(inputStream);
    // An empty stream yields null. Malformed JSON or a missing "model" object throws JSONException
    // to the caller.
    if (result.length() == 0) {
      return null;
    }

    //获取模型信息
    JSONObject jsonModelInfo = new JSONObject(result).getJSONObject("model");
    // Only version, accuracy_type and backend are read. Absent keys fall back to optString's ""
    // and optInt's 0 before they are parsed.
    ModelInfo modelInfo = new ModelInfo(-1);
    modelInfo.version = ModelInfo.ModelVersion.parse(jsonModelInfo.optString("version"));
    modelInfo.accuracyType = jsonModelInfo.optInt("accuracy_type");
    modelInfo.backend = ModelInfo.Backend.of(jsonModelInfo.optInt("backend"));

    return modelInfo;
  }

  /**
   * Reads to the end in 8096-byte chunks and decodes the bytes as UTF-8. Closing the wrapper also
   * closes the caller's stream, and available() only sets the starting buffer size.
   */
  public static String readStreamToString(InputStream stream) throws IOException {
    BufferedInputStream bufferedInputStream = new BufferedInputStream(stream);

    byte[] buffer = new byte[8096];
    int size;
    ByteArrayOutputStream baos = new ByteArrayOutputStream(bufferedInputStream.available());
    while ((size = bufferedInputStream.read(buffer)) != -1) {
      baos.write(buffer, 0, size);
    }
    bufferedInputStream.close();
    return baos.toString("UTF-8");
  }

  /**
   * Renames within the same parent. Null, missing files and blank names give false, and a name
   * equal to the current one gives true without touching disk. An existing target name gives false
   * instead of being overwritten; otherwise the result is that of renameTo.
   */
  public static boolean renameFile(File file, String newName) {
    boolean result = false;
    if (file == null) {
      return false;
    }

    if (!file.exists()) {
      return false;
    }
    if (isBlank(newName)) {
      return false;
    }
    if (newName.equals(file.getName())) {
      return true;
    }
    File newFile = new File(file.getParent() + File.separator + newName);
    if (newFile.exists()) {
      return false;
    } else {
      if (file.renameTo(newFile)) {
        result = true;
      }
    }

    return result;
  }

  public static boolean renameFilePath(String filePath, String newName) {
    // A blank path becomes null, so renameFile returns false.
    return renameFile(isBlank(filePath) ? null : new File(filePath), newName);
  }
}
