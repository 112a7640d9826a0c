/*
 * Gives every screen a fixed start-up order and screenshot handling. onCreate runs
 * readIntentExtras, then the layout, then initView, initContent, setupFragment, addFragment and
 * initData, so each hook can rely on the ones before it. The ScreenshotObserver made in onCreate
 * listens only between onResume and onPause. On a screenshot it runs the screenshot hooks in a
 * fixed order. All hooks are empty here.
 */
package com.dordeno.vivashow.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dordeno.vivashow.help.ScreenshotObserver;

import kotlin.Unit;

/**
 * Base of the app's screens. onCreate reads the intent extras, sets the layout and runs the setup
 * hooks; while the screen is in front, a new screenshot runs the screenshot hooks. Subclasses
 * override the hooks they need, under the names they use.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public Activity activity;
    private ScreenshotObserver screenshotObserver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any hook runs, so all hooks can use it.
        activity = this;
        // The extras are read before the layout and the views, so both can depend on them.
        readIntentExtras();
        int layoutId = getLayoutResId();
        // A layout id of zero means setContentView is not called here.
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        initView();
        initContent();
        setupFragment();
        addFragment();
        initData();
        // Created after all the hooks; onResume uses it, which works because onCreate always runs
        // before onResume.
        screenshotObserver = new ScreenshotObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is set again on every resume; the lambda returns Unit.INSTANCE to satisfy
        // the Kotlin function type.
        screenshotObserver.setListener(uri -> {
            onScreenshotDetected();
            return Unit.INSTANCE;
        });
        screenshotObserver.startObserving();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Observing stops in onPause, so a screenshot is only handled while this screen is in
        // front.
        screenshotObserver.stopObserving();
    }

    private void onScreenshotDetected() {
        sendScreenshotEvent();
        onScreenshotTaken();
        onScreenshot();
        trackScreenshot();
        trackPageShow();
        trackPageView();
        trackPageEvent();
    }

    public int getLayoutId() {
        return 0;
    }

    public int getLayoutResId() {
        // Defaults to getLayoutId, so a subclass may override either name.
        return getLayoutId();
    }

    public void readIntentExtras() {
    }

    public void initView() {
    }

    public void initContent() {
    }

    public void setupFragment() {
    }

    public void addFragment() {
    }

    public void initData() {
    }

    // screenshot hooks
    public void sendScreenshotEvent() {
    }

    public void onScreenshotTaken() {
    }

    public void onScreenshot() {
    }

    public void trackScreenshot() {
    }

    public void trackPageShow() {
    }

    public void trackPageView() {
    }

    public void trackPageEvent() {
    }

    /**
     * Page name for analytics from a class name: the simple name, or "" for null.
     */
    public String toPageName(String className) {
        // lastIndexOf gives -1 for a name without dots, so the whole name is kept: "a.b.Home"
        // gives "Home", and "Home" stays "Home".
        return className == null ? "" : className.substring(className.lastIndexOf('.') + 1);
    }

    /**
     * True when the screen sets its own orientation, so the lifecycle manager does not lock it to
     * portrait.
     */
    public boolean isOrientationCustomized() {
        return false;
    }

    @Nullable
    public View findCachedViewById(int id) {
        // Nothing is cached here; every call searches the view tree again.
        return findViewById(id);
    }

    public void clearViewCache() {
    }
}
