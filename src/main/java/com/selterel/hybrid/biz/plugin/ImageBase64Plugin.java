/*
 * Converts images between file form and base64 text for the web page. imageToBase64 loads the
 * given path through Glide, waits for the Bitmap and encodes it with bitmapToBase64. base64ToImage
 * strips an optional data-URI header and bounds the length. It then decodes the bytes to a Bitmap,
 * writes it as a file in the image cache directory and answers with that file's path. Once an
 * action matches, handleEvent returns true whether it replied with data or with an error.
 */
package com.selterel.hybrid.biz.plugin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.privatra.vivashow.library.commonutils.FolderUtils;
import com.privatra.jallarix.common.AppConstants;
import com.privatra.jallarix.common.Md5Utils;
import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation;
import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;

/**
 * 图片和base64的相互转化接口
 */
@H5ActionFilterAnnotation(actions = {ImageBase64Plugin.ACTION_IMAGE_TO_BASE64, ImageBase64Plugin.ACTION_BASE64_TO_IMAGE})
public class ImageBase64Plugin implements H5Plugin {

    public static final String ACTION_IMAGE_TO_BASE64 = "imageToBase64";

    public static final String ACTION_BASE64_TO_IMAGE = "base64ToImage";

    /**
     * Image路径
     */
    public static final String KEY_IMAGE_PATH = "imagePath";

    /**
     * base64
     */
    public static final String KEY_BASE64 = "base64";

    /**
     * 压缩质量
     */
    public static final String KEY_QUALITY = "quality";

    /**
     * 传入base64字符串的长度上限(2M)
     */
    private static final int MAX_BASE64_SIZE = 1024 * 1024 * 2;

    @Override
    public boolean interceptEvent(H5Event h5Event) throws JSONException {
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event) throws JSONException {
        String action = event.getAction();
        if (ACTION_IMAGE_TO_BASE64.equals(action)) { // imageToBase64
            String imagePath = event.getParam().optString(KEY_IMAGE_PATH);
            // optString gives an empty string for a missing key, so the empty check is what
            // catches an absent imagePath.
            if (imagePath == null || imagePath.isEmpty()) {
                event.sendError(H5Event.Error.INVALID_PARAM);
                return true;
            }
            try {
                FutureTarget<Bitmap> submit = Glide.with(event.getActivity())
                        .asBitmap()
                        .load(imagePath)
                        .submit();
                // get() blocks the calling thread until Glide finishes or fails, and a failed load
                // arrives as ExecutionException.
                Bitmap bitmap = submit.get();
                String base64 = bitmapToBase64(bitmap);
                event.sendBack(KEY_BASE64, base64);
            } catch (ExecutionException e) {
                e.printStackTrace();
                event.sendError(H5Event.Error.UNKNOWN_ERROR);
            } catch (InterruptedException e) {
                e.printStackTrace();
                event.sendError(H5Event.Error.UNKNOWN_ERROR);
            }
            return true;
        } else if (ACTION_BASE64_TO_IMAGE.equals(action)) { // base64ToImage
            String base64 = event.getParam().optString(KEY_BASE64);
            // The quality defaults to 80 and is passed unchanged to saveBitmap.
            int quality = event.getParam().optInt(KEY_QUALITY, 80);
            if (TextUtils.isEmpty(base64)) {
                event.sendError(H5Event.Error.INVALID_PARAM);
                return true;
            } else {
                // A data URI such as "data:image/png;base64,AAAA" is cut at the comma, so only
                // "AAAA" is decoded. Text without a comma is taken as raw base64.
                if (base64.contains(",")) {
                    String[] split = base64.split(",");
                    base64 = split[1];
                }
                // The limit counts base64 characters, not decoded bytes: 2,097,152 characters
                // decode to about 1.5 MB.
                if (base64.length() > MAX_BASE64_SIZE) {
                    event.sendError(H5Event.Error.FORBIDDEN);
                    return true;
                }
                byte[] decode = Base64.decode(base64, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                // The file is named by the MD5 of the base64 text, so the same input always maps
                // to the same path.
                String cachePath = AppConstants.CACHE_IMAGE_DIR + Md5Utils.md5String(base64) + ".jpg";
                // The cache directory is created on demand, before the write that needs it.
                if (!FolderUtils.isDirectoryExists(AppConstants.CACHE_IMAGE_DIR)) {
                    FolderUtils.createDirectory(AppConstants.CACHE_IMAGE_DIR);
                }
                if (!FolderUtils.saveBitmap(bitmap, cachePath, quality)) {
                    event.sendError(H5Event.Error.UNKNOWN_ERROR);
                    return true;
                }
                event.sendBack(KEY_IMAGE_PATH,cachePath);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void getFilter(H5ActionFilter filter) {

    }

    /**
     * bitmap 转换 base64
     * @param bitmap 需要转换的bitmap
     * @return base64
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        // The result stays null for a null bitmap or when writing the stream throws.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // Every image is re-encoded as JPEG at quality 100, whatever its source format, so
                // any transparency is lost.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                // Base64.DEFAULT wraps the output with line breaks, and the page receives them as
                // part of the string.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
