/*
 * Drives face stickers on a live camera engine: it turns a sticker template into engine effects,
 * tracks which expressions trigger them, and handles doodle and freeze-frame touch modes. The host
 * supplies both the camera engine and the expression handler, and engine calls fetch the engine
 * through it. applySticker and applyTemplate first call release(true), then build one effect per
 * sub-sticker ID (or one for the sticker itself) and hand the array to the engine. The effects
 * list, zOrders and triggerFlags are shared state: switch-group methods index into effects and
 * zOrders, and doodle updates target the Z order chosen while the sticker was applied. Listener
 * outputs are notified of trigger changes, sticker readiness and freeze progress.
 */
package com.selterel.moblle.camera.api.sticker;

import android.graphics.Point;
import android.text.TextUtils;

import com.mediarecorder.engine.QBaseCamEngine;
import com.mediarecorder.engine.QCamAppInputExpValue;
import com.mediarecorder.engine.QCamEffect;
import com.mediarecorder.engine.QCamEffectUpdateItem;
import com.mediarecorder.engine.QCamTrajectory;
import com.mediarecorder.engine.QTimeInfo;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.wecycle.module.db.entity.TemplateRoll;
import com.lorlavia.mobile.tools.service.camera.bean.RecordClip;
import com.lorlavia.mobile.tools.service.camera.listener.ICameraFaceExpressionListener;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.mobile.engine.Output;
import com.selterel.moblle.camera.api.CameraApiBase;
import com.selterel.moblle.camera.api.ICameraMgr;
import com.selterel.moblle.camera.api.sticker.object.StickerObject;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import jallarix.engine.base.QStyle;
import jallarix.utils.QRect;

/**
 * Every effect this class creates starts at Z order 20 plus its index, and the switch, doodle,
 * start and stop calls address effects by that Z order.
 */
public class StickerAPIImpl extends CameraApiBase implements StickerAPI {
    public static final String TAG = "BeautyAPIImpl";

    // 分类：涂鸦=1749
    public static final int CATEGORY_DOODLE = 1749;
    // 分类：定格=1750
    public static final int CATEGORY_FREEZE_FRAME = 1750;
    // 分类：切换=1751
    public static final int CATEGORY_SWITCH_RANDOM = 1751;

    // 带此标志的子贴纸用作涂鸦效果
    public static final int FLAG_CYCLIC = 0x80;

    /**
     * Resolved once in the constructor and used to turn each sticker ID into a template that
     * supplies the effect's file path.
     */
    public final ITemplateService2 templateService;

    /**
     * Must be non-null and return an expression handler when the constructor runs, because a
     * listener is registered on it at once.
     */
    public StickerAPI.ExpressionHandlerProvider host;

    /* ------------------------ 定格 ---------------------------- */

    // 是否启用定格
    public boolean freezeEnabled = false;

    /* ------------------------ 标识 ---------------------------- */

    // 当前贴纸
    public StickerObject currentSticker;

    /**
     * Set by applySticker from the style's category ID; only SwitchRandom makes it load switch
     * groups, and FreezeFrame makes notifyStickerChanged report progress 1.
     */
    public StickerType stickerType = StickerType.Default;

    /* ------------------------ 表情 ---------------------------- */

    // 随机切换时可选的表情类型
    public int[] randomExpTypes = new int[]{1, 2, 3, 4, 5};

    // 默认切换组的索引
    public int defaultIndex = 0;

    // 涂鸦使用的效果索引
    public int mainItemIndex = 0;

    // 各效果的Z序
    public int[] zOrders;

    // 当前切换组内的效果数量
    public int switchItemCount;

    // 切换组列表
    public QStyle.QPasteSwitchInfo.QPasteSwitchGroupInfo[] groupList;

    // 已播放组列表
    public HashSet<Integer> playedIndices = new HashSet<>();

    // 触发表情包括触发与消失
    public Output<StickerAPI.ExpressionListener> triggerListeners = new Output<>();

