/*
 * Drives tab switching on the lyric editing screen. The lazily built control handles each toTab
 * call: it pauses and hides the previous tab, resumes and shows the new one, then picks a layout
 * style whose dp targets for the action bar, tool container, yes/no bar and player bottom are
 * animated over 200 ms. Every animation frame and the final state call layoutPlayer, which fits a
 * 9:16 box into the space above the player bottom and passes the result to the playback data and
 * the display control. Tab end callbacks and any pending work run after the animation ends or is
 * cancelled, posted to the handler. Clicks from the view holder send cover selection and yes/no
 * answers back into the same control.
 */
package com.selterel.garvotia.module.tool.editor.misc.presenter.impl.tab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;

import com.privatra.vivashow.library.commonutils.DisplayUtils;
import com.lorlavia.mobile.tools.service.tool.editor.EditorActionBarControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorLyricTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorTabAction;
import com.lorlavia.mobile.tools.service.tool.editor.EditorTabStyle;
import com.selterel.mobile.engineapi.api.data.module.PlaybackData;
import com.selterel.garvotia.module.tool.editor.misc.presenter.LyricTabPresenter;
import com.selterel.garvotia.module.tool.editor.misc.ui.EditorFragment;
import com.selterel.garvotia.module.tool.editor.misc.ui.EditorLayoutHolder;

public class LyricTabPresenterHelperImpl implements LyricTabPresenter {

    /**
     * Host that supplies the layout holder, engine, activity, action bar control and basic API;
     * every layout and playback call goes through it.
     */
    public LyricTabPresenter.EditorHost request;

    /**
     * Style most recently requested through setTabStyle; setTabStyle reads the old value before
     * overwriting it, so a switch to Guide can tell it is leaving FullScreen.
     */
    public com.lorlavia.mobile.tools.service.tool.editor.EditorTabStyle tabStyle = com.lorlavia.mobile.tools.service.tool.editor.EditorTabStyle.Guide;
    /**
     * Updated only by the animation end and cancel callbacks, so it lags tabStyle while a
     * transition runs and is left unchanged when a style change needs no animation.
     */
    public com.lorlavia.mobile.tools.service.tool.editor.EditorTabStyle lastTabStyle = com.lorlavia.mobile.tools.service.tool.editor.EditorTabStyle.Guide;
    public com.lorlavia.mobile.tools.service.tool.editor.EditorTabStyle defaultTabStyle = null;

    /**
     * Type last passed to toTab, null until the first switch; the animation callbacks check it for
     * Close to hide the outgoing tab late.
     */
    public EditorLyricTabControl.TabType tabType;

    /**
     * Tab shown for tabType, or null for types that have no stored tab.
     */
    public EditorTab currentTab;
    /**
     * Tab that currentTab replaced on the latest toTab; the end callbacks read it when they run,
     * not when they are posted.
     */
    public EditorTab prevTab;

    /**
     * Bound to the looper of the thread that constructs this object; animation callbacks post tab
     * work here, and setTabStyle clears all its messages when it cancels a running animation.
     */
    public Handler handler = new Handler();
    /**
     * Player bottom in pixels from the latest layoutPlayer call, 0 before the first layout;
     * setTabStyle uses it as the animation start value.
     */
    public int bottomMargin;

    /**
     * Created on the first getControl call and reused afterwards.
     */
    public com.lorlavia.mobile.tools.service.tool.editor.EditorLyricTabControl control;

    /**
     * Work handed to the three-argument toTab; it runs at most once after the resulting transition
     * settles and is then cleared, and a later toTab replaces it.
     */
    public Runnable pendingAction;
    /**
     * Set by showYesNo and left in place after dismissYesNo, so it answers every Yes or No click
     * until another showYesNo replaces it.
     */
    public com.lorlavia.mobile.tools.service.tool.editor.EditorBaseTabControl.YesNoListener yesNoListener;

    /**
     * Stored by setEditorTab; toTab shows these for LyricTheme and Cover.
     */
    public EditorTab lyricThemeTab;
    public EditorTab coverTab;

    public LyricTabPresenterHelperImpl(LyricTabPresenter.EditorHost r) {
        request = r;
    }

