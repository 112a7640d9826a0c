/*
 * Saves cover subtitles and writes them back into the engine. toCoverSubtitle copies a
 * SubtitleFObject into a CoverSubtitle. saveSubtitles and loadSubtitles Java-serialize an array of
 * these to a file beside a given path, using the name from getSubtitleFilePath. applySubtitle
 * writes one snapshot onto the storyboard's data clip by the same steps as
 * CoverSubtitleApiImpl.updateSubtitle, and findMaxEffectValue supplies the display level for new
 * effects in both classes. applySubtitle does not refresh the engine.
 */
package com.selterel.mobile.engineapi.api.subtitle;

import android.text.TextUtils;

import com.privatra.jallarix.common.FileUtils;
import com.privatra.jallarix.common.MSize;
import com.lorlavia.mobile.project.common.EngineContext;
import com.lorlavia.mobile.project.project.EffectHelper;
import com.lorlavia.mobile.project.project.ProjectManager;
import com.lorlavia.mobile.project.ProjectItem;
import com.selterel.mobile.engineapi.api.subtitle.object.CoverSubtitle;
import com.selterel.mobile.engineapi.api.subtitle.object.SubtitleFObject;
import com.selterel.mobile.log.AppLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.List;

import jallarix.engine.QEngine;
import jallarix.engine.base.QBubbleTextSource;
import jallarix.engine.base.QRange;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QPoint;
import jallarix.utils.QRect;

public class CoverSubtitleHelper {
    /**
     * Appended to the base name of the given path to form the saved file's name.
     */
    public static final String FILE_NAME ="CoverBubbleInfoList.txt";

