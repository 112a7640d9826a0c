package com.dordeno.vivashow.ad;

import android.app.Activity;

import com.dordeno.vivashow.lib.ad.AdLifecycleCallback;
import com.dordeno.vivashow.lib.ad.AdLoadedListener;

/**
 * 广告位系统接口，定义广告管理的通用功能
 */
public interface AdSlotManager {
    /**
     * 检查广告管理器是否开启
     *
     * @return true表示已开启
     */
    boolean isOpen();

    /**
     * 检查广告是否已加载
     *
     * @return true表示已加载
     */
    boolean hasLoadedAd();

    /**
     * 检查广告是否已预加载
     *
     * @return true表示已预加载
     */
    boolean isPreloaded();

    /**
     * 加载广告
     *
     * @param activity 当前Activity
     * @param listener 广告加载监听器
     * @param placement 广告位标识
     */
    void loadAdForPlacement(Activity activity, AdLoadedListener listener, String placement);

    /**
     * 显示广告
     *
     * @param activity 当前Activity
     * @param listener 广告加载监听器
     * @param callback 生命周期回调
     * @param placement 广告位标识
     * @return true表示广告已展示，false表示未展示
     */
    boolean showAdForPlacement(String placement, Activity activity, AdLoadedListener listener, AdLifecycleCallback callback);

    /**
     * 销毁广告资源
     */
    void onDestroy();

    /**
     * 获取当前广告位置类型
     *
     * @return 广告位置类型
     */
    String getPlacement();

    /**
     * 预加载广告
     */
    void preloadAd();

    /**
     * 获取广告单元ID
     *
     * @return 广告单元ID
     */
    String getAdUnitId();

    /**
     * 检查特定广告位是否开启
     *
     * @param placement 广告位标识
     * @return true表示已开启
     */
    boolean isPlacementEnabled(String placement);

    /**
     * 检查广告是否已准备好
     *
     * @return 广告准备状态
     */
    boolean isAdReady();

    /**
     * 检查广告是否正在加载
     * 
     * @return true表示正在加载
     */
    boolean isLoading();

    /**
     * 检查特定广告位是否可用
     *
     * @param placement 广告位标识
     * @return true表示可用
     */
    boolean isPlacementAvailable(String placement);

    /**
     * 获取当前广告位标识
     *
     * @return 当前广告位标识
     */
    String getCurrentPlacement();
}
