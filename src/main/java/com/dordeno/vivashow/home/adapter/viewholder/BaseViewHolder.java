/*
 * A RecyclerView holder that caches child views by id and offers chainable setters. Every setter
 * finds its target through getView, which checks the cache first and otherwise calls findViewById
 * on the root view. Each setter then returns this so several calls can be chained.
 */
package com.dordeno.vivashow.home.adapter.viewholder;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

//封装show层viewholder
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * The cache is filled lazily, one id at a time, as getView is called.
     */
    public SparseArray<View> views;
    public View rootView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.views = new SparseArray<>();
        this.rootView = itemView;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * The view must be an ImageView, or the cast throws ClassCastException; the same holds for the
     * TextView setters.
     */
    public BaseViewHolder setImageResource2(int viewId, int resId) {
        ((ImageView) this.getView(viewId)).setImageResource(resId);
        return this;
    }


    public BaseViewHolder setOnClickListener2(int viewId, View.OnClickListener listener) {
        this.getView(viewId).setOnClickListener(listener);
        return this;
    }

    public BaseViewHolder setOnTouchListener2(int viewId, View.OnTouchListener listener) {
        this.getView(viewId).setOnTouchListener(listener);
        return this;
    }

    public BaseViewHolder setText2(int viewId, CharSequence text) {
        ((TextView) this.getView(viewId)).setText(text);
        return this;
    }

    public BaseViewHolder setTextColor2(int viewId, int color) {
        ((TextView) this.getView(viewId)).setTextColor(color);
        return this;
    }


    public BaseViewHolder setLayoutParams2(int viewId, ViewGroup.LayoutParams params) {
        this.getView(viewId).setLayoutParams(params);
        return this;
    }

    public <T extends View> T getView(int viewId) {
        View view = this.views.get(viewId);
        // A missing id stores null, so it is searched again on the next call, and the setters then
        // throw NullPointerException.
        if (view == null) {
            view = this.rootView.findViewById(viewId);
            this.views.put(viewId, view);
        }

        // The cast is unchecked, so a wrong T fails only where the caller uses the result.
        return (T) view;
    }

    public BaseViewHolder setVisibility2(int viewId, int visibility) {
        this.getView(viewId).setVisibility(visibility);
        return this;
    }
}
