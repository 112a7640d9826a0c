/*
 * Declares the camera sticker contract: callers supply a template, a sticker object or doodle
 * points and control start, stop and release, then read back the current sticker, its type and the
 * last touch event. Readiness, progress and face-expression results are delivered through Output
 * objects that hold listener interfaces, not through setter callbacks. The nested TriggerType enum
 * converts between engine trigger numbers and bit flags, so one combined int can be split into
 * every expression it holds.
 */
package com.selterel.moblle.camera.api.sticker;

import android.graphics.Point;

import com.dordeno.wecycle.module.db.entity.TemplateRoll;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.mobile.engine.Output;
import com.selterel.moblle.camera.api.CameraMgr;
import com.selterel.moblle.camera.api.CameraStickerBase;
import com.selterel.moblle.camera.api.sticker.object.StickerObject;

import java.util.LinkedList;
import java.util.List;

/**
 * 输入项：设置当前模板、设置涂鸦点
 * 输出项：获取变换后的模板、获取模板特效事件监听
 */
public interface StickerAPI extends CameraStickerBase {

    public static int MODE_1 = 1;
    public static int MODE_2 = 2;
    public static int MODE_3 = 3;

    /**
     * Returned by getStickerType, so callers can tell doodle, random-switch and freeze-frame
     * stickers apart from ordinary ones.
     */
    enum StickerType {
        Doodle, //支持涂鸦的
        SwitchRandom, //切换随机选中的
        FreezeFrame, //快照时的，需要设置背景覆盖
        Default;
    }


    void release();

    void start();

    void stop();


    void clearAll();

    @Deprecated
    void applyTemplate(TemplateRoll template, int duration);

    /**
     * 当前使用中的模板
     */
    StickerObject getCurrentSticker();


    StickerType getStickerType();

    /**
     * 拍摄界面单击事件堆栈
     */
    enum TouchEvent {
        None,
        Doodle, //涂鸦事件
        FreezeClick; //快照
    }

    TouchEvent getTouchEvent();

    void resetTouch();

    /**
     * 设置手势禁用
     */
    void setTouchEnabled(boolean enabled);

    void applySticker(StickerObject stickerObject);

    /**
     * 本地制作模板
     */
    void setDoodlePoints(LinkedList<Point> doodlePoints);

    void addDoodlePoints(LinkedList<Point> doodlePoints);

    boolean isDoodling();


    /**
     * 监听贴纸准备完成
     */
    Output<StickerReadyListener> getStickerOutput();

    interface StickerReadyListener {
        void onReady(StickerObject s);
    }

    /**
     * 监听进度
     */
    Output<ProgressListener> getProgressOutput();

    interface ProgressListener {

        void onProgress(int i);

        void dismiss();

    }

    /**
     * 监听贴纸表情识别
     */
    Output<ExpressionListener> getExpressionOutput();

    public interface ExpressionListener{
        void onGetExpression();//有人脸时
        void onLostExpression();//人脸丢失时
        void onSwitchExpression();//切换人脸时
        void onTriggersChanged(List<TriggerType> opened);// 人当前表情
    }

    public enum TriggerType {
        /**
         * Every non-NONE hex is a distinct bit, so several triggers can share one int; NONE
         * carries 0 in both fields.
         */
        NONE(0,0),
        MOUTH_OPEN(1,1), //张嘴
        EYEBROW_RAISE(2,16), //皱眉，抬眉
        EYE_OPEN(3,256),//眨眼
        HEADSHAKE(4,4096),//摇头
        HEADNOD(5,65536),//点头
        HEAD_SHAKENOD(6,1048576);//摇头+点头


        public int engineNumber;//底层存储的表情值
        public int hex;//16进制的表情值


        TriggerType(int engineNumber, int hex) {
            this.engineNumber = engineNumber;
            this.hex = hex;
        }

        /**
         * 根据表情存储Hex值，数量可能不止一种表情
         */
        public static List<TriggerType> get(int triggerhex) {
            List<TriggerType> list = new LinkedList<>();
            for (TriggerType t : TriggerType.values()) {
                // NONE must be skipped: with hex 0 the AND test below could never match it anyway,
                // but this keeps the intent explicit.
                if (t.hex == 0) {
                    continue;
                }
                // Each set bit adds its trigger in declaration order, e.g. 17 (1 | 16) yields
                // MOUTH_OPEN then EYEBROW_RAISE; an input of 0 gives an empty list.
                if ((t.hex & triggerhex) != 0) {
                    list.add(t);
                }
            }
            return list;
        }

        public static int getHex(int engineNumber) {
            // Linear search; an engine number matching no value returns 0, e.g. getHex(3) gives
            // 256 while getHex(9) gives 0, which get then decodes to an empty list.
            for (TriggerType t : TriggerType.values()) {
                if (t.engineNumber == engineNumber) {
                    return t.hex;
                }
            }
            return 0;

        }
    }


    /**
     * 应用模板
     */
    StickerObject createSticker(VidTemplate templateRoll);

    /**
     * 停止贴纸
     */
    void stopSticker();

    void switchRandomGroup();

    /**
     * 获取贴纸表情和动作触发提供者
     */
    public interface ExpressionHandlerProvider extends StickerCallback {
        CameraMgr getExpressionHandler();
    }
}
