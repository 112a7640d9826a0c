/*
 * A test helper that points the process-wide crash, ANR and block reporters at the current test's
 * Application and cleans up what they packed. follow overwrites, for each packer with its own
 * params type, the fields that init would set. dropPacked deletes the zips in each reporter's
 * issue folder. Tests call follow in setUp and dropPacked in tearDown.
 */
package com.dordeno.mobile.component.perf.inspector;

import android.app.Application;

import com.dordeno.mobile.component.perf.inspector.anr.AnrPacker;
import com.dordeno.mobile.component.perf.inspector.anr.AnrPackerParams;
import com.dordeno.mobile.component.perf.inspector.block.BlockPacker;
import com.dordeno.mobile.component.perf.inspector.block.BlockPackerParams;
import com.dordeno.mobile.component.perf.inspector.crash.CrashPacker;
import com.dordeno.mobile.component.perf.inspector.log.LogPaths;

import java.io.File;

/**
 * The crash, ANR and block reporters are process singletons: init() takes the first Application only
 * (a real process has one). In one test JVM each test has its own, and every app start has the
 * reporters' pending-log upload running on an io thread, which reads their context and log folders.
 */
final class Reporters {
    /**
     * Holds static helpers only.
     */
    private Reporters() {
    }

    /** The reporters take this test's Application as init() gives it, set in place of the old one, never null. */
    static void follow(Application app, AppInfoGetter info) {
        take(CrashPacker.getInstance(), new ReportParams(app), info);
        take(AnrPacker.getInstance(), new AnrPackerParams(app), info);
        take(BlockPacker.getInstance(), new BlockPackerParams(app), info);
    }

    private static void take(IssueReporter reporter, ReportParams params, AppInfoGetter info) {
        // The four fields init sets are written directly, and context becomes the application
        // context of the params' context.
        reporter.reportParams = params;
        reporter.appInfoProvider = info;
        reporter.reportCallback = params.getCallback();
        reporter.context = params.getContext().getApplicationContext();
    }

    /** Drops the logs the reporters packed, so that no later test's start uploads them to its server. */
    static void dropPacked() {
        IssueReporter[] reporters = {CrashPacker.getInstance(), AnrPacker.getInstance(), BlockPacker.getInstance()};
        for (IssueReporter reporter : reporters) {
            // The zip folder is built from the reporter's own context, path and issue type, so it
            // is the folder that reporter packs into.
            File[] zips = new LogPaths(reporter.context).getZipFile(reporter.reportParams.getPath(),
                    reporter.getIssueType()).listFiles();
            // listFiles gives null when the folder is missing, which counts as nothing to delete.
            for (File zip : zips == null ? new File[0] : zips) {
                zip.delete();
            }
        }
    }
}
