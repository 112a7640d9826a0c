/*
 * Manages subtitle and sticker objects on a playback timeline for an editing view, and tracks
 * which object is selected. It owns a SubtitleModule and a StickerModule, keeps a time-sorted list
 * of subtitles added through the collection, and keeps the subset of subtitles active at the
 * current playback position. A DataListener registered on PlaybackData turns progress changes into
 * a rebuild of that visible subset. The transform, collection and touch interfaces handed out by
 * getters change the selected object or the lists, then notify BubbleDataOutput observers;
 * selection changes go to FakeObjectPairListener observers as a (current, previous) pair. Engine
 * services reach the objects through an inner accessor that defers to the SubtitleBridge passed to
 * setListener, and release tears this state down.
 */
package com.selterel.mobile.engineapi.api.subtitle.module;

import android.graphics.Rect;

import com.selterel.mobile.engine.Output;
import com.selterel.mobile.engineapi.api.data.DataListener;
import com.selterel.mobile.engineapi.api.data.module.PlaybackData;
import com.selterel.mobile.engineapi.api.subtitle.SubtitleBridge;
import com.selterel.mobile.engineapi.api.subtitle.input.BubbleObjectManager;
import com.selterel.mobile.engineapi.api.subtitle.input.BubbleTouchManager;
import com.selterel.mobile.engineapi.api.subtitle.input.SubtitleTransformListener;
import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;
import com.selterel.mobile.engineapi.api.subtitle.object.StickerFObject;
import com.selterel.mobile.engineapi.api.subtitle.object.SubtitleFObject;
import com.selterel.mobile.engineapi.api.subtitle.output.BubbleDataOutput;
import com.selterel.mobile.engineapi.api.subtitle.output.FakeObjectPairListener;
import com.selterel.mobile.log.AppLogger;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import jallarix.engine.QEngine;

/**
 * 贴纸字幕模块适配层
 */
public class StickerSubtitleController {
    private static final String TAG = "IEP-StickerSubtitle";
    /**
     * Given to both modules, so subtitles and stickers reach the engine, canvas size and measuring
     * through this one accessor.
     */
    private FakeEngineAccessor engineAccessor;
    private SubtitleModule subtitleController;
    private StickerModule stickerController;
    private SubtitleTransformListener transformListener;
    private BubbleObjectManager objectCollection;
    private BubbleTouchManager selectionController;
    private DataListener dataListener;
    private SubtitleBridge listener;
    private PlaybackData dataModule;
    /**
     * The selected object, or null when nothing is selected; the transform listener acts only on
     * this object.
     */
    private FakeObject currentObject;
    /**
     * The selection that was replaced last; it is sent with currentObject on every selection
     * change so observers can update both objects.
     */
    private FakeObject lastObject;
    //存放visible范围内的字幕
    private LinkedList<FakeObject> visibleSubtitles = new LinkedList<>();
    //存放已添加的字幕对象，按时间排序
    private LinkedList<FakeObject> allObjects = new LinkedList<>();

    /**
     * Observers of list and content events; most notifications hold this object's lock while
     * iterating.
     */
    private final Output<BubbleDataOutput> bubbleOutputs = new Output<>();
    /**
     * Observers of selection changes; notifySelectionChanged locks this object and sends each one
     * the (current, previous) pair.
     */
    private Output<FakeObjectPairListener> subtitleOutputs = new Output<FakeObjectPairListener>();
    /**
     * Orders objects by start time, then by end time, then by creation time. Example: A(start 100,
     * end 500) and B(start 100, end 300) give B before A because 300 < 500; with equal start and
     * end, the later-created object sorts after.
     */
    public class TimeComparator implements Comparator<FakeObject> {

        public int compare(FakeObject tl, FakeObject tr) {
            if (tl.getStartTime() < tr.getStartTime()) return -1;
            else if (tl.getStartTime() > tr.getStartTime()) return 1;
            if (tl.getEndTime() < tr.getEndTime()) return -1;
            else if (tl.getEndTime() > tr.getEndTime()) return 1;
            // Ties on both times are settled by creation time alone.
            if (tl.getCreateTime() >= tr.getCreateTime()) return 1;
            return -1;
        }
    }

