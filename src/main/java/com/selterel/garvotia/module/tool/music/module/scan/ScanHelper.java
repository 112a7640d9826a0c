/*
 * Scans the Android media store for images, videos or audio and files each item that still exists
 * on disk into a MediaGroup keyed by day, by trimmed folder path, or into one shared group, then
 * serves grouped and flat lookups to a list. Scans run init or scanPath, then scanBrowseType, then
 * queryAndGroup (buildQueryCursor, cursorToItem, findOrCreateGroup), and finish in sortAndNotify,
 * which reports to the ResultListener. setItemFlag fills selectedItems, and deleteSelected and
 * renameSelected walk that map on background tasks that report progress and reset status to
 * STATE_IDLE at the end. Before deleting a clip that projects still use, the delete task asks the
 * listener through the main-thread handler and blocks until the answer's callback writes status
 * and wakes it.
 */
package com.selterel.garvotia.module.tool.music.module.scan;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.privatra.jallarix.common.AppConstants;
import com.privatra.jallarix.common.AppLog;
import com.privatra.jallarix.common.ExAsyncTask;
import com.privatra.jallarix.common.FileUtils;
import com.privatra.jallarix.common.MediaFileUtils;
import com.lorlavia.mobile.project.project.ProjectManager;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.selterel.garvotia.module.tool.base.music.ExtMediaItem;
import com.selterel.garvotia.module.tool.music.util.MusicUtils;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class ScanHelper {
    public static final String TAG = "ScanHelper";
    /**
     * 1000 * 3600 * 24 = 86,400,000; findOrCreateGroup divides and multiplies by this value to cut
     * a timestamp down to the start of its day.
     */
    public static final long ONE_DAY_MILLIS = 1000 * 3600 * 24;

    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_DONE = 2;
    public static final int STATE_CANCELLED = 3;

    public static final int QUEUE_CAPACITY = 64;
    public static final int MAX_CACHE_SIZE = 64;
    /**
     * Used only when the external storage root cannot be read; the constructor normally replaces
     * it with a depth derived from that root.
     */
    public static final int DEFAULT_PATH_DEPTH = 2;

    /**
     *  Group mode
     *      1 : Group by date
     *      2 : Group by path
     *      3 : No group
     */
    public static final int GROUP_MODE_PATH = 2;

    public static final int SCAN_NONE = 0;
    public static final int SCAN_PHOTO = 1;
    public static final int SCAN_VIDEO = 2;

    /**
     *  Filter type
     */
    public static final int FILTER_ALL = 0;
    public static final int FILTER_PHOTO = 1;
    public static final int FILTER_VIDEO = 2;
    public static final int FILTER_AUDIO = 3;
    public static final int FILTER_EXTRA_4 = 4;
    public static final int FILTER_EXTRA_5 = 5;

    /**
     * A scan step reaches the listener as the status argument of the per-group notices that
     * sortAndNotify sends; the shown callers always pass SCAN_STEP_NONE.
     */
    public static final int SCAN_STEP_NONE = 0;
    public static final int SCAN_STEP_ONE = 1;
    public static final int SCAN_STEP_PHOTO = SCAN_PHOTO;
    public static final int SCAN_STEP_VIDEO = SCAN_VIDEO;
    public static final int SCAN_STEP_AUDIO = 3;
    public static final String GALLERY_SOURCE_NAME = "SystemGallery";

    /**
     * Set once at construction; the no-argument constructor passes 0.
     */
    public final long ownerId;
    /**
     * Maps a group key to its group. The wrapper locks each single call, while loops over the key
     * or entry views here run under this object's monitor.
     */
    public Map<Long, MediaGroup> groups = Collections.synchronizedMap(new HashMap<Long, MediaGroup>());
    /**
     * Keys have the form "groupPos@position" and are written by setItemFlag. Insertion order is
     * kept, so the delete and rename tasks handle items in the order they were flagged.
     */
    public Map<String, ExtMediaItem> selectedItems = Collections
            .synchronizedMap(new LinkedHashMap<String, ExtMediaItem>());
    /**
     * Chooses how the tasks treat files: FROM_JALLARIX consults the project manager,
     * FROM_MEDIASTORE works on the file and the media store directly, and NONE makes delete skip
     * every item.
     */
    public MEDIA_TYPE mediaType = MEDIA_TYPE.MEDIA_TYPE_NONE;
    /**
     * Shared between the UI thread and the task threads. It is written by setStatus, including by
     * the delete task's answer callback. The loops stop when it equals 5, and the tasks return it
     * to STATE_IDLE.
     */
    public int status = STATE_IDLE;
    /**
     * init returns true at once while this is set.
     */
    public boolean loaded;
    public int groupMode = GROUP_MODE_PATH;
    public ResultListener listener;
    /**
     * When true, getItemCount returns cachedCount instead of summing the group sizes.
     */
    public boolean countFromCache = false;
    public int cachedCount = 0;
    public BROWSE_TYPE browseType = BROWSE_TYPE.PHOTO_AND_VIDEO;
    /**
     * Rebuilt by sortGroupKeys on every getGroupAt call, so it always reflects the current group
     * map when read through that method.
     */
    public Long[] sortedGroupKeys = null;
    public String primaryCameraPath = null;
    public String secondaryCameraPath = null;
    /**
     * Guards initCameraPaths so the camera and output paths are resolved only once per helper.
     */
    public boolean pathsResolved = false;
    public String primaryOutputPath = null;
    public String secondaryOutputPath = null;

    /**
     * Number of leading path segments that trimPathPrefix keeps when it turns a file path into a
     * group folder.
     */
    public int pathDepth = DEFAULT_PATH_DEPTH;
    /**
     * The group most recently matched or created in path mode. It is returned without scanning the
     * map when the next item's folder matches it, which fits cursors sorted so that neighbouring
     * rows often share a folder.
     */
    public volatile MediaGroup lastGroup = null;

    /**
     * Runs on the main looper and receives the CallbackMessage objects that DeleteTask posts, so
     * the listener's question reaches the UI thread while the worker waits.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The worker in DeleteTask waits without a timeout, so this answer releases it if the
            // listener was cleared after the question was posted.
            if (listener == null) {
                if (msg.obj != null && ((CallbackMessage) msg.obj).callback != null) {
                    // With no listener to ask, a pending question is answered as keep.
                    CallbackMessage message = (CallbackMessage) msg.obj;
                    message.callback.onResult(message.what, STATE_IDLE, message.arg2, message.arg3, null, null);
                }
                return;
            }
            // Forwards every field of the message. The listener must later call message.callback
            // with type 1, status 2 and its decision in current, or the worker stays blocked.
            if (msg.obj != null) {
                CallbackMessage message = (CallbackMessage) msg.obj;
                listener.onResult(message.what, message.arg1, message.arg2,
                        message.arg3, message.payload, message.callback);
            }
        }
    };

    public ScanHelper() {
        this(0L);
    }

    /**
     * The depth is the number of "/"-separated parts of the storage root plus two. For
     * "/storage/emulated/0" the split gives "", "storage", "emulated" and "0", which is 4 parts,
     * so pathDepth becomes 6 and group folders sit two levels below the root.
     */
    public ScanHelper(long ownerId) {
        this.ownerId = ownerId;
        try {
            String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            if (!TextUtils.isEmpty(absolutePath)) {
                pathDepth = absolutePath.split("/").length + 2;
            }
        } catch (Exception e) {
            // keep the default path depth
        }
    }

    /**
     * Receives progress, completion and questions. During a delete question the callback argument
     * is the object to answer, with type 1, status 2 and the decision in current; STATE_DONE and 4
     * are remembered for later items, while 3 and 4 delete.
     */
    public static interface ResultListener {
        /**
         *   Callback of result
         *   @param type : 0 means scan, 1 means delete, 2 means rename
         *   @param current : current index
         *   @param total : total count
         *   @param status : 0 means doing, 1 means done, 2 means ask sync
         *   @param object : callback main object
         *   @param callback : listener to answer an ask
         *   @return : always true
         */
        public boolean onResult(int type, int current, int total, int status,
                Object object, ResultListener callback);
    }

    /**
     * Chooses the data source: init scans the media store only for FROM_MEDIASTORE, and
     * FROM_JALLARIX ties deletes and renames to project records.
     */
    public static enum MEDIA_TYPE {
        MEDIA_TYPE_NONE,
        MEDIA_TYPE_FROM_JALLARIX,
        MEDIA_TYPE_FROM_MEDIASTORE,
    }

    /**
     *   Rename task
     */
    public class RenameTask extends ExAsyncTask<Object, Integer, Boolean> {
        /**
         * Number of successful renames, reported when the task finishes or is cancelled; the local
         * count inside doInBackground2 is the progress total.
         */
        public int count = 0;

        public RenameTask() {
        }

        /**
         * The finish notice is (2, renamed count, 0, 1); onCancelled sends the same notice.
         */
        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (listener == null) {
                return;
            }
            listener.onResult(2, count, 0, 1, null, null);
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (listener == null) {
                return;
            }
            // values holds the 1-based index of the item just handled and the number of selected
            // entries.
            listener.onResult(2, values[0], values[1], 0, null, null);
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            if (listener == null) {
                return;
            }
            listener.onResult(2, count, 0, 1, null, null);
        }

        /**
         * params[0] is a Context and params[1] is the target folder prefix; buildTargetPath
         * appends the group name to it directly, so the prefix needs a trailing separator for the
         * files to land inside that folder.
         */
        @Override
        public Boolean doInBackground2(Object... params) {
            Context context = (Context) params[0];
            String path = (String) params[1];
            Iterator<Map.Entry<String, ExtMediaItem>> it = selectedItems.entrySet().iterator();
            int count = selectedItems.size();
            int index = 0;
            while (it.hasNext()) {
                // index advances before any skip, so null entries and items without a target still
                // move progress toward the total.
                index++;
                ExtMediaItem media = it.next().getValue();
                if (media == null) {
                    continue;
                }
                String baseName = buildTargetPath(context, path, media);
                if (baseName == null) {
                    continue;
                }
                if (FileUtils.renameFile(media.path, baseName)) {
                    this.count++;
                }
                // Items of the FROM_JALLARIX type have their new path handed to
                // MediaScannerConnection so the media store indexes the renamed file.
                if (getMediaType() == MEDIA_TYPE.MEDIA_TYPE_FROM_JALLARIX) {
                    MediaScannerConnection.scanFile(
                            context.getApplicationContext(),
                            new String[] {
                                baseName
                            }, null, null);
                } else if (getMediaType() == MEDIA_TYPE.MEDIA_TYPE_FROM_MEDIASTORE) {
                    // no rescan for media store items
                }
                publishProgress(index, count);
                // A status of 5 ends the loop after the current item.
                if (ScanHelper.this.getStatus() == 5) {
                    break;
                }
            }
            // Returning to STATE_IDLE lets a later task start with no stale status.
            setStatus(STATE_IDLE);
            return Boolean.TRUE;
        }

        /**
         * Builds prefix + sanitized group name + "_" + clip id + "_" + timestamp + "_" + n +
         * extension. For prefix "/out/", group "Camera", clip 12 and a ".jpg" file the first try
         * is "/out/Camera_12_<yyyyMMdd_HHmmss>_1.jpg". It returns null when the context, item,
         * group, project manager or extension is missing, and the caller then skips the item.
         */
        public final String buildTargetPath(Context context, String path, ExtMediaItem media) {
            if (context == null || media == null) {
                return null;
            }
            MediaGroup group = getGroupOf(media);
            if (group == null) {
                return null;
            }
            ProjectManager projectManager = ProjectManager.getInstance();
            if (projectManager == null) {
                return null;
            }
            // get origin clip id by url
            long originClipId = projectManager.getClipIdByUrl(media.path);
            // A path with no clip record gives a negative id, which becomes 0 so that the name
            // still has a numeric part.
            if (originClipId < 0) { // if not found
                originClipId = 0;
            }

            // Locale.US keeps the digits ASCII; the format uses the device's default time zone and
            // media.date in milliseconds as cursorToItem stores it.
            SimpleDateFormat formater = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
            String dateStr = formater.format(new Date(media.date));

            String ext = null;
            // The extension is taken from the last dot in the whole path and keeps the dot, for
            // example ".mp4".
            int extPos = media.path.lastIndexOf(".");
            if (extPos >= 0) {
                ext = media.path.substring(extPos);
            } else {
                return null;
            }
            String groupName = MusicUtils.sanitizeFileName(group.name);

            File file = null;
            int index = 0;
            // n starts at 1 and rises while a regular file with that name already exists, so the
            // first free name is returned. Example: if "_1" and "_2" exist, "_3" is used.
            do {
                index++;
                String baseName = path
                        + groupName
                        + "_" + originClipId
                        + "_" + dateStr
                        + "_" + index + ext;
                file = new File(baseName);
            } while (!(!file.isFile() || !file.exists()));

            return file.getAbsolutePath();
        }
    }

    /**
     *   Delete task
     */
    public class DeleteTask extends ExAsyncTask<Object, Integer, Integer> {
        /**
         * Number of items actually deleted, reported in the finish and cancel notices.
         */
        public int count = 0;

        public DeleteTask() {
        }

        @Override
        public void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (listener == null) {
                return;
            }
            listener.onResult(1, count, 0, 1, null, null);
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (listener == null) {
                return;
            }
            listener.onResult(1, values[0], values[1], 0, null, null);
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            if (listener == null) {
                return;
            }
            listener.onResult(1, count, 0, 1, null, null);
        }

        /**
         * params[0] is a Context, used only for the media store rescan.
         */
        @Override
        public Integer doInBackground2(Object... params) {
            Context context = (Context) params[0];
            Set<Map.Entry<String, ExtMediaItem>> items = selectedItems.entrySet();
            // Iterates over a copy of the entry set, so selection changes made while the worker
            // waits on the listener do not disturb this loop.
            Set<Map.Entry<String, ExtMediaItem>> itemsBackup = new LinkedHashSet<Map.Entry<String, ExtMediaItem>>(
                    items);
            Iterator<Map.Entry<String, ExtMediaItem>> it = itemsBackup.iterator();
            int index = 0;
            int total = selectedItems.size();
            boolean delete = false;
            // Without a project manager the task returns 0 before touching any item; status is not
            // reset on this path.
            ProjectManager projectManager = ProjectManager.getInstance();
            if (projectManager == null) {
                return 0;
            }
            while (it.hasNext()) {
                index++;
                Map.Entry<String, ExtMediaItem> entry = it.next();
                ExtMediaItem item = entry.getValue();
                // A null value still advances progress so the final index equals total.
                if (item == null) {
                    publishProgress(index, total);
                    continue;
                }
                delete = false;
                // Looks up the clip behind the file and how many project references it has; only
                // referenced clips trigger a question.
                if (getMediaType() == MEDIA_TYPE.MEDIA_TYPE_FROM_JALLARIX) {
                    // get origin clip id by url
                    long originClipId = projectManager.getClipIdByUrl(item.path);
                    int refCount = projectManager.getClipRefCount(originClipId);
                    // ask the listener before deleting a clip still used by projects
                    final ResultListener lock = listener;
                    // The listener object doubles as the lock. With no listener, or with no
                    // references, the branch below it is skipped and the item is deleted.
                    if (lock != null && refCount > 0) {
                        int returnStatus = ScanHelper.this.getStatus();
                        // A status of 4 or STATE_DONE, as an earlier answer can leave it, decides
                        // this item without asking again.
                        if (returnStatus != 4 && returnStatus != STATE_DONE) {
                            // The message is posted while this thread holds the lock, and the
                            // answer callback needs the same lock to notify. It therefore can only
                            // run once wait has released the lock, so the wake-up cannot happen
                            // before the wait.
                            synchronized (lock) {
                                // Arguments: type 1 (delete), current index, total, status 2 (ask)
                                // and the item path as payload.
                                CallbackMessage message = new CallbackMessage(
                                        1,
                                        index,
                                        total,
                                        2,
                                        item.path,
                                        new ResultListener() {
                                            @Override
                                            public boolean onResult(int type, int current,
                                                    int total, int status, Object object,
                                                    ResultListener callback) {
                                                // Only a delete answer (type 1, status 2) is
                                                // accepted; its current value becomes the shared
                                                // status that the worker reads after waking.
                                                if (type == 1 && status == 2) {
                                                    synchronized (lock) {
                                                        setStatus(current);
                                                        lock.notifyAll();
                                                    }
                                                }
                                                return true;
                                            }

                                        });
                                // The handler's handleMessage ignores what and reads the
                                // CallbackMessage from obj.
                                handler.sendMessageDelayed(handler.obtainMessage(0, message), 1);
                                try {
                                    // No timeout: the worker resumes only on notify, on a spurious
                                    // wake-up or on interrupt, and then acts on whatever status
                                    // holds.
                                    lock.wait();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Only a status of STATE_CANCELLED (3) or 4 deletes. Example: an answer of
                        // 4 deletes this item and later ones without asking again, 3 deletes this
                        // one and asks again next time, STATE_DONE keeps it and is reused, and any
                        // other value keeps it.
                        returnStatus = ScanHelper.this.getStatus();
                        if (returnStatus == STATE_RUNNING || returnStatus == STATE_DONE
                                || (returnStatus != STATE_CANCELLED && returnStatus != 4)) {
                            delete = false;
                        } else {
                            delete = true;
                        }
                    } else {
                        // Reached when there is no listener or the clip has no project references.
                        delete = true;
                    }

                    // delete project if needed
                    if (delete) {
                        // delete project record
                        projectManager.deleteProjectRecord(originClipId);

                        // delete source file
                        FileUtils.deleteFile(item.path);

                        this.count++;
                    }
                } else if (getMediaType() == MEDIA_TYPE.MEDIA_TYPE_FROM_MEDIASTORE) {
                    // For media store items the file is removed and the path rescanned so the
                    // media store can drop its row; each such item counts as deleted.
                    FileUtils.deleteFile(item.path);
                    MediaScannerConnection.scanFile(context.getApplicationContext(),
                            new String[] {
                                item.path
                            }, null, null);
                    this.count++;
                    delete = true;
                }

                if (delete) {
                    // "-1" marks the item as deleted; removeMarkedItems later takes items with
                    // this mark out of their groups.
                    item.mediaId = "-1";
                }
                publishProgress(index, total);
                if (ScanHelper.this.getStatus() == 5) {
                    break;
                }
            }
            // Resetting to STATE_IDLE also clears any remembered delete answer before the next
            // task.
            setStatus(STATE_IDLE);
            return this.count;
        }
    }

    /**
     * Chooses which media store tables scanBrowseType queries; PHOTO_AND_VIDEO queries images and
     * then videos into the same map.
     */
    public static enum BROWSE_TYPE {
        PHOTO_AND_VIDEO,
        PHOTO,
        VIDEO,
        AUDIO
    }

    /**
     * items keeps display order and itemsByPath indexes it by path to reject duplicates.
     * flaggedCount counts items whose lFlag was nonzero when they were added.
     */
    public static class MediaGroup {
        public boolean checked = false;
        public ArrayList<ExtMediaItem> items = new ArrayList<ExtMediaItem>();
        public Map<String, ExtMediaItem> itemsByPath = new HashMap<String, ExtMediaItem>();
        public long flaggedCount = 0;
        public String name;
        public long groupKey;
        public String folderPath; // full path of the group folder
        public long timestamp;
        public long lastAccessTime = 0;

        /**
         * An item whose path is already present is ignored, so the same file found by two queries
         * appears once.
         */
        public void addItem(ExtMediaItem item) {
            if (itemsByPath.containsKey(item.path) == false) {
                itemsByPath.put(item.path, item);
                items.add(item);
                if (item.lFlag != 0) {
                    flaggedCount++;
                }
            }
        }

        /**
         * Add item with extra filter
         * 
         * @param item Input media item
         * @param filter Filter flag
         */
        public void addItemFiltered(ExtMediaItem item, int filter) {
            // bFilterOut true means the item is added: FILTER_ALL accepts any type, FILTER_PHOTO
            // only image types and FILTER_VIDEO only video types. Any other filter value, such as
            // FILTER_AUDIO, adds nothing.
            boolean bFilterOut = false;
            int type = MediaFileUtils.getFileType(item.path);
            if ((filter == FILTER_PHOTO && MediaFileUtils.isImageFileType(type)) ||
                    (filter == FILTER_VIDEO && MediaFileUtils.isVideoFileType(type)) || filter == FILTER_ALL)
                bFilterOut = true;

            if (bFilterOut) {
                if (itemsByPath.containsKey(item.path) == false) {
                    itemsByPath.put(item.path, item);
                    items.add(item);
                    if (item.lFlag != 0) {
                        flaggedCount++;
                    }
                }
            }
        }

        /**
         * Out-of-range positions are ignored; the path index and the flagged count are updated
         * with the list.
         */
        public void removeItemAt(int position) {
            if (items == null) {
                return;
            }
            if (position < 0 || position >= items.size()) {
                return;
            }
            ExtMediaItem item = items.remove(position);
            if (item != null) {
                itemsByPath.remove(item.path);
                if (item.lFlag != 0) {
                    flaggedCount--;
                }
            }
        }

        /**
         * Removes by list equality and by path; unlike removeItemAt it leaves flaggedCount as it
         * is.
         */
        public void removeItem(ExtMediaItem item) {
            if (item == null || item.path == null) {
                return;
            }
            items.remove(item);
            itemsByPath.remove(item.path);
        }
    }

    /**
     * Packs the six onResult arguments so that the handler can replay the call on the main thread.
     */
    public static class CallbackMessage {
        public final int what;
        public final int arg1;
        public final int arg2;
        public final int arg3;
        public final Object payload;
        public final ResultListener callback;

        public CallbackMessage(int what, int arg1, int arg2, int arg3, Object payload,
                ResultListener callback) {
            this.what = what;
            this.arg1 = arg1;
            this.arg2 = arg2;
            this.arg3 = arg3;
            this.payload = payload;
            this.callback = callback;
        }
    }

    /**
     * In path mode the order is: groups without a folder first, then the group equal to the given
     * current path (a trailing "/" is added), then the record folder, then the public DCIM
     * "Camera/" folder, then group names compared without case. In other modes larger keys come
     * first.
     */
    public static class GroupComparator implements Comparator<Long> {
        public final Map<Long, MediaGroup> groups;
        public final int sortMode;
        public final String normalizedPath;
        public final String cameraDir;
        public final String recordDir;

        public GroupComparator(Map<Long, MediaGroup> groups, int sortMode, String currentPath) {
            this.groups = groups;
            this.sortMode = sortMode;
            if (currentPath == null) {
                this.normalizedPath = null;
            } else if (currentPath.endsWith("/")) {
                this.normalizedPath = currentPath;
            } else {
                this.normalizedPath = currentPath + "/";
            }
            // Ends with "/" so that it can equal folder paths from trimPathPrefix, which also end
            // with "/".
            this.cameraDir = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                    .toString() + File.separator
                    + "Camera/";
            this.recordDir = AppConstants.RECORD_DIR;
        }

        @Override
        public int compare(Long key1, Long key2) {
            int result;
            if (sortMode == GROUP_MODE_PATH) {
                MediaGroup group1 = groups.get(key1);
                MediaGroup group2 = groups.get(key2);
                // TextUtils.isEmpty treats null as empty, so day or single-group entries without a
                // folder sort ahead of folder groups.
                if (TextUtils.isEmpty(group1.folderPath) && !TextUtils.isEmpty(group2.folderPath)) {
                    result = -1;
                } else if (!TextUtils.isEmpty(group1.folderPath)
                        && TextUtils.isEmpty(group2.folderPath)) {
                    result = 1;
                } else if (normalizedPath != null
                        && normalizedPath.compareTo(group1.folderPath) == 0) {
                    result = -1;
                } else if (normalizedPath != null
                        && normalizedPath.compareTo(group2.folderPath) == 0) {
                    result = 1;
                } else if (recordDir != null && recordDir.compareTo(group1.folderPath) == 0) {
                    result = -1;
                } else if (recordDir != null && recordDir.compareTo(group2.folderPath) == 0) {
                    result = 1;
                } else if (cameraDir.compareTo(group1.folderPath) == 0) {
                    result = -1;
                } else if (cameraDir.compareTo(group2.folderPath) == 0) {
                    result = 1;
                } else {
                    result = group1.name.compareToIgnoreCase(group2.name);
                }
            } else {
                // In non-path modes keys sort in descending order, so newer day keys come first.
                result = key2.compareTo(key1);
            }
            return result;
        }
    }

    /**
     * For each row it converts the row to an item and skips it if the path is empty, if it
     * contains that music folder segment while not browsing audio, or if the file is missing on
     * disk. The rest get their group key and join their group. It returns true even when the query
     * gave no cursor.
     */
    public final boolean queryAndGroup(Context context, Uri uri, String path,
            Map<Long, MediaGroup> groupMap) {
        initCameraPaths(context);
        Cursor cursor = buildQueryCursor(context, uri, path);
        AppConstants.init();

        ExtMediaItem item;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                item = cursorToItem(cursor);
                if (item == null) {
                    continue;
                }
                if (TextUtils.isEmpty(item.path)) {
                    continue;
                }
                // Filter qq music file
                if (browseType != BROWSE_TYPE.AUDIO
                        && item.path.contains("/qqmusic/")) {
                    continue;
                }
                if (!FileUtils.isFileExisted(item.path)) {
                    continue;
                }

                MediaGroup group = findOrCreateGroup(context, groupMap, item);
                if (group == null) {
                    continue;
                }
                item.lGroupKey = group.groupKey;
                group.addItem(item);
            }
            cursor.close();
        }
        return true;
    }

    /**
     * Regroups the given group's items into this helper's map under the current group mode,
     * without the folder or existence checks, then marks the data as media store data and sorts
     * and notifies.
     */
    public synchronized boolean importGroupItemsAll(Context context, MediaGroup group) {
        if (group == null || group.items == null) {
            return false;
        }
        MediaGroup newGroup;
        for (ExtMediaItem item : group.items) {
            if (TextUtils.isEmpty(item.path)) {
                continue;
            }
            newGroup = findOrCreateGroup(context, groups, item);
            if (newGroup == null) {
                continue;
            }
            item.lGroupKey = newGroup.groupKey;
            newGroup.addItem(item);
        }

        mediaType = MEDIA_TYPE.MEDIA_TYPE_FROM_MEDIASTORE;
        sortAndNotify(groups, SCAN_STEP_NONE);

        return true;
    }

    /**
     * Counts the group's items whose file type is not an image, such as videos.
     */
    public int countOtherItems(MediaGroup group) {
        int counter = 0;
        for (ExtMediaItem item : group.items) {
            if (MediaFileUtils.isImageFileType(MediaFileUtils.getFileType(item.path)) == false) {
                counter++;
            }
        }
        return counter;
    }

    /**
     * Import group items with file type filter
     * 
     * @param context Context
     * @param group Group
     * @param filterType Filter type
     * @return Return true if success, otherwise false
     */
    public synchronized boolean importGroupItemsFiltered(Context context, MediaGroup group,
            int filterType) {
        if (group == null || group.items == null) {
            return false;
        }
        // Unlike importGroupItemsAll, this skips that music folder segment and missing files. The
        // target group is created before the filter runs, so a rejected item can leave an empty
        // group, which removeEmptyGroups deletes.
        MediaGroup newGroup;
        for (ExtMediaItem item : group.items) {
            if (TextUtils.isEmpty(item.path)) {
                continue;
            }
            if (item.path.contains("/qqmusic/")) {
                continue;
            }
            if (!FileUtils.isFileExisted(item.path)) {
                continue;
            }

            newGroup = findOrCreateGroup(context, groups, item);
            if (newGroup == null) {
                continue;
            }
            item.lGroupKey = newGroup.groupKey;
            newGroup.addItemFiltered(item, filterType);
        }

        mediaType = MEDIA_TYPE.MEDIA_TYPE_FROM_MEDIASTORE;
        sortAndNotify(groups, SCAN_STEP_NONE);

        return true;
    }

    /**
     * Resolves the camera paths first because buildQueryCursor compares the path argument with
     * them. A null type queries nothing but still sorts and notifies.
     */
    public final boolean scanBrowseType(Context context, String path, Map<Long, MediaGroup> groupMap,
            BROWSE_TYPE type) {
        initCameraPaths(context);
        if (type != null) {
            switch (type) {
                case PHOTO_AND_VIDEO:
                    queryAndGroup(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path, groupMap);
                    queryAndGroup(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, path, groupMap);
                    break;
                case AUDIO:
                    queryAndGroup(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, path, groupMap);
                    break;
                case PHOTO:
                    queryAndGroup(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path, groupMap);
                    break;
                case VIDEO:
                    queryAndGroup(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, path, groupMap);
                    break;
                default:
                    break;
            }
        }

        sortAndNotify(groupMap, SCAN_STEP_NONE);

        return true;
    }

    /**
     * Remove marked items
     */
    public synchronized void removeMarkedItems() {
        if (selectedItems.isEmpty()) {
            return;
        }

        // Walks the live selection; the selected entries stay in the map and only the items marked
        // "-1" by DeleteTask leave their groups.
        Set<Map.Entry<String, ExtMediaItem>> selectedItemsBackup = selectedItems.entrySet();
        MediaGroup group = null;
        for (Map.Entry<String, ExtMediaItem> entry : selectedItemsBackup) {
            ExtMediaItem item = entry.getValue();
            if (item == null || !item.mediaId.equals("-1")) {
                continue;
            }

            group = groups.get(item.lGroupKey);
            if (group == null || group.items == null || group.items.isEmpty()) {
                continue;
            }

            group.removeItem(item);
        }
    }

    /**
     * Returns positions in the key set's iteration order, counted over all keys including removed
     * ones. Example: if the second and fourth keys hold empty groups, the result is [1, 3]. It
     * returns null when there are no groups.
     */
    public synchronized ArrayList<Integer> removeEmptyGroups() {
        if (groups == null || groups.isEmpty()) {
            return null;
        }
        ArrayList<Integer> result = new ArrayList<Integer>();
        Set<Long> keys = groups.keySet();
        Long[] keyArray = keys.toArray(new Long[keys.size()]);
        int position = 0;
        MediaGroup group = null;
        for (Long key : keyArray) {
            group = groups.get(key);
            if (group == null || group.items == null || group.items.isEmpty()) {
                groups.remove(key);
                result.add(position);
            }
            position++;
        }
        return result;
    }

    /**
     * groupPos is a position in sorted order as getGroupAt resolves it.
     */
    public synchronized void removeGroup(int groupPos) {
        MediaGroup group = getGroupAt(groupPos);
        if (group == null) {
            return;
        }
        if (groups != null) {
            groups.remove(group.groupKey);
            sortedGroupKeys = null;
        }
    }

    public synchronized void removeItemInGroup(int groupPos, int position) {
        MediaGroup group = getGroupAt(groupPos);
        if (group == null || group.items == null) {
            return;
        }
        if (position >= 0 && position < group.items.size()) {
            group.removeItemAt(position);
        }
    }

    /**
     * With zero or one group nothing is sorted and the listener hears nothing. Otherwise each
     * group's items are sorted newest first, the listener gets one notice per group with scanStep
     * as its status, and a final notice with status 1.
     */
    public final boolean sortAndNotify(Map<Long, MediaGroup> groupLists, int scanStep) {
        if (groupLists.size() <= 1) {
            return true;
        }

        Set<Map.Entry<Long, MediaGroup>> groupSet = groupLists.entrySet();
        MediaGroup group = null;
        for (Map.Entry<Long, MediaGroup> eachGroup : groupSet) {
            group = eachGroup.getValue();
            if (group != null && group.items != null && group.items.size() > 1) {
                Collections.sort(group.items, new Comparator<MediaItem>() {
                    @Override
                    public int compare(MediaItem item1, MediaItem item2) {
                        if (item1.date > item2.date) {
                            return -1;
                        } else if (item1.date == item2.date) {
                            return 0;
                        } else {
                            return 1;
                        }
                    }
                });
            }
            if (this.listener != null) {
                this.listener.onResult(0, 0, 0, scanStep, null, null);
            }
        }
        if (this.listener != null) {
            this.listener.onResult(0, 0, 0, 1, null, null);
        }
        return true;
    }

    /**
     * Reads columns by position, so the projection in buildQueryCursor must keep id, title, data
     * path and date_modified as its first four columns. Values of up to 10 digits are taken as
     * seconds and multiplied by 1000, so a 10-digit seconds value becomes a 13-digit millisecond
     * value. Duration and artist are read only when the projection has them (video has duration,
     * audio has both).
     */
    public final ExtMediaItem cursorToItem(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        ExtMediaItem dataItem = new ExtMediaItem();
        dataItem.mediaId = String.valueOf(cursor.getInt(0));
        dataItem.title = cursor.getString(1);
        dataItem.displayTitle = dataItem.title;
        dataItem.path = cursor.getString(2);
        // convert Timestamp to milliseconds
        dataItem.date = cursor.getLong(3);
        String dateStr = String.valueOf(dataItem.date);
        if (dateStr.length() <= 10) {
            dataItem.date = dataItem.date * 1000;
        }
        int index = -1;
        if ((index = cursor.getColumnIndex(MediaStore.MediaColumns.DURATION)) >= 0) {
            dataItem.duration = cursor.getLong(index);
        }
        if ((index = cursor.getColumnIndex(MediaStore.MediaColumns.ARTIST)) >= 0) {
            dataItem.artist = cursor.getString(index);
        }
        return dataItem;
    }

    /**
     * Mode 1 groups by local day, mode 3 puts everything in group 1, and any other mode groups by
     * trimmed folder path. It returns null only for a null map or item.
     */
    public final MediaGroup findOrCreateGroup(Context context, Map<Long, MediaGroup> groupMap,
            ExtMediaItem item) {

        if (groupMap == null || item == null) {
            return null;
        }

        MediaGroup group = null;
        String title = null;
        String path = null;

        switch (groupMode) {
            case 1: {
                // group by day
                long groupKey = (item.date + TimeZone.getDefault().getRawOffset()) / ONE_DAY_MILLIS
                        * ONE_DAY_MILLIS + 1;
                group = groupMap.get(groupKey);
                if (group == null) {
                    group = new MediaGroup();
                    group.groupKey = groupKey;
                    group.items = new ArrayList<ExtMediaItem>();
                    // The name is the java.sql.Date text of the key.
                    group.name = new Date(groupKey).toString();
                    groupMap.put(group.groupKey, group);
                }
                break;
            }
            case 3: {
                // single group for all items
                group = groupMap.get(1l);
                if (group == null) {
                    group = new MediaGroup();
                    group.groupKey = 1l;
                    group.items = new ArrayList<ExtMediaItem>();
                    group.name = "";
                    groupMap.put(group.groupKey, group);
                }
                break;
            }
            default: {
                // The group folder is the file path cut to pathDepth segments. A match on either
                // camera path takes the primary camera path as its title, so the two folders share
                // one group.
                path = trimPathPrefix(item.path);
                if (primaryCameraPath != null && path.equals(primaryCameraPath)) {
                    title = primaryCameraPath;
                } else if (secondaryCameraPath != null && path.equals(secondaryCameraPath)) {
                    title = primaryCameraPath;
                } else {
                    title = path;
                }

                if (groupMap.size() > 0) {
                    MediaGroup tempGroup = lastGroup;
                    // Folder titles are compared without case, both for the cached group and in
                    // the scan below.
                    if (tempGroup != null && title.compareToIgnoreCase(tempGroup.folderPath) == 0) {
                        return tempGroup;
                    }

                    Set<Map.Entry<Long, MediaGroup>> entries = groupMap.entrySet();
                    for (Map.Entry<Long, MediaGroup> entry : entries) {
                        group = entry.getValue();
                        if (title.compareToIgnoreCase(group.folderPath) == 0) {
                            lastGroup = group;
                            break;
                        }
                        group = null;
                    }
                }
                if (group == null) {
                    group = new MediaGroup();
                    group.items = new ArrayList<ExtMediaItem>();
                    group.folderPath = title;
                    group.name = extractFolderName(title);
                    // Keys start at size + 1, giving 1, 2, 3 and so on, and skip any key that is
                    // already in use.
                    group.groupKey = groupMap.size() + 1l;
                    // Example: keys 1 and 3 in use give size 2, so the search starts at 3, finds
                    // it taken and settles on 4.
                    while (groupMap.containsKey(group.groupKey)) {
                        group.groupKey++;
                    }
                    groupMap.put(group.groupKey, group);
                    lastGroup = group;
                }
                break;
            }
        }
        return group;
    }

    /**
     * Drops everything after the last "/" and returns the final segment that remains. Example:
     * "/storage/emulated/0/DCIM/Camera/" gives "Camera". A string with no "/" gives "", and "/a"
     * also gives "".
     */
    public final String extractFolderName(String currPath) {
        if (currPath == null) {
            return "";
        }
        int pos = currPath.lastIndexOf("/");
        if (pos == -1) {
            return "";
        }
        currPath = currPath.substring(0, pos);
        pos = currPath.lastIndexOf("/");
        if (pos == -1) {
            return currPath;
        }
        currPath = currPath.substring(pos + 1);
        return currPath;
    }

    /**
     * The secondary paths stay null when there is no secondary storage root, which
     * buildQueryCursor checks before it matches both camera folders.
     */
    public final void initCameraPaths(Context context) {
        if (pathsResolved) {
            return;
        }
        String fs = File.separator;
        String internalStorage = AppConstants.getStorageRoot();
        String externalStorage = AppConstants.secondaryStorageRoot;
        primaryCameraPath = new File(internalStorage + fs + "DCIM/VivaCamera/").getAbsolutePath();
        primaryOutputPath = new File(internalStorage + fs + AppConstants.OUTPUT_DIR).getAbsolutePath();

        if (!TextUtils.isEmpty(externalStorage)) {
            secondaryCameraPath = new File(externalStorage + fs + "DCIM/VivaCamera/")
                    .getAbsolutePath();
            secondaryOutputPath = new File(externalStorage + fs + AppConstants.OUTPUT_DIR)
                    .getAbsolutePath();
        }

        pathsResolved = true;
    }

    /**
     * PHOTO_AND_VIDEO has no MIME filter and returns null; the other types OR together their MIME
     * types.
     */
    public final String buildTypeFilter(BROWSE_TYPE browseType) {
        String filter = null;
        switch (browseType) {
            case PHOTO:
                filter = buildMimeFilter(MimeTypes.getPhotoMimeTypes());
                break;
            case VIDEO:
                filter = buildMimeFilter(MimeTypes.getVideoMimeTypes());
                break;
            case AUDIO:
                filter = buildMimeFilter(MimeTypes.getAudioMimeTypes());
                break;
            default:
                break;
        }
        return filter;
    }

    /**
     * Picks the projection and MIME filter by table; a path limits rows to files whose data column
     * starts with it. Example: audio under "/sdcard/Music/" gives "(_data like ? ) AND ((mime_type
     * = ...))" with the argument "/sdcard/Music/%". Rows come newest first, and a failed query
     * yields a null cursor.
     */
    public final Cursor buildQueryCursor(Context context, Uri uri, String path) {
        if (context == null || uri == null) {
            return null;
        }
        String[] cols = null;
        String selection = null;
        if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
            cols = new String[] {
                    MediaStore.Video.VideoColumns._ID,
                    MediaStore.Video.VideoColumns.TITLE,
                    MediaStore.Video.VideoColumns.DATA,
                    MediaStore.Video.VideoColumns.DATE_MODIFIED,
                    MediaStore.Video.VideoColumns.DURATION
            };
            selection = buildTypeFilter(BROWSE_TYPE.VIDEO);
        } else if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
            cols = new String[] {
                    MediaStore.Images.ImageColumns._ID,
                    MediaStore.Images.ImageColumns.TITLE,
                    MediaStore.Images.ImageColumns.DATA,
                    MediaStore.Images.ImageColumns.DATE_MODIFIED,
                    MediaStore.Images.ImageColumns.WIDTH,
                    MediaStore.Images.ImageColumns.HEIGHT
            };
            selection = buildTypeFilter(BROWSE_TYPE.PHOTO);
        } else if (uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)) {
            cols = new String[] {
                    MediaStore.Audio.AudioColumns._ID,
                    MediaStore.Audio.AudioColumns.TITLE,
                    MediaStore.Audio.AudioColumns.DATA,
                    MediaStore.Audio.AudioColumns.DATE_MODIFIED,
                    MediaStore.Audio.AudioColumns.DURATION,
                    MediaStore.Audio.AudioColumns.ARTIST
            };
            selection = buildTypeFilter(BROWSE_TYPE.AUDIO);
        }
        if (!TextUtils.isEmpty(selection)) {
            selection = "(" + selection + ")";
        }

        String[] args = null;
        if (path != null) {
            // When the path is one of two distinct camera folders, rows from both folders are
            // accepted so that one camera group covers both storages.
            if (primaryCameraPath != null && secondaryCameraPath != null
                    && !primaryCameraPath.equals(secondaryCameraPath)
                    && (primaryCameraPath.equals(path) || secondaryCameraPath.equals(path))) {
                selection = "((" + MediaStore.MediaColumns.DATA + " like ? ) OR " +
                        "(" + MediaStore.MediaColumns.DATA + " like ? )" + ")" + " AND " + selection;
                args = new String[] {
                        primaryCameraPath + "%",
                        secondaryCameraPath + "%"
                };
            } else {
                selection = "(" + MediaStore.MediaColumns.DATA + " like ? ) AND " + selection;
                args = new String[] {
                        path + "%"
                };
            }
        }

        Cursor cursor = null;

        try {

            cursor = context.getContentResolver().query(uri, cols, selection, args,
                    "date_modified desc");
        } catch (Exception e) {
            e.printStackTrace();

        }

        return cursor;
    }

    /**
     * Builds the folder from the first usedDepth path segments, each followed by "/". With
     * pathDepth 6, "/storage/emulated/0/DCIM/Camera/sub/b.jpg" gives
     * "/storage/emulated/0/DCIM/Camera/", while "/storage/emulated/0/Music/x.mp3" has only 5
     * folder segments and gives "/storage/emulated/0/Music/". Paths under "/Android/data/" keep
     * one more segment.
     */
    public final String trimPathPrefix(String path) {
        String result = "";
        if (path == null) {
            return result;
        }
        int bonusDepth = 0;
        int usedDepth = pathDepth;
        if (path.contains("/Android/data/")) {
            bonusDepth = 1;
        }
        usedDepth += bonusDepth;
        ArrayList<String> fpaths = new ArrayList<String>();
        File file = new File(path);
        while (file != null) {
            // Walking up through the parents puts the root's empty name first, which becomes the
            // leading "/".
            fpaths.add(0, file.getName());
            file = file.getParentFile();
        }

        int fpathLength = fpaths.size() - 1;
        if (usedDepth > fpathLength) {
            usedDepth = fpathLength;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < usedDepth; ++i) {
            sb.append(fpaths.get(i));
            sb.append("/");
        }

        result = sb.toString();
        return result;
    }

    /**
     * The length check skips " OR " before the first entry because only "(" has been written.
     * Example: two types give "(mime_type = 'a' OR mime_type = 'b')". An empty array gives "()".
     */
    public final String buildMimeFilter(String[] mimeTypes) {
        StringBuffer filter = new StringBuffer();
        filter.append("(");
        for (String type : mimeTypes) {
            if (filter.length() > 1) {
                filter.append(" OR ");
            }
            filter.append(MediaStore.Files.FileColumns.MIME_TYPE);
            filter.append(" = '");
            filter.append(type);
            filter.append("'");
        }
        filter.append(")");
        return filter.toString();
    }

    public MEDIA_TYPE getMediaType() {
        return mediaType;
    }

    /**
     * @return the status
     */
    public int getStatus() {
        return status;
    }

    /**
     * Returns the group under key 1, which is not necessarily the first group in sorted order.
     */
    public synchronized MediaGroup getFirstGroup() {
        if (groups == null || groups.size() < 1) {
            return null;
        }
        return groups.get(1l);
    }

    /**
     * Concatenates the groups' items in sorted group order. The count and each group are read
     * under separate locks.
     */
    public ArrayList<ExtMediaItem> getAllItems() {
        ArrayList<ExtMediaItem> items = new ArrayList<ExtMediaItem>();
        // The count comes from the group map, and getGroupAt sorts the keys on each call.
        int length = getGroupCount();
        MediaGroup group = null;
        for (int i = 0; i < length; ++i) {
            group = getGroupAt(i);
            if (group == null) {
                continue;
            }
            items.addAll(group.items);
        }
        return items;
    }

    /**
     * Empty groups add nothing.
     */
    public synchronized int getItemCount() {
        if (countFromCache) {
            return cachedCount;
        }

        int count = 0;
        if (groups == null) {
            return count;
        }
        Set<Map.Entry<Long, MediaGroup>> entries = groups.entrySet();
        MediaGroup value;

        for (Map.Entry<Long, MediaGroup> entry : entries) {
            value = entry.getValue();
            if (value.items == null || value.items.isEmpty()) {
                continue;
            }
            count += value.items.size();
        }
        return count;
    }

    public synchronized int getSelectedCount() {
        return selectedItems.size();
    }

    public synchronized Map<String, ExtMediaItem> getSelectedItems() {
        return selectedItems;
    }

    public synchronized boolean containsGroup(Long groupKey) {
        if (groups == null) {
            return false;
        }
        return groups.containsKey(groupKey);
    }

    public synchronized int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    public synchronized MediaGroup getGroupAt(int groupPos) {
        if (groups == null || groupPos < 0 || groupPos >= groups.size()) {
            return null;
        }
        sortGroupKeys();
        return groups.get(sortedGroupKeys[groupPos]);
    }

    public synchronized MediaGroup getGroupOf(ExtMediaItem item) {
        if (groups == null || item == null) {
            return null;
        }
        return groups.get(item.lGroupKey);
    }

    /**
     * Returns the item's offset inside its group, walking groups in the map's iteration order.
     * Example: group sizes 3 and 5 with itemPos 4 give 4 - 3 = 1. It returns -1 when the position
     * is past the end.
     */
    public synchronized int getGroupPosition(int itemPos) {
        if (groups == null) {
            return -1;
        }
        int groupPos = 0;
        int count = 0;
        MediaGroup group;
        Set<Map.Entry<Long, MediaGroup>> entries = groups.entrySet();
        for (Map.Entry<Long, MediaGroup> entry : entries) {
            group = entry.getValue();
            if (group.items == null || group.items.isEmpty()) {
                continue;
            }
            count = group.items.size();
            if (groupPos <= itemPos && groupPos + count > itemPos) {
                return itemPos - groupPos;
            }
            groupPos += count;
        }
        return -1;
    }

    /**
     * Walks the map's iteration order and counts empty groups in the index. Example: sizes 3, 0
     * and 5 with itemPos 4 give index 2. If no group contains the position, the last index is
     * returned, or -1 for an empty map.
     */
    public synchronized int getGroupIndexOfItem(int itemPos) {
        if (groups == null) {
            return -1;
        }
        int groupPos = 0;
        int count = 0;
        int groupIndex = -1;
        MediaGroup group;
        Set<Map.Entry<Long, MediaGroup>> entries = groups.entrySet();
        for (Map.Entry<Long, MediaGroup> entry : entries) {
            groupIndex++;
            group = entry.getValue();
            if (group.items == null || group.items.isEmpty()) {
                continue;
            }
            count = group.items.size();
            if (groupPos <= itemPos && groupPos + count > itemPos) {
                return groupIndex;
            }
            groupPos += count;
        }
        return groupIndex;
    }

    public int getItemCountOf(MediaGroup group) {
        return group.items.size();
    }

    public synchronized int getGroupItemCount(int position) {
        if (groups == null) {
            return 0;
        }
        MediaGroup group = getGroupAt(position);
        if (group == null) {
            return 0;
        }
        return group.items == null ? 0 : group.items.size();
    }

    /**
     * Works in sorted group order: the sizes of the earlier groups plus position. Example: sorted
     * sizes 3 and 5 with (1, 2) give 5.
     */
    public synchronized int getGlobalIndex(int groupPos, int position) {
        if (groups == null || groupPos >= groups.size()) {
            return -1;
        }
        ArrayList<ExtMediaItem> list = getGroupAt(groupPos).items;
        if (list == null || position >= list.size()) {
            return -1;
        }
        int itemPos = 0;
        for (int i = 0; i < groupPos; ++i) {
            itemPos += getGroupAt(i).items.size();
        }
        itemPos += position;
        return itemPos;
    }

    /**
     * Uses the map's iteration order, skipping empty groups; it returns null past the end.
     */
    public synchronized ExtMediaItem getItemAt(int itemPos) {
        if (groups == null || itemPos < 0) {
            return null;
        }
        int groupPos = 0;
        MediaGroup group;
        Set<Map.Entry<Long, MediaGroup>> entries = groups.entrySet();
        for (Map.Entry<Long, MediaGroup> entry : entries) {
            group = entry.getValue();
            if (group.items == null || group.items.isEmpty()) {
                continue;
            }
            int count = group.items.size();
            if (groupPos <= itemPos && groupPos + count > itemPos) {
                return group.items.get(itemPos - groupPos);
            }
            groupPos += count;
        }
        return null;
    }

    /**
     * Uses sorted group order, like getGroupAt.
     */
    public synchronized ExtMediaItem getItemInGroup(int groupPos, int itemPos) {
        if (groups == null || groupPos < 0 || groupPos >= groups.size() || itemPos < 0) {
            return null;
        }
        MediaGroup group = getGroupAt(groupPos);
        if (group == null) {
            return null;
        }
        ArrayList<ExtMediaItem> items = group.items;
        if (items == null) {
            return null;
        }
        if (itemPos >= items.size()) {
            return null;
        }
        return group.items.get(itemPos);
    }

    /**
     * Clears every nonzero lastAccessTime, which setGroupTime sets per sorted position.
     */
    public synchronized void resetLastAccessTimes() {
        if (groups == null) {
            return;
        }

        MediaGroup group = null;
        Set<Map.Entry<Long, MediaGroup>> entries = groups.entrySet();
        for (Map.Entry<Long, MediaGroup> entry : entries) {
            group = entry.getValue();
            if (group == null) {
                continue;
            }
            if (group.lastAccessTime == 0) {
                continue;
            }
            group.lastAccessTime = 0;
        }
    }

    public synchronized void setGroupTime(int position, long time) {
        MediaGroup group = getGroupAt(position);
        if (group == null) {
            return;
        }
        group.lastAccessTime = (time);
    }

    public void setGroupMode(int mode) {
        this.groupMode = mode;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * The selection key is the group and item position joined with "@", so flagging (2, 5) stores
     * under "2@5"; a zero flag removes that key. Keys describe positions at the time of flagging.
     */
    public synchronized void setItemFlag(int groupPos, int position, long flag) {
        ExtMediaItem item = getItemInGroup(groupPos, position);

        if (item == null) {
            return;
        }
        item.lFlag = (flag);
        String key = String.valueOf(groupPos) + "@" + position;
        if (flag == 0) {
            selectedItems.remove(key);
        } else {
            selectedItems.put(key, item);
        }
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Each selected item gets lFlag 0 before the map is cleared.
     */
    public synchronized void clearSelection() {
        if (selectedItems.isEmpty()) {
            return;
        }

        Set<Map.Entry<String, ExtMediaItem>> selectedItemsBackup = selectedItems.entrySet();
        ExtMediaItem item = null;
        for (Map.Entry<String, ExtMediaItem> entry : selectedItemsBackup) {
            item = entry.getValue();
            if (item == null) {
                continue;
            }
            item.lFlag = 0;
        }
        selectedItems.clear();
    }

    /**
     * DeleteTask receives the context as its only parameter; if starting it throws, the listener
     * gets a finished delete notice with a count of 0.
     */
    public synchronized void deleteSelected(Context context) {
        if (selectedItems.isEmpty()) {
            return;
        }

        try {
            DeleteTask task = new DeleteTask();
            task.execute(context);
        } catch (Exception e) {
            if (listener != null) {
                listener.onResult(1, 0, 0, 1, null, null);
            }
        }
    }

    /**
     * Rename selected items
     * 
     * @param context Context
     * @param path Folder of new files
     */
    public synchronized void renameSelected(Context context, String path) {
        if (selectedItems.isEmpty()) {
            return;
        }

        try {
            RenameTask task = new RenameTask();
            task.execute(context, path);
        } catch (Exception e) {
            if (listener != null) {
                listener.onResult(2, 0, 0, 1, null, null);
            }
        }
    }

    public void logGroups() {
        if (groups == null || groups.isEmpty()) {
            return;
        }
        Set<Map.Entry<Long, MediaGroup>> entries = groups.entrySet();
        MediaGroup group;
        for (Map.Entry<Long, MediaGroup> entry : entries) {
            group = entry.getValue();
            AppLog.logDebug(TAG, "Group:" + group.name);
            if (group.items != null && !group.items.isEmpty()) {
                for (MediaItem item : group.items) {
                    AppLog.logDebug(TAG, "       " + item.path);
                }
            }
        }
    }

    public synchronized boolean importGroupItems(Context context, MediaGroup group) {
        if (group == null || group.items == null) {
            return false;
        }
        MediaGroup newGroup;
        for (ExtMediaItem item : group.items) {
            if (TextUtils.isEmpty(item.path)) {
                continue;
            }
            // Here that music folder is skipped only for items without a positive duration.
            if (item.path.contains("/qqmusic/") && item.duration <= 0) {
                continue;
            }
            if (!FileUtils.isFileExisted(item.path)) {
                continue;
            }

            newGroup = findOrCreateGroup(context, groups, item);
            if (newGroup == null) {
                continue;
            }
            item.lGroupKey = newGroup.groupKey;
            newGroup.addItem(item);
        }

        mediaType = MEDIA_TYPE.MEDIA_TYPE_FROM_MEDIASTORE;
        sortAndNotify(groups, SCAN_STEP_NONE);

        return true;
    }

    public int getPathDepth() {
        return pathDepth;
    }

    /**
     * A null group is ignored; a null key is passed to the map as it is.
     */
    public synchronized void putGroup(Long key, MediaGroup group) {
        if (groups == null || group == null) {
            return;
        }
        groups.put(key, group);
    }

    /**
     * Arrays.asList wraps the copied key array, so the sort reorders that array, which is then
     * copied into sortedGroupKeys. The primary camera path serves as the comparator's current
     * path.
     */
    public final void sortGroupKeys() {
        Set<Long> keys = groups.keySet();
        List<Long> list = Arrays.asList(keys.toArray(new Long[keys.size()]));
        GroupComparator comparator = new GroupComparator(groups,
                groupMode, primaryCameraPath);
        Collections.sort(list, comparator);
        sortedGroupKeys = list.toArray(new Long[list.size()]);
    }

    public synchronized void clearGroups() {
        if (groups != null) {
            groups.clear();
        }
        mediaType = MEDIA_TYPE.MEDIA_TYPE_NONE;
    }

    /**
     * Sets countFromCache, then initializes with PHOTO_AND_VIDEO browsing.
     */
    public synchronized boolean initWithCache(Context context, MEDIA_TYPE mediaType,
            boolean cache) {
        countFromCache = cache;
        return initWithType(context, mediaType);
    }

    public synchronized boolean initWithType(Context context, MEDIA_TYPE mediaType) {
        return init(context, mediaType, BROWSE_TYPE.PHOTO_AND_VIDEO);
    }

    /**
     * Init the scan helper
     * 
     * @param context Context
     * @param mediaType Media type
     * @param browseType Browser type
     * @return Return true if success, otherwise false
     */
    public synchronized boolean init(Context context, MEDIA_TYPE mediaType, BROWSE_TYPE browseType) {
        // FROM_JALLARIX performs no scan and returns false. FROM_MEDIASTORE first sends a finished
        // scan notice, switches to single-group mode for audio, then scans every folder into the
        // groups map. Any other type returns false without logging.
        if (loaded) {
            return true;
        }
        long startTime = System.currentTimeMillis();
        this.mediaType = mediaType;
        this.browseType = browseType;
        boolean result = false;
        switch (mediaType) {
            case MEDIA_TYPE_FROM_JALLARIX:
                break;
            case MEDIA_TYPE_FROM_MEDIASTORE: {
                if (this.listener != null) {
                    this.listener.onResult(0, 0, 0, 1, null, null);
                }
                if (browseType == BROWSE_TYPE.AUDIO) {
                    setGroupMode(3);
                }
                result = scanBrowseType(context, null, groups, browseType);
                break;
            }
            default:
                return false;
        }
        AppLog.logInfo(TAG, "Init, cost:" + (System.currentTimeMillis() - startTime));
        return result;
    }

    /**
     * Forces media store mode and adds the rows under the given folder prefix to the existing
     * groups, keeping the current browse type and group mode.
     */
    public synchronized boolean scanPath(Context context, String path) {
        mediaType = MEDIA_TYPE.MEDIA_TYPE_FROM_MEDIASTORE;
        return scanBrowseType(context, path, groups, browseType);
    }
}
