/*
 * Switches the editor's tool tabs and animates the panel, the action bar and the video preview
 * into the layout each tab needs. Tab views are registered once through addTab, which hides them
 * and adds them to the panel. The lazily built control maps a TabType to a stored tab, pauses the
 * old tab, resumes and shows the new one, and picks a tab style and an action bar type. Each style
 * change runs a 200 ms animation that moves the tool container and action bar while
 * applyPlayerBottomMargin refits the player's display rectangle on every frame. When the animation
 * ends or is cancelled, both tabs get their anim-end callbacks and any pending action runs through
 * one shared handler; yes/no answers arrive through onClickYes and onClickNo and go to the
 * listener the control stored.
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
import com.lorlavia.mobile.tools.service.tool.editor.EditorNormalTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorTabAction;
import com.lorlavia.mobile.tools.service.tool.editor.EditorTabStyle;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.module.tool.editor.misc.presenter.TabPresenter;
import com.selterel.garvotia.module.tool.editor.misc.ui.EditorPanelView;

public class NormalTabPresenterHelperImpl implements TabPresenter {
    public static final String logTag = "NormalTabPresenter";

    /**
     * Starts as Guide and is overwritten at the start of every setTabStyle call, before any
     * animation runs, so it reports the target style rather than what is on screen.
     */
    protected EditorTabStyle tabStyle = EditorTabStyle.Guide;
    /**
     * Set only when the control switches to Close, to the type that was open before it; onClickYes
     * checks it for Cover.
     */
    protected EditorNormalTabControl.TabType previousType;
    protected EditorNormalTabControl.TabType currentType;

    /**
     * One slot per tab type; addTab overwrites a slot when the same type is added again, while the
     * earlier view stays in the panel.
     */
    private EditorTab themeTab;
    private EditorTab filterTab;
    private EditorTab musicTab;
    private EditorTab subtitleTab;
    private EditorTab stickerTab;
    private EditorTab trimCropTab;
    private EditorTab coverTab;
    private EditorTab unusedTab;
    /**
     * Shifted on every toTab call and read later by the animation callbacks posted to the handler,
     * so those callbacks act on the latest switch, not on the one that started a given animation.
     */
    private EditorTab previousTab;
    private EditorTab currentTab;

    /**
     * Bound to the looper of the constructing thread; its only posts are the anim-end runnables,
     * so clearing all its callbacks in setTabStyle drops just those.
     */
    private Handler handler = new Handler();

    private EditorNormalTabControl control;
    protected TabPresenter.EditorHost request;

    /**
     * Last margin passed to applyPlayerBottomMargin while scaling is enabled; every style
     * animation starts the player margin from it.
     */
    private int playerBottomMargin;

    /**
     * Updated to the target style when an animation ends or is cancelled.
     */
    private EditorTabStyle appliedStyle = EditorTabStyle.Guide;
    private EditorTabStyle pendingStyle = null;

    /**
     * Runs once after the next tab style change completes and is then cleared; toTab replaces it
     * on every call, even with null.
     */
    private Runnable pendingAction;
    private boolean pendingFlag;

    private boolean yesNoShowing;

    /**
     * Receives the yes/no answers; it is kept after dismissYesNo, so a later click without a new
     * showYesNo reaches the same listener.
     */
    EditorBaseTabControl.YesNoListener yesNoListener;

    public NormalTabPresenterHelperImpl(TabPresenter.EditorHost request) {
        this.request = request;
    }

    /**
     * While false, applyPlayerBottomMargin returns at once, without storing the margin or moving
     * the player.
     */
    private boolean scaleEnabled = true;

    @Override
    public void setScaleEnabled(boolean isScale) {
        this.scaleEnabled = isScale;
    }

    @Override
    public EditorTabStyle getTabStyle() {
        return tabStyle;
    }

    @Override
    public EditorNormalTabControl.TabType getCurrentTabType() {
        return currentType;
    }

    /**
     * Stores the tab in its type's slot, then hides its view and adds it to the panel; a type with
     * no slot, such as Close, still gets its view added but toTab can never show it.
     */
    @Override
    public void addTab(EditorNormalTabControl.TabType type, EditorTab tab) {
        switch (type) {
            case Theme:
                themeTab = tab;
                break;
            case Filter:
                filterTab = tab;
                break;
            case Music:
                musicTab = tab;
                break;
            case SubtitleControl:
                subtitleTab = tab;
                break;
            case Sticker:
                stickerTab = tab;
                break;
            case TrimCrop:
                trimCropTab = tab;
                break;
            case Cover:
                coverTab = tab;
                break;
            default:
                break;
        }
        tab.view.setVisibility(View.GONE);
        request.getPanelView().addToolView(tab.view);
    }

    /**
     * The passed sizes are not used: the margin-0 layout is recomputed from the playback data, and
     * isPost sends it through setPostRect instead of updateDisplayRect.
     */
    @Override
    public void onFrameSizeGet(int frameWidth, int frameHeight) {
        applyPlayerBottomMargin(0, true);
    }

    /**
     * Builds the control once and returns the same instance afterwards; its methods read and write
     * this presenter's fields.
     */
    @Override
    public EditorNormalTabControl getControl() {
        if (control == null) {
            control = new EditorNormalTabControl() {
                // The running style animation, kept so the next setTabStyle call can cancel it.
                private ValueAnimator vaTab;

                @Override
                public void toTab(TabType tab, EditorTabAction action) {
                    toTab(tab, action, null);
                }

                // currentType and pendingAction are set first because setTabStyle, called last,
                // reads pendingAction, and the animation callbacks read currentType and the tab
                // fields.
                @Override
                public void toTab(TabType tab, EditorTabAction action, Runnable pendingAction) {
                    // previousType is recorded only when closing, so after any other switch it
                    // still names the tab that was open before the last Close.
                    if (tab == TabType.Close) {
                        previousType = currentType;
                    }
                    currentType = tab;
                    NormalTabPresenterHelperImpl.this.pendingAction = pendingAction;
                    previousTab = currentTab;
                    switch (tab) {
                        case Theme:
                            currentTab = themeTab;
                            break;
                        case Filter:
                            currentTab = filterTab;
                            break;
                        case Music:
                            currentTab = musicTab;
                            break;
                        case SubtitleControl:
                            currentTab = subtitleTab;
                            break;
                        case Sticker:
                            currentTab = stickerTab;
                            break;
                        case TrimCrop:
                            currentTab = trimCropTab;
                            break;
                        case Cover:
                            currentTab = coverTab;
                            break;
                        default:
                            currentTab = null;
                            break;
                    }
                    // On Close the old view stays visible so it remains on screen while the panel
                    // animates; the animation's end or cancel listener hides it afterwards.
                    if (previousTab != null) {
                        previousTab.tab.onPause();
                        if (currentType != TabType.Close) {
                            previousTab.view.setVisibility(View.GONE);
                        }
                    }
                    // The new tab is resumed before its view is shown; Close maps to no tab, so
                    // nothing is resumed.
                    if (currentTab != null) {
                        currentTab.tab.onResume(action);
                        currentTab.view.setVisibility(View.VISIBLE);
                    }
                    // Theme, Filter and Music use Detail with progress; SubtitleControl and
                    // Sticker use Detail_Above without progress; TrimCrop uses Detail without
                    // progress; Cover uses Detail_Above and hides the action bar; every other type
                    // returns to Guide with progress.
                    switch (tab) {
                        case Theme:
                        case Filter:
                            setTabStyle(EditorTabStyle.Detail);
                            request.getActionBar().setType(EditorActionBarControl.Type.HasProgress);
                            break;
                        case Music:
                            setTabStyle(EditorTabStyle.Detail);
                            request.getActionBar().setType(EditorActionBarControl.Type.HasProgress);
                            break;
                        case SubtitleControl:
                            setTabStyle(EditorTabStyle.Detail_Above);
                            request.getActionBar().setType(EditorActionBarControl.Type.NoProgress);
                            break;
                        case Sticker:
                            setTabStyle(EditorTabStyle.Detail_Above);
                            request.getActionBar().setType(EditorActionBarControl.Type.NoProgress);
                            break;
                        case TrimCrop:
                            setTabStyle(EditorTabStyle.Detail);
                            request.getActionBar().setType(EditorActionBarControl.Type.NoProgress);
                            break;
                        case Cover:
                            setTabStyle(EditorTabStyle.Detail_Above);
                            request.getActionBar().setType(EditorActionBarControl.Type.Gone);
                            break;
                        default:
                            setTabStyle(EditorTabStyle.Guide);
                            request.getActionBar().setType(EditorActionBarControl.Type.HasProgress);
                    }
                }

                @Override
                public void setTabStyle(EditorTabStyle style) {
                    setTabStyle(style, false);
                }

                // blockAnimLifeCall suppresses onPauseAnimEnd and onResumeAnimEnd; in the animated
                // path it also holds back the pending action, which runs in the same posted
                // runnable.
                @Override
                public void setTabStyle(final EditorTabStyle style, final boolean blockAnimLifeCall) {
                    AppLogger.debug(logTag, "setTabStyle: " + style);
                    // cancel() on a running ValueAnimator calls the cancel and end listeners at
                    // once, and they post anim-end runnables; clearing the handler right
                    // afterwards drops them, so an interrupted switch never fires its anim-end
                    // callbacks or its pending action, though the panel is still snapped to that
                    // animation's end state.
                    if (vaTab != null && vaTab.isRunning()) {
                        vaTab.cancel();
                        handler.removeCallbacksAndMessages(null);
                    }
                    // Each case sets the targets, fromActionBarHeight for the tool container top
                    // margin and fromActionBarIsAlpha for the action bar top margin, converted
                    // from dp to pixels, and reads the panel's current margins as start values;
                    // the final locals below show how each pair is used.
                    int fromActionBarHeight = 0;
                    int fromActionBarIsAlpha = 0;
                    int fromMusicSelectHeight = 0;
                    int fromMusicSelectIsAlpha = 0;
                    int toMusicSelectHeight = 0;
                    int startPlayerBottomMargin = 0;
                    int endPlayerBottomMargin = 0;
                    // when set, the panel takes its target height at start and slides its offset back to 0
                    boolean resizePanelAtStart = false;
                    switch (style) {
                        case Guide:
                            fromActionBarHeight = DisplayUtils.dpToPx(request.getActivity(), 194);
                            fromActionBarIsAlpha = DisplayUtils.dpToPx(request.getActivity(), 227);
                            fromMusicSelectHeight = request.getPanelView().getToolContainerTopMargin();
                            fromMusicSelectIsAlpha = request.getPanelView().getActionBarTopMargin();

                            toMusicSelectHeight = DisplayUtils.dpToPx(request.getActivity(), 227);
                            startPlayerBottomMargin = playerBottomMargin;
                            endPlayerBottomMargin = DisplayUtils.dpToPx(request.getActivity(), 81);
                            // Read before tabStyle is overwritten below, so this checks the style
                            // being left: returning to Guide from FullScreen sets the action bar
                            // margin first.
                            switch (getTabStyle()) {
                                case FullScreen:
                                    resizePanelAtStart = true;
                                    break;
                            }
                            break;
                        case Detail:
                            fromActionBarHeight = DisplayUtils.dpToPx(request.getActivity(), 33);
                            fromActionBarIsAlpha = DisplayUtils.dpToPx(request.getActivity(), 66);
                            fromMusicSelectHeight = request.getPanelView().getToolContainerTopMargin();
                            fromMusicSelectIsAlpha = request.getPanelView().getActionBarTopMargin();

                            toMusicSelectHeight = DisplayUtils.dpToPx(request.getActivity(), 227);
                            resizePanelAtStart = true;
                            startPlayerBottomMargin = playerBottomMargin;
                            endPlayerBottomMargin = DisplayUtils.dpToPx(request.getActivity(), 242);
                            break;
                        case Detail_Above:
                            fromActionBarHeight = DisplayUtils.dpToPx(request.getActivity(), 0);
                            fromActionBarIsAlpha = DisplayUtils.dpToPx(request.getActivity(), 33);
                            fromMusicSelectHeight = request.getPanelView().getToolContainerTopMargin();
                            fromMusicSelectIsAlpha = request.getPanelView().getActionBarTopMargin();

                            toMusicSelectHeight = DisplayUtils.dpToPx(request.getActivity(), 227);
                            resizePanelAtStart = true;
                            startPlayerBottomMargin = playerBottomMargin;
                            endPlayerBottomMargin = DisplayUtils.dpToPx(request.getActivity(), 242);
                            break;
                        // FullScreen takes the player bottom margin down to 0 and moves the action
                        // bar by translation, setting its real margin only when the animation
                        // ends.
                        case FullScreen:
                            fromActionBarHeight = DisplayUtils.dpToPx(request.getActivity(), 242);
                            fromActionBarIsAlpha = DisplayUtils.dpToPx(request.getActivity(), 275);
                            fromMusicSelectHeight = request.getPanelView().getToolContainerTopMargin();
                            fromMusicSelectIsAlpha = request.getPanelView().getActionBarTopMargin();

                            resizePanelAtStart = false;
                            toMusicSelectHeight = DisplayUtils.dpToPx(request.getActivity(), 275);
                            startPlayerBottomMargin = playerBottomMargin;
                            endPlayerBottomMargin = DisplayUtils.dpToPx(request.getActivity(), 0);
                            break;
                    }
                    // Stored before the animation starts, so getTabStyle reports the target at
                    // once.
                    tabStyle = style;
                    // Taken only when both margins already equal their targets,
                    // toMusicSelectHeight is 0 and the player margin is unchanged: the player rect
                    // is reapplied, the anim-end callbacks run synchronously unless blocked, and
                    // the pending action runs even when they are blocked.
                    if (fromMusicSelectHeight == fromActionBarHeight && fromMusicSelectIsAlpha == fromActionBarIsAlpha
                        && toMusicSelectHeight == 0 && startPlayerBottomMargin == endPlayerBottomMargin) {
                        applyPlayerBottomMargin(endPlayerBottomMargin, false);
                        if (!blockAnimLifeCall) {
                            if (previousTab != null) {
                                previousTab.tab.onPauseAnimEnd();
                            }
                            if (currentTab != null) {
                                currentTab.tab.onResumeAnimEnd();
                            }
                        }
                        if (pendingAction != null) {
                            pendingAction.run();
                            pendingAction = null;
                        }
                        return;
                    } else {
                        // value goes from 0 to 1 over 200 ms, and every update refits the player
                        // rect, so the preview resizes frame by frame.
                        vaTab = ValueAnimator.ofFloat(0, 1);
                        vaTab.setDuration(200);

                        // Copied into finals for the listeners; toTabMargin and toPanelHeight are
                        // the target top margins of the tool container and the action bar.
                        final int startBottomMargin = startPlayerBottomMargin;
                        final int endBottomMargin = endPlayerBottomMargin;
                        final int fromTabMargin = fromMusicSelectHeight;
                        final int toTabMargin = fromActionBarHeight;
                        final boolean resizeFirst = resizePanelAtStart;
                        final int fromPanelHeight = fromMusicSelectIsAlpha;
                        final int toPanelHeight = fromActionBarIsAlpha;
                        vaTab.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float value = (float) animation.getAnimatedValue();
                                EditorPanelView panel = request.getPanelView();
                                applyPlayerBottomMargin((int) (startBottomMargin + (endBottomMargin - startBottomMargin) * value), false);
                                // The tool container margin already jumped to toTabMargin in
                                // onAnimationStart, so this translation puts it back where it was
                                // and slides it to 0: going from 600 px to 100 px gives 500 at
                                // value 0, 250 at 0.5 and 0 at 1.
                                panel.setToolBarTranslation((int) ((fromTabMargin - toTabMargin) * (1 - value)));
                                // With resizeFirst the action bar margin is already at its target
                                // and the offset shrinks to 0; otherwise the margin stays put, the
                                // offset grows to toPanelHeight - fromPanelHeight, and
                                // onAnimationEnd swaps that offset for the real margin, leaving
                                // the bar in the same place.
                                if (resizeFirst) {
                                    panel.setActionBarTranslation((int) ((1 - value) * (fromPanelHeight - toPanelHeight)));
                                } else {
                                    panel.setActionBarTranslation((int) (value * (toPanelHeight - fromPanelHeight)));
                                }
                            }
                        });
                        vaTab.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                EditorPanelView panel = request.getPanelView();
                                // Margins are set up front so the update listener only has to
                                // animate translations.
                                panel.setToolContainerTopMargin(toTabMargin);
                                if (resizeFirst) {
                                    panel.setActionBarTopMargin(toPanelHeight);
                                } else {
                                    panel.setActionBarTranslation(0);
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                super.onAnimationCancel(animation);
                                appliedStyle = style;
                                EditorPanelView panel = request.getPanelView();
                                panel.setToolContainerTopMargin(toTabMargin);
                                panel.setToolBarTranslation(0);
                                panel.setActionBarTopMargin(toPanelHeight);
                                panel.setActionBarTranslation(0);
                                applyPlayerBottomMargin(endBottomMargin, false);
                                // On Close, the old tab view that toTab left visible is hidden
                                // only now.
                                if (currentType == TabType.Close && previousTab != null) {
                                    previousTab.view.setVisibility(View.GONE);
                                }
                                if (!blockAnimLifeCall) {
                                    // Posted rather than run directly, so the tab callbacks and
                                    // the pending action run after the animator's listener
                                    // dispatch; setTabStyle clears these posts when it cancels an
                                    // animation.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (previousTab != null) {
                                                previousTab.tab.onPauseAnimEnd();
                                            }
                                            if (currentTab != null) {
                                                currentTab.tab.onResumeAnimEnd();
                                            }
                                            if (pendingAction != null) {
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
                                // Only the path without resizeFirst still has its action bar
                                // margin pending; the tool container margin was set in
                                // onAnimationStart.
                                appliedStyle = style;
                                EditorPanelView panel = request.getPanelView();
                                if (!resizeFirst) {
                                    panel.setActionBarTopMargin(toPanelHeight);
                                    panel.setActionBarTranslation(0);
                                }
                                applyPlayerBottomMargin(endBottomMargin, false);
                                if (currentType == TabType.Close && previousTab != null) {
                                    previousTab.view.setVisibility(View.GONE);
                                }
                                if (!blockAnimLifeCall) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (previousTab != null) {
                                                previousTab.tab.onPauseAnimEnd();
                                            }
                                            if (currentTab != null) {
                                                currentTab.tab.onResumeAnimEnd();
                                            }
                                            if (pendingAction != null) {
                                                pendingAction.run();
                                                pendingAction = null;
                                            }
                                        }
                                    });
                                }
                            }
                        });
                        vaTab.start();
                    }
                }

                @Override
                public void showYesNo(final YesNoListener listener) {
                    // yesNoShowing is set here and cleared in dismissYesNo; the listener is kept
                    // for onClickYes and onClickNo.
                    yesNoShowing = true;
                    yesNoListener = listener;
                    request.getPanelView().showYesNo();
                }

                @Override
                public void dismissYesNo() {
                    yesNoShowing = false;
                    request.getPanelView().dismissYesNo();
                }
            };
        }
        return control;
    }

    /**
     * Fits the source video, centred, into the frame minus bottomMargin and passes the rect,
     * mirrored vertically, to the player. Example: frame 1080x1920, margin 320, source 1920x1080
     * give a limit of 1080x1600; the source is relatively wider (1.78 > 0.675), so the height is
     * 1080*1080/1920 = 607, top (1600-607)/2 = 496 and bottom 1103.
     */
    public void applyPlayerBottomMargin(int bottomMargin, boolean isPost) {
        if (!scaleEnabled) {
            return;
        }
        // Stored before the null check, so a later animation starts from this margin even when no
        // playback data is reachable yet.
        playerBottomMargin = bottomMargin;
        if (request.getBasicApi() == null) {
            return;
        }
        int frameWidth = request.getBasicApi().getPlaybackData().getFrameWidth();
        int frameHeight = request.getBasicApi().getPlaybackData().getFrameHeight();
        AppLogger.debug(logTag, "[setPlayerBottomMargin] frameWidth: " + frameWidth + " frameHeight: " + frameHeight);
        int limitWidth = request.getBasicApi().getPlaybackData().getFrameWidth();
        int limitHeight = request.getBasicApi().getPlaybackData().getFrameHeight() - bottomMargin;
        AppLogger.debug(logTag, "[setPlayerBottomMargin] limitWidth: " + limitWidth + " limitHeight: " + limitHeight);
        int streamWidth = request.getBasicApi().getPlaybackData().getSrcWidth();
        int streamHeight = request.getBasicApi().getPlaybackData().getSrcHeight();
        AppLogger.debug(logTag, "[setPlayerBottomMargin] streamWidth: " + streamWidth + " streamHeight: " + streamHeight);
        Rect result = new Rect();
        // Width-limited when the source is relatively wider than the space, height-limited
        // otherwise; the other side is scaled by the source aspect ratio and centred, with integer
        // division rounding down.
        if (streamWidth * 1.0f / streamHeight > limitWidth * 1.0f / limitHeight) {
            result.left = 0;
            result.right = limitWidth;
            int resultHeight = (int) (limitWidth * 1f * streamHeight / streamWidth);
            result.top = (limitHeight - resultHeight) / 2;
            result.bottom = (limitHeight + resultHeight) / 2;
        } else {
            result.top = 0;
            result.bottom = limitHeight;
            int resultWidth = (int) (limitHeight * 1f * streamWidth / streamHeight);
            result.left = (limitWidth - resultWidth) / 2;
            result.right = (limitWidth + resultWidth) / 2;
        }
        // The unmirrored rect is what the playback data keeps.
        request.getBasicApi().getPlaybackData().setWindow(result);
        AppLogger.debug(logTag, "[setPlayerBottomMargin] result: " + result);
        Rect resultEngine = new Rect();
        // top becomes frameHeight - bottom and bottom becomes frameHeight - top: with a frame
        // height of 1920, the rect 496..1103 turns into 817..1424.
        resultEngine.top = result.top + (frameHeight - result.top - result.bottom);
        resultEngine.bottom = result.bottom + (frameHeight - result.top - result.bottom);
        resultEngine.left = result.left;
        resultEngine.right = result.right;
        AppLogger.debug(logTag, "[setPlayerBottomMargin] resultEngine: " + resultEngine);
        // isPost is true only from onFrameSizeGet, which uses setPostRect; animation steps use
        // updateDisplayRect.
        if (isPost) {
            request.getPlayerFragment().getDisplayControl().setPostRect(resultEngine);
        } else {
            request.getPlayerFragment().getDisplayControl().updateDisplayRect(resultEngine);
        }
    }

    /**
     * Forwards the answer if a listener was set, then dismisses the prompt in every case.
     */
    @Override
    public void onClickNo() {
        if (yesNoListener != null) {
            yesNoListener.onClickNo();
        }
        getControl().dismissYesNo();
    }

    /**
     * After a yes answer, when the tab left on the last Close was Cover, the panel re-registers
     * its project callback; previousType changes only on Close.
     */
    @Override
    public void onClickYes() {
        if (yesNoListener != null) {
            yesNoListener.onClickYes();
            if (previousType == EditorNormalTabControl.TabType.Cover) {
                request.getPanelView().registerProjectCallback();
            }
        }
        getControl().dismissYesNo();
    }
}
