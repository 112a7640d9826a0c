/*
 * Runs the video editor screen's presenter: parseArguments reads the launch Bundle, creates an
 * engine instance and picks the editor and view types, and attachViews later loads the engine,
 * builds the helper presenters and installs the lyric-theme and cover tabs. Calls must come in
 * that order, since attachViews relies on the engine, editorType, openType and
 * toolActivitiesParams set by parseArguments. Helpers get anonymous callbacks that read this
 * presenter's fields at call time, so they see later assignments. The toolBars list collects the
 * tabs so that exit and destroy can notify each one, and the remaining methods handle leaving,
 * either by confirming or by saving a draft.
 */
package com.selterel.garvotia.module.tool.editor.misc.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.ToastUtils;
import com.dordeno.vivashow.dialog.DialogController;
import com.dordeno.vivashow.dialog.VidAlertDialog;
import com.dordeno.vivashow.editor.EditorCallback;
import com.dordeno.vivashow.eventbus.EventBusHelper;
import com.dordeno.vivashow.eventbus.OnDraftChangedEvent;
import com.dordeno.vivashow.eventbus_editor.CloseGalleryMainEvent;
import com.dordeno.vivashow.eventbus_editor.CloseToolEntryEvent;
import com.dordeno.vivashow.eventbus_editor.CloseTrimEvent;
import com.dordeno.vivashow.eventbus_editor.OnProjectThumbChangedEvent;
import com.dordeno.vivashow.materialstatistics.MaterialStatisticsManager;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.wecycle.module.db.entity.TopMusic;
import com.dordeno.wecycle.module.db.manager.DbManager;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.lorlavia.mobile.project.project.ProjectManager;
import com.lorlavia.mobile.project.project.ProjectSession;
import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.lorlavia.mobile.tools.service.MaterialStep;
import com.lorlavia.mobile.tools.service.ToolStep;
import com.lorlavia.mobile.tools.service.ToolStepParams;
import com.lorlavia.mobile.tools.service.camera.bean.CameraStickerObject;
import com.lorlavia.mobile.tools.service.engine.EditPlayerViewSizeListener;
import com.lorlavia.mobile.tools.service.music.MusicBean;
import com.lorlavia.mobile.tools.service.sticker.IEditorSubtitleControlListener;
import com.lorlavia.mobile.tools.service.template.TemplateServiceUtils;
import com.lorlavia.mobile.tools.service.theme.listener.ILyricThemeListener;
import com.lorlavia.mobile.tools.service.tool.editor.EditorActionBarControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseToolBar;
import com.lorlavia.mobile.tools.service.tool.editor.EditorLyricTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.ICoverEditorTab;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.ILyricsThemeEditorTab;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.IStickerEditorTab;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.IThemeEditorTab;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;
import com.lorlavia.mobile.tools.service.tool.music.MusicOutParams;
import com.lorlavia.mobile.tools.service.tool.trim.bean.TrimOutParams;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.api.data.ThemeData;
import com.selterel.mobile.engineapi.api.project.ProjectCoverApi;
import com.selterel.mobile.engineapi.api.subtitle.object.StickerFObject;
import com.selterel.mobile.engineapi.api.subtitle.object.SubtitleFObject;
import com.selterel.mobile.engineapi.moudle.InfoHelper;
import com.selterel.mobile.engineapi.player.EditPlayerFragment;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.module.tool.editor.R;
import com.selterel.garvotia.module.tool.editor.misc.manager.EditorEventReporter;
import com.selterel.garvotia.module.tool.editor.misc.presenter.ActionBarPresenter;
import com.selterel.garvotia.module.tool.editor.misc.presenter.EditPresenter;
import com.selterel.garvotia.module.tool.editor.misc.presenter.FakeLayerPresenter;
import com.selterel.garvotia.module.tool.editor.misc.presenter.LyricTabPresenter;
import com.selterel.garvotia.module.tool.editor.misc.presenter.TabPresenter;
import com.selterel.garvotia.module.tool.editor.misc.presenter.ToolbarStateProvider;
import com.selterel.garvotia.module.tool.editor.misc.presenter.impl.tab.EditorTab;
import com.selterel.garvotia.module.tool.editor.misc.presenter.impl.tab.LyricTabPresenterHelperImpl;
import com.selterel.garvotia.module.tool.editor.misc.selectbox.FakeEngineLayer;
import com.selterel.garvotia.module.tool.editor.misc.ui.EditorFragment;
import com.selterel.garvotia.module.tool.editor.misc.ui.EditorLayoutHolder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import jallarix.engine.clip.QEffect;

