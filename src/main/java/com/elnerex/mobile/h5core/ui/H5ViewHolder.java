/*
 * Holds one page's UI parts and lays them out in the activity's root container, with the title bar
 * at the top, the tool bar at the bottom, the web content between them and a hidden full-screen
 * overlay on top. The setters and setActivity must run first, then refreshView builds the layout,
 * and only after that can the full-screen methods be used, since refreshView creates the overlay.
 * The layout is driven by the page's bundle parameters for a transparent title bar and an
 * immersive status bar.
 */
package com.elnerex.mobile.h5core.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.elnerex.mobile.h5api.api.H5Param;
import com.elnerex.mobile.h5core.R;
import com.elnerex.mobile.h5core.core.H5PageImpl;
import com.elnerex.mobile.h5core.env.H5Environment;
import com.elnerex.mobile.h5core.util.H5Utils;
import com.elnerex.mobile.h5core.util.StatusBarUtil;
import com.elnerex.mobile.h5core.view.H5FontBar;
import com.elnerex.mobile.h5core.view.H5NavigationBar;
import com.elnerex.mobile.h5core.view.H5ToolBar;

public class H5ViewHolder {
    private H5FontBar h5FontBar;
    private H5NavigationBar h5NavBar;
    private H5ToolBar h5ToolBar;
    private H5WebContent h5WebContainer;
    private H5PageImpl h5page;
    private Activity activity;
    /**
     * Looked up in setActivity and stays null if the activity's window has no h5_container_root
     * view.
     */
    private ViewGroup rootView;
    private FrameLayout fullScreenContainer;

    public H5FontBar getH5FontBar() {
        return h5FontBar;
    }

    public H5NavigationBar getH5NavBar() {
        return h5NavBar;
    }

    public H5ToolBar getH5ToolBar() {
        return h5ToolBar;
    }

    public H5WebContent getH5WebContainer() {
        return h5WebContainer;
    }

    public H5PageImpl getH5page() {
        return h5page;
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    /**
     * Gives the title bar's solid background colour, or 0 (fully transparent) when the background
     * is not a ColorDrawable, for example an image or a gradient.
     */
    private int getTitleBarColor(final View titleBar) {
        final Drawable background = titleBar.getBackground();
        int color = 0;
        if (background instanceof ColorDrawable) {
            color = ((ColorDrawable) background).getColor();
        }
        return color;
    }

    /**
     * Rebuilds the whole layout on every call, and emptying the root first keeps repeated calls
     * from stacking duplicate children. Nothing happens until setActivity has found the root view.
     */
    public void refreshView() {
        if (rootView == null) {
            return;
        }
        Context context = H5Environment.getContext();
        final Bundle params = h5page.getParams();

        // refresh content view for handling misc bundle params
        rootView.removeAllViews();

        final String transparentTitle = H5Utils.getString(params,
                "transparentTitleBar", null);
        boolean h5StatusBarImmersive = H5Utils.getBoolean(params,
                "statusBarImmersive", false);

        // Immersive mode needs both the page parameter and device support, so on a device without
        // support the flag stays false whatever the page asks.
        final boolean statusBarImmersive = h5StatusBarImmersive && StatusBarUtil
                .isSupportImmersive();

        // True for the transparent title values "always" and "auto" or for immersive mode, and it
        // switches the content's vertical anchor further down.
        boolean transparentTitleBarLater = H5Param.Transparent.always.name().equals(transparentTitle)
                || H5Param.Transparent.auto.name().equals(transparentTitle)
                || statusBarImmersive;

        // Title bar
        View titleBar = h5NavBar.getContent();
        int toolBarColor = getTitleBarColor(titleBar);
        // The status bar is tinted to match the title bar, so a non-colour title background makes
        // it transparent.
        StatusBarUtil.setColor(activity, toolBarColor);

        // 下面是view的组装部分
        h5NavBar.getH5TitleView().getOptionMenu().setVisibility(View.GONE);

        // detach the title bar from its current parent
        ViewGroup titleContent = (ViewGroup) titleBar.getParent();
        // A View can have only one parent, so without this detach the addView below would throw on
        // a second refreshView.
        if (titleContent != null) {
            titleContent.removeView(titleBar);
        }

        // The id is read now because it is used as the content's BELOW anchor in the
        // non-transparent case.
        int titleBarId = titleBar.getId();

        // main content
        if (statusBarImmersive) {
            StatusBarUtil.immersive(activity);
        }

        // the placeholder keeps the status bar height only when not immersive
        // and the activity has a fake status bar view
        int statusHeight = StatusBarUtil.getStatusBarHeight(context);
        View statusBarPlaceHolderView = activity
                .getWindow()
                .findViewById(R.id.status_bar_placeholder_view_id);
        ViewGroup.LayoutParams lp = statusBarPlaceHolderView.getLayoutParams();
        if (statusBarImmersive || StatusBarUtil.getFakeStatusBarViewIdInActivity(activity) == -1) {
            lp.height = 0;
        } else {
            lp.height = statusHeight;
        }

        // add title bar
        int titleHeight = (statusBarImmersive ? statusHeight : 0) + context.getResources()
                .getDimensionPixelOffset(R.dimen.h5_tool_bar_height);
        titleBar.setPadding(0, statusBarImmersive ? statusHeight : 0, 0, 0);
        rootView.addView(titleBar, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                titleHeight));
        ((RelativeLayout.LayoutParams) titleBar.getLayoutParams()).addRule(
                RelativeLayout.ALIGN_PARENT_TOP);

        // add tool bar
        View toolBar = h5ToolBar.getContent();
        rootView.addView(toolBar, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelOffset(R.dimen.h5_tool_bar_height)));

