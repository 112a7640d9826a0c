/*
 * Holds the panel's title and its two answer buttons, looked up once in the inflated layout.
 * inflate creates the view tree and passes it to bind. bind requires all three views and a
 * ConstraintLayout root, and throws naming the first id it cannot find.
 */
package com.dordeno.moblie.component.feedback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dordeno.moblie.component.feedback.R;

/** Binding of the chat's "is your problem solved?" panel (qv_fbk_detail_resolved_ask). */
public final class QvFbkDetailResolvedAskBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView tvAskTitle;

    @NonNull
    public final TextView btnResolved;

    @NonNull
    public final TextView btnUnresolved;

    public QvFbkDetailResolvedAskBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView tvAskTitle,
            @NonNull TextView btnResolved, @NonNull TextView btnUnresolved) {
        this.rootLayout = rootLayout;
        this.tvAskTitle = tvAskTitle;
        this.btnResolved = btnResolved;
        this.btnUnresolved = btnUnresolved;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static QvFbkDetailResolvedAskBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is handled by hand after inflating detached, so a true value with a null
        // parent ends in a NullPointerException.
        View root = inflater.inflate(R.layout.qv_fbk_detail_resolved_ask, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QvFbkDetailResolvedAskBinding bind(@NonNull View rootView) {
        String idName;
        // Each lookup first stores its id name. A null result breaks out of the labelled block
        // with that name kept for the error below.
        missingId: {
            idName = "tvAskTitle";
            TextView tvAskTitle = rootView.findViewById(R.id.tvAskTitle);
            if (tvAskTitle == null) {
                break missingId;
            }
            idName = "btnResolved";
            TextView btnResolved = rootView.findViewById(R.id.btnResolved);
            if (btnResolved == null) {
                break missingId;
            }
            idName = "btnUnresolved";
            TextView btnUnresolved = rootView.findViewById(R.id.btnUnresolved);
            if (btnUnresolved == null) {
                break missingId;
            }
            // Reached only when all three views were found; a root of another class fails this
            // cast.
            return new QvFbkDetailResolvedAskBinding((ConstraintLayout) rootView, tvAskTitle, btnResolved,
                    btnUnresolved);
        }
        // Thrown in place of returning a binding with missing views.
        throw new NullPointerException("Missing required view with ID: ".concat(idName));
    }
}
