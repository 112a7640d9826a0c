/*
 * Reports issue type 1 through a lazily created singleton. When init receives AnrPackerParams and
 * the sampling check passes, it starts one StackTraceCollector that keeps logging main-thread
 * stacks in the background; other params types get only the inherited setup. Callers hand finished
 * tombstone text to packTomb, which writes it through the inherited writeIssueToFile, or to
 * packTombWithPercent, which writes it only on a random draw.
 */
package com.dordeno.mobile.component.perf.inspector.anr;

import com.dordeno.mobile.component.perf.inspector.AppInfoGetter;
import com.dordeno.mobile.component.perf.inspector.AppStateMonitor;
import com.dordeno.mobile.component.perf.inspector.IssueReporter;
import com.dordeno.mobile.component.perf.inspector.ReportParams;

import java.util.Random;

public class AnrPacker extends IssueReporter {
    public static final String TAG = "AnrPacker";
    public static final int MAX_SAMPLING_RATE = 10000;

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialized, on the first
     * getInstance call, and the JVM's class-initialization rules make that creation happen once.
     */
    public static final class InstanceHolder {
        public static final AnrPacker INSTANCE = new AnrPacker();

        public static AnrPacker getInstance() {
            return INSTANCE;
        }
    }

    public static AnrPacker getInstance() {
        return AnrPacker.InstanceHolder.getInstance();
    }

    @Override
    public void init(ReportParams reportParams, AppInfoGetter appInfoProvider) {
        super.init(reportParams, appInfoProvider);
        if (!(reportParams instanceof AnrPackerParams)) {
            return;
        }
        AnrPackerParams anrPackerParams = (AnrPackerParams) reportParams;
        // 需要采样，且主线程收集器不存在时，才进行初始化（此步骤只进入一次）
        if (isSampled(anrPackerParams) && anrMonitor == null) {
            anrMonitor = new StackTraceCollector(anrPackerParams.getCollectInterval());
        }
    }

    /**
     * Any exception from the getters or the monitor is printed and counted as not sampled, so init
     * then skips creating the collector.
     */
    public final boolean isSampled(AnrPackerParams anrPackerParams) {
        try {
            if (anrPackerParams == null || anrPackerParams.getSamplingRate() <= 0) {
                // 没有设置采样率，走 default 采样率，相当于不采样，直接返回 false
                return false;
            }
            // 设置的采样率不能超过 MAX_SAMPLING_RATE
            int samplingRate = anrPackerParams.getSamplingRate() > MAX_SAMPLING_RATE
                    ? MAX_SAMPLING_RATE : anrPackerParams.getSamplingRate();
            // 开始采样
            return AppStateMonitor.INSTANCE.shouldSample(samplingRate);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public int getIssueType() {
        return 1;
    }

    public void packTomb(String tomb) {
        writeIssueToFile(tomb);
    }

    public void packTombWithPercent(String tomb, float percent) {
        // Percent is clamped to 0..100 and compared with nextInt(100), which gives 0..99; for 30
        // the values 0..29 write, 30 of 100 outcomes, for 0 nothing is ever written and for 100
        // every call writes.
        if (percent < 0) {
            percent = 0;
        } else if (percent > 100) {
            percent = 100;
        }
        Random random = new Random();
        int value = random.nextInt(100);
        if (value < percent) {
            writeIssueToFile(tomb);
        }
    }
}
