/*
 * Central hub for push channels. Channels register under an integer type in a SparseArray, and
 * lifecycle calls (app start, push init, activity resume and pause, tags, forwarded messages,
 * dispatched events) are fanned out to each registered channel. Channels report back through
 * notifyEvent, which, unless disabled, calls the event listener and then the report listener; the
 * report helpers build string maps and pass them to the EventReporter if one is set. fetchTokens
 * gathers one RegisterInfo per channel through TokenFlatMapFunction, and checkDuplicateMessage
 * keeps a three-day record of message ids in PushPrefs.
 */
package com.dordeno.mobile.component.push;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONObject;

import com.dordeno.mobile.component.push.base.DeviceTags;
import com.dordeno.mobile.component.push.base.PushChannel;
import com.dordeno.mobile.component.push.base.PushPrefs;
import com.dordeno.mobile.component.push.log.PushLogger;

public class PushManager2 {

    //我们自己的事件
    public static final String ARRIVE_EVENT = "Remote_Push_Arrive";
    public static final String RECEIVE_EVENT = "Remote_Push_Receive";
    public static final String RECEIVE_SHOW_EVENT = "Remote_Push_Receive_Show";
    public static final String CLICK_EVENT = "Remote_Push_Click";
    public static final String DEV_RECEIVE_EVENT = "Dev_Event_Push_Receive";
    public static final String DEV_CLICK_EVENT = "Dev_Event_Push_Click";
    public static final String KEY_MESSAGE_LIST = "key_push_message_list";
    /**
     * 24*60*60*3 = 259200 seconds; checkDuplicateMessage compares the age of each stored id, in
     * seconds, against it.
     */
    public static final long MESSAGE_EXPIRE_SECONDS = 24 * 60 * 60 * 3;//三天

    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the fully built
     * instance visible to other threads.
     */
    public volatile static PushManager2 sInstance;
    public volatile static boolean sReady = false;
    public ClientCallback reportListener;
    public PushEventListener eventListener;
    // 接口回调
    public EventReporter eventReporter;
    public DeviceTags deviceTags;
    public PushInterceptor callback;

    /**
     * Once true it stays true, because setDisabled only writes while it is false. While set,
     * checkDuplicateMessage, getDeviceTags, getCallback, notifyEvent and forwardMessage return
     * early.
     */
    public boolean disabled;


    /**
     * Keyed by channel type; SparseArray keeps keys sorted, so the fan-out loops visit channels in
     * ascending type order.
     */
    public SparseArray<PushChannel> channels = new SparseArray<>();


    public static PushManager2 getInstance() {
        if (sInstance == null) {
            synchronized (PushManager2.class) {
                if (sInstance == null) {
                    sInstance = new PushManager2();
                }
            }
        }
        return sInstance;
    }

    /**
     * Passes the three data values on to each channel's onChannelDispatch by position. Unlike
     * forwardMessage, nothing here catches an exception, so a throwing channel ends the loop for
     * the channels after it.
     */
    public void dispatchChannelEvent(Context context, int type, int data0, int data1, int data2) {
        int key;
        PushChannel channel;
        for (int i = 0; i < channels.size(); i++) {
            key = channels.keyAt(i);
            channel = channels.get(key);
            channel.onChannelDispatch(context, type, data0, data1, data2);
        }
    }

    public void setReportListener(ClientCallback listener) {
        this.reportListener = listener;
    }

    //channel methods
    public void initChannels(Context context) {
        int key;
        PushChannel channel;
        for (int i = 0; i < channels.size(); i++) {
            key = channels.keyAt(i);
            channel = channels.get(key);
            channel.onAppStart(context);
        }
    }

    /**
     * Putting a channel under a type that is already present replaces the earlier channel.
     */
    public synchronized void registerChannel(int newType, PushChannel channel) {
        channels.put(newType, channel);
    }

