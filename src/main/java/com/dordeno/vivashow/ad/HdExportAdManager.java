package com.dordeno.vivashow.ad;

import android.app.Activity;

import com.dordeno.vivashow.config.HdExportAdConfig;
import com.dordeno.vivashow.lib.ad.AdLifecycleCallback;
import com.dordeno.vivashow.lib.ad.AdLoadedListener;
import com.dordeno.vivashow.lib.ad.AdStateListener;

/**
 * HD导出广告管理器接口
 */
public interface HdExportAdManager {

    /**
     * 加载广告
     *
     * @param activity 当前Activity
     * @param listener 广告加载监听器
     */
    void loadAd(Activity activity, AdLoadedListener listener);

    /**
     * 显示广告
     *
     * @param activity      当前Activity
     * @param listener      广告加载监听器
     * @param callback      生命周期回调
     * @param stateListener 广告状态监听器
     * @return true表示广告已展示，false表示未展示
     */
    boolean showAd(Activity activity, AdLoadedListener listener, AdLifecycleCallback callback, AdStateListener stateListener);

    /**
     * 销毁广告资源
     */
    void destroyAd();

    /**
     * 设置广告位标识
     *
     * @param placement 广告位标识
     */
    void setPlacement(String placement);

    /**
     * 检查广告管理器是否开启
     *
     * @return true表示已开启
     */
    boolean isOpen();

    /**
     * 获取广告配置
     *
     * @return 广告配置对象
     */
    HdExportAdConfig getAdConfig();
}
