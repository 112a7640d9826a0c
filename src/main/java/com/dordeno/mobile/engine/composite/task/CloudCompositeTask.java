/*
 * Runs a cloud composite end to end. onStart builds the project, then media are compressed on an
 * io thread (skipped for audio) and each item is uploaded; once every upload has succeeded,
 * startComposite sends the make request on the plain or melt-face path. A successful make already
 * calls notifySuccess. When the model sets both a query count and a period, the task then polls
 * the result at that period until it gets a finished response, a failure or the count limit. Every
 * error ends in fail with a code: 201 bad model, 701 compress, 702 upload, 703 and 706 make, 704
 * and 707 query, 705 timeout.
 */
package com.dordeno.mobile.engine.composite.task;

import com.google.gson.Gson;
import com.dordeno.engine.component.enginebasic.api.IESUploader;
import com.dordeno.mobile.component.compressor.ImageCompressor;
import com.dordeno.mobile.engine.composite.CompositeProjectImpl;
import com.dordeno.mobile.engine.composite.CompositeEngine;
import com.dordeno.mobile.engine.composite.api.ICompositeResultListener;
import com.dordeno.mobile.engine.composite.constants.CompositeState;
import com.dordeno.mobile.engine.composite.event.CompositeEventLogger;
import com.dordeno.mobile.engine.composite.local.slider.QEComposePrjResult;
import com.dordeno.mobile.engine.composite.log.CLogger;
import com.dordeno.mobile.engine.composite.model.CloudMakeResponse;
import com.dordeno.mobile.engine.composite.model.CloudQueryResponse;
import com.dordeno.mobile.engine.composite.model.CompositeModel;
import com.dordeno.mobile.platform.cloudcomposite.CloudCompositeApi;
import com.dordeno.mobile.platform.cloudcomposite.model.CloudCompositeMakeResponse;
import com.dordeno.mobile.platform.cloudcomposite.model.CloudCompositeQueryResponse;
import com.dordeno.mobile.platform.cloudcomposite.model.TencentCompositeMakeResponse;
import com.dordeno.mobile.platform.cloudcomposite.model.TencentCompositeQueryRequest;
import com.dordeno.mobile.platform.cloudcomposite.model.TencentCompositeQueryResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 云端合成任务：压缩并上传素材后发起云端制作，再轮询制作结果
 */
public class CloudCompositeTask extends BaseCompositeTask {

    /**
     * Set by each poll's onSubscribe rather than added to compositeDisposable, so it is disposed
     * on its own in onDestroy, retry, startQuery and the timeout checks.
     */
    public Disposable queryDisposable;  // 用于轮询
    /**
     * Set only by a successful make; startQuery will not poll without it, and both query builders
     * read its ids.
     */
    public CloudMakeResponse cloudMakeResponse;  //制作的结果
    /**
     * Created on first need and reused by make and query, so a retried make overwrites fields in
     * the same object.
     */
    public QEComposePrjResult composeResult;

    /**
     * The model is checked only when a listener is present; a rejected model reports 201 through
     * fail at once, before start is ever called.
     */
    public CloudCompositeTask(CompositeModel compositeModel, ICompositeResultListener resultListener) {
        super(compositeModel, resultListener);
        if (!isModelValid(compositeModel) && listener != null) {
            fail(201, "合成参数错误～");
        }
    }

    @Override
    public int getTaskType() {
        return 1;
    }

    /**
     * Sends step 1 at 1 percent before the project exists. Audio skips compression, so its media
     * go to upload with whatever image url each item already holds.
     */
    @Override
    public void onStart() {

        updateState(CompositeState.IDEL);

        compositeProject = new CompositeProjectImpl(getTaskType(), model);


        if (model.getFileType() == CompositeModel.MediaType.AUDIO) {
            uploadImages();
        } else {
            compressMedia();
        }

    }