    /**
     * Wires the whole controller in one pass: it registers for playback data, builds both modules
     * with callbacks that report back here, and creates the three interface objects that callers
     * get from the getters.
     */
    public StickerSubtitleController(PlaybackData dataModule) {
        this.dataModule = dataModule;
        engineAccessor = new FakeEngineAccessor();
        dataListener = new DataListener() {
            @Override
            public void onProgressChanged(int progress) {
                // Progress is the only playback event used; each new position rebuilds the set of
                // visible subtitles.
                refreshVisibleSubtitles(progress);
            }

            @Override
            public void onTotalProgressChanged(int totalProgress) {

            }

            @Override
            public void onFrameSizeChanged(int width, int height) {

            }

            @Override
            public void onWindowSizeChanged(Rect rect) {

            }

            @Override
            public void onCoverProgressChanged(int progress) {

            }

            @Override
            public void onPlayStateChanged(boolean isPlaying) {

            }
        };
        // Paired with the unRegister in release; the instance keeps receiving progress until
        // release is called.
        this.dataModule.getListeners().register(dataListener);
        // The callbacks forward module changes to bubbleOutputs and let the module read the
        // current selection through getSelected.
        subtitleController = new SubtitleModule(this.dataModule, engineAccessor,
                new SubtitleModule.SubtitleCallback() {
                    @Override
                    public void updateSubtitles(List<SubtitleFObject> subtitles) {
                        notifySubtitleListChanged(subtitles);
                    }

                    @Override
                    public FakeObject getCurrentObject() {
                        return getSelected();
                    }

                    @Override
                    public void notifyChanged(SubtitleFObject subtitleFObject, BubbleDataOutput.SubtitleChangedContent type) {
                        notifySubtitleUpdate(subtitleFObject, type);
                    }
                });
        stickerController = new StickerModule(this.dataModule, engineAccessor,
                new StickerModule.StickerCallback() {
                    @Override
                    public void updateSticker(StickerFObject object) {
                        notifyStickerSelected(object);
                    }

                    @Override
                    public void refreshStickers(LinkedList<StickerFObject> stickerFObjects) {
                        notifyStickerListChanged(stickerFObjects);
                    }

                    @Override
                    public FakeObject getCurrentObject() {
                        return getSelected();
                    }
                });
        // Each setter does nothing when nothing is selected. Otherwise it changes the selected
        // object and reports the change, typed as Location, Rotation, Time or Size for subtitles,
        // or as a plain sticker change.
        transformListener = new SubtitleTransformListener() {
            @Override
            public void setPosition(float x, float y) {
                FakeObject object = getSelected();
                if (object != null) {
                    object.move(x, y);
                    if (object instanceof SubtitleFObject) {
                        synchronized (bubbleOutputs) {
                            for (BubbleDataOutput output : bubbleOutputs) {
                                output.onSubtitleChanged((SubtitleFObject) object, BubbleDataOutput.SubtitleChangedContent.Location);
                            }
                        }
                    }
                    if (object instanceof StickerFObject) {
                        for (BubbleDataOutput output : bubbleOutputs) {
                            output.onStickerChanged((StickerFObject) object);
                        }
                    }
                }

            }

            @Override
            public void setRotation(float angle) {
                FakeObject object = getSelected();
                if (object != null) {
                    object.rotate(angle);
                    if (object instanceof SubtitleFObject) {
                        synchronized (bubbleOutputs) {
                            for (BubbleDataOutput output : bubbleOutputs) {
                                output.onSubtitleChanged((SubtitleFObject) object, BubbleDataOutput.SubtitleChangedContent.Rotation);
                            }
                        }
                    }
                    if (object instanceof StickerFObject) {
                        synchronized (bubbleOutputs) {
                            for (BubbleDataOutput output : bubbleOutputs) {
                                output.onStickerChanged((StickerFObject) object);
                            }
                        }
                    }
                }

            }

            @Override
            public void setStartTime(int startTime) {
                FakeObject object = getSelected();
                if (object != null) {
                    object.setStartTime(startTime);
                    if (object instanceof SubtitleFObject) {
                        synchronized (bubbleOutputs) {
                            for (BubbleDataOutput output : bubbleOutputs) {
                                output.onSubtitleChanged((SubtitleFObject) object, BubbleDataOutput.SubtitleChangedContent.Time);
                            }
                        }
                    }
                    if (object instanceof StickerFObject) {
                        synchronized (bubbleOutputs) {
                            for (BubbleDataOutput output : bubbleOutputs) {
                                output.onStickerChanged((StickerFObject) object);
                            }
                        }
                    }
                }

            }

            @Override
            public void setEndTime(int endTime) {
                FakeObject object = getSelected();
                if (object != null) {
                    object.setEndTime(endTime);
                    if (object instanceof SubtitleFObject) {
                        synchronized (bubbleOutputs) {
                            for (BubbleDataOutput output : bubbleOutputs) {
                                output.onSubtitleChanged((SubtitleFObject) object, BubbleDataOutput.SubtitleChangedContent.Time);
                            }

                        }
                    }
                }
                if (object instanceof StickerFObject) {
                    synchronized (bubbleOutputs) {
                        for (BubbleDataOutput output : bubbleOutputs) {
                            output.onStickerChanged((StickerFObject) object);
                        }
                    }
                }
                // End time is the comparator's second key, so the list is sorted again. With force
                // false, observers get onObjectListLoaded only if some object's time index
                // actually moved.
                sortAndNotifyObjects(false);
            }

            @Override
            public void setScale(float scale) {
                FakeObject object = getSelected();
                if (object != null) {
                    object.scale(scale);
                    if (object instanceof SubtitleFObject) {
                        synchronized (bubbleOutputs) {
                            for (BubbleDataOutput output : bubbleOutputs) {
                                output.onSubtitleChanged((SubtitleFObject) object, BubbleDataOutput.SubtitleChangedContent.Size);
                            }
                        }
                    }
                    if (object instanceof StickerFObject) {
                        for (BubbleDataOutput output : bubbleOutputs) {
                            output.onStickerChanged((StickerFObject) object);
                        }
                    }
                }
            }
        };
        // Adds and removes objects in the module lists and in the time-sorted list, and exposes
        // those lists and the bubble observers.
        objectCollection = new BubbleObjectManager() {
            @Override
            public void addFakeObject(FakeObject object) {
                // Null input is ignored without any event.
                if (object == null) return;
                if (object instanceof SubtitleFObject) {
                    getSubtitles().getSubtitles().add((SubtitleFObject) object);
                    // The contains check keeps a subtitle from appearing twice in allObjects. The
                    // forced sort makes observers receive the new ordered list even if no existing
                    // index changed.
                    if (!getAllObjects().contains(object)) {
                        getAllObjects().add(object);
                        sortAndNotifyObjects(true);
                    }
                    synchronized (bubbleOutputs) {
                        for (BubbleDataOutput output : bubbleOutputs) {
                            output.onSubtitleAdded((SubtitleFObject) object);
                        }
                    }
                }
                // Stickers go only into the sticker module's list and are not placed in
                // allObjects, so previous/next navigation does not reach them when they are added
                // this way.
                if (object instanceof StickerFObject) {
                    getStickers().getStickers().add((StickerFObject) object);
                    synchronized (bubbleOutputs) {
                        for (BubbleDataOutput output : bubbleOutputs) {
                            output.onStickerAdded((StickerFObject) object);
                        }
                    }
                }
            }

            @Override
            public void removeFakeObject(FakeObject object) {
                if (object == null) return;
                // Clearing the selection first means observers receive (null, removed object)
                // before the removal events arrive.
                if (currentObject == object) {
                    lastObject = currentObject;
                    currentObject = null;
                    notifySelectionChanged();
                }
                if (getAllObjects().contains(object)) {
                    getAllObjects().remove(object);
                    // Forced, because the removal shortens the list even when the remaining
                    // indices stay the same.
                    sortAndNotifyObjects(true);
                }
                if (object instanceof SubtitleFObject) {
                    getSubtitles().getSubtitles().remove(object);
                    // Recomputes the visible subset at the current position so a removed subtitle
                    // leaves visibleSubtitles and observers get an update.
                    refreshVisibleSubtitles(getDataModule().getProgress());
                    synchronized (bubbleOutputs) {
                        for (BubbleDataOutput output : bubbleOutputs) {
                            output.onSubtitleRemoved((SubtitleFObject) object);
                        }
                    }
                    AppLogger.debug(TAG, "移除字幕:" + ((SubtitleFObject) object).getText());
                    // Closes the gap in effect indices. Example: indices 0,1,2,3 with index 1
                    // removed become 0,1,2, because the old 2 and 3 each drop by one; the whole
                    // list is then re-sent.
                    for (SubtitleFObject subtitle : getSubtitles().getSubtitles()) {
                        if (subtitle.getEffectIndex() > object.getEffectIndex()) {
                            subtitle.setEffectIndex(subtitle.getEffectIndex() - 1);
                        }

                    }
                    synchronized (bubbleOutputs) {
                        for (BubbleDataOutput output : bubbleOutputs) {
                            output.onSubtitleListLoaded(getSubtitles().getSubtitles());
                        }
                    }

                }
                if (object instanceof StickerFObject) {
                    getStickers().getStickers().remove(object);
                    refreshVisibleSubtitles(getDataModule().getProgress());
                    synchronized (bubbleOutputs) {
                        for (BubbleDataOutput output : bubbleOutputs) {
                            output.onStickerRemoved((StickerFObject) object);
                        }
                    }
                    AppLogger.debug(TAG, "移除贴纸:" + object.getEffectPath());
                    // Same compaction for stickers: every sticker with an index above the removed
                    // one moves down by one before the list is re-sent.
                    for (StickerFObject stickerFObject : getStickers().getStickers()) {
                        if (stickerFObject.getEffectIndex() > object.getEffectIndex()) {
                            stickerFObject.setEffectIndex(stickerFObject.getEffectIndex() - 1);
                        }
                    }
                    synchronized (bubbleOutputs) {
                        for (BubbleDataOutput output : bubbleOutputs) {
                            output.onStickerListLoaded(getStickers().getStickers());
                        }
                    }

                }
            }

            @Override
            public void clear() {
                synchronized (bubbleOutputs) {
                    for (BubbleDataOutput output : bubbleOutputs) {
                        output.onStickerListLoaded(StickerSubtitleController.this.getStickers().getStickers());
                        output.onSubtitleListLoaded(StickerSubtitleController.this.getSubtitles().getSubtitles());
                    }
                }
            }

            @Override
            public List<FakeObject> getFakeObjects() {
                // Returns the field itself, so callers see its contents change each time progress
                // rebuilds it.
                return visibleSubtitles;
            }

            @Override
            public List<FakeObject> getSelectedFakeObjects() {
                // Returns the time-sorted allObjects field itself.
                return allObjects;
            }

            @Override
            public Output<BubbleDataOutput> getOutput() {
                return bubbleOutputs;
            }
        };
        // Steps through objects, selects them by hit tests and clears the selection, all through
        // currentObject and lastObject.
        selectionController = new BubbleTouchManager() {
            @Override
            public FakeObject getPrevious() {
                if (allObjects.size() == 0) return null;
                if (currentObject != null) {
                    // If currentObject is not in the list, indexOf returns -1, so this becomes 0
                    // and the first entry is returned.
                    int index = allObjects.indexOf(currentObject) + 1;
                    if (index < allObjects.size()) {
                        FakeObject result = allObjects.get(index);
                        if (result != currentObject)
                            return result;

                    } else {
                        FakeObject result = allObjects.get(0);
                        if (result != currentObject)
                            return result;
                    }
                    return null;
                }
                int currentTick = getDataModule().getProgress();
                for (int i = 0; i < allObjects.size(); i++) {
                    FakeObject candidate = allObjects.get(i);
                    if (candidate.getStartTime() >= currentTick) {
                        return candidate;
                    }
                }
                return allObjects.get(0);
            }

            @Override
            public FakeObject getNext() {
                if (allObjects.size() == 0) return null;
                if (currentObject != null) {
                    // A selection missing from the list gives -2 here, so the last entry is
                    // returned.
                    int index = allObjects.indexOf(currentObject) - 1;
                    if (index >= 0) {
                        FakeObject result = allObjects.get(index);
                        if (result != currentObject) {
                            return result;
                        }

                    } else {
                        FakeObject result = allObjects.get(allObjects.size() - 1);
                        if (result != currentObject) {
                            return result;
                        }

                    }
                    return null;
                }
                int currentTick = getDataModule().getProgress();
                for (int i = allObjects.size() - 1; i >= 0; i--) {
                    FakeObject candidate = allObjects.get(i);
                    if (candidate.getStartTime() <= currentTick) {
                        return candidate;
                    }
                }
                return allObjects.get(allObjects.size() - 1);
            }

            @Override
            public FakeObject getCurrent() {
                return currentObject;
            }

            @Override
            public void setCurrent(FakeObject object) {
                for (SubtitleFObject sticker : getSubtitles().getSubtitles()) {
                    if (sticker == object) {
                        lastObject = currentObject;
                        currentObject = sticker;
                        notifySelectionChanged();
                        return;
                    }
                }
                for (StickerFObject sticker : getStickers().getStickers()) {
                    if (sticker == object) {
                        lastObject = currentObject;
                        currentObject = sticker;
                        notifySelectionChanged();
                        break;
                    }
                }
            }

            @Override
            public boolean isHit(float ratioX, float ratioY) {
                StickerFObject temp = null;
                for (StickerFObject object : getStickers().getStickers()) {
                    if (object.isActiveAt(getDataModule().getProgress()) &&
                            object.hitTest(ratioX, ratioY)) {
                        if (temp == null) {
                            temp = object;
                        } else {
                            if (object.getCreateTime() > temp.getCreateTime()) {
                                temp = object;
                            }
                        }
                    }
                }
                if (temp != null) {
                    lastObject = currentObject;
                    currentObject = temp;
                    notifySelectionChanged();
                }
                return temp != null;
            }

            @Override
            public boolean isHitEdge(float ratioX, float ratioY) {
                SubtitleFObject temp = null;
                for (SubtitleFObject object : getSubtitles().getSubtitles()) {
                    if (object.isActiveAt(getDataModule().getProgress()) &&
                            object.hitTest(ratioX, ratioY)) {
                        if (temp == null) {
                            temp = object;
                        } else {
                            if (object.getCreateTime() > temp.getCreateTime()) {
                                temp = object;
                            }
                        }
                    }
                }
                if (temp != null) {
                    lastObject = currentObject;
                    currentObject = temp;
                    notifySelectionChanged();
                }
                return temp != null;
            }

            @Override
            public void clear() {
                if (currentObject != null) {
                    lastObject = currentObject;
                    currentObject = null;
                    notifySelectionChanged();
                }
            }

            @Override
            public Output<FakeObjectPairListener> getOutput() {
                return subtitleOutputs;
            }
        };
    }

