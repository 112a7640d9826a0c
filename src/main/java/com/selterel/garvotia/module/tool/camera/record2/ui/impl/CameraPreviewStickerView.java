/*
 * Runs the camera preview's sticker panel: it binds views from a host layout, fills a tabbed
 * ViewPager with sticker packages, slides the panel in and out, and swaps the face-sticker
 * button's icon with a shrink-then-grow animation. bindViews must run first, because every other
 * method reads the fields it sets. setStickerData(TemplatePackageList) creates classAdapter, which
 * setSelect, updateTemplate and the show animation then use. Taps on grid items, the "none" icon
 * and the close icon go to the PreviewListener, and grid items scrolled into view are reported to
 * the statistics services. setViewState keeps the current and the previous state, and it animates
 * only on a Close/Show_Sticker change.
 */
package com.selterel.garvotia.module.tool.camera.record2.ui.impl;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.privatra.vivashow.library.commonutils.DensityUtils;
import com.privatra.vivashow.library.commonutils.imageloader.GlideUtils;
import com.dordeno.vivashow.materialstatistics.MaterialStatisticsManager;
import com.dordeno.vivashow.template.TemplatePackageList;
import com.dordeno.vivashow.wiget.ExposureScrollListener;
import com.dordeno.vivashow.wiget.PagerSlidingTabStrip;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.garvotia.module.tool.camera.R;
import com.selterel.garvotia.module.tool.camera.record2.helper.CameraRecordHelper;
import com.selterel.garvotia.module.tool.camera.record2.other.CustomGridLayoutManager;
import com.selterel.garvotia.module.tool.camera.record2.present.PreviewPresenter;
import com.selterel.garvotia.module.tool.camera.record2.ui.CameraStickerAdapter;
import com.selterel.garvotia.module.tool.camera.record2.ui.CameraStickerClassAdapter;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewStickerTool;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;

import java.util.List;

public class CameraPreviewStickerView implements ICameraPreviewStickerTool {
    public Context context;
    public PagerSlidingTabStrip tabStrip;
    public ImageView stickerCloseIcon;
    public ImageView noneIcon;
    public ImageView faceStickerIcon;
    public TextView tipsText;
    public TextView creatorText;
    public ImageView loadingIcon;
    public ImageView noNetworkIcon;
    public RelativeLayout loadingLayout;
    public RelativeLayout stickerLayout;
    public RecyclerView stickerRecyclerView;
    /**
     * A five-column vertical grid. The same instance is handed to the ExposureScrollListener, and
     * the column count of 5 must match the % 5 and / 5 arithmetic in SpacesItemDecoration.
     */
    public CustomGridLayoutManager gridLayoutManager;
    public ViewPager stickerViewPager;

    public CameraStickerAdapter stickerAdapter;
    public TextView stickerTipsText;
    /**
     * The click handlers below check this for null before forwarding a tap.
     */
    public ICameraPreviewView.PreviewListener listener;
    public PreviewPresenter presenter;

    public CameraStickerClassAdapter classAdapter;

    /**
     * Both states start as Close, so the first setViewState(Show_Sticker) slides the panel in.
     */
    public ViewState previousViewState = ViewState.Close;
    public ViewState viewState = ViewState.Close;
    /**
     * Set to true after the first show animation that finds a classAdapter. Nothing here sets it
     * back, so releaseViews runs at most once for the life of this object.
     */
    public boolean classAdapterShown = false;
    /**
     * lastRowIndex keeps its default of 100 unless setItemCount is called on this decoration.
     */
    public SpacesItemDecoration spacesItemDecoration;

