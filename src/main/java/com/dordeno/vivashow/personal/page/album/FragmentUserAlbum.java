/*
 * Shows the user's album of videos made from templates in a three-column grid, backed by a
 * template database and kept current through event-bus messages. Database rows are read on a
 * background task queue, turned into album models, and handed back to the main thread, where
 * setAlbumData swaps the list, switches between the list and the empty view, and updates the title
 * count. The item listener stores the tapped model in selectAlbumVideo before opening a dialog,
 * and every delete path goes through deleteVideo, which reads that shared field. Cloud push
 * messages attach a file id to matching entries and start a download, whose result is written back
 * to the database before the album reloads. Clicks append an action name to a shared set, which is
 * reported as a comma-joined string and then cleared.
 */
package com.dordeno.vivashow.personal.page.album;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.elnerex.common.manager.AppInitManager;
import com.privatra.jallarix.common.MSize;
import com.dordeno.mobile.cloud.template.composite.CloudVideoDownloadHelper;
import com.dordeno.vivashow.config.ConfigSwitchMgr;
import com.dordeno.vivashow.db.entity.TemplateEntity;
import com.dordeno.vivashow.db.greendao.gen.TemplateEntityDao;
import com.dordeno.vivashow.db.manager.TemplateDbManager;
import com.dordeno.vivashow.eventbus.EventBusHelper;
import com.dordeno.vivashow.eventbus.FeedbackHasNewEvent;
import com.dordeno.vivashow.eventbus.PushContentEvent;
import com.dordeno.vivashow.eventbus.TemplateMakeEvent;
import com.dordeno.vivashow.model.TemplateAlbumVideoModel;
import com.dordeno.vivashow.personal.R;
import com.dordeno.vivashow.personal.adapter.PersonalAlbumAdapter;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.task.DelayedTaskManager;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.dordeno.wecycle.module.db.manager.ProjectManager;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.selterel.library.widget.component.dialog.AlbumDelDialogFragment;
import com.selterel.library.widget.component.dialog.CloudExportStateDialogFragment;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.module.service.setting.IModuleSettingService;
import com.selterel.garvotia.module.service.video.IModuleVideoService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoInfo;

/**
 * Implements OnClickListener itself, so the back, setting and both create buttons share one
 * onClick that branches on the view id.
 */
public class FragmentUserAlbum extends Fragment implements View.OnClickListener {
    private TemplateDbManager templateDBManager;
    private TextView title;
    private TextView templateTitle;
    private RecyclerView albumList;
    private PersonalAlbumAdapter albumAdapter;
    private LinearLayout emptyContainer;
    private Button createMoreTemplate;
    private View viewFeedbackHasNew;
    /**
     * Looper.myLooper() captures the looper of the thread that constructs the fragment, so work
     * posted here from the background queue runs back on that thread; it must be the UI thread,
     * because the posted code touches views.
     */
    private Handler handler = new Handler(Looper.myLooper());
    private IModuleVideoService moduleVideoService;
    /**
     * Starts empty rather than null, gets a fresh copy in setAlbumData, and is pruned in place by
     * refreshAlbumData and deleteVideo.
     */
    private List<TemplateAlbumVideoModel> albumVideoList = new ArrayList<>();
    private AlbumDelDialogFragment albumDelDialog;

    /**
     * Set to "yes" or "no" by setAlbumData and sent as the "album" value of the enter-page event.
     */
    private String albumHasVideo = "";

    /**
     * Guards onEnterPage so only the first setAlbumData call reports entering the page.
     */
    private boolean isInitEnter = false;
    /**
     * True while a database load is pending, so refreshAlbumData does nothing until the fresh data
     * has been applied; it starts true, so an onResume before the first load also returns early.
     */
    private boolean isInitTemplateDataFromDB = true;
    private IModuleSettingService moduleSettingService;
    /**
     * The %d receives the item count; for example, 4 items gives "My Album (4)".
     */
    private String titleFormat = "My Album" + " (%d)";

    private CloudExportStateDialogFragment cloudExportStateDialogFragment;

