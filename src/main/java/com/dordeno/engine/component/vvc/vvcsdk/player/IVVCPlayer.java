package com.dordeno.engine.component.vvc.vvcsdk.player;

import androidx.lifecycle.Lifecycle;

import com.dordeno.engine.component.vvc.vvcsdk.keep.Keep;

import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;

/**
 * Methods above the internal marker face SDK users. Those below it are used inside the SDK.
 */
@Keep
public interface IVVCPlayer {

    //需要面向用户的接口 start
    int getPlayerCurrentTime();

    void unInitPlayer();

    /*
     * 更新改变的数据
     * */
    void rebuild();

    /*
     * 播放器是否执行异步播放
     * */
    void setASyncPlayer(boolean isAsync);
    //需要面向用户的接口 end

    //内部使用的接口 start
    void bindPlayer(VVCEditorPlayerView playerView, int bindType);
    /**
     * Same as the two-argument overload, with a Lifecycle to bind to.
     */
    void bindPlayer(VVCEditorPlayerView playerView, int bindType, Lifecycle lifecycle);//绑定生命周期

    void play();

    void pause();

    void seek(int destTime, boolean bIsSeeking);

    void setVolume(int volume);

    /**
     * 释放player占用的资源.
     *
     * @param isReleaseSurface if isRelease surface 释放surface
     */
    void releasePlayerStream(boolean isReleaseSurface);

    void onDestroy();

    /**
     * 刷新信息到engine进行预览
     *
     * @param storyboard   当前的storyboard
     * @param streamSource 设置source到playerView
     * @param flag         对应的flag
     */
    int refreshStoryboardEffect(final QClip storyboard, final QEffect streamSource, int flag);

    //内部使用的接口 end

}
