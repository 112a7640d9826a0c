/*
 * Setting-module service that opens the About and Setting screens, starts feedback through
 * FeedbackMgr, and reports whether new feedback exists. checkFeedbackHasNewState queries
 * FeedbackManager on the RxJava io scheduler and posts a FeedbackHasNewEvent to the global event
 * bus from the main thread. Its subscription is kept in feedbackDisposable so that onRelease can
 * cancel a check still in flight. Language lookups are passed to LanguageUtils.
 */
package com.dordeno.vivashow.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.dordeno.moblie.component.feedback.FeedbackManager;
import com.dordeno.vivashow.eventbus.EventBusHelper;
import com.dordeno.vivashow.eventbus.FeedbackHasNewEvent;
import com.dordeno.vivashow.setting.page.AboutUsActivity;
import com.dordeno.vivashow.setting.page.SettingActivity;
import com.dordeno.vivashow.setting.page.language.LanguageUtils;
import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.selterel.garvotia.module.service.setting.IModuleSettingService;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

@LeafAnnotation(branch = @BranchAnnotation(name = "com.dordeno.vivashow.setting.RouterMapSetting"), leafType = LeafType.SERVICE)
public class ModuleSettingServiceImpl implements IModuleSettingService {

    /**
     * Each check replaces this handle, so onRelease can cancel only the latest one.
     */
    private Disposable feedbackDisposable;

    @Override
    public void startAboutUSActivity(Activity activity) {
        Intent intent = new Intent(activity, AboutUsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void startSettingActivity(Activity activity, boolean fromNoti) {
        Intent intent = new Intent(activity, SettingActivity.class);
        // The flag travels under the extra key intent_bundle, and SettingActivity must read it
        // with that same key.
        intent.putExtra("intent_bundle",fromNoti);
        activity.startActivity(intent);

    }

    @Override
    public void startFeedback(Activity activity) {
        FeedbackMgr.INSTANCE.startFeedback(activity);
    }

    @Override
    public void startFeedbackWithReportContent(Activity activity, @NonNull String reportContent) {
        FeedbackMgr.INSTANCE.startFeedbackWithContent(activity, reportContent);
    }

    @Override
    public void checkFeedbackHasNewState() {
        FeedbackManager.Checker.hasNewFeedback()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        feedbackDisposable = d;
                    }

                    @Override
                    public void onSuccess(@NonNull Boolean hasNew) {
                        EventBusHelper.getGlobalBus().post(new FeedbackHasNewEvent(hasNew));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }
                });
    }

    @Override
    public void onRelease() {
        // A subscription that has already finished is not disposed again, and a check that never
        // started leaves the field null.
        if (feedbackDisposable != null && !feedbackDisposable.isDisposed()) {
            feedbackDisposable.dispose();
        }
    }

    @Override
    public String getCommunityLanguage(Context context) {
        return LanguageUtils.getCommunityTag(context);
    }

    @Override
    public String getTag(Context context) {
        return LanguageUtils.getLanTag(context);
    }
}
