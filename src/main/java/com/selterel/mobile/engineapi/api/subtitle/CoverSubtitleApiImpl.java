/*
 * Connects cover-text subtitles held by a StickerSubtitleController to effects on the storyboard's
 * data clip. The constructor gives the controller a SubtitleBridge for engine queries and
 * registers an output listener. That listener sends every loaded, added or changed subtitle into a
 * TaskDispatcher, whose process step calls updateSubtitle to create or rewrite one effect in
 * feature group 35. Its onDrained step then applies the clip effects and refreshes the engine.
 * Removed subtitles go through removeEffect instead. load works in the other direction, turning
 * effects already on the clip into objects in the controller, and sticker and object events are
 * ignored.
 */
package com.selterel.mobile.engineapi.api.subtitle;

import android.graphics.Rect;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.project.common.EngineContext;
import com.lorlavia.mobile.project.project.EffectHelper;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.mobile.engineapi.api.IPlayerApi;
import com.selterel.mobile.engineapi.api.subtitle.input.BubbleObjectManager;
import com.selterel.mobile.engineapi.api.subtitle.input.BubbleTouchManager;
import com.selterel.mobile.engineapi.api.subtitle.input.SubtitleListEditor;
import com.selterel.mobile.engineapi.api.subtitle.input.SubtitleObjectLookup;
import com.selterel.mobile.engineapi.api.subtitle.input.SubtitleTransformListener;
import com.selterel.mobile.engineapi.api.subtitle.module.StickerSubtitleController;
import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;
import com.selterel.mobile.engineapi.api.subtitle.object.IdIndexRegistry;
import com.selterel.mobile.engineapi.api.subtitle.object.StickerFObject;
import com.selterel.mobile.engineapi.api.subtitle.object.SubtitleFObject;
import com.selterel.mobile.engineapi.api.subtitle.output.BubbleDataOutput;
import com.selterel.mobile.engineapi.moudle.InfoHelper;
import com.selterel.mobile.engineapi.moudle.LoggingThreadPoolExecutor;
import com.selterel.mobile.engineapi.moudle.TaskDispatcher;
import com.selterel.mobile.log.AppLogger;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jallarix.engine.QEngine;
import jallarix.engine.base.QBubbleMeasureResult;
import jallarix.engine.base.QBubbleTextSource;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QStyle;
import jallarix.engine.base.QUtils;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QPoint;
import jallarix.utils.QRect;
import jallarix.utils.QSize;

/**
 * 封面文字
 */
public class CoverSubtitleApiImpl implements StickerSubtitleApi {

    public static final String TAG = "CoverSubtitleAPIImpl";

    public boolean destroyed = false;

    public BasicApiHost context;

    public StickerSubtitleController subtitleModule;

    public SubtitleObjectLookup subtitleInputApi;

    /**
     * Unbounded queue given to the executor; work submitted through subtitleManager waits here.
     */
    public LinkedBlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();
    public LoggingThreadPoolExecutor executor = new LoggingThreadPoolExecutor(0, 1, 0, TimeUnit.SECONDS, taskQueue);

    /**
     * Per-subtitle work goes to updateSubtitle, which never refreshes the engine itself, so the
     * refresh has to happen in onDrained.
     */
    public TaskDispatcher<SubtitleFObject> subtitleManager = new TaskDispatcher<SubtitleFObject>(executor) {
        @Override
        public void onDrained() {
            // The base hook runs first, then the clip's effects are applied and the engine
            // refreshed so that effect changes made by updateSubtitle become visible.
            super.onDrained();
            QStoryboard story = context.getStoryboard();
            IPlayerApi player = context.getPlayerApi();
            player.getEngineWork().applyClipEffect(story.getDataClip(), 6, null);
            player.getEngineWork().refreshEngine();
            // Publishes the controller's text dump under the StickerSubtitle key for diagnostics.
            InfoHelper.getInstance()
                    .updateKey(InfoHelper.Key.StickerSubtitle, "\n" + subtitleModule.toString());
        }

        @Override
        public void process(SubtitleFObject subtitle) {
            updateSubtitle(subtitle);
        }
    };

