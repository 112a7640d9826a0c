/*
 * Buffers analytics events and uploads them in batches, running every step on one background
 * HandlerThread so the in-memory buffer and the database are only touched from that thread. The
 * public post and add methods wrap records or data in messages. The handler fills their fields,
 * serializes them to JSON entities and keeps them in pendingEvents. Any save, upload, delete or
 * trim message writes that buffer to the database first. Uploads read the oldest rows, send
 * API-monitor rows and ordinary rows to separate endpoints, and delete the batch once the ordinary
 * upload succeeds. A self-repeating save message and a ReportTimer on the main thread keep saving
 * and uploading going.
 */
package com.garrato.analysis.mobile.ub.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.garrato.analysis.mobile.ub.AnalysisManager;
import com.garrato.analysis.mobile.ub.AppConfig;
import com.garrato.analysis.mobile.ub.AnalysisConfig;
import com.garrato.analysis.mobile.ub.api.KakaApiProxy;
import com.garrato.analysis.mobile.ub.api.LogUploadRequest;
import com.garrato.analysis.mobile.ub.api.LogUploadResponse;
import com.garrato.analysis.mobile.ub.db.EventDatabase;
import com.garrato.analysis.mobile.ub.db.KakaLogEntity;
import com.garrato.analysis.mobile.ub.db.dao.Order;
import com.garrato.analysis.mobile.ub.model.AnalysisData;
import com.garrato.analysis.mobile.ub.sp.PrefsManager;
import com.dordeno.mobile.component.utils.lifecycle.ActivityLifecycleTracker;
import com.garrato.analysis.mobile.ub.util.AnalysisLog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件生产者
 */
public class EventProducer {
    public static final String TAG = "KakaProducer";

    /**
     * Message codes handled by the background handler; values only need to be distinct.
     */
    public static final int MSG_ADD_RECORD = 10;
    public static final int MSG_ADD_DATA = 11;
    public static final int MSG_SAVE = 12;
    public static final int MSG_ADD_API_RECORD = 15;
    public static final int MSG_UPLOAD = 20;
    public static final int MSG_DELETE = 30;
    public static final int MSG_DELETE_OVERFLOW = 40;

    /**
     * 最多保存记录数
     */
    public static final int MAX_SAVED_EVENTS = 10000;

    /**
     * Passed with MAX_SAVED_EVENTS to deleteOverflow: 10 minutes in debug builds, otherwise 72
     * hours, which is 259,200,000 ms and still fits in an int before widening to long.
     */
    public static final long EVENT_RETENTION_TIME = AppConfig.DEBUG ? 10 * 60 * 1000 : 72 * 3600 * 1000;

    /**
     * 单次日志上传条数
     */
    public static final int UPLOAD_BATCH_SIZE = 1000;

    /**
     * Events serialized but not yet written; only the handler thread reads or changes it, and
     * saveToDb empties it.
     */
    public ArrayList<KakaLogEntity> pendingEvents = new ArrayList<>();
    public final Handler handler;
    /**
     * Set while an ordinary log upload is in flight, so another upload message reschedules itself
     * instead of sending the same still-stored oldest rows a second time.
     */
    public boolean uploading = false;

    public EventProducer() {
        // Background-priority thread whose looper runs every message below in order, serializing
        // all buffer and database work.
        HandlerThread handlerThread = new HandlerThread(TAG, Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {

            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // Each case that queries, deletes or trims stored rows calls saveToDb first, so
                // buffered events reach the database before that step runs.
                switch (msg.what) {
                    // Records from postEvent get all fields filled; API records in the next case
                    // get only the base fields.
                    case MSG_ADD_RECORD: {
                        EventRecord recordData = (EventRecord) msg.obj;
                        AnalysisData data = EventHelper.createEventData(recordData);
                        EventHelper.fillFullFields(data);
                        cacheEvent(data);
                    }
                    break;
                    case MSG_ADD_API_RECORD: {
                        EventRecord recordData = (EventRecord) msg.obj;
                        AnalysisData data = EventHelper.createEventData(recordData);
                        EventHelper.fillBaseFields(data);
                        cacheEvent(data);
                    }
                    break;
                    case MSG_DELETE_OVERFLOW: {
                        saveToDb();
                        deleteOverflowEvents();
                    }
                    break;
                    case MSG_SAVE: {
                        saveToDb();
                        // Posting the next save after each save keeps the save loop running for
                        // the life of the thread.
                        scheduleSave();
                    }
                    break;
                    case MSG_ADD_DATA: {
                        AnalysisData data = (AnalysisData) msg.obj;
                        EventHelper.fillFullFields(data);
                        cacheEvent(data);
                    }
                    break;
                    case MSG_UPLOAD: {
                        saveToDb();
                        uploadEvents();
                    }
                    break;
                    case MSG_DELETE: {
                        saveToDb();
                        // The list is the exact batch uploadEvents queried, so only those rows are
                        // removed.
                        deleteEvents((List<KakaLogEntity>) msg.obj);
                    }
                    break;
                    default:
                        break;
                }
            }
        };

        // Queued before the delayed uploads below, so the trim runs ahead of the first upload.
        Message msg = Message.obtain();
        msg.what = MSG_DELETE_OVERFLOW;
        handler.sendMessage(msg);

        boolean isFirstLaunch = PrefsManager.getInstance().isFirstLaunch();
        AnalysisLog.info(TAG, "isFirstLaunch=" + isFirstLaunch);
        // Startup uploads come at 1.5 s and 12 s, plus 7 s on a first launch; any later
        // scheduleUpload call removes whichever of these are still queued.
        handler.sendEmptyMessageDelayed(MSG_UPLOAD, 1500);
        if (isFirstLaunch) {
            handler.sendEmptyMessageDelayed(MSG_UPLOAD, 7 * 1000);
        }
        handler.sendEmptyMessageDelayed(MSG_UPLOAD, 12 * 1000);
        scheduleSave();

        // The timer is created on the main looper, so its ticks run there; each report queues an
        // immediate upload on the background handler.
        new Handler(Looper.getMainLooper()).post(() -> new ReportTimer(() -> scheduleUpload(0)));
    }

