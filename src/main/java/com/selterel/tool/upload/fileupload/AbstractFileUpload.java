/*
 * Base type for file uploaders. A subclass starts a transfer in upload and stops it in cancel. It
 * reports events to the UploadListener stored here and passes tag back as the first argument.
 * Subclasses read callback and tag at each event, so both must be set before events arrive. The
 * constants hold state codes, thread and retry limits, config key names, file kinds and the
 * progress scale that uploaders share.
 */
package com.selterel.tool.upload.fileupload;

public abstract class AbstractFileUpload {

    /**
     * This value sits outside the state range 30 to 101, so it can't be mistaken for a real state.
     */
    public static final int STATUS_UNKNOWN = -1;
    public static final int STATE_PREPARING = 30;
    public static final int STATE_UPLOADING = 40;
    public static final int STATE_VERIFYING = 50;
    public static final int STATE_COMPLETED = 100;
    public static final int STATE_CANCELLED = 101;

    public static final int MAX_THREAD_COUNT = 4;
    public static final int MAX_RETRY_COUNT = 5;
    public static final int DEFAULT_RETRY_COUNT = 5;

    public static final String KEY_UPLOAD_KEY = "UploadKey";
    public static final String KEY_UPLOAD_TOKEN = "UploadToken";
    public static final String KEY_UPLOAD_BUCKET = "UploadBucket";
    public static final String KEY_ACCESS_ID = "AccessID";
    public static final String KEY_ACCESS_SECRET = "AccessSecret";
    public static final String KEY_ACCESS_TIME = "AccessTime";
    public static final String KEY_UP_HOST = "UpHost";

    public static final String KEY_CONFIG_ID = "ConfigID";
    public static final String KEY_REGION = "Region";
    public static final String KEY_DIR_SCENE_TYPE = "DirSceneType";
    public static final String KEY_NOTIFY_URL = "NotifyURL";
    public static final String KEY_SERVER_TYPE = "ServerType";
    public static final String KEY_PERSISTANCE_PATH = "PersistancePath";

    public static final String KEY_DEST_URL = "DestURL";

    public static final String KEY_AUID = "AUID";
    public static final String KEY_APP_CONTEXT = "AppContext";

    public static final int TYPE_FILE = 0;

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;

    public static final int PROGRESS_MAX = 100;

    public UploadListener callback = null;

    /**
     * MidComponentFileUpload treats this as opaque and returns it unchanged as the first argument
     * of every listener call.
     */
    public Object tag = null;

    public void setCallback(UploadListener callback) {
        this.callback = callback;
    }

    public abstract void cancel();

    public abstract void upload(String filePath, int retryCount);

}
