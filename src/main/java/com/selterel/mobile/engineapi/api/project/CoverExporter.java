/*
 * Renders one frame of a project as a cover image and saves it to a file. exportCover builds a
 * storyboard from the source project and applies a theme to it. It then fills an ExportParams and
 * starts an ExportTask. In the background the task copies the storyboard and its data clip, fits
 * the requested size into a 720 by 1280 box, grabs the frame at the given position and writes it
 * out as a bitmap. The result reaches the caller's CoverCallback from onPostExecute, but onFinish
 * has already been called synchronously before the task started.
 */
package com.selterel.mobile.engineapi.api.project;

import android.graphics.Bitmap;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.CommonUtils;
import com.privatra.vivashow.library.commonutils.MediaScanUtils;
import com.privatra.jallarix.common.ExAsyncTask;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.lorlavia.mobile.project.project.RangeConverter;
import com.lorlavia.mobile.project.project.StoryboardUtils;
import com.selterel.mobile.log.AppLogger;

import java.io.File;

import jallarix.engine.clip.QClip;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QAndroidBitmapFactory;
import jallarix.utils.QBitmap;
import jallarix.utils.QBitmapFactory;
import jallarix.utils.QColorSpace;

public class CoverExporter {

    /**
     * Holds only the most recently started task, because each exportCover call replaces it.
     */
    public ExportTask exportTask;

    public void exportCover(String playUrl, int thumbWidth, int thumbHeight, String sourcePath, String outputUrl, int coverProgress, ProjectCoverApi.CoverCallback callback) {
        // The storyboard made here goes to the task, which calls unInit on it on every exit path,
        // so it must not be used again after execute.
        QStoryboard qStoryboard = StoryboardUtils.createStoryboardWithoutRange(ProjectContext.getInstance().getEngine().getEngine(), sourcePath, true, false);

        StoryboardUtils.setThemeEffect(ProjectContext.getInstance().getEngine(),qStoryboard,playUrl);

        // onFinish fires before the task is even created, so callers always see it ahead of
        // onSuccess or onFailed.
        if (callback != null) {
            callback.onFinish();
        }
        exportTask = new ExportTask(callback);
        ExportParams params = new ExportParams();
        // Only a zero size falls back to 720 by 1280; any other value, negative included, passes
        // through unchanged.
        params.width = thumbWidth == 0 ? 720 : thumbWidth;
        params.height = thumbHeight == 0 ? 1280 : thumbHeight;
        params.position = coverProgress;
        params.storyboard = qStoryboard;
        params.sourcePath = sourcePath;
        params.outputPath = outputUrl;
        exportTask.execute(params);
    }


    /**
     * Non-static inner class, so each instance needs an enclosing CoverExporter.
     */
    public class ExportParams{
        public QStoryboard storyboard;
        public int position;
        public int width;
        public int height;
        public String outputPath;
        public String sourcePath;
    }

    /**
     * errorMessage is written by doInBackground2 and read by onPostExecute to report why the
     * export failed.
     */
    public class ExportTask extends ExAsyncTask<ExportParams,ExportParams,Boolean>{
        public ProjectCoverApi.CoverCallback callback;
        public String errorMessage = "";
        public ExportTask(  ProjectCoverApi.CoverCallback callback){
            this.callback = callback;
        }
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            if (success) {
                if (callback != null) {
                    // The success path reports null rather than an effect.
                    callback.onSuccess(null);
                }

            } else {
                AppLogger.error("ThumbTask", "Error:" + errorMessage);
                if (callback != null) {
                    callback.onFailed(errorMessage);
                }
            }
        }

        @Override
        public Boolean doInBackground2(ExportParams... src) {
            ExportParams param = src[0];
            AppLogger.error("ThumbTask", "开始截取封面: " + param.outputPath);
            QStoryboard qStoryboard = new QStoryboard();
            QClip qClip = new QClip();
            // All rendering works on this copy, yet the original storyboard is still released by
            // releaseStoryboards at the end.
            param.storyboard.duplicate(qStoryboard);
            // A non-zero result from duplicate is an engine error code; the partly set up clip is
            // released before both storyboards.
            if (qStoryboard.getDataClip() != null && qStoryboard.getDataClip().duplicate(qClip) != 0) {
                qClip.unInit();
                errorMessage = "复制clip失败 ";
                releaseStoryboards(qStoryboard, param);
                return false;
            }

            int width;
            int height;

            // Fits the requested aspect ratio into 720 by 1280. For 1920 by 1080 the ratio 1.78
            // exceeds 0.5625, so width is 720 and height is 720 / 1920 * 1080 = 405. For 1080 by
            // 1920 the two ratios are equal, so the else branch gives 720 by 1280.
            if (param.width * 1.0f / param.height > 720.0f / 1280.0f) {
                width = 720;
                height = (int) (720 * 1.0f / param.width * param.height);
            } else {
                width = (int) (1280 * 1.0f / param.height * param.width);
                height = 1280;
            }
            // Both sides go through alignTo with 4 before any buffer is made, so the thumbnail
            // manager and both bitmaps share one size.
            width = CommonUtils.alignTo(width, 4);
            height = CommonUtils.alignTo(height, 4);

            int qRet = qClip.createThumbnailManager(width, height, 65538, false, false);
            if (qRet != 0) {
                errorMessage = "createThumbnailManager failed: " + qRet;
                releaseStoryboards(qStoryboard, param);
                return false;
            }

            QBitmap qBitmapThumb = QBitmapFactory.createQBitmapBlank(width, height, QColorSpace.QPAF_RGB32_A8R8G8B8);
            Bitmap bitmapThumb = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            // Any existing file is deleted first, so a failure in the steps below leaves no cover
            // rather than a stale one.
            File outputFile = new File(param.outputPath);
            if (outputFile.exists()) {
                outputFile.delete();
                AppLogger.error("ThumbTask", "file.exists() ");
            }

            // position is the coverProgress given to exportCover.
            qRet = RangeConverter.getThumbnail(qClip, qBitmapThumb, param.position, false);
            if (qRet != 0) {
                errorMessage = "getClipThumbnail failed: " + qRet;
                releaseStoryboards(qStoryboard, param);
                return false;
            }
            qRet = QAndroidBitmapFactory.transformQBitmapIntoBitmap(qBitmapThumb, bitmapThumb);
            if (qRet != 0) {
                errorMessage = "transformQBitmapIntoBitmap failed: " + qRet;
                releaseStoryboards(qStoryboard, param);
                return false;
            }

            CommonUtils.saveBitmap(param.outputPath, bitmapThumb);
            MediaScanUtils.scanFiles(ContextHolder.getContext(), new String[]{param.outputPath},null,null);

            qBitmapThumb.recycle();
            bitmapThumb.recycle();

            qClip.destroyThumbnailManager();
            qClip.unInit();
            releaseStoryboards(qStoryboard, param);
            return true;
        }

        /**
         * Releases both the working copy and the caller's storyboard, and each return in
         * doInBackground2 calls it exactly once.
         */
        private void releaseStoryboards(QStoryboard copy, ExportParams param) {
            copy.unInit();
            param.storyboard.unInit();
        }
    }

}