    /**
     * Returns true when the message is a repeat, and also whenever disabled. Returns false when
     * the data has no unique_messageid, on the first sighting of an id, or when any step throws.
     */
    public boolean checkDuplicateMessage(String data) {
        if (disabled) {
            return true;
        }
        String messageId = "";
        // The contains check avoids parsing data that cannot hold the id; malformed JSON leaves
        // messageId empty, so the message passes as new.
        if (!TextUtils.isEmpty(data) && data.contains("unique_messageid")) {
            try {
                messageId = new JSONObject(data).optString("unique_messageid");
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(messageId)) {// 非 MessageId 推送消息直接通过检查
            return false;
        }
        try {
            // The stored value is a JSON object mapping each seen id to the time it was first
            // seen, in epoch milliseconds.
            String messageList = PushPrefs.getPrefs().getString(KEY_MESSAGE_LIST, "");
            JSONObject messageObj;
            if (TextUtils.isEmpty(messageList)) {
                messageObj = new JSONObject();
            } else {
                messageObj = new JSONObject(messageList);
            }
            // On a repeat the stored time is not refreshed, and old entries are pruned only on
            // this branch, so the record keeps growing until some repeat arrives.
            boolean find = !TextUtils.isEmpty(messageObj.optString(messageId));
            if (find) {
                ArrayList<String> expireList = new ArrayList<>();
                Iterator<String> iterator = messageObj.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    long value = Long.parseLong(messageObj.optString(key));
                    // Example: an id stored four days ago gives a diff of 345600 seconds, above
                    // 259200, so it is removed, even if it is the id just matched; the method
                    // still returns true.
                    long diffSecond = Math.abs((value - System.currentTimeMillis())) / 1000;
                    if (diffSecond > MESSAGE_EXPIRE_SECONDS) {
                        expireList.add(key);
                    }
                }
                for (String key : expireList) {
                    messageObj.remove(key);
                }
            } else {
                // First sighting: the id is recorded with the current time, so its next arrival is
                // reported as a repeat.
                messageObj.put(messageId, System.currentTimeMillis());
            }
            // Written back on both branches. If getPrefs returns null because PushPrefs.init has
            // not run, the exception is swallowed and false is returned.
            PushPrefs.getPrefs().setString(KEY_MESSAGE_LIST, messageObj.toString());
            return find;
        } catch (Exception e) {
        }
        return false;
    }

    public synchronized PushChannel getChannel(int ch) {
        return channels.get(ch);
    }

    /**
     * Returns null while disabled, even if tags were set.
     */
    public DeviceTags getDeviceTags() {
        if (disabled) {
            return null;
        }
        return deviceTags;
    }

    /**
     * Returns null while disabled, even if an interceptor was set.
     */
    public PushInterceptor getCallback() {
        if (disabled) {
            return null;
        }
        return callback;
    }

    /**
     * Emits a single list once every channel's stream completes. Each key's fetch runs on the io
     * scheduler and may retry, and flatMap merges results as they finish, so the list order need
     * not follow type order.
     */
    public Observable<List<RegisterInfo>> fetchTokens(Context context) {
        Context app = context.getApplicationContext();
        List<Integer> types = new ArrayList<>();
        int i;
        int key;
        for (i = 0; i < channels.size(); i++) {
            key = channels.keyAt(i);
            types.add(key);
        }
        return Observable.fromIterable(types)//convert integer list to integer stream
                .flatMap(new TokenFlatMapFunction(this, app))//for each channel fetch token flatmap
                .toList().toObservable();
    }

    public PushEventListener getEventListener() {
        return eventListener;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void onActivityResumed(Activity activity) {
        int key;
        PushChannel channel;
        for (int i = 0; i < channels.size(); i++) {
            key = channels.keyAt(i);
            channel = channels.get(key);
            channel.onActivityResumed(activity);
        }
    }

    public void onActivityPaused(Activity activity) {
        int key;
        PushChannel channel;
        for (int i = 0; i < channels.size(); i++) {
            key = channels.keyAt(i);
            channel = channels.get(key);
            channel.onActivityPaused(activity);
        }
    }

    //report methods
    public void reportEvent(String eventKey, HashMap<String, String> eventMap) {
        if (eventReporter != null) {
            eventReporter.onEventReport(eventKey, eventMap);
        }
    }

    /**
     * Does nothing while disabled; otherwise it calls the event listener first, then the report
     * listener, each only if set.
     */
    public final void notifyEvent(int channel) {
        if (disabled) {
            return;
        }
        if (eventListener != null) {
            eventListener.onEvent(channel);
        }
        if (reportListener != null) {
            reportListener.onResult(channel);
        }
    }

    public void reportArrive(String pushType, String carrierID) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", pushType);
        map.put("carrier", carrierID);
        reportEvent(ARRIVE_EVENT, map);
    }

