/*
 * Base view that calls onSizeReady once it knows a non-zero size. onSizeChanged stores the new
 * width and height and calls the hook whenever the size really changes. onAttachedToWindow calls
 * it again if a size was already stored, for example on re-attach after an earlier layout.
 * Subclasses can therefore get onSizeReady more than once and should treat it as repeatable.
 */
package com.dordeno.vivashow.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

abstract public class ALiuBaseView extends View {

    public int width;
    public int height;

    public ALiuBaseView(Context context) {
        super(context);
    }

    public ALiuBaseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ALiuBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On the first attach, layout has not run yet and both fields are 0, so nothing is called
        // here.
        if (width != 0 && height != 0) {
            onSizeReady();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, a first layout from 0x0 to 300x200 stores both values and fires the hook. A
        // same-size call does not.
        if (w != oldw || h != oldh) {
            this.width = w;
            this.height = h;
            onSizeReady();
        }
    }

    abstract public void onSizeReady();
}
