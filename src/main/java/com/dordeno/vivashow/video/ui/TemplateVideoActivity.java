/*
 * Hosts a TemplateVideoFragment as a full-screen page. When setupFragment runs, it sets up the
 * window, builds the fragment from the launching intent's extras and attaches it to fl_container.
 * The Back key is passed to that fragment's onBack instead of the default behaviour. onKeyDown
 * relies on setupFragment having run first, because it uses the fragment field that setupFragment
 * assigns. trackPageView reports a key-value analytics event tagged with a page name.
 */
package com.dordeno.vivashow.video.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dordeno.vivashow.base.BaseActivity;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.dordeno.vivashow.video.R;
import com.dordeno.vivashow.wiget.StatusBarUtils;

import java.util.HashMap;

public class TemplateVideoActivity extends BaseActivity {
    public TemplateVideoFragment fragment;


    @Override
    public void setupFragment() {
        // The keyboard starts hidden and the window resizes around it. The screen is also kept
        // awake while this window is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        StatusBarUtils.setStatusBarDarkMode(this, true);
        fragment = TemplateVideoFragment.newInstance(getIntent().getExtras());
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.add(R.id.fl_container, fragment);
        // The commit runs synchronously, so the fragment is attached before setupFragment returns.
        // It does not throw if the activity state has already been saved.
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_video_template_video_activity;
    }

    @Override
    public void trackPageView() {
        AnalyticsAgent.getUserBehaviorService().onKVEvent(this, "screenshot_take_1_5_1", new HashMap<String, String>() {
            {
                put("page_name", "profile_play");

            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so the activity does not finish on its own. Closing or navigating
        // is left to the fragment's onBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            fragment.onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