    // 触发的表情标志位
    public int triggerFlags = 0;

    /* ------------------------ 触屏 ---------------------------- */

    // 定格状态监听
    public Output<StickerAPI.ProgressListener> freezeListeners = new Output<>();

    /* ------------------------ 贴纸 ---------------------------- */

    // 贴纸变更监听
    public Output<StickerAPI.StickerReadyListener> stateListeners = new Output<>();

    // 起作用的特效列表
    public List<QCamEffect> effects = new LinkedList<>();

    // 触屏事件类型
    public TouchEvent touchEvent = StickerAPI.TouchEvent.None;

    // 涂鸦轨迹列表
    public LinkedList<LinkedList<Point>> doodleTrajectories = new LinkedList<>();

    /* ------------------------ 其他 ---------------------------- */

    public StickerAPIImpl(final StickerAPI.ExpressionHandlerProvider stickerHost) {
        host = stickerHost;
        templateService = ModuleServiceMgr.getService(ITemplateService2.class);

        // Relays each face-expression event from the handler to every registered
        // ExpressionListener, so listeners added later through getExpressionOutput still receive
        // events.
        host.getExpressionHandler().setExpressionListener(new ICameraFaceExpressionListener() {
            @Override
            public void onGetExpression() {
                for (StickerAPI.ExpressionListener listener : triggerListeners) {
                    listener.onGetExpression();
                }
            }

            @Override
            public void onSwitchExpression() {
                for (StickerAPI.ExpressionListener listener : triggerListeners) {
                    listener.onSwitchExpression();
                }
            }

            @Override
            public void onLostExpression() {
                for (StickerAPI.ExpressionListener listener : triggerListeners) {
                    listener.onLostExpression();
                }

                // Losing the expression also tells freeze listeners progress 3, after the
                // expression listeners have run.
                for (StickerAPI.ProgressListener listener : freezeListeners) {
                    listener.onProgress(3);
                }
            }
        });
    }

    @Override
    public void reapply() {
        // If no sticker is current, applySticker returns at once, so only the base reapply takes
        // effect.
        super.reapply();
        applySticker(currentSticker);
    }

    @Override
    public void setTouchEnabled(boolean enabled) {

    }

    @Override
    public void clearAll() {

    }

    @Override
    public void start() {
        QBaseCamEngine engine = host.getCamEngine();
        // Does nothing when no effects are loaded or the engine is missing.
        if (effects == null || effects.size() == 0) return;
        if (engine == null) return;

        // 将所有效果的时间位置重置为0
        QCamEffectUpdateItem[] updateItems =
                new QCamEffectUpdateItem[effects.size()];
        // The Z order 20 + i mirrors the 20 + index numbering that applySticker gives to the
        // effects it creates, so each update reaches one loaded effect and sets its uniform time
        // position to 0.
        for (int i = 0; i < effects.size(); ++i) {
            QTimeInfo timeInfo = new QTimeInfo();
            timeInfo.uniformTimePos = 0x0;
            QCamEffectUpdateItem item = new QCamEffectUpdateItem();
            item.data = timeInfo;
            item.type = 4;
            item.ZOrder = 20 + i;
            updateItems[i] = item;
        }

        host.getCamEngine().updateEffect(
                false,
                updateItems
        );
    }

    @Override
    public void stop() {
        // 发送空轨迹更新
        QCamTrajectory trajectory = new QCamTrajectory();
        trajectory.mData = new QCamTrajectory.QCamTrajectoryData();
        trajectory.mIndex = 0;
        trajectory.mData.mIsUseTimePos = false;
        trajectory.mData.mUpdateMode = 1;
        trajectory.mData.mRectRegionList = new QRect[]{};
        trajectory.mData.mRotationList = new float[]{};

        QCamEffectUpdateItem item = new QCamEffectUpdateItem();
        item.data = trajectory;
        item.type = 13;
        item.ZOrder = 20;
        QCamEffectUpdateItem[] items = new QCamEffectUpdateItem[]{item};

        host.getCamEngine().updateEffect(true, items);
    }

