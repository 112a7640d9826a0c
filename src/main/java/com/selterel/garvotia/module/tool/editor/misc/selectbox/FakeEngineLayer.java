/*
 * A software-rendered view that draws the selection box and the selected object over the editor
 * and turns touches into layer callbacks. In Subtitle or Sticker show mode, onDraw pushes the
 * selected object and the matching icon mode into the ObjectSelectBox before drawing it, and
 * onTouchEvent routes gestures through handleTouch. handleTouch gives a press to the select box
 * when the box claims it, and the box's drag, scale, rotate and click callbacks are relayed to the
 * FakeLayerListener. Otherwise the press is tracked as a location click, which reports its down
 * point on release unless the finger strays too far. touchMode, downX and downY carry that choice
 * from DOWN to UP.
 */
package com.selterel.garvotia.module.tool.editor.misc.selectbox;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.selterel.mobile.engineapi.api.IFakeLayerApi;
import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;

/**
 * 假引擎层，当需要选中某个对象时，进行编辑操作
 */
public class FakeEngineLayer extends View implements IFakeLayerApi {

    /**
     * These are set in onSizeChanged. Until then they are 0, which makes the location-click
     * tolerance 0.
     */
    public int viewWidth, viewHeight;
    /**
     * -1 means no pending location click. Both values are reset after UP or CANCEL.
     */
    public float downX = -1, downY = -1;
    public TouchMode touchMode = TouchMode.NULL;

    //当前选中对象
    public FakeObject selectObject;

    public ShowMode showMode = ShowMode.NULL;

    public FakeLayerListener listener;

    //选中对象的编辑框
    public ObjectSelectBox selectBox;

    public FakeEngineLayer(Context context) {
        super(context);
        initView(context);
    }

    public FakeEngineLayer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FakeEngineLayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        //使用软件渲染
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Each relayed callback checks listener for null at call time, so the listener may be set
        // after construction.
        selectBox = new ObjectSelectBox(context, new ObjectSelectBox.ObjectSelectBoxListener() {
            @Override
            public void onDrag(float dX, float dY, boolean isEnd) {
                if (listener != null) {
                    listener.onLayerMoved(dX, dY, isEnd);
                }
            }

            @Override
            public void onRotate(float rotation, boolean isEnd) {
                if (listener != null) {
                    listener.onLayerRotated(rotation, isEnd);
                }
            }

            @Override
            public void onScale(float sizePer, boolean isEnd) {
                if (listener != null) {
                    listener.onLayerScaled(sizePer, isEnd);
                }
            }

            @Override
            public void onIconClick(TouchPlug.ShowLocation location, ObjectSelectBox.IconMode mode, FakeObject selectObject) {
                // Clicks map by mode and location. The top-right icon reports onDeselected in
                // either mode, a tap on the box body reports onSelected only in Subtitle mode, and
                // any other pair is ignored.
                switch (mode) {
                    case Subtitle:
                        switch (location) {
                            case right_top:
                                //删除字幕
                                if (listener != null) {
                                    listener.onDeselected(selectObject);
                                }
                                break;
                            case box:
                                //对象点击
                                if (listener != null) {
                                    listener.onSelected(selectObject);
                                }
                                break;
                        }
                        break;
                    case Sticker:
                        switch (location) {
                            case right_top:
                                //删除贴纸
                                if (listener != null) {
                                    listener.onDeselected(selectObject);
                                }
                                break;
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onDraw(Canvas canvas) {
        switch (showMode) {
            case Subtitle:
            case Sticker:
                // The select box is refreshed from this view's state on every draw.
                // IconMode.valueOf maps the mode by name, and IconMode has both Subtitle and
                // Sticker. The object is drawn after the box, so it sits on top of the outline and
                // icons.
                selectBox.setSelectObject(selectObject);
                selectBox.setIconMode(ObjectSelectBox.IconMode.valueOf(showMode.name()));
                selectBox.draw(canvas);

                if (selectObject != null) {
                    selectObject.draw(canvas);
                }
                break;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (showMode) {
            case Subtitle:
            case Sticker:
                handleTouch(event);
                break;
        }

        // Always returns true, so this view keeps receiving the rest of every gesture, even in
        // modes that ignore it.
        return true;
    }

    public final void handleTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (selectObject != null) {
                    // A press on an icon or inside the box goes to the select box. Any other press
                    // may select a different object.
                    if (selectBox.onTouch(event)) {
                        touchMode = TouchMode.selectBox;
                    } else {
                        //位置点击进行，用户点击选中其他对象
                        touchMode = TouchMode.locationClick;
                        downX = x;
                        downY = y;
                    }
                } else {
                    //位置点击进行，用户点击选中其他对象
                    touchMode = TouchMode.locationClick;
                    downX = x;
                    downY = y;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                switch (touchMode) {
                    case selectBox:
                        selectBox.onTouch(event);
                        break;
                    case locationClick:
                        // The tolerance is a tenth of the view size using integer division, for
                        // example 108 px for a 1080-px-wide view. Moving beyond it on either axis
                        // drops the gesture, so release reports nothing.
                        if (x > downX + viewWidth / 10 || x < downX - viewWidth / 10 ||
                                y > downY + viewHeight / 10 || y < downY - viewHeight / 10) {
                            touchMode = TouchMode.NULL;
                        }
                }
                break;

            case MotionEvent.ACTION_UP:
                switch (touchMode) {
                    case selectBox:
                        selectBox.onTouch(event);
                        break;
                    case locationClick:
                        //选中其他对象
                        if (listener != null) {
                            // Reports the original press point, not the release point.
                            listener.onTouchMoved(downX, downY);
                        }
                        break;
                }

            // UP has no break and continues into this case, so the down point is cleared after a
            // release as well as after a cancel.
            case MotionEvent.ACTION_CANCEL:
                downX = -1;
                downY = -1;
                break;
        }
    }

    /**********************************   ↓ 对外接口 ↓   **********************************/

    @Override
    public void setListener(FakeLayerListener listener) {
        this.listener = listener;
    }

    /**
     * Does not invalidate, so the new object appears on the next redraw.
     */
    public void setSelectObject(FakeObject selectObject) {
        this.selectObject = selectObject;
    }

    @Override
    public void setShowMode(ShowMode showMode) {
        // Setting the current mode again skips the redraw.
        if (this.showMode == showMode) {
            return;
        }

        this.showMode = showMode;

        invalidate();
    }

    /**
     * 操作模式
     */
    public enum TouchMode {
        selectBox, //文字选框／编辑框操作区
        locationClick, //位置点击区域( 点击选中其它对象/文字)
        NULL, //不处理
    }
}
