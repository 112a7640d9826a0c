/*
 * Shows one sticker package as a five-column grid inside a RelativeLayout that inflates its own
 * layout. Every constructor runs initView, which wires the adapter, spacing decoration and
 * exposure reporting, and then creates a StickerPresenter targeting this view. The host sets the
 * listener, presenter and package info, then calls loadPackage, which hands packageInfo to the
 * StickerPresenter. setStickerData(List) fills the grid and tells the decoration the item count,
 * so the last row gets its extra bottom space.
 */
package com.selterel.garvotia.module.tool.camera.record2.ui.impl;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privatra.vivashow.library.commonutils.DensityUtils;
import com.dordeno.vivashow.materialstatistics.MaterialStatisticsManager;
import com.dordeno.vivashow.template.TemplatePackageList;
import com.dordeno.vivashow.wiget.ExposureScrollListener;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.garvotia.module.tool.camera.R;
import com.selterel.garvotia.module.tool.camera.record2.helper.CameraRecordHelper;
import com.selterel.garvotia.module.tool.camera.record2.other.CustomGridLayoutManager;
import com.selterel.garvotia.module.tool.camera.record2.present.PreviewPresenter;
import com.selterel.garvotia.module.tool.camera.record2.present.StickerPresenter;
import com.selterel.garvotia.module.tool.camera.record2.ui.CameraStickerAdapter;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraStickerTool;

import java.util.List;

public class CameraStickerPackageItemView extends RelativeLayout implements ICameraStickerTool {
    public static final String TAG = CameraStickerPackageItemView.class.getName();
    public Context context;
    public View loadingLayout;
    public TextView tipsText;
    public RecyclerView stickerRecyclerView;
    public ImageView loadingIcon;
    public CustomGridLayoutManager gridLayoutManager;
    public CameraStickerAdapter stickerAdapter;
    public ICameraPreviewView.PreviewListener listener;
    /**
     * Must be set through setStickerPackageInfo before loadPackage, which passes it on unchanged.
     */
    public TemplatePackageList.TemplateGroupListBean packageInfo;
    public SpacesItemDecoration spacesItemDecoration;
    public PreviewPresenter presenter;
    /**
     * Created at the end of initView, so it exists from construction and setPresenter can always
     * reach it.
     */
    public StickerPresenter stickerPresenter;

    @Override
    public void setTemplateIcon(VidTemplate vidTemplate) {

    }

    @Override
    public void setSelect(VidTemplate template) {
        // Selection is delegated to the grid adapter; this view keeps no selection of its own.
        this.stickerAdapter.setSelectedTemplate(template);
    }
    /**
     * All three constructors go through initView, so each instance inflates and wires its views
     * exactly once.
     */
    public CameraStickerPackageItemView(Context context) {
        super(context);
        initView(context);
    }

