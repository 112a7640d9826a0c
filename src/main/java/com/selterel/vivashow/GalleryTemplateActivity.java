/*
 * onCreate reads the opening extras into params, prepares the shared PickerManager selection and
 * the picker fragment, and for lyric and beats templates without given music starts loading the
 * template's music. When the picker reports a choice, onBackPressed gathers the selection and
 * onMediaPicked routes it by template type: cloud types to the preview page (AI-face after a
 * find-faces round trip through onActivityResult), mast to MastProjectManager, and the rest to
 * TemplateEditLauncher once the music has arrived. The selection lives in a PickerManager keyed by
 * the class name and is released when the activity finishes.
 */
package com.selterel.vivashow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.project.manager.MastProjectManager;
import com.lorlavia.mobile.project.manager.TemplateEditLauncher;
import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.lorlavia.mobile.tools.service.cloud.ImageFacePoint;
import com.lorlavia.mobile.tools.service.gallery.IGalleryService;
import com.lorlavia.mobile.tools.service.mast.ImAstService;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;
import com.lorlavia.mobile.tools.service.tool.music.MusicOutParams;
import com.lorlavia.mobile.tools.service.upload.UploadTemplateParams;
import com.selterel.garvotia.module.tool.editor.misc.preview.NewTemplateViewModel;
import com.selterel.library.gallery.findface.VidFindFaceActivity;
import com.selterel.library.gallery.util.PickerManager;
import com.selterel.tool.picker.viewcontract.AbsVivaPickerFrameFragment;

import droidninja.filepicker.R;
import droidninja.filepicker.fragments.FineVideoPickerFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The gallery of a template: the user picks up to max_select_number pictures (or videos) of the
 * device, and the choice goes on to the editor the template type needs (template, mast or cloud
 * preview). IGalleryService opens it with the extras it names.
 */
public class GalleryTemplateActivity extends AppCompatActivity {

    /**
     * Argument key telling the picker fragment which PickerManager holds the selection.
     */
    public static final String PICKER_MANAGER_KEY = "PICKER_MANAGER_KEY";
    /**
     * Extra of paths preselected on open; the VVC gallery also returns its picks under it.
     */
    public static final String ARG_DEFAULT_IMAGE_LIST = "ARG_DEFAULT_IMAGE_LIST";

    /**
     * The opening extras; never null after onCreate, since an intent without extras gets an empty
     * bundle.
     */
    protected Bundle params;

    /** The request code VidFindFaceActivity.launch starts the find-faces screen with. */
    private static final int REQUEST_FIND_FACE = 2;

    /** An AI-face template's choice, kept while the find-faces screen picks its faces. */
    private ArrayList<String> facePicked;
    private GalleryOutParams faceOutParams;
    /**
     * Null until the find-faces screen answers; once set, an AI-face pick goes on to the preview
     * without another round trip.
     */
    private ArrayList<ImageFacePoint> facePoints;

