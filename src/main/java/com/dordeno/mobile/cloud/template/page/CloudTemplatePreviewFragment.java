package com.dordeno.mobile.cloud.template.page;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dordeno.mobile.cloud.template.R;
import com.dordeno.mobile.cloud.template.component.PlayerProgressLayout;
import com.dordeno.mobile.cloud.template.composite.CloudCompositeTask;
import com.dordeno.mobile.cloud.template.model.CompositeResult;
import com.dordeno.mobile.engine.composite.constants.CompositeState;
import com.lorlavia.mobile.tools.service.cloud.ImageFacePoint;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.privatra.elnerex.common.manager.AppInitManager;
import com.dordeno.vivashow.utils.SimCardUtil;
import com.dynamicload.framework.util.ContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud template preview page's content: the template (cover, title) and the gallery files
 * the user chose (the bundle the preview page is opened with: VidTemplate, GalleryOutParams, the
 * template texts "cloud_template_text_list" and "face_point_list"). It makes the video on the
 * server through CloudCompositeTask, shows the progress around the cover, then where the made
 * video was saved, or the failure with a retry. Back while the video is being made asks first.
 * Recreated, it shows the make it kept; one whose make was lost with its process shows the retry.
 */
public class CloudTemplatePreviewFragment extends Fragment {

    public VidTemplate template;
    public GalleryOutParams galleryParams;
    public ArrayList<String> textList;
    public ArrayList<ImageFacePoint> facePoints;

    public PlayerProgressLayout progressLayout;
    public TextView stateText;
    public TextView retryButton;

    public boolean compositing;
    public CompositeResult result;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static CloudTemplatePreviewFragment newInstance(@Nullable Bundle bundle) {
        CloudTemplatePreviewFragment fragment = new CloudTemplatePreviewFragment();
        fragment.setArguments(bundle == null ? new Bundle() : bundle);
        // kept when the page is recreated (a rotation), so the running make still reports to it
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.library_cloud_template_preview_fragment, container, false);
        Bundle args = requireArguments();
        args.setClassLoader(getClass().getClassLoader());
        template = args.getParcelable(VidTemplate.class.getName());
        galleryParams = args.getParcelable(GalleryOutParams.class.getName());
        textList = args.getStringArrayList("cloud_template_text_list");
        facePoints = args.getParcelableArrayList("face_point_list");

        progressLayout = root.findViewById(R.id.cloud_preview_progress);
        stateText = root.findViewById(R.id.cloud_preview_state);
        retryButton = root.findViewById(R.id.cloud_preview_retry);
        TextView titleView = root.findViewById(R.id.cloud_preview_title);
        if (template != null) {
            titleView.setText(template.getTitle());
            progressLayout.coverUrl = template.getIcon();
        }
        retryButton.setOnClickListener(v -> startMake());
        if (savedInstanceState == null) {
            startMake();
        } else if (result != null) {
            showDone(result);
        } else if (compositing) {
            stateText.setText(R.string.cloud_preview_making_p4);
        } else {
            showFailure(null);
        }
        return root;
    }

    /** Makes the video on the server from the chosen files; nothing starts without a template and files. */
    public void startMake() {
        if (template == null || galleryParams == null || galleryParams.files == null || galleryParams.files.isEmpty()) {
            stateText.setText(R.string.cloud_preview_no_media_p4);
            return;
        }
        compositing = true;
        result = null;
        retryButton.setVisibility(View.GONE);
        stateText.setText(R.string.cloud_preview_making_p4);
        progressLayout.setProgress(0);
        List<String> files = new ArrayList<>(galleryParams.files);
        CloudCompositeTask task = new CloudCompositeTask.Builder()
                .setHasVideo(template.isCloudPictureOrGif())
                .setMediaType(template.isCloudPicture() ? 2L : 1L)
                .setFileUrl(template.getDownurl())
                .setTaskId(template.getTemplateRule())
                .setCategory(SimCardUtil.getCountryCode(ContextHolder.getContext()))
                .setTemplateKey(template.getTemplateCode())
                .setBizId(template.getTitle())
                .setOutputPath(AppInitManager.getCloudVideoPath())
                .setImagePaths(files)
                .setMediaPaths(textList)
                .setFacePoints(facePoints)
                .build();
        task.setListener(new CloudCompositeTask.CompositeListener() {
            @Override
            public void onCompositeFailure(CompositeState compositeState, String message, int errorCode) {
                mainHandler.post(() -> showFailure(errorCode + (message == null ? "" : " " + message)));
            }

            @Override
            public void onCompositeProgress(int progress, String taskId, String businessId) {
                mainHandler.post(() -> {
                    if (compositing && progressLayout != null) {
                        progressLayout.setProgress(progress);
                    }
                });
            }

            @Override
            public void onCompositeSuccess(CompositeResult compositeResult) {
                mainHandler.post(() -> showDone(compositeResult));
            }
        });
        task.startComposite(0, 0, 0, 0, System.currentTimeMillis());
    }

    public void showDone(CompositeResult compositeResult) {
        compositing = false;
        result = compositeResult;
        if (!isAdded()) {
            return;
        }
        progressLayout.setProgress(100);
        String path = compositeResult.getVideoPath() != null ? compositeResult.getVideoPath() : compositeResult.getPicturePath();
        stateText.setText(getString(R.string.cloud_preview_done_p4, path));
    }

    public void showFailure(String message) {
        compositing = false;
        if (!isAdded()) {
            return;
        }
        stateText.setText(message == null || message.isEmpty() ? getString(R.string.cloud_preview_failed_p4)
                : getString(R.string.cloud_preview_failed_p4) + "\n" + message);
        retryButton.setVisibility(View.VISIBLE);
    }

    /**
     * The back key: while the video is being made it asks whether to leave (true: handled);
     * otherwise the page may close (false).
     */
    public boolean back() {
        if (!compositing || getActivity() == null) {
            return false;
        }
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.cloud_preview_leave_p4)
                .setPositiveButton(R.string.cloud_preview_leave_yes_p4, (dialog, which) -> {
                    compositing = false;
                    requireActivity().finish();
                })
                .setNegativeButton(R.string.cloud_preview_leave_no_p4, null)
                .show();
        return true;
    }
}
