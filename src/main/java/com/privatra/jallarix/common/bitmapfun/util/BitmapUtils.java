/*
 * Decodes image files into Bitmaps, reads the EXIF rotation of photos, measures free disk space
 * and sorts paths into image or video by file extension. decodeFile hands off to
 * decodeFileWithOptions, which forces RGB_565 for every non-PNG path. getExifRotation calls
 * isVideoFile to skip videos before it opens EXIF data. Decode and EXIF failures do not reach the
 * caller; they come back as null or 0, and no state is kept between calls.
 */
package com.privatra.jallarix.common.bitmapfun.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Build;
import android.os.StatFs;
import android.text.TextUtils;

import com.privatra.jallarix.common.AppConstants;
import com.privatra.jallarix.common.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class BitmapUtils {

	/**
	 * RGB_565 stores 2 bytes per pixel and has no alpha channel, half the memory of ARGB_8888;
	 * decodeFileWithOptions applies it only to non-PNG paths.
	 */
	public static final Bitmap.Config PREFERRED_CONFIG = Bitmap.Config.RGB_565;
    public static final int MAX_DECODE_SIZE = 256 * 1024; 

	 public static Bitmap decodeFile(String path) {
	        return decodeFileWithOptions(path, null);
	    }

	    /**
	     * Returns null on any failure, because the catch takes every Throwable; this includes a
	     * null path (its NullPointerException from toUpperCase) and an OutOfMemoryError. For a
	     * non-PNG path the caller's options object is changed in place, or created when null. A
	     * PNG path passes the options through untouched, so null there means platform defaults.
	     */
	    public static Bitmap decodeFileWithOptions(String path, BitmapFactory.Options options) {
	    	InputStream inputStream = null;
	        Bitmap bitmap = null;
	        try {
	            boolean isPng = (path.toUpperCase(Locale.US).endsWith(".PNG"));
	            if (!isPng) {
	                if (options == null) {
	                    options = new BitmapFactory.Options();
	                }
	                options.inPreferredConfig = PREFERRED_CONFIG;
	                options.inDither = true;
	            }

	            File file = new File(path);
	            inputStream = new FileInputStream(file);
	            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
	        } catch (Throwable e) {
	            // Decoding may throw a lot of different exceptions
	        } finally {
	            // Closing in finally frees the file handle even when decoding threw; a failing
	            // close is ignored, so an already decoded bitmap is still returned.
	            if (inputStream != null) {
	                try {
	                    inputStream.close();
	                } catch (IOException e) {
	                }
	            }
	        }

	        return bitmap;
	    }

    /**
     * The context argument is not read; the directory path comes from AppConstants.getCacheDir().
     */
    public static File getDiskCacheDir(Context context) {
    	String cachePath = AppConstants.getCacheDir();
        return new File(cachePath);
    }
    
    /** 
     * 获取照片的旋转角度
     * 
     * @param path 照片的磁盘路径
     * 
     * @return 旋转角度
     */
    public static int getExifRotation(String path) {
        // Returns 0 for a null path, a video path, an EXIF block that cannot be opened, a missing
        // orientation tag, or any orientation other than the three pure rotations, so normal or
        // mirrored orientations also give 0.
        int degrees = 0;
        
        if (null == path) {
            return degrees;
        }
        
        //只针对照片,不针对视频
        if (BitmapUtils.isVideoFile(path)) {
            return degrees;
        }
        
        ExifInterface exif = null;
        
        try {
            exif = new android.media.ExifInterface(path);
        } catch (IOException e) {
        }
        
        if (null != exif){
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) 
            {
                // We only recognize a subset of orientation tag values。
                switch(orientation) 
                {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degrees = 90;
                        break;
                        
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degrees = 180;
                        break;
                        
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degrees = 270;
                        break;
                }
            }
        }
        
        return degrees;
    }
    
    
    /**
     * From API 9, File.getUsableSpace answers directly; older releases multiply the StatFs block
     * size by the free blocks, casting each to long first because the int product would overflow:
     * 4096 × 1,000,000 = 4,096,000,000, above Integer.MAX_VALUE.
     */
    @TargetApi(9)
    public static long getAvailableSpace(File path) {
        if (Build.VERSION.SDK_INT >= 9) {
            return path.getUsableSpace();
        }
        StatFs stats = new StatFs(path.getPath());
        return (long)stats.getBlockSize() * (long)stats.getAvailableBlocks();
    }
    
    /**
     * 判断文件是否为图片文件
     *
     * @param path 文件路经
     */
    public static boolean isImageFile(String path) {
        // Matches jpg, jpeg, png, bmp and gif in any case; lowering with Locale.US keeps the test
        // independent of the device locale. A null path or an empty extension gives false.
        if (null == path) {
            return false;
        }
        
        String extension = FileUtils.getFileExtension(path);
        if (TextUtils.isEmpty(extension)) {
            return false;
        }
        
        String ext = extension.toLowerCase(Locale.US);
        return "jpg".equals(ext) ||
               "png".equals(ext) ||
               "bmp".equals(ext) ||
               "jpeg".equals(ext) ||
               "gif".equals(ext);
    }
    
    
    /**
     * 判断文件是否为视频文件
     *
     * @param path 文件路经
     */
    public static boolean isVideoFile(String path) {
        if (null == path) {
            return false;
        }
        
        String extension = FileUtils.getFileExtension(path);
        if (TextUtils.isEmpty(extension)) {
            return false;
        }
        
        String ext = extension.toLowerCase(Locale.US);
        return "mp4".equals(ext) ||
               "3gp".equals(ext) ||
               "3g2".equals(ext) ||
               "3gpp".equals(ext) ||
               "mov".equals(ext) ||
               "avi".equals(ext) ||
               "wmv".equals(ext) ||
               "rm".equals(ext) ||
               "rmvb".equals(ext);
    }
}