    /**
     * The music the template editor fits the pictures to: the one the gallery was given, else the
     * template's own (its music event's song, loaded while the user picks); a pick made before it
     * has come waits for it.
     */
    private MusicOutParams music;
    /**
     * True from the start of the load until the observer first delivers; while true, onMediaPicked
     * defers the pick.
     */
    private boolean musicLoading;
    /**
     * The deferred pick, run by the music observer; a newer pick replaces an older one.
     */
    private Runnable pickWaitingForMusic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vivashow_gallery_activity);
        params = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();

        PickerManager manager = getPickerManager();
        // Only on a fresh start: after recreation the fragment manager restores the picker, and
        // skipping this avoids a second fragment and a cleared selection.
        if (savedInstanceState == null) {
            manager.clearSelection();
            // A missing or non-positive limit becomes 1; e.g. 0 gives 1 and 5 stays 5.
            manager.setMaxCount(Math.max(1, params.getInt(IGalleryService.MAX_SELECT_NUMBER, 1)));
            List<String> defaults = params.getStringArrayList(ARG_DEFAULT_IMAGE_LIST);
            if (defaults != null) {
                for (String path : defaults) {
                    // Preselected paths are added with the activity's file type, whatever their
                    // own type.
                    manager.addSelection(path, getFileType());
                }
            }
            FineVideoPickerFragment picker = FineVideoPickerFragment.newInstance(getFileType());
            // The picker reaches the same PickerManager through this key.
            picker.getArguments().putString(PICKER_MANAGER_KEY, getPickerManagerKey());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.gallery_container, picker)
                    .commit();
        }
        // Runs on every create, recreation included, since music and the loading state are plain
        // fields that recreation loses.
        music = params.getParcelable(MusicOutParams.class.getName());
        VidTemplate template = params.getParcelable(VidTemplate.class.getName());
        IGalleryService.TemplateType type = getTemplateType();
        // Only lyric and beats templates fit media to music; with music in the extras or no
        // template, nothing loads and picks go straight on.
        if (music == null && template != null
                && (type == IGalleryService.TemplateType.Lyric || type == IGalleryService.TemplateType.Beats)) {
            NewTemplateViewModel model = new ViewModelProvider(this).get(NewTemplateViewModel.class);
            musicLoading = true;
            // The observer is tied to this activity's lifecycle, so a load that ends while it is
            // stopped is delivered when it starts again; music that arrives null still ends the
            // wait.
            model.getMusicParamLiveData().observe(this, loaded -> {
                music = loaded;
                musicLoading = false;
                if (pickWaitingForMusic != null) {
                    pickWaitingForMusic.run();
                }
            });
            model.loadMusicFromTemplate(template, this);
        }
    }

    public String getPickerManagerKey() {
        // The class name, so each gallery subclass keeps its own selection.
        return getClass().getName();
    }

    public final PickerManager getPickerManager() {
        return PickerManager.getInstance(getPickerManagerKey());
    }

    /**
     * The picker's file type: 1 pictures, 7 pictures and videos. Lyric and beats templates take
     * both; the others take pictures.
     */
    public int getFileType() {
        IGalleryService.TemplateType type = getTemplateType();
        return type == IGalleryService.TemplateType.Lyric || type == IGalleryService.TemplateType.Beats ? 7 : 1;
    }

    protected IGalleryService.TemplateType getTemplateType() {
        return (IGalleryService.TemplateType) params.getSerializable(IGalleryService.TEMPLATE_TYPE);
    }

    /**
     * The picker returns its choice through returnData: the flag it leaves in this activity's
     * intent tells a choice from a plain back press.
     */
    @Override
    public void onBackPressed() {
        String flag = AbsVivaPickerFrameFragment.RESULT_FLAG;
        // The picker's flag is consumed here, so a later back press without a new choice closes
        // the gallery normally.
        if (getIntent().getIntExtra(flag, Activity.RESULT_CANCELED) == Activity.RESULT_OK) {
            getIntent().removeExtra(flag);
            ArrayList<String> picked = new ArrayList<>(getPickerManager().getSelectedList());
            // An empty selection falls through to a normal back press.
            if (!picked.isEmpty()) {
                // GalleryOutParams gets the paths and whether all of them are pictures; subclasses
                // replace onMediaPicked to route the choice their own way.
                onMediaPicked(picked, new GalleryOutParams(picked, allPictures(picked), false));
                return;
            }
        }
        super.onBackPressed();
    }

    private static boolean allPictures(List<String> paths) {
        for (String path : paths) {
            // BaseFile answers isImage for the path; the first non-picture ends the scan with
            // false.
            if (!new com.selterel.library.gallery.bean.BaseFile(0, null, path).isImage()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the editor of the template type with the chosen media, and closes the gallery.
     */
    protected void onMediaPicked(ArrayList<String> picked, GalleryOutParams outParams) {
        VidTemplate template = params.getParcelable(VidTemplate.class.getName());
        String categoryId = params.getString(IGalleryService.TEMPLATE_CATEGORY_ID);
        String categoryName = params.getString(IGalleryService.TEMPLATE_CATEGORY_NAME);
        int fromPos = params.getInt(IGalleryService.TEMPLATE_ALBUM_FROM_POS);
        String from = params.getString(IGalleryService.TEMPLATE_FROM);
        @SuppressWarnings("unchecked")
        HashSet<String> editOperation = (HashSet<String>) params.getSerializable(IGalleryService.EDIT_OPRATION);
        IGalleryService.TemplateType type = getTemplateType();
        IEditorService editorService = ModuleServiceMgr.getService(IEditorService.class);
        // The cloud types, AI-face among them, all end on the preview page of ImAstService.
        if (type == IGalleryService.TemplateType.Cloud || type == IGalleryService.TemplateType.CloudText
                || type == IGalleryService.TemplateType.CloudPicture
                || type == IGalleryService.TemplateType.CloudPictureGif
                || type == IGalleryService.TemplateType.AiFace) {
            // Once facePoints is set the faces are chosen, so the second call, made from
            // onActivityResult, goes on to the preview.
            if (type == IGalleryService.TemplateType.AiFace && facePoints == null) {
                // An AI-face template changes the faces of the photo: the find-faces screen picks
                // them first (its result comes back in onActivityResult).
                facePicked = picked;
                faceOutParams = outParams;
                // Only the first picked photo is sent to find faces; the full choice waits in the
                // fields above.
                VidFindFaceActivity.launch(this, picked.get(0), 1);
                return;
            }
            // Without ImAstService nothing opens, yet the gallery still finishes below; for cloud
            // types other than AI-face facePoints is null.
            ImAstService mastService = ModuleServiceMgr.getService(ImAstService.class);
            if (mastService != null) {
                UploadTemplateParams uploadParams = new UploadTemplateParams();
                uploadParams.setCategoryId(categoryId);
                uploadParams.setCategoryName(categoryName);
                uploadParams.setFrom(from);
                uploadParams.setFromPos(fromPos);
                if (template != null) {
                    uploadParams.setTemplateId(template.getTtid());
                }
                mastService.openPreviewPage(this, uploadParams, template, outParams, null, facePoints);
            }
        } else if (editorService == null) {
            // The editor part is not in this build: the choice goes nowhere.
        } else if (type == IGalleryService.TemplateType.Mast) {
            // The slide-show project is made first (MastProjectManager binds the media to the
            // template's regions), then the manager opens the mast editor (or matting) on it.
            new MastProjectManager().withTemplate(template).withGalleryParams(outParams)
                    .withFilePaths(picked).withCategory(categoryId).withSubCategory(categoryName)
                    .withSelectedPaths(editOperation).withExtraInfo(from).withSelectLimit(fromPos)
                    .loadAsync(this, null);
        } else if (musicLoading) {
            // Returns without finishing: the gallery stays open until the music observer reruns
            // this pick with the same choice.
            pickWaitingForMusic = () -> onMediaPicked(picked, outParams);
            return;
        } else {
            // The template project is made first (TemplateEditLauncher fits the media to the
            // music), then the launcher opens the template editor on it.
            new TemplateEditLauncher(this).setTemplate(template)
                    .setMusicParams(music)
                    .setGalleryParams(outParams).setSelectedFiles(picked)
                    .setMaxFiles(params.getInt(IGalleryService.MAX_SELECT_NUMBER, 1))
                    .setProjectName(categoryId).setProjectSource(categoryName)
                    .setSelectedTags(editOperation).setTemplateId(from)
                    .startEditing();
        }
        // Reached by every route except the find-faces launch and the music wait, including when
        // no editor service exists.
        finish();
    }

    /**
     * The faces picked on the find-faces screen go on with the kept choice to the cloud page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests, or a result with no kept AI-face choice (such as after the activity was
        // recreated and lost its fields), are ignored.
        if (requestCode != REQUEST_FIND_FACE || facePicked == null) {
            return;
        }
        // Set even when the screen returned no points, so the next onMediaPicked goes to the
        // preview with an empty list instead of asking again.
        facePoints = new ArrayList<>();
        Parcelable[] points = data == null ? null : data.getParcelableArrayExtra(VidFindFaceActivity.FACE_CENTER_POINT_LIST);
        if (points != null) {
            for (Parcelable point : points) {
                // Each entry is cast to ImageFacePoint, so the array must hold only that type.
                facePoints.add((ImageFacePoint) point);
            }
        }
        onMediaPicked(facePicked, faceOutParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only on a real finish: a configuration change leaves the keyed selection unreleased for
        // the recreated activity.
        if (isFinishing()) {
            PickerManager.release(getPickerManagerKey());
        }
    }
}
