/*
 * Adds a draggable floating button to a container, which must be a RelativeLayout, and does so
 * only when AppBuildFlags.pendingFlag is set. createView inflates the button, sets its start
 * position, wires its click to show or hide the view from the provider registered under the given
 * name, and installs the drag handler. Dragging keeps the button inside the cached screen bounds.
 * On release it slides to the nearer left or right edge, and its final position goes into the
 * static location array. Screen size, location and providers are static and shared by all helpers.
 */
package com.dordeno.vivashow.wiget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.privatra.vivashow.library.commonutils.RomUtils;
import com.dordeno.vivashow.base.R;

import java.util.HashMap;
import java.util.Map;

public class DraggableButtonHelper {
    /**
     * Measured once by initScreenSize and shared across instances, with -1 meaning not measured
     * yet. The height excludes the status bar.
     */
    public static int screenWidth = -1;
    public static int screenHeight = -1;
    public View button;
    public Activity activity;
    /**
     * Last snapped position {left, top}, shared by all helpers. Each constructor replaces it with
     * {0, 0}, so a new helper starts its button at the default corner.
     */
    public static int[] location;
    public int downX;// 按下时触摸点的原始坐标x
    public int downY;// 按下时触摸点的原始坐标y
    /**
     * Set only on ACTION_UP and returned from onTouch, so a release after a drag consumes the
     * event and suppresses the click.
     */
    public boolean moved = false;// 按钮是否移动
    public int lastX;
    public int lastY;
    public ViewGroup container;
    /**
     * Maps a name passed to attach or createView to the provider whose view the button toggles.
     */
    public static Map<String, ViewProvider> providers = new HashMap<>();

    public DraggableButtonHelper(Activity activity) {
        initScreenSize(activity);
        this.activity = activity;
        location = new int[]{0, 0};
    }

    /**
     * Returns null and adds nothing when the flag is off. Otherwise the inflated button is added
     * to the container and returned.
     */
    public static View attach(Activity activity, ViewGroup container, String name) {
        View result = null;
        if (AppBuildFlags.pendingFlag) {
            DraggableButtonHelper btnHelper = new DraggableButtonHelper(activity);
            btnHelper.container = container;
            View v = btnHelper.createView(name);
            container.addView(v);
            result = v;
        }
        return result;
    }

    /**
     * A non-null provider already stored under the name is kept and the new one is ignored. A
     * missing or null entry is replaced.
     */
    public static void registerProvider(String name, ViewProvider viewProvider) {
        if (providers.containsKey(name)) {
            if (providers.get(name) != null) {
                return;
            }
        }
        providers.put(name, viewProvider);
    }

    public static void unregisterProvider(String name) {
        if (providers.containsKey(name)) {
            if (providers.get(name) != null) {
                providers.remove(name);
            }
        }
    }

