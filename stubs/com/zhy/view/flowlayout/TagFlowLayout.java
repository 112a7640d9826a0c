// Stand-in for hongyangAndroid FlowLayout (com.hyman:flowlayout-lib, not served): com.zhy.view.flowlayout.TagFlowLayout.
// Shows one view per adapter item and reports taps to the OnTagClickListener.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout {
    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter adapter;
    private OnTagClickListener listener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.layout = this;
        changeAdapter();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    void changeAdapter() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View view = adapter.getView(this, i, adapter.getItem(i));
            view.setOnClickListener(v -> {
                if (listener != null) listener.onTagClick(view, position, this);
            });
            // Each view is added as it is, with no selected state. The library wraps each one in a
            // checkable TagView and toggles its selection on a tap.
            addView(view);
        }
    }
}