    /**
     * Callable from any thread; conversion and caching happen later on the handler thread.
     */
    public void postEvent(final EventRecord record) {
        Message msg = Message.obtain();
        msg.what = MSG_ADD_RECORD;
        msg.obj = record;
        handler.sendMessage(msg);
    }

    public void postApiEvent(final EventRecord record) {
        Message msg = Message.obtain();
        msg.what = MSG_ADD_API_RECORD;
        msg.obj = record;
        handler.sendMessage(msg);
    }

    /**
     * 埋点事件入库
     *
     * @param analysisData 埋点实体
     */
    public void addEvent(final AnalysisData analysisData) {
        // Unlike postEvent and postApiEvent, this drops the data when there is no config or
        // collection is disabled.
        AnalysisConfig config = AnalysisManager.getInstance().getConfig();
        if (config == null || !config.enabled) return;
        Message msg = Message.obtain();
        msg.what = MSG_ADD_DATA;
        msg.obj = analysisData;
        handler.sendMessage(msg);
    }

    /**
     * Runs on the handler thread. The entity's creation time is the event's local timestamp, not
     * the caching time. If Gson throws ArrayIndexOutOfBoundsException, the event is dropped and
     * nothing is logged.
     */
    public final void cacheEvent(AnalysisData data) {
        long time = System.currentTimeMillis();
        KakaLogEntity entity = new KakaLogEntity();
        entity.setCreateTime(data.local_timestamp);
        try {
            String jsonStr = new Gson().toJson(data);
            entity.setData(jsonStr);
            pendingEvents.add(entity);
            AnalysisLog.info(TAG, "insert Event=" + data.event_id + "," + data.arg1 +
                    ",cost=" + (System.currentTimeMillis() - time) + "ms");
        } catch (ArrayIndexOutOfBoundsException ignore) {
        }
    }

    public final void saveToDb() {
        int size = pendingEvents.size();
        if (size == 0) return;
        long beginTime = System.currentTimeMillis();
        // The whole buffer goes in one insert call and is cleared only after that call returns.
        EventDatabase.getInstance().getDao().insert(pendingEvents);
        pendingEvents.clear();
        AnalysisLog.info(TAG, "saveDB size=" + size + ",cost=" + (System.currentTimeMillis() - beginTime) + "ms");
    }

    public final void scheduleSave() {
        // Saves every second while an activity is visible, otherwise every 10 seconds; the delay
        // is chosen again after each save.
        long delay = ActivityLifecycleTracker.hasVisibleActivity() ? 1000 : 10 * 1000;
        handler.sendEmptyMessageDelayed(MSG_SAVE, delay);
    }

    /**
     * 触发日志上传请求
     */
    public void scheduleUpload(int delay) {
        // Removing queued uploads first makes repeated calls collapse into one. For example, a
        // pending 3000 ms retry followed by a timer call with 0 leaves only the immediate upload.
        if (handler.hasMessages(MSG_UPLOAD))
            handler.removeMessages(MSG_UPLOAD);
        handler.sendEmptyMessageDelayed(MSG_UPLOAD, delay);
    }

