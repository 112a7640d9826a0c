package com.selterel.mobile.engineapi.api;

import android.os.Handler;

import com.lorlavia.mobile.project.common.EngineContext;

import jallarix.engine.storyboard.QStoryboard;

public interface ApiDependencies {
    // 通用依赖接口
    interface EngineContextProvider {
        /**
         * EngineProImpl's providers return its current fields on each call, so any of these may be
         * null before setup.
         */
        EngineContext getEngineContext();
        IPlayerApi getPlayerApi();
        QStoryboard getStoryboard();
        Handler getHandler();
    }

    // 结果回调接口
    interface ResultCallback<T> {
        void onSuccess(T result);
        void onFailed(String error);
        void onFinish();
    }
}