    @Override
    public void setTemplateIcon(final VidTemplate vidTemplate) {
        // Waits 1000 ms on the view's handler before swapping the icon. faceStickerIcon must
        // already be bound by bindViews, or this call fails.
        faceStickerIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                playIconAnimation(vidTemplate);
            }

        }, 1000);
    }

    @Override
    public void setSelect(VidTemplate vidTemplate) {
        if (null != classAdapter)
            classAdapter.applySelection(vidTemplate);
    }

    @Override
    public void updateTemplate(VidTemplate vidTemplate) {
        classAdapter.refreshTemplate(vidTemplate);
    }

    /**
     * Shrinks the button to 80% about its centre and fades it to 0.8 alpha over 150 ms. When that
     * ends, it loads the template's icon and plays the reverse animation. If the template is null
     * or has no icon, no show animation starts, so fill-after leaves the button shrunk and dimmed.
     */
    public final void playIconAnimation(final VidTemplate vidTemplate) {
        //播放隐藏动画
        ScaleAnimation scale = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(150);
        scale.setFillAfter(true);
        AlphaAnimation alpha = new AlphaAnimation(1f, 0.8f);
        alpha.setDuration(150);
        alpha.setFillAfter(true);

        // Passing true makes the two child animations share the set's interpolator, so scale and
        // fade stay in step.
        AnimationSet hideSet = new AnimationSet(true);
        hideSet.addAnimation(scale);
        hideSet.addAnimation(alpha);
        // Fill-after on the set holds the shrunken frame until the show set replaces it.
        hideSet.setFillAfter(true);
        hideSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //隐藏动画播放完成，设置图标，开始播放显示动画
                if (null != vidTemplate && !TextUtils.isEmpty(vidTemplate.getIcon())) {
                    GlideUtils.loadWithDefaults(getStickerIconView(), vidTemplate.getIcon());
                    //播放显示动画
                    ScaleAnimation scale = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    scale.setDuration(150);
                    scale.setFillAfter(true);
                    AlphaAnimation alpha = new AlphaAnimation(0.8f, 1f);
                    alpha.setDuration(150);
                    alpha.setFillAfter(true);

                    AnimationSet showSet = new AnimationSet(true);
                    showSet.addAnimation(scale);
                    showSet.addAnimation(alpha);
                    showSet.setFillAfter(true);

                    if (null != getStickerIconView()) {
                        getStickerIconView().startAnimation(showSet);
                    }
                }
            }
        });

        // Without this guard, a call made before bindViews would throw here.
        if (null != faceStickerIcon) {
            faceStickerIcon.startAnimation(hideSet);
        }
    }

    /**
     * Must be called once with the inflated root before anything else. Every id looked up below
     * must exist in that layout, or the later setters throw on null.
     */
    public void bindViews(View view, Context context, PreviewPresenter presenter, ICameraPreviewView.PreviewListener listener) {
        this.listener = listener;
        this.context = context;
        this.presenter = presenter;
        faceStickerIcon = view.findViewById(R.id.iv_face_sticker);
        // The default icon, which setStickerIcon also falls back to.
        faceStickerIcon.setImageResource(R.drawable.lorlavia_camera_sticker_magic_n);

        tipsText = view.findViewById(R.id.tv_tips);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.viewPagerMainTitleStrip);
        creatorText = view.findViewById(R.id.tv_creator);
        stickerLayout = view.findViewById(R.id.rl_sticker);
        stickerRecyclerView = view.findViewById(R.id.rv_sticker);
        stickerCloseIcon = view.findViewById(R.id.iv_sticker_close);
        noneIcon = view.findViewById(R.id.iv_sticker_none);
        stickerViewPager = (ViewPager) view.findViewById(R.id.stickerViewPagerMain);
        loadingLayout = view.findViewById(R.id.rl_sticker_loading);
        loadingIcon = view.findViewById(R.id.iv_sticker_loading);
        noNetworkIcon = view.findViewById(R.id.iv_sticker_no_network);
        stickerTipsText = view.findViewById(R.id.tv_sticker_tips);

        gridLayoutManager = new CustomGridLayoutManager(view.getContext(), 5, GridLayoutManager.VERTICAL, false);
        stickerAdapter = new CameraStickerAdapter();
        // A tap on a grid cell is forwarded as ClickTarget.StickerTemplate, with null as the third
        // argument.
        stickerAdapter.setListener(new CameraStickerAdapter.StickerTemplateListener() {
            @Override
            public void onTemplateClick(VidTemplate vidTemplate) {
                if (getListener() != null) {
                    getListener().onTargetClick(ICameraPreviewView.ClickTarget.StickerTemplate, vidTemplate, null);
                }
            }

        });
        stickerRecyclerView.setLayoutManager(gridLayoutManager);
        stickerRecyclerView.setAdapter(stickerAdapter);
        stickerRecyclerView.addOnScrollListener(new ExposureScrollListener(gridLayoutManager
                , new ExposureScrollListener.OnExposureListener() {
            @Override
            public void onItemExposed(int position) {
                List<VidTemplate> list = getStickerAdapter().getTemplates();
                // Skips positions that fall outside the adapter's current list, such as a stale
                // index after the list has shrunk.
                if (0 <= position && position < list.size()) {
                    VidTemplate vidTemplate = list.get(position);
                    CameraRecordHelper.getInstance().reportStickerShow(vidTemplate);
                    // Sends the exposure to MaterialStatisticsManager, along with the video pid,
                    // music name and material step read from the listener.
                    MaterialStatisticsManager.getInstance().reportExposure(vidTemplate.getTtidLong(),
                            MaterialStatisticsManager.Type.facial_sticker,
                            MaterialStatisticsManager.MusicSubtype.none,
                            MaterialStatisticsManager.From.camera,
                            getListener().getMaterial().getVideoPid(),
                            getListener().getMusicName(),
                            getListener().getMaterial().getMaterialStep());
                }
            }
        }));

        spacesItemDecoration = new SpacesItemDecoration(stickerRecyclerView.getContext());
        stickerRecyclerView.addItemDecoration(spacesItemDecoration);

        // Neither icon changes the panel itself. The listener decides what happens, for example by
        // calling setViewState(Close).
        noneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onTargetSelected(ICameraPreviewView.ClickTarget.StickerClear);
                }
            }
        });
        stickerCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onTargetSelected(ICameraPreviewView.ClickTarget.StickerClose);
                }
            }
        });
    }

    @Override
    public void setStickerIcon(VidTemplate template) {
        // Falls back to the default drawable when the template is null or its icon is empty.
        // Otherwise the icon is loaded with GlideUtils.
        if (null == template || TextUtils.isEmpty(template.getIcon()))
            faceStickerIcon.setImageResource(R.drawable.lorlavia_camera_sticker_magic_n);
        else
            GlideUtils.loadWithDefaults(faceStickerIcon, template.getIcon());

    }

    /**
     * Each call replaces the previous class adapter with a new one built from the same context,
     * presenter and listener, so bindViews must already have run.
     */
    @Override
    public void setStickerData(TemplatePackageList templatePackageList) {
        classAdapter = new CameraStickerClassAdapter(context, presenter, listener);
        classAdapter.setPackageGroups(templatePackageList.getTemplateGroupListBeanList());
        // Keeps every package page alive off-screen; with 6 groups the limit is 6, so switching
        // tabs never recreates a page.
        stickerViewPager.setOffscreenPageLimit(templatePackageList.getTemplateGroupListBeanList().size());
        stickerViewPager.setAdapter(classAdapter);

        // Wired only after setAdapter, so the strip reads the pager's pages once they exist.
        tabStrip.setViewPager(stickerViewPager);

        stickerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Selects again the page the pager has just selected, with smooth scrolling.
                getViewPager().setCurrentItem(position,true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
    }

    @Override
    public void setStickerData(List<VidTemplate> datas) {

    }

    @Override
    public void showNoNetworkState() {
        // Reuses the loading overlay: the spinner is hidden and the no-network icon and its
        // message are shown in its place.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingIcon.setVisibility(View.GONE);
        noNetworkIcon.setVisibility(View.VISIBLE);
        stickerTipsText.setText(R.string.str_no_network_tips);
    }


    @Override
    public void setCreatorName(boolean show, String creatorName) {
        // The label is hidden when show is false or the name is null or empty. A name of "abc"
        // displays as "Creator : @abc".
        if (!show || TextUtils.isEmpty(creatorName)) {
            creatorText.setVisibility(View.GONE);
        } else {
            creatorText.setVisibility(View.VISIBLE);
            creatorText.setText("Creator : @" + creatorName);
        }
    }

    @Override
    public void showTips(String tips) {
        tipsText.setVisibility(View.VISIBLE);
        tipsText.setText(tips);
    }

    @Override
    public void hideTips() {
        tipsText.setVisibility(View.GONE);
    }

    @Override
    public void setLoading(boolean loading) {
        // While loading, the grid is dimmed to 30% opacity and the loading icon plays
        // R.anim.downloading. Passing false restores full opacity, hides the overlay, and
        // clearAnimation stops the spin.
        if (loading) {
            stickerRecyclerView.setAlpha(0.3f);
            loadingLayout.setVisibility(View.VISIBLE);
            Animation rotateAnimation = AnimationUtils.loadAnimation(loadingIcon.getContext(), R.anim.downloading);
            loadingIcon.startAnimation(rotateAnimation);
        } else {
            stickerRecyclerView.setAlpha(1f);
            loadingLayout.setVisibility(View.GONE);
            loadingIcon.clearAnimation();
        }
    }

    @Override
    public ViewState getViewState() {
        return viewState;
    }

    /**
     * Stores the old state before the new one. Only Close to Show_Sticker shows the panel, and
     * only Show_Sticker to Close hides it. Any other pair, such as Show_Sticker twice in a row,
     * only updates the two fields, so a second show never replays the slide.
     */
    @Override
    public void setViewState(ViewState vs) {
        previousViewState = viewState;
        viewState = vs;

        switch (previousViewState) {
            case Close:
                switch (viewState) {
                    case Show_Sticker:
                        showStickerPanel();
                        break;
                }
                break;
            case Show_Sticker:
                switch (viewState) {
                    case Close:
                        hideStickerPanel();
                        break;
                }
                break;

        }
    }

    /**
     * Slides the panel down by its own height over 300 ms. There is no fill-after, so setting GONE
     * when the animation ends is what stops it snapping back into place.
     */
    public final void hideStickerPanel() {
        TranslateAnimation transAnim = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1f);

        transAnim.setDuration(300);
        transAnim.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                getStickerLayout().setVisibility(View.GONE);
            }

        });
        stickerLayout.startAnimation(transAnim);
    }

    public final void showStickerPanel() {
        // Made visible first, because an animation started on a GONE view is not drawn.
        stickerLayout.setVisibility(View.VISIBLE);

        // Starts one full panel height below its resting place and slides up to it in 300 ms.
        TranslateAnimation transAnim = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);

        transAnim.setDuration(300);
        transAnim.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // Releases the class adapter's views once, after the first completed slide-in that
                // finds an adapter.
                if (null != getClassAdapter() && !isClassAdapterShown()) {
                    getClassAdapter().releaseViews();
                    setClassAdapterShown(true);
                }
            }

        });
        stickerLayout.startAnimation(transAnim);
    }

    /**
     * Private accessors that the anonymous listeners above use to reach the fields.
     */
    private ICameraPreviewView.PreviewListener getListener() {
        return listener;
    }

    private CameraStickerAdapter getStickerAdapter() {
        return stickerAdapter;
    }

    private ViewPager getViewPager() {
        return stickerViewPager;
    }

    private ImageView getStickerIconView() {
        return faceStickerIcon;
    }

    private RelativeLayout getStickerLayout() {
        return stickerLayout;
    }

    private CameraStickerClassAdapter getClassAdapter() {
        return classAdapter;
    }

    private boolean isClassAdapterShown() {
        return classAdapterShown;
    }

    /**
     * Returns the value it was given, not the previous one.
     */
    private boolean setClassAdapterShown(boolean classAdapterShown) {
        this.classAdapterShown = classAdapterShown;
        return classAdapterShown;
    }


    /**
     * Sets per-cell spacing for the five-column grid. The first column gets innerSideGap on its
     * left, the last column gets innerSideGap on its right, and all other sides get sideGap. Each
     * cell gets verticalGap above and below, except that the first row gets topEdge on top and the
     * row numbered lastRowIndex gets topEdge + bottomExtra underneath.
     */
    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        public int verticalGap;    //竖向item之间的上下间隔
        public int innerSideGap;   //首列左侧与末列右侧的间隔
        public int sideGap;        //其余各侧的左右间隔
        public int topEdge;        //到顶部的高度
        public int bottomExtra;
        /**
         * At the default of 100, only row 100 (positions 500–504) would get the enlarged bottom
         * gap.
         */
        public int lastRowIndex = 100;         //最后一行的行索引

        /**
         * Each dp size is converted to pixels for this context, and the int casts drop any
         * fraction.
         */
        public SpacesItemDecoration(Context context) {
            this.topEdge = DensityUtils.dpToPx(context, 15);
            verticalGap = (int) DensityUtils.dpToPxFloat(context, 7.5f);
            innerSideGap = (int) DensityUtils.dpToPxFloat(context, 13);
            sideGap = (int) DensityUtils.dpToPxFloat(context, 10.5f);
            bottomExtra = (int) DensityUtils.dpToPxFloat(context, 50f);
        }

        public void setItemCount(int itemCount) {
            // Integer division by the column count. For example, 12 items give 11 / 5 = 2, so
            // positions 10 and 11 form the last row. 0 items give -1 / 5 = 0 in Java.
            lastRowIndex = (itemCount - 1) / 5;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // getChildAdapterPosition returns -1 for a view with no adapter position. In Java -1 %
            // 5 is -1, so such a view gets sideGap on both sides.
            if (parent.getChildAdapterPosition(view) % 5 == 0) {
                outRect.left = innerSideGap;
                outRect.right = sideGap;
            } else if (parent.getChildAdapterPosition(view) % 5 == 4) {
                outRect.left = sideGap;
                outRect.right = innerSideGap;
            } else {
                outRect.left = sideGap;
                outRect.right = sideGap;
            }

            outRect.top = verticalGap;
            outRect.bottom = verticalGap;

            // Because this is an else-if, a single-row grid (lastRowIndex 0) gets topEdge on top
            // but never the extra bottom space.
            if (parent.getChildAdapterPosition(view) / 5 == 0) {
                outRect.top = topEdge;
            } else if (parent.getChildAdapterPosition(view) / 5 == lastRowIndex) {
                outRect.bottom = topEdge + bottomExtra;
            }
        }
    }
}