        ((RelativeLayout.LayoutParams) toolBar.getLayoutParams()).addRule(
                RelativeLayout.ALIGN_PARENT_BOTTOM);

        // add content
        View contentView = h5WebContainer.getContent();
        // Index 0 draws the web content first, so the bars added earlier are drawn above it.
        rootView.addView(contentView, 0);
        RelativeLayout.LayoutParams contentParams = ((RelativeLayout.LayoutParams) contentView
                .getLayoutParams());
        if (transparentTitleBarLater) {
            contentParams.addRule(RelativeLayout.BELOW, 10);
        } else {
            contentParams.addRule(RelativeLayout.BELOW, titleBarId);
        }
        // Keeps the content from running under the bottom tool bar.
        contentParams.addRule(RelativeLayout.ABOVE, toolBar.getId());

        // add full screen container
        fullScreenContainer = new FrameLayout(rootView.getContext());
        fullScreenContainer.setVisibility(View.GONE);
        rootView.addView(fullScreenContainer,
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Must be called before refreshView, since the root container comes from this activity's
     * window.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        rootView = (ViewGroup) activity.getWindow()
                                  .findViewById(R.id.h5_container_root);
    }

    /**
     * Works only after refreshView has created the overlay, and it switches straight into
     * full-screen mode.
     */
    public void setFullSceenView(View view) {
        fullScreenContainer.addView(view);
        setFullScreen(true);
    }

    /**
     * Entering full screen hides the title bar, tool bar and web content behind the overlay.
     * Leaving it shows the title bar and web content again and throws away every view that was
     * added to the overlay.
     */
    public void setFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            h5NavBar.getContent().setVisibility(View.GONE);
            h5ToolBar.getContent().setVisibility(View.GONE);
            h5WebContainer.getContent().setVisibility(View.GONE);
            fullScreenContainer.setVisibility(View.VISIBLE);
        } else {
            h5NavBar.getContent().setVisibility(View.VISIBLE);
            h5WebContainer.getContent().setVisibility(View.VISIBLE);
            fullScreenContainer.setVisibility(View.GONE);
            fullScreenContainer.removeAllViews();

        }
    }

    public void setH5FontBar(H5FontBar h5FontBar) {
        this.h5FontBar = h5FontBar;
    }

    public void setH5NavBar(H5NavigationBar h5NavBar) {
        this.h5NavBar = h5NavBar;
    }

    public void setH5ToolBar(H5ToolBar h5ToolBar) {
        this.h5ToolBar = h5ToolBar;
    }

    public void setH5WebContainer(H5WebContent h5WebContainer) {
        this.h5WebContainer = h5WebContainer;
    }

    public void setH5page(H5PageImpl h5page) {
        this.h5page = h5page;
    }
}
