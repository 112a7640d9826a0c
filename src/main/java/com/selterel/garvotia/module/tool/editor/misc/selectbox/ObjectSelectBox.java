/*
 * Holds the selection box of one selected object: the BoxPlug outline plus corner icons, laid out
 * from the object's screen position, size and angle, then drawn and hit-tested. setIconMode
 * decides which icons go into plugs, and layoutIcons moves them to the box corners before every
 * draw. onTouch picks one active plug on DOWN and feeds it every later event until UP or CANCEL.
 * All plugs share one TouchPlugListener, which forwards drags, scales and rotations unchanged and
 * adds the current icon mode and selected object to clicks for the ObjectSelectBoxListener.
 */
package com.selterel.garvotia.module.tool.editor.misc.selectbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;
import com.selterel.mobile.engineapi.api.subtitle.object.StickerFObject;
import com.selterel.mobile.engineapi.api.subtitle.object.SubtitleFObject;
import com.selterel.garvotia.module.tool.editor.R;

/**
 * 描述   1 用户选中的文字(贴纸等)对象
 * 2 负责管理绘制选中文字的边框,删除图标/缩放旋转图标
 * 3 处理触摸事件
 */
public class ObjectSelectBox {

    public BoxPlug boxPlug;
    public BitmapTouchPlug textIcon, rotateIcon, deleteIcon;
    public BitmapTouchPlug scaleIcon, rotateScaleIcon;

    /**
     * Set on DOWN, receives the rest of the gesture, and is cleared on UP or CANCEL.
     */
    public TouchPlug activePlug;
    /**
     * Only plugs placed here are drawn and touched. The map is keyed by location, so each corner
     * holds at most one plug.
     */
    public ArrayMap<TouchPlug.ShowLocation, BitmapTouchPlug> plugs = new ArrayMap<>();

    public FakeObject selectObject;

    public TouchPlug.TouchPlugListener actionListener;
    public ObjectSelectBoxListener listener;

    public IconMode iconMode;

    public ObjectSelectBox(Context context, ObjectSelectBoxListener listener) {
        this.listener = listener;

        boxPlug = new BoxPlug(context);
        // onIconClick reads iconMode and selectObject when the click happens, not when this
        // listener is created.
        actionListener = new TouchPlug.TouchPlugListener() {
            @Override
            public void onDrag(float offsetX, float offsetY, boolean isEnd) {
                if (ObjectSelectBox.this.listener != null) {
                    ObjectSelectBox.this.listener.onDrag(offsetX, offsetY, isEnd);
                }
            }

            @Override
            public void onScale(float scaleSizePer, boolean isEnd) {
                if (ObjectSelectBox.this.listener != null) {
                    ObjectSelectBox.this.listener.onScale(scaleSizePer, isEnd);
                }
            }

            @Override
            public void onRotate(float scaleAngle, boolean isEnd) {
                if (ObjectSelectBox.this.listener != null) {
                    ObjectSelectBox.this.listener.onRotate(scaleAngle, isEnd);
                }
            }

            @Override
            public void onIconClick(TouchPlug.ShowLocation location) {
                if (ObjectSelectBox.this.listener != null) {
                    ObjectSelectBox.this.listener.onIconClick(location, iconMode, selectObject);
                }
            }
        };
        boxPlug.setActionListener(actionListener);

        Bitmap rotateBp = BitmapFactory.decodeResource(context.getResources(), R.drawable.vid_edit_fake_layer_rotate);
        Bitmap textBp = BitmapFactory.decodeResource(context.getResources(), R.drawable.vid_edit_fake_layer_text);
        Bitmap deleteBp = BitmapFactory.decodeResource(context.getResources(), R.drawable.vid_edit_fake_layer_delete);
        Bitmap scaleBp = BitmapFactory.decodeResource(context.getResources(), R.drawable.vid_edit_fake_layer_scale);
        textIcon = new BitmapTouchPlug(textBp, TouchPlug.ShowLocation.left_bottom, TouchPlug.TouchType.Click);
        rotateIcon = new BitmapTouchPlug(rotateBp, TouchPlug.ShowLocation.right_bottom, TouchPlug.TouchType.Rotation);
        deleteIcon = new BitmapTouchPlug(deleteBp, TouchPlug.ShowLocation.right_top, TouchPlug.TouchType.Click);
        scaleIcon = new BitmapTouchPlug(scaleBp, TouchPlug.ShowLocation.left_bottom, TouchPlug.TouchType.Scale);
        rotateScaleIcon = new BitmapTouchPlug(scaleBp, TouchPlug.ShowLocation.right_bottom, TouchPlug.TouchType.Rotation_Scale);
        textIcon.setActionListener(actionListener);
        rotateIcon.setActionListener(actionListener);
        deleteIcon.setActionListener(actionListener);
        scaleIcon.setActionListener(actionListener);
        rotateScaleIcon.setActionListener(actionListener);

        // iconMode starts as null, so this call passes the equality check and clears plugs. The
        // box is left in NULL mode with no icons until a real mode is set.
        setIconMode(IconMode.NULL);
    }

