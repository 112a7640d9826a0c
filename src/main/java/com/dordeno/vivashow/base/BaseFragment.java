/*
 * Base class for fragments. It inflates the subclass layout, runs afterInject once the view's
 * posted callback fires, records a page tag for the recorder service, and reports time on screen
 * as page data when paused. startTime is set in onResume and read in onPause to compute the
 * duration. mActivity is held from onAttach until onDestroy and is used for color lookups.
 */
package com.dordeno.vivashow.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.ToastUtils;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.module.service.IAppPageRecorderService;

public abstract class BaseFragment extends Fragment {
    private static String TAG = BaseFragment.class.getSimpleName();
    public long startTime = 0;
    public Activity mActivity;
    public final static String BASE_FRAGMENT_NAME = "BASE_FRAGMENT_NAME";
    public String fragmentName = "";


    public abstract String returnPageName();

    public abstract int getLayoutResId();

    public abstract void afterInject();

    public void callActivityBack() {
        getActivity().onBackPressed();
    }


    /**
     * Uses the attached activity's resources, with the theme-aware overload on API 23 and above.
     * After detach or onDestroy it falls back to the context from ContextHolder.
     */
    @ColorInt
    public int getColorCompact(@ColorRes int res) {
        if (!isDetached() && mActivity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return mActivity.getResources().getColor(res, null);
            } else {
                return mActivity.getResources().getColor(res);
            }
        }
        return ContextHolder.getContext().getResources().getColor(res);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cleared in onDestroy, so code running after that sees null here.
        mActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // A restored instance reads the name stored under BASE_FRAGMENT_NAME, defaulting to an
        // empty string. A fresh instance uses its toString() value.
        if (savedInstanceState != null) {
            fragmentName = savedInstanceState.getString(BASE_FRAGMENT_NAME, "");
        } else {
            fragmentName = this.toString();
        }

        AppLogger.error(TAG, "fragmentName:" + fragmentName);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            View view = inflater.inflate(getLayoutResId(), container, false);
            // afterInject is deferred to a posted runnable, so it runs after onCreateView has
            // returned. The page tag is recorded there as well as in onResume.
            view.post(new Runnable() {
                @Override
                public void run() {
                    afterInject();

                    if (needAutoRecordPageTag()){
                        recordPageTag();
                    }
                }
            });
            return view;
        } catch (Throwable e) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity = null;
        AppLogger.error(TAG, "onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();
        long stopTime = System.currentTimeMillis();
        // The saved name is replaced by returnPageName. A null page name skips reporting. Duration
        // is stopTime minus the onResume timestamp; for example, 4500 - 1000 reports 3500 ms.
        fragmentName = returnPageName();
        if (fragmentName == null) {
            return;
        }
        AppLogger.error(TAG, "fragmentName:" + fragmentName);
        AppLogger.error(TAG, "onPause:" + stopTime);
        long duration = stopTime - startTime;
        AppLogger.error(TAG, "duration:" + duration);
        XYUserBehaviorService service = AnalyticsAgent.getUserBehaviorService();
        if (service != null) {
            service.onAliSendPageDate(getActivity(), fragmentName, duration);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (needAutoRecordPageTag()){
            recordPageTag();
        }

        // Stamped after the page tag is recorded. onPause subtracts this value to get the
        // duration.
        startTime = System.currentTimeMillis();
        AppLogger.error(TAG, "onResume:" + startTime);
    }

    /**
     * Subclasses return false to stop both automatic recordPageTag calls.
     */
    public boolean needAutoRecordPageTag(){
        return true;
    }

    /**
     * SimpleFragmentActivity calls this on back press. Returning true consumes the press, and
     * false lets the activity handle it.
     */
    public boolean onBack() {
        return false;
    }

    public void recordPageTag() {
        // getPageTag returns null by default, so nothing is recorded unless a subclass overrides
        // it.
        if (TextUtils.isEmpty(getPageTag())){
            return;
        }

        if (null != ModuleServiceMgr.getService(IAppPageRecorderService.class)){
            ModuleServiceMgr.getService(IAppPageRecorderService.class).recordCurrentPage(getPageTag());
        }
    }

    public String getPageTag() {
        return null;
    }

    public void toast(String msg) {
        ToastUtils.showToastWithDuration(getActivity(), msg, Toast.LENGTH_SHORT);
    }

    public void toast(int resStringId) {
        // The toast is skipped once the host is gone or finishing. The application context is used
        // to show it.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        ToastUtils.showToastWithDuration(ContextHolder.getContext(), getString(resStringId), Toast.LENGTH_SHORT);
    }

}
