/*
 * Holds the settings that IssueReporter.init reads: the application context, the log callback, the
 * repeat-protection time and the log directory path. The setters return this, so calls can be
 * chained.
 */
package com.dordeno.mobile.component.perf.inspector;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 上报参数：上下文、日志回调、保护时长与日志目录
 */
public class ReportParams {
    public Context context;
    public PerfLogger callback;
    public long protectionMs;
    public String path;

    /**
     * Keeps only the application context so no shorter-lived context is held; a null argument
     * leaves context null.
     */
    public ReportParams(@NonNull Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public PerfLogger getCallback() {
        return callback;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Zero by default, which IssueReporter.init treats as keeping its own 10-minute window.
     */
    public long getProtectionMs() {
        return protectionMs;
    }

    public String getPath() {
        return path;
    }

    public ReportParams setCallback(PerfLogger callback) {
        this.callback = callback;
        return this;
    }

    public ReportParams setProtectionMs(long crashOrAnrProtection) {
        this.protectionMs = crashOrAnrProtection;
        return this;
    }

    public ReportParams setPath(String path) {
        this.path = path;
        return this;
    }
}
