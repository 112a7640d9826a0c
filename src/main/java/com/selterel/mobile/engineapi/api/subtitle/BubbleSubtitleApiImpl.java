/*
 * Turns the subtitle and sticker objects of a StickerSubtitleController into effects on the
 * storyboard's data clip. The constructor gives the controller a bridge for template ids, effect
 * counts and text or frame measurement. It also registers an output whose callbacks pass added,
 * changed and loaded objects to two TaskDispatchers that share one executor. Their process methods
 * call updateSubtitleEffect or updateStickerEffect, which look the effect up by group and index or
 * create it, then set its time range, rectangle, source size, media source and style. onDrained
 * reapplies the clip's effects and refreshes the engine, and load builds objects from effects
 * already on the clip.
 */
package com.selterel.mobile.engineapi.api.subtitle;

import android.graphics.Rect;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.project.common.EngineContext;
import com.lorlavia.mobile.project.project.ProjectManager;
import com.lorlavia.mobile.project.project.EffectHelper;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.selterel.mobile.engineapi.api.IPlayerApi;
import com.selterel.mobile.engineapi.api.subtitle.input.BubbleObjectManager;
import com.selterel.mobile.engineapi.api.subtitle.input.BubbleTouchManager;
import com.selterel.mobile.engineapi.api.subtitle.input.StickerListEditor;
import com.selterel.mobile.engineapi.api.subtitle.input.SubtitleListEditor;
import com.selterel.mobile.engineapi.api.subtitle.input.SubtitleObjectProvider;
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
 * Subtitles use effect group 3 and stickers use group 8 throughout: counts, lookups, creation,
 * removal and loading all pass these two numbers, so changing one means changing every call that
 * uses it.
 */
public class BubbleSubtitleApiImpl implements SubtitleApi {

    public static final String TAG = "BubbleAPIImpl";
    public boolean released = false;
    public SubtitleHost host;
    public StickerSubtitleController module;
    /**
     * This is the executor's work queue, passed to it on the next line; a LinkedBlockingQueue
     * built without a capacity holds up to Integer.MAX_VALUE tasks.
     */
    public LinkedBlockingQueue<Runnable> taskQueue=new LinkedBlockingQueue<>();
    // single worker thread, so effect updates are applied in order
    public LoggingThreadPoolExecutor executor=new LoggingThreadPoolExecutor(0,1,0L,TimeUnit.SECONDS , taskQueue);