    //region

    public StickerModule getStickers() {
        return stickerController;
    }

    public SubtitleModule getSubtitles() {
        return subtitleController;
    }
    //endregion

    //region private method
    private void notifySelectionChanged() {
        synchronized (subtitleOutputs) {
            for (FakeObjectPairListener listener : subtitleOutputs) {
                listener.onPairChanged(currentObject, lastObject);
            }
        }
    }

    private void notifyStickerSelected(StickerFObject object) {
        synchronized (bubbleOutputs) {
            for (BubbleDataOutput output : bubbleOutputs) {
                output.onStickerChanged(object);
            }
        }
    }

    private void notifyStickerListChanged(List<StickerFObject> sources) {
        synchronized (bubbleOutputs) {
            for (BubbleDataOutput output : bubbleOutputs) {
                output.onStickerListLoaded(sources);
            }
        }
    }

    private void notifySubtitleUpdate(SubtitleFObject subtitle, BubbleDataOutput.SubtitleChangedContent type) {
        synchronized (bubbleOutputs) {
            for (BubbleDataOutput output : bubbleOutputs) {
                output.onSubtitleChanged(subtitle, type);
            }
        }
    }

    private void notifySubtitleListChanged(List<SubtitleFObject> sources) {
        synchronized (bubbleOutputs) {
            for (BubbleDataOutput output : bubbleOutputs) {
                output.onSubtitleListLoaded(sources);
            }
        }

    }

