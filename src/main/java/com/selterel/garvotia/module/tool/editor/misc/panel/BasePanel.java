/*
 * Subclasses supply the layout id and bind their views in initView. show and dismiss move one
 * cached root view in and out of whichever container is passed, and the showing flag tracks which.
 * release is left to subclasses and is never called from here.
 */
package com.selterel.garvotia.module.tool.editor.misc.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.jetbrains.annotations.NotNull;

/**
 * A panel of the template editor's bottom area: its layout is inflated on the first show (then
 * initView binds it) and the same view is put back into the container on later shows; dismiss
 * takes it out of the container.
 */
public abstract class BasePanel implements EditPanel {
    private View rootView;
    private Context context;
    private boolean showing;

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public abstract void release();

    public Context getContext() {
        return context;
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void show(@NotNull ViewGroup viewGroup) {
        // Inflation happens once; the context comes from the first container and is kept for
        // getContext, which returns null before the first show.
        if (rootView == null) {
            context = viewGroup.getContext();
            rootView = LayoutInflater.from(context).inflate(getLayoutId(), viewGroup, false);
            initView(rootView);
        }
        // A view can have only one parent, so it is detached from any other container first;
        // showing again in the same container adds nothing.
        if (rootView.getParent() != viewGroup) {
            if (rootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            viewGroup.addView(rootView);
        }
        rootView.setVisibility(View.VISIBLE);
        showing = true;
    }

    @Override
    public void dismiss() {
        if (rootView != null && rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        showing = false;
    }
}
