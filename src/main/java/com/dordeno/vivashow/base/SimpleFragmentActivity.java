/*
 * Generic host activity, routed under the scheme base/SimpleFragmentActivity. It reads a fragment
 * class name and an argument bundle from intent extras, instantiates that fragment into
 * R.id.container, and sends some results and back presses to it. addFragment uses fragmentName, so
 * readIntentExtras must run before it. The fragment field holds the single hosted instance that
 * those forwarding methods use.
 */
package com.dordeno.vivashow.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.selterel.mobile.log.AppLogger;

import java.util.HashMap;

@LeafAnnotation(branch = @BranchAnnotation(name = "com.dordeno.vivashow.base.RouterMapBase"), leafType = LeafType.ACTIVITY,
        scheme = "base/SimpleFragmentActivity")
public class SimpleFragmentActivity extends BaseActivity {

    public String fragmentName;
    public Bundle fragmentExtra;
    public Fragment fragment;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_simple_fragment;
    }

    @Override
    public void addFragment() {
        // The fragment is created by class name with fragmentExtra as its arguments, and the
        // transaction is committed asynchronously.
        fragment = Fragment.instantiate(this, fragmentName, fragmentExtra);
        getSupportFragmentManager().
                beginTransaction().
                add(R.id.container, fragment).
                commit();
    }

    @Override
    public void readIntentExtras() {
        super.readIntentExtras();
        fragmentName = getIntent().getStringExtra("SIMPLE_FRAGMENT_NAME");
        fragmentExtra = getIntent().getBundleExtra("SIMPLE_FRAGMENT_EXTRA");

        AppLogger.error("AppActivityLifecycleManage", "SimpleFragmentActivity Fragment=" + fragmentName + " ,mFragmentExtra=" + fragmentExtra);
    }

    @Override
    public void sendScreenshotEvent() {
        AnalyticsAgent.getUserBehaviorService().onKVEvent(this, "screenshot_take_1_5_1", new HashMap<String, String>() {{
            put("page_name", toPageName(fragmentName));
        }});
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 670 goes straight to the hosted fragment. Every other code goes to the
        // base activity's handling.
        if (requestCode == 670) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // A BaseFragment that returns true from onBack consumes the press. Any other fragment, or
        // none, gets default back handling.
        if (fragment != null && fragment instanceof BaseFragment) {
            boolean handle = ((BaseFragment) fragment).onBack();

            if (handle == false) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onStart() {
        // An IllegalStateException thrown during onStart closes the activity instead of
        // propagating.
        try {
            super.onStart();
        } catch (IllegalStateException e) {
            finish(); // 异常情况
        }

    }

}
