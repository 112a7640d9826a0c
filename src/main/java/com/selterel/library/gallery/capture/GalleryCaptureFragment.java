/*
 * Runs a camera capture screen. It binds a camera preview into the layout, routes touch gestures
 * to focus, zoom, exposure, doodle and filter selection, and opens sticker, filter and beauty
 * panels over the controls. onViewCreated wires the views, then the camera, then the view-model
 * observers, in that order, and the lifecycle callbacks are forwarded to the camera's basic API.
 * Template and beauty data flow from ViewModelCamera into the camera API and into whichever panels
 * exist, while panel selections flow back into both. A captured image's path, or an empty path on
 * back, goes to the BackListener before the fragment pops itself.
 */
package com.selterel.library.gallery.capture;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dordeno.vivashow.template.TemplatePackageList;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.library.gallery.R;
import com.selterel.library.gallery.panel.BeautyPanel;
import com.selterel.library.gallery.panel.FilterPanel;
import com.selterel.library.gallery.panel.Panel;
import com.selterel.library.gallery.panel.StickerPanel;
import com.selterel.library.gallery.panel.TemplateSelectionListener;
import com.selterel.library.gallery.view.CameraTouchView;
import com.selterel.library.gallery.viewmodel.ViewModelCamera;
import com.selterel.mobile.log.AppLogger;
import com.selterel.moblle.camera.api.CameraProImpl;
import com.selterel.moblle.camera.api.focus.FocusController;
import com.selterel.moblle.camera.api.preview.CameraFrameSize;
import com.selterel.moblle.camera.api.shoot.ShootCallback;
import com.selterel.moblle.camera.api.sticker.object.StickerObject;
import com.selterel.garvotia.module.tool.camera2.bean.BeautyParams;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * One click handler serves every button; onClick dispatches by comparing the clicked view with
 * each stored button field.
 */