    /**
     * Sorts allObjects while holding its lock and gives each object its position through
     * updateTimeIndex, whose true result marks a change. Example: inserting B ahead of A moves A
     * from 0 to 1, so observers get the list even with force false.
     */
    private void sortAndNotifyObjects(boolean force) {
        boolean isChanged = false;
        synchronized (allObjects) {
            Collections.sort(allObjects, new TimeComparator());
            for (int i = 0; i < allObjects.size(); i++) {
                if (allObjects.get(i).updateTimeIndex(i)) {
                    isChanged = true;
                }
            }
        }
        if (isChanged || force) {
            synchronized (bubbleOutputs) {
                for (BubbleDataOutput output : bubbleOutputs) {
                    output.onObjectListLoaded(allObjects);
                }
            }
        }
    }

    /**
     * Bounds are inclusive: an object with start 100 and end 300 stays selected at progress 300
     * and is deselected at 301 or at 99.
     */
    private void deselectIfOutOfRange(int progress) {
        if (currentObject != null) {
            if (currentObject.getStartTime() > progress ||
                    currentObject.getEndTime() < progress) {
                lastObject = currentObject;
                currentObject = null;
                notifySelectionChanged();
            }
        }
    }

    /**
     * Rebuilds visibleSubtitles from the subtitle module's list and notifies only when the set of
     * members changed. The two containsAll checks ignore order, so old [A,B] and new [B,A] send
     * nothing, while new [A] sends onObjectListUpdated.
     */
    private void refreshVisibleSubtitles(int progress) {
        // The copy is taken before the clear so the comparison still has the previous contents.
        LinkedList<FakeObject> subCache = new LinkedList<>(visibleSubtitles);
        visibleSubtitles.clear();
        for (SubtitleFObject subtitle : subtitleController.getSubtitles()) {
            if (subtitle.isActiveAt(progress)) {
                visibleSubtitles.add(subtitle);
            }
        }
        if (subCache.containsAll(visibleSubtitles) && visibleSubtitles.containsAll(subCache))
            return;
        synchronized (bubbleOutputs) {
            for (BubbleDataOutput output : bubbleOutputs) {
                output.onObjectListUpdated(visibleSubtitles);
            }
        }
    }