    public void setSelectObject(FakeObject selectObject) {
        this.selectObject = selectObject;
    }

    public void draw(@NonNull Canvas canvas) {
        if (selectObject == null) {
            return;
        }

        // Layout runs on every draw so the box and icons follow the object's latest screen
        // position, size and angle.
        layoutIcons();

        // Subtitle mode draws only when the text is neither empty nor a single space. Both
        // Subtitle and Sticker then continue to the StickerFObject check below, so a sticker
        // object is drawn in either mode, while NULL returns without drawing. Icons are drawn in
        // ShowLocation order after the box, so they sit on top of it.
        switch (iconMode) {
            case Subtitle:
                if (selectObject instanceof SubtitleFObject) {
                    String objectText = ((SubtitleFObject) selectObject).getText();
                    if (!TextUtils.isEmpty(objectText) && !" ".equals(objectText)) {
                        boxPlug.draw(canvas);
                        for (TouchPlug.ShowLocation location : TouchPlug.ShowLocation.values()) {
                            BitmapTouchPlug plug = plugs.get(location);
                            if (plug != null) {
                                plug.draw(canvas);
                            }
                        }
                    }
                }
                break;
            case Sticker:
                break;
            default:
                return;
        }

        if (selectObject instanceof StickerFObject) {
            boxPlug.draw(canvas);
            for (TouchPlug.ShowLocation location : TouchPlug.ShowLocation.values()) {
                BitmapTouchPlug plug = plugs.get(location);
                if (plug != null) {
                    plug.draw(canvas);
                }
            }
        }
    }

    public boolean onTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (selectObject == null) {
                    return false;
                }

                boolean hasPlug = false;
                // Every plug is tested in ShowLocation order with no early exit. Each plug that
                // reports a hit has already received the DOWN, and the last hit becomes active.
                // The box is tried only when no icon claimed the press.
                for (TouchPlug.ShowLocation location : TouchPlug.ShowLocation.values()) {
                    BitmapTouchPlug plug = plugs.get(location);
                    if (plug != null && plug.onTouch(event)) {
                        activePlug = plug;
                        hasPlug = true;
                    }
                }

                if (!hasPlug) {
                    if (boxPlug.onTouch(event)) {
                        activePlug = boxPlug;
                        return true;
                    }
                    return false;
                } else {
                    return true;
                }

            case MotionEvent.ACTION_MOVE:
                // A DOWN that nothing claimed leaves activePlug null, so the rest of that gesture
                // is dropped.
                if (activePlug != null) {
                    activePlug.onTouch(event);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (activePlug != null) {
                    activePlug.onTouch(event);
                }
                activePlug = null;
                break;
        }