public class GalleryCaptureFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "GalleryCaptureFragment";

    /**
     * This is created with the fragment but is usable only after initCameraAPI has called init and
     * bound the preview.
     */
    private CameraProImpl         cameraPro    = new CameraProImpl();
    private ViewModelCamera       viewModelCamera;
    private ViewGroup             previewLayout;
    /**
     * Panels are cached by the button that opens them, and getPanel creates each one at most once.
     * The observers in initData update only panels already present here.
     */
    private Map<View, Panel>      mMapPanel    = new HashMap<>();
    private ImageView             backBtn;
    private ImageView             shootBtn;
    private TextView              cameraSwapBtn;
    private TextView              beautyBtn;
    private ViewGroup             panelLayout;
    private LinearLayout          stickerBtn;
    private LinearLayout          filterBtn;
    private FrameLayout           operatorLayout;
    private TextView              tipText;
    private CameraTouchView       cameraTouchView;
    /**
     * It is constructed without a Looper argument, so it posts to the looper of the thread that
     * constructed this fragment. It carries the capture result back there.
     */
    private Handler               handler      = new Handler();
    private ImageView             bodyMask;
    /**
     * This is read only in initView, so setShowBodyMask has effect only when called before the
     * view is created.
     */
    private boolean               bShowBodyMask= false;
    private BackListener          backListener;
    
    /**
     * Receives the saved image path after a capture, or an empty string from the back button, just
     * before the fragment pops itself off the back stack.
     */
    public interface BackListener {
        void onBack(String filePath);
    }

    private BeautyPanel.OnBeautyParamsListener beautyUpdateListener;
    private BeautyPanel.OnPanelVisibilityListener panelVisibleListener;

    /**
     * Only focus success is handled, by drawing the touch view's exposure indicator at the given
     * point; the other focus callbacks stay no-ops from the adapter.
     */
    private final FocusController.FocusCallback mFocusListener = new FocusListenerAdapter() {
        @Override
        public void onFocusSuccess(float x, float y) {
            cameraTouchView.showExposureAt(x, y);
        }
    };

    private final TemplateSelectionListener stickerSelectListener = new TemplateSelectionListener() {

        @Override
        public void onTemplateSelected(VidTemplate template) {
            // A null template is ignored. Otherwise the template is stored as the selected one,
            // and then a sticker is built from it and applied to the preview.
            if (template != null) {
                viewModelCamera.setSelectedTemplate(template);
                StickerObject stickerObject;
                stickerObject = cameraPro.getStickerApi().createSticker(template);
                cameraPro.getStickerApi().applySticker(stickerObject);
            }
        }

        @Override
        public void onSelectionCancelled() {
            // Stops the running sticker and clears the selected flag on the template stored by the
            // last selection.
            cameraPro.getStickerApi().stopSticker();
            viewModelCamera.getSelectedTemplate().setSelected(false);
        }
    };


    private final TemplateSelectionListener filterSelectListener = new TemplateSelectionListener() {

        @Override
        public void onTemplateSelected(VidTemplate template) {
            // The template is stored as the preview template and applied to the filter at once.
            // Swipe selections from onIndexSettled also come through here.
            viewModelCamera.setPreviewTemplate(template);
            cameraPro.getFilterApi().setTemplate(template);
        }

        // Cancelling does nothing, so the last applied filter stays in place.
        @Override
        public void onSelectionCancelled() {
        }
    };

    private final Panel.DismissListener panelListener = new Panel.DismissListener() {
        @Override
        public void onDismiss() {
            // Restores the operator controls whenever a panel reports that it closed.
            onViewPanelDismiss();
        }
    };

    /**
     * Dismisses every panel that is showing; returns whether any was.
     */
    private boolean dismissPanels() {
        boolean dismiss = false;
        // Only panels already created through getPanel are visited.
        for (Panel panel : mMapPanel.values()) {
            if (panel.isShowing()) {
                panel.dismiss();
                dismiss = true;
            }
        }
        return dismiss;
    }

    /**
     * Returns the cached panel for btn, or builds one with the class's no-arg constructor and
     * caches it. The unchecked cast assumes each button is always paired with the same panel
     * class. On failure it logs and returns null without caching anything, so the next click tries
     * again.
     */
    private <T> T getPanel(View btn, Class<T> panelClass) {
        if (mMapPanel.containsKey(btn)) {
            return (T) mMapPanel.get(btn);
        } else {
            try {
                T panel = panelClass.newInstance();
                mMapPanel.put(btn, (Panel) panel);
                return panel;
            } catch (java.lang.InstantiationException e) {
                AppLogger.error(TAG, "[getPanel] unable to init panel", e);
            } catch (IllegalAccessException e) {
                AppLogger.error(TAG, "[getPanel] class is inaccessible", e);
            }
            return null;
        }
    }

    private void initCameraAPI() {
        // init must come before any other camera call. bindPreview needs previewLayout, which is
        // why initView runs before this method.
        cameraPro.init(getActivity());
        cameraPro.getBasicApi().bindPreview(previewLayout);
        // The preview frame size is set only here in this fragment.
        cameraPro.getPreviewApi().setFrameSize(CameraFrameSize.p9_16_Full);
        cameraPro.getFocusApi().setFocusCallback(mFocusListener);
        // Registers a listener that logs camera connection and preview events.
        cameraPro.getBasicApi().getListeners().register(new CameraApiAdapter() {

            @Override
            public void onPreviewStarted() {
                super.onPreviewStarted();

            }
        });
    }

    private void initData() {
        // The observers are bound to the view lifecycle owner. They stop when the view is
        // destroyed and are registered again on each onViewCreated.
        viewModelCamera.loadFilterTemplates();
        viewModelCamera.getTemplateList().observe(getViewLifecycleOwner(), new Observer<List<VidTemplate>>() {
            @Override
            public void onChanged(List<VidTemplate> vidTemplates) {
                // The filter panel is fed here only if it has been opened before. Otherwise
                // onClick loads the current list into it when it is shown.
                if (mMapPanel.containsKey(filterBtn)) {
                    FilterPanel filterPanel = (FilterPanel) mMapPanel.get(filterBtn);
                    if (filterPanel != null) {
                        filterPanel.setTemplates(vidTemplates);
                    }
                }
                // Whenever a non-empty list arrives, its first template becomes the active filter.
                // For example, a list of three templates applies the one at index 0, even if
                // another was picked earlier.
                if (viewModelCamera.getTemplateList().getValue() != null
                        && viewModelCamera.getTemplateList().getValue().size() > 0) {
                    cameraPro.getFilterApi().setTemplate(viewModelCamera.getTemplateList().getValue().get(0));
                }
            }
        });

        viewModelCamera.getGroupTemplateMap().observe(getViewLifecycleOwner(), new Observer<Map<TemplatePackageList.TemplateGroupListBean, List<VidTemplate>>>() {
            @Override
            public void onChanged(Map<TemplatePackageList.TemplateGroupListBean, List<VidTemplate>> groupListListMap) {
                // Only a sticker panel that already exists is updated. Clicking the sticker button
                // creates the panel before it calls loadCaptureStickerPackages.
                if (mMapPanel.containsKey(stickerBtn)) {
                    StickerPanel stickerPanel = (StickerPanel) mMapPanel.get(stickerBtn);
                    if (stickerPanel != null) {
                        stickerPanel.setTemplatesByGroup(groupListListMap);
                    }
                }
            }
        });

        viewModelCamera.getGroupList().observe(getViewLifecycleOwner(), new Observer<List<TemplatePackageList.TemplateGroupListBean>>() {
            @Override
            public void onChanged(@Nullable List<TemplatePackageList.TemplateGroupListBean> templateGroupListBeans) {
                // The group list follows the same rule and is ignored until the sticker panel has
                // been created.
                if (mMapPanel.containsKey(stickerBtn)) {
                    StickerPanel stickerPanel = (StickerPanel) mMapPanel.get(stickerBtn);
                    stickerPanel.setGroups(templateGroupListBeans);
                }
            }
        });

        viewModelCamera.getCameraSettings().observe(getViewLifecycleOwner(), new Observer<BeautyParams>() {
            @Override
            public void onChanged(@Nullable BeautyParams beautyParams) {
                AppLogger.debug(TAG, "[onChanged] bean: " + beautyParams);
                // These three beauty values are fixed and are set again on every change, even when
                // beautyParams is null. Only the soft-skin, white and slim values come from the
                // stored params.
                cameraPro.getBeautyApi().setSharpen(20);
                cameraPro.getBeautyApi().setSkinColor(5);
                cameraPro.getBeautyApi().setHongRun(40);
                if (beautyParams != null) {
                    cameraPro.getBeautyApi().setSoftSkin(beautyParams.getSmooth());
                    cameraPro.getBeautyApi().setWhite(beautyParams.getWhite());
                    cameraPro.getBeautyApi().setSlim(beautyParams.getSlim());
                }
            }
        });
        // Stops any sticker left running in the camera before the user picks one.
        cameraPro.getStickerApi().stopSticker();
    }

    private void initView(View view) {
        previewLayout = view.findViewById(R.id.fl_camera_preview);
        panelLayout = view.findViewById(R.id.tab_panel_layout);
        bodyMask = view.findViewById(R.id.body_mask);
        // The mask's visibility is decided once, here, from bShowBodyMask.
        bodyMask.setVisibility(bShowBodyMask ? View.VISIBLE : View.GONE);
        cameraTouchView = view.findViewById(R.id.camera_touch_view);
        cameraTouchView.setListener(new CameraTouchView.CameraTouchListener() {
            @Override
            public void onLongPress(float x, float y) {
                // When a panel was open, the long press only closes it and restores the controls,
                // with no focusing.
                if (dismissPanels()) {
                    onViewPanelDismiss();
                    return;
                }

                // Sets the touch view's exposure to 50 and centers the camera exposure before
                // focusing at the pressed point.
                cameraTouchView.setExposure(50);
                cameraPro.getFocusApi().centerExposure();
                cameraPro.getFocusApi().focusAt(x, y);
            }

            @Override
            public void onTap(float x, float y) {
                // A single tap does the same as the flip button.
                swapCamera();
            }

            @Override
            public void onSlideProgress(float progress, int extent, int state) {

            }

            @Override
            public void onZoomChanged(int progressIdx, boolean end) {
                // Zoom and exposure are forwarded on every change, not only when end is true.
                cameraPro.getFocusApi().setZoom(progressIdx);
            }

            @Override
            public void onExposureChanged(float progressIdx, boolean end) {
                // The float level is truncated to an int, so 37.8 becomes 37.
                cameraPro.getFocusApi().setExposureLevel((int)progressIdx);
            }

            @Override
            public void onDoodleDown(LinkedList<Point> pointLinkedList) {
                // Down, move and up all hand the point list to the sticker API unchanged.
                cameraPro.getStickerApi().setDoodlePoints(pointLinkedList);
            }

            @Override
            public void onDoodleMove(LinkedList<Point> pointLinkedList) {
                cameraPro.getStickerApi().setDoodlePoints(pointLinkedList);
            }

            @Override
            public void onDoodleUp(LinkedList<Point> pointLinkedList) {
                cameraPro.getStickerApi().setDoodlePoints(pointLinkedList);
            }

            @Override
            public void onIndexSettled(int index) {
                // Swiping to an index takes the view model's template at that index and applies it
                // as if it had been chosen in the filter panel.
                VidTemplate template = viewModelCamera.selectTemplate(index);
                filterSelectListener.onTemplateSelected(template);
            }

        });

        backBtn = view.findViewById(R.id.iv_camera_back);
        backBtn.setOnClickListener(this);
        cameraSwapBtn = view.findViewById(R.id.text_flip);
        cameraSwapBtn.setOnClickListener(this);
        beautyBtn = view.findViewById(R.id.text_beauty);
        beautyBtn.setOnClickListener(this);

        // Beauty panel edits are stored through the view model rather than sent straight to the
        // camera.
        beautyUpdateListener = new BeautyPanel.OnBeautyParamsListener() {
            @Override
            public void onBeautyParamsChanged(BeautyParams bean) {
                AppLogger.debug(TAG, "[onBeautyUpdated] bean: " + bean);
                viewModelCamera.updateBeautyParams(bean);
            }
        };

        // Mirrors the beauty panel's visibility onto the shoot button. shootBtn is assigned
        // further down in this method, before any panel can be shown.
        panelVisibleListener = new BeautyPanel.OnPanelVisibilityListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
                shootBtn.setVisibility(visibility);
            }
        };

        operatorLayout = view.findViewById(R.id.fl_operator_container);
        shootBtn = view.findViewById(R.id.iv_camera_shoot_btn);
        shootBtn.setOnClickListener(this);
        stickerBtn = view.findViewById(R.id.ll_sticker_btn_layout);
        stickerBtn.setOnClickListener(this);
        filterBtn = view.findViewById(R.id.ll_filter_btn_layout);
        filterBtn.setOnClickListener(this);
        tipText = view.findViewById(R.id.tv_text_tips);
    }

    private void onViewPanelDismiss() {
        // Only the operator controls are shown again; panelLayout keeps its current visibility.
        operatorLayout.setVisibility(View.VISIBLE);
    }

    private void onViewPanelShow() {
        operatorLayout.setVisibility(View.GONE);
        panelLayout.setVisibility(View.VISIBLE);
    }

    private void showPanel(Panel panel) {
        // Showing a panel that is already visible does nothing, so repeated clicks do not close
        // and reopen it.
        if (panel.isShowing()) {
            return;
        }
        // Other panels are closed first so that at most one is visible. The operator layout is
        // hidden afterwards, even if a dismiss listener had just shown it.
        dismissPanels();

        panel.setDismissListener(panelListener);
        panel.show(panelLayout);
        onViewPanelShow();
    }

    private void swapCamera() {
        cameraPro.getPreviewApi().toggleMode();
    }

    public void onCaptureBack(String filePath) {
        // Without a fragment manager nothing happens, and the listener is not called either.
        if(getFragmentManager() == null) {
            return;
        }

        if(backListener != null) {
            backListener.onBack(filePath);
        }

        getFragmentManager().popBackStack();
    }

    @Override
    public void onClick(View view) {
        if (view == backBtn) {
            // Back passes an empty path instead of a file path.
            onCaptureBack("");
        } else if (view == cameraSwapBtn) {
            swapCamera();
        } else if (view == shootBtn) {
            // The saved path is posted through handler, so onCaptureBack runs on the handler's
            // looper whatever thread delivers onImageSaved.
            cameraPro.getShootApi().captureImage(new ShootCallback() {
                @Override
                public void onImageSaved(final String filePath) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onCaptureBack(filePath);
                        }
                    });
                }
            });
        } else if (view == stickerBtn) {
            // The panel is created on the first click, and its listeners are set again on every
            // click. Packages are requested after it is shown, and the observers in initData fill
            // it in.
            StickerPanel stickerPanel = getPanel(stickerBtn, StickerPanel.class);
            if (stickerPanel != null) {
                stickerPanel.setSelectListener(stickerSelectListener);
                stickerPanel.setDismissListener(panelListener);
                showPanel(stickerPanel);
                viewModelCamera.loadCaptureStickerPackages();
            }
        } else if (view == filterBtn) {
            FilterPanel filterPanel = getPanel(filterBtn, FilterPanel.class);
            if (filterPanel != null) {
                filterPanel.setSelectListener(filterSelectListener);
                filterPanel.setDismissListener(panelListener);
                showPanel(filterPanel);
                // The panel gets whatever list the view model holds at this moment, which LiveData
                // reports as null before any value is set.
                filterPanel.setTemplates(viewModelCamera.getTemplateList().getValue());
            }
        } else if (view == beautyBtn) {
            BeautyPanel beautyPanel = getPanel(beautyBtn, BeautyPanel.class);
            if (beautyPanel != null) {
                beautyPanel.setParamsListener(beautyUpdateListener);
                beautyPanel.setVisibilityListener(panelVisibleListener);
                showPanel(beautyPanel);
                // The current beauty params are pushed into the panel after it is shown.
                beautyPanel.setBeautyParams(viewModelCamera.getCameraSettings().getValue());
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment, so it outlives configuration changes.
        viewModelCamera = ViewModelProviders.of(this).get(ViewModelCamera.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.vid_gallery_capture_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        // Releases the camera only when the fragment itself is destroyed, not when only its view
        // is.
        if (cameraPro != null && cameraPro.getBasicApi() != null) {
            cameraPro.getBasicApi().onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are forwarded so the camera follows the fragment's lifecycle.
        cameraPro.getBasicApi().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraPro.getBasicApi().onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: views first, for the preview container and buttons, then camera init
        // and binding, then the observers that call the camera API.
        initView(view);
        initCameraAPI();
        initData();
    }


    public void setBackListener(BackListener listener) {
        // Replaces any earlier listener; null turns the callback off.
        backListener = listener;
    }

    public void setShowBodyMask(boolean bShowMask) {
        bShowBodyMask = bShowMask;
    }
}
