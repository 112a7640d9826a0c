/*
 * On each launch, chooses between the new-user guide, shown until it has been finished once, and
 * the splash-ad path. Every path ends in openMain. The promo config loads in parallel and adds a
 * tappable banner only while neither the guide nor home is up. onDestroy clears the pending
 * delayed steps and the ad helper.
 */
package dorsazo.status.video.maker.page;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.dordeno.vivashow.lib.ad.AdLifecycleCallback;
import com.dordeno.vivashow.lib.ad.AdLoadedListener;
import com.dordeno.vivashow.router.FineRouter;
import com.dordeno.vivashow.utils.StatisticsUtils;
import com.dordeno.vivashow.video.bean.Advertisement;
import com.dordeno.vivashow.video.moudle.AdvertisementConfig;
import com.google.gson.Gson;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil;

import dorsazo.status.video.maker.R;
import dorsazo.status.video.maker.ad.AdMobSplashHelper;
import dorsazo.status.video.maker.api.AdvertisementConfigApi;
import kotlin.Unit;

/**
 * Launcher. The lifecycle hub hands its deep link to SchemeManager; here the first start shows the
 * new-user guide, later starts the splash ad (going on when it closes, fails or times out), and a
 * tapped promo banner is left for the home screen. Then MainActivity opens through its route.
 */
public class SplashActivity extends AppCompatActivity {
    private static final String TAG = "SplashActivity";
    /** Without an ad the splash (and its promo banner) stays this long. */
    private static final long SPLASH_DELAY = 1500L;
    /** A loaded ad is shown no earlier than this after the request. */
    private static final long MIN_SHOW_AD_TIME = 1000L;
    /** The splash goes on if no ad is showing by then. */
    private static final long SPLASH_AD_TIMEOUT = 5000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdMobSplashHelper splashHelper;
    /**
     * Non-null only on the guide path; the promo loader and back handling use it to tell which
     * path is active.
     */
    private NewUserGuideFragment guideFragment;
    private boolean mainOpened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatisticsUtils.markSplashOnCreate();
        // CrashHandler.restartApp counts its relaunches in this extra.
        AppBuildFlags.setLastStartCost(getIntent().getIntExtra("appCrashCauseRestartTimes", 0));
        setContentView(R.layout.activity_splash);
        // Stored before anything can open home, so the home screen finds the query when it starts.
        saveDeeplinkQuery(getIntent().getData());
        loadPromoConfig();
        // The flag is written only when the guide ends, so leaving the app mid-guide shows the
        // guide again on the next launch.
        if (PrefUtils.getInt(this, AppBuildFlags.KEY_GUIDE_SHOWN_INT, 0) == 0) {
            showGuide();
        } else {
            startSplashAd();
        }
    }

    @Override
    protected void onResume() {
        StatisticsUtils.markSplashOnResumeStart();
        super.onResume();
        StatisticsUtils.markSplashOnResumeEnd();
    }

    /**
     * A link whose path holds "startapp" goes through SchemeManager; any other query (todoCode,
     * todoContent) is routed by the home screen.
     */
    private void saveDeeplinkQuery(Uri uri) {
        if (uri == null || TextUtils.isEmpty(uri.getQuery())
                || (uri.getPath() != null && uri.getPath().contains("startapp"))) {
            return;
        }
        PrefUtils.putString(this, AppBuildFlags.DEEPLINK_URI_QUERY, uri.getQuery());
    }

    private void loadPromoConfig() {
        AdvertisementConfigApi.loadAdvertisementConfig(new RetrofitCallback<AdvertisementConfig>() {
            @Override
            public void onSuccess(AdvertisementConfig config) {
                // The response can arrive after home has opened, while finishing, or while the
                // guide covers the screen; in each of these cases no banner is added.
                if (config == null || config.getConfig() == null || config.getConfig().isEmpty()
                        || isFinishing() || mainOpened || guideFragment != null) {
                    return;
                }
                Advertisement promo = config.getConfig().get(0);
                if (TextUtils.isEmpty(promo.getImage())) {
                    return;
                }
                ImageView banner = findViewById(R.id.iv_splash_promo);
                banner.setVisibility(View.VISIBLE);
                Glide.with(SplashActivity.this).load(promo.getImage()).into(banner);
                // The home screen routes the stored eventType/eventContent once, from "startup_banner".
                banner.setOnClickListener(v -> {
                    SharedPrefsUtil.putString(AppBuildFlags.DC_KEY_SPLASH_AD_DATA, new Gson().toJson(promo));
                    // A tap skips the rest of the splash; the openMain guard turns a later ad
                    // close or timeout into a no-op.
                    openMain();
                });
            }
        });
    }

    private void showGuide() {
        guideFragment = new NewUserGuideFragment(() -> {
            PrefUtils.putInt(this, AppBuildFlags.KEY_GUIDE_SHOWN_INT, 1);
            openMain();
            return Unit.INSTANCE;
        });
        findViewById(R.id.splash_guide_container).setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.splash_guide_container, guideFragment).commitAllowingStateLoss();
    }

    private void startSplashAd() {
        splashHelper = new AdMobSplashHelper();
        if (!splashHelper.shouldShowSplashAd()) {
            // No ad is wanted, so home opens after SPLASH_DELAY. During that time a fast promo
            // config may still appear and be tapped.
            handler.postDelayed(this::openMain, SPLASH_DELAY);
            return;
        }
        splashHelper.requestSplashAd(this, MIN_SHOW_AD_TIME, new AdLoadedListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                openMain();
            }
        }, new AdLifecycleCallback() {
            @Override
            public void onAdClosed() {
                openMain();
            }

            @Override
            public void onAdError(int adError) {
                openMain();
            }
        });
        // Safety net for a slow ad. If no ad is on screen SPLASH_AD_TIMEOUT after the request,
        // home opens; a showing ad leads home through onAdClosed instead. E.g. an ad still loading
        // at 5000 ms is not waited for.
        handler.postDelayed(() -> {
            if (!splashHelper.isSplashShowing()) {
                openMain();
            }
        }, SPLASH_AD_TIMEOUT);
    }

    /**
     * Opens MainActivity once, passing on the launch extras (push data, tab), and closes the splash.
     */
    private void openMain() {
        // Ad callbacks, the timeout, the promo tap and the guide's end can each reach this, often
        // more than one of them; the flag lets only the first open home.
        if (mainOpened || isFinishing()) {
            return;
        }
        mainOpened = true;
        Intent intent = new Intent();
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        FineRouter.open(this, "http://home/MainActivity", intent);
        // Finishing at once removes the splash from the back stack, so back from home leaves the
        // app.
        finish();
    }

    @Override
    public void onBackPressed() {
        if (guideFragment != null) {
            guideFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending openMain and timeout posts so none runs after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        if (splashHelper != null) {
            // The helper is null on the guide path, where no ad was requested.
            splashHelper.destroy();
        }
        super.onDestroy();
    }
}