        // Only the DOWN result carries meaning. MOVE, UP and CANCEL always return false.
        return false;
    }

    /**
     * 根据选中的字幕/贴纸的公共属性，设置四个控制按钮的位置
     */
    public final void layoutIcons() {
        if (selectObject == null) {
            return;
        }

        switch (iconMode) {
            case Subtitle:
                // Subtitle boxes are padded to 1.2 times the object's screen size, so 200 by 50
                // becomes 240 by 60. Stickers use the exact size, and NULL keeps the previous
                // bounds.
                boxPlug.setBounds(selectObject.getScreenWidth()*1.2f,
                        selectObject.getScreenHeight()*1.2f,
                        selectObject.getScreenX(),
                        selectObject.getScreenY(),
                        selectObject.getShowAngle());
                break;
            case Sticker:
                boxPlug.setBounds(selectObject.getScreenWidth(),
                        selectObject.getScreenHeight(),
                        selectObject.getScreenX(),
                        selectObject.getScreenY(),
                        selectObject.getShowAngle());
                break;
        }

        BitmapTouchPlug plug = plugs.get(TouchPlug.ShowLocation.left_top);
        if (plug != null) {
            plug.position.x = boxPlug.topLeft.x;
            plug.position.y = boxPlug.topLeft.y;
            // pivot is assigned the box's own center PointF rather than a copy, so each icon sees
            // later changes that setBounds makes to the centre.
            plug.pivot = boxPlug.center;
        }

        plug = plugs.get(TouchPlug.ShowLocation.right_top);
        if (plug != null) {
            plug.position.x = boxPlug.topRight.x;
            plug.position.y = boxPlug.topRight.y;
            plug.pivot = boxPlug.center;
        }

        plug = plugs.get(TouchPlug.ShowLocation.left_bottom);
        if (plug != null) {
            plug.position.x = boxPlug.bottomLeft.x;
            plug.position.y = boxPlug.bottomLeft.y;
            plug.pivot = boxPlug.center;
        }

        plug = plugs.get(TouchPlug.ShowLocation.right_bottom);
        if (plug != null) {
            plug.position.x = boxPlug.bottomRight.x;
            plug.position.y = boxPlug.bottomRight.y;
            plug.pivot = boxPlug.center;
        }
    }

    public void setIconMode(IconMode iconMode) {
        // Setting the same mode returns early, so plugs is rebuilt only on a change.
        if (this.iconMode == iconMode) {
            return;
        }

        this.iconMode = iconMode;
        // Clearing plugs first removes the old mode's icons. Subtitle and Sticker both put the
        // delete icon top right and the rotate-scale icon bottom right, and NULL puts none.
        plugs.clear();

        boxPlug.setIconMode(this.iconMode);

        switch (iconMode) {
            case Subtitle:
                rotateScaleIcon.setShowLocation(TouchPlug.ShowLocation.right_bottom);
                deleteIcon.setShowLocation(TouchPlug.ShowLocation.right_top);
                plugs.put(rotateScaleIcon.location, rotateScaleIcon);
                plugs.put(deleteIcon.location, deleteIcon);
                break;
            case Sticker:
                rotateScaleIcon.setShowLocation(TouchPlug.ShowLocation.right_bottom);
                deleteIcon.setShowLocation(TouchPlug.ShowLocation.right_top);
                plugs.put(rotateScaleIcon.location, rotateScaleIcon);
                plugs.put(deleteIcon.location, deleteIcon);
                break;
        }
    }

    /**
     * 选中框的图标模式
     */
    public enum IconMode {
        Subtitle, //右上角显示删除按钮, 右下角缩放旋转
        Sticker, //右上角显示删除按钮, 右下角缩放旋转
        NULL;
    }

    /**
     * 选择框的交互回调
     */
    public interface ObjectSelectBoxListener {
        void onDrag(float dx, float dy, boolean isEnd);

        void onScale(float scale, boolean isEnd);

        void onRotate(float angle, boolean isEnd);

        //location:点击的是boxPlug时，location=box
        void onIconClick(TouchPlug.ShowLocation location, IconMode mode, FakeObject selectObject);
    }
}
