/*
 * Hosts the camera recording screen: the fragment creates a presenter when attached, builds the
 * preview view in onCreateView, and forwards lifecycle and activity-result callbacks to that
 * presenter. The nested CameraPreviewView inflates the camera layout and turns taps and
 * record-button events into ClickTarget calls on the presenter's PreviewListener. It also creates,
 * on first request, sub-interfaces for the top buttons, the filter strip, layout toggles, the
 * bottom panel and record dialogs, which share its view fields and state flags. onAttach must run
 * before onCreateView because the presenter that onCreateView binds to is created there.
 */
package com.selterel.garvotia.module.tool.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dynamicload.framework.util.ContextHolder;
import com.dordeno.vivashow.dialog.DialogController;
import com.dordeno.vivashow.dialog.VidAlertDialog;
import com.dordeno.vivashow.eventbus.EventBusHelper;
import com.dordeno.vivashow.eventbus_editor.OnUploadEvent;
import com.dordeno.vivashow.materialstatistics.MaterialStatisticsManager;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.wiget.ExposureScrollListener;
import com.lorlavia.mobile.tools.service.IModuleToolsService;
import com.lorlavia.mobile.tools.service.camera.bean.RecordClip;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tools.BackInterceptFragment;
import com.selterel.mobile.log.AppLogger;
import com.selterel.moblle.camera.bean.RecordInfo;
import com.selterel.garvotia.module.tool.camera.record2.helper.CameraRecordHelper;
import com.selterel.garvotia.module.tool.camera.record2.other.CustomGridLayoutManager;
import com.selterel.garvotia.module.tool.camera.record2.present.PreviewPresenter;
import com.selterel.garvotia.module.tool.camera.record2.present.impl.CameraPresentImpl;
import com.selterel.garvotia.module.tool.camera.record2.ui.CameraFilterAdapter;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewBeauty;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewBottomOtherButtons;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewCountdown;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewFilterTool;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewLayout;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewMusic;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewPanel;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewRecordControl;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewStickerTool;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewTopThree;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;
import com.selterel.garvotia.module.tool.camera.record2.ui.impl.BottomOtherButtonsView;
import com.selterel.garvotia.module.tool.camera.record2.ui.impl.CameraBeautyView;
import com.selterel.garvotia.module.tool.camera.record2.ui.impl.CameraPreviewStickerView;
import com.selterel.garvotia.module.tool.camera.record2.ui.impl.CountdownPanelView;
import com.selterel.garvotia.module.tool.camera.record2.ui.impl.MusicTrimPanelView;
import com.selterel.garvotia.module.tool.camera.record2.view.CameraTouchView;
import com.selterel.garvotia.module.tool.camera.record2.view.RecordButton;
import com.selterel.garvotia.module.tool.camera.record2.view.RecordProgressView;
import com.selterel.garvotia.module.tool.camera.record2.view.RecordTimeTextView;
import com.selterel.garvotia.module.tool.camera.record2.view.RollingTextView;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Back presses are claimed through BackInterceptFragment, and the editor event bus is listened to
 * for the attach-to-detach span. Subclasses must implement cameraView, but the view handed to the
 * framework is the one built by CameraPreviewView in onCreateView.
 */
public abstract class CameraRecordBaseFragment extends Fragment implements BackInterceptFragment {

    /**
     * Set from getActivity in onAttach and set back to null in onDestroy, so it is only meaningful
     * between those two callbacks.
     */
    public FragmentActivity activity;

    /**
     * A new CameraPresentImpl is assigned on every attach; all lifecycle forwarding below reads it
     * without a null check except the event handler and onClickBack.
     */
    public PreviewPresenter present;
    /**
     * Captured in onAttach and passed to CameraPreviewView as its appContext, where it inflates
     * adapters and the sub-panels.
     */
    private Context mContext;

    /**
     * Built in onCreateView and handed to the presenter with bindPreviewView, so presenter and
     * view hold references to each other.
     */
    public ICameraPreviewView iCameraPreviewView;

