/*
 * Gathers per-session playback counters in one process-wide instance and reports them, along with
 * export and download events, as string maps through QEventReceiver.reportEvent. setVvcId and
 * setVvcPath should come first so that events carry them. startReplace arms the replace-cost
 * report and recordFrame is fed once per rendered batch. reportPrefScore sends the score once, and
 * reset flushes that score before clearing everything for the next session.
 */
package com.dordeno.engine.component.vvc.vvcsdk.event;

import com.dordeno.engine.component.vvc.vvcsdk.util.LogUtils2;
import com.dordeno.engine.component.vvc.vvcsdk.util.component.StringFormatter;
import com.dordeno.engine.event.QEventReceiver;

import java.util.HashMap;

public class VvcEventTracker {
    public static final String TAG = "VVCEventManager";

    /**
     * scoreReported and firstFrameReported make their reports one-shot until reset.
     * replaceCostPending is set only by startReplace and cleared once the cost is sent.
     */
    public boolean scoreReported = false;
    public boolean firstFrameReported = false;
    public boolean replaceCostPending = false;

    /**
     * These sums only include recordFrame calls after the fifth. reportPrefScore treats scoredCost
     * divided by scoredFrames as milliseconds per frame.
     */
    public int scoredFrames = 0;
    public int drop100Frames = 0;
    public int drop500Frames = 0;
    public int scoredCost = 0;
    /**
     * vvcId and vvcPath start as null, and reset sets them to empty strings rather than null.
     */
    public String vvcId;
    public String vvcPath;

    /**
     * frameCount counts recordFrame calls with a positive count, not frames, and it goes into the
     * score event as count.
     */
    public int frameCount = 0;
    public int replaceCount = 0;
    public int realReplaceCount = 0;

    public long replaceStartTime = 0;

    /**
     * The JVM initialises the nested holder class on first access, so the instance is created
     * lazily and only once, without explicit locking.
     */
    public static class InstanceHolder {
        public final static VvcEventTracker instance = new VvcEventTracker();

        public static VvcEventTracker getInstance() {
            return instance;
        }
    }

    public static VvcEventTracker getInstance() {
        return InstanceHolder.getInstance();
    }

    private VvcEventTracker() {
    }

    public void startReplace(int r, int rr) {
        // Both values must be positive, or the call is ignored and any earlier pending state stays
        // as it was. Calling again while pending restarts the clock.
        if (r > 0 && rr > 0) {
            replaceStartTime = System.currentTimeMillis();
            replaceCount = r;
            realReplaceCount = rr;
            replaceCostPending = true;
        }
    }

    /**
     * count is the number of frames in this call and cost is their total cost. Calls with a count
     * of zero or less are ignored entirely.
     */
    public void recordFrame(int count, int cost) {
        if (count > 0) {
            frameCount++;
            // The first qualifying call reports its own cost as the first-frame cost. That call
            // and the next four are then excluded from scoring.
            if (frameCount == 1) {
                reportFirstFrameCost(cost);
            }
            // 前 5 次不计入性能统计
            if (frameCount > 5) {
                scoredFrames += count;
                scoredCost += cost;

                // The per-frame average uses integer division. For example, count 2 with cost 250
                // gives 125, which adds 2 to drop100Frames but not to drop500Frames.
                int avg = cost / count;
                if (avg > 100) {
                    drop100Frames += count;
                }

                if (avg > 500) {
                    drop500Frames += count;
                }
            }

        }
    }

    public void setVvcId(String id) {
        vvcId = id;
    }

    public void setVvcPath(String path) {
        vvcPath = path;
    }

    public void reset() {
        // The ending session's score must be reported before the counters are zeroed, or it would
        // be sent with empty data. If reportExportBegin already sent it, this call does nothing.
        reportPrefScore();

        scoreReported = false;
        firstFrameReported = false;
        replaceCostPending = false;

        scoredFrames = 0;
        drop100Frames = 0;
        drop500Frames = 0;
        scoredCost = 0;

        vvcId = "";
        vvcPath = "";

        frameCount = 0;
        replaceCount = 0;
        realReplaceCount = 0;
        replaceStartTime = 0;
    }

