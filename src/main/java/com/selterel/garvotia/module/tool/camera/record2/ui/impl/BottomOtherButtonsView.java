/*
 * Drives the bottom button row of a camera preview screen: the sticker, music, delete-clip and
 * complete buttons, plus a speed selector with three labels. Callers move the row between
 * ViewState values through switchState or setViewState. Each change records the old state in
 * previousState and then runs a nested switch keyed on the old and new state. That switch shows or
 * hides views and computes left margins that spread the visible buttons evenly. It does so either
 * at once (applyViewState) or with 200 ms alpha fades (animateViewState). bindViews must run
 * first, because it fills every view field, stores the listener and attaches the click handlers
 * that report taps to that listener.
 */
package com.selterel.garvotia.module.tool.camera.record2.ui.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.DensityUtils;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.selterel.garvotia.module.tool.camera.R;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewBottomOtherButtons;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;
import com.selterel.garvotia.module.tool.camera.record2.view.SpeedSelectView;

import java.util.HashMap;

/**
 * Holds all UI state in public fields, so the state pair and visibility flag can be read or
 * written from outside; the transition methods assume those fields match what is on screen.
 */
public class BottomOtherButtonsView implements ICameraPreviewBottomOtherButtons {
    /**
     * Receives every button tap as a ClickTarget; each click handler checks it for null, so taps
     * before or without a listener are ignored.
     */
    public ICameraPreviewView.PreviewListener listener;

    /**
     * Set in bindViews and used by Glide and resource lookups in setMediaItem, so that method
     * needs bindViews to have run.
     */
    public Context context;

    // 确定界面状态转变的上下文
    public ViewState previousState = ViewState.Sticker_Music;
    /**
     * Both fields start at Sticker_Music; every accepted transition copies viewState into
     * previousState before overwriting viewState, so the pair always holds the last two distinct
     * states.
     */
    public ViewState viewState = ViewState.Sticker_Music;

    /**
     * Its width minus buttonsCenter's right edge gives the horizontal span that the button spacing
     * is computed over.
     */
    public RelativeLayout buttonsLayout;

    public LinearLayout stickerLayout;

    public LinearLayout musicLayout;
    public ImageView musicIcon;
    public TextView musicTitle;

    public LinearLayout deleteLayout;

    public LinearLayout completeLayout;

    /**
     * Only its right edge is read, as the left bound of the span in which delete and complete
     * buttons are spaced out.
     */
    public View buttonsCenter;

    /**
     * One instance is shared by every fade-in in this class and may be started on several views in
     * the same transition.
     */
    public AlphaAnimation fadeInAnimation;


    {
        // Alpha 0 to 1 over 200 ms, the same duration as every fade-out built below, so views
        // entering and leaving finish together.
        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(200);
    }


    // 按钮等间距排布时，按钮宽度不小于44dp
    public int minButtonWidth = DensityUtils.dpToPx(ContextHolder.getContext(), 44);

    public FrameLayout speedLayout;// 包裹拖动速度条的容器
    public RelativeLayout speedLayout2;// 包裹拖动速度条的容器的容器，用于整体显隐
    public SpeedSelectView speedSelectView;
    public TextView speedSlowText, speedNormalText, speedFastText;
    // 当前选中的速度
    public SpeedState speedState = SpeedState.Normal;
    // 是否显示拖动速度条
    public boolean speedPanelVisible = false;


    /**
     * Returns the state held before the most recent accepted change, not the current one; before
     * any change it is the initial Sticker_Music.
     */
    @Override
    public ViewState getPrimaryState() {
        return previousState;
    }

    /**
     * The immediate flag picks the path: true lays views out with no animation, false fades them;
     * both update the state fields the same way and ignore a request for the current state.
     */
    @Override
    public void switchState(ViewState viewState, boolean immediate) {
        if (immediate) {
            applyViewState(viewState);
        } else {
            animateViewState(viewState);
        }
    }