    /**
     * 构造方法。
     *
     * @param context 上下文参数
     */
    public CoverSubtitleApiImpl(BasicApiHost context) {
        this.context = context;
        // The controller shares the playback data that measureBubble and updateSubtitle later read
        // frame and source sizes from.
        subtitleModule = new StickerSubtitleController(context.getBasicApi().getPlaybackData());

        //字幕模块查询引擎数据的接口。
        subtitleModule.setListener(new SubtitleBridge() {
            @Override
            public long getTemplateId(String tempId) {
                ITemplateService2 templateService = ModuleServiceMgr.getService(ITemplateService2.class);
                VidTemplate template = templateService.getVidTemplateByPath(tempId);
                // -1 means no template is registered for that path.
                return template != null ? template.getTtidLong() : -1;
            }

            @Override
            public int getBubbleCount() {
                // Counts effects in group (2, 35) on the data clip, or 0 when there is no clip;
                // getEffectCount returns the same count.
                QClip clip = context.getStoryboard().getDataClip();
                if (clip != null) {
                    return clip.getEffectCountByGroup(2, 35);
                }

                return 0;
            }

            @Override
            public QEngine getEngine() {
                return context.getEngineContext().getEngine();
            }

            @Override
            public int getEffectCount() {
                QClip clip = context.getStoryboard().getDataClip();
                if (clip != null) {
                    return clip.getEffectCountByGroup(2, 35);
                }
                return 0;
            }

            @Override
            public int[] measureBubble(String ttidPath, String text) {
                QSize qSize = new QSize();
                // Bubbles are measured against the current frame size from playback data.
                qSize.mWidth = context.getBasicApi().getPlaybackData().getFrameWidth();
                qSize.mHeight = context.getBasicApi().getPlaybackData().getFrameHeight();

                QBubbleMeasureResult result = null;
                try {
                    result = QStyle.measureBubbleByTemplate(ttidPath, qSize, text, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A thrown exception or a null result both give {0, 0}, so callers receive a
                // two-element array in every case.
                return result != null ? new int[]{result.bubbleW, result.bubbleH} : new int[]{0, 0};
            }

            @Override
            public int[] measureAnimatedFrame(String ttidPath) {
                // Animated frames are measured against a fixed 480 x 480 size rather than the
                // frame size.
                int w = 480;
                int h = 480;

                QSize qSize = new QSize();
                qSize.mHeight = h;
                qSize.mWidth = w;

                QStyle.QAnimatedFrameTemplateInfo info = null;
                try {
                    info = QUtils.getAnimatedFrameInfo(context.getEngineContext().getEngine(), ttidPath, qSize);
                } catch (StackOverflowError soe) {
                }

                if (info == null) {
                    return new int[]{0, 0};
                }
                // The default region's size is returned; for example, region (100, 120, 380, 360)
                // gives {280, 240}.
                int defaultLeft = info.defaultRegion.left;
                int defaultTop = info.defaultRegion.top;
                int defaultRight = info.defaultRegion.right;
                int defaultBottom = info.defaultRegion.bottom;
                Rect imageDefault = new Rect(defaultLeft, defaultTop, defaultRight, defaultBottom);

                AppLogger.error("CoverSubtitleAPIImpl", "imageDefault: width:" + imageDefault.width() + " /height:" + imageDefault.height());
                return new int[]{imageDefault.width(), imageDefault.height()};
            }
        });

        subtitleModule.getBubbleOutputsView().register(new BubbleDataOutput() {
            @Override
            public void onSubtitleListLoaded(List<SubtitleFObject> subtitles) {
                // A whole loaded list is enqueued before a single schedule call.
                subtitleManager.enqueueAll(subtitles);
                subtitleManager.schedule();
            }

            @Override
            public void onSubtitleAdded(SubtitleFObject subtitle) {
                subtitleManager.enqueue(subtitle);
                subtitleManager.schedule();
            }

            @Override
            public void onSubtitleRemoved(SubtitleFObject subtitle) {
                // Removal is not enqueued as a subtitle; it is passed to the dispatcher as its own
                // task, and removeEffect refreshes the engine itself.
                subtitleManager.schedule();
                subtitleManager.execute(() -> removeEffect(context, subtitle));
            }

            @Override
            public void onSubtitleChanged(SubtitleFObject subtitle, SubtitleChangedContent changedContent) {
                subtitleManager.enqueue(subtitle);
                subtitleManager.schedule();
            }

            // Sticker and object events need no engine work for cover text, so these handlers are
            // empty.
            @Override
            public void onStickerListLoaded(List<StickerFObject> stickers) {

            }

            @Override
            public void onStickerChanged(StickerFObject sticker) {

            }

            @Override
            public void onStickerAdded(StickerFObject sticker) {

            }

            @Override
            public void onStickerRemoved(StickerFObject sticker) {

            }

            @Override
            public void onObjectListLoaded(List<FakeObject> fakeObjects) {

            }

            @Override
            public void onObjectListUpdated(List<FakeObject> fakeObjects) {

            }
        });
    }

    /**
     * Detaches the subtitle's group-35 effect from the data clip, then applies the clip effects
     * and refreshes the engine. The refresh runs even when no matching effect was found, but only
     * when both the storyboard and the player exist.
     */
    private static void removeEffect(BasicApiHost context, SubtitleFObject subtitle) {
        QStoryboard story = context.getStoryboard();
        IPlayerApi player = context.getPlayerApi();
        if (story != null && player != null) {
            QEffect effect = EffectHelper.getStoryboardEffect(story, 35, subtitle.getEffectIndex());
            QClip clip = story.getDataClip();
            if (null != clip && null != effect) {
                int ret = clip.removeEffect(effect);
                // The effect is destroyed only after a successful removal, so an effect still
                // attached to the clip is never destroyed here.
                if (ret == 0) {
                    effect.destory();
                }
            }
            player.getEngineWork().applyClipEffect(story.getDataClip(), 6, null);
            player.getEngineWork().refreshEngine();
        }
    }

    public StickerSubtitleController getSubtitleModule() {
        return subtitleModule;
    }

    /**
     * Clears the shared IdIndexRegistry instance before releasing the controller.
     */
    public void release() {
        destroyed = true;
        IdIndexRegistry.clearInstance();
        subtitleModule.release();
    }

    /**
     * Creates or rewrites the engine effect for one subtitle: it finds the effect at the
     * subtitle's index, recreates it if needed, then sets range, display rectangle, source size,
     * text source and the animation flag in that order. The method stops at the first failed step,
     * so later properties keep their old values.
     */
    public final void updateSubtitle(SubtitleFObject fObject) {

        QStoryboard story = context.getStoryboard();
        EngineContext engineContext = context.getEngineContext();
        int feature = 35;
        // Without a storyboard or engine context there is nothing to write to, and the method
        // returns silently.
        if (story == null || engineContext == null) {
            return;
        }

        //1、应用
        QClip clip = story.getDataClip();
        if (null == clip) {
            AppLogger.error("Error:2");
            return;
        }

        QEffect effect = null;
        boolean needCreate = false;
        float effectDisplayLevel = -1;
        // The subtitle's effect index locates its existing effect in feature group 35.
        effect = EffectHelper.getStoryboardEffect(story, feature, fObject.getEffectIndex());
        if (effect != null) {
            // A recreated effect keeps the display level of the one it replaces, so its stacking
            // order does not change.
            effectDisplayLevel = (float) effect.getProperty(4100);
            if (fObject.isNeedReCreate()) {
                needCreate = true;
                // A recreate request removes the old effect first; it is destroyed only when the
                // removal succeeds.
                int ret = clip.removeEffect(effect);
                if (ret == 0) {
                    effect.destory();
                }
            }
        } else {
            // A new effect goes just above the highest existing level, starting from 2200, so it
            // draws on top.
            effectDisplayLevel = CoverSubtitleHelper.findMaxEffectValue(clip, feature, 2200);
            needCreate = true;
        }

        QEngine qEngine = engineContext.getEngine();

        if (needCreate) {
            effect = new QEffect();
            // 动画(xyt)字幕用样式类型 1，其余用 2
            int retCode = 0;
            if (fObject.isAnimXyt()) {
                retCode = effect.create(qEngine, 1, 2, feature,
                        effectDisplayLevel);
            } else {
                retCode = effect.create(qEngine, 2, 2, feature,
                        effectDisplayLevel);
            }
            if (retCode != 0) {
                AppLogger.error("updateSubtitle", "QEffect.create :" + retCode);
                return;
            }

            // Inserting and then moving places the effect at the subtitle's effect index, the same
            // index the lookup above uses on later updates.
            int ret = clip.insertEffect(effect);
            if (ret != 0) {
                AppLogger.error("updateSubtitle", " clip.insertEffec :" + ret);
                return;
            }

            ret = clip.moveEffect(effect, fObject.getEffectIndex());
            if (ret != 0) {
                AppLogger.error("updateSubtitle", " clip.moveEffect :" + ret);
                return;
            }
        }

        //设置贴花的startTime和playrange。
        int ret = effect.setProperty(4098, new QRange(fObject.getStartTime(),
                fObject.getEndTime() - fObject.getStartTime()));
        // The range is start plus length: start 1000 and end 4000 give QRange(1000, 3000).
        if (ret != 0) {
            return;
        }

        //设置显示矩形区域
        {
            // Example: x 0.5, y 0.25, relative width 2000 and height 1000 give centre (5000,
            // 2500), half sizes 1000 and 500, and rectangle (4000, 2000, 6000, 3000).
            float xPosf = fObject.getX() * 10000;
            float yPosf = fObject.getY() * 10000;

            float widthForEngine = fObject.getRelativeWidth() / 2.0F;
            float heightForEngine = fObject.getRelativeHeight() / 2.0F;

            int cx = (int) (xPosf - widthForEngine);
            int cy = (int) (yPosf - heightForEngine);
            int dx = (int) (xPosf + widthForEngine);
            int dy = (int) (yPosf + heightForEngine);

            QRect displayRect = new QRect(cx, cy, dx, dy);
            // This result is not checked, so a failure here does not stop the later steps.
            effect.setProperty(4102, displayRect);

            QPoint qPoint = new QPoint();
            // The source width and height from playback data go into property 4110.
            qPoint.x = context.getBasicApi().getPlaybackData().getSrcWidth();
            qPoint.y = context.getBasicApi().getPlaybackData().getSrcHeight();
            ret = effect.setProperty(4110, qPoint);
            if (ret != 0) {
                return;
            }

            // The centre passed to the text source is the midpoint of the display rectangle,
            // (5000, 2500) in the example above.
            QPoint baseCenterPoint = new QPoint((displayRect.left + displayRect.right) / 2,
                    (displayRect.top + displayRect.bottom) / 2);
            int alpha = 100;
            QBubbleTextSource tSource = new QBubbleTextSource(fObject.getColor(), fObject.isVerFlip(),
                    fObject.isHorFlip(), fObject.getShowAngle(), baseCenterPoint, displayRect, alpha, fObject.getColor(),
                    fObject.getText(), fObject.getTemplateId(), "");
            tSource.textAlignment =fObject.getTextAlignment();
            QBubbleTextSource.QTextExtraEffect tee = tSource.new QTextExtraEffect();
            tee.enableEffect = true;
            // With shadow disabled, every shadow field is set to 0 instead of keeping values left
            // on the subtitle.
            if (fObject.isEnableShadow()){
                tee.shadowBlurRadius = fObject.getShadowBlurRadius();
                tee.shadowColor = fObject.getShadowColor();
                tee.shadowXShift = fObject.getShadowXShift();
                tee.shadowYShift = fObject.getShadowYShift();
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

            boolean on = fObject.isOpenAnim();
            // Group 35 subtitles always have animation turned off, whatever isOpenAnim returns.
            if (35 == fObject.getGroupId()) {
                on = false;
            }
            // The property receives the negation, so it is true exactly when animation is off.
            int result = effect.setProperty(4126, !on);
            if (result != 0) {
                AppLogger.error("updateSubtitle", "setProperty(QEffect.PROP_VIDEO_FRAME_STATIC Error:" + result);
                return;
            }
        }
    }

    @Override
    public SubtitleTransformListener getSubtitleInputApi() {
        return subtitleModule.getTransformListener();
    }

    @Override
    public BubbleTouchManager getBubbleInputApi() {
        return subtitleModule.getSelectionController();
    }

    @Override
    public SubtitleObjectLookup getStickerInputApi() {
        // Built once on first use and then reused; both lookups create subtitles with group id 35.
        if (subtitleInputApi == null) {
            subtitleInputApi = new SubtitleObjectLookup() {
                @Override
                public SubtitleFObject getSubtitle(String id) {
                    return subtitleModule.getSubtitles().createSubtitle(id, 35);
                }

                @Override
                public SubtitleFObject getSubtitle(QEffect qEffect, int index) {
                    return subtitleModule.getSubtitles().createSubtitleFromEffect(qEffect, index, 35);
                }
            };
        }
        return subtitleInputApi;
    }

    @Override
    public SubtitleListEditor getSubtitleStyleApi() {
        return subtitleModule.getSubtitles().getInputListener();
    }

    @Override
    public BubbleObjectManager getDataApi() {
        return subtitleModule.getObjectCollection();
    }

    @Override
    public void load() {
        // load needs the storyboard and its data clip to exist; otherwise it logs the problem and
        // adds nothing.
        if (null == context.getStoryboard()) {
            AppLogger.error(TAG, "load failed : qStoryboard==null");
            return;
        }
        QClip clip = context.getStoryboard().getDataClip();
        if (null == clip) {
            AppLogger.error(TAG, "load failed : qStoryboard.getDataClip() == null");
            return;
        }
        int count = clip.getEffectCountByGroup(2, 35);
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                // The same index i is used to fetch the effect and to build its subtitle, so each
                // object keeps its effect's position in the group.
                QEffect effect = clip.getEffectByGroup(2, 35, i);
                if (effect != null) {
                    SubtitleFObject object = getStickerInputApi().getSubtitle(
                            effect, i);
                    getDataApi().addFakeObject(object);
                }
            }
        }
    }
}
