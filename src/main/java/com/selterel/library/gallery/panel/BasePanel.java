/*
 * Adds a subclass-supplied panel layout to a parent on the first show, then toggles it with show
 * and dismiss animations. The showing flag flips as soon as either animation starts. The view
 * turns GONE only when a dismiss animation ends with showing still false, so a show issued
 * mid-dismiss keeps the panel up. After inflation the optional title view gets dismiss and clear
 * handlers, then onViewCreated runs; the clear and view hooks do nothing by default.
 */
package com.selterel.library.gallery.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.LayoutRes;

import com.selterel.library.gallery.R;
import com.selterel.library.gallery.view.PanelTitleView;

public abstract class BasePanel implements Panel {
    /**
     * Null until the first show; its nullness is what tells show() whether inflation has happened
     * yet.
     */
    public View rootView;
    public Context context;
    public boolean showing = false;
    public PanelTitleView titleView;

    public DismissListener dismissListener;

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void show(ViewGroup root) {
        // Only the first call inflates; later calls ignore which root is passed and reuse the view
        // already added to the first parent.
        if (rootView == null) {
            context = root.getContext();
            rootView = LayoutInflater.from(context).inflate(getLayoutId(), root, false);
            root.addView(rootView);
            // This sets showing to true before the title handlers and onViewCreated run.
            showWithAnimation(rootView);
            titleView = rootView.findViewById(R.id.panel_title);
            if (titleView != null) {
                titleView.setOnDismissClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the title's dismiss button notifies dismissListener; a direct
                        // dismiss() call hides the panel without notifying it.
                        dismiss();
                        // 通知父布局消失
                        if (dismissListener != null) {
                            dismissListener.onDismiss();
                        }
                    }
                });

                titleView.setOnClearClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClearClicked();
                    }
                });
            }
            onViewCreated(rootView);
        }
        // The view becomes GONE only when the dismiss animation ends, so this branch re-shows a
        // panel that is fully hidden or still running its dismiss animation.
        if (rootView.getVisibility() != View.VISIBLE || !showing) {
            // A finished dismiss left the view GONE, so it must be made visible again before the
            // show animation can be seen.
            rootView.setVisibility(View.VISIBLE);
            showWithAnimation(rootView);
        }
    }

    @LayoutRes
    public abstract int getLayoutId();

    /**
     * Runs once, right after inflation and title wiring, so subclasses can look up their views and
     * use titleView here.
     */
    public void onViewCreated(View view) {

    }

    @Override
    public void dismiss() {
        // Before the first show there is no view to hide, so this is a no-op.
        if (rootView == null) {
            return;
        }
        hideWithAnimation(rootView);
    }

    public void onClearClicked() {

    }

    public final void hideWithAnimation(final View view) {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.panel_dismiss);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // show() during this animation sets showing back to true; without this check the
                // view would go GONE while it is meant to be shown.
                if (!showing) {
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
        // Cleared as soon as the animation starts, so isShowing() reports false for the whole
        // dismiss animation.
        showing = false;
    }

    public final void showWithAnimation(View view) {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.panel_show);
        view.startAnimation(animation);
        // Set as soon as the animation starts, not when it ends.
        showing = true;
    }

}