    /**
     * A non-null item loads its coverPath into the music icon and shows its title; null restores
     * the default icon, the default padding dimension and the default music label.
     */
    @Override
    public void setMediaItem(MediaItem item) {
        if (item != null) {
            // Glide loads the image asynchronously, so the icon may update after this method
            // returns; padding and title are set right away.
            Glide.with(context).load(item.coverPath).into(musicIcon);
            int border = context.getResources().getDimensionPixelSize(R.dimen.music_icon_border);
            musicIcon.setPadding(border, border, border, border);
            musicTitle.setText(item.title);
        } else {
            Glide.with(context).load(R.drawable.vid_camer_music_icon).into(musicIcon);
            int border = context.getResources().getDimensionPixelSize(R.dimen.music_icon_border_default);
            musicIcon.setPadding(border, border, border, border);
            musicTitle.setText(R.string.str_camera_music);
        }
    }

    /**
     * Always takes the animated path, same as switchState(state, false).
     */
    @Override
    public void setViewState(ViewState state) {
        switchState(state, false);
    }

    /**
     * Reports the speedPanelVisible flag, which setDeleteEnabled maintains and bindViews seeds
     * from the layout.
     */
    @Override
    public boolean isDeleteMode() {
        return speedPanelVisible;
    }

    /**
     * Shows or hides speedLayout2 with a fade, and only when the requested value differs from
     * speedPanelVisible, so repeated calls with the same value start no animation.
     */
    @Override
    public void setDeleteEnabled(boolean enabled) {
        // The flag is updated before the animation starts, so isDeleteMode reflects the new value
        // immediately even while the fade-out is still running.
        if (speedPanelVisible != enabled) {
            speedPanelVisible = enabled;
            if (enabled) {// 入场
                speedLayout2.setVisibility(View.VISIBLE);
                // Visibility must be VISIBLE before the fade-in starts, or the animation would run
                // on a view that is not drawn.
                speedLayout2.startAnimation(fadeInAnimation);
            } else {// 退场
                // A fresh fade-out is built on each hide so its end listener can set GONE; the
                // view stays laid out until the 200 ms animation finishes.
                AlphaAnimation disappearAnimation = new AlphaAnimation(1, 0);
                disappearAnimation.setDuration(200);
                disappearAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Without this the view would pop back to full alpha when the animation
                        // ends, because an AlphaAnimation does not keep its end value by default.
                        speedLayout2.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                speedLayout2.startAnimation(disappearAnimation);
            }

        }

    }

    /**
     * Moves the selector to a fraction of its track (0 for Slow, 0.5 for Normal, 1 for Fast) and
     * highlights the chosen label with alpha 1 and black text; the other two get alpha 0.4 and
     * white text.
     */
    @Override
    public void setSpeedState(SpeedState state) {
        switch (state) {
            case Slow:
                // moveTo takes a position from 0 to 1, so the three speeds sit at the start,
                // middle and end of the bar.
                speedSelectView.moveTo(0);
                speedSlowText.setAlpha(1f);
                speedSlowText.setTextColor(Color.BLACK);
                speedNormalText.setAlpha(0.4f);
                speedNormalText.setTextColor(Color.WHITE);
                speedFastText.setAlpha(0.4f);
                speedFastText.setTextColor(Color.WHITE);
                break;
            case Normal:
                speedSelectView.moveTo(0.5f);
                speedSlowText.setAlpha(0.4f);
                speedSlowText.setTextColor(Color.WHITE);
                speedNormalText.setAlpha(1f);
                speedNormalText.setTextColor(Color.BLACK);
                speedFastText.setAlpha(0.4f);
                speedFastText.setTextColor(Color.WHITE);
                break;
            case Fast:
                speedSelectView.moveTo(1f);
                speedSlowText.setAlpha(0.4f);
                speedSlowText.setTextColor(Color.WHITE);
                speedNormalText.setAlpha(0.4f);
                speedNormalText.setTextColor(Color.WHITE);
                speedFastText.setAlpha(1f);
                speedFastText.setTextColor(Color.BLACK);
                break;
        }
    }


    @Override
    public ViewState getViewState() {
        return viewState;
    }

