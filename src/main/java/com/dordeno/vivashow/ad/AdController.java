package com.dordeno.vivashow.ad;

import android.app.Activity;

import com.dordeno.vivashow.config.BaseAdConfig;
import com.dordeno.vivashow.lib.ad.AdLifecycleCallback;
import com.dordeno.vivashow.lib.ad.AdLoadedListener;

/**
 * 统一广告控制器接口，定义广告的基本操作
 */
public interface AdController {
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
     * 重置广告状态
     */
    void resetAd();
    
    /**
     * 显示广告
     * 
     * @param activity 当前Activity
     * @param loadListener 广告加载监听器
     * @param lifecycleCallback 生命周期回调
     * @return true表示广告已展示，false表示未展示
     */
    boolean showAd(Activity activity, AdLoadedListener loadListener, AdLifecycleCallback lifecycleCallback);

    /**
     * 如果广告已准备好则显示
     * 
     * @param activity 当前Activity
     * @param lifecycleCallback 生命周期回调
     * @return true表示广告已展示，false表示未展示
     */
    boolean showAdIfReady(Activity activity, AdLifecycleCallback lifecycleCallback);

    /**
     * 检查广告是否在指定计数条件下开启
     * 
     * @param count 计数值
     * @return true表示已开启
     */
    boolean isEnabledAt(int count);

    /**
     * 检查广告是否已开启
     * 
     * @return true表示已开启
     */
    boolean isAdEnabled();

    /**
     * 检查广告是否已加载
     * 
     * @return true表示已加载
     */
    boolean isAdLoaded();

    /**
     * 检查广告是否正在显示
     * 
     * @return true表示正在显示
     */
    boolean isAdShowing();

    /**
     * 检查广告是否正在加载中
     * 
     * @return true表示正在加载
     */
    boolean isLoading();

    /**
     * 获取广告配置信息
     * 
     * @return 广告基础配置
     */
    BaseAdConfig getAdConfig();
}
