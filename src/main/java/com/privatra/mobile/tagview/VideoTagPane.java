/*
 * Inflates a layout holding a TagFlowLayout into this FrameLayout and forwards the adapter and the
 * click listener to it, so callers such as TagDialogFragment deal with one view.
 */
package com.privatra.mobile.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

public class VideoTagPane extends FrameLayout {

    public ViewGroup rootView;
    public TagFlowLayout flowLayout;

    public VideoTagPane(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        LayoutInflater factory = LayoutInflater.from(context);
        factory.inflate(R.layout.library_tagview_tagviewpane, this, true);
        rootView = (ViewGroup) findViewById(R.id.mRootView);
        flowLayout = (TagFlowLayout) findViewById(R.id.flowlayout);
    }

    /**
     * The adapter is notified only after setAdapter, so the flow layout already holds it when the
     * change is announced.
     */
    public void setAdapter(TagAdapter adapter) {
        flowLayout.setAdapter(adapter);
        adapter.notifyDataChanged();
    }

    public void setOnTagClickListener(TagFlowLayout.OnTagClickListener onTagClickListener) {
        flowLayout.setOnTagClickListener(onTagClickListener);
    }
}
