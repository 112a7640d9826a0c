/*
 * Holds the text, media paths and links for one share, built through a Builder and Serializable as
 * it has only String fields. getUriForFile turns the stored image or video path into a Uri that a
 * receiving app can open. For video it first looks for, or inserts, a MediaStore row and returns
 * that content Uri. Otherwise, or if that gives null, it falls back to a FileProvider Uri on
 * Android N and above, or a plain file Uri below N. It then grants read and write permission on
 * the Uri to the app's own package.
 */
package com.dordeno.sns.base.share;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.Serializable;

public class SnsShareData implements Serializable {
    public String appName,
            strTitle,
            strDesc,
            strQuote,
            hashTag,
            strImgUrl,
            strVideoUrl,
            strLinkUrl,
            strProgramUrl,
            strChooserTitle,
            packageName;

    /**
     * True only for an existing regular file; empty or null paths and directories give false.
     */
    public static boolean isFileExisted(String filePath) {
        if (TextUtils.isEmpty(filePath)) return false;
        File file = new File(filePath);
        return (file.isFile() && file.exists());
    }

    /**
     * Needs strVideoUrl or strImgUrl to be non-null, as new File throws on a null path; the
     * Builder defaults both to an empty string. Returns null when ctx is null or no FileProvider
     * Uri can be made.
     */
    public Uri getUriForFile(Context ctx, boolean isVideo) {
        File file;
        if (isVideo) {
            file = new File(strVideoUrl);
            Uri uri = getVideoContentUri(ctx, file);
            if (uri != null) {
                return uri;
            }
        } else {
            file = new File(strImgUrl);
        }

        if (ctx == null) return null;
        final Context app = ctx.getApplicationContext();

        Uri uriForFile;
        // From Android N, a plain file Uri shared with another app raises FileUriExposedException,
        // so a content Uri from FileProvider is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uriForFile = getUriForFileAboveNougat(app, file);
        } else {
            uriForFile = Uri.fromFile(file);
        }
        if (uriForFile == null) return null;
        app.grantUriPermission(app.getPackageName(), uriForFile, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        app.grantUriPermission(app.getPackageName(), uriForFile, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uriForFile;
    }

    /**
     * The authority is the package name plus ".provider", so it must match a FileProvider declared
     * in the manifest. FileProvider throws IllegalArgumentException for a file outside its
     * configured paths; that is caught here and null is returned.
     */
    private Uri getUriForFileAboveNougat(Context context, File videoFile) {
        Uri imageUri = null;
        try {
            imageUri = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".provider",
                    videoFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageUri;
    }

    /**
     * Looks up the video row whose DATA column equals the file's absolute path and builds a
     * content Uri from its _ID.
     */
    private static Uri getVideoContentUri(Context context, File videoFile) {
        String filePath = videoFile.getAbsolutePath();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DATA + "=? ",
                new String[]{filePath}, null);
        Uri uri = null;
        if (cursor != null) {

            if (cursor.moveToFirst()) {
                @SuppressLint("Range") int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/video/media");
                uri = Uri.withAppendedPath(baseUri, "" + id);
            }
            // The cursor is closed only when the query returned one; a null cursor skips straight
            // to the insert below.
            cursor.close();
        }
        // With no existing row, a new one is inserted for the path. The insert may return null, and
        // the media store may refuse a path (_data) set by the app: then the caller uses the FileProvider Uri.
        if (uri == null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, filePath);
            try {
                uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            } catch (IllegalArgumentException e) {
                uri = null;
            }
        }
        return uri;
    }

    /**
     * Private, so instances come only from Builder.build.
     */
    private SnsShareData(Builder builder) {
        appName = Builder.getAppName(builder);
        strTitle = Builder.getTitle(builder);
        strDesc = Builder.getDesc(builder);
        // quote, programUrl and packageName have no default in the Builder, so they stay null
        // unless set, while the other strings default to empty.
        strQuote = builder.quote;
        hashTag = builder.hashTag;
        strImgUrl = Builder.getImgUrl(builder);
        strVideoUrl = Builder.getVideoUrl(builder);
        strLinkUrl = Builder.getLinkUrl(builder);
        strProgramUrl = builder.programUrl;
        strChooserTitle = builder.chooserTitle;
        packageName = builder.packageName;
    }

    public static final class Builder {
        public String appName = "";
        public String title = "";
        public String desc = "";
        public String quote;
        public String imgUrl = "";
        public String videoUrl = "";
        public String hashTag = "";
        public String linkUrl = "";
        public String chooserTitle = "";
        public String programUrl;
        public String packageName;

        public Builder() {

        }

        public Builder setProgramUrl(String value) {
            programUrl = value;
            return this;
        }

        public Builder setTitle(String value) {
            title = value;
            return this;
        }

        public Builder setDesc(String value) {
            desc = value;
            return this;
        }

        public Builder setQuote(String value) {
            quote = value;
            return this;
        }

        public Builder setVideoUrl(String value) {
            videoUrl = value;
            return this;
        }

        public Builder setImgUrl(String value) {
            imgUrl = value;
            return this;
        }

        public Builder setLinkUrl(String value) {
            linkUrl = value;
            return this;
        }

        public Builder setHashTag(String hashTag) {
            this.hashTag = hashTag;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setChooserTitle(String chooserTitle) {
            this.chooserTitle = chooserTitle;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public SnsShareData build() {
            return new SnsShareData(this);
        }

        public static String getAppName(Builder builder) {
            return builder.appName;
        }

        public static String getTitle(Builder builder) {
            return builder.title;
        }

        public static String getDesc(Builder builder) {
            return builder.desc;
        }

        public static String getImgUrl(Builder builder) {
            return builder.imgUrl;
        }

        public static String getVideoUrl(Builder builder) {
            return builder.videoUrl;
        }

        public static String getLinkUrl(Builder builder) {
            return builder.linkUrl;
        }
    }
}