    /**
     * Returns the existing button on repeat calls, so inflation, positioning and listener setup
     * run once per helper.
     */
    public final View createView(String name) {
        if (button != null) {
            return button;
        }

        // Not attached here; attach adds it to the container after this method returns.
        button = LayoutInflater.from(activity).inflate(R.layout.lorlavia_debug_btn, container, false);
        setInitialPosition(button);
        // With no provider, or a provider that returns null, the button gets no click listener.
        ViewProvider viewProvider = providers.get(name);
        if (viewProvider != null) {
            final View providedView = viewProvider.provideView(container);
            if (providedView != null) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each click toggles the view: if it has a parent it is removed, otherwise
                        // it is queued to be added to the container.
                        if (providedView.getParent() != null) {
                            ((ViewGroup) providedView.getParent()).removeView(providedView);
                            return;
                        }
                        container.post(new Runnable() {
                            @Override
                            public void run() {
                                container.addView(providedView);
                            }
                        });
                    }
                });
            }
        }
        setupDrag(button);
        return button;
    }

    /**
     * Uses RelativeLayout params. With location {0, 0} the button is pinned to the bottom-right
     * corner with 20 px right and 218 px bottom margins; otherwise the stored left and top become
     * its margins.
     */
    public final void setInitialPosition(View button) {
        int x = location[0];
        int y = location[1];
        if (x == 0 && y == 0) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 20, 218);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            button.setLayoutParams(lp);
        } else {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(x, y, 0, 0);
            button.setLayoutParams(lp);
        }
    }

    public final void setupDrag(final View v) {
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Down and move return false, so the view's own touch handling still follows the
                // gesture and can produce its click.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        moved = false;
                        downX = lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
                        downY = lastY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The delta is measured from the previous event, not from the down event,
                        // because lastX and lastY are refreshed after each move.
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;

                        int left = v.getLeft() + dx;
                        int top = v.getTop() + dy;
                        int right = v.getRight() + dx;
                        int bottom = v.getBottom() + dy;
                        // Each edge is clamped while the size is kept. For example, left 10, width
                        // 100 and dx -30 give left -20, which is clamped to left 0 and right 100.
                        if (left < 0) {
                            left = 0;
                            right = left + v.getWidth();
                        }

                        if (right > getScreenWidth()) {
                            right = getScreenWidth();
                            left = right - v.getWidth();
                        }

                        if (top < 0) {
                            top = 0;
                            bottom = top + v.getHeight();
                        }

                        if (bottom > getScreenHeight()) {
                            bottom = getScreenHeight();
                            top = bottom - v.getHeight();
                        }

                        // layout moves the view without changing its layout params, so the
                        // position is written into params on release.
                        v.layout(left, top, right, bottom);
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // 当触摸放开时，判断当前触摸的距离，小于5说明是点击事件,大于5为移动事件
                        int diffX = Math.abs((int) event.getRawX() - downX);
                        int diffY = Math.abs((int) event.getRawY() - downY);

                        // A release more than 5 px from the down point on either axis counts as a
                        // drag. For example, 3 px right and 6 px down is a drag.
                        if (5 < diffX || 5 < diffY) {
                            moved = true;
                        } else {
                            moved = false;
                        }
                        // 释放的时候会直接飞到屏幕左边或者右边，移动事件
                        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Turns the current left and top into margins so the next layout pass
                        // keeps the dragged position.
                        layoutParams1.setMargins(v.getLeft(), v.getTop(), 0, 0);
                        v.setLayoutParams(layoutParams1);
                        animateToEdge(v);
                        break;
                }
                return moved;
            }
        });
    }


    /**
     * 按钮吸边效果
     */
    public final void animateToEdge(final View v) {

        // Picks the nearer horizontal edge by comparing the left side with half the screen width.
        // For example, a 100 px button at left 700 on a 1080 px screen slides right by 280, ending
        // at left 980.
        if (v.getLeft() < RomUtils.getScreenWidth(activity) / 2) {
            TranslateAnimation animation = new TranslateAnimation(0f, -v.getLeft(), 0f, 0f);
            animation.setDuration(300);
            animation.setRepeatCount(0);
            animation.setFillAfter(true);
            animation.setRepeatMode(0);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The animation is cleared before margins are set, so its translation is not
                    // drawn on top of the new position.
                    v.clearAnimation();
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, v.getTop(), 0, 0);
                    v.setLayoutParams(layoutParams);
                    v.postInvalidateOnAnimation();
                    getLocation()[0] = 0;
                    getLocation()[1] = v.getTop();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            v.startAnimation(animation);
        } else {
            TranslateAnimation animation = new TranslateAnimation(0f, RomUtils.getScreenWidth(activity) - v.getLeft() - v.getWidth(), 0f, 0f);
            animation.setDuration(300);
            animation.setRepeatCount(0);
            animation.setRepeatMode(0);
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    v.clearAnimation();
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(RomUtils.getScreenWidth(activity) - v.getWidth(), v.getTop(), 0, 0);
                    v.setLayoutParams(layoutParams);
                    v.postInvalidateOnAnimation();
                    getLocation()[0] = RomUtils.getScreenWidth(activity) - v.getWidth();
                    getLocation()[1] = v.getTop();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            v.startAnimation(animation);
        }
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    /**
     * Measures only while screenHeight is negative, so the first activity's size is used by all
     * later helpers.
     */
    public final void initScreenSize(Activity activity) {
        if (screenHeight < 0) {
            screenWidth = RomUtils.getScreenWidth(activity);
            screenHeight = RomUtils.getScreenHeight(activity) - RomUtils.getStatusBarHeight(activity);
        }
    }

    public static int[] getLocation() {
        return location;
    }

    /**
     * Supplies the view a button toggles; it is called once, when the button is created, with the
     * container as its argument.
     */
    public interface ViewProvider {
        View provideView(ViewGroup container);
    }
}
