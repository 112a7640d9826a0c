package com.dordeno.vivashow.ad;

import android.app.Activity;

import com.dordeno.vivashow.lib.ad.AdLifecycleCallback;
import com.dordeno.vivashow.lib.ad.AdLoadedListener;

/**
 * 页面广告管理器接口，用于管理页面广告的生命周期和配置
 */
public interface PageAdManager {
    /**
     * 加载广告
     * 
     * @param activity 当前Activity
     * @param listener 广告加载监听器
     */
    void loadAd(Activity activity, AdLoadedListener listener);
    
    /**
     * 直接显示广告
     * 
     * @param activity 当前Activity
     * @param listener 广告加载监听器
     * @param callback 生命周期回调
     * @return true表示广告已展示，false表示未展示
     */
    boolean showAd(Activity activity, AdLoadedListener listener, AdLifecycleCallback callback);

    /**
     * 检查广告管理器是否开启
     * 
     * @return true表示已开启
     */
    boolean isOpen();
    
    /**
     * 检查广告是否已准备就绪
     * 
     * @return true表示广告已准备好
     */
    boolean isAdReady();
    
    /**
     * 获取广告单元ID
     * 
     * @return 广告单元ID
     */
    String getAdUnitId();
}