    private PlaybackData getDataModule() {
        return dataModule;
    }

    private LinkedList<FakeObject> getAllObjects() {
        return allObjects;
    }

    private FakeObject getSelected() {
        return currentObject;
    }

    //endregion

    //region public method
    public void setListener(SubtitleBridge listener) {
        this.listener = listener;
    }

    /**
     * Drops all observers and lists, unregisters from playback data and nulls dataModule and the
     * three interfaces, so their getters return null afterwards. Accessor calls that read
     * dataModule need it to be non-null, so the controller must not be used after this.
     */
    public void release() {
        subtitleController.clear();
        bubbleOutputs.clear();
        subtitleOutputs.clear();
        dataModule. getListeners().unRegister(dataListener);
        dataModule = null;
        visibleSubtitles.clear();
        allObjects.clear();
        currentObject = null;
        lastObject = null;
        selectionController = null;
        objectCollection = null;
        transformListener = null;
    }

    @Override
    public String toString() {
        // Joins the module descriptions, each followed by a newline, subtitles first.
        StringBuffer buffer = new StringBuffer();
        buffer.append(subtitleController.toString()).append("\n");
        buffer.append(stickerController.toString()).append("\n");
        return buffer.toString();
    }


    /**
     * Returns the same Output instance the controller notifies, so observers registered on it
     * receive all bubble events.
     */
    public Output<BubbleDataOutput> getBubbleOutputsView() {
        return bubbleOutputs;
    }

