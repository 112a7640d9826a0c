/*
 * Drives a two-page beauty panel for the camera preview. Page 0 lists preset levels: none, 1 to 5
 * and custom. Page 1 holds whitening, smooth and slim sliders. Taps and slider moves are only
 * forwarded to the PreviewListener, and values and highlights come back through the setters.
 * switchViewState slides or fades the panel between Gone, Main and Custom and records the previous
 * state. The pager builds its pages lazily, so the setters keep re-posting themselves on the pager
 * every 50 ms until their target views exist. bindViews must therefore run before any other call.
 */
package com.selterel.garvotia.module.tool.camera.record2.ui.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dordeno.vivashow.entity.DeviceLevelEntity;
import com.dordeno.vivashow.utils.AppInitHelper;
import com.selterel.garvotia.module.tool.camera.R;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewBeauty;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;
import com.selterel.garvotia.module.tool.camera.record2.view.BeautySeekBar;

/**
 * Holds every child view as a public field filled either by bindViews or by the pager adapter, so
 * the page fields stay null until the ViewPager instantiates that page.
 */
public class CameraBeautyView implements ICameraPreviewBeauty {

    public Context context;
    public ViewPager viewPager;
    public ImageView backButton;
    public ImageView closeButton;

    /**
     * Starts as Gone, matching a panel that is not shown; switchViewState compares against this to
     * pick the transition and returns early when asked for the same state.
     */
    public ViewState viewState = ViewState.Gone;
    /**
     * Null until the first real transition; each transition copies the old viewState here just
     * before overwriting it.
     */
    public ViewState previousViewState;

    public RelativeLayout beautyTabLayout;
    public View mainTabView;
    public RelativeLayout noneLayout;
    public RelativeLayout level1Layout;
    public RelativeLayout level2Layout;
    public RelativeLayout level3Layout;
    public RelativeLayout level4Layout;
    public RelativeLayout level5Layout;
    public RelativeLayout customLayout;

    public View noneSelect;
    public View level1Select;
    public View level2Select;
    public View level3Select;
    public View level4Select;
    public View level5Select;

    public TextView level1Text;
    public TextView level2Text;
    public TextView level3Text;
    public TextView level4Text;
    public TextView level5Text;

    public View customSelect;

    /**
     * Keeps the most recently requested highlight; the delayed retry in setHighLight reads this
     * field rather than a captured argument, so only the newest request is applied once the pages
     * exist.
     */
    public HighLight highLight = HighLight.Three;

    public View customTabView;
    public TextView whiteningValue;
    public BeautySeekBar whiteningBar;
    public TextView smoothValue;
    public BeautySeekBar smoothBar;
    public TextView slimValue;
    public BeautySeekBar slimBar;

    public LinearLayout slimContainer;

    /**
     * May be null; every click and slider handler checks it first, so a null listener turns all
     * input into a no-op instead of a crash.
     */
    public ICameraPreviewView.PreviewListener listener;

    /**
     * Returns null unconditionally, so a caller asking this view for a default highlight gets no
     * level back.
     */
    @Override
    public HighLight getDefaultHighLight() {
        return null;
    }