    // 无动画，直接切换状态
    public final void applyViewState(ViewState viewState) {
        // An unchanged state returns before touching previousState, so a repeated request does not
        // erase the earlier state that getPrimaryState reports.
        if (this.viewState == viewState) {
            return;
        }
        // previousState must be written before viewState is overwritten, because the switch below
        // is keyed on the old state.
        this.previousState = this.viewState;
        this.viewState = viewState;

        // Example: buttonsLayout 600 px wide with buttonsCenter ending at 0 gives 600 px to spread
        // the buttons over; if the buttons are wider than this, the spacing comes out negative and
        // is applied as a negative margin.
        int availableWidth = buttonsLayout.getWidth() - buttonsCenter.getRight();

        // Only the listed old/new pairs change views; any other pair, such as Sticker_Music to
        // Sticker_Delete, updates just the state fields and leaves every view as it was. This path
        // never touches speedLayout.
        switch (previousState) {
            case Sticker_Delete:
                switch (this.viewState) {
                    // The sticker button stays visible here; only the delete and music slots swap.
                    case Sticker_Music:
                        deleteLayout.setVisibility(View.GONE);
                        musicLayout.setVisibility(View.VISIBLE);
                        break;
                    case Gone:
                        stickerLayout.setVisibility(View.GONE);
                        deleteLayout.setVisibility(View.GONE);
                        break;
                }
                break;
            case Sticker_Music:
                switch (this.viewState) {
                    case Gone:
                        stickerLayout.setVisibility(View.GONE);
                        musicLayout.setVisibility(View.GONE);
                        break;
                }
                break;

            case Complete:
                switch (this.viewState) {
                    case Sticker_Delete_Complete:
                        deleteLayout.setVisibility(View.VISIBLE);
                        stickerLayout.setVisibility(View.VISIBLE);

                        // If the view has not been laid out yet, getWidth returns 0, so the clamp
                        // supplies the 44 dp minimum as the width used for spacing.
                        int deleteButtonWidth = deleteLayout.getWidth();
                        if (deleteButtonWidth < minButtonWidth) {
                            deleteButtonWidth = minButtonWidth;
                        }
                        int completeButtonWidth = completeLayout.getWidth();
                        if (completeButtonWidth < minButtonWidth) {
                            completeButtonWidth = minButtonWidth;
                        }
                        // Three equal gaps for two buttons: left, between and right. Example: 600
                        // available, delete 100, complete 80 gives (600-100-80)/3 = 140. Integer
                        // division drops the remainder, so for 601 the extra pixel stays in the
                        // right gap.
                        int spacing = (availableWidth - deleteButtonWidth - completeButtonWidth) / 3;
                        RelativeLayout.LayoutParams deleteLayoutParams = (RelativeLayout.LayoutParams) deleteLayout.getLayoutParams();
                        deleteLayoutParams.leftMargin = spacing;
                        deleteLayout.setLayoutParams(deleteLayoutParams);
                        RelativeLayout.LayoutParams completeLayoutParams = (RelativeLayout.LayoutParams) completeLayout.getLayoutParams();
                        // Complete's margin skips the delete button and two gaps: with the example
                        // above, 100 + 140 + 140 = 380, leaving 600 - 380 - 80 = 140 on the right.
                        completeLayoutParams.leftMargin = deleteButtonWidth + spacing + spacing;
                        completeLayout.setLayoutParams(completeLayoutParams);
                        break;
                }
                break;
            case Sticker_Delete_Complete:
                switch (this.viewState) {
                    case Sticker_Delete:
                        int deleteButtonWidth = deleteLayout.getWidth();
                        if (deleteButtonWidth < minButtonWidth) {
                            deleteButtonWidth = minButtonWidth;
                        }
                        // One button centred in the span: 600 available and a 100 px delete button
                        // give 250 on each side.
                        int spacing1 = (availableWidth - deleteButtonWidth) / 2;
                        RelativeLayout.LayoutParams deleteLayoutParams1 = (RelativeLayout.LayoutParams) deleteLayout.getLayoutParams();
                        deleteLayoutParams1.leftMargin = spacing1;
                        deleteLayout.setLayoutParams(deleteLayoutParams1);

                        // Complete is hidden after delete is re-centred; the sticker button stays
                        // visible in Sticker_Delete.
                        completeLayout.setVisibility(View.GONE);
                        break;
                    case Sticker_Music:
                        deleteLayout.setVisibility(View.GONE);
                        completeLayout.setVisibility(View.GONE);
                        musicLayout.setVisibility(View.VISIBLE);
                        break;
                    case Complete:
                        // Centres the complete button alone; sticker and delete are hidden, so
                        // complete is the only button of this group left showing.
                        int completeButtonWidth1 = completeLayout.getWidth();
                        if (completeButtonWidth1 < minButtonWidth) {
                            completeButtonWidth1 = minButtonWidth;
                        }
                        int spacing2 = (availableWidth - completeButtonWidth1) / 2;
                        RelativeLayout.LayoutParams completeLayoutParams1 = (RelativeLayout.LayoutParams) completeLayout.getLayoutParams();
                        completeLayoutParams1.leftMargin = spacing2;
                        completeLayout.setLayoutParams(completeLayoutParams1);
                        stickerLayout.setVisibility(View.GONE);
                        deleteLayout.setVisibility(View.GONE);
                        break;
                    case Gone:
                        stickerLayout.setVisibility(View.GONE);
                        deleteLayout.setVisibility(View.GONE);
                        completeLayout.setVisibility(View.GONE);
                        break;
                }
                break;
            case Gone:
                switch (this.viewState) {
                    case Sticker_Music:
                        stickerLayout.setVisibility(View.VISIBLE);
                        musicLayout.setVisibility(View.VISIBLE);
                        break;
                    case Sticker_Delete:
                        deleteLayout.setVisibility(View.VISIBLE);
                        stickerLayout.setVisibility(View.VISIBLE);
                        // Visibility is set before the width is read, but a view just made visible
                        // is not measured until the next layout pass, so the width may still be 0
                        // and fall back to minButtonWidth.
                        int deleteButtonWidth1 = deleteLayout.getWidth();
                        if (deleteButtonWidth1 < minButtonWidth) {
                            deleteButtonWidth1 = minButtonWidth;
                        }
                        int spacing3 = (availableWidth - deleteButtonWidth1) / 2;
                        RelativeLayout.LayoutParams deleteLayoutParams3 = (RelativeLayout.LayoutParams) deleteLayout.getLayoutParams();
                        deleteLayoutParams3.leftMargin = spacing3;
                        deleteLayout.setLayoutParams(deleteLayoutParams3);
                        break;
                    case Complete:
                        completeLayout.setVisibility(View.VISIBLE);
                        int completeButtonWidth2 = completeLayout.getWidth();
                        if (completeButtonWidth2 < minButtonWidth) {
                            completeButtonWidth2 = minButtonWidth;
                        }
                        int spacing4 = (availableWidth - completeButtonWidth2) / 2;
                        RelativeLayout.LayoutParams completeLayoutParams1 = (RelativeLayout.LayoutParams) completeLayout.getLayoutParams();
                        completeLayoutParams1.leftMargin = spacing4;
                        completeLayout.setLayoutParams(completeLayoutParams1);
                        break;
                    case Sticker_Delete_Complete:
                        deleteLayout.setVisibility(View.VISIBLE);
                        stickerLayout.setVisibility(View.VISIBLE);
                        completeLayout.setVisibility(View.VISIBLE);

                        // Same three-gap layout as the Complete to Sticker_Delete_Complete case,
                        // but all three views are made visible first, since none were showing in
                        // Gone.
                        int deleteButtonWidth = deleteLayout.getWidth();
                        if (deleteButtonWidth < minButtonWidth) {
                            deleteButtonWidth = minButtonWidth;
                        }
                        int completeButtonWidth = completeLayout.getWidth();
                        if (completeButtonWidth < minButtonWidth) {
                            completeButtonWidth = minButtonWidth;
                        }
                        int spacing = (availableWidth - deleteButtonWidth - completeButtonWidth) / 3;
                        RelativeLayout.LayoutParams deleteLayoutParams = (RelativeLayout.LayoutParams) deleteLayout.getLayoutParams();
                        deleteLayoutParams.leftMargin = spacing;
                        deleteLayout.setLayoutParams(deleteLayoutParams);
                        RelativeLayout.LayoutParams completeLayoutParams = (RelativeLayout.LayoutParams) completeLayout.getLayoutParams();
                        completeLayoutParams.leftMargin = deleteButtonWidth + spacing + spacing;
                        completeLayout.setLayoutParams(completeLayoutParams);
                        break;
                }
                break;
        }
    }