    /**
     * The pushType argument is sent under the carrier key.
     */
    public void reportDevClick(String pushType, String extras, String token) {
        HashMap<String, String> map = new HashMap<>();
        map.put("extras", extras);
        map.put("carrier", pushType);
        map.put("token", token);
        reportEvent(DEV_CLICK_EVENT, map);
    }

    /**
     * The map keys differ from the parameter names: event goes under type, pushType under carrier,
     * and extras under token.
     */
    public void reportDevReceive(String event, String pushType, String extras) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", event);
        map.put("carrier", pushType);
        map.put("token", extras);
        reportEvent(DEV_RECEIVE_EVENT, map);
    }

    /**
     * Each channel's exception is caught and printed, so one failing channel does not stop
     * delivery to the channels after it.
     */
    public void forwardMessage(Context context, String message) {
        if (disabled) {
            return;
        }
        int key;
        PushChannel channel;
        for (int i = 0; i < channels.size(); i++) {
            key = channels.keyAt(i);
            channel = channels.get(key);
            try {
                channel.onMessageForwarded(context, message);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * indicator picks the event. 0 (receive) and 1 (receive-show) put the result name under
     * show_result, 2 (click) puts it under carrier, and any other value reports nothing. Example:
     * indicator 2 with resultType r sends CLICK_EVENT with type=pushType and
     * carrier=PushClientNames.getName(r).
     */
    public void reportShowResult(int indicator, String pushType, int resultType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", pushType);
        String result = PushClientNames.getName(resultType);
        String eventName;
        switch (indicator) {
            case 0:
                map.put("show_result", result);
                eventName = RECEIVE_EVENT;
                break;
            case 1:
                map.put("show_result", result);
                eventName = RECEIVE_SHOW_EVENT;
                break;
            case 2:
                map.put("carrier", result);
                eventName = CLICK_EVENT;
                break;
            default:
                return;
        }
        reportEvent(eventName, map);
    }

    //setter/init methods
    public void onPushInit(Context context) {
        int key;
        PushChannel channel;
        for (int i = 0; i < channels.size(); i++) {
            key = channels.keyAt(i);
            channel = channels.get(key);
            channel.onPushInit(context);
        }
    }

    public void setDeviceTags(DeviceTags tags) {
        this.deviceTags = tags;
    }

    public void setEventReporter(EventReporter reporter) {
        this.eventReporter = reporter;
    }

    public void setCallback(PushInterceptor callback) {
        this.callback = callback;
    }

    /**
     * Changes the caller's set by removing a null entry. It then hands the same set, or null,
     * together with the alias to every channel's applyTags.
     */
    public void setTags(Context context, String alias, LinkedHashSet<String> lst) {
        try {
            if (lst != null && lst.contains(null)) {
                lst.remove(null);
            }
        } catch (Throwable t) {
        }
        // Builds text for the log only: the set {"a","b"} becomes "a,b," with a trailing comma.
        StringBuilder sb = new StringBuilder();
        if (lst != null) {
            for (String s : lst) {
                sb.append(s).append(",");
            }
        }
        PushLogger.error("applyTags:strAlias=" + alias + ", tags=" + sb.toString());
        int key;
        PushChannel channel;
        for (int i = 0; i < channels.size(); i++) {
            key = channels.keyAt(i);
            channel = channels.get(key);
            channel.applyTags(context, alias, lst);
        }
    }


    public void setEventListener(PushEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * One-way latch: after disabled becomes true, setDisabled(false) has no effect.
     */
    public void setDisabled(boolean ban) {
        if (!this.disabled) {
            this.disabled = ban;
        }
    }

}
