/*
 * onCreateView reads the arguments into ViewModelMastEditor, creates the slide player fragment,
 * builds NormalViewHolder with its tabs, observes the export state and progress, and then waits
 * for MastProjectHelper to report the project ready. onProjectReady creates an engine bound to the
 * player, stores it in the view model, loads the template's texts, adds the text tab when there
 * are any, and starts playback. Panels are made on first show per tab position, and the callback
 * objects (PhotoPickCallback, MusicPanelCallback, CropGalleryCallback, TextInputCallback,
 * ExportResolutionCallback, LocalMastTabListener) call back into the holder's public methods.
 * isExportingVideo gates every edit while an export runs, and isResumePlaying carries the wish to
 * replay from pause, pickers and export into the next onResume.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.dordeno.vivashow.ad.ExportHdAdPresenterHelperImpl;
import com.dordeno.vivashow.ad.HdExportAdManager;
import com.dordeno.vivashow.ad.WatermarkHelper;
import com.dordeno.vivashow.lib.ad.AdLifecycleCallback;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.project.project.ProjectManager;
import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.engine.EditPlayerViewSizeListener;
import com.lorlavia.mobile.tools.service.engine.ExportType;
import com.lorlavia.mobile.tools.service.gallery.IGalleryService;
import com.lorlavia.mobile.tools.service.music.MusicSelectListener;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorTextInputView;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.privatra.vivashow.library.commonutils.ClickUtils;
import com.selterel.garvotia.module.service.pay.IModulePayService;
import com.selterel.garvotia.module.tool.editor.R;
import com.selterel.garvotia.module.tool.editor.misc.MastProjectHelper;
import com.selterel.garvotia.module.tool.editor.misc.dialog.ExportDialogUtils;
import com.selterel.garvotia.module.tool.editor.misc.manager.PhotoOptionHelper;
import com.selterel.garvotia.module.tool.editor.misc.panel.EditPanel;
import com.selterel.garvotia.module.tool.editor.misc.panel.MusicPanel;
import com.selterel.garvotia.module.tool.editor.misc.panel.PhotoPanel;
import com.selterel.garvotia.module.tool.editor.misc.panel.TextPanel;
import com.selterel.garvotia.module.tool.editor.misc.viewmodel.ExportState;
import com.selterel.garvotia.module.tool.editor.misc.viewmodel.ViewModelMastEditor;
import com.selterel.mobile.engineapi.api.EngineProImpl;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.impl.EditPlayerServiceImpl;
import com.selterel.mobile.engineapi.player.EditPlayerFragment;
import com.selterel.mobile.log.AppLogger;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;


import jallarix.engine.slideshowsession.QSlideShowSession;

/**
 * The cloud-template ("Mast") editor that IEditorService.openMastTemplateEditor opens in
 * EditorActivity (EditorType.TemplateMast): it plays the slide-show project that
 * MastProjectHelper made from the template and the picked photos, lets the photos be replaced or
 * cropped, the music be reset, changed or taken off and the template's texts be edited, and
 * exports the video at the resolution chosen in the HD export chooser (ViewModelMastEditor).
 */
public class TemplateMastEditorFragment extends Fragment {

    /**
     * Log tag, used when the HD export ad cannot be shown.
     */
    private static final String TAG = "TemplateMastEditorFragment";

    /**
     * Created in onCreateView and read by every other method and by the holder, so none of them
     * may run before onCreateView.
     */
    public ViewModelMastEditor mViewModelMast;
    /**
     * Added into R.id.previewview; onProjectReady makes it the engine's player API, and the export
     * observer pauses it and switches its exporting mode.
     */
    public EditPlayerFragment playerFragment;
    /**
     * Built in onCreateView only after isAddPhotoTab is computed, because its constructor decides
     * the first tab from that flag.
     */
    public NormalViewHolder normalViewHolder;