    @Override
    public Output<ExpressionListener> getExpressionOutput() {
        return triggerListeners;
    }

    @Override
    public StickerObject getCurrentSticker() {
        return currentSticker;
    }

    @Override
    public StickerType getStickerType() {
        return stickerType;
    }

    @Override
    public TouchEvent getTouchEvent() {
        return touchEvent;
    }

    @Override
    public void resetTouch() {
        // Sends an expression input with type 12 and state 3 to the base layer before the freeze
        // state is toggled.
        QCamAppInputExpValue dataNormal = new QCamAppInputExpValue();
        dataNormal.mExpType = 12;
        dataNormal.mState = 0x3;
        {
            QCamEffectUpdateItem item = new QCamEffectUpdateItem();
            item.data = dataNormal;
            item.type = 15;
            item.ZOrder = 20;
            QCamEffectUpdateItem[] items = new QCamEffectUpdateItem[]{item};

            host.getCamEngine().updateEffect(true, items);
        }

        // Each call flips freeze mode: from off it turns on, sets config 12318 to true and reports
        // 2; from on it turns off, sets it to false and reports 1. Two calls in a row report 2 and
        // then 1.
        int state;
        if (freezeEnabled == false) {
            freezeEnabled = true;
            state = 2;
            host.getCamEngine().setConfig(12318, true);
        } else {
            state = 1;
            freezeEnabled = false;
            host.getCamEngine().setConfig(12318, false);
        }
        for (StickerAPI.ProgressListener listener : freezeListeners) {
            listener.onProgress(state);
        }
    }

    @Override
    public Output<ProgressListener> getProgressOutput() {
        return freezeListeners;
    }

    @Override
    public boolean isDoodling() {
        // Reports the same flag that resetTouch toggles, so doodling and freeze mode share one
        // state.
        return freezeEnabled;
    }

