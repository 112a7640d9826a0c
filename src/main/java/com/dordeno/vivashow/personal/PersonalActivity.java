/*
 * Hosts the user's album page. setupFragment first offers the pay service a chance to prepare an
 * ad dialog, then adds one FragmentUserAlbum into the page container. The back key is handed to
 * that same fragment. A per-activity map caches views looked up by id.
 */
package com.dordeno.vivashow.personal;

import android.view.KeyEvent;
import android.view.View;

import com.dordeno.vivashow.base.BaseActivity;
import com.dordeno.vivashow.personal.page.album.FragmentUserAlbum;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.selterel.garvotia.module.service.pay.IModulePayService;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public final class PersonalActivity extends BaseActivity {

    /**
     * Created with the activity and final, so the instance added in setupFragment is the same one
     * that later receives back presses.
     */
    public final FragmentUserAlbum fragmentUserAlbum = new FragmentUserAlbum();

    @Override
    public void setupFragment() {
        IModulePayService service = ModuleServiceMgr.getService(IModulePayService.class);
        // The pay service may not be registered, so the ad pre-dialog step is skipped when the
        // lookup returns null.
        if (service != null) {
            service.preDialogByAds(this);
        }
        // commit is asynchronous, so the fragment is attached shortly after this call rather than
        // immediately.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_page_container, fragmentUserAlbum)
                .commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal;
    }

    @Override
    public void trackPageShow() {
        // The single-entry map is copied into a mutable HashMap before it is passed to the
        // analytics call.
        AnalyticsAgent.getUserBehaviorService().onKVEvent(this, "screenshot_take_1_5_1", new java.util.HashMap<>(Collections.singletonMap("page_name", "profile")));
    }

    @Override
    public boolean onKeyDown(int keyCode, @Nullable KeyEvent event) {
        // Back is always consumed here and never reaches super, so leaving the page depends on
        // what the fragment's onBack does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            fragmentUserAlbum.onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public Map<Integer, View> pageViews = new LinkedHashMap<Integer, View>();

    @Override
    @Nullable
    public View findCachedViewById(int val) {
        Map<Integer, View> tmpViews = this.pageViews;

        // Only non-null views are cached, so an id missing from the layout is searched again on
        // every call.
        View viewTmp = tmpViews.get(Integer.valueOf(val));
        if (viewTmp == null) {
            viewTmp = findViewById(val);
            if (viewTmp != null) {
                tmpViews.put(Integer.valueOf(val), viewTmp);
            } else {
                viewTmp = null;
            }
        }

        return viewTmp;
    }

    @Override
    public void clearViewCache() {
        // Drops the cached references, so the next lookups call findViewById again.
        pageViews.clear();
    }

}