    /**
     * Edit operations ("picture", "music", "text", "export", "back"), handed on from the earlier
     * pages through the arguments.
     */
    public HashSet<String> operation = new HashSet<>();
    /**
     * May be null; every use checks it before asking isPro.
     */
    public IModulePayService payService;
    /**
     * Supplies the remote HD unlock type for the export chooser and the rewarded ad of
     * showHdExportAd.
     */
    public HdExportAdManager hdExportHelper = new ExportHdAdPresenterHelperImpl();
    /**
     * Disposed and set to null in onDestroy.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * True from ExportState.Start until Complete or Fail; while it is true, edits, export clicks,
     * gallery and music pickers and the delayed play are all skipped.
     */
    public boolean isExportingVideo = false;
    /**
     * Set back to false whenever applyMusic puts new music in.
     */
    public boolean isClearMusic = false;
    /**
     * Read in onResume: when set and the user is Pro, it is cleared and a single 720p export
     * starts.
     */
    public boolean needCheckSubResultOnResume = false;
    /**
     * onAdClosed exports only while this is true, and it is cleared before exporting or when the
     * ad could not be shown.
     */
    public boolean isEnterRewardAd = false;
    /**
     * Set by setExportResolution and handed to openPreview as 1 (HD) or 0.
     */
    public boolean bHDExport = false;
    /**
     * False for a template without photo slots (texts only): its editor has no photo tab.
     */
    public boolean isAddPhotoTab = true;

    /**
     * The template's texts (from the slide-show session) and which of them were edited; the text
     * panel sits at textPanelPos among the panels (-1 when the template has no text).
     */
    public List<QSlideShowSession.QTextAnimationInfo> textAnimationInfoList = new ArrayList<>();
    public HashMap<Integer, Boolean> textChanged = new HashMap<>();
    public int textPanelPos = -1;

    /**
     * Main-thread handler for the delayed play; onDestroy removes all its callbacks so no play
     * runs after the fragment is gone.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set on pause, on export completion and before leaving for a picker; onResume consumes it
     * once to start playback again.
     */
    private boolean isResumePlaying = false;
    /**
     * Makes only the first onResume report the page entry.
     */
    private boolean isNeedEnterPage = true;
    /**
     * Registered with the activity in onCreate and released in onDestroy; it shows the ads around
     * export and opens pages left pending.
     */
    private final EditorPageHelper pageHelper = new EditorPageHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the activity, which is why it is done here and not at field initialisation.
        pageHelper.register(requireActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Scoped to this fragment, so the view model lasts across a configuration change and the
        // arguments are read into it again on each view creation.
        mViewModelMast = ViewModelProviders.of(this).get(ViewModelMastEditor.class);
        mViewModelMast.readArguments(getArguments());
        // Null arguments or a missing "edit_opration" entry keep the empty default set.
        HashSet<String> operations = getArguments() == null ? null : (HashSet<String>) getArguments().getSerializable("edit_opration");
        if (operations != null) {
            operation = operations;
        }
        payService = ModuleServiceMgr.getService(IModulePayService.class);

        // The size callbacks may arrive before onProjectReady has set the engine; until then the
        // sizes are dropped, not kept for later.
        playerFragment = (EditPlayerFragment) new EditPlayerServiceImpl().createSlidePlayerFragment(new EditPlayerViewSizeListener() {
            @Override
            public void onFirstInitSuccess() {
            }

            @Override
            public void onFrameSizeGet(int videoFrameWidth, int videoFrameHeight) {
                IEnginePro engine = mViewModelMast == null ? null : mViewModelMast.getEnginePro();
                if (engine != null && engine.getDataApi() != null && engine.getDataApi().getPlaybackData() != null) {
                    engine.getDataApi().getPlaybackData().setFrameSize(videoFrameWidth, videoFrameHeight);
                }
            }

            @Override
            public void onStreamSizeInit(int width, int height) {
                // The source size is handled like the frame size: it is ignored while there is no
                // engine or no playback data.
                IEnginePro engine = mViewModelMast == null ? null : mViewModelMast.getEnginePro();
                if (engine != null && engine.getDataApi() != null && engine.getDataApi().getPlaybackData() != null) {
                    engine.getDataApi().getPlaybackData().setSourceSize(width, height);
                }
            }
        });

        // Example: a template with 0 image slots and an empty or null clip list gives false, and
        // the holder then removes the photo tab.
        isAddPhotoTab = (mViewModelMast.getTemplate() != null && mViewModelMast.getTemplate().getTemplateImgLength() > 0)
                || (mViewModelMast.getClipEngineModels() != null && !mViewModelMast.getClipEngineModels().isEmpty());
        normalViewHolder = new NormalViewHolder(inflater, container);
        // The commit runs after onCreateView has returned, when the returned root already contains
        // R.id.previewview; allowing state loss keeps it from throwing after the state was saved.
        getChildFragmentManager().beginTransaction()
                .add(R.id.previewview, playerFragment, EditPlayerFragment.class.getName())
                .commitAllowingStateLoss();

        // The observer lives only as long as the view, so an export finishing after the view is
        // gone leaves the controls untouched.
        mViewModelMast.getExportStateLiveData().observe(getViewLifecycleOwner(), exportState -> {
            if (exportState.getState() == ExportState.Start) {
                // Start pauses playback and hides panels and tabs behind the loading view for the
                // whole export.
                playerFragment.onPause();
                playerFragment.setExporting(true);
                isExportingVideo = true;
                normalViewHolder.showExportingState();
            } else if (exportState.getState() == ExportState.Complete) {
                isExportingVideo = false;
                // Complete sets isResumePlaying so that coming back from the share page plays the
                // project again.
                isResumePlaying = true;
                playerFragment.setExporting(false);
                normalViewHolder.restoreEditControls();
                // The made video's cover is saved from the project before the share page opens
                // (LocalMastExportListener -> copyCover, onExportFinished).
                mViewModelMast.getEnginePro().getProjectApi().saveCoverAt(new LocalMastExportListener(this),
                        mViewModelMast.getCoverFrame());
            } else if (exportState.getState() == ExportState.Fail) {
                // Fail restores the controls without setting isResumePlaying, so playback is not
                // restarted by this branch.
                isExportingVideo = false;
                playerFragment.setExporting(false);
                normalViewHolder.restoreEditControls();
            }
        });
        // Progress shows as a percentage, e.g. 42 becomes "42%".
        mViewModelMast.getProgressLiveData().observe(getViewLifecycleOwner(),
                progress -> normalViewHolder.exportProgressText.setText(progress + "%"));

        // The slide-show project is made (MastProjectHelper.initProject) before this page opens,
        // on the engine's threads: the player and the panels that read it wait for it.
        MastProjectHelper.getInstance().whenReady(this::onProjectReady);
        return normalViewHolder.rootView;
    }

