/*
 * Hosts the home screen. On create it restores or adds the single home fragment, then builds the
 * presenter over itself and a fresh data model, and runs the start, delayed start and app-info
 * steps in that order. Later lifecycle callbacks and new intents go to that same presenter, which
 * calls back through openTab and refresh. A preference flag records whether the last exit was by a
 * double back press: every create clears it, and it is set just before leaving.
 */
package com.dordeno.vivashow.home.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.dordeno.vivashow.home.page.home.HomeContract;
import com.dordeno.vivashow.home.page.home.HomeDataModel;
import com.dordeno.vivashow.home.page.home.HomePresenter;
import com.dordeno.vivashow.utils.StatisticsUtils;
import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.privatra.vivashow.library.commonutils.PrefUtils;

import dorsazo.status.video.maker.R;

/**
 * Home host at route home/MainActivity: shows the home screen (HomeFragment) and is the view that
 * HomePresenter drives through its start (privacy gate, init tasks, push and tab intents), resume,
 * pause, stop and new-intent steps.
 */
@LeafAnnotation(branch = @BranchAnnotation(name = "com.dordeno.vivashow.home.RouterMapHome"), leafType = LeafType.ACTIVITY, scheme = "home/MainActivity")
public class MainActivity extends AppCompatActivity implements HomeContract.View {
    public static final String KEY_DOUBLE_BACK_FLAG = "sp_key_double_back_flag";
    /**
     * Window for the second back press, in milliseconds. Only a gap of more than 2000 ms counts as
     * a first press again, so a press exactly 2000 ms later still exits.
     */
    private static final long DOUBLE_BACK_INTERVAL = 2000L;
    private static final String TAG_HOME = "home";

    public HomePresenter presenter;
    public HomeFragment homeFragment;
    private long lastBackTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatisticsUtils.markMainOnCreate();
        setContentView(R.layout.activity_home_main);
        // Cleared on each start; set when the user leaves by a double back press.
        PrefUtils.putBoolean(this, KEY_DOUBLE_BACK_FLAG, false);
        // After a configuration change the fragment manager restores the fragment under this tag,
        // so reusing it keeps a second copy from being stacked over the restored one.
        homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(TAG_HOME);
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            // commitNow attaches the fragment synchronously, so it is in place before
            // presenter.start runs and may ask for a tab.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_container, homeFragment, TAG_HOME)
                    .commitNow();
        }
        // A new presenter and data model are built on every onCreate, recreation included; openTab
        // and refresh reach the fragment through the homeFragment field set just above.
        presenter = new HomePresenter(this, this, new HomeDataModel(this));
        presenter.start();
        presenter.scheduleDelayedStart();
        presenter.reportAppInfo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        presenter.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
        // onFinishing runs on every stop, right after onStop, whether or not the activity is
        // finishing.
        presenter.onFinishing();
    }

    @NonNull
    @Override
    public AppCompatActivity getActivity() {
        return this;
    }

    @NonNull
    @Override
    public View getContentView() {
        return findViewById(android.R.id.content);
    }

    @Override
    public void openTab(@NonNull String tabData, String from) {
        // The from argument is not passed on; only the tab data reaches the fragment.
        if (homeFragment != null) {
            homeFragment.openTab(tabData);
        }
    }

    @Override
    public void refresh() {
        // isAdded skips a refresh that arrives while the fragment is detached, when loading its
        // tabs would have no host.
        if (homeFragment != null && homeFragment.isAdded()) {
            homeFragment.loadTabs();
        }
    }

    @Override
    public void onBackPressed() {
        // lastBackTime starts at 0, so the first press is always outside the window. Pressing at t
        // shows the toast; a press at t+1500 is within 2000, so it stores the flag and goes back;
        // a press at t+2500 instead shows the toast again and restarts the window from t+2500.
        long now = System.currentTimeMillis();
        if (now - lastBackTime > DOUBLE_BACK_INTERVAL) {
            lastBackTime = now;
            Toast.makeText(this, R.string.str_press_back_again_exit, Toast.LENGTH_SHORT).show();
            return;
        }
        // The flag is stored before super, so it is already written when the activity finishes.
        PrefUtils.putBoolean(this, KEY_DOUBLE_BACK_FLAG, true);
        super.onBackPressed();
    }
}
