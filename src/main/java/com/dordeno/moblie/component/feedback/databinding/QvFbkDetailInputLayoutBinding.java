/*
 * Holds direct references to the input bar's add button, text field and send button, found once in
 * the inflated layout, so screens need no repeated findViewById calls. inflate builds the view
 * tree and hands it to bind. bind checks every required view and fails at once, naming the id of
 * the first missing one.
 */
package com.dordeno.moblie.component.feedback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dordeno.moblie.component.feedback.R;

/** Binding of the chat's input bar (qv_fbk_detail_input_layout): attach, text, send. */
public final class QvFbkDetailInputLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatImageView btnAdd;

    @NonNull
    public final AppCompatEditText etInput;

    @NonNull
    public final AppCompatTextView btnSend;

    public QvFbkDetailInputLayoutBinding(@NonNull ConstraintLayout rootLayout, @NonNull AppCompatImageView btnAdd,
            @NonNull AppCompatEditText etInput, @NonNull AppCompatTextView btnSend) {
        this.rootLayout = rootLayout;
        this.btnAdd = btnAdd;
        this.etInput = etInput;
        this.btnSend = btnSend;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static QvFbkDetailInputLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated without attaching so that its root can be returned. It is added to
        // the parent right after when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.qv_fbk_detail_input_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QvFbkDetailInputLayoutBinding bind(@NonNull View rootView) {
        String idName;
        // idName records the view being looked up, so a break out of this block reports exactly
        // the first missing one, in the order btnAdd, etInput, btnSend.
        missingId: {
            idName = "btnAdd";
            AppCompatImageView btnAdd = rootView.findViewById(R.id.btnAdd);
            if (btnAdd == null) {
                break missingId;
            }
            idName = "etInput";
            AppCompatEditText etInput = rootView.findViewById(R.id.etInput);
            if (etInput == null) {
                break missingId;
            }
            idName = "btnSend";
            AppCompatTextView btnSend = rootView.findViewById(R.id.btnSend);
            if (btnSend == null) {
                break missingId;
            }
            // The root must itself be the layout's ConstraintLayout; any other view type fails the
            // cast.
            return new QvFbkDetailInputLayoutBinding((ConstraintLayout) rootView, btnAdd, etInput, btnSend);
        }
        // Reached only by a break, that is, when a required view is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(idName));
    }
}