    // 过渡动画
    public final void animateViewState(ViewState viewState) {
        // Same early return and state bookkeeping as applyViewState, so both paths leave
        // previousState and viewState identical for the same request.
        if (this.viewState == viewState) {
            return;
        }
        this.previousState = this.viewState;
        this.viewState = viewState;

        // Read before any animation starts, so margins are based on the layout as it stands at the
        // call.
        int availableWidth = buttonsLayout.getWidth() - buttonsCenter.getRight();

        // Unlike applyViewState, this path also fades speedLayout in or out with the buttons.
        // Pairs not listed, such as Sticker_Music to Sticker_Delete, change only the state fields.
        switch (previousState) {// 当前状态
            case Sticker_Music:
                switch (this.viewState) {// 待改变状态
                    case Gone:
                        // One fade-out object runs on all three views; its end listener hides all
                        // three together, so none is set GONE before the fade completes.
                        AlphaAnimation gone1 = new AlphaAnimation(1, 0);
                        gone1.setDuration(200);
                        gone1.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                stickerLayout.setVisibility(View.GONE);
                                musicLayout.setVisibility(View.GONE);
                                speedLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        // Views keep VISIBLE during the fade and become GONE only in
                        // onAnimationEnd, so they stay clickable for those 200 ms.
                        stickerLayout.startAnimation(gone1);
                        musicLayout.startAnimation(gone1);
                        speedLayout.startAnimation(gone1);
                        break;
                }
                break;
            case Sticker_Delete:
                switch (this.viewState) {// 待改变状态
                    case Sticker_Music:
                        AlphaAnimation change = new AlphaAnimation(1, 0);
                        change.setDuration(200);
                        change.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                deleteLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        // Delete fades out while music is made visible and fades in at the same
                        // moment, crossfading the two slots over 200 ms.
                        deleteLayout.startAnimation(change);
                        musicLayout.setVisibility(View.VISIBLE);
                        musicLayout.startAnimation(fadeInAnimation);
                        break;
                    case Gone:
                        AlphaAnimation gone2 = new AlphaAnimation(1, 0);
                        gone2.setDuration(200);
                        gone2.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                stickerLayout.setVisibility(View.GONE);
                                deleteLayout.setVisibility(View.GONE);
                                speedLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        // Speed layout leaves together with sticker and delete, so it is gone
                        // whenever the row is in Gone after this transition.
                        stickerLayout.startAnimation(gone2);
                        deleteLayout.startAnimation(gone2);
                        speedLayout.startAnimation(gone2);
                        break;
                }
                break;
            case Sticker_Delete_Complete:
                switch (this.viewState) {// 待改变状态
                    case Sticker_Delete:
                        // Delete is re-centred at once, before complete has faded out, so delete
                        // jumps to its new margin while complete is still visible.
                        int deleteButtonWidth = deleteLayout.getWidth();
                        if (deleteButtonWidth < minButtonWidth) {
                            deleteButtonWidth = minButtonWidth;
                        }
                        int spacing1 = (availableWidth - deleteButtonWidth) / 2;
                        RelativeLayout.LayoutParams deleteLayoutParams1 = (RelativeLayout.LayoutParams) deleteLayout.getLayoutParams();
                        deleteLayoutParams1.leftMargin = spacing1;
                        deleteLayout.setLayoutParams(deleteLayoutParams1);

                        // Only complete fades out; it is set GONE when the 200 ms animation ends.
                        AlphaAnimation change1 = new AlphaAnimation(1, 0);
                        change1.setDuration(200);
                        change1.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                completeLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        completeLayout.startAnimation(change1);
                        break;
                    case Sticker_Music:
                        // One fade-out shared by complete and delete, both hidden in the end
                        // listener, while music fades in over the same 200 ms.
                        AlphaAnimation change = new AlphaAnimation(1, 0);
                        change.setDuration(200);
                        change.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                completeLayout.setVisibility(View.GONE);
                                deleteLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        completeLayout.startAnimation(change);
                        deleteLayout.startAnimation(change);
                        musicLayout.setVisibility(View.VISIBLE);
                        musicLayout.startAnimation(fadeInAnimation);
                        break;
                    case Complete:
                        // Complete is re-centred at once, using the same half-gap rule as the
                        // single-button layouts, while sticker, delete and speed fade out.
                        int completeButtonWidth1 = completeLayout.getWidth();
                        if (completeButtonWidth1 < minButtonWidth) {
                            completeButtonWidth1 = minButtonWidth;
                        }
                        int spacing2 = (availableWidth - completeButtonWidth1) / 2;
                        RelativeLayout.LayoutParams completeLayoutParams1 = (RelativeLayout.LayoutParams) completeLayout.getLayoutParams();
                        completeLayoutParams1.leftMargin = spacing2;
                        completeLayout.setLayoutParams(completeLayoutParams1);

                        // After this the row shows complete alone, with speedLayout hidden too.
                        AlphaAnimation change2 = new AlphaAnimation(1, 0);
                        change2.setDuration(200);
                        change2.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                stickerLayout.setVisibility(View.GONE);
                                deleteLayout.setVisibility(View.GONE);
                                speedLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        stickerLayout.startAnimation(change2);
                        deleteLayout.startAnimation(change2);
                        speedLayout.startAnimation(change2);
                        break;
                    case Gone:
                        // Fades every view of Sticker_Delete_Complete plus speedLayout, hiding all
                        // four when the animation ends.
                        AlphaAnimation gone3 = new AlphaAnimation(1, 0);
                        gone3.setDuration(200);
                        gone3.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                stickerLayout.setVisibility(View.GONE);
                                deleteLayout.setVisibility(View.GONE);
                                completeLayout.setVisibility(View.GONE);
                                speedLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        stickerLayout.startAnimation(gone3);
                        deleteLayout.startAnimation(gone3);
                        completeLayout.startAnimation(gone3);
                        speedLayout.startAnimation(gone3);
                        break;
                }

                break;
            case Complete:
                switch (this.viewState) {// 待改变状态
                    // Complete is already showing and is moved to its two-button margin without a
                    // fade; only delete, sticker and speed fade in.
                    case Sticker_Delete_Complete:// 出现删除片段
                        deleteLayout.setVisibility(View.VISIBLE);
                        stickerLayout.setVisibility(View.VISIBLE);

                        int deleteButtonWidth = deleteLayout.getWidth();
                        if (deleteButtonWidth < minButtonWidth) {
                            deleteButtonWidth = minButtonWidth;
                        }
                        int completeButtonWidth = completeLayout.getWidth();
                        if (completeButtonWidth < minButtonWidth) {
                            completeButtonWidth = minButtonWidth;
                        }
                        // Same three-gap rule as applyViewState: 600 available, 100 and 80 px
                        // buttons give gaps of 140 and complete at 380.
                        int spacing = (availableWidth - deleteButtonWidth - completeButtonWidth) / 3;
                        RelativeLayout.LayoutParams deleteLayoutParams = (RelativeLayout.LayoutParams) deleteLayout.getLayoutParams();
                        deleteLayoutParams.leftMargin = spacing;
                        deleteLayout.setLayoutParams(deleteLayoutParams);

                        RelativeLayout.LayoutParams completeLayoutParams = (RelativeLayout.LayoutParams) completeLayout.getLayoutParams();
                        completeLayoutParams.leftMargin = deleteButtonWidth + spacing + spacing;
                        completeLayout.setLayoutParams(completeLayoutParams);

                        // The shared fadeInAnimation is started on several views here; they fade
                        // in together.
                        deleteLayout.startAnimation(fadeInAnimation);
                        stickerLayout.startAnimation(fadeInAnimation);

                        speedLayout.setVisibility(View.VISIBLE);
                        speedLayout.startAnimation(fadeInAnimation);
                        break;
                }
                break;
            case Gone:
                switch (this.viewState) {// 待改变状态
                    // Complete enters alone and is centred; speedLayout stays hidden in this
                    // state.
                    case Complete:// 完成按钮居中渐入
                        completeLayout.setVisibility(View.VISIBLE);
                        int completeButtonWidth = completeLayout.getWidth();
                        if (completeButtonWidth < minButtonWidth) {
                            completeButtonWidth = minButtonWidth;
                        }
                        int spacing1 = (availableWidth - completeButtonWidth) / 2;
                        RelativeLayout.LayoutParams completeLayoutParams1 = (RelativeLayout.LayoutParams) completeLayout.getLayoutParams();
                        completeLayoutParams1.leftMargin = spacing1;
                        completeLayout.setLayoutParams(completeLayoutParams1);

                        completeLayout.startAnimation(fadeInAnimation);
                        break;
                    // Restores the starting row, sticker, music and speed, all fading in together.
                    case Sticker_Music:// 人脸贴纸、音乐和速度条渐入
                        stickerLayout.setVisibility(View.VISIBLE);
                        musicLayout.setVisibility(View.VISIBLE);
                        stickerLayout.startAnimation(fadeInAnimation);
                        musicLayout.startAnimation(fadeInAnimation);

                        speedLayout.setVisibility(View.VISIBLE);
                        speedLayout.startAnimation(fadeInAnimation);
                        break;
                    case Sticker_Delete:// 出现删除片段
                        deleteLayout.setVisibility(View.VISIBLE);
                        stickerLayout.setVisibility(View.VISIBLE);

                        // If delete was GONE and never laid out, its width is 0 here and
                        // minButtonWidth is used for centring.
                        int deleteButtonWidth1 = deleteLayout.getWidth();
                        if (deleteButtonWidth1 < minButtonWidth) {
                            deleteButtonWidth1 = minButtonWidth;
                        }
                        int spacing2 = (availableWidth - deleteButtonWidth1) / 2;
                        RelativeLayout.LayoutParams deleteLayoutParams1 = (RelativeLayout.LayoutParams) deleteLayout.getLayoutParams();
                        deleteLayoutParams1.leftMargin = spacing2;
                        deleteLayout.setLayoutParams(deleteLayoutParams1);

                        deleteLayout.startAnimation(fadeInAnimation);
                        stickerLayout.startAnimation(fadeInAnimation);

                        speedLayout.setVisibility(View.VISIBLE);
                        speedLayout.startAnimation(fadeInAnimation);
                        break;
                    case Sticker_Delete_Complete:// 出现删除片段和完成按钮
                        deleteLayout.setVisibility(View.VISIBLE);
                        stickerLayout.setVisibility(View.VISIBLE);
                        completeLayout.setVisibility(View.VISIBLE);

                        int deleteButtonWidth2 = deleteLayout.getWidth();
                        if (deleteButtonWidth2 < minButtonWidth) {
                            deleteButtonWidth2 = minButtonWidth;
                        }
                        int completeButtonWidth2 = completeLayout.getWidth();
                        if (completeButtonWidth2 < minButtonWidth) {
                            completeButtonWidth2 = minButtonWidth;
                        }
                        // Two buttons share three equal gaps; margins are set before the fade
                        // starts so the views appear already in place.
                        int spacing3 = (availableWidth - deleteButtonWidth2 - completeButtonWidth2) / 3;
                        RelativeLayout.LayoutParams deleteLayoutParams2 = (RelativeLayout.LayoutParams) deleteLayout.getLayoutParams();
                        deleteLayoutParams2.leftMargin = spacing3;
                        deleteLayout.setLayoutParams(deleteLayoutParams2);
                        RelativeLayout.LayoutParams completeLayoutParams2 = (RelativeLayout.LayoutParams) completeLayout.getLayoutParams();
                        completeLayoutParams2.leftMargin = deleteButtonWidth2 + spacing3 + spacing3;
                        completeLayout.setLayoutParams(completeLayoutParams2);

                        // Sticker, delete, complete and speed fade in together, and each is made
                        // visible first so the fade is drawn.
                        deleteLayout.startAnimation(fadeInAnimation);
                        completeLayout.startAnimation(fadeInAnimation);
                        stickerLayout.startAnimation(fadeInAnimation);

                        speedLayout.setVisibility(View.VISIBLE);
                        speedLayout.startAnimation(fadeInAnimation);
                        break;
                }
                break;
        }
    }