    public Output<FakeObjectPairListener> getSubtitleOutputsView() {
        return subtitleOutputs;
    }
    //endregion

    public SubtitleTransformListener getTransformListener() {
        return transformListener;
    }

    public BubbleObjectManager getObjectCollection() {
        return objectCollection;
    }

    public BubbleTouchManager getSelectionController() {
        return selectionController;
    }
    /**
     * Serves engine queries for the objects. Canvas size and clip rect come from dataModule;
     * everything else goes to the SubtitleBridge, with null, 0 or {0,0} returned when no bridge is
     * set.
     */
    private class FakeEngineAccessor implements FakeObject.EngineHost {
        @Override
        public QEngine getEngine() {
            return listener != null ? listener.getEngine() : null;
        }

        public int getNextEffectIndex() {
            // The next effect index is the bridge's current effect count, and 0 without a bridge.
            return listener != null ? listener.getEffectCount() : 0;
        }

        public int getCanvasWidth() {
            return dataModule.getScaledWidth();
        }

        public int getBaseUnit() {
            return listener != null ? listener.getBubbleCount() : 0;
        }

        @Override
        public Rect getClipRect() {
            return dataModule.getWindowRect();
        }

        @Override
        public int[] measureTextBounds(String fontPath, String text) {
            return listener != null ? listener.measureBubble(fontPath, text) : new int[]{0, 0};
        }

        @Override
        public int getCanvasHeight() {
            return dataModule.getScaledHeight();
        }

        @Override
        public long getTemplateId(String filePath) {
            return listener != null ? listener.getTemplateId(filePath) : 0;
        }

        @Override
        public int[] getFileDimensions(String filePath) {
            return listener != null ? listener.measureAnimatedFrame(filePath) : new int[]{0, 0};
        }
    }

}