    /**
     * Field initializers, including executor and both dispatchers, run before this body, so the
     * callbacks below can already reach subtitleHandler and stickerHandler. The controller is
     * built from the host's playback data, so getBasicApi must return it by this point.
     */
    public BubbleSubtitleApiImpl(SubtitleHost host) {
        this.host = host;
        module = new StickerSubtitleController(host.getBasicApi().getPlaybackData());
        module.setListener(new SubtitleBridge() {
            @Override
            public long getTemplateId(String path) {
                // Fetches the template service on every call and returns the long id of the
                // template found at the given file path.
                return ModuleServiceMgr.getService(ITemplateService2.class).getVidTemplateByPath(path).getTtidLong();
            }

            @Override
            public int getBubbleCount() {
                // Prefers the host storyboard's data clip and falls back to the project manager's
                // current storyboard; it returns 0 when neither gives a clip.
                QClip clip = host.getStoryboard().getDataClip();
                if (clip==null){
                    clip= ProjectManager.getInstance().getCurrentStoryboard().getDataClip();
                }
                if (clip!=null){
                    // Group 3 is the group updateSubtitleEffect creates effects in, so this is the
                    // number of subtitle effects.
                    return clip.getEffectCountByGroup(2, 3);
                }else{
                    return 0;
                }
            }

            @Override
            public QEngine getEngine() {
                return host.getEngineContext().getEngine();
            }

            @Override
            public int getEffectCount() {
                // Uses the same fallback as getBubbleCount, but counts group 8, the group stickers
                // are created in.
                QClip clip = host.getStoryboard().getDataClip();
                if (clip==null){
                    clip= ProjectManager.getInstance().getCurrentStoryboard().getDataClip();
                }
                if (clip!=null){
                    return clip.getEffectCountByGroup(2, 8);
                }else{
                    return 0;
                }
            }


            @Override
            public int[] measureBubble(String bubbleRefTemplateCode, String text) {
                QBubbleMeasureResult qBubbleMeasureResult = null;
                // The bubble is measured against the playback frame's width and height.
                QSize screenSize=new QSize();
                screenSize.mWidth=host.getBasicApi().getPlaybackData().getFrameWidth();
                screenSize.mHeight=host.getBasicApi().getPlaybackData().getFrameHeight();
                // Any exception is printed and ends as {0, 0}, the same result as a null
                // measurement.
                try {
                    qBubbleMeasureResult = QStyle.measureBubbleByTemplate(bubbleRefTemplateCode, screenSize, text, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (qBubbleMeasureResult != null) {
                    return new int[]{qBubbleMeasureResult.bubbleW, qBubbleMeasureResult.bubbleH};
                } else {
                    return new int[]{0, 0};
                }
            }

            @Override
            public int[] measureAnimatedFrame(String animatedFramePath) {
                // A fixed 480 by 480 size is used here, not the frame size that measureBubble
                // uses.
                QSize screenSize=new QSize();
                screenSize.mWidth=480;
                screenSize.mHeight=480;
                QStyle.QAnimatedFrameTemplateInfo animatedFrameInfo = null;
                // Only StackOverflowError is caught and ignored. It leaves animatedFrameInfo null,
                // so the method returns {0, 0}, while other unchecked exceptions propagate.
                try {
                    animatedFrameInfo = QUtils.getAnimatedFrameInfo(host.getEngineContext().getEngine(),animatedFramePath, screenSize);
                }catch (StackOverflowError error){

                }
                if (animatedFrameInfo==null){
                    return new int[]{0,0};
                }
                // The size is the default region's width and height: left 100, top 50, right 400,
                // bottom 250 gives {300, 200}.
                QRect qRect = animatedFrameInfo.defaultRegion;
                Rect imageDefault = new Rect(qRect.left, qRect.top, qRect.right, qRect.bottom);
                AppLogger.error("BubbleAPIImpl","imageDefault: width:"+imageDefault.width()+" /height:"+imageDefault.height());
                return new int[]{imageDefault.width(),imageDefault.height()};
            }
        });
        // Adds, changes and list loads enqueue the object and then schedule its dispatcher.
        // Removals schedule and then execute a runnable that deletes the effect, so process is not
        // called for a removed object.
        module.getBubbleOutputsView().register(new BubbleDataOutput() {
            @Override
            public void onSubtitleAdded(SubtitleFObject subtitle) {
                subtitleHandler.enqueue(subtitle);
                subtitleHandler.schedule();
            }
            @Override
            public void onSubtitleRemoved(SubtitleFObject subtitle) {
                subtitleHandler.schedule();
                subtitleHandler.execute(()->removeSubtitleEffect(host,subtitle));
            }
            // Finds the effect in group 3 by the object's effect index and destroys it only when
            // removeEffect returns 0. It then reapplies the clip's effects with 6 and refreshes
            // the engine, even when no effect was found. A null storyboard or player api returns
            // without any refresh.
            public void removeSubtitleEffect(SubtitleHost host,SubtitleFObject object) {
                QStoryboard qStoryboard = host.getStoryboard();
                IPlayerApi playerApi = host.getPlayerApi();
                if (qStoryboard==null||playerApi==null){
                    return;
                }
                QEffect effect = EffectHelper.findEffect(qStoryboard, 3, object.getEffectIndex());
                QClip clip = qStoryboard.getDataClip();
                if (clip!=null&&effect!=null){
                    if (clip.removeEffect(effect)!=0){
                        //remove failed
                    }else{
                        effect.destory();
                    }
                }
                // The clip is read straight from the host storyboard here, with no fallback to the
                // project manager's storyboard as in onDrained.
                playerApi.getEngineWork().applyClipEffect(qStoryboard.getDataClip(),6, null);
                playerApi.getEngineWork().refreshEngine();
            }

            @Override
            public void onSubtitleChanged(SubtitleFObject source, SubtitleChangedContent target) {
                // The target content is not read: the whole source object is enqueued, and its
                // effect is rewritten from all of its fields.
                subtitleHandler.enqueue(source);
                subtitleHandler.schedule();
            }

            @Override
            public void onStickerChanged(StickerFObject object) {
                stickerHandler.enqueue(object);
                stickerHandler.schedule();
            }

            // Follows the same steps as removeSubtitleEffect, but looks in group 8 and runs
            // through stickerHandler.
            public void onStickerRemoved(StickerFObject sticker) {
                stickerHandler.schedule();
                stickerHandler.execute(new Runnable() {
                    @Override
                    public void run() {
                        QStoryboard qStoryboard = host.getStoryboard();
                        IPlayerApi playerApi = host.getPlayerApi();
                        if (qStoryboard==null||playerApi==null){
                            return;
                        }
                        QEffect effect = EffectHelper.findEffect(qStoryboard, 8, sticker.getEffectIndex());
                        QClip clip = qStoryboard.getDataClip();
                        if (clip!=null&&effect!=null){
                            if (clip.removeEffect(effect)!=0){
                                //remove failed

                            }else{
                                effect.destory();
                            }
                        }
                        playerApi.getEngineWork().applyClipEffect(qStoryboard.getDataClip(),6, null);
                        playerApi.getEngineWork().refreshEngine();
                    }
                });

            }

            @Override
            public void onStickerListLoaded(List<StickerFObject> list) {
                // The whole loaded list is enqueued in one call, then the dispatcher is scheduled
                // once.
                stickerHandler.enqueueAll(list);
                stickerHandler.schedule();
            }

            public void onSubtitleListLoaded(List<SubtitleFObject> subtitles) {
                subtitleHandler.enqueueAll(subtitles);
                subtitleHandler.schedule();
            }

            @Override
            public void onStickerAdded(StickerFObject object) {
                stickerHandler.enqueue(object);
                stickerHandler.schedule();
            }

            public void onObjectListLoaded(List<FakeObject> fakeObjects) {

            }

            @Override
            public void onObjectListUpdated(List<FakeObject> data) {

            }
        });

    }


    /**
     * Static forwarders called from the dispatchers' process methods; they take the instance
     * explicitly and call its final update methods.
     */
    public static void applySubtitle(BubbleSubtitleApiImpl apiImpl, SubtitleFObject subtitle){
        apiImpl.updateSubtitleEffect(subtitle);
    }

    public static void applySticker(BubbleSubtitleApiImpl apiImpl,StickerFObject sticker){
        apiImpl.updateStickerEffect(sticker);
    }
    /**
     * Java runs field initializers in the order they appear, before the constructor body.
     * executor, declared above, is therefore set when it is passed here; declaring this field
     * above executor would pass null.
     */
    public TaskDispatcher<SubtitleFObject> subtitleHandler = new TaskDispatcher<SubtitleFObject>(executor) {

        @Override
        public void process(SubtitleFObject subtitleFObject) {
            applySubtitle(BubbleSubtitleApiImpl.this, subtitleFObject);
        }

        @Override
        public void onDrained() {
            super.onDrained();
            QStoryboard qStoryboard = host.getStoryboard();
            IPlayerApi playerApi = host.getPlayerApi();
            // Skips the refresh when the host storyboard is null, like the update methods.
            if (qStoryboard == null) {
                return;
            }
            QClip clip = qStoryboard.getDataClip();
            // Falls back to the project manager's current storyboard when the host's data clip is
            // null.
            if (clip==null){
                clip= ProjectManager.getInstance().getCurrentStoryboard().getDataClip();
            }
            playerApi.getEngineWork().applyClipEffect(clip,6, null);
            playerApi.getEngineWork().refreshEngine();
            // Unlike the sticker dispatcher, the info is updated directly on the current thread
            // and starts with a newline.
            InfoHelper.getInstance().updateKey(InfoHelper.Key.StickerSubtitle, "\n" + module.toString());
        }
    };
    public TaskDispatcher<StickerFObject> stickerHandler = new TaskDispatcher<StickerFObject>(executor) {
        @Override
        public void process(StickerFObject stickerFObject) {
            applySticker(BubbleSubtitleApiImpl.this,stickerFObject);
        }
        @Override
        public void onDrained() {
            super.onDrained();
            QStoryboard qStoryboard = host.getStoryboard();
            IPlayerApi playerApi = host.getPlayerApi();
            if (qStoryboard == null) {
                return;
            }
            QClip clip = qStoryboard.getDataClip();
            if (clip==null){
                clip= ProjectManager.getInstance().getCurrentStoryboard().getDataClip();
            }
            playerApi.getEngineWork().applyClipEffect(clip,6, null);
            playerApi.getEngineWork().refreshEngine();
            // The info update is posted through the host's handler rather than run here, and has
            // no leading newline.
            host.getHandler().post(() -> updateInfo());
        }
        private void updateInfo() {
            InfoHelper.getInstance().updateKey(InfoHelper.Key.StickerSubtitle, module.toString());
        }
    };
    public StickerSubtitleController getSubtitleModule() {
        return module;
    }

    /**
     * Marks the instance released, clears the shared IdIndexRegistry instance and releases the
     * controller.
     */
    public void release() {
        released = true;
        IdIndexRegistry.clearInstance();
        module.release();
    }

    // returns a layer value just above every existing sticker effect
    public static float getMaxEffectScale(QClip clip) {
        // Starts from 600 and skips null entries, so the result is never below 600.0001. With
        // group 8 effects whose property 4100 holds 600.5 and 601, it returns 601.0001.
        int effectCount = clip.getEffectCountByGroup(2, 8);
        float maxValue = 600;
        for (int i = 0; i < effectCount; i++) {
            QEffect curEffect = clip.getEffectByGroup(2, 8, i);
            if (curEffect == null) {
                continue;
            }
            Float groupId = (Float) curEffect.getProperty(4100);
            if (groupId > maxValue) {
                maxValue = groupId;
            }
        }
        return maxValue+0.0001f;
    }

    /**
     * Returns with no log when the host storyboard is null, and logs and returns when no data clip
     * is found. Any setProperty failure before the last one returns at once and leaves the later
     * properties as they were.
     */
    public final void updateStickerEffect(StickerFObject sticker) {
        QEffect effect = null;
        QStoryboard qStoryboard = host.getStoryboard();
        EngineContext engineContext = host.getEngineContext();
        if (qStoryboard == null) {
            return;
        }
        QClip clip = qStoryboard.getDataClip();
        if (clip == null) {
            clip = ProjectManager.getInstance().getCurrentStoryboard().getDataClip();
            // The storyboard is switched along with the clip, so findEffect below searches the
            // storyboard that the clip came from.
            qStoryboard = ProjectManager.getInstance().getCurrentStoryboard();
        }
        if (clip == null) {
            AppLogger.error("Error:2");
            return;
        }


        // When group 8 has no effect at this index, a new one is created with a value just above
        // all current sticker effects and appended to the clip. Unlike a new subtitle, it is not
        // moved to the object's index.
        effect = EffectHelper.findEffect(qStoryboard, 8, sticker.getEffectIndex());
        if (effect == null) {
            QEngine qEngine = engineContext.getEngine();
            float curMaxValue = getMaxEffectScale(clip);
            effect = new QEffect();
            int ret = effect.create(qEngine, 2, 2, 8, curMaxValue);
            if (ret != 0) {
                return;
            }
            ret = clip.insertEffect(effect);
            if (ret != 0) {
                return;
            }
        }
        AppLogger.error(TAG,"updateSticker: "+sticker+"path:"+sticker.getEffectPath());

        // The sticker's source is its file path wrapped in a QMediaSource with 0 and false.
        int ret = effect.setProperty(4104, new QMediaSource(0, false, sticker.getEffectPath()));
        if (ret != 0) {
            return;
        }
        // The range holds start and length, not start and end: start 1000 and end 4000 give
        // QRange(1000, 3000).
        ret = effect.setProperty(4098, new QRange(sticker.getStartTime(), sticker.getEndTime() - sticker.getStartTime()));
        if (ret != 0) {
            return;
        }
        float relationX = sticker.getX();
        float relationY = sticker.getY();
        float width = sticker.getRelativeWidth();
        float height = sticker.getRelativeHeight();
        // x and y are multiplied by 10000, while the relative width and height are used as they
        // are and halved around that centre. For example, x 0.5, y 0.25, width 2000 and height
        // 1000 give the rect (4000, 2000, 6000, 3000); the int casts drop any fraction.
        QRect qRect = new QRect((int) (relationX * 10000 - width / 2), (int) (relationY * 10000 - height / 2),
                (int) (relationX * 10000 + width / 2), (int) (relationY * 10000 + height / 2));
        ret = effect.setProperty(4102, qRect);
        if (ret != 0) {
            return;
        }

        QPoint qPoint = new QPoint();
        // Property 4110 gets the playback source width and height, not the frame size used for
        // measuring bubbles.
        qPoint.x = host.getBasicApi().getPlaybackData().getSrcWidth();
        qPoint.y = host.getBasicApi().getPlaybackData().getSrcHeight();
        ret = effect.setProperty(4110, qPoint);
        if (ret != 0) {
            return;
        }

        ret = effect.setProperty(4121, sticker.getShowAngle());
        if (ret != 0) {
            return;
        }

        ret = effect.setProperty(4122, sticker.isHorFlip());
        if (ret != 0) {
            return;
        }
        ret = effect.setProperty(4123, sticker.isVerFlip());
        if (ret != 0) {
            return;
        }

        // Property 4126 gets the inverse of isOpenAnim. Its failure is only logged, and because it
        // is the last step, everything set before it stays applied.
        ret = effect.setProperty(4126, !sticker.isOpenAnim());
        if (ret != 0) {
            AppLogger.error("updateSubtitle", "setProperty(QEffect.PROP_VIDEO_FRAME_STATIC Error:" + ret);
        }
    }

    /**
     * Unlike the sticker path, a null engine context also returns early. An existing effect at the
     * subtitle's index is reused unless isNeedReCreate is set; in that case it is removed,
     * destroyed only when removal returns 0, and replaced by a new one.
     */
    public final void updateSubtitleEffect(SubtitleFObject subtitle) {
        QEffect effect = null;
        QStoryboard qStoryboard = host.getStoryboard();
        EngineContext engineContext = host.getEngineContext();
        if (qStoryboard == null || engineContext == null) {
            return;
        }
        QClip clip = qStoryboard.getDataClip();
        if (clip == null) {
            clip = ProjectManager.getInstance().getCurrentStoryboard().getDataClip();
            qStoryboard = ProjectManager.getInstance().getCurrentStoryboard();
        }
        if (clip == null) {
            AppLogger.error("Error:2");
            return;
        }
        boolean needCreate = true;
        // 1000 is only passed as the starting value to findMaxEffectValue for a new effect; an
        // existing effect supplies its own property 4100 value instead.
        float curMaxValue = 1000;
        effect = EffectHelper.findEffect(qStoryboard, 3, subtitle.getEffectIndex());
        if (effect == null) {
            curMaxValue = CoverSubtitleHelper.findMaxEffectValue(clip, 3, curMaxValue);
        } else {
            // 存在id,判断是否需要destroy
            curMaxValue = (Float) effect.getProperty(4100);
            // curMaxValue was just read from the old effect, so a recreated effect is created with
            // the same property 4100 value. Without isNeedReCreate, the old effect is kept and
            // only its properties are rewritten below.
            if (subtitle.isNeedReCreate()) {
                int ret = clip.removeEffect(effect);
                if (ret == 0) {
                    effect.destory();
                }
            } else {
                needCreate = false;
            }
        }
        QEngine qEngine = engineContext.getEngine();
        if (needCreate) {
            effect = new QEffect();
            int ret;
            // isAnimXyt changes only the second argument of create, 1 instead of 2; the group 3
            // and curMaxValue arguments are the same in both branches.
            if (subtitle.isAnimXyt()) {
                ret = effect.create(qEngine, 1,
                        2, 3, curMaxValue);
            } else {
                ret = effect.create(qEngine, 2,
                        2, 3, curMaxValue);
            }
            if (ret != 0) {
                AppLogger.error("updateSubtitle", "QEffect.create :" + ret);
                return;
            }
            ret = clip.insertEffect(effect);
            if (ret != 0) {
                AppLogger.error("updateSubtitle", " clip.insertEffec :" + ret);
                return;
            }
            // The new effect is moved to the position given by the subtitle's effect index, the
            // same index that later findEffect calls and removeSubtitleEffect use.
            ret = clip.moveEffect(effect, subtitle.getEffectIndex());
            if (ret != 0) {
                AppLogger.error("updateSubtitle", " clip.moveEffect :" + ret);
                return;
            }
        }
        // Uses the same start-and-length range as stickers, so start 1000 and end 4000 again give
        // QRange(1000, 3000).
        int ret = effect.setProperty(4098, new QRange(subtitle.getStartTime(), subtitle.getEndTime() - subtitle.getStartTime()));
        if (ret != 0) {
            return;
        }
        float relationX = subtitle.getX();
        float relationY = subtitle.getY();
        float width = subtitle.getRelativeWidth();
        float height = subtitle.getRelativeHeight();

        // Uses the same rect mapping as stickers. The centre below is the integer midpoint of this
        // rect: (5000, 2500) for the rect (4000, 2000, 6000, 3000).
        QRect qRect = new QRect((int) (relationX * 10000 - width / 2), (int) (relationY * 10000 - height / 2),
                (int) (relationX * 10000 + width / 2), (int) (relationY * 10000 + height / 2));
        effect.setProperty(4102, qRect);

        QPoint qPoint = new QPoint();
        qPoint.x = host.getBasicApi().getPlaybackData().getSrcWidth();
        qPoint.y = host.getBasicApi().getPlaybackData().getSrcHeight();
        ret = effect.setProperty(4110, qPoint);
        if (ret != 0) {
            return;
        }

        QPoint center = new QPoint((qRect.left + qRect.right) / 2, (qRect.top + qRect.bottom) / 2);
        // The subtitle color fills two argument positions, and the flips are passed vertical
        // first, then horizontal.
        QBubbleTextSource subtitleSource = new QBubbleTextSource(subtitle.getColor(), subtitle.isVerFlip(), subtitle.isHorFlip(),
                subtitle.getShowAngle(), center, qRect, 100, subtitle.getColor(), subtitle.getText(),
                subtitle.getTemplateId(), "");
        subtitleSource.textAlignment = subtitle.getTextAlignment();
        QBubbleTextSource.QTextExtraEffect extraStyle = subtitleSource.new QTextExtraEffect();
        // The extra effect is always enabled; when shadows are off, the blur radius, color and
        // both shifts are set to zero.
        extraStyle.enableEffect = true;
        if (subtitle.isEnableShadow()) {
            extraStyle.shadowBlurRadius = subtitle.getShadowBlurRadius();
            extraStyle.shadowColor = subtitle.getShadowColor();
            extraStyle.shadowXShift = subtitle.getShadowXShift();
            extraStyle.shadowYShift = subtitle.getShadowYShift();
        } else {
            extraStyle.shadowBlurRadius = 0.0f;
            extraStyle.shadowColor = 0;
            extraStyle.shadowXShift = 0.0f;
            extraStyle.shadowYShift = 0.0f;
        }
        subtitleSource.tee = extraStyle;
        // The text source is wrapped in a QMediaSource with 2 and true, unlike the sticker's 0,
        // false and file path.
        ret = effect.setProperty(4104, new QMediaSource(2, true, subtitleSource));
        if (ret != 0) {
            AppLogger.error("updateSubtitle", "setProperty(QEffect.PROP_VIDEO_FRAME_SOURCE Error:" + ret);
            return;
        }
        // As with stickers, 4126 gets the inverse of isOpenAnim and a failure is only logged.
        ret = effect.setProperty(4126, !subtitle.isOpenAnim());
        if (ret != 0) {
            AppLogger.error("updateSubtitle", "setProperty(QEffect.PROP_VIDEO_FRAME_STATIC Error:" + ret);
        }
    }

    @Override
    public SubtitleTransformListener getSubtitleInputApi() {
        // Both input APIs are returned straight from the controller without wrapping.
        return module.getTransformListener();
    }

    @Override
    public BubbleTouchManager getBubbleInputApi() {
        return module.getSelectionController();
    }

    /**
     * Holds the provider built on the first call to getSubtitleObjectApi.
     */
    public SubtitleObjectProvider subtitleInputApi;

    @Override
    public SubtitleObjectProvider getSubtitleObjectApi() {
        // Created once and reused afterwards. Each factory passes the group for its kind, 3 for
        // subtitles and 8 for stickers, the same groups the update methods create effects in.
        if (subtitleInputApi == null) {
            subtitleInputApi = new SubtitleObjectProvider() {
                @Override
                public SubtitleFObject getSubtitle(String templateFile) {
                    return module.getSubtitles().createSubtitle(templateFile, 3);
                }

                @Override
                public StickerFObject getSticker(String filePath) {
                    return module.getStickers().createSticker(filePath, 8);
                }

                // The effect-based factories keep the index the caller gives; load passes the
                // effect's position within its group.
                @Override
                public StickerFObject getSticker(QEffect effect, int index) {
                    return module.getStickers().createStickerFromEffect(effect, index, 8);
                }

                @Override
                public SubtitleFObject getSubtitle(QEffect effect, int index) {
                    return module.getSubtitles().createSubtitleFromEffect(effect, index, 3);
                }

            };
        }
        return subtitleInputApi;
    }

    @Override
    public SubtitleListEditor getSubtitleStyleApi() {
        return module.getSubtitles().getInputListener();
    }

    @Override
    public BubbleObjectManager getDataApi() {
        return module.getObjectCollection();
    }

    @Override
    public StickerListEditor getStickerApi() {
        return module.getStickers().getInputListener();
    }

    /**
     * Reads only the host storyboard, with no fallback to the project manager used elsewhere, and
     * logs and returns if it or its data clip is null.
     */
    @Override
    public void load() {
        if (host.getStoryboard() == null) {
            AppLogger.error(TAG, "load failed : qStoryboard==null");
            return;
        }

        QClip rootClip = host.getStoryboard().getDataClip();

        if (rootClip == null) {
            AppLogger.error(TAG, "load failed : qStoryboard.getDataClip() == null");
            return;
        }

        int subtitleCount = rootClip.getEffectCountByGroup(2, 3);

        if (subtitleCount > 0) {

            // A null effect is skipped but i still advances, so each object gets its position
            // within group 3 as its index.
            for (int i = 0; i < subtitleCount; i++) {
                QEffect effect = rootClip.getEffectByGroup(2, 3, i);
                if (effect == null) continue;
                SubtitleFObject subtitle = getSubtitleObjectApi().getSubtitle(effect, i);
                getDataApi().addFakeObject(subtitle);
            }
        }


        // Stickers are loaded after all subtitles, from group 8, in the same way.
        int stickerCount = rootClip.getEffectCountByGroup(2, 8);

        if (stickerCount > 0) {

            for (int i = 0; i < stickerCount; i++) {
                QEffect effect = rootClip.getEffectByGroup(2, 8, i);
                if (effect == null) continue;
                StickerFObject sticker = getSubtitleObjectApi().getSticker(effect, i);
                getDataApi().addFakeObject(sticker);
            }
        }
    }
}