    /**
     * Wires the panel chrome immediately, but installs an adapter that builds both pages later.
     * Fields such as mainTabView, whiteningBar or slimBar are only set once the pager lays out its
     * pages. The listener and context are stored before any lookup, so handlers created below
     * always see the current listener field.
     */
    public void bindViews(View parent, Context context, ICameraPreviewView.PreviewListener previewListener) {
        this.listener = previewListener;
        this.context = context;

        beautyTabLayout = parent.findViewById(R.id.rl_beauty_tab);
        viewPager = parent.findViewById(R.id.vp_beauty);

        backButton = parent.findViewById(R.id.iv_beauty_back);
        // The back button reports a click only while the panel is in the Custom state; in any
        // other state the tap is silently ignored even if the button is visible.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && viewState == ViewState.Custom) {
                    listener.onTargetClick(ICameraPreviewView.ClickTarget.BeautyCustomBack, null, null);
                }
            }
        });
        closeButton = parent.findViewById(R.id.iv_beauty_close);
        // Close is forwarded in every state; hiding the panel is left to whoever handles
        // BeautyClose and then calls switchViewState.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTargetClick(ICameraPreviewView.ClickTarget.BeautyClose, null, null);
                }
            }
        });

        // The adapter returns the inflated View itself as the page key. That is why
        // isViewFromObject is a plain identity check and destroyItem can cast the key back to a
        // View.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Fixed at two pages: position 0 is the preset list and any other position,
                // meaning 1, is the custom slider page.
                return 2;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view;
                if (position == 0) {
                    // Inflated with no parent and attached to the container only at the end of
                    // instantiateItem, after all lookups and listeners are set.
                    view = View.inflate(container.getContext(), R.layout.vid_camera_beauty_tab_main, null);
                    // Setting mainTabView marks the preset page as ready; setHighLight waits until
                    // both this and customTabView are non-null before touching any indicator.
                    mainTabView = view;

                    // These selection markers and the level texts below are the views setHighLight
                    // toggles; it assumes every one of them exists in the inflated layout.
                    noneSelect = view.findViewById(R.id.v_beauty_main_none_select);
                    customSelect = view.findViewById(R.id.v_beauty_main_custom_select);
                    level1Select = view.findViewById(R.id.v_beauty_main_1_select);
                    level2Select = view.findViewById(R.id.v_beauty_main_2_select);
                    level3Select = view.findViewById(R.id.v_beauty_main_3_select);
                    level4Select = view.findViewById(R.id.v_beauty_main_4_select);
                    level5Select = view.findViewById(R.id.v_beauty_main_5_select);

                    level1Text = view.findViewById(R.id.tv_beauty_main_1);
                    level2Text = view.findViewById(R.id.tv_beauty_main_2);
                    level3Text = view.findViewById(R.id.tv_beauty_main_3);
                    level4Text = view.findViewById(R.id.tv_beauty_main_4);
                    level5Text = view.findViewById(R.id.tv_beauty_main_5);

                    noneLayout = view.findViewById(R.id.rl_beauty_main_none);
                    // Each preset row sends BeautyLevel with its index as the second argument: 0
                    // for none, then 1 to 5 for the numbered rows. The third argument is always
                    // null, and the visual highlight is not changed here, only reported.
                    noneLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onTargetClick(ICameraPreviewView.ClickTarget.BeautyLevel, 0, null);
                            }
                        }
                    });
                    level1Layout = view.findViewById(R.id.rl_beauty_main_1);
                    level1Layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onTargetClick(ICameraPreviewView.ClickTarget.BeautyLevel, 1, null);
                            }
                        }
                    });
                    level2Layout = view.findViewById(R.id.rl_beauty_main_2);
                    level2Layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onTargetClick(ICameraPreviewView.ClickTarget.BeautyLevel, 2, null);
                            }
                        }
                    });
                    level3Layout = view.findViewById(R.id.rl_beauty_main_3);
                    level3Layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onTargetClick(ICameraPreviewView.ClickTarget.BeautyLevel, 3, null);
                            }
                        }
                    });
                    level4Layout = view.findViewById(R.id.rl_beauty_main_4);
                    level4Layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onTargetClick(ICameraPreviewView.ClickTarget.BeautyLevel, 4, null);
                            }
                        }
                    });
                    level5Layout = view.findViewById(R.id.rl_beauty_main_5);
                    level5Layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onTargetClick(ICameraPreviewView.ClickTarget.BeautyLevel, 5, null);
                            }
                        }
                    });
                    customLayout = view.findViewById(R.id.rl_beauty_main_custom);
                    customLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // Unlike the preset rows, the custom row sends BeautyCustom with
                                // no value. It does not flip the pager itself; the move to page 1
                                // happens only through switchViewState.
                                listener.onTargetClick(ICameraPreviewView.ClickTarget.BeautyCustom, null, null);
                            }
                        }
                    });
                } else {
                    // Building this page sets customTabView and all slider fields, which ends the
                    // retry loops in the progress and label setters.
                    view = View.inflate(container.getContext(), R.layout.vid_camera_beauty_tab_custom, null);
                    customTabView = view;

                    whiteningValue = view.findViewById(R.id.tv_whitening_value);
                    whiteningBar = view.findViewById(R.id.bsb_whitening);
                    // The starting value 45 is set before the change listener is attached, so this
                    // initial value is not forwarded; a later setWhiteningProgress call can
                    // replace it.
                    whiteningBar.setProgress(45L);
                    whiteningBar.setOnSeekBarChangeListener(new BeautySeekBar.ProgressListener() {
                        @Override
                        public void onStartTrackingTouch(BeautySeekBar BeautySeekBar, long i) {

                        }

                        @Override
                        public void onProgressChanged(BeautySeekBar BeautySeekBar, long i, boolean b) {
                            // Intermediate moves are forwarded only when the seek bar's boolean
                            // flag is true, with false as the second argument. The release in
                            // onStopTrackingTouch always sends the value with true. For example,
                            // dragging to 30 and letting go yields several calls with false and
                            // then one call with 30 and true. The long progress is narrowed to
                            // int.
                            if (b && listener != null) {
                                listener.onWhiteningChanged((int) i, false);
                            }
                        }

                        @Override
                        public void onStopTrackingTouch(BeautySeekBar BeautySeekBar, long i) {
                            if (listener != null) {
                                listener.onWhiteningChanged((int) i, true);
                            }
                        }
                    });

                    smoothValue = view.findViewById(R.id.tv_smooth_value);
                    smoothBar = view.findViewById(R.id.bsb_smooth);
                    // Same pattern as whitening: a starting value of 60 is applied before the
                    // listener exists, then live moves are sent with false and the release with
                    // true.
                    smoothBar.setProgress(60L);
                    smoothBar.setOnSeekBarChangeListener(new BeautySeekBar.ProgressListener() {
                        @Override
                        public void onStartTrackingTouch(BeautySeekBar BeautySeekBar, long i) {

                        }

                        @Override
                        public void onProgressChanged(BeautySeekBar BeautySeekBar, long i, boolean b) {
                            if (b && listener != null) {
                                listener.onSmoothChanged((int) i, false);
                            }
                        }

                        @Override
                        public void onStopTrackingTouch(BeautySeekBar BeautySeekBar, long i) {
                            if (listener != null) {
                                listener.onSmoothChanged((int) i, true);
                            }
                        }
                    });

                    // The device level is read once per page build. A deformation level of exactly
                    // 0 hides both the slim row and its bar; any other value shows them.
                    DeviceLevelEntity deviceLevelEntity = AppInitHelper.getDeviceLevel();
                    slimContainer = view.findViewById(R.id.ll_slim_container);
                    slimValue = view.findViewById(R.id.tv_slim_value);
                    slimBar = view.findViewById(R.id.bsb_slim);
                    if (deviceLevelEntity.getDeformationLevel() == 0) {
                        slimContainer.setVisibility(View.GONE);
                        slimBar.setVisibility(View.GONE);
                    } else {
                        slimContainer.setVisibility(View.VISIBLE);
                        slimBar.setVisibility(View.VISIBLE);
                    }
                    // Slim starts at 0 and its listener is attached whether or not the slim
                    // controls are visible, so setSlimProgress and setSlimLabel still work on
                    // hidden views.
                    slimBar.setProgress(0L);
                    slimBar.setOnSeekBarChangeListener(new BeautySeekBar.ProgressListener() {
                        @Override
                        public void onStartTrackingTouch(BeautySeekBar BeautySeekBar, long i) {

                        }

                        @Override
                        public void onProgressChanged(BeautySeekBar BeautySeekBar, long i, boolean b) {
                            if (b && listener != null) {
                                // Follows the whitening rule: flagged moves send false, and the
                                // release sends the final value with true.
                                listener.onSlimChanged((int) i, false);
                            }
                        }

                        @Override
                        public void onStopTrackingTouch(BeautySeekBar BeautySeekBar, long i) {
                            if (listener != null) {
                                listener.onSlimChanged((int) i, true);
                            }
                        }
                    });
                }
                // The page must be added to the container before it is returned, because the pager
                // only tracks the returned key and expects the view to already be attached.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Only detaches the view; the cached field references to its children are left as
                // they are.
                container.removeView((View) object);
            }
        });
    }

    @Override
    public void switchViewState(ViewState state, Runnable runnable) {
        // Requesting the current state returns before anything changes, so the runnable is not run
        // and previousViewState keeps its old value.
        if (viewState == state) {
            return;
        }
        switch (viewState) {
            case Gone:{
                switch (state) {
                    case Main: {
                        // The page is selected before the panel becomes visible, so the slide-in
                        // already shows the preset list.
                        viewPager.setCurrentItem(0);
                        beautyTabLayout.setVisibility(View.VISIBLE);
                        // Relative-to-self Y values of 1 to 0 move the panel from one full panel
                        // height below its place up into position, producing a slide-up entry.
                        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, 
                                Animation.RELATIVE_TO_SELF, 0, 
                                Animation.RELATIVE_TO_SELF, 1, 
                                Animation.RELATIVE_TO_SELF, 0);
                        animation.setDuration(300);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if (runnable != null) {
                                    runnable.run();
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        beautyTabLayout.startAnimation(animation);
                        // The back button is hidden on entry to Main, since a back tap only
                        // reports while in Custom.
                        backButton.setVisibility(View.GONE);
                        break;
                    }
                    case Custom: {
                        // Entering straight into Custom uses the same slide-up as Main but selects
                        // page 1 and shows the back button.
                        viewPager.setCurrentItem(1);
                        beautyTabLayout.setVisibility(View.VISIBLE);
                        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 1,
                                Animation.RELATIVE_TO_SELF, 0);
                        animation.setDuration(300);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if (runnable != null) {
                                    runnable.run();
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        beautyTabLayout.startAnimation(animation);
                        backButton.setVisibility(View.VISIBLE);
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            case Main: {
                switch (state) {
                    case Gone: {
                        // Y from 0 to 1 slides the panel down by its own height. Visibility is set
                        // to GONE only in onAnimationEnd, so the panel stays drawn until the slide
                        // finishes.
                        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 1);
                        animation.setDuration(300);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                beautyTabLayout.setVisibility(View.GONE);
                                if (runnable != null) {
                                    runnable.run();
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        beautyTabLayout.startAnimation(animation);
                        break;
                    }
                    case Custom: {
                        // Switching from Main to Custom keeps the panel in place, turns the pager
                        // to page 1 and fades the back button in from alpha 0 to 1.
                        viewPager.setCurrentItem(1);
                        backButton.setVisibility(View.VISIBLE);
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                        alphaAnimation.setDuration(300);
                        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if (runnable != null) {
                                    runnable.run();
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        backButton.startAnimation(alphaAnimation);
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            case Custom: {
                switch (state) {
                    case Gone: {
                        // Leaving Custom for Gone uses the same slide-down as Main and hides the
                        // panel at the end; the back button's visibility is not changed on this
                        // path.
                        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 1);
                        animation.setDuration(300);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                beautyTabLayout.setVisibility(View.GONE);
                                if (runnable != null) {
                                    runnable.run();
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        beautyTabLayout.startAnimation(animation);
                        break;
                    }
                    case Main: {
                        // The pager returns to page 0 at once, while the back button fades from 1
                        // to 0 and is made GONE only after the fade, so it stays visible during
                        // the fade.
                        viewPager.setCurrentItem(0);
                        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                        alphaAnimation.setDuration(300);
                        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                backButton.setVisibility(View.GONE);
                                if (runnable != null) {
                                    runnable.run();
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        backButton.startAnimation(alphaAnimation);
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            default:
                break;
        }
        // Recorded even when the requested pair hit a default branch and nothing was animated.
        previousViewState = viewState;
        viewState = state;

    }

    @Override
    public ViewState getPreviousViewState() {
        return previousViewState;
    }

    @Override
    public ViewState getViewState() {
        return viewState;
    }

    @Override
    public void setHighLight(HighLight highLight) {
        this.highLight = highLight;
        // Both page views are required even though only the preset page's views are touched.
        // Either page missing sends control to the retry branch.
        if (mainTabView != null && customTabView != null) {
            switch (highLight) {
                case None: {
                    noneSelect.setVisibility(View.VISIBLE);
                    customSelect.setVisibility(View.INVISIBLE);
                    level1Select.setVisibility(View.INVISIBLE);
                    level2Select.setVisibility(View.INVISIBLE);
                    level3Select.setVisibility(View.INVISIBLE);
                    level4Select.setVisibility(View.INVISIBLE);
                    level5Select.setVisibility(View.INVISIBLE);

                    level1Text.setTextColor(Color.WHITE);
                    level2Text.setTextColor(Color.WHITE);
                    level3Text.setTextColor(Color.WHITE);
                    level4Text.setTextColor(Color.WHITE);
                    level5Text.setTextColor(Color.WHITE);
                    break;
                }
                case One: {
                    noneSelect.setVisibility(View.INVISIBLE);
                    customSelect.setVisibility(View.INVISIBLE);
                    level1Select.setVisibility(View.VISIBLE);
                    level2Select.setVisibility(View.INVISIBLE);
                    level3Select.setVisibility(View.INVISIBLE);
                    level4Select.setVisibility(View.INVISIBLE);
                    level5Select.setVisibility(View.INVISIBLE);

                    level1Text.setTextColor(Color.BLACK);
                    level2Text.setTextColor(Color.WHITE);
                    level3Text.setTextColor(Color.WHITE);
                    level4Text.setTextColor(Color.WHITE);
                    level5Text.setTextColor(Color.WHITE);
                    break;
                }
                case Two: {
                    noneSelect.setVisibility(View.INVISIBLE);
                    customSelect.setVisibility(View.INVISIBLE);
                    level1Select.setVisibility(View.INVISIBLE);
                    level2Select.setVisibility(View.VISIBLE);
                    level3Select.setVisibility(View.INVISIBLE);
                    level4Select.setVisibility(View.INVISIBLE);
                    level5Select.setVisibility(View.INVISIBLE);

                    level1Text.setTextColor(Color.WHITE);
                    level2Text.setTextColor(Color.BLACK);
                    level3Text.setTextColor(Color.WHITE);
                    level4Text.setTextColor(Color.WHITE);
                    level5Text.setTextColor(Color.WHITE);
                    break;
                }
                case Three: {
                    noneSelect.setVisibility(View.INVISIBLE);
                    customSelect.setVisibility(View.INVISIBLE);
                    level1Select.setVisibility(View.INVISIBLE);
                    level2Select.setVisibility(View.INVISIBLE);
                    level3Select.setVisibility(View.VISIBLE);
                    level4Select.setVisibility(View.INVISIBLE);
                    level5Select.setVisibility(View.INVISIBLE);

                    level1Text.setTextColor(Color.WHITE);
                    level2Text.setTextColor(Color.WHITE);
                    level3Text.setTextColor(Color.BLACK);
                    level4Text.setTextColor(Color.WHITE);
                    level5Text.setTextColor(Color.WHITE);
                    break;
                }
                case Four: {
                    noneSelect.setVisibility(View.INVISIBLE);
                    customSelect.setVisibility(View.INVISIBLE);
                    level1Select.setVisibility(View.INVISIBLE);
                    level2Select.setVisibility(View.INVISIBLE);
                    level3Select.setVisibility(View.INVISIBLE);
                    level4Select.setVisibility(View.VISIBLE);
                    level5Select.setVisibility(View.INVISIBLE);

                    level1Text.setTextColor(Color.WHITE);
                    level2Text.setTextColor(Color.WHITE);
                    level3Text.setTextColor(Color.WHITE);
                    level4Text.setTextColor(Color.BLACK);
                    level5Text.setTextColor(Color.WHITE);
                    break;
                }
                case Five: {
                    noneSelect.setVisibility(View.INVISIBLE);
                    customSelect.setVisibility(View.INVISIBLE);
                    level1Select.setVisibility(View.INVISIBLE);
                    level2Select.setVisibility(View.INVISIBLE);
                    level3Select.setVisibility(View.INVISIBLE);
                    level4Select.setVisibility(View.INVISIBLE);
                    level5Select.setVisibility(View.VISIBLE);

                    level1Text.setTextColor(Color.WHITE);
                    level2Text.setTextColor(Color.WHITE);
                    level3Text.setTextColor(Color.WHITE);
                    level4Text.setTextColor(Color.WHITE);
                    level5Text.setTextColor(Color.BLACK);
                    break;
                }
                case Custom: {
                    noneSelect.setVisibility(View.INVISIBLE);
                    customSelect.setVisibility(View.VISIBLE);
                    level1Select.setVisibility(View.INVISIBLE);
                    level2Select.setVisibility(View.INVISIBLE);
                    level3Select.setVisibility(View.INVISIBLE);
                    level4Select.setVisibility(View.INVISIBLE);
                    level5Select.setVisibility(View.INVISIBLE);

                    level1Text.setTextColor(Color.WHITE);
                    level2Text.setTextColor(Color.WHITE);
                    level3Text.setTextColor(Color.WHITE);
                    level4Text.setTextColor(Color.WHITE);
                    level5Text.setTextColor(Color.WHITE);
                    break;
                }
                default:
                    break;
            }
        } else {
            // Pager pages are not inflated yet; retry with the latest highlight shortly.
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Passes the field rather than the original argument, so several calls made
                    // before the pages exist collapse into applying only the latest highlight.
                    setHighLight(CameraBeautyView.this.highLight);
                }
            }, 50);
        }
    }

    @Override
    public void setWhiteningProgress(int whiteningProgress) {
        if (whiteningBar != null) {
            whiteningBar.setProgress(whiteningProgress);
        } else {
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setWhiteningProgress(whiteningProgress);
                }
            }, 50);
        }
    }

    @Override
    public void setWhiteningLabel(int whiteningValue) {
        if (this.whiteningValue != null) {
            this.whiteningValue.setText("+ " + whiteningValue);
        } else {
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setWhiteningLabel(whiteningValue);
                }
            }, 50);
        }
    }

    @Override
    public void setSmoothProgress(int smoothProgress) {
        if (smoothBar != null) {
            smoothBar.setProgress(smoothProgress);
        } else {
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSmoothProgress(smoothProgress);
                }
            }, 50);
        }
    }

    @Override
    public void setSmoothLabel(int smoothValue) {
        if (this.smoothValue != null) {
            this.smoothValue.setText("+ " + smoothValue);
        } else {
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSmoothLabel(smoothValue);
                }
            }, 50);
        }
    }

    @Override
    public void setSlimProgress(int slimProgress) {
        if (slimBar != null) {
            slimBar.setProgress(slimProgress);
        } else {
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSlimProgress(slimProgress);
                }
            }, 50);
        }
    }

    @Override
    public void setSlimLabel(int slimValue) {
        if (this.slimValue != null) {
            this.slimValue.setText("+ " + slimValue);
        } else {
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSlimLabel(slimValue);
                }
            }, 50);
        }
    }
}
