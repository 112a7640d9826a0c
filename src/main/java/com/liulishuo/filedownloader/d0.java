/*
 * Declares a boolean check on a FileDownloadModel and a method taking a string and an int.
 */
package com.liulishuo.filedownloader;

import com.liulishuo.filedownloader.model.FileDownloadModel;

public interface d0 {
    boolean a(FileDownloadModel model);

    int b(String key, int value);
}