    @Override
    public StickerObject createSticker(final VidTemplate template) {
        // extraInfo is read as a JSON array of sub-effect entries, and only entries with fileID
        // 1000 or 1003 are used. When several match, the last one wins. For example, an entry with
        // fileID 1000 followed by one with fileID 1003 and fileName "b" yields dirPath/b with
        // cyclic mode on.
        String extraInfo = template.getExtraInfo();
        String subEffectFile = null;
        boolean isCyclicMode = false;
        if (TextUtils.isEmpty(extraInfo)) {
            subEffectFile = null;
        } else {
            try {
                JSONArray jsonArray = new JSONArray(template.getExtraInfo());
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject subEffectInfo = jsonArray.getJSONObject(i);
                    int subTemplateID = subEffectInfo.optInt("subTemplateID");
                    int fileID = subEffectInfo.optInt("fileID");
                    switch (fileID) {
                        case 1000:
                            subEffectFile = template.getDirPath() + File.separator + subEffectInfo.optString("fileName");
                            isCyclicMode = false;
                            break;
                        case 1003:
                            isCyclicMode = true;
                            subEffectFile = template.getDirPath() + File.separator + subEffectInfo.optString("fileName");
                            break;
                    }
                }
            } catch (Exception ex) {
                // Parse errors are only printed; the sticker is still built from whatever file and
                // mode were found before the error, or null and false.
                ex.printStackTrace();
            }
        }
        return new StickerObject(template.getFilePath(), template.getTtidLong(),subEffectFile,isCyclicMode);
    }

    // 应用贴纸
    @Override
    public void applySticker(final StickerObject sticker) {
        QBaseCamEngine engine = host.getCamEngine();
        if (engine == null) return;
        if (sticker == null) return;

        // 释放资源
        release(true);

        // Set after release(true), because release clears currentSticker.
        currentSticker = sticker;
        // 初始化第一个贴纸文件
        QStyle firstStyle = new QStyle();
        String firstStickerPath = sticker.getSticker().getPath();
        firstStyle.create(firstStickerPath, null, 0);
        // The category ID decides the touch event and sticker type, and any category other than
        // the three known IDs falls back to no touch handling and the Default type.
        int categoryId = firstStyle.getCategroyID();
        // 涂鸦
        if (categoryId == CATEGORY_DOODLE) {
            touchEvent = TouchEvent.Doodle;
            stickerType = StickerType.Doodle;
        }
        // 定格
        else if (categoryId == CATEGORY_FREEZE_FRAME) {
            touchEvent = TouchEvent.FreezeClick;
            stickerType = StickerType.FreezeFrame;
        }
        // 切换
        else if (categoryId == CATEGORY_SWITCH_RANDOM) {
            touchEvent = TouchEvent.None;
            stickerType = StickerType.SwitchRandom;
        }
        // 其他
        else {
            touchEvent = TouchEvent.None;
            stickerType = StickerType.Default;
        }
        // 清除已播放组列表
        playedIndices.clear();
        final QCamEffect[] effectsArray;
        // 第一，使用子贴纸
        final long[] subPasterID = firstStyle.getSubPasterID();
        // A sub-sticker ID with no template keeps its slot in effectsArray as an effect with only
        // its type set, and it is added to neither effects nor zOrders.
        if (subPasterID != null) {
            int count = subPasterID.length;
            effectsArray = new QCamEffect[count];
            zOrders = new int[count];

            for (int i = 0; i < effectsArray.length; ++i) {
                effectsArray[i] = new QCamEffect();
                long effectId = subPasterID[i];
                effectsArray[i].type = getEffectType(effectId);

                VidTemplate template = templateService.getVidTemplateByTtidLong(effectId);

                if(null != template) {
                    effectsArray[i].src = template.getFilePath();

                    if(!TextUtils.isEmpty(template.getFilePath())) {
                        QStyle style = new QStyle();
                        style.create(template.getFilePath(), null, 0);
                        // Trigger flags are ORed across all sub-stickers, and listeners are told
                        // after each one. release resets the flags to 0 beforehand, so they
                        // describe only this sticker.
                        triggerFlags |= TriggerType.getHex(style.getPasterExpressionType());
                        notifyTriggerChanged();

                        style.destroy();
                    }


                    // Every effect is marked for export to video, cyclic play and face detection.
                    effectsArray[i].isExported2Video = true;
                    effectsArray[i].isCyclicMode = true;
                    effectsArray[i].isNeedFD = true;

                    effectsArray[i].cfgIdx = i;
                    // zOrders records the same 20 + i value, and applySwitchGroup later adds 20 to
                    // it again.
                    effectsArray[i].ZOrder = 20 + i;
                    effects.add(effectsArray[i]);
                    zOrders[i] = 20 + i;

                    // The last sub-sticker whose ID has the cyclic bit becomes the layer that
                    // addDoodlePoints draws on.
                    if (hasCyclicFlag(effectId))
                        mainItemIndex = i;
                }
            }
        }
        // 否则，使用贴纸本身
        else {
            // A sticker without sub-stickers becomes a single effect at Z order 20.
            zOrders = new int[1];
            effectsArray = new QCamEffect[1];
            effectsArray[0] = new QCamEffect();
            long effectId = firstStyle.getID();
            effectsArray[0].type = getEffectType(effectId);
            VidTemplate template = templateService.getVidTemplateByTtidLong(effectId);
            // If the template is missing, the method ends before any effect is set and before
            // listeners are notified.
            if (null == template) return;

            effectsArray[0].src = template.getFilePath();
            if(!TextUtils.isEmpty(template.getFilePath())) {
                QStyle style = new QStyle();
                style.create(template.getFilePath(), null, 0);
                triggerFlags |= TriggerType.getHex(style.getPasterExpressionType());
                notifyTriggerChanged();

                style.destroy();
            }


            effectsArray[0].isExported2Video = true;
            effectsArray[0].isCyclicMode = true;
            effectsArray[0].isNeedFD = true;

            effectsArray[0].cfgIdx = 0;
            effectsArray[0].ZOrder = 20;
            effects.add(effectsArray[0]);
            zOrders[0] = 20;
        }
        // 第二，处理切换
        if (stickerType == StickerType.SwitchRandom) {
            QStyle.QPasteSwitchInfo pasteSwitchInfo = firstStyle.getPasteSwitchInfo();
            if (pasteSwitchInfo != null
                    && pasteSwitchInfo.groupList != null) {
                groupList = pasteSwitchInfo.groupList;
                for (int i = 0; i < groupList.length; ++i) {
                    // The group whose switchExpType is 0xFF is the default. If no group has it,
                    // defaultIndex and switchItemCount keep their earlier values, which start at
                    // 0.
                    if (groupList[i].switchExpType == 0xFF) {
                        defaultIndex = i;
                        switchItemCount = groupList[i].itemList.length;
                        break;
                    }
                }
                // The default group is applied first and counted as played. With a single group,
                // the played set fills and is cleared at once.
                applySwitchGroup(defaultIndex);
                playedIndices.add(defaultIndex);
                if (playedIndices.size() == groupList.length) {
                    playedIndices.clear();
                }
            }
            // SwitchRandom类型但没有切换组，则直接使用
            else {
                // Without switch groups the full effect array is set as in the non-switch path.
                engine.setEffect(false, effectsArray);
            }
        }
        // 非SwitchRandom类型，则直接使用
        else {
            engine.setEffect(false, effectsArray);
        }
        // The style is destroyed only after its sub-sticker IDs and switch info have been read.
        firstStyle.destroy();

        // While recording is in progress, the sticker file is added to the face stickers of the
        // last recorded clip.
        if (host.getExpressionHandler().getRecordState() == ICameraMgr.RecordState.Ing) {
            RecordClip clip = host.getExpressionHandler().getRecordInfo().getLastClip();
            if (clip != null)
                clip.faceStickers.add(sticker.getSticker());
        }

        notifyStickerChanged();
    }

    @Override
    public void release() {
        // Unlike the release(true) calls inside the apply methods, this path notifies listeners,
        // which receive a null sticker.
        release(false);
    }

    @Override
    public void stopSticker() {
        release(false);
    }

    /**
     * 随机切换到一个未播放过的切换组
     */
    public void switchRandomGroup() {
        // groupList must already be loaded by applySticker. When nothing is played yet, the
        // default group is chosen; otherwise random indices are drawn until one is not in the
        // played set. For example, with 3 groups and {0, 1} played, it draws until it gets 2, adds
        // it, and the full set is cleared for the next round.
        Random random = new Random(System.currentTimeMillis());
        int nextIndex = random.nextInt(groupList.length);
        if (playedIndices.size() == 0) {
            nextIndex = defaultIndex;
            playedIndices.add(nextIndex);
            if (playedIndices.size() == groupList.length) {
                playedIndices.clear();
            }
        } else {
            while (playedIndices.contains(nextIndex)) {
                nextIndex = random.nextInt(groupList.length);
            }
            playedIndices.add(nextIndex);
            if (playedIndices.size() == groupList.length) {
                playedIndices.clear();
            }
        }
        applySwitchGroup(nextIndex);
    }

    public final void applySwitchGroup(int index) {
        // Trigger flags are cleared and announced before the group loads, so listeners see an
        // empty state between switches.
        triggerFlags = 0;
        notifyTriggerChanged();

        // index must lie within groupList.
        QStyle.QPasteSwitchInfo.QPasteSwitchGroupInfo item = groupList[index];
        if (item == null) return;
        if (item.itemList == null) return;
        int itemCount = item.itemList.length;
        if (itemCount <= 0) return;

        // Each itemList entry is an index into effects, and this array gathers the effects that
        // the group shows.
        QCamEffect[] effectsArray = new QCamEffect[item.itemList.length];
        for (int i = 0; i < itemCount; ++i) {
            // Indices in itemList that point past the effects list leave a null slot in
            // effectsArray. The ZOrder loop below skips those slots.
            if (effects.size() > item.itemList[i]) {
                effectsArray[i] = effects.get((int) item.itemList[i]);
            }
        }

        // 现有切换所有元素
        if (itemCount >= switchItemCount) {
            for (int i = 0; i < switchItemCount; ++i) {
                if (effectsArray[i] != null)
                    effectsArray[i].ZOrder = 20 + zOrders[i];
            }
        } else {
            // A smaller group is padded to zOrders.length, and slots beyond its items stay null.
            QCamEffect[] paddedEffectsArray = new QCamEffect[zOrders.length];
            for (int i = 0; i < switchItemCount; ++i) {
                if (i < itemCount && effects.size() > item.itemList[i]) {
                    paddedEffectsArray[i] = effects.get((int) item.itemList[i]);
                    paddedEffectsArray[i].ZOrder = 20 + zOrders[i];
                }
            }
            effectsArray = paddedEffectsArray;
        }
        // Stored so that the next switch compares its item count against this group.
        switchItemCount = itemCount;

        host.getCamEngine().setEffect(false, effectsArray);

        {
            // A group with type 0xFF takes a random expression type from randomExpTypes and sends
            // it as update type 14 to each item's Z order. Other groups use their own type. Either
            // way, that type sets the trigger flags.
            int randomType = item.switchExpType;
            if (randomType == 0xFF) {
                QCamEffectUpdateItem[] updateItems = new QCamEffectUpdateItem[itemCount];
                randomType = randomSwitchType();
                for (int i = 0; i < itemCount; ++i) {
                    QCamEffectUpdateItem updateItem = new QCamEffectUpdateItem();
                    updateItem.data = randomType;
                    updateItem.type = 14;
                    updateItem.ZOrder = 20 + zOrders[i];
                    updateItems[i] = updateItem;
                }
                host.getCamEngine().updateEffect(false, updateItems
                );
            }

            triggerFlags |= TriggerType.getHex(randomType);
            notifyTriggerChanged();
        }
    }

    /**
     * 随机切换表情类型
     */
    public final int randomSwitchType() {
        // Seeded with the current time and returns one entry of randomExpTypes, which is 1 to 5 by
        // default.
        Random r = new Random(System.currentTimeMillis());
        int randomSwitchExp = r.nextInt(randomExpTypes.length);
        return randomExpTypes[randomSwitchExp];
    }

    public final void notifyTriggerChanged() {
        // Listeners receive the flag bits decoded by TriggerType.get instead of the raw integer.
        for (ExpressionListener listener : triggerListeners) {
            listener.onTriggersChanged(TriggerType.get(triggerFlags));
        }
    }

    public final void notifyStickerChanged() {
        for (StickerReadyListener listener : stateListeners) {
            // After release(false) this passes null, because release clears currentSticker.
            listener.onReady(currentSticker);
        }

        // Config 12318, the same switch that resetTouch toggles, is set to false on every sticker
        // change.
        host.getCamEngine().setConfig(12318, false);

        // 消失
        if(triggerFlags == 0)
        {
            // When no trigger flags remain, freeze listeners are dismissed.
            for (ProgressListener listener : freezeListeners) {
                listener.dismiss();
            }

        }

        if ( stickerType == StickerType.FreezeFrame) {
            for (ProgressListener listener : freezeListeners) {
                // Freeze-frame stickers start at progress 1, the same value resetTouch reports
                // when freeze turns off.
                listener.onProgress(1);
            }
        }
    }

    /**
     * 添加涂鸦点坐标
     */
    @Override
    public void setDoodlePoints(LinkedList<Point> points) {

        // Always targets item index 0, the base layer at Z order 20, while addDoodlePoints uses
        // mainItemIndex.
        updateDoodle(points, 0);

    }

    @Override
    public void addDoodlePoints(LinkedList<Point> points) {
        updateDoodle(points, mainItemIndex);
    }

    public final void updateDoodle(LinkedList<Point> points, int mainItemIndex) {
        // LinkedList.indexOf compares with equals, so any list with equal points counts as the
        // same trajectory. Callers can keep growing one list and pass it again. The list must not
        // be empty, because getFirst and getLast throw on an empty list.
        int trajId = doodleTrajectories.indexOf(points);

        // 不存在，则添加
        if (trajId == -1) {
            doodleTrajectories.add(points);
            // Looked up again after adding, so the index is that of the first equal list.
            trajId = doodleTrajectories.indexOf(points);
            QCamTrajectory trajectory = new QCamTrajectory();
            trajectory.mData = new QCamTrajectory.QCamTrajectoryData();
            trajectory.mIndex = trajId;
            trajectory.mData.mIsUseTimePos = false;
            trajectory.mData.mUpdateMode = 1;
            // A new trajectory starts as a 100 by 100 box around the first point. For example,
            // (200, 300) gives corners (150, 250) and (250, 350).
            trajectory.mData.mRectRegionList = new QRect[]{
                    new QRect(
                            points.getFirst().x - 50,
                            points.getFirst().y - 50,
                            points.getFirst().x + 50,
                            points.getFirst().y + 50)
            };
            trajectory.mData.mRotationList = new float[]{1.f};

            QCamEffectUpdateItem item = new QCamEffectUpdateItem();
            item.data = trajectory;
            item.type = 10;
            item.ZOrder = 20 + mainItemIndex;
            QCamEffectUpdateItem[] items = new QCamEffectUpdateItem[]{item};

            host.getCamEngine().updateEffect(true, items);
        }
        // 存在，则更新
        else {
            QCamTrajectory trajectory = new QCamTrajectory();
            trajectory.mData = new QCamTrajectory.QCamTrajectoryData();
            trajectory.mIndex = trajId;
            trajectory.mData.mIsUseTimePos = false;
            trajectory.mData.mUpdateMode = 1;
            // An existing trajectory is updated with the same box, centred on the newest point and
            // sent at the same index.
            trajectory.mData.mRectRegionList = new QRect[]{
                    new QRect(
                            points.getLast().x - 50,
                            points.getLast().y - 50,
                            points.getLast().x + 50,
                            points.getLast().y + 50)
            };
            trajectory.mData.mRotationList = new float[]{1.f};

            QCamEffectUpdateItem item = new QCamEffectUpdateItem();
            item.data = trajectory;
            // Item type 11 updates the trajectory, where the new-trajectory path sends item type
            // 10.
            item.type = 11;
            item.ZOrder = 20 + mainItemIndex;
            QCamEffectUpdateItem[] items = new QCamEffectUpdateItem[]{item};

            host.getCamEngine().updateEffect(true, items);
        }
    }

    public final void release(boolean reapply) {
        QBaseCamEngine engine = host.getCamEngine();
        // With no effects loaded, or no engine, nothing is reset: currentSticker stays set and no
        // listeners are notified.
        if (effects == null || effects.size() == 0) return;
        if (engine == null) return;

        currentSticker = null;

        int itemCount = effects.size();
        final QCamEffect[] effectsArray = new QCamEffect[itemCount];
        for (int i = 0; i < itemCount; ++i) {
            effectsArray[i] = effects.get(i);
            // Clearing src on every effect before setEffect removes them from the engine. The list
            // is emptied only when the engine returns 0.
            effectsArray[i].src = null;
        }
        int setEffectResult = engine.setEffect(false, effectsArray);
        if (setEffectResult == 0)
            effects.clear();

        // Trigger flags and doodle trajectories are reset whatever the engine returned.
        triggerFlags = 0;

        doodleTrajectories.clear();

        // The apply methods pass true, so listeners hear about the change only once the new
        // sticker is in place.
        if (!reapply) {
            notifyStickerChanged();
        }
    }

    public final boolean hasCyclicFlag(long effectId) {
        // True when bit 0x80 of the ID is set; for example, 0x180 gives true and 0x100 gives
        // false.
        return (effectId & FLAG_CYCLIC) != 0;
    }

    @Override
    public Output<StickerReadyListener> getStickerOutput() {
        return stateListeners;
    }

    public static int getEffectType(long effectId) {
        // Template type 4 maps to effect type 1, type 15 to 5, and every other type to 4.
        int type = QStyle.QTemplateIDUtils.getTemplateType(effectId);
        switch (type) {
            case 4:
                return 1;
            case 15:
                return 5;
            default:
                return 4;
        }
    }

    @Override
    public void applyTemplate(TemplateRoll templateRoll, int index) {
        QBaseCamEngine engine = host.getCamEngine();
        // Mirrors applySticker's effect building, but it loads no switch groups, does not notify
        // sticker listeners, does not record to the clip and passes true to setEffect.
        if (engine == null) return;
        if (templateRoll == null) return;

        // 释放资源
        release(true);

        // 初始化第一个贴纸文件
        QStyle firstStyle = new QStyle();
        // The roll keeps one save path. Unlike applySticker, this path leaves
        // zOrders, stickerType and currentSticker untouched.
        firstStyle.create(templateRoll.getSavePath(), null, 0);

        final QCamEffect[] effectsArray;
        // 第一，使用子贴纸
        final long[] subPasterID = firstStyle.getSubPasterID();
        if (subPasterID != null) {
            effectsArray = new QCamEffect[subPasterID.length];
            for (int i = 0; i < effectsArray.length; ++i) {
                effectsArray[i] = new QCamEffect();
                long effectId = subPasterID[i];
                effectsArray[i].type = getEffectType(effectId);

                VidTemplate subTemplate = templateService.getVidTemplateByTtidLong(effectId);

                if(null != subTemplate) {
                    effectsArray[i].src = subTemplate.getFilePath();

                    if(!TextUtils.isEmpty(subTemplate.getFilePath())) {
                        QStyle style = new QStyle();
                        style.create(subTemplate.getFilePath(), null, 0);
                        triggerFlags |= TriggerType.getHex(style.getPasterExpressionType());
                        notifyTriggerChanged();

                        style.destroy();
                    }

                    effectsArray[i].isExported2Video = true;
                    effectsArray[i].isCyclicMode = true;
                    effectsArray[i].isNeedFD = true;

                    effectsArray[i].cfgIdx = i;
                    effectsArray[i].ZOrder = 20 + i;
                    effects.add(effectsArray[i]);
                }
            }
        }
        // 否则，使用贴纸本身
        else {
            effectsArray = new QCamEffect[1];
            effectsArray[0] = new QCamEffect();
            long effectId = firstStyle.getID();
            effectsArray[0].type = getEffectType(effectId);
            VidTemplate subTemplate = templateService.getVidTemplateByTtidLong(effectId);
            // A missing template ends the method before any effect is set.
            if(null == subTemplate)return;

            effectsArray[0].src = subTemplate.getFilePath();
            if(!TextUtils.isEmpty(subTemplate.getFilePath())) {
                QStyle style = new QStyle();
                style.create(subTemplate.getFilePath(), null, 0);
                triggerFlags |= TriggerType.getHex(style.getPasterExpressionType());
                notifyTriggerChanged();

                style.destroy();
            }

            effectsArray[0].isExported2Video = true;
            effectsArray[0].isCyclicMode = true;
            effectsArray[0].isNeedFD = true;

            effectsArray[0].cfgIdx = 0;
            effectsArray[0].ZOrder = 20;
            effects.add(effectsArray[0]);
        }
        firstStyle.destroy();

        // Only effects whose template was found are added to the effects list, but the whole
        // array, including any slot with only a type set, is passed to the engine.
        engine.setEffect(true, effectsArray);
    }
}
