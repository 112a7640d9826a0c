/*
 * Base model for an on-screen overlay item. Its geometry and timing live in a BaseParam, and
 * screen mapping, hit testing, rotation snapping and Bundle snapshots are built on top of it.
 * Positions are fractions of the host's clip rect. Sizes are default pixel dimensions times
 * param.size, converted to screen units through the clip rect or to a scale where the full canvas
 * is 10000. Subclasses must assign param in their constructor before any accessor runs. saveState,
 * restoreState and clearBundle form a single-slot undo, extended by the onSave and onRestore
 * hooks.
 */
package com.selterel.mobile.engineapi.api.subtitle.object;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Bundle;

import com.selterel.mobile.log.AppLogger;

import java.io.Serializable;

import jallarix.engine.QEngine;

public abstract class FakeObject {
    /**
     * Supplies what the object needs from the surrounding editor: clip rect, canvas size, file and
     * text measurements, fresh effect indices and template ids.
     */
    public interface EngineHost{
        Rect getClipRect();

        int getBaseUnit();

        int[] getFileDimensions(String filePath);

        int[] measureTextBounds(String text,String path);

        int getNextEffectIndex();

        QEngine getEngine();

        long getTemplateId(String effectPath);

        int getCanvasWidth();

        int getCanvasHeight();
    }
    public EngineHost engineHost;
    /**
     * Stays -1 until updateTimeIndex stores another value.
     */
    public int timeIndex = -1;
    // Rotation snaps to these angles when within the threshold (degrees).
    public static float SNAP_THRESHOLD = 5;
    public static float[] SNAP_ANGLES = {
            0,90,180,270,360
    };
    public int defaultHeight;
    public int defaultWidth;
    /**
     * Display angle, wrapped and snapped by rotate, while param.angle keeps the raw accumulated
     * rotation.
     */
    public float angle;
    public boolean isNew = true;//new create or from projectData
    public boolean selected = false;
    /**
     * Milliseconds at construction, shifted by offsetCreateTime and carried through save and
     * restore.
     */
    public long createTime = System.currentTimeMillis();
    public BaseParam param;

    /**
     * Serializable per-object state; subclass params extend it and are assigned to param.
     */
    public static class BaseParam implements Serializable {
        public int groupId;
        public int effectIndex;
        public String effectPath;
        public long templateId;

        public float x;
        public float y;
        public float size = 1f;
        public float angle;

        public int startTime;
        public int endTime;

        public boolean isOpenAnim;
        public boolean isHorFlip;
        public boolean isVerFlip;
    }

    /**
     * Single snapshot slot; null means restoreState has nothing to apply.
     */
    public Bundle saveBundle;

    public void saveState(){
        // Replaces any earlier snapshot with the param fields plus timeIndex, default size,
        // createTime, display angle and isNew. The subclass then adds its own keys in onSave
        // before the snapshot is logged.
        saveBundle = new Bundle();
        saveBundle.putInt("groupId",param.groupId);
        saveBundle.putInt("effectIndex",param.effectIndex);
        saveBundle.putString("effectPath",param.effectPath);
        saveBundle.putLong("templateId",param.templateId);
        saveBundle.putInt("startTime",param.startTime);
        saveBundle.putInt("endTime",param.endTime);
        saveBundle.putFloat("x",param.x);
        saveBundle.putFloat("y",param.y);
        saveBundle.putFloat("angle",param.angle);
        saveBundle.putFloat("size",param.size);
        saveBundle.putBoolean("isHorFlip",param.isHorFlip);
        saveBundle.putBoolean("isVerFlip",param.isVerFlip);
        saveBundle.putBoolean("isOpenAnim",param.isOpenAnim);
        saveBundle.putInt("timeIndex",timeIndex);
        saveBundle.putInt("defaultWidth",defaultWidth);
        saveBundle.putInt("defaultHeight",defaultHeight);
        saveBundle.putLong("createTime",createTime);
        saveBundle.putFloat("showAngle",angle);
        saveBundle.putBoolean("isNew",isNew);
        onSave(saveBundle);
        AppLogger.info("SaveJob", "save: " + saveBundle);
    }

    public void restoreState(){
        // Without a snapshot nothing changes and only the log line runs. The keys read here must
        // match those written in saveState.
        if(saveBundle != null)
        {
            param.groupId = saveBundle.getInt("groupId");
            param.effectIndex = saveBundle.getInt("effectIndex");
            param.effectPath = saveBundle.getString("effectPath");
            param.templateId = saveBundle.getLong("templateId");
            param.startTime = saveBundle.getInt("startTime");
            param.endTime = saveBundle.getInt("endTime");
            param.x = saveBundle.getFloat("x");
            param.y = saveBundle.getFloat("y");
            param.angle = saveBundle.getFloat("angle");
            param.size = saveBundle.getFloat("size");
            param.isHorFlip = saveBundle.getBoolean("isHorFlip");
            param.isVerFlip = saveBundle.getBoolean("isVerFlip");
            param.isOpenAnim = saveBundle.getBoolean("isOpenAnim");
            timeIndex = saveBundle.getInt("timeIndex");
            defaultWidth = saveBundle.getInt("defaultWidth");
            defaultHeight = saveBundle.getInt("defaultHeight");
            createTime = saveBundle.getLong("createTime");
            angle = saveBundle.getFloat("showAngle");
            isNew = saveBundle.getBoolean("isNew");
            // The subclass hook runs last, after every base field is back.
            onRestore(saveBundle);
        }
        AppLogger.info("SaveJob", "restore: " + saveBundle);

    }
    public abstract void onRestore(Bundle bundle);
    public abstract void onSave(Bundle bundle);