    /**
     * A destroyed view or a missing slide show ends here with no engine set, so every step that
     * checks getEnginePro stays inert.
     */
    private void onProjectReady() {
        if (getView() == null || ProjectManager.getInstance().getCurrentSlideShow() == null) {
            return;
        }
        playerFragment.setStoryBoardReady(true);
        // Each ready call creates a new engine whose player API is the player fragment.
        IEnginePro engine = new EngineProImpl().newInstance();
        engine.setPlayerApi(playerFragment);
        mViewModelMast.setEnginePro(engine);
        mViewModelMast.postEnginePro(engine);
        mViewModelMast.initSlideShowSession();

        QSlideShowSession session = ProjectManager.getInstance().getCurrentSlideShow();
        // The session's array is copied into a list that the text panel and editText read by
        // index.
        textAnimationInfoList = new ArrayList<>(Arrays.asList(session.getTextAnimationInfoArray()));
        // Without texts no text tab is added, and textPanelPos stays -1.
        if (!textAnimationInfoList.isEmpty()) {
            normalViewHolder.addTextTab();
        }
        startPlay();
    }

    public void startPlay() {
        // The conditions are checked when the 500 ms delay ends, so an export started in the
        // meantime stops this play.
        mHandler.postDelayed(() -> {
            if (playerFragment != null && mViewModelMast.getEnginePro() != null && !isExportingVideo) {
                playerFragment.getPlayerControl().play();
            }
        }, 500L);
    }

    /**
     * Exports at the chosen resolution: exportType 1 is 720p, any other 480p.
     */
    public void setExportResolution(int exportType) {
        // A second call during an export, or a call before the engine exists, does nothing.
        if (isExportingVideo || mViewModelMast.getEnginePro() == null) {
            return;
        }
        // Example: exportType 1 gives bHDExport true and a preview opened with 1; 0 or any other
        // value gives false and 0.
        bHDExport = exportType == 1;
        pageHelper.showAdBeforeExport(getActivity());
        operation.add("export");
        // Re-enabled by restoreEditControls when the export state becomes Complete or Fail.
        normalViewHolder.btnExport.setEnabled(false);
        // The operations are reported comma-joined, e.g. "music,export", in the set's iteration
        // order.
        mViewModelMast.reportOperation(TextUtils.join(",", operation));
        mViewModelMast.exportVideo(exportType, ExportType.normal);
    }