    /**
     * Must run before any other method: it binds every view field, stores the context and listener
     * and wires all click handlers. The view is searched for fixed ids and cast without checks, so
     * the layout must contain each id with the expected type.
     */
    public void bindViews(View view, Context context, ICameraPreviewView.PreviewListener previewListener) {
        this.listener = previewListener;
        this.context = context;

        // Every field below is filled from the same root view; music icon and title are looked up
        // inside musicLayout rather than the root.
        buttonsLayout = (RelativeLayout) view.findViewById(R.id.rl_buttons);
        musicLayout = (LinearLayout) view.findViewById(R.id.ll_music);
        musicIcon = (ImageView) musicLayout.findViewById(R.id.iv_music);
        musicTitle = (TextView) musicLayout.findViewById(R.id.tv_music);
        deleteLayout = (LinearLayout) view.findViewById(R.id.ll_delete);
        completeLayout = (LinearLayout) view.findViewById(R.id.ll_complete);
        buttonsCenter = view.findViewById(R.id.v_buttons_center);
        stickerLayout = (LinearLayout) view.findViewById(R.id.ll_face_sticker);
        // 删除片段
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every handler reads the listener field at click time, so a listener replaced
                // later in that field takes effect without rebinding.
                if (listener != null) {
                    listener.onTargetSelected(ICameraPreviewView.ClickTarget.DeleteClip);
                }
            }
        });
        stickerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTargetSelected(ICameraPreviewView.ClickTarget.StickerIcon);
                    // The analytics event is sent only when a listener exists, after the tap is
                    // dispatched, with an empty attribute map.
                    AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "EVENT_SHOOTING_STICKER_CLICK_V1_0_0", new HashMap<>());

                }
            }
        });
        // 完成
        completeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTargetSelected(ICameraPreviewView.ClickTarget.Complete);
                }
            }
        });


        musicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTargetSelected(ICameraPreviewView.ClickTarget.MusicIcon);
                }
            }
        });


        // 拖动速度条，和三个等级的文字
        {
            speedSelectView = (SpeedSelectView) view.findViewById(R.id.ssv);
            speedLayout = (FrameLayout) view.findViewById(R.id.rl_speed);
            speedLayout2 = (RelativeLayout) view.findViewById(R.id.rl_speed2);
            speedSlowText = (TextView) view.findViewById(R.id.tv_speed_slow);
            speedNormalText = (TextView) view.findViewById(R.id.tv_speed_normal);
            speedFastText = (TextView) view.findViewById(R.id.tv_speed_fast);
            speedSlowText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTargetSelected(ICameraPreviewView.ClickTarget.SpeedSlow);
                    }
                }
            });
            speedNormalText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTargetSelected(ICameraPreviewView.ClickTarget.SpeedNormal);
                    }
                }
            });
            speedFastText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTargetSelected(ICameraPreviewView.ClickTarget.SpeedFast);
                    }
                }
            });
            // Seeds the flag from the inflated layout so the first setDeleteEnabled call compares
            // against what is actually on screen.
            speedPanelVisible = (speedLayout2.getVisibility() == View.VISIBLE);
        }
    }


}
