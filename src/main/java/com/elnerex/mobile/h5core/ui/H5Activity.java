/*
 * Hosts one page on one screen. The page and its views come from H5PageViewFactory, and the page's
 * start parameters are the intent extras. Back presses go first to web history and then to the
 * page's handler. On destroy, the page is released, and exit callbacks run only when the activity
 * is really finishing.
 */
package com.elnerex.mobile.h5core.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.elnerex.mobile.h5core.R;
import com.elnerex.mobile.h5core.core.H5PageImpl;
import com.elnerex.mobile.h5core.core.HybridExtServiceImpl;

/**
 * The container's screen: one page (start parameters in the intent extras) with its title bar,
 * tool bar and web content. Back goes back in the page's history first.
 */
public class H5Activity extends FragmentActivity {
    private H5PageViewFactory factory;
    private H5ViewHolder holder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5_activity);
        factory = new H5PageViewFactory(this);
        holder = factory.createPageView();
        // With no page view to show, the activity closes at once, and the null holder makes the
        // methods below skip the page.
        if (holder == null) {
            finish();
            return;
        }
        holder.setActivity(this);
        holder.refreshView();
    }

    public H5PageImpl getH5Page() {
        return holder == null ? null : holder.getH5page();
    }

    public H5ViewHolder getViewHolder() {
        return holder;
    }

    @Override
    public void onBackPressed() {
        // If the WebView steps back in its history, the back press stops there.
        if (holder != null && holder.getH5WebContainer().goBack()) {
            return;
        }
        // Without a handler the page always lets the activity close.
        if (holder == null || holder.getH5page().shouldExit()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (holder != null) {
            holder.getH5page().onRelease();
            // isFinishing is false when the activity is destroyed for a configuration change, so
            // the exit callback waits for a real close.
            if (isFinishing()) {
                HybridExtServiceImpl.getInstance().onPageExit(getIntent().getExtras());
            }
        }
        if (factory != null) {
            factory.release();
        }
        super.onDestroy();
    }
}