    public void clearBundle()
    {
        // After this, restoreState does nothing until the next saveState.
        saveBundle = null;
        AppLogger.info("SaveJob", "clear: ");
    }

    public FakeObject(EngineHost engineHost){
        this.engineHost = engineHost;
    }

    // Rotates point around center by the given degrees, in place.
    public static void rotatePoint(PointF point, PointF center, float degrees) {
        // Works in polar form: point (1,0) around (0,0) turned by 90 degrees has angle 0 and
        // distance 1, and ends at about (0,1).
        double pointAngle = Math.toDegrees(Math.atan2(point.y - center.y, point.x - center.x));
        double distance = Math.sqrt(Math.pow(point.y - center.y, 2.0) + Math.pow(point.x - center.x, 2.0));
        double newAngle = pointAngle + degrees;
        point.y = (float) (Math.sin(Math.toRadians(newAngle)) * distance) + center.y;
        point.x = (float) (Math.cos(Math.toRadians(newAngle)) * distance) + center.x;
    }

    public float getScreenY(){
        Rect clipRect = engineHost.getClipRect();
        // Maps the fractional y into the clip rect: y 0.25 with top 100 and height 400 gives 200.
        return param.y * clipRect.height() + clipRect.top;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isHorFlip() {
        return param.isHorFlip;
    }

    // Ray-casting point-in-polygon test.
    public static boolean containsPoint(PointF[] polyPos, float x, float y) {
        // Flips parity for each edge crossed to the left of (x, y). The edge test needs endpoints
        // on opposite sides of y, so the division never sees equal y values. For the square
        // (0,0),(10,0),(10,10),(0,10) and point (5,5), only the left edge crosses, giving inside.
        // An empty array returns false.
        int nCross = 0;
        int i = 0;
        int j = polyPos.length - 1;
        while (i < polyPos.length) {
            if (((polyPos[i].y < y && polyPos[j].y >= y)
                    || (polyPos[j].y < y && polyPos[i].y >= y))
                    && (polyPos[i].x + ((y - polyPos[i].y) / (polyPos[j].y - polyPos[i].y)) * (polyPos[j].x - polyPos[i].x)) < x) {
                nCross ^= 1;
            }
            j = i;
            i++;
        }
        return (nCross & 1) == 1;
    }

    public boolean hitTest(float x,float y){
        // Builds an axis-aligned quad of the screen width and height around getScreenX and
        // getScreenY, held in the variables named centerY and centerX. It then turns the quad into
        // a Region clipped to its own bounds and tests the point after truncating it to int. The
        // angle plays no part here.
        Region region = new Region();
        RectF rectF = new RectF();

        Path path = new Path();
        float centerY = getScreenX();
        float centerX = getScreenY();
        float w = getScreenWidth();
        float h = getScreenHeight();

        float leftTopX = centerY - w / 2;//x
        float leftTopY = centerX - h / 2;//y
        float rightTopX = centerY + w / 2;
        float rightTopY = centerX - h / 2;
        float rightBottomX = centerY + w / 2;
        float rightBottomY = centerX + h / 2;
        float leftBottomX = centerY - w / 2;
        float leftBottomY = centerX + h / 2;

        path.moveTo(leftTopX, leftTopY);
        path.lineTo(rightTopX, rightTopY);
        path.lineTo(rightBottomX, rightBottomY);
        path.lineTo(leftBottomX, leftBottomY);
        path.close();

        path.computeBounds(rectF,true);
        region.setPath(path,new Region((int) rectF.left,(int) rectF.top,(int) rectF.right,(int) rectF.bottom));
        return region.contains((int) (x),(int) (y));
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isOpenAnim() {
        return param.isOpenAnim;
    }

    public boolean isActiveAt(long t) {
        // Both ends are inclusive: with 1000..3000, t 3000 is still active.
        return t <= param.endTime && t >= param.startTime;
    }

    public boolean isVerFlip() {
        return param.isVerFlip;
    }

    public void rotate(float delta){
        param.angle += delta;
        // Only the display angle is wrapped into 0..360 and snapped. A total of 357 becomes 360,
        // -2 wraps to 358 and then snaps to 360, and 93 becomes 90.
        float angleActual = param.angle % 360;
        if(angleActual < 0) {angleActual += 360;}
        for(float angle:SNAP_ANGLES){
            if(Math.abs(angleActual - angle) < SNAP_THRESHOLD){
                angleActual = angle;
            }
        }
        this.angle = angleActual;
    }

    public void scale(float ratio) {
        // Multiplies without the hundredths rounding that setSize applies.
        param.size *= ratio;
    }

    public void move(float dx,float dy){
        Rect clipRect = engineHost.getClipRect();
        // Converts a pixel drag into a fraction of the clip rect: dx 50 on a 1000-wide rect adds
        // 0.05 to x.
        param.x += dx / (clipRect.right - clipRect.left);
        param.y += dy / (clipRect.bottom - clipRect.top);
    }

    public void setAngle(float angle) {
        this.angle = angle;
        this.param.angle = angle;
    }

    public void setEffectIndex(int effectIndex) {
        this.param.effectIndex = effectIndex;
    }

    public void setEffectPath(String effectPath) {
        this.param.effectPath = effectPath;
        // The path must be non-null, since endsWith is called on it. Only paths ending in xyt ask
        // the host for a template id; others get 666. loadDimensions then refreshes the default
        // size for the new path.
        if(param.effectPath.endsWith("xyt"))
        {
            param.templateId = engineHost.getTemplateId(param.effectPath);
        }
        else
        {
            param.templateId = 666;
        }
        loadDimensions();
    }

    public void setEndTime(int endTime) {
        this.param.endTime = endTime;
    }

    public void setGroupId(int groupId) {
        this.param.groupId = groupId;
    }

    public boolean updateTimeIndex(int newTimeIndex){
        // Returns whether the index changed; the new value is stored either way.
        boolean status = this.timeIndex != newTimeIndex;
        this.timeIndex = newTimeIndex;
        return status;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    // placed by the editor on its own (the sticker tab's activity stickers), not by a tap
    public boolean autoAdded;

    public void setAutoAdded(boolean autoAdded) {
        this.autoAdded = autoAdded;
    }

    public void setOpenAnim(boolean open)
    {
        param.isOpenAnim = open;
    }

    public void offsetCreateTime(long offset){
        createTime += offset;
    }
    public void setSize(float size) {
        float num = 100;
        // Rounds to two decimals: 0.056 becomes 0.06 and 1.234 becomes 1.23.
        size = Math.round(size * num) / num;
        this.param.size = size;
    }

    public void setStartTime(int startTime) {
        this.param.startTime = startTime;
    }

    public void setTemplateId(long templateId) {
        this.param.templateId = templateId;
    }

    public void setX(float x) {
        this.param.x = x;
    }

    public void setY(float y) {
        this.param.y = y;
    }

    public int getEffectIndex() {
        return param.effectIndex;
    }

    public String getEffectPath() {
        return param.effectPath;
    }

    public int getEndTime() {
        return param.endTime;
    }

    public int getGroupId() {
        return param.groupId;
    }

    public float getScaledHeight() {
        // Default pixel height times size: 200 at size 1.5 gives 300.
        return defaultHeight * param.size;
    }

    public float getRelativeHeight(){
        // Height as a share of the canvas on a 10000 scale: 300 on a 1200-high canvas gives 2500.
        return getScaledHeight() / engineHost.getCanvasHeight() * 10000;
    }

    public float getScreenHeight() {
        Rect clipRect = engineHost.getClipRect();
        // Rescales the canvas share to the clip rect: 300 of a 1200 canvas shown in a 600-high
        // clip gives 150.
        return getScaledHeight() / engineHost.getCanvasHeight() * clipRect.height();
    }

    public int getDuration() {
        return param.endTime - param.startTime;
    }

    public float getShowAngle(){
        return angle;
    }

    public float getSize() {
        return param.size;
    }

    public int getStartTime() {
        return param.startTime;
    }

    public long getTemplateId() {
        return param.templateId;
    }

    public int getTimeIndex() {
        return timeIndex;
    }

    public long getCreateTime() {
        return createTime;
    }

    public Rect getCanvasRect() {
        return engineHost.getClipRect();
    }

    @Override
    public String toString() {
        // Short debug form carrying only the time and effect indices.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("timeI:");
        stringBuffer.append(timeIndex);
        stringBuffer.append("|");
        stringBuffer.append("effectI:");
        stringBuffer.append(param.effectIndex);
        return stringBuffer.toString();
    }

    public float getScaledWidth() {
        return defaultWidth * param.size;
    }

    public float getRelativeWidth(){
        return getScaledWidth() / engineHost.getCanvasWidth() * 10000;
    }

    public float getScreenWidth() {
        Rect clipRect = engineHost.getClipRect();
        // Same rescaling as getScreenHeight: 400 of a 1000-wide canvas shown in an 800-wide clip
        // gives 320.
        return getScaledWidth() / engineHost.getCanvasWidth() * clipRect.width();
    }

    public float getX() {
        return param.x;
    }
    
    public float getScreenX(){
        Rect clipRect = engineHost.getClipRect();
        // x 0.5 with clip left 100 and width 800 gives 500.
        return param.x * clipRect.width() + clipRect.left;
    }

    public float getY() {
        return param.y;
    }

    /**
     * Called from setEffectPath. The scaled, relative and screen sizes all read the defaultWidth
     * and defaultHeight that this sets.
     */
    public abstract void loadDimensions();
    public abstract void draw(Canvas canvas);

    public abstract BaseParam getParam();
}