    public CameraStickerPackageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CameraStickerPackageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public final void initView(Context context) {
        this.context = context;

        // Inflating with this as the root attaches the layout's children to this view, which the
        // findViewById calls below rely on.
        LayoutInflater.from(getContext()).inflate(R.layout.vid_camera_sticker_fragment, this);

        loadingLayout = findViewById(R.id.rl_sticker_loading);
        tipsText = findViewById(R.id.tv_sticker_tips);
        stickerRecyclerView = findViewById(R.id.rv_sticker);
        loadingIcon = findViewById(R.id.iv_sticker_loading);

        // Five columns, matching the % 5 and / 5 arithmetic in SpacesItemDecoration.
        gridLayoutManager = new CustomGridLayoutManager(this.context, 5, GridLayoutManager.VERTICAL, false);
        stickerAdapter = new CameraStickerAdapter();
        stickerAdapter.setListener(new CameraStickerAdapter.StickerTemplateListener() {
            @Override
            public void onTemplateClick(VidTemplate vidTemplate) {
                // Taps are dropped until setListener has supplied a listener.
                if (getListener() != null) {
                    getListener().onTargetClick(ICameraPreviewView.ClickTarget.StickerTemplate, vidTemplate, null);
                }
            }
        });
        stickerRecyclerView.setLayoutManager(gridLayoutManager);
        stickerRecyclerView.setAdapter(stickerAdapter);
        spacesItemDecoration = new SpacesItemDecoration(stickerRecyclerView.getContext());
        stickerRecyclerView.addItemDecoration(spacesItemDecoration);
        stickerRecyclerView.addOnScrollListener(new ExposureScrollListener(gridLayoutManager
                , new ExposureScrollListener.OnExposureListener() {
            @Override
            public void onItemExposed(int position) {
                List<VidTemplate> list = getStickerAdapter().getTemplates();
                // Ignores positions outside the adapter's current list.
                if (0 <= position && position < list.size()) {
                    VidTemplate vidTemplate = list.get(position);
                    CameraRecordHelper.getInstance().reportStickerShow(vidTemplate);
                    // Reads the video pid, music name and material step from the listener that
                    // setListener supplied.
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

        // Created only after every view is bound, since it receives this view as its target.
        stickerPresenter = new StickerPresenter(this.context, this);
    }

    @Override
    public void setLoading(boolean loading) {
        // Dims the grid to 30% opacity and spins the loading icon while loading; false restores
        // the grid and stops the spin.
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
        return null;
    }

    @Override
    public void setViewState(ViewState vs) {
    }

    private ICameraPreviewView.PreviewListener getListener() {
        return listener;
    }

    private CameraStickerAdapter getStickerAdapter() {
        return stickerAdapter;
    }

    public void setStickerPackageInfo(TemplatePackageList.TemplateGroupListBean packageInfo) {
        this.packageInfo = packageInfo;
    }

    /**
     * Hands the stored packageInfo to the StickerPresenter, so setStickerPackageInfo has to come
     * first.
     */
    public void loadPackage() {
        stickerPresenter.loadTemplateGroup(packageInfo);
    }

    /**
     * Does the same as updateTemplate: both ask the adapter to refresh that template's cell.
     */
    public void showTemplate(VidTemplate template) {
        this.stickerAdapter.refreshTemplate(template);
    }

    @Override
    public void updateTemplate(VidTemplate template) {
        this.stickerAdapter.refreshTemplate(template);
    }

    @Override
    public void setStickerIcon(VidTemplate template) {

    }

    public void setListener(ICameraPreviewView.PreviewListener listener) {
        this.listener = listener;
    }

    /**
     * Also binds the StickerPresenter to the preview presenter, so the host should call this
     * before loadPackage.
     */
    public void setPresenter(PreviewPresenter previewPresenter) {
        this.presenter = previewPresenter;
        stickerPresenter.bindHost(previewPresenter);
    }

    @Override
    public void setStickerData(TemplatePackageList stickerData) {

    }

    @Override
    public void setStickerData(List<VidTemplate> datas) {
        // The count is set before the data, so the decoration already knows the last row when the
        // adapter lays out. For example, 7 items give lastRowIndex 1, so positions 5 and 6 get the
        // enlarged bottom gap.
        spacesItemDecoration.setItemCount(datas.size());
        stickerAdapter.setTemplates(datas);
    }

    @Override
    public void showNoNetworkState() {

    }

    @Override
    public void setCreatorName(boolean show, String creatorName) {
    }

    @Override
    public void showTips(String tips) {
    }

    @Override
    public void hideTips() {
    }

    /**
     * Uses the same spacing rules as CameraPreviewStickerView.SpacesItemDecoration: inner gaps on
     * the outer columns, topEdge on the first row, and topEdge + bottomExtra under the row at
     * lastRowIndex.
     */
    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        public int verticalGap;    //竖向item之间的上下间隔
        public int innerSideGap;   //首列左侧与末列右侧的间隔
        public int sideGap;        //其余各侧的左右间隔
        public int topEdge;        //到顶部的高度
        public int bottomExtra;
        /**
         * Stays at 100 until setStickerData calls setItemCount.
         */
        public int lastRowIndex = 100;         //最后一行的行索引

        public SpacesItemDecoration(Context context) {
            this.topEdge = DensityUtils.dpToPx(context, 15);
            verticalGap = (int) DensityUtils.dpToPxFloat(context, 7.5f);
            innerSideGap = (int) DensityUtils.dpToPxFloat(context, 13);
            sideGap = (int) DensityUtils.dpToPxFloat(context, 10.5f);
            bottomExtra = (int) DensityUtils.dpToPxFloat(context, 50f);
        }

        public void setItemCount(int itemCount) {
            // For example, 5 items give 4 / 5 = 0, so the only row counts as both first and last.
            lastRowIndex = (itemCount - 1) / 5;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // A view whose adapter position is -1 falls through to the last branch, since -1 % 5
            // is -1 in Java.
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

            // The first-row branch wins, so a single-row grid never gets the bottom extra.
            if (parent.getChildAdapterPosition(view) / 5 == 0) {
                outRect.top = topEdge;
            } else if (parent.getChildAdapterPosition(view) / 5 == lastRowIndex) {
                outRect.bottom = topEdge + bottomExtra;
            }
        }
    }

}
