/*
 * Handles incoming push events and keeps the push registration current. The push client passes
 * each event to pushEventCallback, which reports group delivery and logs notification receipts. It
 * also forwards type-0 messages to the listener in PushListenerHolder on the main thread, or for
 * type 2 stores the payload and opens the main activity. A token result runs uploadToken, which
 * looks up registered clients on the io scheduler. It then hands a type-6 id to the listener and
 * re-registers the device with stored tags through uploadPushTags.
 */
package com.selterel.module.app.fragment.push;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.DeviceUtils;
import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.dordeno.mobile.component.push.ClientCallback;
import com.dordeno.mobile.component.push.PushClient;
import com.dordeno.mobile.component.push.PushConfig2;
import com.dordeno.mobile.component.push.PushInterceptor;
import com.dordeno.mobile.component.push.PushMessageHandler;
import com.dordeno.mobile.component.push.RegisterInfo;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.dordeno.vivashow.utils.AppStartStatistics;
import com.dordeno.vivashow.utils.NavigationUtils;
import com.dordeno.vivashow.utils.StatisticsUtils;
import com.lorlavia.mobile.common.service.language.ILanguageService;
import com.selterel.grow.remoteconfig.JsonUtils;
import com.selterel.mobile.log.AppLogger;
import com.selterel.module.app.fragment.push.module.PushMessageInfo;
import com.selterel.garvotia.module.service.notification.push.NotificationListener;
import com.selterel.garvotia.module.service.notification.push.NotificationMessage;