    /**
     * The HD export's rewarded ad: once it closes, the video is exported in 720p.
     */
    public void showHdExportAd() {
        // showAd tells whether the ad was shown at all; the close callback alone leads to the
        // export.
        boolean shown = hdExportHelper.showAd(requireActivity(), null, new AdLifecycleCallback() {
            @Override
            public void onAdClosed() {
                // The flag is cleared before exporting, so one ad close leads to at most one 720p
                // export.
                if (isEnterRewardAd) {
                    isEnterRewardAd = false;
                    setExportResolution(1);
                }
            }
        }, null);
        // When no ad is shown the flag is cleared, so a later close callback cannot trigger an
        // export.
        if (!shown) {
            isEnterRewardAd = false;
            AppLogger.debug(TAG, "hd export ad not ready");
        }
    }

    /**
     * The project's saved cover becomes the made video's thumbnail when the export gave none.
     */
    public void copyCover() {
        // A missing current project item gives no cover, and the thumbnail is left as it is.
        String cover = ProjectManager.getInstance().getCurrentProjectItem() == null ? null
                : ProjectManager.getInstance().getCurrentProjectItem().coverPath;
        // Only an empty thumbnail is filled: an existing thumbPath wins over the project cover.
        if (mViewModelMast.uploadParams != null && TextUtils.isEmpty(mViewModelMast.uploadParams.thumbPath)
                && !TextUtils.isEmpty(cover)) {
            mViewModelMast.uploadParams.thumbPath = cover;
        }
    }

    /**
     * After the export and its cover: the share page, or once the interstitial ad has closed.
     */
    public void onExportFinished() {
        // gotoNextSharePage runs through pageHelper only after its ad step.
        pageHelper.openAfterAd(getActivity(), this::gotoNextSharePage);
    }

    private void gotoNextSharePage() {
        mViewModelMast.openPreview(getActivity(), bHDExport ? 1 : 0);
    }

