/*
 * Popup window that shows a guide tip with an OK button, inflated from a layout and set up through
 * setters that return this so calls can be chained. The ARROW_* codes choose which background
 * drawable frames the content. OK dismisses the popup, while a tap elsewhere on the content goes
 * to clickListener. measureContent measures the content so its size can be read before showAt
 * places the popup.
 */
package com.selterel.library.widget.component.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selterel.library.widget.R;

public class GuidePopupWindow extends PopupWindow {
    public String tipString;
    public View.OnClickListener clickListener;
    public int arrowDirection;
    public TextView tipText;
    public Button okButton;

    /**
     * Arrow codes accepted by setArrowDirection; each one selects a single background drawable.
     */
    public static final int ARROW_DOWN = 0;
    public static final int ARROW_BOTTOM_RIGHT = 1;
    public static final int ARROW_LEFT = 2;
    public static final int ARROW_UPPER_LEFT = 3;
    public static final int ARROW_UPPER = 4;
    public static final int ARROW_BOTTOM_MIDDLE = 5;
    public static final int ARROW_LEFT_LOWER = 6;
    public static final int ARROW_SHARE = 7;
    public static final int ARROW_UP = 8;


    public GuidePopupWindow(Context context) {
        initView(context);
    }


    public final void initView(Context context) {
        // The view is inflated without a parent, so it gets no layout params from a root; the next
        // line sets them.
        View rootView = LayoutInflater.from(context).inflate(R.layout.library_widget_popup_window_operator_guide, null, false);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tipText = rootView.findViewById(R.id.tv_guide_tip);
        okButton = rootView.findViewById(R.id.btn_guide_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        // GuidePopupWindow.this is the popup itself, since a bare this here would be the anonymous
        // listener.
        GuidePopupWindow.this.dismiss();
            }
        });
        // Taps on the OK button are handled by the button's own listener and do not reach this
        // one.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        setContentView(rootView);
        // A background drawable is set so that outside touches can dismiss the popup; being
        // transparent, only the content's own background shows.
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        this.setOutsideTouchable(true);
        // A non-focusable popup does not take key focus from the window beneath it.
        setFocusable(false);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public GuidePopupWindow measureContent() {
        // Measuring with UNSPECIFIED lets the content take its wanted size, which can then be read
        // from getMeasuredWidth and getMeasuredHeight.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return this;
    }

    public GuidePopupWindow setTip(String tip) {
        // tipString keeps the last text passed in.
        tipString = tip;
        tipText.setText(tip);
        return this;
    }

    public GuidePopupWindow setOkVisibility(int visibility) {
        okButton.setVisibility(visibility);
        return this;
    }

    public GuidePopupWindow setClickListener(View.OnClickListener listener) {
        clickListener = listener;
        return this;
    }

    public GuidePopupWindow setTipColor(int color) {
        tipText.setTextColor(color);
        return this;
    }

    public GuidePopupWindow setTipMaxWidth(int width) {
        // The width is in pixels.
        tipText.setMaxWidth(width);
        return this;
    }

    public GuidePopupWindow setTipPadding(int top, int left, int right, int bottom) {
        // The arguments arrive in top, left, right, bottom order and are passed to setPadding in
        // its left, top, right, bottom order.
        tipText.setPadding(left, top, right, bottom);
        return this;
    }

    public GuidePopupWindow setArrowDirection(int direction) {
        // The code is stored even when it matches no case; in that case the background is left as
        // it was.
        arrowDirection = direction;
        switch (direction) {
            case ARROW_DOWN:
                getContentView().setBackgroundResource(R.drawable.mast_tips_down);
                break;
            case ARROW_BOTTOM_RIGHT:
                getContentView().setBackgroundResource(R.drawable.lorlavia_guide_popup1_bottomright_n);
                break;
            case ARROW_LEFT:
                getContentView().setBackgroundResource(R.drawable.lorlavia_guide_popup1_left_n);
                break;
            case ARROW_UPPER_LEFT:
                getContentView().setBackgroundResource(R.drawable.lorlavia_guide_popup1_upperleft_n);
                break;
            case ARROW_UPPER:
                getContentView().setBackgroundResource(R.drawable.lorlavia_guide_popup2_upper_n);
                break;
            case ARROW_BOTTOM_MIDDLE:
                getContentView().setBackgroundResource(R.drawable.mast_tips_bottom_middle);
                break;
            case ARROW_LEFT_LOWER:
                getContentView().setBackgroundResource(R.drawable.lorlavia_guide_popup2_left_n);
                break;
            case ARROW_SHARE:
                getContentView().setBackgroundResource(R.drawable.lorlavia_guide_share_tips);
                break;
            case ARROW_UP:
                getContentView().setBackgroundResource(R.drawable.mast_tips_up);
        }
        return this;
    }

    public void showAt(View view, int gravity, int x, int y) {
        // The view only supplies the window to attach to; gravity and the x, y offsets place the
        // popup in that window.
        showAtLocation(view, gravity, x, y);
    }
}