    /**
     * The base cleanup cancels compression and make requests; the poll is held apart from them, so
     * it is disposed here as well.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (queryDisposable != null) {
            queryDisposable.dispose();
            queryDisposable = null;
        }
    }

    /**
     * Makes the cloud request again with the media already uploaded; any running poll is dropped first.
     */
    public void retry() {
        if (queryDisposable != null) {
            queryDisposable.dispose();
            queryDisposable = null;
        }
        startComposite();
    }

    @Override
    public void onSuccessHook() {
        if (compositeProject.getCloudQueryResponse() != null) {
            CompositeEventLogger.reportCompositeSuccess(model, getTaskType(), compositeProject.getPrjPath());
        }
    }

    /**
     * Reads the media list on the calling thread, compresses on io, then writes the new paths back
     * and starts uploading on the main thread.
     */
    public final void compressMedia() {
        updateState(CompositeState.COMPRESS);
        Observable.just(model.getLocalMedia())
                .observeOn(Schedulers.io())
                .map(media -> compressImages(media))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<File>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(List<File> compressedFiles) {
                        List<CompositeModel.Media> localMediaList = model.getLocalMedia();
                        // compressedFiles holds only images, in media order, so a separate index
                        // walks it. For media [IMAGE, VIDEO, IMAGE], file 0 goes to item 0, item 1
                        // keeps its origin path, and file 1 goes to item 2.
                        int imageIndex = 0;
                        for (int i = 0; i < localMediaList.size(); i++) {
                            if (localMediaList.get(i).getMediaType() == CompositeModel.MediaType.IMAGE) {
                                localMediaList.get(i).setImageUrl(compressedFiles.get(imageIndex).getAbsolutePath());
                                ++imageIndex;
                            } else {
                                localMediaList.get(i).setImageUrl(localMediaList.get(i).getOriginImagePath());
                            }
                        }
                        uploadImages();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Also reached when compressImages throws, since an error inside map
                        // arrives here.
                        fail(701, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Collects only image origin paths, so the returned list lines up with the images, not with
     * all media; it compresses synchronously on the io thread that map runs on.
     */
    private List<File> compressImages(List<CompositeModel.Media> mediaList) throws Exception {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < mediaList.size(); i++) {
            if (mediaList.get(i).getMediaType() == CompositeModel.MediaType.IMAGE) {
                paths.add(mediaList.get(i).getOriginImagePath());
            }
        }

        return ImageCompressor.with(CompositeEngine.getInstance().getContext())
                .load(paths)
                .threshold(model.getThreshold())
                .quality(model.getQuality())
                .maxSideSize(model.getMaxSideSize())
                .compressStrategy(model.getCompressStrategy())
                .autoSuffix(true)
                .compressSync();
    }

    /**
     * Starts one upload per media item at once. Each returned url replaces that item's image url,
     * and the composite starts only when the success count equals the list size: with three items,
     * whichever onSuccess comes third calls startComposite. An empty list starts no upload, so
     * startComposite is not reached from here.
     */
    public final void uploadImages() {
        CompositeEventLogger.reportKeyNode("cloud_upload_image", "0", System.currentTimeMillis());
        updateState(CompositeState.UPLOAD);
        IESUploader uploader = CompositeEngine.getInstance().getUploader();
        if (uploader != null) {
            //拿到上传文件的返回地址之后，替换掉原有的地址，进行下一步的合成
            final int[] index = {0};
            for (CompositeModel.Media media : model.getLocalMedia()) {
                uploader.upload(media.getImageUrl(), new IESUploader.UploadCallback() {
                    @Override
                    public void onFailure(Throwable throwable) {
                        CompositeEventLogger.reportKeyNodeWithError("cloud_upload_image", "2", System.currentTimeMillis(), 702, throwable.getMessage());
                        fail(702, throwable.getMessage());
                    }

                    @Override
                    public void onSuccess(String url) {
                        media.setImageUrl(url);
                        ++index[0];
                        if (index[0] == model.getLocalMedia().size()) {
                            CompositeEventLogger.reportKeyNode("cloud_upload_image", "1", System.currentTimeMillis());
                            startComposite();
                        }
                    }
                });
            }
        } else {
            CompositeEventLogger.reportKeyNodeWithError("cloud_upload_image", "2", System.currentTimeMillis(), 702, "uploader is null!");
            fail(702, "uploader is null!");
        }
    }

    /**
     * Marks the project retryable from this stage on; isMeltFace picks which make request is sent.
     */
    public void startComposite() {
        CompositeEventLogger.reportKeyNode("cloud_make", "0", System.currentTimeMillis());
        updateState(CompositeState.COMPOSITE);
        compositeProject.setCanRetry(true);
        if (model.isMeltFace()) {
            tencentMake();
        } else {
            cloudMake();
        }
    }

    /**
     * The make result already counts as success: notifySuccess fires with the make data, and a
     * poll starts only when both the query count and the period are non-zero. Otherwise that first
     * success is final.
     */
    public final void cloudMake() {
        Observable<CloudCompositeMakeResponse> observable = CloudCompositeApi.compositeMake(model.toCloudCompositeMakeRequest());
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CloudCompositeMakeResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(CloudCompositeMakeResponse response) {
                        CLogger.logNormal(TAG, new Gson().toJson(response));
                        if (response.success) {
                            CompositeEventLogger.reportKeyNode("cloud_make", "1", System.currentTimeMillis());
                            cloudMakeResponse = CloudMakeResponse.toCloudMakeResponse(response);
                            if (composeResult == null) {
                                composeResult = new QEComposePrjResult();
                            }
                            // Only this path copies response.data into the result; the melt-face
                            // path stores just the converted make response.
                            composeResult.mData = response.data;
                            composeResult.mCloudMakeResponse = cloudMakeResponse;
                            compositeProject.setCompositeResult(composeResult);
                            notifySuccess();

                            // startQuery must follow notifySuccess, because it sets QUERY, which
                            // the tick filter requires. In the reverse order state would end at
                            // SUCCESS and every tick would be dropped until the timeout.
                            if (model.getQueryMaxCount() != 0 && model.getQueryPeriod() != 0) {
                                //开始轮询
                                startQuery(false);
                            }
                        } else {
                            CompositeEventLogger.reportKeyNodeWithError("cloud_make", "2", System.currentTimeMillis(), response.code, response.message);
                            fail(response.code, response.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CompositeEventLogger.reportKeyNodeWithError("cloud_make", "2", System.currentTimeMillis(), 703, e.getMessage());
                        fail(703, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        CLogger.logNormal(TAG, "cloudMake onComplete");
                    }
                });

    }

    /**
     * Follows the same flow as cloudMake with the melt-face request and response types; errors use
     * 706 instead of 703.
     */
    public final void tencentMake() {

        Observable<TencentCompositeMakeResponse> observable = CloudCompositeApi.tencentCompositeMake(model.toTencentCompositeMakeRequest());
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TencentCompositeMakeResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(TencentCompositeMakeResponse response) {
                        CLogger.logNormal(TAG, new Gson().toJson(response));
                        if (response.success) {
                            CompositeEventLogger.reportKeyNode("cloud_make", "1", System.currentTimeMillis());
                            cloudMakeResponse = CloudMakeResponse.toCloudMakeResponse(response);
                            if (composeResult == null) {
                                composeResult = new QEComposePrjResult();
                            }
                            composeResult.mCloudMakeResponse = cloudMakeResponse;
                            compositeProject.setCompositeResult(composeResult);
                            notifySuccess();

                            if (model.getQueryMaxCount() != 0 && model.getQueryPeriod() != 0) {
                                //开始轮询
                                startQuery(true);
                            }
                        } else {
                            CompositeEventLogger.reportKeyNodeWithError("cloud_make", "2", System.currentTimeMillis(), response.code, response.message);
                            fail(response.code, response.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CompositeEventLogger.reportKeyNodeWithError("cloud_make", "2", System.currentTimeMillis(), 706, e.getMessage());
                        fail(706, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        CLogger.logNormal(TAG, "tencentMake onComplete");
                    }
                });
    }

    /**
     * updateState runs before the null check, so a call without a make response still moves to
     * QUERY and sends 88 percent, then returns without polling. Any earlier poll is disposed so
     * that one interval runs, and the new subscription replaces queryDisposable in onSubscribe.
     */
    public final void startQuery(boolean isMeltFace) {
        CompositeEventLogger.reportKeyNode("cloud_make_result_query", "0", System.currentTimeMillis());
        updateState(CompositeState.QUERY);
        //开始轮询
        if (cloudMakeResponse == null) {
            CLogger.logNormal(TAG, "调用查询时机不对，必须在制作完成之后");
            return;
        }
        if (queryDisposable != null) {
            queryDisposable.dispose();
        }
        if (isMeltFace) {
            startTencentQuery();
        } else {
            startCloudQuery();
        }
    }

    /**
     * Observable.interval emits tick 0 after one period on RxJava's computation scheduler. The
     * filter and the request building therefore run there, and subscribeOn(io) does not move them;
     * only responses are handled on the main thread. A successful response with jobStatusCode 7
     * finishes, 5 fails, and any other status waits for the next tick.
     */
    public final void startTencentQuery() {
        Observable.interval(model.getQueryPeriod(), TimeUnit.MILLISECONDS)
                .filter(tick -> checkTencentQueryTimeout(tick))
                .subscribeOn(Schedulers.io())
                .flatMap(tick -> queryTencent(tick))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TencentCompositeQueryResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        queryDisposable = disposable;
                    }

                    @Override
                    public void onNext(TencentCompositeQueryResponse response) {
                        // A missing response or missing data fails with 707 here, while the plain
                        // poll skips a null response.
                        if (response == null || response.data == null) {
                            CompositeEventLogger.reportKeyNodeWithError("cloud_make_result_query", "2", System.currentTimeMillis(), 707, "response is null");
                            fail(707, "response is null");
                        } else {
                            CLogger.logNormal(TAG, new Gson().toJson(response));
                            if (response.success && response.data.jobStatusCode == 7) {
                                //解析出path
                                CompositeEventLogger.reportKeyNode("cloud_make_result_query", "1", System.currentTimeMillis());
                                // Stops the interval before notifySuccess so no further tick sends
                                // a query after the result is taken.
                                if (queryDisposable != null) {
                                    queryDisposable.dispose();
                                }
                                if (composeResult == null) {
                                    composeResult = new QEComposePrjResult();
                                }
                                //把成功的合成结果塞给返回的数据
                                if (response.data != null && response.data.videoFaceFusionOutput != null) {
                                    composeResult.prjPath = response.data.videoFaceFusionOutput.videoUrl;
                                }
                                composeResult.mCloudQueryResponse = CloudQueryResponse.toCloudQueryResponse(response);
                                compositeProject.setCompositeResult(composeResult);
                                notifySuccess();
                            } else if (response.data.jobStatusCode == 5) {
                                CompositeEventLogger.reportKeyNodeWithError("cloud_make_result_query", "2", System.currentTimeMillis(), response.code, response.message);
                                fail(response.code, response.message);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CompositeEventLogger.reportKeyNodeWithError("cloud_make_result_query", "2", System.currentTimeMillis(), 707, e.getMessage());
                        fail(707, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        CLogger.logNormal(TAG, "TencentQuery onComplete");
                    }
                });
    }

    private boolean checkTencentQueryTimeout(Long tick) throws Exception {
        // With max count 3, ticks 0, 1 and 2 query, and tick 3 fails with 705. TIMEOUT sends no
        // progress. The poll is disposed and the reference cleared, so no later ticks run.
        if (tick >= model.getQueryMaxCount()) {
            updateState(CompositeState.TIMEOUT);
            fail(705, "查询超时～");
            if (queryDisposable != null) {
                queryDisposable.dispose();
            }
            queryDisposable = null;
            return false;
        }
        // Ticks pass only while the state is QUERY; once notifySuccess or fail has changed it,
        // later ticks send no request.
        if (state == CompositeState.QUERY) {
            return true;
        }
        return false;
    }

    /**
     * Builds the request from the stored make response ids, so cloudMakeResponse must be set; the
     * tick value is not used.
     */
    private ObservableSource<TencentCompositeQueryResponse> queryTencent(Long tick) throws Exception {
        TencentCompositeQueryRequest tencentCompositeQueryRequest = new TencentCompositeQueryRequest();
        tencentCompositeQueryRequest.setTaskId(cloudMakeResponse.taskId);
        tencentCompositeQueryRequest.setBusinessId(cloudMakeResponse.businessId);
        tencentCompositeQueryRequest.setUserState(model.getUserState());
        tencentCompositeQueryRequest.setType(model.getMeltFaceType());
        return CloudCompositeApi.tencentCompositeQuery(tencentCompositeQueryRequest);
    }

    /**
     * Uses the same interval scheme as the melt-face poll. A successful response with code 200
     * finishes, code 10902002 is left for the next tick, any other code fails, and a null response
     * is skipped.
     */
    public final void startCloudQuery() {
        Observable.interval(model.getQueryPeriod(), TimeUnit.MILLISECONDS)
                .filter(tick -> checkQueryTimeout(tick))
                .subscribeOn(Schedulers.io())
                .flatMap(tick -> queryCloudResult(tick))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CloudCompositeQueryResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        queryDisposable = disposable;
                    }

                    @Override
                    public void onNext(CloudCompositeQueryResponse response) {
                        if (response != null) {
                            CLogger.logNormal(TAG, new Gson().toJson(response));
                            if (response.success && response.code == 200) {
                                //解析出path
                                CompositeEventLogger.reportKeyNode("cloud_make_result_query", "1", System.currentTimeMillis());
                                if (queryDisposable != null) {
                                    queryDisposable.dispose();
                                }
                                if (composeResult == null) {
                                    composeResult = new QEComposePrjResult();
                                }
                                //把成功的合成结果塞给返回的数据
                                if (response.data != null) {
                                    // Without data, prjPath keeps whatever value the reused result
                                    // already held.
                                    composeResult.prjPath = response.data.fileUrl;
                                }
                                composeResult.mQueryResponse = response;
                                composeResult.mCloudQueryResponse = CloudQueryResponse.toCloudQueryResponse(response);
                                compositeProject.setCompositeResult(composeResult);
                                notifySuccess();
                            } else if (response.code != 10902002) {
                                CompositeEventLogger.reportKeyNodeWithError("cloud_make_result_query", "2", System.currentTimeMillis(), response.code, response.message);
                                fail(response.code, response.message);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CompositeEventLogger.reportKeyNodeWithError("cloud_make_result_query", "2", System.currentTimeMillis(), 704, e.getMessage());
                        fail(704, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        CLogger.logNormal(TAG, "CloudQuery onComplete");
                    }
                });
    }

    /**
     * With a max count of 5 and a period of 1000 ms, queries go out at about 1 s through 5 s and
     * tick 5 times out at about 6 s. It runs on the interval thread, so updateState and fail run
     * there while the listener callbacks still go to the main thread.
     */
    private boolean checkQueryTimeout(Long tick) throws Exception {
        if (tick >= model.getQueryMaxCount()) {
            updateState(CompositeState.TIMEOUT);
            fail(705, "查询超时～");
            if (queryDisposable != null) {
                queryDisposable.dispose();
            }
            queryDisposable = null;
            return false;
        }
        if (state == CompositeState.QUERY) {
            return true;
        }
        return false;
    }

    /**
     * The second argument is true only for tick max count minus 1, for example tick 4 when the max
     * count is 5.
     */
    private ObservableSource<CloudCompositeQueryResponse> queryCloudResult(Long tick) throws Exception {
        return CloudCompositeApi.compositeQuery(cloudMakeResponse.businessId, tick == model.getQueryMaxCount() - 1);
    }

}
