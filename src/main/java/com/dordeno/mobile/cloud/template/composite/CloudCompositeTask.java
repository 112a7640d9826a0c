/*
 * Holds the settings for one cloud template export, turns its image paths into the media list the
 * compositing SDK takes, and runs the export through CompositeSdkClient. A task is made through
 * Builder, given a CompositeListener with setListener, and then started with startComposite. The
 * SDK reports progress, success or failure through an anonymous ICompositeResultListener. On a
 * cloud success the result goes to CloudVideoDownloadHelper.downloadByMediaType, and the
 * downloaded paths reach the listener as a CompositeResult. The callbacks share
 * compositingStartTime and compositeProject, which onCompositing and onSuccess fill in, and both
 * the success and failure paths send an analytics event with the measured durations.
 */
package com.dordeno.mobile.cloud.template.composite;

import com.dordeno.mobile.engine.composite.CompositeSdkClient;
import com.dordeno.mobile.engine.composite.api.ICompositeProject;
import com.dordeno.mobile.engine.composite.api.ICompositeResultListener;
import com.dordeno.mobile.engine.composite.constants.CompositeState;
import com.dordeno.mobile.engine.composite.model.CloudQueryResponse;
import com.dordeno.mobile.engine.composite.model.CompositeModel;
import com.dordeno.mobile.platform.cloudcomposite.model.CloudCompositeMakeRequest;
import com.dynamicload.framework.util.ContextHolder;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.lorlavia.mobile.tools.service.cloud.ImageFacePoint;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cloud compositing task class
 * Handles cloud video/image compositing task execution and status management
 */
public class CloudCompositeTask {

    public static final int CHUNK_SIZE = 1024;

    // Compositing parameters
    public boolean imageOnly;
    public boolean cacheEnabled;
    public long mediaType;
    public String category;
    public String fileUrl;
    public String taskId;
    public String userId;
    public String templateKey;
    public String bizId;
    public String outputPath;
    public List<String> mediaPaths;
    public List<ImageFacePoint> facePoints;
    public boolean hasVideo = false;
    public int resolution;
    public List<CompositeModel.Media> mediaList;
    public String title;
    public boolean templateMode = false;

    // Compositing project instance
    public ICompositeProject compositeProject;

    // Analytics tracking fields
    public long compositingStartTime;
    /**
     * Maps resolution 1 to "720"; every other value, including the default 0, gives "480".
     */
    public final String getResolutionLabel() {
        return resolution == 1 ? "720" : "480";
    }

    /**
     * Sends the failure analytics event. Upload and export times are turned from milliseconds into
     * whole seconds by integer division, so 2500 ms gives "2", while totalDuration is written as
     * passed. The resolution entry is added only when hasVideo is false.
     */
    public final void trackExportFailure(long uploadDuration, long exportDuration, long totalDuration, String errorMessage) {
        HashMap<String, String> eventData = new HashMap<>();
        if (!hasVideo) {
            eventData.put("resolution", getResolutionLabel());
        }
        eventData.put("duration_total", String.valueOf(totalDuration));
        eventData.put("duration_upload", String.valueOf(uploadDuration / 1000));
        eventData.put("duration_export", String.valueOf(exportDuration / 1000));
        eventData.put("error", errorMessage);
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Cloud_Template_Export_Fail_V1_0_0", eventData);
    }

    /**
     * Sends the success analytics event with every duration in whole seconds by integer division
     * and the size with an "M" suffix, so 12 becomes "12M". templateKey and bizId go in as the
     * template id and name.
     */
    public final void trackExportSuccess(long compositeDuration, long downloadDuration, long totalDuration, int videoSizeMB) {
        HashMap<String, String> eventData = new HashMap<>();
        if (!hasVideo) {
            eventData.put("resolution", getResolutionLabel());
        }
        eventData.put("template_id", templateKey);
        eventData.put("template_name", bizId);
        eventData.put("duration_total", String.valueOf(totalDuration / 1000));
        eventData.put("duration_composite", String.valueOf(compositeDuration / 1000));
        eventData.put("duration_download", String.valueOf(downloadDuration / 1000));
        eventData.put("video_size", videoSizeMB + "M");
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Cloud_Template_Export_Success_V1_0_0", eventData);
    }