    public void reportReplaceCost() {
        // The replace cost is measured from startReplace to this call and is sent at most once per
        // startReplace.
        if (replaceCostPending) {
            LogUtils2.info(TAG, "eventReplaceCostEvent----->");
            HashMap<String, String> map = new HashMap<>();
            map.put(EventKeys.KEY_VVC_ID, vvcId);
            map.put(EventKeys.KEY_VVC_PATH, vvcPath);

            map.put("count", String.valueOf(replaceCount));
            map.put("realCount", String.valueOf(realReplaceCount));
            map.put("replaceCost", String.valueOf(System.currentTimeMillis() - replaceStartTime));

            QEventReceiver.reportEvent(EventNames.REPLACE_COST, map);
            replaceCostPending = false;
        }
    }

    public void reportFirstFrameCost(int cost) {
        // Calls after the first do nothing until reset clears the flag.
        if (!firstFrameReported) {
            LogUtils2.info(TAG, "eventVVCFirstFrameCost------>");
            HashMap<String, String> firstFrameEvent = new HashMap<>();

            firstFrameEvent.put(EventKeys.KEY_VVC_ID, vvcId);
            firstFrameEvent.put(EventKeys.KEY_VVC_PATH, vvcPath);
            firstFrameEvent.put("firstFrameCost", String.valueOf(cost));

            QEventReceiver.reportEvent(EventNames.PERF_FF_COST, firstFrameEvent);

            firstFrameReported = true;
        }
    }

    public void reportPrefScore() {
        if (!scoreReported) {
            LogUtils2.info(TAG, "eventVVCPrefScoreReport------>");

            HashMap<String, String> scoreEvent = new HashMap<>();

            scoreEvent.put(EventKeys.KEY_VVC_ID, vvcId);
            scoreEvent.put(EventKeys.KEY_VVC_PATH, vvcPath);

            // The average frame rate is 1000 divided by the mean cost. For example, a scoredCost
            // of 400 over 20 frames gives 20 per frame, which is reported as "50.00".
            if (scoredFrames > 0 && scoredCost > 0) {
                double avg = 1000 / (1.0 * scoredCost / scoredFrames);

                String avgStr = avg == 0 ? "0.00" : StringFormatter.format("%.2f", avg);
                scoreEvent.put(EventKeys.KEY_AVG_FPS, avgStr);
            }

            // The drop ratios are fractions of the scored frames. For example, 5 slow frames out
            // of 20 gives "0.25". With no scored frames, the score event has neither these ratios
            // nor the average.
            if (scoredFrames > 0) {
                double dr100 = drop100Frames == 0 ? 0 : 1.0 * drop100Frames / scoredFrames;
                double dr500 = drop500Frames == 0 ? 0 : 1.0 * drop500Frames / scoredFrames;

                String drop100Str = drop100Frames == 0 ? "0.00" : StringFormatter.format("%.2f", dr100);
                String drop500Str = drop500Frames == 0 ? "0.00" : StringFormatter.format("%.2f", dr500);

                scoreEvent.put(EventKeys.KEY_DROP_100, drop100Str);
                scoreEvent.put(EventKeys.KEY_DROP_500, drop500Str);
            }

            scoreEvent.put(EventKeys.KEY_COUNT, String.valueOf(frameCount));

            QEventReceiver.reportEvent(EventNames.PERF_SCORE, scoreEvent);

            scoreReported = true;
        }
    }

