/*
 * Builds a 200 ms animation that moves a RecyclerView item from its current measured height to the
 * height its content now needs. It re-measures the item and passes both heights to HeightAnimator.
 * One listener blocks recycling while the animation runs, and another sets the item back to
 * MATCH_PARENT width and WRAP_CONTENT height when it ends.
 */
package com.selterel.garvotia.module.tool.music.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolderAnimator {

    public static Animator createAnimator(final RecyclerView.ViewHolder holder) {
        // The parent's measured width bounds the re-measure, so an item with no parent is
        // rejected.
        final View parent = (View)holder.itemView.getParent();
        if (parent == null) {
            throw new IllegalStateException("Cannot animate the layout of a view that has no parent");
        }

        final int initialHeight = holder.itemView.getMeasuredHeight();
        // The old height must be read before this call, because measure overwrites it with the
        // content's natural height at up to the parent's width. For example, a 120 px item whose
        // content now needs 300 px animates from 120 to 300.
        holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        final int targetHeight = holder.itemView.getMeasuredHeight();
        final Animator heightAnimator = HeightAnimator.createAnimator(holder.itemView, initialHeight, targetHeight);
        heightAnimator.setDuration(200);
        heightAnimator.addListener(new RecyclableListener(holder));
        // Restoring WRAP_CONTENT afterwards lets the item resize freely again instead of staying
        // at the last fixed pixel height.
        heightAnimator.addListener(new LayoutParamsListener(holder.itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return heightAnimator;
    }

    public static class RecyclableListener extends AnimatorListenerAdapter {
        public final RecyclerView.ViewHolder holder;

        public RecyclableListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override public void onAnimationStart(Animator animator) {
            holder.setIsRecyclable(false);
        }

        @Override public void onAnimationCancel(Animator animator) {
            holder.setIsRecyclable(true);
        }

        @Override public void onAnimationEnd(Animator animator) {
            holder.setIsRecyclable(true);
        }
    }

    public static class LayoutParamsListener extends AnimatorListenerAdapter {
        public final View view;
        public final int width;
        public final int height;

        public LayoutParamsListener(View v, int w, int h) {

            view = v;
            width = w;
            height = h;
        }

        @Override public void onAnimationEnd(Animator animator) {
            final ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = width;
            params.height = height;

            view.setLayoutParams(params);
        }
    }


}
