/*
 * Holds one editor's interstitial ad helper and its deferred page, and ties the editor's lifetime
 * to the global event bus. register must come before a SuggestLoadEvent can close the page, and
 * release at destroy unregisters, drops any deferred page and frees the ad helper. The ad helper
 * is created on first use and shared by showAdBeforeExport, openAfterAd and release. A page
 * deferred while that ad shows waits in pendingPage until openPendingPage runs it once. The static
 * methods need no instance.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.dordeno.vivashow.ad.AdHelperFactory;
import com.dordeno.vivashow.ad.InterstitialAdHelper;
import com.dordeno.vivashow.editor.EditorCallback;
import com.dordeno.vivashow.eventbus.EventBusHelper;
import com.dordeno.vivashow.eventbus.SuggestLoadEvent;
import com.dordeno.vivashow.eventbus_editor.CloseGalleryMainEvent;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.music.IMusicSelectService2;
import com.lorlavia.mobile.tools.service.music.MusicSelectListener;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.privatra.vivashow.library.commonutils.ClickUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * What the mast and VVC template editors (TemplateMastEditorFragment, TemplateVVCEditorFragment)
 * do alike around their page: the page closes when a suggested template loads (SuggestLoadEvent)
 * and closes the gallery when it shows, the interstitial ad before an export, the page after the
 * export (held back while that ad shows, opened on the next resume), back (the host's exit
 * dialogs) and opening the music library.
 */
public class EditorPageHelper {

    /**
     * Null until the first ad call; release frees it only if it was ever created.
     */
    private InterstitialAdHelper interstitialAdHelper;
    /**
     * Holds at most one page; deferring again while the ad still shows replaces the earlier page.
     */
    private Runnable pendingPage;
    /**
     * Set only between register and release; release unregisters from the bus only when it is set,
     * so calling release without register leaves the bus alone.
     */
    private Activity activity;

    /**
     * From the editor's onCreate: its page closes when a suggested template loads.
     */
    public void register(Activity activity) {
        this.activity = activity;
        EventBusHelper.getGlobalBus().register(this);
    }

    @Subscribe
    public void onCloseEditorPage(SuggestLoadEvent event) {
        // Finishing the activity is all this does; an event arriving after release finds activity
        // null and is ignored.
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * From the editor's onStart: the gallery that opened it closes.
     */
    public static void closeGallery() {
        EventBusHelper.getGlobalBus().post(CloseGalleryMainEvent.newInstance());
    }

    private InterstitialAdHelper getInterstitialAdHelper() {
        if (interstitialAdHelper == null) {
            interstitialAdHelper = AdHelperFactory.createInterstitialAdHelper();
        }
        return interstitialAdHelper;
    }

    /**
     * The interstitial before an export, when its position 0 may show.
     */
    public void showAdBeforeExport(Activity activity) {
        if (getInterstitialAdHelper().canShow(0)) {
            getInterstitialAdHelper().show(activity, null);
        }
    }

    /**
     * Opens the page after an export now, or on the next resume while the interstitial shows.
     */
    public void openAfterAd(Activity activity, Runnable page) {
        // A finishing activity drops the page entirely rather than deferring it.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // For example, if the interstitial is on screen, the page waits in pendingPage, and the
        // next resume's openPendingPage runs it.
        if (!getInterstitialAdHelper().isAdShowing()) {
            page.run();
        } else {
            pendingPage = page;
        }
    }

    /**
     * On resume: opens the page held back; true when there was one.
     */
    public boolean openPendingPage() {
        // Cleared before running, so a page that defers itself again, or a second resume, cannot
        // run the same page twice.
        Runnable page = pendingPage;
        pendingPage = null;
        if (page != null) {
            page.run();
        }
        return page != null;
    }

    /**
     * From the editor's onDestroy.
     */
    public void release() {
        if (activity != null) {
            EventBusHelper.getGlobalBus().unregister(this);
            activity = null;
        }
        pendingPage = null;
        if (interstitialAdHelper != null) {
            interstitialAdHelper.release();
        }
    }

    /**
     * Back: the host's exit dialog, or while exporting its exporting-exit dialog.
     */
    public static void confirmBack(Activity activity, boolean exporting) {
        // The activity must implement EditorCallback, as EditorActivity does; any other activity
        // makes this cast throw.
        if (exporting) {
            ((EditorCallback) activity).showExportingExitDialog();
        } else {
            ((EditorCallback) activity).showExitDialog();
        }
    }

    /**
     * Opens the music library for background music (the current music, the editor's duration);
     * false when a tap came within 1 s of the last or the library is not there.
     */
    public static boolean pickMusic(FragmentActivity activity, EditorType editorType, String musicPath,
                                    int duration, MusicSelectListener listener) {
        // Returns false here without opening anything, so the caller can tell a dropped tap from
        // an opened library.
        if (ClickUtils.isFastClick(1000)) {
            return false;
        }
        IMusicSelectService2 musicSelectService = ModuleServiceMgr.getService(IMusicSelectService2.class);
        if (musicSelectService == null) {
            return false;
        }
        musicSelectService.startTopMusicSelectActivity(activity, true, editorType, musicPath, 10000, duration, listener);
        return true;
    }
}