    /**
     * Compositing callback listener
     */
    public interface CompositeListener {
        /**
         * Compositing failure callback
         */
        void onCompositeFailure(CompositeState compositeState, String message, int errorCode);

        /**
         * Compositing progress callback
         */
        void onCompositeProgress(int progress, String taskId, String businessId);

        /**
         * Compositing success callback
         */
        void onCompositeSuccess(com.dordeno.mobile.cloud.template.model.CompositeResult result);
    }

    /**
     * Receives progress, success and failure. Every callback checks it for null, and with no
     * listener the success and failure paths also skip their analytics events.
     */
    public CompositeListener listener;

    public void setListener(CompositeListener listener) {
        this.listener = listener;
    }

    /**
     * Builder for constructing CloudCompositeTask
     */
    public static class Builder {
        public boolean hasVideo;
        public int resolution;
        public boolean imageOnly;
        public boolean cacheEnabled;
        public long mediaType;
        public String category;
        public String fileUrl;
        public String taskId;
        public String userId;
        public String templateKey;
        public String bizId;
        public String outputPath;
        /**
         * Image paths that the constructor turns into mediaList; they are not kept on the task.
         * build needs this list to be set, because the constructor iterates it.
         */
        public List<String> imagePaths;
        public List<String> mediaPaths;
        public List<ImageFacePoint> facePoints;
        public boolean templateMode = false;

        public Builder setMediaPaths(List<String> mediaPaths) {
            this.mediaPaths = mediaPaths;
            return this;
        }

        public Builder setImageOnly(boolean imageOnly) {
            this.imageOnly = imageOnly;
            return this;
        }

        public Builder setTemplateKey(String templateKey) {
            this.templateKey = templateKey;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setTaskId(String taskId) {
            this.taskId = taskId;
            return this;
        }

        public Builder setBizId(String bizId) {
            this.bizId = bizId;
            return this;
        }

        public Builder setOutputPath(String outputPath) {
            this.outputPath = outputPath;
            return this;
        }

        public CloudCompositeTask build() {
            return new CloudCompositeTask(this);
        }

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder setResolution(int resolution) {
            this.resolution = resolution;
            return this;
        }

        public Builder setFacePoints(List<ImageFacePoint> facePoints) {
            this.facePoints = facePoints;
            return this;
        }

        public Builder setMediaType(long mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public Builder setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        public Builder setTemplateMode(boolean templateMode) {
            this.templateMode = templateMode;
            return this;
        }

        public Builder setHasVideo(boolean hasVideo) {
            this.hasVideo = hasVideo;
            return this;
        }

        public Builder setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
            return this;
        }

        public Builder setImagePaths(List<String> imagePaths) {
            this.imagePaths = imagePaths;
            return this;
        }
    }

    /**
     * Constructor, usually called via Builder
     */
    public CloudCompositeTask(Builder builder) {
        this.imageOnly = builder.imageOnly;
        this.cacheEnabled = builder.cacheEnabled;
        this.mediaType = builder.mediaType;
        this.category = builder.category;
        this.fileUrl = builder.fileUrl;
        this.taskId = builder.taskId;
        this.userId = builder.userId;
        this.templateKey = builder.templateKey;
        this.bizId = builder.bizId;
        this.outputPath = builder.outputPath;
        this.mediaPaths = builder.mediaPaths;
        this.facePoints = builder.facePoints;
        this.hasVideo = builder.hasVideo;
        this.resolution = builder.resolution;
        this.templateMode = builder.templateMode;

        // Build media list
        this.mediaList = new ArrayList<>();
        // One IMAGE media entry is made per image path, in order, and each shares the same
        // mediaPaths list. For example, with images a and b and two face points whose image path
        // is a, the entry for a carries both centres and b uses the constructor without faces. The
        // loop reads the facePoints field rather than the builder's, so the copies above must come
        // first.
        for (String imagePath : builder.imagePaths) {
            // Face points belonging to this image only
            List<CloudCompositeMakeRequest.ImageFacePoint> faceList = new ArrayList<>();
            if (facePoints != null) {
                for (ImageFacePoint facePoint : facePoints) {
                    // Matching uses exact string equality of paths, so the same file written as a
                    // different path string gets no faces.
                    if (imagePath.equals(facePoint.getImagePath())) {
                        faceList.add(new CloudCompositeMakeRequest.ImageFacePoint(
                            facePoint.getCenterX(), facePoint.getCenterY()));
                    }
                }
            }

            CompositeModel.Media media;
            if (faceList.size() > 0) {
                media = new CompositeModel.Media(CompositeModel.MediaType.IMAGE, imagePath, mediaPaths, faceList);
            } else {
                media = new CompositeModel.Media(CompositeModel.MediaType.IMAGE, imagePath, mediaPaths);
            }

            mediaList.add(media);
        }
    }