public class EditPresenterImpl implements EditPresenter {
    public static final String TAG = "EditPresenterImpl";
    public static final String HAS_USE_THEME_KEY = "has_use_theme";
    /**
     * Host fragment that supplies Context, Activity and fragment managers; it is set by
     * attachViews, so any code that uses it must run after that call.
     */
    public EditorFragment editorFragment;
    /**
     * Forced to Lyric by attachViews whatever parseArguments returned; onStreamSizeInit reads it
     * to decide which helper receives the stream size.
     */
    public EditorFragment.ViewType viewType;
    /**
     * Created in parseArguments through ModuleServiceMgr and null before then; collectTemplateIds
     * checks for that null, while the other methods assume it is set.
     */
    public IEnginePro engine;
    /**
     * 区分是新建(News) 还是 草稿(Draft)
     */
    public IEditorService.OpenType openType = IEditorService.OpenType.New;
    /**
     * 区分新建里面的是PIP, WhatsApp还是普通编辑, Normal:表示 普通新建;
     */
    public EditorType editorType = EditorType.Normal;
    /**
     * Panel handed to the fake-layer and toolbar-state helpers through their callbacks, and given
     * the stream size when viewType is Normal.
     */
    public TabPresenter frameHelper;
    /**
     * Created in initLyricAndCoverTabs; it receives lyric view clicks (Cover, FullScreen, Yes,
     * No), the stream size when viewType is Lyric, and both editor tabs.
     */
    public LyricTabPresenter lyricTabHelper;
    /**
     * Built in initPresenters; initLyricAndCoverTabs uses it to create the fake layer that is
     * shared by the fragment and the cover tab.
     */
    public FakeLayerPresenter pipHelper;
    /**
     * Built in initPresenters; its control is exposed to the lyric tab helper through the
     * EditorHost callback.
     */
    public ActionBarPresenter actionBarHelper;
    /**
     * Built in initPresenters; it applies the activity params, schedules the editor tab after the
     * player's first init, provides the lyric activity id and is released in onDestroy.
     */
    public ToolbarStateProvider stickerHelper;
    /**
     * Holds, in insertion order, the lyric theme tab and then the cover tab; exitEditor calls
     * onGoingToDestroy on each, and onDestroy calls onRelease on each.
     */
    public List<EditorBaseToolBar> toolBars = new LinkedList<>();
    /**
     * Built from musicParams only for new NormalCamera, WhatsApp and Normal projects that carry
     * music params; it stays null otherwise.
     */
    public MusicBean musicBean;
    /**
     * Read from the Bundle in parseArguments and null when absent; for new Lyric projects a null
     * value turns the lyric theme API off.
     */
    public GalleryOutParams galleryParams;
    /**
     * Read from the Bundle; new WhatsApp and Normal projects dereference it without a check, so
     * those types need it.
     */
    public TrimOutParams trimParams;
    public MusicOutParams musicParams;
    public ToolActivitiesParams toolActivitiesParams;
    /**
     * Never null after parseArguments: when the Bundle lacks it, a default holding the single step
     * UnKnow is used.
     */
    public ToolStepParams toolStepParams;
    /**
     * Never null after parseArguments; it supplies the video pid and the material step to every
     * lyric theme statistics report.
     */
    public MaterialInfo materialInfo;
    /**
     * Facial stickers from the Bundle; their ids are added to the template ids under the
     * facial_sticker type.
     */
    public ArrayList<CameraStickerObject> cameraStickers;
    /**
     * attachViews sets this and lyricView to the same holder; this one goes to the action bar
     * helper as its progress view, and lyricView goes to the lyric tab helper.
     */
    public EditorLayoutHolder lyricViewEditor;
    public EditorLayoutHolder lyricView;
    public EditPlayerFragment playerFragment;
    /**
     * Receives onConfirm when a new project exits; onDestroy clears it, but only when
     * stickerHelper exists.
     */
    public EditorCallback activityListener;

    /**
     * Fetched from ModuleServiceMgr in initLyricAndCoverTabs and then removed from it; the
     * toolbar-state callback hands it out.
     */
    public ILyricsThemeEditorTab lyricsThemeTab;
    /**
     * Fetched and removed the same way as the lyric theme tab, then loaded with the engine.
     */
    public ICoverEditorTab coverTab;
    /**
     * Not set in this file; it is read only through the toolbar-state callback.
     */
    public IThemeEditorTab themeTab;
    public IStickerEditorTab stickerTab;

    /**
     * Created the first time getLyricViewHolderListener is called, then cached and returned on
     * every later call.
     */
    public EditorFragment.LyricViewHolder.LyricActionListener lyricViewHolderListener;

    @Override
    public void exitEditor() {
        for (EditorBaseToolBar toolBar : toolBars) {
            toolBar.onGoingToDestroy();
        }
        //exit button
        if (engine.getThemeAPI().isRunning() || engine.getThemeLyricApi().isRunning()) {
            Toast.makeText(editorFragment.getContext(), "wait...", Toast.LENGTH_SHORT).show();
            return;
        }

        switch (openType) {
            case New:
                // The player is paused before the activity callback runs, so playback is stopped
                // while the activity handles the confirm.
                engine.getPlayerApi().getPlayerControl().pause();
                activityListener.onConfirm();
                break;
            case Draft:
                showQuitDialog();
                break;
        }


    }


