/*
 * Defines the two sides of the home screen. The view exposes its activity, content view and
 * intent, plus the tab and refresh actions. The presenter receives the host's lifecycle steps
 * (start steps on create, then resume, pause, stop and finishing), event-bus registration,
 * first-launch state and a material lookup whose result comes back through a callback.
 */
package com.dordeno.vivashow.home.page.home;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.selterel.garvotia.module.service.multivideo.MaterialInfoBean;

import java.util.List;

/**
 * The home screen's view (MainActivity) and presenter (HomePresenter). Kotlin callers read the
 * view's getters both as calls and as properties (activity, contentView).
 */
public interface HomeContract {

    interface View {
        AppCompatActivity getActivity();

        /** The content view; delayed start work is posted on it. */
        android.view.View getContentView();

        /**
         * getIntent, setIntent and isDestroyed match Activity's own methods, so an activity
         * implementing this view gets them without writing them.
         */
        Intent getIntent();

        void setIntent(Intent intent);

        /** Switches the home screen to the tab named by tabData (a push or deep link asked for it). */
        void openTab(String tabData, String from);

        /** Reloads the home screen's data (after a language change). */
        void refresh();

        boolean isDestroyed();
    }

    interface Presenter {
        void start();

        void scheduleDelayedStart();

        void reportAppInfo();

        void onResume();

        void onPause();

        void onStop();

        void onNewIntent(Intent it);

        void onFinishing();

        void registerEventBus();

        void unregisterEventBus();

        void markFirstLaunchDone(boolean isNeedRefresh);

        boolean isFirstLaunch();

        void fetchMaterialInfo(long videoId, RetrofitCallback<List<MaterialInfoBean>> retrofitCallback);
    }
}
