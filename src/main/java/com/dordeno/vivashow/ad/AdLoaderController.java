package com.dordeno.vivashow.ad;

import android.app.Activity;

import com.dordeno.vivashow.lib.ad.AdLifecycleCallback;
import com.dordeno.vivashow.lib.ad.AdLoadedListener;
import com.dordeno.vivashow.lib.ad.AdStateListener;

/**
 * 广告加载控制器接口，定义广告加载和显示的核心功能
 */
public interface AdLoaderController {
    /**
     * 加载广告
     * 
     * @param activity 当前Activity
     * @param listener 广告加载监听器
     */
    void loadAd(Activity activity, AdLoadedListener listener);
    
    /**
     * 销毁广告资源
     */
    void destroyAd();
    
    /**
     * 检查广告管理器是否开启
     * 
     * @return true表示已开启
     */
    boolean isOpen();

    /**
     * 显示广告
     * 
     * @param activity 当前Activity
     * @param loadListener 广告加载监听器
     * @param lifecycleCallback 生命周期回调
     * @param stateListener 广告状态监听器
     * @return true表示广告已展示，false表示未展示
     */
    boolean showAd(Activity activity, AdLoadedListener loadListener, 
                  AdLifecycleCallback lifecycleCallback, AdStateListener stateListener);
    
    /**
     * 设置广告位标识
     * 
     * @param placement 广告位标识
     */
    void setPlacement(String placement);
    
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
     * 设置是否自动重新加载广告
     * 
     * @param autoReload true表示自动重新加载
     */
    void setAutoReload(boolean autoReload);
    
    /**
     * 根据位置获取广告单元ID
     * 
     * @param placement 广告位标识
     * @return 广告单元ID
     */
    String getAdUnitIdFor(String placement);
    
    /**
     * 预加载广告
     */
    void preloadAd();
    
    /**
     * 重置广告状态
     */
    void resetAd();
}
