package com.dordeno.vivashow.ad;

import android.app.Activity;

import com.dordeno.vivashow.lib.ad.AdLifecycleCallback;
import com.dordeno.vivashow.lib.ad.AdLoadedListener;

/**
 * 广告位置管理器接口，管理特定位置的广告行为
 */
public interface AdPlacementManager {
    /**
     * 加载广告
     * 
     * @param activity 当前Activity
     * @param listener 广告加载监听器
     */
    void loadAd(Activity activity, AdLoadedListener listener);
    
    /**
     * 在特定位置显示广告
     * 
     * @param placementKey 位置标识
     * @param activity 当前Activity
     * @param loadListener 广告加载监听器
     * @param lifecycleCallback 生命周期回调
     * @return true表示广告已展示，false表示未展示
     */
    boolean showAdForPlacement(String placementKey, Activity activity, 
                              AdLoadedListener loadListener, AdLifecycleCallback lifecycleCallback);
    
    /**
     * 获取位置标识
     * 
     * @return 位置标识
     */
    String getPlacementKey();
    
    /**
     * 检查广告管理器是否开启
     * 
     * @return true表示已开启
     */
    boolean isOpen();
    
    /**
     * 检查广告是否正在显示
     * 
     * @return true表示正在显示
     */
    boolean isAdShowing();
    
    /**
     * 检查广告是否已开启
     * 
     * @return true表示已开启
     */
    boolean isAdEnabled();
    
    /**
     * 获取广告单元ID
     * 
     * @return 广告单元ID
     */
    String getAdUnitId();
}
