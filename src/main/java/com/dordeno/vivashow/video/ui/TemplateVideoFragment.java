/*
 * Shows the user's exported template videos as a vertical, page-snapping list, plays the current
 * page through one shared ExoPlayer, and offers share, delete and re-edit actions. onCreate gets
 * the view model, editor service and share manager and reads the start index. onViewCreated then
 * builds the views in initView, subscribes to LiveData in initViewModel, and feeds the list either
 * from the arguments or from an async load. Each snap or list update sets curAlbumVideo, which the
 * share callbacks, the delete flow and analytics all read. User actions collect in the operator
 * set, which is sent as one analytics event and cleared on each real page change and in onDestroy.
 */
package com.dordeno.vivashow.video.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.dynamicload.framework.util.ContextHolder;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.privatra.vivashow.library.commonutils.ToastUtils;
import com.privatra.elnerex.common.manager.AppInitManager;
import com.dordeno.vivashow.db.manager.TemplateDbManager;
import com.dordeno.vivashow.entity.TemplateShareWordEntity;
import com.dordeno.vivashow.manager.LoadingManager;
import com.dordeno.vivashow.model.TemplateAlbumVideoModel;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.dordeno.vivashow.video.R;
import com.dordeno.vivashow.video.adapter.TemplateVideoAdapter;
import com.dordeno.vivashow.video.share.ShareManager;
import com.dordeno.vivashow.video.v2.adapter.PlayerManager;
import com.dordeno.vivashow.video.v2.adapter.listener.SnapOnScrollListener;
import com.dordeno.vivashow.video.v2.adapter.listener.SnapListener;
import com.dordeno.vivashow.video.view.SharePopupWindow;
import com.dordeno.vivashow.video.viewmodel.TemplateVideoViewModel;
import com.dordeno.wecycle.module.db.manager.ProjectManager;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.selterel.library.widget.component.dialog.AlbumDelDialogFragment;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.retrofit.entity.base.MiddleBaseDataWrapper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Acts as the SharePopupWindow listener: each share callback passes curAlbumVideo's file and its
 * cached share words to ShareManager.
 */
public class TemplateVideoFragment extends Fragment implements SharePopupWindow.ShareListener {

    private static final String TAG = "TemplateVideoFragment";
    private TemplateVideoViewModel templateVideoViewModel;
    private IEditorService editorService;
    private ShareManager shareManager;


    /**
     * Only compared against "shareTicTok" in the export-complete observer, and it is not
     * reassigned anywhere in this class, so that branch runs on every Complete state.
     */
    private String shareOperator = "shareTicTok";
    private AlbumDelDialogFragment albumDelDialog;
    private SharePopupWindow sharePopupWindow;
    private SimpleExoPlayer player;
    private RecyclerView templateVideoList;
    private LinearLayout emptyContainer;
    private ProgressDialog progressBar;
    /**
     * Used here only to delete the stored record of a video by its id.
     */
    private TemplateDbManager templateDBManager = new TemplateDbManager();
    private TemplateAlbumVideoModel curAlbumVideo;
    private TemplateVideoAdapter templateVideoAdapter;
    /**
     * Share-word cache keyed by template id. A null value means either "never fetched" or "fetch
     * not yet answered", so a share made before onNext arrives passes null to ShareManager.
     */
    private HashMap<String, TemplateShareWordEntity> shareInfoMap = new HashMap<>();
    /**
     * Adapter position of the page that is playing. It starts from the "videoIndex" argument (0
     * when absent) and is clamped to the last item when a shorter list arrives.
     */
    private int videoPos = 0;

    /**
     * Names of the actions taken on the current page. Because it is a HashSet, repeated actions
     * collapse into one and the reported order is not fixed.
     */
    private HashSet<String> operator = new HashSet<>();