    /**
     * Start compositing task
     *
     * @param coverCellX      Cover cell X
     * @param coverCellY      Cover cell Y
     * @param videoCellX      Video cell X
     * @param videoCellY      Video cell Y
     * @param compositeStartTime Start timestamp for tracking total time
     */
    public void startComposite(int coverCellX, int coverCellY, int videoCellX, int videoCellY, long compositeStartTime) {
        // Build request parameters
        CompositeModel.CompositeModelBuilder builder = new CompositeModel.CompositeModelBuilder();
        // mediaType 1 selects VIDEO and any other value selects IMAGE; the same test picks the
        // download kind in onSuccess.
        builder.withFileType(mediaType == 1 ? CompositeModel.MediaType.VIDEO : CompositeModel.MediaType.IMAGE)
                .withTemplateUrl(fileUrl)
                .withTemplateCode(templateKey)
                .withOutputPath(outputPath)
                .withLocalMedia(mediaList)
                .withTemplateExtend(null)
                .withTemplateRule(taskId) // the callers hand the template rule over as the task id
                .withCountry(category)
                // polled every 3 s for up to 5 minutes until the server has made the video
                .withQueryPeriod(3000)
                .withQueryMaxCount(100)
                .withForceCloud(true);

        // Execute compositing
        CompositeSdkClient.getInstance().composite(builder.build(), new ICompositeResultListener() {
            @Override
            public void onSuccess(ICompositeProject iCompositeProject) {
                // The project is stored before the null check, so a null result also clears
                // compositeProject, and later progress calls then send empty ids.
                compositeProject = iCompositeProject;
                if(iCompositeProject == null) return;

                // Cloud result available: download it
                if(iCompositeProject.getCompositeType() == 1 && iCompositeProject.getCloudQueryResponse() != null){
                    // Only a type-1 result with a query response goes on to download; any other
                    // success reaches neither the listener nor analytics. The compositing time
                    // counts from compositingStartTime, which onCompositing sets; without a type-1
                    // progress call that field is still 0.
                    long compositeDuration = System.currentTimeMillis() - compositingStartTime;
                    long downloadStartTime = System.currentTimeMillis();
                    CloudQueryResponse cloudQueryResponse = iCompositeProject.getCloudQueryResponse();

                    // imageOnly becomes the helper's home-directory choice and templateMode its
                    // useCustomDir flag. The lambda runs on whatever thread the helper finishes
                    // on.
                    CloudVideoDownloadHelper.downloadByMediaType(cloudQueryResponse,
                        mediaType == 1 ? CompositeModel.MediaType.VIDEO : CompositeModel.MediaType.IMAGE,
                        imageOnly, templateMode, map -> {
                            handleExportResult(iCompositeProject, compositeStartTime, downloadStartTime,
                                compositeDuration, map);
                        });
                }
            }

            /**
             * Handle download result and callback
             *
             * @param project              Compositing project
             * @param compositeStartTime    Start timestamp
             * @param downloadStartTime    Download start timestamp
             * @param compositeDuration    Compositing duration
             * @param resultMap            Download result map
             */
            private void handleExportResult(ICompositeProject project, long compositeStartTime, long downloadStartTime, long compositeDuration, Map<String, String> resultMap) {
                // A failed download still arrives here. A "fail" map lacks the path keys, so the
                // paths are set to null, and a failed HTTP fetch leaves them as empty strings;
                // onCompositeSuccess is called either way.
                if(listener != null){
                    com.dordeno.mobile.cloud.template.model.CompositeResult compositeResult = new com.dordeno.mobile.cloud.template.model.CompositeResult();
                    CloudQueryResponse cloudQueryResponse = project.getCloudQueryResponse();
                    compositeResult.setCoverPath(resultMap.get(CloudVideoDownloadHelper.COVER_LOCAL_PATH_KEY));
                    compositeResult.setVideoPath(resultMap.get(CloudVideoDownloadHelper.VIDEO_LOCAL_PATH_KEY));
                    compositeResult.setPicturePath(resultMap.get(CloudVideoDownloadHelper.PICTURE_LOCAL_PATH_KEY));
                    // The duration text must parse as a long, or parseLong throws
                    // NumberFormatException before the listener is called.
                    compositeResult.setDuration(Long.parseLong(cloudQueryResponse.duration));
                    compositeResult.setFileUrl(cloudQueryResponse.fileUrl);
                    listener.onCompositeSuccess(compositeResult);

                    // Track success event
                    long mEndTime = System.currentTimeMillis();
                    // Both differences use the same end instant, so download time is the tail of
                    // the total. Started at 1000, download begun at 7000 and ended at 9000 gives
                    // 8000 ms total and 2000 ms download.
                    long totalDuration = mEndTime - compositeStartTime;
                    long downloadDuration = mEndTime - downloadStartTime;

                    // Get video file size
                    int videoSizeMB = 0;
                    String videoPath = resultMap.get(CloudVideoDownloadHelper.VIDEO_LOCAL_PATH_KEY);
                    // Size is truncated to whole megabytes, so 15,728,640 bytes gives 15. A null
                    // path makes the File constructor throw, which is caught and leaves 0; an
                    // empty or missing file has length 0.
                    try {
                        File videoFile = new File(videoPath);
                        videoSizeMB = (int) (videoFile.length() / 1024 / 1024);
                    } catch (Exception e) {
                        // ignore
                    }

                    trackExportSuccess(compositeDuration, downloadDuration, totalDuration, videoSizeMB);
                }
            }

            @Override
            public void onFailure(ICompositeProject project, int errorCode, String message) {
                // Compositing failure callback
                if(listener != null){
                    // Track failure event
                    long mEndTime = System.currentTimeMillis();
                    // Upload time is the gap between the caller's start and the latest type-1
                    // progress call. Started at 0, compositing from 4000 and failed at 10000 gives
                    // total 10000, compositing 6000 and upload 4000, so the event records upload
                    // "4", export "6" and total 10000.
                    long totalDuration = mEndTime - compositeStartTime;
                    long compositingDuration = mEndTime - compositingStartTime;
                    long uploadDuration = totalDuration - compositingDuration;
                    trackExportFailure(uploadDuration, compositingDuration, uploadDuration + compositingDuration, message);

                    // Every SDK failure is passed on as CompositeState.FAILURE with the SDK's own
                    // message and code, after the analytics event.
                    listener.onCompositeFailure(CompositeState.FAILURE, message, errorCode);
                }
            }

            @Override
            public void onCompositing(ICompositeProject project, int compositeType, int progress) {
                // Each type-1 progress call overwrites compositingStartTime, so the durations in
                // onSuccess and onFailure count from the most recent such call.
                if (compositeType == 1){
                    compositingStartTime = System.currentTimeMillis();
                }
                // Compositing progress callback
                if (listener != null) {
                    // The ids come from compositeProject, which only onSuccess assigns within this
                    // class, so progress sent before a result carries empty strings.
                    listener.onCompositeProgress(progress,
                        compositeProject == null ? "" : compositeProject.getTaskId(),
                        compositeProject != null ? compositeProject.getBusinessId() : "");
                }
            }
        });
    }
}