    /**
     * Any existing file is deleted before the list is checked, so saving a null or empty list
     * leaves no file behind.
     */
    public static void saveSubtitles(List<CoverSubtitle> list, String path) {
        String filePath = getSubtitleFilePath(path);
        if (TextUtils.isEmpty(filePath)){
            return;
        }
        if (FileUtils.isFileExists(filePath)){
            FileUtils.deleteFile(filePath);
        }
        if (null == list || list.isEmpty()){
            return;
        }
        ObjectOutputStream oos = null;
        try {
            File file = new File(filePath);
            oos = new ObjectOutputStream(new FileOutputStream(file));
            // The list is written as one CoverSubtitle array object, which is the form
            // loadSubtitles casts back to.
            CoverSubtitle[] arr = list.toArray(new CoverSubtitle[list.size()]);
            oos.writeObject(arr);
        } catch (IOException e) {
        } finally {
            try {
                if (null != oos) {
                    oos.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Returns a fixed-size list backed by the read array, or null when the file is missing,
     * unreadable or holds an unknown class.
     */
    public static List<CoverSubtitle> loadSubtitles(String path) {
        List<CoverSubtitle> list = null;
        ObjectInputStream ois = null;
        try {
            String filePath = getSubtitleFilePath(path);
            File file = new File(filePath);
            // An empty path from getSubtitleFilePath makes opening the stream fail, and that
            // failure ends in the null result.
            ois = new ObjectInputStream(new FileInputStream(file));
            CoverSubtitle[] arr = (CoverSubtitle[]) ois.readObject();
            list = Arrays.asList(arr);
        } catch (IOException e) {
        } catch (ClassNotFoundException e) {
        } finally {
            try {
                if (null != ois) {
                    ois.close();
                }
            } catch (IOException e) {
            }
        }
        return list;
    }

    public static void deleteSubtitleFile(String path){
        String filePath = getSubtitleFilePath(path);
        if (TextUtils.isEmpty(filePath)){
            return;
        }
        if (FileUtils.isFileExists(filePath)){
            FileUtils.deleteFile(filePath);
        }
    }

    /**
     * Builds the parent directory, a separator, the name from getFileNameWithoutExtension, then
     * FILE_NAME. A null argument or a path with no parent throws inside the try block, and that
     * gives "".
     */
    public static String getSubtitleFilePath(String mGroupId){
        try {
            File file = new File(mGroupId);
            String path = file.getParentFile().getPath();
            String fileName = FileUtils.getFileNameWithoutExtension(mGroupId);
            String filePath = path + File.separator + fileName + FILE_NAME;
            return filePath;
        }catch (Exception e){
        }

        return "";
    }

    /**
     * Returns the highest property-4100 value among group (2, feature) effects, or baseValue if
     * that is higher, plus 0.0005. For example, no effects give roughly 2200.0005, and a top level
     * of 2300 gives roughly 2300.0005.
     */
    public static float findMaxEffectValue(QClip clip, int feature,float baseValue) {

        float value = baseValue;

        int count = clip.getEffectCountByGroup(2,feature);
        for (int i = 0; i < count; i++) {
            QEffect effect = clip.getEffectByGroup(2,feature, i);
            if (effect!=null){
                Float result = (Float) effect.getProperty(4100);
                if (result > value) {
                    value = result;
                }
            }
        }
        // The added 0.0005 keeps the new level strictly above every existing one.
        return value += 0.0005f;
    }

    /**
     * The stored width and height are the relative sizes before halving; applySubtitle halves them
     * when it builds the rectangle.
     */
    public static CoverSubtitle toCoverSubtitle(SubtitleFObject subtitleFObject){
        CoverSubtitle coverSubtitle = new CoverSubtitle();
        coverSubtitle.groupId = subtitleFObject.getGroupId();
        coverSubtitle.effectIndex = subtitleFObject.getEffectIndex();
        coverSubtitle.needReCreate = subtitleFObject.isNeedReCreate();
        coverSubtitle.isAnimXyt = subtitleFObject.isAnimXyt();
        coverSubtitle.startTime = subtitleFObject.getStartTime();
        coverSubtitle.endTime = subtitleFObject.getEndTime();
        coverSubtitle.x = subtitleFObject.getX();
        coverSubtitle.y = subtitleFObject.getY();
        coverSubtitle.widthForEngine = subtitleFObject.getRelativeWidth();
        coverSubtitle.heightForEngine = subtitleFObject.getRelativeHeight();
        coverSubtitle.color = subtitleFObject.getColor();
        coverSubtitle.isHorFlip = subtitleFObject.isHorFlip();
        coverSubtitle.isVerFlip = subtitleFObject.isVerFlip();
        coverSubtitle.showAngle = subtitleFObject.getShowAngle();
        coverSubtitle.text = subtitleFObject.getText();
        coverSubtitle.templateId = subtitleFObject.getTemplateId();
        coverSubtitle.mTextAlignment = subtitleFObject.getTextAlignment();

        coverSubtitle.isEnableShadow = subtitleFObject.isEnableShadow();
        coverSubtitle.shadowBlurRadius = subtitleFObject.getShadowBlurRadius();
        coverSubtitle.shadowColor = subtitleFObject.getShadowColor();
        coverSubtitle.shadowXShift = subtitleFObject.getShadowXShift();
        coverSubtitle.shadowYShift = subtitleFObject.getShadowYShift();

        // Effect path, animation flag and size are copied even though applySubtitle uses only
        // isOpenAnim of these three.
        coverSubtitle.effectPath = subtitleFObject.getEffectPath();
        coverSubtitle.isOpenAnim = subtitleFObject.isOpenAnim();
        coverSubtitle.size = subtitleFObject.getSize();


        return coverSubtitle;
    }

    public static void applySubtitle(QStoryboard story,EngineContext engineContext, CoverSubtitle coverSubtitle) {
        if (story == null || engineContext == null ){
            return;
        }

        //1、应用
        QClip clip = story.getDataClip();
        if (null == clip){
            AppLogger.error("Error:2");
            return;
        }

        int feature = 35;
        QEffect effect = null;
        boolean needCreate = false;
        float effectDisplayLevel = -1;
        // As in updateSubtitle, an existing effect keeps its level, and a missing one is created
        // above all others.
        effect = EffectHelper.getStoryboardEffect(story, feature, coverSubtitle.effectIndex);
        if (effect != null){
            effectDisplayLevel = (float) effect.getProperty(4100);
            if (coverSubtitle.needReCreate){
                needCreate = true;
                int ret = clip.removeEffect(effect);
                if (ret == 0){
                    effect.destory();
                }
            }
        } else {
            // 2200 is the same starting level that updateSubtitle uses.
            effectDisplayLevel = findMaxEffectValue(clip,feature, 2200);
            needCreate = true;
        }

        QEngine qEngine = engineContext.getEngine();

        if (needCreate){
            effect = new QEffect();
            // 动画(xyt)字幕用样式类型 1，其余用 2
            int retCode = 0;
            if (coverSubtitle.isAnimXyt){
                retCode = effect.create(qEngine, 1, 2, feature,
                        effectDisplayLevel);
            } else {
                retCode = effect.create(qEngine, 2, 2, feature,
                        effectDisplayLevel);
            }
            if (retCode != 0){
                AppLogger.error("updateSubtitle", "QEffect.create :" + retCode);
                return;
            }

            int ret = clip.insertEffect(effect);
            if (ret != 0){
                AppLogger.error("updateSubtitle", " clip.insertEffec :" + ret);
                return;
            }

            // Moving the effect to the snapshot's effect index makes later lookups by that index
            // find it.
            ret = clip.moveEffect(effect, coverSubtitle.effectIndex);
            if (ret != 0){
                AppLogger.error("updateSubtitle", " clip.moveEffect :" + ret);
                return;
            }
        }

        //设置贴花的startTime和playrange。
        int ret = effect.setProperty(4098, new QRange(coverSubtitle.startTime,
                coverSubtitle.endTime - coverSubtitle.startTime));
        if (ret != 0){
            return;
        }

        //设置显示矩形区域
        {
            // Same rectangle arithmetic as updateSubtitle: x 0.5 and width 2000 span 4000 to 6000.
            float xPosf = coverSubtitle.x * 10000;
            float yPosf = coverSubtitle.y * 10000;

            float widthForEngine = coverSubtitle.widthForEngine / 2.0F;
            float heightForEngine = coverSubtitle.heightForEngine / 2.0F;

            int cx = (int) (xPosf - widthForEngine);
            int cy = (int) (yPosf - heightForEngine);
            int dx = (int) (xPosf + widthForEngine);
            int dy = (int) (yPosf + heightForEngine);

            QRect displayRect = new QRect(cx, cy, dx, dy);
            effect.setProperty(4102, displayRect);

            MSize mSize = null;
            // The source size comes from the current project's stream size; with no current
            // project, property 4110 is left unset and the later steps still run.
            ProjectItem item = ProjectManager.getInstance().getCurrentProjectItem();
            if (item != null) {
                mSize = new MSize(item.streamWidth, item.streamHeight);
                QPoint qPoint = new QPoint();
                qPoint.x = mSize.width;
                qPoint.y = mSize.height;
                ret = effect.setProperty(4110, qPoint);
                if (ret != 0) {
                    return;
                }
            }

            QPoint baseCenterPoint = new QPoint((displayRect.left + displayRect.right) / 2,
                    (displayRect.top + displayRect.bottom) / 2);
            int alpha = 100;
            QBubbleTextSource tSource = new QBubbleTextSource(coverSubtitle.color, coverSubtitle.isVerFlip,
                    coverSubtitle.isHorFlip, coverSubtitle.showAngle, baseCenterPoint, displayRect, alpha,
                    coverSubtitle.color,
                    coverSubtitle.text, coverSubtitle.templateId, "");
            tSource.textAlignment =coverSubtitle.mTextAlignment;
            QBubbleTextSource.QTextExtraEffect tee = tSource.new QTextExtraEffect();
            tee.enableEffect = true;
            // A disabled shadow zeroes all shadow fields.
            if (coverSubtitle.isEnableShadow){
                tee.shadowBlurRadius = coverSubtitle.shadowBlurRadius;
                tee.shadowColor = coverSubtitle.shadowColor;
                tee.shadowXShift = coverSubtitle.shadowXShift;
                tee.shadowYShift = coverSubtitle.shadowYShift;
            } else {
                tee.shadowBlurRadius = 0;
                tee.shadowColor = 0;
                tee.shadowXShift = 0;
                tee.shadowYShift = 0;
            }
            tSource.tee = tee;

            QMediaSource source = new QMediaSource(2, true, tSource);
            ret = effect.setProperty(4104, source);
            if (ret != 0) {
                AppLogger.error("updateSubtitle", "setProperty(QEffect.PROP_VIDEO_FRAME_SOURCE Error:" + ret);
                return;
            }

            boolean on = coverSubtitle.isOpenAnim;
            // Group 35 forces animation off, so property 4126 becomes true.
            if (35 == coverSubtitle.groupId){
                on = false;
            }
            int result = effect.setProperty(4126, !on);
            if (result != 0){
                AppLogger.error("updateSubtitle", "setProperty(QEffect.PROP_VIDEO_FRAME_STATIC Error:" + result);
                return;
            }
        }
    }
}
