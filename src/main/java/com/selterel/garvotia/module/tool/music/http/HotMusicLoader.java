/*
 * Fetches the first page of recommended music through MusicListApi, runs the request on the IO
 * scheduler and delivers results on the Android main thread. The emitted result is stored in a
 * fresh HotMusicDataBean, and the callback then hears either onLoaded or onFailure, once.
 */
package com.selterel.garvotia.module.tool.music.http;

import com.dordeno.vivashow.lyric.LyricInfoEntity;
import com.selterel.garvotia.module.tool.music.bean.HotMusicDataBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class HotMusicLoader {
    public interface HotMusicCallback {
        void onLoaded(HotMusicDataBean bean);
        void onFailure();
    }

    /**
     * Sent as the isRecommend form value of the request, not as its model code.
     */
    public static final int DEFAULT_MODEL_TYPE = 1;

    public void loadHotMusic(int category, int type, HotMusicCallback callback) {
        HotMusicDataBean bean = new HotMusicDataBean();
        // Page 1 with an empty class code, so no audioClassCode field is sent; category becomes
        // the modelCode field.
        MusicListApi.getRecommendLyricList(1, "", category, type, DEFAULT_MODEL_TYPE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LyricInfoEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LyricInfoEntity tfuResult) {
                        // Each emission replaces the list; the bean reaches the caller only at
                        // completion.
                        bean.setMusicList(tfuResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // If the stream completes without emitting, the bean is delivered with no
                        // list set.
                        if (callback != null) {
                            callback.onLoaded(bean);
                        }
                    }
                });

    }
}