    /**
     * Builds a fresh popup on each share tap so its content matches whether the model is a cloud
     * picture or GIF. Dismissing the popup restores the full opacity that dimView lowered.
     */
    private void initSharePopupWindow(TemplateAlbumVideoModel model) {
        sharePopupWindow = new SharePopupWindow(getContext(), model.isCloudPictureOrGif());
        sharePopupWindow.setShareListener(this);
        sharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (getView() != null) {
                    getView().setAlpha(1.0f);
                }
            }
        });
    }

    /**
     * Requests share words when none are cached for curAlbumVideo's template, so curAlbumVideo
     * must already be set. templateId is captured before the call, so a late result is stored
     * under the template it was asked for even if the user has moved to another page. Errors are
     * ignored and leave the entry null.
     */
    private void getShareInfo() {
        String templateId = curAlbumVideo.getTemplateId();
        if (shareInfoMap.get(templateId) == null) {
            shareInfoMap.put(templateId, null);
            AppLogger.log(TAG, "template id:" + templateId);
            shareManager.fetchShareWords(curAlbumVideo.getTemplateId(), curAlbumVideo.getCategoryId(), new Observer<MiddleBaseDataWrapper<TemplateShareWordEntity>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(MiddleBaseDataWrapper<TemplateShareWordEntity> templateShareWordEntityBaseWrapper) {
                    TemplateShareWordEntity data = templateShareWordEntityBaseWrapper.getData();
                    shareInfoMap.put(templateId, data);
                    AppLogger.log(TAG, "template id:" + templateId + " result:" + data.toString());
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }


    /**
     * Wires up the list, the player, the adapter and the dialogs. It must run before
     * initViewModel, because the observers there use templateVideoList, emptyContainer,
     * templateVideoAdapter and progressBar.
     */
    private void initView(View view) {
        templateVideoList = view.findViewById(R.id.rv_template_video_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        templateVideoList.setLayoutManager(linearLayoutManager);

        // Makes each fling settle on exactly one full-height item, so there is always a single
        // "current" position to play.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(templateVideoList);
        SnapOnScrollListener snapOnScrollListener = new SnapOnScrollListener(snapHelper, new SnapListener() {
            @Override
            public void onSnap(int prePosition, int position) {
                // The first snap reports NO_POSITION (-1) as the previous position. Only a real
                // move between pages counts as a "slide" and flushes the pending operation report.
                if (prePosition != RecyclerView.NO_POSITION) {
                    operator.add("slide");
                    reportAlbumPlayPageOperation();
                }
                // The snapped item becomes the model that the share callbacks, the delete flow and
                // later reports act on.
                curAlbumVideo = templateVideoAdapter.getModel(position);

                getShareInfo();
                shareManager.setTtid(curAlbumVideo.getTemplateId());
                shareManager.prepareShareLinks(curAlbumVideo.getTemplateId());

                // Switches playback to the new page. The thumbnail first covers the texture until
                // frames arrive, then the shared player's output is pointed at this holder's
                // texture, and the media at this position is prepared and started.
                getCurPosViewHolder(position).thumbView.setVisibility(View.VISIBLE);
                templateVideoAdapter.setVideoTextureView(getCurPosViewHolder(position).textureView);
                templateVideoAdapter.prepareMediaAt(position);
                templateVideoAdapter.startPlayback();
                // The share popup shows only when the page changes. For example, with videoPos 2
                // from the arguments, the first snap at 2 does not show it again, because
                // initViewModel already did.
                if (videoPos != position) {
                    templateVideoAdapter.showSharePopup(getCurPosViewHolder(position));
                }
                videoPos = position;
            }

        });
        templateVideoList.addOnScrollListener(snapOnScrollListener);

        emptyContainer = view.findViewById(R.id.ll_empty_view);
        // One player serves the whole fragment and is handed to the adapter. Pages swap only the
        // texture view, and onDestroy releases the player.
        player = PlayerManager.getInstance().getPlayerProvider().createPlayer();
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.addListener(new Player.EventListener() {


            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Once playback is ready and meant to play, the thumbnail is hidden 100 ms later.
                // The holder is looked up again inside the Runnable, because videoPos may have
                // changed or the view may have been recycled in the meantime.
                if (playWhenReady && playbackState == Player.STATE_READY) {
                    if (getCurPosViewHolder(videoPos) != null) {
                        getCurPosViewHolder(videoPos).thumbView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                TemplateVideoAdapter.TemplateVideoViewHolder holder = getCurPosViewHolder(videoPos);
                                if (holder != null) {
                                    holder.thumbView.setVisibility(View.GONE);
                                }
                            }
                        }, 100);
                    }

                }
            }
        });


        templateVideoAdapter = new TemplateVideoAdapter(getContext(), player);
        templateVideoAdapter.setListener(new TemplateVideoAdapter.ItemActionListener() {
            @Override
            public void onShareClick(TemplateAlbumVideoModel model, int pos) {
                // Stores the selected index in the view model and opens a new popup at the bottom
                // of the screen. The fragment view is dimmed 10 ms later, and the popup's dismiss
                // listener restores it.
                curAlbumVideo = model;
                templateVideoViewModel.setSelectedIndex(pos);
                initSharePopupWindow(curAlbumVideo);
                sharePopupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);

                if (getView() != null) {
                    getView().postDelayed(() -> {
                        dimView();
                    }, 10);
                }

                operator.add("share");

            }

            @Override
            public void onCreateSameClick(TemplateAlbumVideoModel model, int pos) {
                curAlbumVideo = model;
                if (getFragmentManager() != null) {
                    albumDelDialog.show(getFragmentManager(), "AlbumDelDialog");
                }
            }

            @Override
            public void onDeleteClick(TemplateAlbumVideoModel model, int pos) {
                curAlbumVideo = model;
                templateVideoViewModel.setSelectedIndex(pos);
                editorService.openTemplateEditorFromBanner(getActivity(), model.getTemplateId(), model.getSubType(), model.getTcid(), "createthesame");
                operator.add("createthesame");
            }

            @Override
            public void onBackClick() {
                if (getActivity() != null) {
                    onBack();
                }
            }

            private void dimView() {
                getView().setAlpha(0.7f);
            }
        });

        templateVideoList.setAdapter(templateVideoAdapter);

        // Confirm runs the full delete. Cancel only reports "Cancel" for the model that was
        // chosen.
        albumDelDialog = new AlbumDelDialogFragment();
        albumDelDialog.setAlbumOperatorListener(new AlbumDelDialogFragment.AlbumOperatorListener() {
            @Override
            public void onConfirm() {
                deleteVideo();
            }

            @Override
            public void onCancel() {
                reportDeleteVideo(curAlbumVideo, "Cancel");
            }
        });

        // A horizontal, non-cancelable dialog, so the user cannot dismiss it during an upload. The
        // upload-state and progress observers show it, update it and dismiss it.
        progressBar = new ProgressDialog(getContext());
        progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressBar.setCancelable(false);

    }

    /**
     * Sends one analytics event with the template id, the template title and the result string
     * ("Delete" or "Cancel" at the two call sites).
     */
    private void reportDeleteVideo(TemplateAlbumVideoModel templateAlbumVideoModel, String result) {
        HashMap<String, String> event = new HashMap<>();
        event.put("template_id", templateAlbumVideoModel.getTemplateId());
        event.put("template_name", templateAlbumVideoModel.getTemplateTitle());
        event.put("Result", result);
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Profile_Video_delete_V1_0_0", event);
    }

    /**
     * Removes everything tied to curAlbumVideo: the watermarked and no-watermark files, the
     * database row, and, when a saved project exists for projectUrl, its registered export, its
     * project record and its project file. It then closes the activity. The return values of the
     * file deletions are not checked.
     */
    private void deleteVideo() {
        reportDeleteVideo(curAlbumVideo, "Delete");

        //删除导出视频文件
        if (!TextUtils.isEmpty(curAlbumVideo.getVideoPath())) {
            File videoInLocal = new File(curAlbumVideo.getVideoPath());
            if (videoInLocal.exists()) {
                videoInLocal.delete();
            }
        }
        // 删除无水印视频文件
        if (!TextUtils.isEmpty(curAlbumVideo.getVideoNoWaterMarkPath())) {
            File videoInLocal = new File(curAlbumVideo.getVideoNoWaterMarkPath());
            if (videoInLocal.exists()) {
                videoInLocal.delete();
            }
        }
        templateDBManager.deleteByKeys(curAlbumVideo.getId());
        // 删除工程
        String projectUrl = curAlbumVideo.getProjectUrl();
        // load is called twice, once to check for null and once to read the export URL.
        if (!TextUtils.isEmpty(projectUrl) && ProjectManager.getInstance() != null && ProjectManager.getInstance().load(projectUrl) != null) {
            String exportUrl = ProjectManager.getInstance().load(projectUrl).getExportUrl();

            // The export URL is read from the project before its record is deleted, so the
            // exported video can still be found and removed.
            AppInitManager.removeExportedVideo(ContextHolder.getContext(), exportUrl);
            ProjectManager.getInstance().deleteByKey(projectUrl);
            File file = new File(projectUrl);
            if (file.exists()) {
                file.delete();
            }
        }
        getActivity().finish();
    }

    private void initViewModel() {
        // Each new list replaces the adapter's models, clamps videoPos (for example, videoPos 5
        // with 3 items becomes 2), scrolls there and makes that item current. An empty list closes
        // the activity.
        templateVideoViewModel.getTemplateVideos().observe(getViewLifecycleOwner(), list -> {
            if (list.size() > 0) {
                templateVideoList.setVisibility(View.VISIBLE);
                emptyContainer.setVisibility(View.GONE);
                templateVideoAdapter.setModels(list);
                if (videoPos >= list.size()) {
                    videoPos = list.size() - 1;
                }
                templateVideoList.scrollToPosition(videoPos);
                curAlbumVideo = templateVideoAdapter.getModel(videoPos);
                if (getView() != null) {
                    // Playback starts in a posted block because the ViewHolder for videoPos exists
                    // only after the RecyclerView lays out the scrolled position. The block
                    // returns early if the activity is gone or finishing.
                    getView().post(() -> {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        AppLogger.log(TAG, "video url:" + curAlbumVideo.getVideoPath() + " video pos:" + videoPos);

                        if (getCurPosViewHolder(videoPos) != null && getCurPosViewHolder(videoPos).textureView != null) {
                            if (templateVideoAdapter != null) {
                                templateVideoAdapter.setVideoTextureView(getCurPosViewHolder(videoPos).textureView);
                                templateVideoAdapter.prepareMediaAt(videoPos);
                                templateVideoAdapter.startPlayback();
                                templateVideoAdapter.showSharePopup(getCurPosViewHolder(videoPos));
                            }

                        }

                    });
                }

                // Prepares share words and links for the item shown first, so sharing it does not
                // wait for a snap.
                getShareInfo();
                shareManager.setTtid(curAlbumVideo.getTemplateId());
                shareManager.prepareShareLinks(curAlbumVideo.getTemplateId());


            } else {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        // Start shows a loading overlay limited to 50 * 1000 ms (50 s). Complete and Fail dismiss
        // it. On Complete, the no-watermark file is shared only if its path is non-empty and ends
        // in ".mp4", the same checks onTikTokShare applies.
        templateVideoViewModel.getExportState().observe(getViewLifecycleOwner(), exportState -> {
            if (exportState == TemplateVideoViewModel.ExportState.Start) {
                LoadingManager.showWithDuration(getContext(), "exporting...", 50 * 1000);
            } else if (exportState == TemplateVideoViewModel.ExportState.Complete) {
                LoadingManager.dismiss();
                if ("shareTicTok".equals(shareOperator)) {
                    if (TextUtils.isEmpty(curAlbumVideo.getVideoNoWaterMarkPath())) {
                        return;
                    }

                    if (!curAlbumVideo.getVideoNoWaterMarkPath().endsWith(".mp4")) {
                        ToastUtils.show(getContext(), "Tiktok: only support videos", Toast.LENGTH_SHORT);
                        return;
                    }

                    shareManager.shareToTiktok(curAlbumVideo.getVideoNoWaterMarkPath(), shareInfoMap.get(curAlbumVideo.getTemplateId()));
                }
            } else if (exportState == TemplateVideoViewModel.ExportState.Fail) {
                LoadingManager.dismiss();
            }
        });
        // Ties the progress dialog to the upload lifecycle: it shows on Start and is dismissed on
        // either Success or Failed.
        templateVideoViewModel.getUploadState().observe(getViewLifecycleOwner(), uploadState -> {
            if (uploadState == TemplateVideoViewModel.UploadState.Start) {
                progressBar.show();
            } else if (uploadState == TemplateVideoViewModel.UploadState.Success) {
                progressBar.dismiss();
            } else if (uploadState == TemplateVideoViewModel.UploadState.Failed) {
                progressBar.dismiss();
            }
        });

        templateVideoViewModel.getProgress().observe(getViewLifecycleOwner(), progress -> {
            progressBar.setProgress(progress);
        });

    }

    /**
     * The arguments may carry "videoIndex" (the start page) and "videoList" (a parcelable list
     * used instead of loading).
     */
    public static TemplateVideoFragment newInstance(Bundle bundle) {
        TemplateVideoFragment templateVideoFragment = new TemplateVideoFragment();
        templateVideoFragment.setArguments(bundle);
        return templateVideoFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the list and the export and upload states outlive view
        // recreation.
        templateVideoViewModel = new ViewModelProvider(this).get(TemplateVideoViewModel.class);
        editorService = ModuleServiceMgr.getService(IEditorService.class);
        shareManager = new ShareManager(getActivity());
        if (getArguments() != null) {
            videoPos = getArguments().getInt("videoIndex");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.module_video_template_video_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }

        reportAlbumPlayPageOperation();
    }

    /**
     * Joins the actions with a trailing comma, so {share, slide} gives "share,slide," in no fixed
     * order, and an empty set gives "". It adds the template id and title when a model is set,
     * sends the event, and clears the set for the next page. On a snap it runs before
     * curAlbumVideo switches, so the actions are tagged with the page being left.
     */
    private void reportAlbumPlayPageOperation() {
        StringBuilder stringBuilder = new StringBuilder();
        for (String op : operator) {
            stringBuilder.append(op).append(",");
        }

        HashMap<String, String> event = new HashMap<>();

        if (curAlbumVideo != null) {
            event.put("template_id", curAlbumVideo.getTemplateId());
            event.put("template_name", curAlbumVideo.getTemplateTitle());
        }

        event.put("result", stringBuilder.toString());
        AnalyticsAgent.getUserBehaviorService().onKVEvent(getContext(), "Profile_Playpage_Operation_Result_V1_0_0", event);
        operator.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.setPlayWhenReady(true);
        }

        // Hides the play icon 100 ms after resuming. The holder is fetched again inside the
        // Runnable in case it was recycled.
        if (getCurPosViewHolder(videoPos) != null) {
            getCurPosViewHolder(videoPos).playIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TemplateVideoAdapter.TemplateVideoViewHolder holder = getCurPosViewHolder(videoPos);
                    if (holder != null) {
                        holder.playIcon.setVisibility(View.GONE);
                    }
                }
            }, 100);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initViewModel();
        // Both sources feed the same LiveData, so a list passed in the arguments and a loaded list
        // go through the one observer registered in initViewModel.
        if (getArguments() != null && getArguments().getParcelableArrayList("videoList") != null) {
            templateVideoViewModel.getTemplateVideos().postValue(getArguments().getParcelableArrayList("videoList"));
        } else {
            templateVideoViewModel.loadTemplatesAsync();
        }
    }

    @Override
    public void onWhatsAppShare() {
        // Each share callback gives ShareManager the current model, the path from
        // getShareVideoPath and the cached share words. The share words may be null while the
        // fetch is pending or after it failed.
        shareManager.setAlbumVideo(curAlbumVideo);
        shareManager.shareToWhatsapp(getShareVideoPath(), shareInfoMap.get(curAlbumVideo.getTemplateId()));
    }

    @Override
    public void onTelegramShare() {
        shareManager.setAlbumVideo(curAlbumVideo);
        shareManager.shareToTelegram(getShareVideoPath(), shareInfoMap.get(curAlbumVideo.getTemplateId()));
    }

    @Override
    public void onYoutubeShare() {
        shareManager.setAlbumVideo(curAlbumVideo);
        shareManager.shareToYoutube(getShareVideoPath(), shareInfoMap.get(curAlbumVideo.getTemplateId()));
    }

    @Override
    public void onMessengerShare() {
        shareManager.setAlbumVideo(curAlbumVideo);
        shareManager.shareToMessenger(getShareVideoPath(), shareInfoMap.get(curAlbumVideo.getTemplateId()));

    }

    @Override
    public void onSnapchatShare() {
        shareManager.setAlbumVideo(curAlbumVideo);
        shareManager.shareToSnapchat(getShareVideoPath(), shareInfoMap.get(curAlbumVideo.getTemplateId()));
    }

    /**
     * Uses only the no-watermark file and needs an ".mp4" path. An empty path returns silently,
     * and any other extension shows a toast.
     */
    @Override
    public void onTikTokShare() {
        shareManager.setAlbumVideo(curAlbumVideo);
        String videoNoWaterMarkPath = curAlbumVideo.getVideoNoWaterMarkPath();
        if (TextUtils.isEmpty(videoNoWaterMarkPath)) {
            return;
        }
        if (!videoNoWaterMarkPath.endsWith(".mp4")) {
            ToastUtils.show(getContext(), "Tiktok: only support videos", Toast.LENGTH_SHORT);
            return;
        }
        shareManager.shareToTiktok(curAlbumVideo.getVideoNoWaterMarkPath(), shareInfoMap.get(curAlbumVideo.getTemplateId()));
    }

    @Override
    public void onHeloShare() {
        shareManager.setAlbumVideo(curAlbumVideo);
        shareManager.shareToHelo(getShareVideoPath(), shareInfoMap.get(curAlbumVideo.getTemplateId()));
    }

    @Override
    public void onInsShare() {
        shareManager.setAlbumVideo(curAlbumVideo);
        shareManager.shareToInstagram(getShareVideoPath(), shareInfoMap.get(curAlbumVideo.getTemplateId()));

    }

    @Override
    public void onInsFeedShare() {
        shareManager.setAlbumVideo(curAlbumVideo);
        shareManager.shareToInstagramFeed(getShareVideoPath(), shareInfoMap.get(curAlbumVideo.getTemplateId()));
    }

    @Override
    public void onFaceBookShare() {
        shareManager.setAlbumVideo(curAlbumVideo);
        shareManager.shareToFacebook(getShareVideoPath(), shareInfoMap.get(curAlbumVideo.getTemplateId()));
    }

    @Override
    public void onFaceBookReelsShare() {
        shareManager.setAlbumVideo(curAlbumVideo);
        // Unlike the other targets, this call is passed no share words.
        shareManager.shareToFacebookReels(getShareVideoPath());

    }

    @Override
    public void onSharechatShare() {
        shareManager.setAlbumVideo(curAlbumVideo);
        shareManager.shareToSharechat(getShareVideoPath(), shareInfoMap.get(curAlbumVideo.getTemplateId()));
    }

    @Override
    public void onMoreShare() {
        shareManager.setAlbumVideo(curAlbumVideo);
        shareManager.shareToMore(getShareVideoPath(), shareInfoMap.get(curAlbumVideo.getTemplateId()));
    }

    /**
     * Prefers the watermarked export and falls back to the no-watermark file. For example, an
     * empty videoPath returns getVideoNoWaterMarkPath().
     */
    private String getShareVideoPath() {
        return !TextUtils.isEmpty(curAlbumVideo.getVideoPath()) ? curAlbumVideo.getVideoPath() : curAlbumVideo.getVideoNoWaterMarkPath();
    }

    /**
     * Records "back" before closing, so the report sent from onDestroy includes it.
     */
    public void onBack() {
        operator.add("back");
        if (getActivity() != null) {
            getActivity().finish();
        }
    }


    /**
     * Returns null when no holder is bound at that position, for example when the item is off
     * screen or not yet laid out.
     */
    public TemplateVideoAdapter.TemplateVideoViewHolder getCurPosViewHolder(int position) {
        return (TemplateVideoAdapter.TemplateVideoViewHolder) templateVideoList.findViewHolderForAdapterPosition(position);
    }
}