    /**
     * Set by the item listener before any dialog is shown; deleteVideo, the dialog callbacks and
     * reportDeleteVideo all read it, so those callbacks depend on it already being set.
     */
    private TemplateAlbumVideoModel selectAlbumVideo;
    private IEditorService editorService;
    /**
     * Each add is followed at once by reportOperator, which clears the set, so every report holds
     * exactly one action.
     */
    private HashSet<String> operator = new HashSet<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        templateDBManager = new TemplateDbManager();
        moduleVideoService = ModuleServiceMgr.getService(IModuleVideoService.class);
        moduleSettingService = ModuleServiceMgr.getService(IModuleSettingService.class);
        editorService = ModuleServiceMgr.getService(IEditorService.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.module_personal_album_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        EventBusHelper.getGlobalBus().register(this);

        initTemplateData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getGlobalBus().unregister(this);
    }

    /**
     * Loads rows on the background queue, then applies them on the handler 200 ms later; the flag
     * stays true from the start of the task until the data is applied, which blocks
     * refreshAlbumData during that window.
     */
    private void initTemplateData() {
        DelayedTaskManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                isInitTemplateDataFromDB = true;
                List<TemplateAlbumVideoModel> albumData = loadTemplateData();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setAlbumData(albumData);
                        isInitTemplateDataFromDB = false;
                    }
                }, 200);
            }
        });
    }

    private void initView(@NonNull View view) {
        // The feedback dot is looked up only when the switch is on; otherwise it stays null and
        // onFeedbackHasNewState ignores events.
        if (ConfigSwitchMgr.INSTANCE.isFeedbackSwitchOn()) {
            viewFeedbackHasNew = view.findViewById(R.id.view_feedback_new);
        }
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        view.findViewById(R.id.iv_setting).setOnClickListener(this);
        createMoreTemplate = view.findViewById(R.id.btn_create_template);
        createMoreTemplate.setOnClickListener(this);
        view.findViewById(R.id.btn_create_a_template).setOnClickListener(this);
        title = view.findViewById(R.id.tv_title);
        templateTitle = view.findViewById(R.id.tv_template_title);
        albumList = view.findViewById(R.id.rv_album_list);
        albumAdapter = new PersonalAlbumAdapter(getContext());
        albumAdapter.setListener(new PersonalAlbumAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(int position, TemplateAlbumVideoModel video) {
                HashMap<String, String> map = new HashMap<>();
                map.put("template_id", video.getTemplateId());
                map.put("template_name", video.getTemplateTitle());
                reportEnterAlbumPlayPage(map);
                // For a failed item, selectAlbumVideo is set before the dialog is shown, because
                // the dialog's reselect and quit callbacks delete that item.
                if (TemplateAlbumVideoModel.isVideoMakeFail(video.getMakeFlag())) {
                    selectAlbumVideo = video;
                    if (getFragmentManager() != null) {
                        cloudExportStateDialogFragment.setDialogMessage(video.getFailType(), video.getFailMsg());
                        cloudExportStateDialogFragment.show(getFragmentManager(), "CloudStateDialog");
                    }
                    return;
                }
                // Builds the player list from playable entries only, and the index counts playable
                // entries before the first one whose makeTime equals the tapped video's; for
                // example, with [A playable, B not, C playable, D playable] and D tapped, the list
                // is [A, C, D] and the index is 2.
                if (TemplateAlbumVideoModel.isVideoCanPlay(video.getMakeFlag())) {
                    Intent intent = new Intent();
                    ArrayList<TemplateAlbumVideoModel> videoList = new ArrayList<>();
                    int index = 0;
                    boolean isSetIndex = false;
                    for (int i = 0; i < albumVideoList.size(); i++) {
                        if (TemplateAlbumVideoModel.isVideoCanPlay(albumVideoList.get(i).getMakeFlag())) {
                            videoList.add(albumVideoList.get(i));
                            if (albumVideoList.get(i).getMakeTime() == video.getMakeTime()) {
                                isSetIndex = true;
                            }
                            if (!isSetIndex) {
                                index++;
                            }
                        }
                    }
                    intent.putExtra("videoIndex", index);
                    intent.putParcelableArrayListExtra("videoList", videoList);
                    moduleVideoService.startTemplateVideo(getActivity(), intent);
                    // Marks the entry in the database and reloads, so the grid reflects the new
                    // flag.
                    refreshClickState(video);
                    operator.add("click_video");
                    StringBuilder stringBuilder = new StringBuilder();
                    for (String item : operator) {
                        stringBuilder.append(item);
                        stringBuilder.append(",");
                    }
                    reportOperator(stringBuilder.toString());
                }
            }

            @Override
            public void onDeleteClick(int position, TemplateAlbumVideoModel video) {
                if (getFragmentManager() != null) {
                    selectAlbumVideo = video;
                    albumDelDialog.show(getFragmentManager(), "AlbumDialog");
                }
            }

            @Override
            public void onItemLongClick(int position, TemplateAlbumVideoModel video) {
                if (getFragmentManager() != null) {
                    selectAlbumVideo = video;
                    albumDelDialog.show(getFragmentManager(), "AlbumDialog");
                }
            }
        });
        albumList.setAdapter(albumAdapter);
        // Three columns; the span lookup decides whether an item takes a single cell or the full
        // row.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), 3);
        linearLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With no data list every position takes one cell; items built by loadTemplateData
                // are all type 1, so each takes one cell.
                if (albumAdapter.getDataList() == null) {
                    return 1;
                }
                // type 0 items span the whole row
                if (albumAdapter.getDataList().get(position).getType() == 0) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        albumList.setLayoutManager(linearLayoutManager);
        emptyContainer = view.findViewById(R.id.ll_empty_view);

        // The dialog is created once and reused; confirming deletes selectAlbumVideo, and
        // cancelling only reports "Cancel" for it.
        albumDelDialog = new AlbumDelDialogFragment();
        albumDelDialog.setAlbumOperatorListener(new AlbumDelDialogFragment.AlbumOperatorListener() {
            @Override
            public void onConfirm() {
                deleteVideo();
            }

            @Override
            public void onCancel() {
                reportDeleteVideo(selectAlbumVideo, "Cancel");
            }
        });

        cloudExportStateDialogFragment = new CloudExportStateDialogFragment();
        cloudExportStateDialogFragment.setCloudOperatorListener(new CloudExportStateDialogFragment.OnCloudOperatorListener() {

            @Override
            public void onReselect() {
                deleteVideo();
                editorService.openTemplateEditorFromAlbum(getActivity(), selectAlbumVideo.getTemplateId(), selectAlbumVideo.getTcid(), selectAlbumVideo.getSubType(),"draft_cloud_reselect");
            }

            @Override
            public void onQuit() {
                deleteVideo();
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onStillMake() {

            }

            @Override
            public void onRetry() {

            }
        });
    }

    /**
     * Requires selectAlbumVideo to be non-null; it removes the video file, the no-watermark file,
     * the database row and the project record and file, then drops the model from memory and
     * refreshes the grid.
     */
    private void deleteVideo() {
        if (!TextUtils.isEmpty(selectAlbumVideo.getVideoPath())) {
            File destVideoFile = new File(selectAlbumVideo.getVideoPath());
            if (destVideoFile.exists()) {
                try {
                    // On API 28 and below the MediaStore row matching the file path is removed
                    // first, from the video table for .mp4 paths and from the image table
                    // otherwise; exceptions are swallowed, so the file deletion below still runs.
                    if (Build.VERSION.SDK_INT <= 28) {
                        requireContext().getContentResolver().delete(destVideoFile.getAbsolutePath().endsWith(".mp4") ?
                                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                "_data=?", new String[]{destVideoFile.getAbsolutePath()});
                    }
                } catch (Exception e) {
                }
                destVideoFile.delete();
            }
        }
        if (!TextUtils.isEmpty(selectAlbumVideo.getVideoNoWaterMarkPath())) {
            File destVideoFile = new File(selectAlbumVideo.getVideoNoWaterMarkPath());
            if (destVideoFile.exists()) {
                destVideoFile.delete();
            }
        }
        templateDBManager.deleteByKey(selectAlbumVideo.getId());

        String dbPath = selectAlbumVideo.getProjectUrl();
        // Project cleanup runs only when the item has a project path and that project loads; its
        // export path is read before the record is deleted.
        if (!TextUtils.isEmpty(dbPath) && ProjectManager.getInstance() != null && ProjectManager.getInstance().load(dbPath) != null) {
            String exportPath = ProjectManager.getInstance().load(dbPath).getExportUrl();
            AppInitManager.removeExportedVideo(ContextHolder.getAppContext(), exportPath);
            ProjectManager.getInstance().deleteByKey(dbPath);
            File file = new File(dbPath);
            if (file.exists()) {
                file.delete();
            }
        }
        // Removes the model from memory and re-renders; if a database load is in flight,
        // refreshAlbumData returns early and that load repaints instead.
        albumVideoList.remove(selectAlbumVideo);
        refreshAlbumData();
        // Reported after deletion, using the model that was just removed.
        reportDeleteVideo(selectAlbumVideo, "Delete");
    }

    /**
     * Reports the page entry with the current yes or no value of albumHasVideo.
     */
    public void onEnterPage() {
        HashMap<String, String> map = new HashMap<>();
        map.put("album", albumHasVideo);
        reportEnterAlbumList(map);
    }

    /**
     * A non-empty list shows the grid and the count title; null or empty shows the empty view and
     * the plain title.
     */
    public void setAlbumData(List<TemplateAlbumVideoModel> albumData) {

        if (albumData != null && albumData.size() > 0) {
            albumList.setVisibility(View.VISIBLE);
            createMoreTemplate.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            // albumVideoList gets its own copy, so later removals from it leave albumData itself
            // untouched.
            albumVideoList = new ArrayList<>(albumData);
            albumAdapter.setData(albumData);
            albumHasVideo = "yes";
            title.setVisibility(View.VISIBLE);
            String msg = String.format(titleFormat, albumData.size());
            title.setText(msg);
            templateTitle.setText(msg);
        } else {
            title.setText("My Album");
            albumList.setVisibility(View.INVISIBLE);
            createMoreTemplate.setVisibility(View.INVISIBLE);
            emptyContainer.setVisibility(View.VISIBLE);
            albumHasVideo = "no";
        }

        // Only the first call reports entering the page, which makes the first report reflect the
        // first loaded data.
        if (!isInitEnter) {
            onEnterPage();
            isInitEnter = true;
        }
    }

    /**
     * Runs on the background queue; it copies each database entity field by field into a new model
     * and sets type 1 on every model, which also makes each one subject to pruning in
     * refreshAlbumData.
     */
    private List<TemplateAlbumVideoModel> loadTemplateData() {
        List<TemplateAlbumVideoModel> myTemplateList = new ArrayList<>();
        List<TemplateEntity> dataList = templateDBManager.getValidEntities();
        for (TemplateEntity temp : dataList) {
            TemplateAlbumVideoModel myTemplateVideo = new TemplateAlbumVideoModel();
            myTemplateVideo.setId(temp.getId());
            myTemplateVideo.setType(1);
            myTemplateVideo.setTemplateLongId(temp.getTemplateLongId());
            myTemplateVideo.setTemplateId(temp.getTemplateId());
            myTemplateVideo.setTemplateIcon(temp.getTemplateIcon());
            myTemplateVideo.setTemplateTitle(temp.getTemplateTitle());
            myTemplateVideo.setProjectUrl(temp.getProjectUrl());
            myTemplateVideo.setSubType(temp.getSubtype());
            myTemplateVideo.setTcid(temp.getTcid());
            myTemplateVideo.setWidth(temp.getWidth());
            myTemplateVideo.setHeight(temp.getHeight());
            myTemplateVideo.setVideoType(temp.getVideoType());
            myTemplateVideo.setVideoPath(temp.getVideoPath());
            myTemplateVideo.setVideoNoWaterMarkPath(temp.getVideoNoWaterMarkPath());
            myTemplateVideo.setThumbPath(temp.getThumbPath());
            myTemplateVideo.setMakeTime(temp.getMakeTime());
            myTemplateVideo.setDuration(temp.getDuration());
            myTemplateVideo.setMusicId(temp.getMusicId());
            myTemplateVideo.setCategoryId(temp.getCategoryId());

            myTemplateVideo.setMakeFlag(temp.getMakeFlag());
            myTemplateVideo.setTaskId(temp.getTaskId());
            myTemplateVideo.setBusinessId(temp.getBusinessId());
            myTemplateVideo.setFailMsg(temp.getFailMsg());
            myTemplateVideo.setFailType(temp.getFailType());
            myTemplateList.add(myTemplateVideo);
        }
        return myTemplateList;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            operator.add("back");
            StringBuilder stringBuilder = new StringBuilder();
            for (String item : operator) {
                stringBuilder.append(item);
                stringBuilder.append(",");
            }
            reportOperator(stringBuilder.toString());
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (v.getId() == R.id.iv_setting) {
            operator.add("setting");
            StringBuilder stringBuilder = new StringBuilder();
            for (String item : operator) {
                stringBuilder.append(item);
                stringBuilder.append(",");
            }
            reportOperator(stringBuilder.toString());
            if (moduleSettingService != null) {
                moduleSettingService.startSettingActivity(getActivity(), false);
            }
        } else if (v.getId() == R.id.btn_create_template) {
            operator.add("create");
            StringBuilder stringBuilder = new StringBuilder();
            for (String item : operator) {
                stringBuilder.append(item);
                stringBuilder.append(",");
            }
            reportOperator(stringBuilder.toString());
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (v.getId() == R.id.btn_create_a_template) {
            operator.add("create");
            StringBuilder stringBuilder = new StringBuilder();
            for (String item : operator) {
                stringBuilder.append(item);
                stringBuilder.append(",");
            }
            reportOperator(stringBuilder.toString());
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTemplateRefresh(TemplateMakeEvent event) {
        initTemplateData();
    }

    //feedback回复新内容
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onFeedbackHasNewState(FeedbackHasNewEvent event) {
        if (viewFeedbackHasNew != null) {
            if (event.getHasNewState()) {
                viewFeedbackHasNew.setVisibility(View.VISIBLE);
            } else {
                viewFeedbackHasNew.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloudTemplatePush(PushContentEvent event) {
        refreshCloudTemplate(event.getText());
    }


    /**
     * Drops type-1 entries whose output is gone: a local entry needs its video file on disk, while
     * a cloud entry is kept if makeFlag is 1 or 2 or its no-watermark file exists, since && binds
     * tighter than ||.
     */
    public void refreshAlbumData() {
        if (isInitTemplateDataFromDB) {
            return;
        }
        if (albumVideoList == null) {
            return;
        }
        Iterator<TemplateAlbumVideoModel> iterator = albumVideoList.iterator();
        while (iterator.hasNext()) {
            TemplateAlbumVideoModel video = iterator.next();
            if (video.getType() == 1) {
                boolean hasVideo = false;
                if (!video.isCloud() && !video.isCloudText()) {
                    if (!TextUtils.isEmpty(video.getVideoPath()) && new File(video.getVideoPath()).exists()) {
                        hasVideo = true;
                    }
                } else {
                    if (video.getMakeFlag() == 1 || video.getMakeFlag() == 2
                            || !TextUtils.isEmpty(video.getVideoNoWaterMarkPath()) && new File(video.getVideoNoWaterMarkPath()).exists()) {
                        hasVideo = true;
                    }
                }
                if (!hasVideo) {
                    iterator.remove();
                }
            }
        }

        // Re-renders with the pruned list; setAlbumData copies it again.
        setAlbumData(albumVideoList);
    }

    @Override
    public void onResume() {
        // Re-prunes on every resume, so videos whose files were removed while the page was hidden
        // disappear from the grid.
        super.onResume();
        refreshAlbumData();
    }

    private void refreshCloudTemplate(String data) {
        // Reloads from the database on the background queue only when the list is empty, then does
        // the JSON parsing and matching on the handler thread.
        DelayedTaskManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (albumVideoList == null || albumVideoList.size() < 1) {
                    albumVideoList = loadTemplateData();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String fileId = "";
                        String taskId = "";
                        try {
                            // Malformed JSON is only logged; fileId then stays empty and nothing
                            // changes. For example, {"fileId":"f1","taskId":"t9"} gives fileId f1
                            // to every entry whose task id is "t9", updates those entries in the
                            // adapter and starts their downloads.
                            JSONObject json = new JSONObject(data);
                            fileId = json.optString("fileId");
                            taskId = json.optString("taskId");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (!TextUtils.isEmpty(fileId)) {
                            for (int i = 0; i < albumVideoList.size(); i++) {
                                if (taskId.equals(albumVideoList.get(i).getTaskId())) {
                                    AppLogger.debug("makeFlag", "taskId:" + taskId + " fileId:" + fileId);
                                    albumVideoList.get(i).setFileId(fileId);
                                    albumAdapter.updateItem(albumVideoList.get(i));
                                    downloadVideo(albumVideoList.get(i));
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    private void refreshClickState(TemplateAlbumVideoModel video) {
        // Writes makeFlag 5 to the database row on the background queue, then posts
        // initTemplateData to the handler so the reload starts after the write.
        DelayedTaskManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                TemplateEntity templateEntity = templateDBManager.findById(video.getId());
                if (templateEntity != null) {
                    templateEntity.setMakeFlag(5);
                    templateDBManager.update(templateEntity);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        initTemplateData();
                    }
                });
            }
        });
    }

    public void downloadVideo(final TemplateAlbumVideoModel video) {
        // The callback looks the entity up by id; a "fail" result sets makeFlag 2, and any other
        // result sets makeFlag 0 with local paths and a measured resolution; the entity is then
        // written back and the album reloads.
        CloudVideoDownloadHelper.queryAndDownload(video.getFileId(), new CloudVideoDownloadHelper.DownloadCallback() {
            @Override
            public void onResult(Map<String, String> downloadResult) {
                TemplateEntity entity = templateDBManager.queryBuilder()
                        .where(TemplateEntityDao.Properties.id.eq(video.getId()))
                        .unique();
                if (entity != null) {
                    if ("fail".equals(downloadResult.get("result"))) {
                        entity.setMakeFlag(2);
                    } else {
                        entity.setMakeFlag(0);
                        entity.setVideoPath(downloadResult.get("video_local_path"));
                        // Both paths point at the same downloaded file, so the file checks in
                        // refreshAlbumData find it whichever path they read.
                        entity.setVideoNoWaterMarkPath(downloadResult.get("video_local_path"));
                        entity.setThumbPath(downloadResult.get("cover_local_path"));
                        MSize resolion = getVideoResolutionByEngine(downloadResult.get("video_local_path"));
                        entity.setWidth(resolion.width);
                        entity.setHeight(resolion.height);
                    }
                    templateDBManager.insert(entity);
                }
                initTemplateData();
            }
        });
    }

    public MSize getVideoResolutionByEngine(String videoFilePath) {
        // Asks the engine for the video's info and falls back to 720 by 1080 when no info is
        // returned.
        QVideoInfo videoInfo = QUtils.getVideoInfo(ProjectContext.getInstance().getEngine().getEngine(), videoFilePath);
        MSize size;
        if (videoInfo != null) {
            // 3 and 4 are the engine's width and height fields
            int width = videoInfo.get(3);
            int height = videoInfo.get(4);
            size = new MSize(width, height);
        } else {
            size = new MSize(720, 1080);
        }
        return size;
    }

    private void reportEnterAlbumList(HashMap<String, String> map) {
        // Each report helper sends one named key-value event through the analytics service.
        AnalyticsAgent.getUserBehaviorService().onKVEvent(getContext(), "Profile_Page_Enter_V1_0_0", map);
    }

    private void reportEnterAlbumPlayPage(HashMap<String, String> map) {
        AnalyticsAgent.getUserBehaviorService().onKVEvent(getContext(), "Profile_Playpage_Enter_V1_0_0", map);
    }

    private void reportDeleteVideo(TemplateAlbumVideoModel video, String result) {
        HashMap<String, String> map = new HashMap<>();
        map.put("template_id", video.getTemplateId());
        map.put("template_name", video.getTemplateTitle());
        map.put("Result", result);
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getAppContext(), "Profile_Video_delete_V1_0_0", map);
    }

    /**
     * The parameter shadows the field, hence this.operator; the set is cleared after sending, so
     * the next action starts from an empty set.
     */
    private void reportOperator(String operator) {
        HashMap<String, String> map = new HashMap<>();
        map.put("operation", operator);
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getAppContext(), "Profile_Page_Operation_Result_V1_0_0", map);
        this.operator.clear();
    }

    /**
     * Same steps as the back button in onClick: it reports "back," and then finishes the host
     * activity if one is attached.
     */
    public void onBack() {
        operator.add("back");
        StringBuilder stringBuilder = new StringBuilder();
        for (String item : operator) {
            stringBuilder.append(item);
            stringBuilder.append(",");
        }
        reportOperator(stringBuilder.toString());
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