    /**
     * Every call sends an event with no guard, and the event does not include the session id or
     * path.
     */
    public void reportKeyNode(String keyNode, String keyNodeStatus, long timestamp, int errorCode, String message) {
        HashMap<String, String> event = new HashMap<>();
        event.put(EventKeys.KEY_NODE, keyNode);
        event.put(EventKeys.KEY_NODE_STATUS, keyNodeStatus);
        event.put(EventKeys.KEY_TIME_STAMP, String.valueOf(timestamp));
        event.put(EventKeys.KEY_ERROR_CODE, String.valueOf(errorCode));
        event.put(EventKeys.KEY_MESSAGE, message);

        QEventReceiver.reportEvent(EventNames.KEY_NODE_EVENT, event);
    }

    public void reportExportBegin() {
        HashMap<String, String> event = new HashMap<>();

        event.put(EventKeys.KEY_VVC_ID, vvcId);
        event.put(EventKeys.KEY_VVC_PATH, vvcPath);

        QEventReceiver.reportEvent(EventNames.EXPORT_BEGIN, event);

        // The export start also flushes the score, so the score covers only frames recorded before
        // export, and a later reset will not send it again.
        reportPrefScore();
    }

    public void reportExportFail(int retCode, String msg, String path, int resolution) {
        HashMap<String, String> exportEvent = new HashMap<>();
        exportEvent.put(EventKeys.KEY_VVC_ID, vvcId);
        exportEvent.put(EventKeys.KEY_VVC_PATH, vvcPath);

        exportEvent.put(EventKeys.KEY_ERR_CODE, String.valueOf(retCode));
        exportEvent.put(EventKeys.KEY_ERR_MSG, msg);
        exportEvent.put(EventKeys.KEY_EXPORT_PATH, path);
        exportEvent.put(EventKeys.KEY_EXPORT_RESOLUTION, String.valueOf(resolution));

        QEventReceiver.reportEvent(EventNames.EXPORT_FAIL, exportEvent);
    }

    public void reportExportSuccess() {
        HashMap<String, String> exportEvent = new HashMap<>();
        exportEvent.put(EventKeys.KEY_VVC_ID, vvcId);
        exportEvent.put(EventKeys.KEY_VVC_PATH, vvcPath);

        QEventReceiver.reportEvent(EventNames.EXPORT_SUCCESS, exportEvent);
    }

    public void reportXytCount(int allCnt, int downloadCnt) {
        HashMap<String, String> event = new HashMap<>();
        event.put(EventKeys.KEY_VVC_ID, vvcId);
        event.put(EventKeys.KEY_VVC_PATH, vvcPath);
        event.put(EventKeys.KEY_ALL_CNT, String.valueOf(allCnt));
        event.put(EventKeys.KEY_DOWN_CNT, String.valueOf(downloadCnt));


        QEventReceiver.reportEvent(EventNames.XYT_COUNT, event);
    }

    /**
     * Download events are keyed only by template id, so they are sent the same way whether or not
     * a session is active.
     */
    public void reportXytDownloadFail(String templateId, String errorMsg) {
        HashMap<String, String> event = new HashMap<>();
        event.put(EventKeys.KEY_XYT_ID, templateId);
        event.put(EventKeys.KEY_ERROR, errorMsg);

        QEventReceiver.reportEvent(EventNames.XYT_DOWNLOAD_FAIL, event);
    }

    public void reportXytDownloadStart(String templateId) {
        HashMap<String, String> event = new HashMap<>();
        event.put(EventKeys.KEY_XYT_ID, templateId);

        QEventReceiver.reportEvent(EventNames.XYT_DOWNLOAD_START, event);
    }

    // 下载耗时，以秒为单位，精度为毫秒

    public void reportXytDownloadSuccess(String templateId, long cost) {
        // cost is given in milliseconds and converted to seconds with a double division. For
        // example, 1534 becomes "1.534".
        HashMap<String, String> event = new HashMap<>();
        event.put(EventKeys.KEY_XYT_ID, templateId);
        event.put(EventKeys.KEY_COST, String.valueOf(1.0 * cost / 1000));

        QEventReceiver.reportEvent(EventNames.XYT_DOWNLOAD_SUCCESS, event);
    }
}