    /**
     * Cover is converted to the tab type of the same name, so ClickTarget and TabType must keep
     * matching constant names or valueOf throws IllegalArgumentException. Yes and No notify the
     * stored listener, if there is one, and then hide the bar; the bar is hidden even when no
     * listener was set. Other targets are ignored.
     */
    @Override
    public void handleClick(EditorFragment.LyricViewHolder.ClickTarget target, Object value) {
        switch (target) {
            case Cover:
                getControl().toTab(com.lorlavia.mobile.tools.service.tool.editor.EditorLyricTabControl.TabType.valueOf(target.name()), null);
                break;
            case Yes:
                if(yesNoListener != null) {
                    yesNoListener.onClickYes();
                }
                getControl().dismissYesNo();
                break;
            case No:
                if(yesNoListener != null) {
                    yesNoListener.onClickNo();
                }
                getControl().dismissYesNo();
                break;
            default:
                break;
        }
    }

    /**
     * Stores the tab for LyricTheme or Cover and adds its view to the tool area. A view for any
     * other type is still added but not stored, so toTab cannot show it. The cover view starts
     * hidden until toTab selects it. tab must be non-null, since its view is dereferenced.
     */
    @Override
    public void setEditorTab(EditorLyricTabControl.TabType type, EditorTab tab) {
        switch (type) {
            case LyricTheme:
                lyricThemeTab = tab;
                break;
                case Cover:
                coverTab = tab;
                coverTab.view.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        this.request.getLayoutHolder().addToolView(tab.view);
    }

    /**
     * Builds the control once and returns that same instance; the anonymous class keeps the
     * animator and reads and writes this object's fields directly.
     */
    @Override
    public com.lorlavia.mobile.tools.service.tool.editor.EditorLyricTabControl getControl() {
        if(control == null) {
            control = new com.lorlavia.mobile.tools.service.tool.editor.EditorLyricTabControl() {
                private int playerEnd;
                private int playerStart;
                // The running style animation, kept so that a new setTabStyle call can cancel it.
                private ValueAnimator vaTab;

                // The single-argument form always lets the tab end callbacks run after the change.
                @Override
                public void setTabStyle(final com.lorlavia.mobile.tools.service.tool.editor.EditorTabStyle tabStyle) {
                    setTabStyle(tabStyle, false);
                }

                // Keeps the listener for handleClick, then shows the bar.
                @Override
                public void showYesNo(YesNoListener yesNoListener) {
                    LyricTabPresenterHelperImpl.this.yesNoListener = yesNoListener;
                    request.getLayoutHolder().showYesNo();
                }

                @Override
                public void dismissYesNo() {
                    request.getLayoutHolder().dismissYesNo();
                }

                // Moves the layout to the given style. It gathers each element's current position
                // and its dp target, stores the style, and then either animates from one to the
                // other over 200 ms or, when nothing moves, lays the player out directly. Playback
                // is paused first on every call.
                @Override
                public void setTabStyle(final com.lorlavia.mobile.tools.service.tool.editor.EditorTabStyle tabStyle, final boolean blockAnimLifeCall) {

                    request.getEngine().getPlayerApi().getPlayerControl().pause();

                    // cancel() fires the old listener's cancel and end callbacks, which snap the
                    // layout to that animation's targets and post tab runnables. Clearing the
                    // handler right after drops those runnables, along with anything else posted
                    // to it, so only this call's callbacks run.
                    if(vaTab != null && vaTab.isRunning()) {
                        vaTab.cancel();
                        handler.removeCallbacksAndMessages(null);
                    }

                    EditorLayoutHolder layoutHolder = request.getLayoutHolder();
                    // All values start at 0, so a style not matched below leaves every value 0 and
                    // takes the non-animated branch with a player bottom of 0.
                    int startActionBarTop = 0, endActionBarTop = 0;
                    int startToolContainerTop = 0, endToolContainerTop = 0;
                    int startYesNoTop = 0, endYesNoTop = 0;
                    int startPlayerBottom = 0, endPlayerBottom = 0;
                    // A true flag means the element's top margin is set to the target when the
                    // animation starts, and a translation slides it in from the old spot. False
                    // keeps the old margin and translates toward the target, committing the margin
                    // only at the end.
                    boolean showActionBar = false, showYesNo = false;
                    switch (tabStyle) {
                        case Guide:
                            layoutHolder.showTitle();
                            startActionBarTop = layoutHolder.getActionBarTopMargin();
                            endActionBarTop = DisplayUtils.dpToPx(request.getActivity(), 194);
                            startToolContainerTop = layoutHolder.getToolContainerTopMargin();
                            endToolContainerTop = DisplayUtils.dpToPx(request.getActivity(), 227);
                            startYesNoTop = layoutHolder.getYesNoTopMargin();
                            endYesNoTop = DisplayUtils.dpToPx(request.getActivity(), 227);
                            startPlayerBottom = bottomMargin;
                            endPlayerBottom = DisplayUtils.dpToPx(request.getActivity(), 81);

                            // Coming back from full screen slides both bars back in
                            switch (LyricTabPresenterHelperImpl.this.tabStyle) {
                                case FullScreen:
                                    showActionBar = showYesNo = true;
                                    break;
                            }
                            break;
                        // Hides the title and puts the action bar at the top, with the tool
                        // container just under it at 33 dp and 242 dp reserved below the player.
                        case Detail_Above:
                            layoutHolder.hideTitle();
                            startActionBarTop = layoutHolder.getActionBarTopMargin();
                            endActionBarTop = DisplayUtils.dpToPx(request.getActivity(), 0);
                            startToolContainerTop = layoutHolder.getToolContainerTopMargin();
                            endToolContainerTop = DisplayUtils.dpToPx(request.getActivity(), 33);
                            startYesNoTop = layoutHolder.getYesNoTopMargin();
                            endYesNoTop = DisplayUtils.dpToPx(request.getActivity(), 227);
                            startPlayerBottom = bottomMargin;
                            endPlayerBottom = DisplayUtils.dpToPx(request.getActivity(), 242);
                            showYesNo = showActionBar = true;
                            break;
                        case Detail:
                        {
                            layoutHolder.showTitle();
                            startActionBarTop = layoutHolder.getActionBarTopMargin();
                            endActionBarTop = DisplayUtils.dpToPx(request.getActivity(), 33);
                            startToolContainerTop = layoutHolder.getToolContainerTopMargin();
                            endToolContainerTop = DisplayUtils.dpToPx(request.getActivity(), 66);
                            startYesNoTop = layoutHolder.getYesNoTopMargin();
                            endYesNoTop = DisplayUtils.dpToPx(request.getActivity(), 227);
                            startPlayerBottom = bottomMargin;
                            endPlayerBottom = DisplayUtils.dpToPx(request.getActivity(), 242);
                            showActionBar = showYesNo = true;
                            break;
                        }
                        // Pushes the bars down to 242 dp and 275 dp and cuts the space below the
                        // player to 33 dp. Both flags stay false, so the tool container and yes/no
                        // bar keep their margins and slide by translation.
                        case FullScreen:
                            layoutHolder.hideTitle();
                            startActionBarTop = layoutHolder.getActionBarTopMargin();
                            endActionBarTop = DisplayUtils.dpToPx(request.getActivity(), 242);
                            startToolContainerTop = layoutHolder.getToolContainerTopMargin();
                            endToolContainerTop = DisplayUtils.dpToPx(request.getActivity(), 275);
                            startYesNoTop = layoutHolder.getYesNoTopMargin();
                            endYesNoTop = DisplayUtils.dpToPx(request.getActivity(), 275);
                            startPlayerBottom = bottomMargin;
                            endPlayerBottom = DisplayUtils.dpToPx(request.getActivity(), 33);
                            break;
                    }
                    // Written only after the switch, so the Guide case above still sees the
                    // previous style.
                    LyricTabPresenterHelperImpl.this.tabStyle = tabStyle;
                    // Any change among the four values starts the animation. Once a Detail layout
                    // has settled, asking for Detail again finds every start equal to its target
                    // and skips it.
                    if (startActionBarTop != endActionBarTop || startToolContainerTop != endToolContainerTop || startYesNoTop != endYesNoTop || startPlayerBottom != endPlayerBottom) {
                        vaTab = ValueAnimator.ofFloat(0, 1);
                        vaTab.setDuration(200);

                        // Final copies let the anonymous listeners capture this call's values.
                        final boolean showActionBarCopy = showActionBar, showYesNoCopy = showYesNo;
                        final int startActionBarTopCopy = startActionBarTop;
                        final int endActionBarTopCopy = endActionBarTop;
                        final int endToolContainerTopCopy = endToolContainerTop;
                        final int startToolContainerTopCopy = startToolContainerTop;
                        final int endYesNoTopCopy = endYesNoTop;
                        final int startYesNoTopCopy = startYesNoTop;
                        final int startPlayerBottomCopy = startPlayerBottom, endPlayerBottomCopy = endPlayerBottom;
                        vaTab.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                // Maps the fraction f, from 0 to 1, onto each element. For a bar
                                // whose margin is already at the target, the translation
                                // -(end-start)*(1-f) places it at start when f is 0 and at end
                                // when f is 1. For example, moving the action bar from 194 px to
                                // 33 px gives a translation of 161 at f=0, so it still appears at
                                // 194. For a bar left at its old margin, -(start-end)*f moves it
                                // from start to end.
                                float fraction = (float) animation.getAnimatedValue();
                                EditorLayoutHolder layoutHolder = request.getLayoutHolder();
                                // The player bottom is interpolated linearly and laid out again on
                                // every frame; going from 81 to 242 px it is 161 at f=0.5.
                                layoutPlayer((int) (startPlayerBottomCopy + (endPlayerBottomCopy- startPlayerBottomCopy) * fraction), false);
                                layoutHolder.setActionBarTranslation((int) (- (endActionBarTopCopy - startActionBarTopCopy) * (1 - fraction)));
                                if(showActionBarCopy) {
                                    layoutHolder.setToolBarTranslation((int) (- (endToolContainerTopCopy - startToolContainerTopCopy) * (1 - fraction)));
                                } else {
                                    layoutHolder.setToolBarTranslation((int) (- (startToolContainerTopCopy - endToolContainerTopCopy) * fraction));
                                }
                                if(showYesNoCopy) {
                                    layoutHolder.setYesNoTranslation((int) (- (endYesNoTopCopy - startYesNoTopCopy) * (1 - fraction)));
                                } else {
                                    layoutHolder.setYesNoTranslation((int) (- (startYesNoTopCopy - endYesNoTopCopy) * fraction));
                                }
                            }
                        });

                        vaTab.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                request.getLayoutHolder();
                                EditorLayoutHolder layoutHolder = request.getLayoutHolder();
                                // The action bar margin always jumps to its target here, and the
                                // update listener's translation keeps it visually at the start.
                                layoutHolder.setActionBarTopMargin(endActionBarTopCopy);
                                if(showActionBarCopy) {
                                    layoutHolder.setToolContainerTopMargin(endToolContainerTopCopy);
                                } else {
                                    layoutHolder.setToolBarTranslation(0);
                                }
                                if(showYesNoCopy) {
                                    layoutHolder.setYesNoTopMargin(endYesNoTopCopy);
                                } else {
                                    layoutHolder.setYesNoTranslation(0);
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                super.onAnimationCancel(animation);

                                // Cancelling still records the target style and snaps every
                                // element to its target, so an interrupted transition leaves the
                                // layout in its final state.
                                LyricTabPresenterHelperImpl.this.lastTabStyle = tabStyle;

                                EditorLayoutHolder layoutHolder = request.getLayoutHolder();
                                layoutHolder.setActionBarTopMargin(endActionBarTopCopy);
                                layoutHolder.setActionBarTranslation(0);
                                layoutHolder.setToolContainerTopMargin(endToolContainerTopCopy);
                                layoutHolder.setToolBarTranslation(0);
                                layoutHolder.setYesNoTopMargin(endYesNoTopCopy);
                                layoutHolder.setYesNoTranslation(0);
                                layoutPlayer(endPlayerBottomCopy, false);

                                // toTab leaves the outgoing tab visible when switching to Close,
                                // and it is hidden only here, once the movement stops.
                                if(tabType == com.lorlavia.mobile.tools.service.tool.editor.EditorLyricTabControl.TabType.Close) {
                                    if(prevTab != null) {
                                        prevTab.view.setVisibility(View.GONE);
                                    }
                                }

                                // Posted rather than run inline, so the tab callbacks and pending
                                // work run after the animator finishes dispatching.
                                if(!blockAnimLifeCall) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(prevTab != null) {
                                                prevTab.tab.onPauseAnimEnd();
                                            }
                                            if(currentTab != null) {
                                                currentTab.tab.onResumeAnimEnd();
                                            }

                                            // Cleared after running so the work fires once per
                                            // transition.
                                            if(pendingAction != null) {
                                                pendingAction.run();
                                                pendingAction = null;
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);

                                // The action bar translation is already 0 at f=1, so only the bars
                                // that moved by translation need their margins committed.
                                LyricTabPresenterHelperImpl.this.lastTabStyle = tabStyle;

                                request.getLayoutHolder();
                                EditorLayoutHolder layoutHolder = request.getLayoutHolder();
                                if(!showActionBarCopy) {
                                    layoutHolder.setToolContainerTopMargin(endToolContainerTopCopy);
                                    layoutHolder.setToolBarTranslation(0);
                                }
                                if(!showYesNoCopy) {
                                    layoutHolder.setYesNoTopMargin(endYesNoTopCopy);
                                    layoutHolder.setYesNoTranslation(0);
                                }
                                layoutPlayer(endPlayerBottomCopy, false);

                                if(tabType == com.lorlavia.mobile.tools.service.tool.editor.EditorLyricTabControl.TabType.Close) {
                                    if(prevTab != null) {
                                        prevTab.view.setVisibility(View.GONE);
                                    }
                                }

                                if(!blockAnimLifeCall) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(prevTab != null) {
                                                prevTab.tab.onPauseAnimEnd();
                                            }
                                            if(currentTab != null) {
                                                currentTab.tab.onResumeAnimEnd();
                                            }

                                            if(pendingAction != null) {
                                                pendingAction.run();
                                                pendingAction = null;
                                            }
                                        }
                                    });
                                }
                            }
                        });
                        vaTab.start();

                    } else {
                        // Nothing moves, so the player is laid out at the target at once and the
                        // tab callbacks run synchronously. Unlike the animated path, the pending
                        // work runs here even when blockAnimLifeCall is true, and lastTabStyle
                        // stays unchanged.
                        layoutPlayer(endPlayerBottom, false);
                        if(!blockAnimLifeCall) {
                            if(prevTab != null) {
                                prevTab.tab.onPauseAnimEnd();
                            }
                            if(currentTab != null) {
                                currentTab.tab.onResumeAnimEnd();
                            }
                        }

                        if(pendingAction != null) {
                            pendingAction.run();
                            pendingAction = null;
                        }
                    }
                }

                // Switches tabs with no follow-up work.
                @Override
                public void toTab(com.lorlavia.mobile.tools.service.tool.editor.EditorLyricTabControl.TabType toType, EditorTabAction action) {
                    toTab(toType, action, null);
                }

                // Order matters here. The type and pending work are recorded first, then tab
                // callbacks and visibility change, and setTabStyle runs last so its callbacks see
                // the new prevTab and currentTab.
                @Override
                public void toTab(EditorLyricTabControl.TabType toType, EditorTabAction action, Runnable work) {
                    tabType = toType;
                    pendingAction = work;

                    // Selecting the tab that is already current makes it both prevTab and
                    // currentTab, so it is paused and hidden, then resumed and shown again.
                    prevTab = currentTab;
                    switch (toType) {
                        case LyricTheme:
                            currentTab = lyricThemeTab;
                            break;
                            case Cover:
                            currentTab = coverTab;
                            break;
                        default:
                            currentTab = null;
                            break;
                    }

                    if(prevTab != null) {
                        prevTab.tab.onPause();
                        // On Close the outgoing view stays visible; the animation listener hides
                        // it when the transition ends.
                        if(tabType != com.lorlavia.mobile.tools.service.tool.editor.EditorLyricTabControl.TabType.Close) {
                            prevTab.view.setVisibility(View.GONE);
                        }
                    }

                    if(currentTab != null) {
                        currentTab.tab.onResume(action);
                        currentTab.view.setVisibility(View.VISIBLE);
                    }

                    // The action bar type is set after setTabStyle, so in the non-animated path
                    // the pending work has already run before the action bar changes.
                    switch (toType) {
                        case LyricTheme:
                            setTabStyle(EditorTabStyle.Detail);
                            request.getActionBarControl().setType(EditorActionBarControl.Type.HasProgress);
                            break;
                        case Cover:
                            setTabStyle(EditorTabStyle.Detail_Above);
                            request.getActionBarControl().setType(EditorActionBarControl.Type.Gone);
                            break;
                            default:
                            setTabStyle(EditorTabStyle.Guide);
                            request.getActionBarControl().setType(EditorActionBarControl.Type.HasProgress);
                            break;
                    }
                }
            };
        }
        return control;
    }

    /**
     * Computes the player rectangle for a bottom margin in pixels. The space left is the frame
     * height minus playerBottom; the source size is widened or heightened to 9:16, and that box is
     * fitted and centred in the space. The result goes to the playback data window, and a
     * vertically mirrored copy goes to the display control.
     */
    public void layoutPlayer(int playerBottom, boolean needLayoutTimelineForScroll) {
        // Stored first so that the next setTabStyle animates from this value.
        bottomMargin = playerBottom;
        PlaybackData sizeInfo = request.getBasicApi().getPlaybackData();
        int height = sizeInfo.getFrameHeight();
        int width = sizeInfo.getFrameWidth();
        // If playerBottom equals the frame height this is 0; the width ratio below then becomes
        // infinite and the else branch yields a zero-sized rectangle.
        int previewHeight = sizeInfo.getFrameHeight() - playerBottom;

        int origWidth = sizeInfo.getSrcWidth();
        int origHeight = sizeInfo.getSrcHeight();
        // Stretch the frame size to a 9:16 aspect before fitting it into the preview area
        float origRatio = origWidth * 1.0f / origHeight;
        // A 1920x1080 source has a ratio of 1.78, above 9/16, so its height becomes 1920*16/9 =
        // 3413. A 720x1600 source is narrower, so its width becomes 1600*9/16 = 900.
        if (origRatio > 9f / 16) {
            origHeight = (int) (origWidth * 16.0f / 9.0f);
        } else {
            origWidth = (int) (origHeight * 9.0f / 16.0f);
        }
        Rect playerRect = new Rect();
        // When the 9:16 box is relatively wider than the space, it fills the width and is centred
        // vertically; otherwise it fills the height and is centred horizontally. For example,
        // width 1080 over a space of 1758 gives 0.614, which is above 1920/3413, so the box spans
        // the full height and is 988 px wide, from 46 to 1034.
        if (origWidth * 1.0f / origHeight > width * 1.0f / previewHeight) {
            int h = (int) (width * 1.0f * origHeight / origWidth);
            playerRect.top = (previewHeight - h) / 2;
            playerRect.bottom = (previewHeight + h) / 2;
            playerRect.left = 0;
            playerRect.right = width;
        } else {
            playerRect.top = 0;
            playerRect.bottom = previewHeight;
            int w = (int) (origWidth * 1.0f * previewHeight / origHeight);
            playerRect.left = (width - w) / 2;
            playerRect.right = (width + w) / 2;
        }
        request.getBasicApi().getPlaybackData().setWindow(playerRect);

        Rect playerMaxRect = new Rect();
        int shiftTop = playerRect.top;
        int shiftBottom = playerRect.bottom;
        // Works out to top = height - playerRect.bottom and bottom = height - playerRect.top,
        // mirroring the rectangle within the frame height; with height 2000 and rows 0 to 1758, it
        // covers 242 to 2000.
        playerMaxRect.top = playerRect.top + (height - shiftTop - shiftBottom);
        playerMaxRect.bottom = playerRect.bottom + (height - playerRect.top - shiftBottom);
        playerMaxRect.left = playerRect.left;
        playerMaxRect.right = playerRect.right;
        // Only onFrameSizeGet passes true, which selects setPostRect; animation frames and settled
        // layouts use updateDisplayRect.
        if (needLayoutTimelineForScroll) {
            request.getEngine().getPlayerApi().getDisplayControl().setPostRect(playerMaxRect);
        } else {
            request.getEngine().getPlayerApi().getDisplayControl().updateDisplayRect(playerMaxRect);
        }
    }

    @Override
    public EditorLyricTabControl.TabType getTabType() {
        return tabType;
    }


    /**
     * Ignores the reported size and lays the player out with a fixed 237 dp bottom margin, reading
     * the frame size again from the playback data; the true flag sends the result to setPostRect.
     */
    @Override
    public void onFrameSizeGet(int w, int h) {
        layoutPlayer(DisplayUtils.dpToPx(request.getActivity(), 237), true);
    }
}