import io.reactivex.Observer;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PushManager {
    public String tag = "PushManager";
    public static PushManager instance;

    public PushManager() {
    }

    /**
     * Double-checked creation: only a caller that still finds instance null inside the lock builds
     * it.
     */
    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    public PushMessageHandler pushEventCallback = (context, pushEventInfo) -> {
        new StringBuilder().append("onPushEvent\uff1apushEventInfo extras = ").append(pushEventInfo.extra);
        StatisticsUtils.markOnPushEvent();

        AppStartStatistics.reportAppStartAsync();

        // The extra JSON is parsed into PushMessageInfo. A null result skips the group report, and
        // the later branches then use "-1" or no extra.
        PushMessageInfo messageInfo = JsonUtils.fromJson(pushEventInfo.extra, PushMessageInfo.class);
        String messageId = "-1";
        if (messageInfo != null) {
            int messageType = pushEventInfo.messageType;
            // Types 0 and 1 with PUSH_TYPE "GROUP" report event 0 with the unique id, or "-1" when
            // it is empty.
            if (messageType == 1 || messageType == 0) {
                if ("GROUP".equals(messageInfo.pushType)) {
                    if (!TextUtils.isEmpty(messageInfo.uniqueMessageId)) {
                        messageId = messageInfo.uniqueMessageId;
                    }
                    PushClient.reportClientEvent(0, messageId, pushEventInfo.clientType);
                }
            }
        }
        if (pushEventInfo.messageType == 1) {
            HashMap<String, String> eventMap = new HashMap<>();
            // clientType 4 picks one channel label, and any other value picks the other.
            if (pushEventInfo.clientType == 4) {
                eventMap.put("pushChannel", "MIPUSH");
            } else {
                eventMap.put("pushChannel", "FCM");
            }
            eventMap.put("messageType", "notification_msg");
            // When the JSON parsed, pushMsgId is sent even if it is null; otherwise the "-1"
            // default is sent.
            eventMap.put("unique_messageid", messageInfo != null ? messageInfo.pushMsgId : messageId);
            AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "App_Push_Notification_Recive_V1_0_0", eventMap);
        } else if (pushEventInfo.messageType == 0) {
            // The listener is read at event time; when none is set, the message is dropped.
            NotificationListener listener = PushListenerHolder.getInstance().getListener();
            if (listener != null) {
                // Posting to the main looper makes the listener run on the main thread, whatever
                // thread delivered the event.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onMessageReceived(new NotificationMessage(pushEventInfo.messageType, pushEventInfo.clientType,
                                pushEventInfo.title, pushEventInfo.content, pushEventInfo.extra));
                    }
                });
            }
        } else if (pushEventInfo.messageType == 2) {
            // The raw payload is saved under "push_json", and an empty extra leaves any older
            // value in place.
            if (!TextUtils.isEmpty(pushEventInfo.extra)) {
                PrefUtils.putString(ContextHolder.getContext(), "push_json", pushEventInfo.extra);
            }
            Intent intent = new Intent();
            // Starting an activity from a context that is not an activity needs NEW_TASK.
            // CLEAR_TOP removes activities above an existing instance of the target.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (messageInfo != null && messageInfo.pushMsgId != null) {
                intent.putExtra("event_message_id", messageInfo.pushMsgId);
            }
            // The request code is -1.
            NavigationUtils.openMainActivityWithIntentForResult(ContextHolder.getContext(), intent, -1);
        }
    };

    //上报全局唯一id
    public void uploadPushTags(LinkedHashSet<String> tags) {
        // Channel and device id default to empty strings, and language stays null when no language
        // service is registered.
        String channel = DeviceUtils.getMetaData(ContextHolder.getContext(), "JallaRix_AppKey", "");
        String deviceId = PrefUtils.getString(ContextHolder.getContext(), "device_id", "");
        String language = null;
        ILanguageService mLanguageService = ModuleServiceMgr.getService(ILanguageService.class);
        if (mLanguageService != null) {
            language = mLanguageService.getCommunityLanguage(ContextHolder.getContext());
        }
        // The builder takes the fixed value "68", the channel, device id, language and the ordered
        // tag set.
        PushConfig2.PushConfigBuilder builder = new PushConfig2.PushConfigBuilder("68", channel, deviceId, language, tags);
        PushClient.registerDevice(ContextHolder.getContext(), builder.build());
    }

    public ClientCallback tokenCallback = new ClientCallback() {
        @Override
        public void onResult(int code) {
            // The result code is ignored: every callback runs uploadToken.
            uploadToken();
        }
    };

    public PushInterceptor msgCallback = new PushInterceptor() {
        @Override
        public boolean onBeforeEvent(int type, Object msg) {
            // Both hooks return false for every event type, and the toString result is discarded.
            msg.toString();
            return false;
        }

        @Override
        public boolean onAfterEvent(int type, Object msg) {
            return false;
        }
    };

    public PushMessageHandler getPushEventCallback() {
        return pushEventCallback;
    }

    public PushInterceptor getMsgCallback() {
        return msgCallback;
    }

    public ClientCallback getTokenCallback() {
        return tokenCallback;
    }

    /**
     * 上报token
     */
    public void uploadToken() {
        // flatMap defers getRegisteredClients until subscription, and subscribeOn runs that lookup
        // on the io scheduler. The Disposable is not kept, so nothing here can cancel the call.
        io.reactivex.Observable.just(true)
                .flatMap(new io.reactivex.functions.Function<Boolean, io.reactivex.ObservableSource<List<RegisterInfo>>>() {
                    @Override
                    public io.reactivex.ObservableSource<List<RegisterInfo>> apply(@org.jetbrains.annotations.NotNull Boolean ignored) throws Exception {
                        return PushClient.getRegisteredClients(ContextHolder.getContext());
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Observer<List<RegisterInfo>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                    }
                    @Override
                    public void onNext(List<RegisterInfo> registerInfoList) {
                        AppLogger.debug(tag, "uploadToken onNext");
                        if (registerInfoList != null) {
                            for (RegisterInfo registerInfo : registerInfoList) {
                                AppLogger.debug(tag, "uploadToken =" + registerInfo.type + " id = " + registerInfo.id);
                                // Only entries of type 6 with a non-empty id count as the token.
                                // Each matching entry triggers a token refresh and a tag upload.
                                if (!TextUtils.isEmpty(registerInfo.id) && registerInfo.type == 6) {
                                    NotificationListener listener = PushListenerHolder.getInstance().getListener();
                                    if (listener != null) {
                                        listener.onTokenRefresh(registerInfo.id);
                                        // Tags are uploaded only when a listener is set and a
                                        // PUSH_TAGS set was saved. The copy into a LinkedHashSet
                                        // matches the type that uploadPushTags takes.
                                        Set<String> pushTags = PrefUtils.getStringSet(ContextHolder.getContext(), "PUSH_TAGS", null);
                                        if (pushTags != null) {
                                            LinkedHashSet<String> pusTags = new LinkedHashSet<>(pushTags);
                                            uploadPushTags(pusTags);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, and no retry is made.
                        AppLogger.error(tag, "uploadToken onError");
                    }
                    @Override
                    public void onComplete() {
                        AppLogger.debug(tag, "uploadToken onComplete");
                    }
                });
    }
}