    public final void uploadEvents() {
        // Oldest rows first, at most 1000. The query runs before the in-flight check, so an empty
        // table ends here without scheduling a retry.
        final List<KakaLogEntity> records = EventDatabase.getInstance().getDao()
                .queryEvents(Order.ASC, UPLOAD_BATCH_SIZE);
        if (records.size() == 0) {
            return;
        }

        // While an upload is pending, this retries in 3 seconds rather than sending an overlapping
        // batch.
        if (uploading) {
            scheduleUpload(3000);
            return;
        }
        uploading = true;
        final List<KakaLogEntity> reportEventList = new ArrayList<>();
        List<KakaLogEntity> apiEventList = new ArrayList<>();
        for (KakaLogEntity entity : records) {
            // Null or empty rows go to neither list but stay in records, so they are deleted along
            // with the batch.
            if (entity == null || TextUtils.isEmpty(entity.data)) continue;
            //ApiEvent
            if (entity.data.contains("KaKa_Analysis_API_Monitor_QND")) {
                apiEventList.add(entity);
            } else {
                reportEventList.add(entity);
            }
        }
        // API rows are sent without waiting for a result; they leave the database only when this
        // batch is deleted.
        reportApiEvents(apiEventList);

        AnalysisLog.info(TAG, "reportEvent.size=" + reportEventList.size());
        // With no ordinary rows, the batch is deleted at once. For example, 40 API rows and 2
        // empty rows are all removed without a log upload.
        if (reportEventList.size() == 0) {
            AnalysisLog.info(TAG, "eventUploadList.size=0, delete event");
            Message msg = Message.obtain();
            msg.what = MSG_DELETE;
            msg.obj = records;
            handler.sendMessage(msg);
            AppConfig.logEvent("Kaka_Event_Upload_List_Empty_Delete", null);
            uploading = false;
            return;
        }

        LogUploadRequest request = new LogUploadRequest();
        request.entities = reportEventList;
        KakaApiProxy.uploadLogs(request)
                .subscribe(new Observer<LogUploadResponse>() {
                    public void onNext(LogUploadResponse response) {
                        // Deletion is posted to the handler so it runs on the background thread.
                        // It removes the whole batch, API rows included.
                        if (response.success) {
                            AnalysisLog.debug(TAG, "reportEvent success size=" + records.size());
                            Message msg = Message.obtain();
                            msg.what = MSG_DELETE;
                            msg.obj = records;
                            handler.sendMessage(msg);
                        } else {
                            AnalysisLog.debug(TAG, "reportEvent errorCode=" + response.code + ",size=" + records.size());
                        }
                        uploading = false;
                    }

                    public void onError(Throwable e) {
                        AnalysisLog.debug(TAG, "reportEvent onError.size=" + records.size() + ",e=" + e.getClass().getSimpleName());
                        // A trim is queued only when the failed batch was full (1000 rows);
                        // smaller failed batches stay stored for the next attempt.
                        if (records.size() >= UPLOAD_BATCH_SIZE) {
                            Message msg = Message.obtain();
                            msg.what = MSG_DELETE_OVERFLOW;
                            handler.sendMessage(msg);
                        }
                        uploading = false;
                    }

                    public void onComplete() {

                    }

                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    public final void reportApiEvents(List<KakaLogEntity> apiEventList) {
        // Nothing is sent unless reporting is enabled; responses and errors are ignored.
        if (AnalysisManager.getInstance().isReportEnabled()) {
            if (apiEventList == null || apiEventList.size() == 0) return;
            LogUploadRequest request = new LogUploadRequest();
            request.entities = apiEventList;
            AnalysisLog.info(TAG, "reportApiEvent" +
                    ".size=" + apiEventList.size());
            KakaApiProxy.uploadMetrics(request)
                    .subscribe(new Observer<LogUploadResponse>() {
                        public void onNext(LogUploadResponse response) {
                        }

                        public void onError(Throwable e) {
                        }

                        public void onComplete() {
                        }

                        public void onSubscribe(Disposable d) {
                        }
                    });
        }
    }

    public final void deleteEvents(List<KakaLogEntity> records) {
        long time = System.currentTimeMillis();
        EventDatabase.getInstance().getDao().delete(records);
        AnalysisLog.info(TAG, "deleteEvent size=" + records.size() + ",cost=" + (System.currentTimeMillis() - time) + "ms");
    }

    /**
     * 最多仅保存{@link EventProducer#MAX_SAVED_EVENTS}条数据
     */
    public final void deleteOverflowEvents() {
        long startTime = System.currentTimeMillis();
        // The returned count of removed rows is only logged.
        int deleteCount = EventDatabase.getInstance().getDao().deleteOverflow(MAX_SAVED_EVENTS, EVENT_RETENTION_TIME);
        AnalysisLog.info(TAG, "deleteOverFlowEvent count=" + deleteCount +
                ",cost=" + (System.currentTimeMillis() - startTime) + "ms");
    }

    public void onEvent(EventRecord eventRecord) {

    }
}
