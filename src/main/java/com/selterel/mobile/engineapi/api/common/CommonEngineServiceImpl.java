/*
 * Wraps the engine calls used before adding or exporting media: it builds a clip from a path,
 * sorts a file into integer error codes, and writes an output size onto a storyboard.
 * checkInsertFile probes the file through QUtils and maps the editability result to a code.
 * checkExportCompatibility reuses that result for video files and folds its codes into a smaller
 * set, while it checks images by decoding only their bounds with BitmapFactory. None of the
 * methods keep state between calls.
 */
package com.selterel.mobile.engineapi.api.common;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.privatra.jallarix.common.MediaFileUtils;
import com.privatra.jallarix.common.MSize;
import com.selterel.mobile.log.AppLogger;

import jallarix.engine.QEngine;
import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QPoint;

public class CommonEngineServiceImpl implements CommonEngineService {
    public final static String logTag = "CommonEngineServiceImpl";

    /**
     * 创建Clip
     */
    @Override
    public QClip createClip(String path, QEngine engineInfo) {
        QClip clip = new QClip();
        // Any non-zero result from init makes the method return null, so callers must check for
        // null before using the clip.
        int ret = clip.init(engineInfo, new QMediaSource(0, false, path));
        if (ret != 0) {
            return null;
        }
        return clip;
    }

    /**
     * Method used to get concrete error code value from insert/add file operation, basing on the specified file parameters!
     *
     * @param aFilePath Specified file path
     * @return Concrete error code value
     */
    @Override
    public int checkInsertFile(String aFilePath, QEngine mQEngine) {
        int ret = 0;
        // The do/while(false) block lets each failed check break straight to the single return
        // with its code already set.
        do {

            //check file path empty
            if (TextUtils.isEmpty(aFilePath)) {
                ret = 7;
                break;
            }

            //check file path validation
            QVideoInfo retInfo = QUtils.getVideoInfo(mQEngine, aFilePath);
            if (retInfo == null) {
                ret = 2;
                break;
            }
            AppLogger.info(logTag, "InsertFile: file = " + aFilePath + " orig resol = " + retInfo.get(3) + "x" + retInfo.get(4));

            //check file interest
            int interest = QUtils.isFileEditable(mQEngine, aFilePath, 65539);
            // A result of 0 stops with code 1; every other value reaches the switch, where
            // unlisted values such as 1 or 5 become 13.
            if (0 == interest) {
                ret = 1;
                break;
            }
            switch (interest) {
                case 2:
                    ret = 12;
                    break;
                case 3:
                    ret = 10;
                    break;
                case 4:
                    ret = 11;
                    break;
                case 6:
                    ret = 9;
                    break;
                default:
                    ret = 13;
                    break;
            }

        } while (false);
        return ret;
    }

    // Maps the file type and the engine check result to an export error code
    @Override
    public int checkExportCompatibility(String filepath, QEngine engine) {
        int ret = 0;

        int fileType = MediaFileUtils.getFileType(filepath);
        if (MediaFileUtils.isImageFileType(fileType)) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the header is read, so no pixel memory is allocated; on a decode error
            // BitmapFactory sets outWidth to -1, which the next check turns into code 2.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filepath, options);
            if (options.mCancel || options.outWidth == -1 || options.outHeight == -1) {
                ret = 2;
            } else {
                AppLogger.info(logTag, "; orig resol = " + options.outWidth + "x" + options.outHeight);
                // A readable image keeps 0 only for file types 301 and 303; any other image type
                // yields 4.
                if (301 != fileType && 303 != fileType) {
                    ret = 4;
                }
            }
        } else if (MediaFileUtils.isVideoFileType(fileType)) {
            // Codes 12, 10, 11 and 9 yield 4, 13, 7 and 2 yield 2, and any other code (1) leaves
            // 0.
            int validationCode = checkInsertFile(filepath, engine);
            if (12 == validationCode) {
                ret = 4;
            } else if (10 == validationCode) {
                ret = 4;
            } else if (11 == validationCode) {
                ret = 4;
            } else if (9 == validationCode) {
                ret = 4;
            } else if (13 == validationCode || 7 == validationCode || 2 == validationCode) {
                ret = 2;
            }
        } else {
            // Files that are neither image nor video yield 2 without any decode attempt.
            ret = 2;
        }
        return ret;
    }


    @Override
    public boolean applyOutputSize(QStoryboard storyboard, MSize bundle) {
        // Returns false without touching the storyboard when either argument is null; otherwise it
        // sets property 16395 to a point holding the bundle's width and height and reports true.
        if (bundle == null || storyboard == null) {
            return false;
        }
        storyboard.setProperty(16395, new QPoint(bundle.width, bundle.height));
        return true;
    }

}
