/*
 * Starts an upload of one local file path on an RxJava io worker, each time through a new
 * MidComponentFileUpload whose listener turns library events into results. upload wraps uploadFile
 * in a one-item Observable chain, and the listener sends success and failure straight to the given
 * callback without using the emitter. uploadWithProgress and uploadDefault go through
 * subscribeUpload, where emitUploadProgress turns progress into onNext, success into onComplete
 * and failure into onError, all observed on the Android main thread. The success URL passes from
 * listener to observer through the uploadedUrl field, so it must be written before
 * emitter.onComplete() fires.
 */
package com.dordeno.elnerex.common.manager;

import android.content.Context;

import com.privatra.vivashow.library.commonutils.fileupload.FileUploadCallback;
import com.selterel.tool.upload.fileupload.AbstractFileUpload;
import com.selterel.tool.upload.fileupload.MidComponentFileUpload;
import com.selterel.tool.upload.fileupload.UploadListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

/**
 * Uploads one local file through MidComponentFileUpload. upload reports through the callback passed
 * to it, while the progress variants report through the callback field.
 */
public class ImageUploader {

    public Context context;
    /**
     * Read through getCallback on every observer event, so it may be replaced or cleared while a
     * progress upload runs; while it is null, that upload reports nothing.
     */
    public FileUploadCallback callback;
    /**
     * Shared by every progress upload run on this instance; it holds the last remoteUrl stored and
     * stays null until a success arrives with a JSONObject payload.
     */
    public String uploadedUrl;

    /**
     * Leaves callback null, so progress uploads stay silent until the field is assigned.
     */
    public ImageUploader() {}

    public ImageUploader(Context context, FileUploadCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    // 供匿名观察者读取回调
    public static FileUploadCallback getCallback(ImageUploader uploader) {
        // Reads the field at call time rather than caching it, so the observer sees later
        // assignments.
        return uploader.callback;
    }

    /**
     * 上传 无进度条
     */
    public void upload(String uri, FileUploadCallback callback) {
        // Runs on a Schedulers worker; errors raised inside the chain reach the callback as a
        // failure.
        Observable.just(uri)
                .flatMap(filePath -> {
                    // The returned Observable never emits, because uploadFile reports through
                    // callbackListener, so the empty onNext consumer below never runs.
                    return createUploadObservable(callback, filePath);
                })
                .subscribeOn(Schedulers.io())
                .subscribe(o -> {
                }, throwable -> callback.onFailure("upload image failed"));

    }

    /**
     * 上传 有进度条
     */
    public void uploadWithProgress(String uri, int progress) {
        // progress is handed unchanged to the library as the second upload argument.
        subscribeUpload(uri, progress);
    }

    public void uploadDefault(String uri) {
        // Same path as uploadWithProgress with 100 as that argument.
        subscribeUpload(uri, 100);
    }

    /**
     * 创建上传观察者
     */
    private Observable createUploadObservable(FileUploadCallback callbackListener, String filePath) throws Exception {
        // Observable.create defers uploadFile until subscription, so nothing starts before upload
        // subscribes on the io worker; an exception thrown inside becomes an error signal.
        return Observable.create(emitter -> uploadFile(callbackListener, filePath, emitter));
    }


    /**
     * 上传文件
     */
    private void uploadFile(final FileUploadCallback callbackListener, String filePath, ObservableEmitter emitter) throws Exception {
        // A new uploader is built on each call, so listener state is not shared between uploads.
        AbstractFileUpload uploader = new MidComponentFileUpload();
        uploader.setCallback(new UploadListener() {
            @Override
            public void onSuccess(Object o, Object o2) {
                // A payload that is not a JSONObject produces no callback at all; optString gives
                // an empty string rather than null when remoteUrl is absent.
                if (o2 instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) o2;
                    String url = jsonObject.optString("remoteUrl");
                    callbackListener.onSuccess(url);
                }
            }

            @Override
            public void onFailure(Object o, Object o2, String s) {
                // The library's failure details are dropped, and the callback always gets the same
                // fixed message.
                callbackListener.onFailure("upload image failed");
            }

            @Override
            public void onProgress(Object o, int i) {
            }
        });
        // Passes the fixed value 40 as the second argument, while the progress path forwards the
        // caller's number.
        uploader.upload(filePath, 40);
    }

    /**
     * The chain runs the upload on an io worker and delivers every onNext, onError and onComplete
     * on the main thread, so the callback methods run there.
     */
    public final void subscribeUpload(String uri, int progress) {
        Observable.just(uri)
                .flatMap(filePath -> {
                    return uploadFileWithProgress(progress, filePath);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        System.out.println("===== upload progress:" + integer);
                        // The null check skips reporting when no callback is set, which avoids a
                        // NullPointerException.
                        if (getCallback(ImageUploader.this) != null) {
                            getCallback(ImageUploader.this).onProgress(integer);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        if (getCallback(ImageUploader.this) != null) {
                            // e.toString() includes the class name, so a library failure arrives
                            // as "java.lang.Throwable: unknown".
                            getCallback(ImageUploader.this).onFailure(e.toString());
                        }
                    }

                    @Override
                    public void onComplete() {
                        System.out.println("===== upload onComplete!");
                        if (getCallback(ImageUploader.this) != null) {
                            // uploadedUrl is the remote URL the uploader's success gave.
                            getCallback(ImageUploader.this).onSuccess(uploadedUrl);
                        }
                    }
                });
    }


    /**
     * Thin wrapper; note the argument order flips from (progress, filePath) to (filePath,
     * progress).
     */
    private Observable uploadFileWithProgress(int progress, String filePath) throws Exception {
        return createProgressObservable(filePath, progress);
    }

    private void emitUploadProgress(String filePath, int progress, ObservableEmitter emitter) throws Exception {
        AbstractFileUpload uploader = new MidComponentFileUpload();
        uploader.setCallback(new UploadListener() {
            @Override
            public void onSuccess(Object o, Object o2) {
                // The remote URL of the success payload is what onComplete hands to onSuccess.
                if (o2 instanceof JSONObject) {
                    // Written before emitter.onComplete() so the observer reads this upload's URL;
                    // a payload that is not a JSONObject leaves the previous value in place.
                    uploadedUrl = ((JSONObject) o2).optString("remoteUrl");
                }
                emitter.onComplete();
            }

            @Override
            public void onFailure(Object o, Object o2, String s) {
                // The library's failure text s is discarded; every failure reaches onError as
                // Throwable("unknown").
                emitter.onError(new Throwable("unknown"));
            }

            @Override
            public void onProgress(Object o, int i) {
                // Each library progress value i becomes one onNext, which is passed unchanged to
                // callback.onProgress.
                emitter.onNext(i);
            }
        });
        uploader.upload(filePath, progress);
    }

    public final Observable<Integer> createProgressObservable(String filePath, int progress) {
        // Deferred until subscription, with a new uploader per subscriber, so subscribing twice
        // uploads the file twice.
        return Observable.create(emitter -> emitUploadProgress(filePath, progress, emitter));
    }


}
