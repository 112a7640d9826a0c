/*
 * Log upload contract selecting logs by path or by Date, each optionally with a replaceTop string
 * and index, plus an export-error hook.
 */
package com.lorlavia.mobile.common.service.logupload;

import java.util.Date;

public interface ILogUploadService {
    public void upload(String path);

    public void upload(String path, String replaceTop, int replaceTopIndex);

    public void upload(Date date);

    public void upload(Date date, String replaceTop, int replaceTopIndex);

    public void onExportError(String content, String throwable);
}
