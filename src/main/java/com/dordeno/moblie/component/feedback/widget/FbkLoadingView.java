/*
 * A frame that centers a default ProgressBar added in code. show and hide switch the whole frame
 * between visible and gone, so a hidden spinner takes up no space.
 */
package com.dordeno.moblie.component.feedback.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** The feedback pages' loading spinner: shown while a page of the chat loads. */
public class FbkLoadingView extends FrameLayout {

    public FbkLoadingView(Context context) {
        // An instance built in code takes the same path as one inflated from a layout.
        this(context, null);
    }

    public FbkLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ProgressBar progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