    /**
     * Shows a dialog that cannot be cancelled: the right button only dismisses it, and the left
     * button saves the project and finishes the activity. editorFragment.getActivity() is
     * dereferenced without a check, so the fragment must be attached when this is called.
     */
    public final void showQuitDialog() {

        new VidAlertDialog.Builder()
                .setCancelable(false)
                .setTitle("")
                .setMessage(ContextHolder.getContext().getString(R.string.str_sure_to_quit_editing))
                .setRightButton(ContextHolder.getContext().getString(R.string.str_tools_back_remove_cancel), new DialogController.DialogShowCallback() {
                    @Override
                    public void onDialog(DialogController vidDialogInterface) {
                        vidDialogInterface.dismiss();
                    }
                })
                .setHasLeftButton(true).setLeftButton(ContextHolder.getContext().getString(R.string.str_tools_back_remove_enter), new DialogController.DialogShowCallback() {
                    @Override
                    public void onDialog(DialogController vidDialogInterface) {

                        // Saving goes through the engine held by ProjectContext, not this
                        // presenter's engine, and passes a null callback, so nothing waits for the
                        // save result.
                        ProjectManager.getInstance().saveCurrentProject(ProjectContext.getInstance().getEngine(), null);
                        Activity activity = editorFragment.getActivity();
                        // The fragment may be detached by the time the button is pressed, so
                        // finishing is skipped when there is no activity.
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                })
                .build()
                .show(editorFragment.getActivity().getSupportFragmentManager());
    }

    @Override
    public void setActivityListener(EditorCallback activityListener) {
        this.activityListener = activityListener;
    }

    @Override
    public EditorFragment.LyricViewHolder.LyricActionListener getLyricViewHolderListener() {
        if (lyricViewHolderListener == null) {
            lyricViewHolderListener = new EditorFragment.LyricViewHolder.LyricActionListener() {
                @Override
                public void onClickAction(EditorFragment.LyricViewHolder.ClickTarget clickTarget, Object param) {
                    switch (clickTarget) {
                        case Back:
                            EditorEventReporter.getInstance().reportLyricsOperation("back");
                            exitEditor();
                            break;
                        case Draft:
                            EditorEventReporter.getInstance().reportLyricsOperation("draft");
                            saveProjectAndExit();
                            break;
                        case Play:
                            playerFragment.getPlayerControl().togglePlay();
                            break;
                        case Cover:
                            EditorEventReporter.getInstance().reportLyricsOperation("cover");
                            // falls through to the lyric tab handling
                        case FullScreen:
                        case Yes:
                        case No:
                            // lyricTabHelper only exists after attachViews, so clicks that reach
                            // here must come after the views are attached.
                            lyricTabHelper.handleClick(clickTarget, param);
                            break;
                        default:
                            break;

                    }
                }

                @Override
                public void onSeekProgress(long progress, boolean fromUser) {
                    // The seek API takes an int, so the long progress is narrowed, and values
                    // above Integer.MAX_VALUE do not survive the cast.
                    playerFragment.getPlayerControl().seekTo((int) progress);
                }
            };
        }
        return lyricViewHolderListener;
    }

    @Override
    public void attachViews(EditorFragment editorFragment, EditPlayerFragment player, EditorLayoutHolder lyricView) {
        this.editorFragment = editorFragment;
        this.playerFragment = player;
        this.lyricViewEditor = lyricView;
        this.lyricView = lyricView;
        viewType = EditorFragment.ViewType.Lyric;

        initPresenters();
        engine.getThemeLyricApi().prepare();
        initLyricAndCoverTabs();
    }

    /**
     * Gathers ttid strings for the current theme, the stickers, the subtitles, the camera facial
     * stickers and the current filter, in that order, converting each through toTtid. Zero engine
     * ids and empty ttids are skipped, and a ttid already present as a substring of the joined
     * text is not added again. Example: if the theme maps to A and two stickers both map to B, the
     * text becomes "A,B," and the list [A, B]. The StringBuilder is used only for that check and
     * the debug log; the list is what is returned.
     */
    public ArrayList<String> collectTemplateIds() {
        StringBuilder stringBuilder = new StringBuilder();

        ArrayList<String> materialList = new ArrayList<>();
        // Without an engine, the method logs an empty id string and returns an empty list.
        if (null == engine) {
            AppLogger.debug(TAG, "template ids = " + stringBuilder);
            return materialList;
        }
        if (null != engine.getThemeAPI()) {
            com.selterel.mobile.engineapi.api.theme.object.ThemeEntry theme = engine.getThemeAPI().getCurrentTheme();
            if (null != theme && theme.getId() != 0) {
                String ttid = MaterialStatisticsManager.getInstance().toTtid(MaterialStatisticsManager.Type.normal_theme, theme.getId());
                if (!TextUtils.isEmpty(ttid)) {
                    if (!stringBuilder.toString().contains(ttid)) {
                        // The theme is the first group checked, so the builder is still empty here
                        // and replacing it gives the same text as appending would.
                        stringBuilder = new StringBuilder(ttid);
                        stringBuilder.append(",");
                        materialList.add(ttid);
                    }
                }
            }

        }

        if (null != engine.getBubbleApi() && null != engine.getBubbleApi().getStickerApi()) {
            LinkedList<StickerFObject> stickerFObjectList = engine.getBubbleApi().getStickerApi().getStickers();
            if (null != stickerFObjectList && !stickerFObjectList.isEmpty()) {
                for (StickerFObject stickerFObject : stickerFObjectList) {
                    if (stickerFObject.getTemplateId() != 0) {
                        String ttid = MaterialStatisticsManager.getInstance().toTtid(MaterialStatisticsManager.Type.sticker, stickerFObject.getTemplateId());
                        if (!TextUtils.isEmpty(ttid)) {
                            if (!stringBuilder.toString().contains(ttid)) {
                                stringBuilder.append(ttid);
                                stringBuilder.append(",");
                                materialList.add(ttid);
                            }
                        }
                    }
                }
            }

        }


        if (null != engine.getBubbleApi() && null != engine.getBubbleApi().getSubtitleStyleApi()) {
            LinkedList<SubtitleFObject> subtitleFObjectLinkedList = engine.getBubbleApi().getSubtitleStyleApi().getSubtitles();
            if (null != subtitleFObjectLinkedList && !subtitleFObjectLinkedList.isEmpty()) {
                for (SubtitleFObject subtitle : subtitleFObjectLinkedList) {
                    if (subtitle.getTemplateId() != 0) {
                        String ttid = MaterialStatisticsManager.getInstance().toTtid(MaterialStatisticsManager.Type.subtitle, subtitle.getTemplateId());
                        if (!TextUtils.isEmpty(ttid)) {
                            if (!stringBuilder.toString().contains(ttid)) {
                                stringBuilder.append(ttid);
                                stringBuilder.append(",");
                                materialList.add(ttid);
                            }
                        }
                    }
                }
            }

        }

        // Unlike the engine groups, no zero-id test is made here; only an empty ttid is skipped.
        if (cameraStickers != null && !cameraStickers.isEmpty()) {
            for (CameraStickerObject sticker : cameraStickers) {
                String ttid = MaterialStatisticsManager.getInstance().toTtid(MaterialStatisticsManager.Type.facial_sticker, sticker.getId());
                if (!TextUtils.isEmpty(ttid)) {
                    if (!stringBuilder.toString().contains(ttid)) {
                        stringBuilder.append(ttid);
                        stringBuilder.append(",");
                        materialList.add(ttid);
                    }
                }
            }
        }

        if (null != engine.getFilterApi()) {
            com.selterel.mobile.engineapi.api.effect.object.EffectObject filter = engine.getFilterApi().getCurrentObject();
            if (null != filter && filter.getTtidLong() != 0) {
                String ttid = MaterialStatisticsManager.getInstance().toTtid(MaterialStatisticsManager.Type.filter, filter.getTtidLong());
                if (!TextUtils.isEmpty(ttid)) {
                    if (!stringBuilder.toString().contains(ttid)) {
                        // No comma follows the filter id because it is the last group; the comma
                        // affects only the logged text.
                        stringBuilder.append(ttid);
                        materialList.add(ttid);
                    }
                }
            }

        }
        AppLogger.debug(TAG, "template ids = " + stringBuilder);
        return materialList;
    }

    @Override
    public EditorFragment.ViewType parseArguments(Bundle bundle) {
        // the result stays local; the viewType field is set when the views are attached
        EditorFragment.ViewType viewType = null;
        openType = (IEditorService.OpenType) bundle.getSerializable(IEditorService.OpenType.class.getName());
        toolActivitiesParams = bundle.getParcelable(ToolActivitiesParams.class.getName());
        galleryParams = bundle.getParcelable(GalleryOutParams.class.getName());
        trimParams = bundle.getParcelable(TrimOutParams.class.getName());
        musicParams = bundle.getParcelable(MusicOutParams.class.getName());
        toolStepParams = bundle.getParcelable(ToolStepParams.class.getName());
        cameraStickers = bundle.getParcelableArrayList(CameraStickerObject.class.getName());
        // A missing step list becomes one UnKnow step, so later code can log and read the steps
        // without a null check.
        if (null == toolStepParams) {
            toolStepParams = new ToolStepParams();
            toolStepParams.steps.add(ToolStep.UnKnow);
        }
        materialInfo = bundle.getParcelable(MaterialInfo.class.getName());
        if (null == materialInfo) {
            materialInfo = new MaterialInfo();
        }


        AppLogger.info(TAG, toolStepParams.toString());



        /*
     * 初始化EngineAPI
     * */
        engine = ModuleServiceMgr.getService(IEnginePro.class).newInstance();
        // Fetched before the switch, but only the Draft branch reads it.
        ProjectSession project = ProjectManager.getInstance().getCurrentProject();
        // Writes into the caller's Bundle, using the freshly created engine before any of its APIs
        // are loaded by initPresenters.
        bundle.putStringArrayList("editor_template_ids", collectTemplateIds());
        if (openType == IEditorService.OpenType.New) {
            //editorType 区分新建里面的是PIP, WhatsApp还是普通编辑, Normal:表示 普通新建;
            editorType = (EditorType) bundle.getSerializable(EditorType.class.getName());
            if (editorType == EditorType.NormalCamera) {
                if (null != musicParams) {
                    musicBean = new MusicBean();
                    musicBean.setAutoConfirm(true);
                    musicBean.setSrcStartPos(musicParams.mMusicStartPos);
                    musicBean.setSrcDestLen(musicParams.mMusicLength);
                    musicBean.setFilePath(musicParams.mMusicFilePath);
                    musicBean.setLrcFilePath(musicParams.lyricPath);
                    // A mix value of 100 is set on every music bean built in this method, together
                    // with auto-confirm.
                    musicBean.setMixPresent(100);
                }
                EditorEventReporter.getInstance().reportEditEnter("camera");
                viewType = EditorFragment.ViewType.NewNormal;
                return viewType;
            }
        }
        switch (openType) {
            case New:
                InfoHelper.getInstance().updateKey(InfoHelper.Key.OpenType, "New Project");
                InfoHelper.getInstance().updateKey(InfoHelper.Key.EditorType, editorType.name());
                // WhatsApp and Normal both push the trim range, crop and rotation into the clip
                // info and build the music bean; they differ only in the reported entry tag
                // ("whatsapp" or "camera").
                switch (editorType) {
                    case WhatsApp: {
                        viewType = EditorFragment.ViewType.Normal;
                        engine.getDataApi().getClipInfo().update(trimParams.filePath, trimParams.start,
                                trimParams.end, trimParams.crop, trimParams.rotate,
                                trimParams.isTrim, trimParams.isCrop);

                        if (null != musicParams) {
                            musicBean = new MusicBean();
                            musicBean.setAutoConfirm(true);
                            musicBean.setSrcStartPos(musicParams.mMusicStartPos);
                            musicBean.setSrcDestLen(musicParams.mMusicLength);
                            musicBean.setFilePath(musicParams.mMusicFilePath);
                            musicBean.setLrcFilePath(musicParams.lyricPath);
                            musicBean.setMixPresent(100);
                        }
                        EditorEventReporter.getInstance().reportEditEnter("whatsapp");
                        break;
                    }

                    case Normal: {
                        engine.getDataApi().getClipInfo().update(trimParams.filePath, trimParams.start,
                                trimParams.end, trimParams.crop, trimParams.rotate,
                                trimParams.isTrim, trimParams.isCrop);
                        viewType = EditorFragment.ViewType.Normal;
                        if (null != musicParams) {
                            musicBean = new MusicBean();
                            musicBean.setAutoConfirm(true);
                            musicBean.setSrcStartPos(musicParams.mMusicStartPos);
                            musicBean.setSrcDestLen(musicParams.mMusicLength);
                            musicBean.setFilePath(musicParams.mMusicFilePath);
                            musicBean.setLrcFilePath(musicParams.lyricPath);
                            musicBean.setMixPresent(100);
                        }
                        EditorEventReporter.getInstance().reportEditEnter("camera");
                        break;

                    }
                    // A new PIP project only chooses NewNormal here; no clip or music data is set.
                    case PIP: {
                        viewType = EditorFragment.ViewType.NewNormal;
                        break;

                    }
                    case Lyric: {
                        viewType = EditorFragment.ViewType.Lyric;
                        // Without gallery params the lyric theme API is disabled and one file is
                        // reported; with them, it is enabled only when they are pictures, and the
                        // real file count is reported.
                        if (null == galleryParams) {
                            engine.getThemeLyricApi().setEnabled(false);
                            EditorEventReporter.getInstance().reportLyricsEditEnter(false, 1);
                        } else {
                            engine.getThemeLyricApi().setEnabled(galleryParams.isPics);
                            EditorEventReporter.getInstance().reportLyricsEditEnter(galleryParams.isPics, galleryParams.files.size());
                        }


                        // musicParams is dereferenced without a check, so new Lyric projects need
                        // music params in the Bundle.
                        engine.getThemeLyricApi().setThemeParams(musicParams.mMusicStartPos, musicParams.mMusicLength, musicParams.mMusicFilePath, musicParams.lyricPath);

                        break;
                    }
                    default: {
                        viewType = null;
                        break;
                    }
                }
                break;
            // For a draft, InfoHelper records an empty editor type when there is no project item,
            // otherwise the stored project type, and the two null checks are exact opposites.
            case Draft:
                InfoHelper.getInstance().updateKey(InfoHelper.Key.OpenType, "Draft Project");

                if (null == project || null == project.projectItem) {
                    InfoHelper.getInstance().updateKey(InfoHelper.Key.EditorType, "");
                }
                if (!(null == project || null == project.projectItem)){
                    InfoHelper.getInstance().updateKey(InfoHelper.Key.EditorType, project.projectItem.projectType);
                }

                if (null == project || null == project.projectItem) {
                    // With no project item, editorType keeps its current value and the normal view
                    // is used.
                    viewType = EditorFragment.ViewType.Normal;
                } else {
                    EditorEventReporter.getInstance().reportEditEnter("draft");
                    // The stored project type selects editorType: 2 is Lyric, 3 NormalCamera, 4
                    // WhatsApp, 5 H5Temp, 6 PIP, and any other value Normal. Every type except
                    // Lyric gets the Normal view; for example, type 6 gives editorType PIP with
                    // the Normal view, whereas a new PIP project gets NewNormal.
                    switch (project.projectItem.projectType) {
                        default:
                            editorType = EditorType.Normal;
                            viewType = EditorFragment.ViewType.Normal;
                            break;
                        case 2:
                            editorType = EditorType.Lyric;
                            viewType = EditorFragment.ViewType.Lyric;
                            break;
                        case 3:
                            editorType = EditorType.NormalCamera;
                            viewType = EditorFragment.ViewType.Normal;
                            break;
                        case 4:
                            editorType = EditorType.WhatsApp;
                            viewType = EditorFragment.ViewType.Normal;
                            break;
                        case 5:
                            editorType = EditorType.H5Temp;
                            viewType = EditorFragment.ViewType.Normal;
                            break;
                        case 6:
                            editorType = EditorType.PIP;
                            viewType = EditorFragment.ViewType.Normal;
                            break;
                    }
                }
                break;
        }
        return viewType;
    }

    @Override
    public void onDestroy() {
        for (EditorBaseToolBar toolBar : toolBars) {
            toolBar.onRelease();
        }
        if (null != stickerHelper) {
            stickerHelper.onRelease();
            activityListener = null;
        }
    }

    /**
     * Binds the player to the engine, then loads the data, filter, music, bubble and cover
     * subtitle APIs in that order. Only NormalCamera and Lyric then rebuild the clip info from the
     * engine's clip API, since parseArguments sets no clip info for those types. After that it
     * creates the helpers, registers the player size listener and applies the activity params.
     */
    public final void initPresenters() {
        engine.setPlayerApi(playerFragment);
        engine.getDataApi().load();
        engine.getFilterApi().load();
        engine.getMusicApi().load();
        engine.getBubbleApi().load();
        engine.getCoverSubtitleAPI().load();
        switch (editorType) {
            case NormalCamera:
            case Lyric:
                // This local variable shadows the trimParams field, so the field keeps the value
                // read from the Bundle.
                TrimOutParams trimParams = engine.getClipApi().buildOutParams();
                // If the clip API cannot build params, the clip info is left as loaded.
                if (null != trimParams) {
                    engine.getDataApi().getClipInfo().update(trimParams.filePath, trimParams.start,
                            trimParams.end, trimParams.crop, trimParams.rotate,
                            trimParams.isTrim, trimParams.isCrop);

                }
                break;
        }

        // The callback returns frameHelper as it is when called, not when the helper is built.
        pipHelper = new FakeEnginePresenterImpl(new FakeLayerPresenter.FakeLayerPresenterCallback() {
            @Override
            public TabPresenter getTabPresenter() {
                return frameHelper;
            }
        });

        actionBarHelper = new ActionBarPresenterHelperImpl(new ActionBarPresenter.ActionBarPresenterCallback() {

            @Override
            public EditorFragment getFragment(){
                return editorFragment;
            }

            @Override
            public EditPlayerFragment getPlayerFragment(){
                return playerFragment;
            }

            @Override
            public EditorLayoutHolder getProgressView(){
                return lyricViewEditor;
            }

            @Override
            public IEnginePro getEngine() {
                return EditPresenterImpl.this.engine;
            }

            @Override
            public Context getActivity() {
                return editorFragment.getActivity();
            }
        });
        playerFragment.setPlayerViewSizeListener(new EditPlayerViewSizeListener() {
            @Override
            public void onStreamSizeInit(int width, int height) {
                // The source size is always stored on the playback data; after that, only Normal
                // and Lyric forward it, and NewNormal or any other view type stops there.
                engine.getDataApi().getPlaybackData().setSourceSize(width, height);
                switch (viewType){
                    case Normal:{
                        frameHelper.onFrameSizeGet(width, height);
                    }
                    break;
                    case Lyric:{
                        lyricTabHelper.onFrameSizeGet(width, height);
                    }
                    break;
                }
            }

            @Override
            public void onFrameSizeGet(int width, int height) {
                // The frame size is only stored on the playback data, whatever the view type.
                engine.getDataApi().getPlaybackData().setFrameSize(width, height);
            }
            @Override
            public void onFirstInitSuccess() {
                // stickerHelper is read when this event fires; the listener is registered before
                // stickerHelper is assigned a few lines below.
                stickerHelper.scheduleEditorTab();
            }
        });

        stickerHelper = new EditorActivitiesPresenterImpl(new ToolbarStateProvider.ToolbarStateCallback() {

            @Override
            public TabPresenter getPanel() {
                return frameHelper;
            }

            @Override
            public IStickerEditorTab getStickerTab() {
                return stickerTab;
            }

            @Override
            public EditorType getEditorType() {
                return editorType;
            }

            @Override
            public ILyricsThemeEditorTab getLyricsTab() {
                return lyricsThemeTab;
            }

            @Override
            public IThemeEditorTab getThemeTab() {
                return themeTab;
            }
        });
        // toolActivitiesParams is passed as read from the Bundle and may be null.
        stickerHelper.applyActivities(toolActivitiesParams);
    }

    /**
     * Builds the lyric tab helper, then creates each of the two tabs from ModuleServiceMgr, adds
     * it to toolBars, wraps it with its view in an EditorTab and registers it with the helper
     * under its tab type. The fake layer is created between the two tabs because the cover view
     * takes it as an argument.
     */
    public final void initLyricAndCoverTabs() {

        this.lyricTabHelper = new LyricTabPresenterHelperImpl(new LyricTabPresenter.EditorHost() {
            @Override
            public Context getActivity(){
                return editorFragment.getActivity();
            }

            @Override
            public ThemeData getBasicApi(){
                return engine.getDataApi();
            }

            @Override
            public EditorActionBarControl getActionBarControl(){
                return actionBarHelper.getControl();
            }

            @Override
            public EditorLayoutHolder getLayoutHolder(){
                return lyricView;
            }

            @Override
            public IEnginePro getEngine(){
                return engine;
            }

            @Override
            public EditPlayerFragment getPlayerFragment(){
                return playerFragment;
            }
        });

        // The lyric theme tab is fetched from the registry, and its registry entry is removed
        // immediately afterwards.
        this.lyricsThemeTab = ModuleServiceMgr.getService(ILyricsThemeEditorTab.class);
        ModuleServiceMgr.getInstance().removeService(ILyricsThemeEditorTab.class);
        toolBars.add(lyricsThemeTab);
        EditorTab<ILyricsThemeEditorTab,View> tab = new EditorTab<>();
        tab.tab = lyricsThemeTab;
        // The view needs stickerHelper's lyric activity id, so initPresenters must have run before
        // this call.
        tab.view = lyricsThemeTab.createView(editorFragment.getContext(), engine, stickerHelper.getLyricActivityId(), new ILyricThemeListener() {

            @Override
            public void export() {

                // materialTags collects material tags ("music", "lyric_theme"), each followed by a
                // comma. lyricsIds collects the hex id of the used lyric theme. Both are stored on
                // the current project item.
                StringBuilder materialTags = new StringBuilder();
                // lyricsIds starts empty and gets at most one id here, so its separator branch is
                // not taken in this method.
                StringBuilder lyricsIds = new StringBuilder();
                MusicBean music = engine.getMusicApi().getMusic();
                TopMusic topMusic = DbManager.getThemeManager().getTopMusicByPath(music.getFilePath());
                // A "music" tag is added only when the current music's file path matches an entry
                // in the theme database.
                if (null != topMusic) {
                    materialTags.append("music");
                    materialTags.append(",");
                }
                // Example: with matching top music and a theme whose hex id H differs from the
                // constant, materialTags becomes "music,lyric_theme," and lyricsIds becomes "H".
                com.selterel.mobile.engineapi.api.theme.object.ThemeInfo lyricThemeObject = engine.getThemeLyricApi().getCurrentThemeObject();
                if (lyricThemeObject != null) {
                    String hex = TemplateServiceUtils.longToHex(lyricThemeObject.getTtid());
                    // A theme whose hex id equals this constant adds neither a tag nor an id.
                    if (!hex.equals("0x0100500000000070")) {
                        materialTags.append("lyric_theme");
                        materialTags.append(",");
                        if (!TextUtils.isEmpty(lyricsIds.toString())) {
                            lyricsIds.append(",");
                        }
                        lyricsIds.append(hex);
                    }
                }

                // A missing theme or top music is reported as 0.
                EditorEventReporter.getInstance().reportLyricsResult(lyricThemeObject == null ? 0 : lyricThemeObject.getTtid(), topMusic == null ? 0 : topMusic.getId());
                EditorEventReporter.getInstance().reportLyricsOperation("done");
                // Both values overwrite the fields of the current project item, which is
                // dereferenced without a check.
                ProjectManager.getInstance().getCurrentProjectItem().materialTags = materialTags.toString();
                ProjectManager.getInstance().getCurrentProjectItem().lyricThemeIds = lyricsIds.toString();
            }

            @Override
            public void onLyricThemePreview(long ttid) {
                // The source comes from editorType: Normal means gallery_edit with GalleryEdit,
                // NormalCamera means capture_edit with CaptureEdit, and any other type unknow with
                // UnKnow. When ttid equals the lyric activity id, the step from materialInfo
                // replaces the chosen one.
                MaterialStatisticsManager.From from = MaterialStatisticsManager.From.unknow;
                MaterialStep step = MaterialStep.UnKnow;
                switch (editorType) {
                    case Normal:
                        from = MaterialStatisticsManager.From.gallery_edit;
                        step = MaterialStep.GalleryEdit;
                        break;
                    case NormalCamera:
                        from = MaterialStatisticsManager.From.capture_edit;
                        step = MaterialStep.CaptureEdit;
                        break;
                }
                // The hash tag is null when no activity params were passed.
                MaterialStatisticsManager.getInstance().reportPreview(ttid,
                        MaterialStatisticsManager.Type.lyric_theme,
                        MaterialStatisticsManager.MusicSubtype.none, from,
                        materialInfo.getVideoPid(),
                        toolActivitiesParams == null ? null : toolActivitiesParams.hashTag,
                        ttid == stickerHelper.getLyricActivityId() ? materialInfo.getMaterialStep() : step);
            }

            @Override
            public void onLyricThemeClick(long ttid) {
                MaterialStatisticsManager.From from = MaterialStatisticsManager.From.unknow;
                MaterialStep step = MaterialStep.UnKnow;
                switch (editorType) {
                    case Normal:
                        from = MaterialStatisticsManager.From.gallery_edit;
                        step = MaterialStep.GalleryEdit;

                        break;
                    case NormalCamera:
                        from = MaterialStatisticsManager.From.capture_edit;
                        step = MaterialStep.CaptureEdit;
                        break;
                }
                MaterialStatisticsManager.getInstance().reportClick(ttid,
                        MaterialStatisticsManager.Type.lyric_theme,
                        MaterialStatisticsManager.MusicSubtype.none, from,
                        materialInfo.getVideoPid(),
                        toolActivitiesParams == null ? null : toolActivitiesParams.hashTag,
                        ttid == stickerHelper.getLyricActivityId() ? materialInfo.getMaterialStep() : step);
            }

            @Override
            public void onLyricThemeExposure(long ttid) {
                MaterialStatisticsManager.From from = MaterialStatisticsManager.From.unknow;
                switch (editorType) {
                    case Lyric:
                        from = MaterialStatisticsManager.From.lyrics_edit;
                        break;
                }
                MaterialStatisticsManager.getInstance().reportExposure(ttid,
                        MaterialStatisticsManager.Type.lyric_theme,
                        MaterialStatisticsManager.MusicSubtype.none, from,
                        materialInfo.getVideoPid(),
                        toolActivitiesParams == null ? null : toolActivitiesParams.hashTag,
                        materialInfo.getMaterialStep());
            }
        });
        lyricTabHelper.setEditorTab(EditorLyricTabControl.TabType.LyricTheme,tab);




        // The same fake layer instance is given to the fragment and to the cover tab's view.
        FakeEngineLayer fakeLayer = pipHelper.createFakeLayer(editorFragment.getContext(), playerFragment.getPlayerControl(), engine);
        editorFragment.setFakeLayer(fakeLayer);
        coverTab = ModuleServiceMgr.getService(ICoverEditorTab.class);
        ModuleServiceMgr.getInstance().removeService(ICoverEditorTab.class);
        toolBars.add(coverTab);
        EditorTab<ICoverEditorTab,View> coverEditorTab = new EditorTab<>();
        coverEditorTab.tab = coverTab;
        // The cover view takes the editor and open types, the fake layer and the lyric tab
        // helper's control; the subtitle listener's hide does nothing here.
        coverEditorTab.view = coverTab.createView(editorFragment.getContext(), editorType, openType, fakeLayer, lyricTabHelper.getControl(), new IEditorSubtitleControlListener() {
            @Override
            public void hide() {

            }

            @Override
            public FragmentManager getFragmentManager() {
                // The child fragment manager keeps any fragments the cover tab opens inside the
                // editor fragment.
                return editorFragment.getChildFragmentManager();
            }
        });
        // The cover tab is loaded with the engine after its view exists, and only then registered
        // with the helper.
        coverTab.onLoad(engine);
        lyricTabHelper.setEditorTab(EditorLyricTabControl.TabType.Cover,coverEditorTab);



    }
    /**
     * Saves the project through ProjectContext's engine, then starts the cover save, whose success
     * posts thumbnail and draft change events; failure and finish are ignored. The method does not
     * wait for the cover callback: it shows the success toast, finishes the activity and posts
     * close events for the tool entry, gallery and trim screens.
     */
    public final void saveProjectAndExit() {
        ProjectManager.getInstance().saveCurrentProject(ProjectContext.getInstance().getEngine(), null);
        engine.getProjectApi().saveCover2(new ProjectCoverApi.CoverCallback() {
            @Override
            public void onSuccess(QEffect qEffect) {
                EventBusHelper.getGlobalBus().post(OnProjectThumbChangedEvent.newInstance());

                EventBusHelper.getGlobalBus().post(OnDraftChangedEvent.newInstance());
            }

            @Override
            public void onFailed(String errorMsg) {
            }

            @Override
            public void onFinish() {
            }
        });

        ToastUtils.showToastWithTypeAndDuration(ContextHolder.getContext(), ContextHolder.getContext().getString(R.string.str_saved_success), Toast.LENGTH_SHORT, ToastUtils.ToastType.SUCCESS);

        // Finishing is skipped when the fragment has no activity, but the close events below are
        // still posted.
        Activity activity = editorFragment.getActivity();
        if (null != activity) {
            activity.finish();
        }
        EventBusHelper.getGlobalBus().post(CloseToolEntryEvent.newInstance());
        EventBusHelper.getGlobalBus().post(CloseGalleryMainEvent.newInstance());
        EventBusHelper.getGlobalBus().post(CloseTrimEvent.newInstance());
    }
}