    /**
     * Delivered on the main thread because of ThreadMode.MAIN; any OnUploadEvent posted to the
     * editor bus while this fragment is registered (from onAttach to onDetach) releases the
     * presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusUpload(OnUploadEvent event) {
        if (present != null) {
            present.release();
        }
    }

    /**
     * Abstract hook every concrete subclass must provide; onCreateView in this class does not call
     * it.
     */
    public abstract View cameraView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes and data go on to the presenter unchanged, after the Fragment base class
        // has seen them.
        present.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view gets the presenter's preview listener so every button tap lands in the
        // presenter; the view is constructed first because bindPreviewView needs the finished
        // instance.
        this.iCameraPreviewView = new CameraPreviewView(this, mContext, inflater, this.present, this.present.getPreviewListener());
        this.present.bindPreviewView(this.iCameraPreviewView);
        // The inflated camera layout, not anything from cameraView, becomes the fragment's root
        // view.
        View rootView = iCameraPreviewView.getContentView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The presenter is told after the framework's own teardown, then the activity reference is
        // dropped.
        present.onDestroy();

        activity = null;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pause and resume are passed straight through so the presenter can stop and restart
        // whatever it drives with the fragment's visibility.
        present.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        present.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // getActivity is read only after super.onAttach, once the fragment is attached to its
        // host.
        activity = getActivity();
        present = new CameraPresentImpl();
        // init receives the fragment itself, giving the presenter access to its activity and
        // fragment manager.
        present.init(CameraRecordBaseFragment.this);
        mContext = context;
        // Registration happens last, after present is assigned, so an upload event can never find
        // the field unset from this attach; onDetach unregisters before calling super.
        EventBusHelper.getEditorBus().register(this);
    }

    @Override
    public void onDetach() {
        EventBusHelper.getEditorBus().unregister(this);
        super.onDetach();
    }

    @Override
    public boolean onClickBack() {
        // Returns true when the Back target was forwarded, telling the caller the press is
        // consumed; with no presenter or no listener it returns false so the host handles back
        // normally.
        if (present != null && present.getPreviewListener() != null) {
            present.getPreviewListener().onTargetSelected(ICameraPreviewView.ClickTarget.Back);
            return true;
        }
        return false;
    }

    /**
     * Owns every view of the inflated camera layout and exposes them through the
     * ICameraPreviewView sub-interfaces; most sub-interfaces are anonymous classes created on
     * first request and cached in a field, while music, sticker, countdown, bottom-button and
     * beauty panels are built eagerly in the constructor.
     */
    public static class CameraPreviewView implements ICameraPreviewView, View.OnClickListener {

        public Context appContext;

        public CameraRecordBaseFragment fragment;

        /**
         * Root of the inflated layout; all findViewById lookups and all sub-panel bindViews calls
         * use it.
         */
        public View contentView;
        public ViewGroup rootLayout;
        public RelativeLayout bottomLayout;
        // top three item
        public LinearLayout swapCameraButton;
        public LinearLayout filterButton;
        public LinearLayout backButton;
        public LinearLayout countdownButton;
        public LinearLayout speedButton;
        /**
         * Gets a click listener and maps to ClickTarget.Test, but is not part of the show/hide
         * group in the top-three view.
         */
        public LinearLayout testButton;
        public LinearLayout beautyButton;
        // large record button
        public RecordButton recordButton;
        // progress of record
        public RecordProgressView recordProgress;
        // duration of video
        public RecordTimeTextView recordTimeText;

        // filter
        public RelativeLayout filterLayout;
        public RecyclerView filterList;
        public ImageView filterCloseButton;
        public RollingTextView filterRollingText;
        public CustomGridLayoutManager filterLayoutManager;
        public CameraFilterAdapter filterAdapter;

        /**
         * Receives every ClickTarget produced here; onClick ignores taps while it is null.
         */
        public PreviewListener listener;

        public CameraTouchView touchView;
        public PreviewPresenter presenter;

        //top three
        public ICameraPreviewTopThree topThreeView;
        /**
         * Current and previous states of the top button group; both start at Show, matching the
         * buttons' visible state after inflation.
         */
        public ICameraPreviewTopThree.ViewState topThreeState = ICameraPreviewTopThree.ViewState.Show;
        public ICameraPreviewTopThree.ViewState previousTopThreeState = ICameraPreviewTopThree.ViewState.Show;

        @Override
        public ICameraPreviewTopThree getTopThreeView() {
            // Created once and cached, so every caller shares one instance and the two state
            // fields.
            if (this.topThreeView != null) return this.topThreeView;
            topThreeView = new ICameraPreviewTopThree() {
                @Override
                public void setViewState(ViewState state) {
                    // Only Gone to Show and Show to Gone change visibility; asking for the state
                    // already held, or any other pair of values, just records the state and
                    // touches no view.
                    previousTopThreeState = topThreeState;
                    topThreeState = state;
                    switch (previousTopThreeState) {
                        case Gone:
                            switch (topThreeState) {
                                case Show:
                                    // 显示
                                    filterButton.setVisibility(View.VISIBLE);
                                    swapCameraButton.setVisibility(View.VISIBLE);
                                    backButton.setVisibility(View.VISIBLE);
                                    countdownButton.setVisibility(View.VISIBLE);
                                    speedButton.setVisibility(View.VISIBLE);
                                    beautyButton.setVisibility(View.VISIBLE);
                                    break;
                            }
                            break;
                        case Show:
                            switch (topThreeState) {
                                case Gone:
                                    // 隐藏
                                    swapCameraButton.setVisibility(View.GONE);
                                    filterButton.setVisibility(View.GONE);
                                    backButton.setVisibility(View.GONE);
                                    countdownButton.setVisibility(View.GONE);
                                    speedButton.setVisibility(View.GONE);
                                    beautyButton.setVisibility(View.GONE);
                                    break;
                            }
                            break;
                    }
                }

                @Override
                public ViewState getState() {
                    return topThreeState;
                }
            };
            return this.topThreeView;
        }

        /**
         * Filter strip state, starting Gone; it is separate from filterVisible, which only the
         * alpha panel reads and writes.
         */
        public ICameraPreviewFilterTool.ViewState previousFilterState = ICameraPreviewFilterTool.ViewState.Gone;
        public ICameraPreviewFilterTool.ViewState filterState = ICameraPreviewFilterTool.ViewState.Gone;
        /**
         * Starts true because bottomLayout is visible after inflation; getPanelView compares
         * requests against it to decide whether to animate.
         */
        public boolean filterVisible = true;

        public ICameraPreviewFilterTool filterTool;

        @Override
        public ICameraPreviewFilterTool getFilterTool() {
            // Cached like the other lazily built interfaces, so the template lists stored inside
            // it persist between calls.
            if (filterTool != null) return filterTool;
            filterTool = new ICameraPreviewFilterTool() {
                // Set only by updateFilterData; setFilterData does not store its arguments, so
                // selectFilter needs updateFilterData to have run first to have allTemplates to
                // search.
                public List<VidTemplate> visibleTemplates, allTemplates;

                @Override
                public void setFilterAlpha(float progress) {
                    filterRollingText.setProgress(progress);
                }

                @Override
                public void setFilterData(List<VidTemplate> visibleTemplates, List<VidTemplate> allTemplates) {
                    // The touch view can swipe across all templates, not just the visible ones;
                    // with five templates the index range is 0 to 4, and an empty list gives -1.
                    touchView.setMaxIndex(allTemplates.size() - 1);
                    List<String> texts = new LinkedList<>();
                    for (int index = 0; index < visibleTemplates.size(); index++) {
                        texts.add(visibleTemplates.get(index).getTitle());
                    }
                    // The rolling text holds titles of visible templates only, in list order,
                    // while the swipe index range covers the full list.
                    filterRollingText.setData(texts);
                }

                @Override
                public void applyFilterAt(float progress, int indexA, int indexB) {
                    filterRollingText.setProgress2(progress, indexA, indexB);
                }

                @Override
                public void selectFilter(VidTemplate template) {
                    // indexOf gives -1 when the template is not in allTemplates, and that value is
                    // passed to setIndex as is.
                    touchView.setIndex(allTemplates.indexOf(template));
                }

                @Override
                public void applyFilter(VidTemplate template) {
                    // Marks the selected item in the strip; setFilterIcon below only redraws one
                    // item without changing selection.
                    filterAdapter.setSelectedTemplate(template);
                }

                @Override
                public void setFilterIcon(VidTemplate template) {
                    filterAdapter.refreshItem(template);
                }

                @Override
                public void updateFilterData(List<VidTemplate> templates, List<VidTemplate> allTemplates) {
                    // Stores both lists for selectFilter, then refreshes the adapter, swipe range
                    // and rolling titles exactly as setFilterData does.
                    this.visibleTemplates = templates;
                    this.allTemplates = allTemplates;
                    filterAdapter.setTemplates(templates);

                    touchView.setMaxIndex(allTemplates.size() - 1);
                    List<String> texts = new LinkedList<>();
                    for (int index = 0; index < templates.size(); index++) {
                        texts.add(templates.get(index).getTitle());
                    }
                    filterRollingText.setData(texts);
                }

                @Override
                public ViewState getViewState() {
                    return filterState;
                }

                @Override
                public void setTouchMode(CameraTouchView.Mode mode) {
                    touchView.setMode(mode);
                }

                @Override
                public void setViewState(ViewState state) {
                    previousFilterState = filterState;
                    filterState = state;
                    // Animation runs only on a real change; a Show request while already showing,
                    // or Gone while gone, does nothing, which avoids restarting the slide.
                    switch (previousFilterState) {
                        case Show:
                            switch (state) {
                                case Gone:
                                    hideFilterLayout();
                                    break;
                            }
                            break;
                        case Gone:
                            switch (state) {
                                case Show:
                                    showFilterLayout();
                                    break;
                            }
                            break;
                    }
                }

                public final void showFilterLayout() {
                    filterLayout.setVisibility(View.VISIBLE);
                    // Slides from one own-height below its place (Y delta 1) up to its layout
                    // position; visibility is set first so the animation is drawn.
                    TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                            Animation.RELATIVE_TO_SELF, 0f);
                    mHiddenAction.setDuration(300);
                    filterLayout.startAnimation(mHiddenAction);
                }


                public final void hideFilterLayout() {
                    // Slides from its place down by one own height; GONE is applied only when the
                    // 300 ms animation ends so the strip stays visible while moving.
                    TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 1f);
                    mHiddenAction.setDuration(300);
                    mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            filterLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    filterLayout.startAnimation(mHiddenAction);
                }
            };

            return filterTool;
        }

        @SuppressLint("ClickableViewAccessibility")
        public CameraPreviewView(CameraRecordBaseFragment fragment, Context appContext, LayoutInflater inflater, final PreviewPresenter presenter, PreviewListener listener) {
            this.listener = listener;
            this.appContext = appContext;
            this.fragment = fragment;
            this.presenter = presenter;
            //类初始化时，需要定义contentView
            contentView = inflater.inflate(R.layout.vivashow_camera_view, null);
            // Cast to RelativeLayout, so the cameraview element in the layout must be one.
            rootLayout = (RelativeLayout) contentView.findViewById(R.id.cameraview);
            // backButton
            backButton = contentView.findViewById(R.id.ll_back);
            // swap button
            swapCameraButton = contentView.findViewById(R.id.ll_swap_camera);

            // countdown button
            countdownButton = contentView.findViewById(R.id.ll_countdown);
            // Countdown, test and beauty buttons get this class as listener here, the other
            // buttons in setupListeners; all are told apart by identity in onClick.
            countdownButton.setOnClickListener(this);
            // 测试
            testButton = contentView.findViewById(R.id.ll_test);
            testButton.setOnClickListener(this);
            // beauty button
            beautyButton = contentView.findViewById(R.id.ll_beauty);
            beautyButton.setOnClickListener(this);
            bottomLayout = contentView.findViewById(R.id.rl_camera_bottom);
            // record control button
            recordButton = contentView.findViewById(R.id.rb);
            // progress of recording
            recordProgress = contentView.findViewById(R.id.rpv);
            // getRecordLimit is read as a pair: element 1 sets the progress bar's total
            // milliseconds and element 0 its minimum.
            recordProgress.setTotalMs(ModuleServiceMgr.getService(IModuleToolsService.class).getRecordLimit()[1]);
            recordProgress.setMinMs(ModuleServiceMgr.getService(IModuleToolsService.class).getRecordLimit()[0]);
            // duration text of video(10.0)
            recordTimeText = contentView.findViewById(R.id.rttv);

            filterButton = contentView.findViewById(R.id.ll_filter);
            filterLayout = contentView.findViewById(R.id.rl_filter);
            filterList = contentView.findViewById(R.id.rv_filter);
            filterCloseButton = contentView.findViewById(R.id.iv_filter_close);
            filterRollingText = contentView.findViewById(R.id.rtv);
            filterLayoutManager = new CustomGridLayoutManager(appContext, 1, LinearLayout.HORIZONTAL, false);
            // Choosing a strip item reports ClickTarget.FilterTemplate with the template, with
            // null as the last argument; the null check covers a listener that was never supplied.
            filterAdapter = new CameraFilterAdapter(appContext, new CameraFilterAdapter.OnFilterSelectListener() {
                @Override
                public void onFilterSelected(VidTemplate template) {
                    if (CameraPreviewView.this.listener != null) {
                        CameraPreviewView.this.listener.onTargetClick(ClickTarget.FilterTemplate, template, null);
                    }
                }
            });
            // Each item that scrolls into view is reported to two statistics sinks; the bounds
            // check skips positions outside the adapter's current data, such as after the list
            // shrinks.
            filterList.addOnScrollListener(new ExposureScrollListener(filterLayoutManager, new ExposureScrollListener.OnExposureListener() {
                @Override
                public void onItemExposed(int position) {
                    List<VidTemplate> templates = filterAdapter.getData();
                    if (position >= 0 && position < templates.size()) {
                        VidTemplate item = templates.get(position);
                        CameraRecordHelper.getInstance().reportFilterShow(item);
                        // The exposure record also carries the material's video id, the current
                        // music name and the material step, all read from the listener at the
                        // moment of exposure.
                        MaterialStatisticsManager.getInstance().reportExposure(item.getTtidLong(), MaterialStatisticsManager.Type.camera_filter, MaterialStatisticsManager.MusicSubtype.none, MaterialStatisticsManager.From.camera, listener.getMaterial().getVideoPid(),
                                listener.getMusicName(), listener.getMaterial().getMaterialStep());
                    }
                }
            }));
            filterList.setLayoutManager(filterLayoutManager);
            filterList.setAdapter(filterAdapter);

            touchView = contentView.findViewById(R.id.ctv);
            speedButton = contentView.findViewById(R.id.ll_speed);

            // consume all touches on the preview area
            rootLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            // Must run after all lookups above, since it attaches listeners to fields that are
            // null until then.
            setupListeners();

            // Each sub-panel binds against the same contentView and gets the listener, so their
            // events flow to the presenter the same way as the buttons here.
            this.musicPanel = new MusicTrimPanelView();
            this.musicPanel.bindViews(this.contentView, this.appContext, listener);

            this.stickerView = new CameraPreviewStickerView();
            // The sticker view is the only panel that also gets the presenter.
            this.stickerView.bindViews(this.contentView, this.appContext, presenter, listener);

            this.countdownView = new CountdownPanelView();
            this.countdownView.bindViews(this.contentView, this.appContext, this.listener);

            this.otherButtonsView = new BottomOtherButtonsView();
            this.otherButtonsView.bindViews(this.contentView, this.appContext, this.listener);

            this.beautyView = new CameraBeautyView();
            this.beautyView.bindViews(this.contentView, this.appContext, this.listener);

        }

        /**
         * Swap, filter, filter-close and back buttons route to onClick; the speed button has its
         * own listener that sends ClickTarget.SpeedIcon.
         */
        public final void setupListeners() {
            this.swapCameraButton.setOnClickListener(this);
            this.filterButton.setOnClickListener(this);
            filterCloseButton.setOnClickListener(this);
            backButton.setOnClickListener(this);

            // Record button events map one to one: onRecordStop passes its flag to
            // onStickerToggle, and onStart calls onComplete.
            recordButton.setListener(new RecordButton.RecordListener() {
                @Override
                public void onRecordStop(boolean isRecording) {
                    listener.onStickerToggle(isRecording);
                }

                @Override
                public void onStart() {
                    listener.onComplete();
                }
            });
            // The touch listener comes from the preview listener, so swipes and taps on the
            // preview reach the presenter directly.
            touchView.setListener(listener.getTouchListener());
            speedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTargetSelected(ClickTarget.SpeedIcon);
                }
            });
        }

        @Override
        public View getContentView() {
            return this.contentView;
        }

        @Override
        public ViewGroup getRootLayout() {
            return this.rootLayout;
        }

        @Override
        public View getToolPanel() {
            return this.bottomLayout;
        }

        @Override
        public RecordButton getRecordButton() {
            return this.recordButton;
        }

        @Override
        public void updateRecordInfo(RecordInfo info) {
            //设置progress和time text
            LinkedList<RecordClip> clips = info.getClips();
            // One entry per recorded clip, in clip order, holding that clip's duration for the
            // segmented progress bar; with no clips the array is empty.
            float[] times = new float[clips.size()];
            for (int i = 0; i < times.length; ++i) {
                times[i] = clips.get(i).getDuration();
            }
            recordProgress.setTimes(times);

            // Zero total shows an empty label instead of 0.0.
            int duration = info.getTotalDuration();
            if (duration == 0) {
                recordTimeText.setText("");
            } else {
                // Integer division by 100 first, then by 10.0, keeps one decimal and truncates:
                // 12345 becomes 123 then 12.3, and 12399 also gives 12.3.
                String durationStr = String.valueOf(duration / 100 / 10.0f);
                recordTimeText.setText(durationStr);
            }
        }

        @Override
        public void onClick(View v) {
            // Taps are dropped while no listener is set; otherwise the tapped view is matched by
            // reference to one ClickTarget, and unmatched views are ignored.
            if (listener == null) return;
            if (v == swapCameraButton) {
                listener.onTargetSelected(ClickTarget.SwapCamera);
            } else if (v == filterButton) {
                listener.onTargetSelected(ClickTarget.Filter);
            } else if (v == backButton) {
                listener.onTargetSelected(ClickTarget.BackIcon);
            } else if (v == filterCloseButton) {
                listener.onTargetSelected(ClickTarget.FilterClose);
            } else if (v == testButton) {
                listener.onTargetSelected(ClickTarget.Test);
            } else if (v == countdownButton) {
                listener.onTargetSelected(ClickTarget.CountDownIcon);
            } else if (v == beautyButton) {
                listener.onTargetSelected(ClickTarget.BeautyIcon);
            }
        }

        /**
         * Created in the constructor, so these getters never return null once the view exists.
         */
        public MusicTrimPanelView musicPanel;

        @Override
        public ICameraPreviewMusic getMusicView() {
            return this.musicPanel;
        }

        public CameraPreviewStickerView stickerView;
        @Override
        public ICameraPreviewStickerTool getStickerView() {
            return this.stickerView;
        }

        public CountdownPanelView countdownView;
        @Override
        public ICameraPreviewCountdown getCountdownView() {
            return this.countdownView;
        }

        public BottomOtherButtonsView otherButtonsView;
        @Override
        public ICameraPreviewBottomOtherButtons getBottomButtons() {
            return this.otherButtonsView;
        }

        public ICameraPreviewLayout layout;
        @Override
        public ICameraPreviewLayout getLayoutView() {
            // Built once; each method maps a named flag onto one widget call, and the widget
            // chosen is what the code names, not what the method name suggests.
            if (this.layout == null) {
                this.layout = new ICameraPreviewLayout() {
                    @Override
                    public void setTopVisible(boolean topVisible) {
                        recordButton.updateTopState(topVisible);
                    }

                    @Override
                    public void setCountdownVisible(boolean countdownVisible) {
                        // Toggles the duration text between VISIBLE and INVISIBLE, so its space in
                        // the layout is kept while hidden.
                        if (countdownVisible) {
                            recordTimeText.setVisibility(View.VISIBLE);
                        } else {
                            recordTimeText.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void setSpeedVisible(boolean speedVisible) {
                        if (speedVisible) {
                            // Controls blinking of the duration text, not the speed button.
                            recordTimeText.startBlink();
                        } else {
                            recordTimeText.stopBlink();
                        }
                    }

                    @Override
                    public void setBeautyVisible(boolean beautyVisible) {
                        recordButton.updateBeautyState(beautyVisible);
                    }

                    @Override
                    public void setFilterVisible(boolean filterVisible) {
                        // Shows or hides the recording progress bar, using INVISIBLE so the layout
                        // does not shift.
                        if (filterVisible) {
                            recordProgress.setVisibility(View.VISIBLE);
                        } else {
                            recordProgress.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void setBottomVisible(boolean bottomVisible) {
                        // Passes the flag to the progress bar's delete-check mode.
                        recordProgress.setDeleteCheck(bottomVisible);
                    }

                    @Override
                    public void hideAll() {
                        // Only clears the beauty state on the record button; no other view is
                        // changed.
                        setBeautyVisible(false);
                    }

                    @Override
                    public void setSpacing(int spacing) {
                        // The value goes straight to setVisibility, so callers must pass
                        // View.VISIBLE, View.INVISIBLE or View.GONE.
                        recordButton.setVisibility(spacing);
                    }
                };
            }
            return this.layout;
        }

        @Override
        public void setCurrentProgress(int progress) {
            // The progress value becomes the touch view's zoom value.
            this.touchView.setZoomValue(progress);
        }

        public CameraBeautyView beautyView;

        @Override
        public ICameraPreviewBeauty getBeautyView() {
            return this.beautyView;
        }

        @Override
        public void onTouchFocus(float x, float y) {
            touchView.showExposureAt(x, y);
        }

        @Override
        public void setTotalProgress(int totalMs) {
            recordProgress.setTotalMs(totalMs);
        }

        @Override
        public void setFlashMode(int flashState) {
            // The flash state integer is handed to the touch view's exposure setter unchanged.
            touchView.setExposure(flashState);
        }

        @Override
        public void resetView() {

        }


        public ICameraPreviewPanel alphaPanel;

        @Override
        public ICameraPreviewPanel getPanelView() {
            // Cached after first build; it fades bottomLayout and tracks its visibility in
            // filterVisible.
            if (this.alphaPanel != null) return this.alphaPanel;
            this.alphaPanel = new ICameraPreviewPanel() {
                @Override
                public void setShown(boolean show) {
                    toggle(show, null);
                }

                @Override
                public void toggle(final boolean visible, final Runnable finished) {
                    // When the request matches filterVisible no animation runs and finished is
                    // called at once, so callers can rely on the callback in both cases.
                    if (visible != filterVisible) {
                        if (visible) {
                            //显示
                            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                            alphaAnimation.setDuration(300);
                            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    bottomLayout.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    if (finished != null) {
                                        finished.run();
                                    }

                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                            bottomLayout.startAnimation(alphaAnimation);
                        } else {
                            // Fade out: bottomLayout becomes GONE only when the 300 ms animation
                            // ends, then finished runs.
                            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                            alphaAnimation.setDuration(300);
                            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    bottomLayout.setVisibility(View.GONE);

                                    if (finished != null) {
                                        finished.run();
                                    }
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                            bottomLayout.startAnimation(alphaAnimation);
                        }
                        // Updated right away, not at animation end, so a repeat call during a fade
                        // sees the new state: after toggle(false, r) from shown, a second
                        // toggle(false, r2) runs r2 immediately.
                        filterVisible = visible;
                    } else {
                        if (finished != null) {
                            finished.run();
                        }
                    }
                }

                @Override
                public boolean isShow() {
                    return filterVisible;
                }
            };
            return this.alphaPanel;
        }

        public ICameraPreviewRecordControl recordControl;

        @Override
        public ICameraPreviewRecordControl getRecordControl() {
            // Both dialogs are built on first use and reused; the fragment's fragment manager is
            // used to show them.
            if (this.recordControl != null) return this.recordControl;
            this.recordControl = new ICameraPreviewRecordControl() {
                public DialogController musicDialog, backDialog;

                @Override
                public void startRecord(Runnable finisher) {
                    // Once the back dialog has been built, running finisher is left to its dismiss
                    // call; before that, finisher runs directly, and null means nothing to run.
                    if (backDialog != null) {
                        backDialog.dismiss(finisher);
                    } else if (finisher != null) finisher.run();
                }

                @Override
                public void pauseRecord() {
                    // Dismisses the music dialog through finishRecord with no follow-up work.
                    finishRecord(null);
                }

                @Override
                public void resumeRecord() {
                    // Builds the back confirmation dialog on first call: the right button reports
                    // BackCheckCancel and the left one BackCheckSure to the listener.
                    if (backDialog == null) {
                        String title = ContextHolder.getContext().getString(R.string.str_tools_edit);
                        String message = ContextHolder.getContext().getString(R.string.str_tools_back_remove_video);
                        backDialog = new VidAlertDialog.Builder()
                                .setHasTitle(true)
                                .setTitle(title)
                                .setMessage(message)
                                .setHasLeftButton(true)
                                .setRightButton(ContextHolder.getContext().getString(R.string.str_tools_back_remove_cancel), new DialogController.DialogShowCallback() {
                                    @Override
                                    public void onDialog(DialogController controller) {
                                        if (listener != null) {
                                            listener.onTargetSelected(ICameraPreviewView.ClickTarget.BackCheckCancel);
                                        }
                                    }
                                }).setLeftButton(ContextHolder.getContext().getString(R.string.str_tools_back_remove_enter),
                                        new DialogController.DialogShowCallback() {
                                            @Override
                                            public void onDialog(DialogController controller) {
                                                if (listener != null) {
                                                    listener.onTargetSelected(ICameraPreviewView.ClickTarget.BackCheckSure);
                                                }
                                            }
                                        }).build();
                    }
                    // Any exception from show is logged as a warning and swallowed, so this method
                    // does not throw from showing the dialog.
                    try {
                        backDialog.show(fragment.getFragmentManager());
                    } catch (Exception e) {
                        AppLogger.warn("CameraRecordBaseFragment", e.getLocalizedMessage());
                    }

                }

                @Override
                public void stopRecord() {
                    // Same as startRecord with no finisher, so it only dismisses the back dialog
                    // if it exists.
                    startRecord(null);
                }

                @Override
                public void cancelRecord() {
                    // Builds the music removal dialog without a title; unlike the back dialog, the
                    // left button reports MusicDeleteCheckCancel and the right one
                    // MusicDeleteCheckSure.
                    if (musicDialog == null) {
                        musicDialog = new VidAlertDialog.Builder()
                                .setHasTitle(false)
                                .setTitle("")
                                .setMessage(ContextHolder.getContext().getString(R.string.str_tools_back_remove_music))
                                .setHasLeftButton(true)
                                .setLeftButton(ContextHolder.getContext().getString(R.string.str_tools_back_remove_cancel), new DialogController.DialogShowCallback() {
                                            @Override
                                            public void onDialog(DialogController controller) {
                                                if (listener != null) {
                                                    listener.onTargetSelected(ICameraPreviewView.ClickTarget.MusicDeleteCheckCancel);
                                                }
                                            }
                                        }
                                ).setRightButton(ContextHolder.getContext().getString(R.string.str_tools_back_remove_enter),
                                        new DialogController.DialogShowCallback() {
                                            @Override
                                            public void onDialog(DialogController controller) {
                                                if (listener != null) {
                                                    listener.onTargetSelected(ICameraPreviewView.ClickTarget.MusicDeleteCheckSure);
                                                }
                                            }
                                        }
                                )
                                .build();
                    }
                    // Not wrapped in try/catch, so exceptions from show propagate to the caller.
                    musicDialog.show(fragment.getFragmentManager());
                }

                @Override
                public void finishRecord(Runnable finisher) {
                    // Mirrors startRecord for the music dialog: dismiss carries finisher once the
                    // dialog exists, otherwise finisher runs directly when not null.
                    if (musicDialog != null) {
                        musicDialog.dismiss(finisher);
                    } else if (finisher != null) finisher.run();
                }
            };
            return this.recordControl;
        }
    }

}