    public void onBackClick() {
        if (normalViewHolder != null) {
            // Before onCreateView has built the holder, a back click is ignored.
            normalViewHolder.handleBackPress();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including the return from the gallery opened by openGallery.
        EditorPageHelper.closeGallery();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When a pending page opens, this resume skips the replay and the entry report;
        // isResumePlaying stays set for the next resume.
        if (pageHelper.openPendingPage()) {
            return;
        }
        // Back from the pay page before its close callback: a Pro user now exports in 720p.
        if (needCheckSubResultOnResume && payService != null && payService.isPro()) {
            // Cleared before exporting so the check leads to only one export.
            needCheckSubResultOnResume = false;
            setExportResolution(1);
            return;
        }
        if (isResumePlaying) {
            isResumePlaying = false;
            startPlay();
        }
        if (isNeedEnterPage) {
            isNeedEnterPage = false;
            mViewModelMast.trackEditPageEnter();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every pause asks for a replay on resume, whether or not playback was running.
        isResumePlaying = true;
    }

    @Override
    public void onDestroy() {
        // The pending delayed play is removed before disposal, so it cannot touch the player after
        // destruction.
        pageHelper.release();
        mHandler.removeCallbacksAndMessages(null);
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
        super.onDestroy();
    }

    /**
     * Inner holder built once per view creation; it reads and writes the fragment's fields
     * directly.
     */
    public class NormalViewHolder {

        public View rootView;
        public ImageView ivBack;
        public Button btnExport;
        public TabLayout menuTabLayout;
        public FrameLayout panelContainer;
        public View watermarkView;
        public ConstraintLayout exportLoadingView;
        public TextView exportProgressText;
        /**
         * Keyed by tab position and filled lazily by getOrCreatePanel.
         */
        public HashMap<Integer, EditPanel> panels = new HashMap<>();
        /**
         * The panel of each tab, in tab order: photo (when isAddPhotoTab), music, text (when the
         * template has texts).
         */
        private final List<Class<? extends EditPanel>> tabPanels = new ArrayList<>();
        /**
         * Index into textAnimationInfoList of the text last opened for editing; that item is
         * marked selected when the text panel is built.
         */
        private int selectedText = 0;

        public NormalViewHolder(LayoutInflater inflater, ViewGroup container) {
            // Inflated without attaching, because the fragment returns the root itself.
            rootView = inflater.inflate(R.layout.module_tool_editor_fragment_editor, container, false);
            ivBack = rootView.findViewById(R.id.iv_back);
            ivBack.setOnClickListener(v -> handleBackPress());
            btnExport = rootView.findViewById(R.id.btn_export);
            btnExport.setOnClickListener(this::onExportClick);
            panelContainer = rootView.findViewById(R.id.fl_panel_container);
            exportLoadingView = rootView.findViewById(R.id.cl_export_loading_view);
            exportProgressText = rootView.findViewById(R.id.tv_export_progress);
            // The close icon on the exporting overlay goes through the same back confirmation,
            // with isExportingVideo true.
            rootView.findViewById(R.id.iv_exporting_close).setOnClickListener(v -> handleBackPress());
            // This editor never offers closing the watermark; the watermark itself shows unless
            // the user is watermark free.
            rootView.findViewById(R.id.iconCloseWatermark).setVisibility(View.GONE);
            watermarkView = rootView.findViewById(R.id.viewWatermark);
            watermarkView.setVisibility(WatermarkHelper.Companion.getInstance().isWatermarkFree() ? View.GONE : View.VISIBLE);

            menuTabLayout = rootView.findViewById(R.id.ll_menu_container);
            // Without a photo tab, the layout's first tab is removed, so tab 0 then maps to
            // tabPanels index 0, the music panel.
            if (isAddPhotoTab) {
                tabPanels.add(PhotoPanel.class);
            } else {
                menuTabLayout.removeTabAt(0);
            }
            tabPanels.add(MusicPanel.class);
            menuTabLayout.addOnTabSelectedListener(new LocalMastTabListener(TemplateMastEditorFragment.this, this));
            // The first panel shown is the photo panel, or the music panel when there is no photo
            // tab.
            showTab(0);
        }

        public TabLayout getTabLayout() {
            return menuTabLayout;
        }

        public View exportButton() {
            return btnExport;
        }

        private void onExportClick(View v) {
            // Clicks within 1000 ms of the last one, and clicks during an export, are dropped.
            if (isExportingVideo || ClickUtils.isFastClick(1000)) {
                return;
            }
            mViewModelMast.trackExportClick();
            boolean pro = payService != null && payService.isPro();
            // Pro exports HD without unlocking (the chooser's free type 4); otherwise the remote
            // HD export config says how 720p is unlocked.
            int unlockType = pro ? 4 : hdExportHelper.getAdConfig().getExportHdType();
            // The resolution chooser is shown with the unlock type; its choice comes back through
            // the callback object given here.
            mViewModelMast.trackExportResolution(true);
            ExportDialogUtils.Companion.showExportChooser(requireActivity(), unlockType,
                    new ExportResolutionCallback(TemplateMastEditorFragment.this, this), true);
        }

        public void showTab(int position) {
            // A position outside tabPanels is ignored, e.g. 2 when there are only the photo and
            // music tabs.
            if (position >= 0 && position < tabPanels.size()) {
                showPanel(position, tabPanels.get(position));
            }
        }

        /**
         * Unlike showTab, the class is fixed here, so the panel at this position is always a
         * PhotoPanel.
         */
        public void showPhotoTab(int position) {
            showPanel(position, PhotoPanel.class);
        }

        /**
         * The second of three tabs (photo, music, text) is the music.
         */
        public void showSecondTab(int position) {
            showPanel(position, MusicPanel.class);
        }

        /**
         * At most one panel is showing afterwards: the others are dismissed and the target is
         * shown only when not already showing.
         */
        private void showPanel(int position, Class<? extends EditPanel> panelClass) {
            EditPanel panel = getOrCreatePanel(position, panelClass);
            for (EditPanel value : panels.values()) {
                if (value != panel && value.isShowing()) {
                    value.dismiss();
                }
            }
            if (!panel.isShowing()) {
                panel.show(panelContainer);
            }
        }

        /**
         * Returns null when no panel sits at the index or the one there is of another class.
         */
        public <T> T findPanel(int index, Class<T> panelClass) {
            EditPanel panel = panels.get(index);
            return panelClass.isInstance(panel) ? panelClass.cast(panel) : null;
        }

        private <T extends EditPanel> T getOrCreatePanel(int index, Class<T> panelClass) {
            T panel = findPanel(index, panelClass);
            if (panel != null) {
                return panel;
            }
            // The photo panel is shown at once, so showPanel later finds it already showing and
            // does not show it again.
            if (panelClass == PhotoPanel.class) {
                PhotoPanel photoPanel = new PhotoPanel();
                // The panel's adapter is made on its first show, so it is filled after that.
                photoPanel.show(panelContainer);
                // The slot count is the template's image count, or the clip count when that is
                // below 1; e.g. 0 slots and 5 clips give 5.
                int max = mViewModelMast.getTemplate() == null ? 0 : mViewModelMast.getTemplate().getTemplateImgLength();
                if (max < 1 && mViewModelMast.getClipEngineModels() != null) {
                    max = mViewModelMast.getClipEngineModels().size();
                }
                photoPanel.setMaxSelect(max);
                photoPanel.setPreviewClickListener(new PhotoPickCallback(TemplateMastEditorFragment.this, this, photoPanel));
                // The original image list comes first, then the gallery's output files; both
                // absent leaves the list null.
                List<String> photos = mViewModelMast.getOriginalImageList();
                if (photos == null && mViewModelMast.getGalleryOutParams() != null) {
                    photos = mViewModelMast.getGalleryOutParams().files;
                }
                photoPanel.setPreviewList(photos);
                panels.put(index, photoPanel);
                return panelClass.cast(photoPanel);
            } else if (panelClass == MusicPanel.class) {
                MusicPanel musicPanel = new MusicPanel();
                musicPanel.setListener2(new MusicPanelCallback(TemplateMastEditorFragment.this, this, musicPanel));
                panels.put(index, musicPanel);
                return panelClass.cast(musicPanel);
            } else {
                // Any other class gets the text panel, built from textAnimationInfoList with only
                // the item at selectedText marked.
                TextPanel textPanel = new TextPanel();
                List<TextPanel.TextItem> items = new ArrayList<>();
                for (int i = 0; i < textAnimationInfoList.size(); i++) {
                    TextPanel.TextItem item = new TextPanel.TextItem(textAnimationInfoList.get(i).text);
                    item.updateSelected(i == selectedText);
                    items.add(item);
                }
                textPanel.updateItems(items);
                textPanel.setListener(this::editText);
                panels.put(index, textPanel);
                return panelClass.cast(textPanel);
            }
        }

        public void addTextTab() {
            // The new tab's index is the tab count before adding, e.g. 2 with photo and music, 1
            // with music only; tabPanels grows in step.
            textPanelPos = menuTabLayout.getTabCount();
            tabPanels.add(TextPanel.class);
            // Added unselected, so adding it neither changes the selection nor shows a panel.
            menuTabLayout.addTab(menuTabLayout.newTab().setText(R.string.str_editor_tab_text), false);
        }

        public int selectedTextIndex() {
            return selectedText;
        }

        private void editText(int index) {
            // An index past the end of the text list, or an edit during an export, is ignored.
            if (isExportingVideo || index >= textAnimationInfoList.size()) {
                return;
            }
            selectedText = index;
            IEditorTextInputView inputView = ModuleServiceMgr.getService(IEditorTextInputView.class);
            if (inputView != null) {
                // Playback is paused while the text input dialog is open.
                pausePlayer();
                inputView.newInstance().show(getChildFragmentManager(), textAnimationInfoList.get(index).text,
                        new TextInputCallback(TemplateMastEditorFragment.this, this));
            }
        }

        public void showPhotoOptions(PhotoPanel panel, String imagePath, int index, View itemView) {
            // The edit event is reported before the option dialog opens; the callback keeps the
            // photo's path and slot index.
            PhotoOptionHelper.INSTANCE.reportTemplateEditEvent(requireContext(), mViewModelMast.getTemplate(),
                    mViewModelMast.getCategoryId(), mViewModelMast.getCategoryName());
            PhotoOptionHelper.INSTANCE.showOptionDlg(getChildFragmentManager(), panel, index,
                    new CropGalleryCallback(TemplateMastEditorFragment.this, this, panel, imagePath, index));
        }

        /**
         * Opens the template gallery again with the photos in use, to pick others.
         */
        public void openGallery(PhotoPanel panel) {
            if (isExportingVideo) {
                return;
            }
            // Set before leaving, so the return through onResume plays again.
            isResumePlaying = true;
            List<String> filePathList = new ArrayList<>();
            // Empty slots are skipped, so the gallery receives only the photos in use.
            for (String path : panel.getPreviewUrlList()) {
                if (!TextUtils.isEmpty(path)) {
                    filePathList.add(path);
                }
            }
            // Same slot count as when the photo panel was built.
            int max = mViewModelMast.getTemplate() == null ? 0 : mViewModelMast.getTemplate().getTemplateImgLength();
            if (max < 1 && mViewModelMast.getClipEngineModels() != null) {
                max = mViewModelMast.getClipEngineModels().size();
            }
            IGalleryService galleryService = ModuleServiceMgr.getService(IGalleryService.class);
            if (galleryService == null) {
                return;
            }
            // The photos in use go in as the gallery's preselected output, and the operation set
            // is passed on with the edits recorded so far.
            galleryService.openGalleryForTemplate(getActivity(),
                    mViewModelMast.getMusicOutParams(),
                    null,
                    new MaterialInfo(),
                    new GalleryOutParams(filePathList, true, false),
                    mViewModelMast.getDefaultImageList(),
                    max,
                    IGalleryService.TemplateType.Mast,
                    mViewModelMast.getTemplate(),
                    1,
                    mViewModelMast.getCategoryId(),
                    mViewModelMast.getCategoryName(),
                    "edit_page",
                    mViewModelMast.getFromPos(),
                    operation,
                    mViewModelMast.getTemplateFrom(),
                    false);
        }

        /**
         * Opens the music library; the chosen track replaces the music from its picked range.
         */
        public void editMusic(MusicPanel musicPanel) {
            if (isExportingVideo) {
                return;
            }
            // The music picker gets the project's total length, or 0 before the engine exists.
            int duration = mViewModelMast.getEnginePro() == null ? 0
                    : mViewModelMast.getEnginePro().getDataApi().getPlaybackData().getTotalProgress();
            // pickMusic's result decides whether the return plays again.
            isResumePlaying = EditorPageHelper.pickMusic(requireActivity(),
                    mViewModelMast.getEditorType(), mViewModelMast.getMusicPath(), duration,
                    new MusicSelectListener() {
                        @Override
                        public void onSelectMusic(MediaItem mediaItem, int startPos, int endPos, String lrcPath) {
                            // A library pick is applied as the "music" operation with the chosen
                            // start and end.
                            applyMusic(mediaItem.path, "music", mediaItem.mediaId, mediaItem.title, startPos, endPos);
                            mViewModelMast.trackMusicLibraryResult();
                            musicPanel.refreshIndex(1);
                        }

                        // The variant without a range is ignored.
                        @Override
                        public void onSelectMusic(MediaItem mediaItem) {
                        }
                    });
        }

        public void applyMusic(String filePath, String opName, String musicId, String musicTitle, int startPos, int endPos) {
            // Paused first so the music is swapped and the player refreshed while stopped; play
            // resumes after the 500 ms delay.
            pausePlayer();
            mViewModelMast.applyMusic(filePath, startPos, endPos);
            mViewModelMast.setMusicPath(filePath);
            mViewModelMast.setMusicId(musicId);
            mViewModelMast.setMusicTitle(musicTitle);
            mViewModelMast.refreshPlayer();
            operation.add(opName);
            isClearMusic = false;
            startPlay();
        }

        /**
         * Only the id and title are cleared; the music path stays as it was.
         */
        public void resetMusicSelection() {
            mViewModelMast.setMusicId(null);
            mViewModelMast.setMusicTitle(null);
        }

        public void resetMusicViews() {
            pausePlayer();
        }

        public void pausePlayer() {
            // Before the engine exists, pausing does nothing.
            if (playerFragment != null && mViewModelMast.getEnginePro() != null) {
                playerFragment.getPlayerControl().pause();
            }
        }

        public void handleBackPress() {
            // During an export the player is not paused again; the Start state already paused it.
            if (!isExportingVideo) {
                pausePlayer();
            }
            EditorPageHelper.confirmBack(requireActivity(), isExportingVideo);
        }

        /**
         * The loading view replaces panels and tabs for the duration of the export.
         */
        public void showExportingState() {
            exportLoadingView.setVisibility(View.VISIBLE);
            panelContainer.setVisibility(View.GONE);
            menuTabLayout.setVisibility(View.GONE);
        }

        public void restoreEditControls() {
            exportLoadingView.setVisibility(View.GONE);
            panelContainer.setVisibility(View.VISIBLE);
            menuTabLayout.setVisibility(View.VISIBLE);
            // Also re-enables the export button disabled by setExportResolution.
            btnExport.setEnabled(true);
        }
    }
}
