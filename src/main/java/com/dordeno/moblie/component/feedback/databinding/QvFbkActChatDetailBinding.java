/*
 * Wraps the chat-detail screen layout so callers reach its views through typed final fields
 * instead of repeated lookups. Either inflate overload builds the view tree and hands it to bind.
 * bind looks up each required id in turn, wraps the four included sub-layouts in their own binding
 * objects, and then constructs the holder. The constructor only stores references and getRoot
 * returns the ConstraintLayout root, so nothing changes after construction.
 */
package com.dordeno.moblie.component.feedback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dordeno.moblie.component.feedback.R;
import com.dordeno.moblie.component.feedback.widget.FbkLoadingView;

/**
 * Holder for the screen's views; each field is assigned once in the constructor and never
 * reassigned, so an instance keeps pointing at the same views for as long as it is held.
 */
public final class QvFbkActChatDetailBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatImageView btnBack;

    @NonNull
    public final AppCompatImageView btnCall;

    @NonNull
    public final AppCompatImageView imgLogo;

    /**
     * Binding for the included layout found under id layoutAsk, built by that class's own bind so
     * its inner views are checked at the same time as this screen's.
     */
    @NonNull
    public final QvFbkDetailResolvedAskBinding resolvedAskBinding;

    @NonNull
    public final QvFbkLoadErrorViewBinding loadErrorBinding;

    @NonNull
    public final QvFbkDetailInputLayoutBinding inputLayoutBinding;

    /**
     * Holds the view found under id layoutTitle; the field name differs from the layout id, and it
     * is kept as a plain View with no nested binding.
     */
    @NonNull
    public final View titleView;

    @NonNull
    public final QvFbkViewUploadMenuBinding uploadMenuBinding;

    @NonNull
    public final FbkLoadingView loadingView;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Filled from the view with id tvUploadHint.
     */
    @NonNull
    public final AppCompatTextView uploadHintView;

    /**
     * Filled from the view with id viewShadow.
     */
    @NonNull
    public final View shadowView;

    public QvFbkActChatDetailBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull AppCompatImageView btnBack, @NonNull AppCompatImageView btnCall,
            @NonNull AppCompatImageView imgLogo,
            @NonNull QvFbkDetailResolvedAskBinding resolvedAskBinding,
            @NonNull QvFbkLoadErrorViewBinding loadErrorBinding,
            @NonNull QvFbkDetailInputLayoutBinding inputLayoutBinding, @NonNull View titleView,
            @NonNull QvFbkViewUploadMenuBinding uploadMenuBinding,
            @NonNull FbkLoadingView loadingView, @NonNull RecyclerView recyclerView,
            @NonNull AppCompatTextView uploadHintView, @NonNull View shadowView) {
        this.rootLayout = rootLayout;
        this.btnBack = btnBack;
        this.btnCall = btnCall;
        this.imgLogo = imgLogo;
        this.resolvedAskBinding = resolvedAskBinding;
        this.loadErrorBinding = loadErrorBinding;
        this.inputLayoutBinding = inputLayoutBinding;
        this.titleView = titleView;
        this.uploadMenuBinding = uploadMenuBinding;
        this.loadingView = loadingView;
        this.recyclerView = recyclerView;
        this.uploadHintView = uploadHintView;
        this.shadowView = shadowView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same root that bind cast from the view it was given, so it is the top of the
        // inflated layout rather than any parent it was attached to.
        return rootLayout;
    }

    @NonNull
    public static QvFbkActChatDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes in the XML have nothing to build
        // LayoutParams against, so they are ignored, and the view is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QvFbkActChatDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so that inflate returns the layout's own root rather than
        // the parent; the parent is still passed so the root gets LayoutParams suited to it.
        View root = inflater.inflate(R.layout.qv_fbk_act_chat_detail, parent, false);
        // Attaching is done by hand after inflation; calling with attachToParent true and a null
        // parent fails with a NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind re-checks every required id, so a layout missing one fails here rather than later
        // at first use.
        return bind(root);
    }

    @NonNull
    public static QvFbkActChatDetailBinding bind(@NonNull View rootView) {
        // Records the id being looked up; when a lookup returns null, the break leaves the block
        // with this name still set, so the exception reports the first missing id in lookup order.
        String idName;
        // Labeled block whose only normal exit is the return at its end; every break jumps
        // straight to the throw below it.
        missingId: {
            idName = "btnBack";
            AppCompatImageView btnBack = rootView.findViewById(R.id.btnBack);
            if (btnBack == null) {
                break missingId;
            }

            idName = "btnCall";
            AppCompatImageView btnCall = rootView.findViewById(R.id.btnCall);
            if (btnCall == null) {
                break missingId;
            }

            idName = "imgLogo";
            AppCompatImageView imgLogo = rootView.findViewById(R.id.imgLogo);
            if (imgLogo == null) {
                break missingId;
            }

            idName = "layoutAsk";
            View layoutAsk = rootView.findViewById(R.id.layoutAsk);
            if (layoutAsk == null) {
                break missingId;
            }
            // Delegating to the nested bind means a missing id inside the included layout raises
            // that class's exception, not this one's.
            QvFbkDetailResolvedAskBinding resolvedAskBinding = QvFbkDetailResolvedAskBinding.bind(layoutAsk);

            idName = "layoutError";
            View layoutError = rootView.findViewById(R.id.layoutError);
            if (layoutError == null) {
                break missingId;
            }
            QvFbkLoadErrorViewBinding loadErrorBinding = QvFbkLoadErrorViewBinding.bind(layoutError);

            idName = "layoutInput";
            View layoutInput = rootView.findViewById(R.id.layoutInput);
            if (layoutInput == null) {
                break missingId;
            }
            QvFbkDetailInputLayoutBinding inputLayoutBinding = QvFbkDetailInputLayoutBinding.bind(layoutInput);

            // layoutTitle is kept as a raw View and passed to the constructor as titleView.
            idName = "layoutTitle";
            View layoutTitle = rootView.findViewById(R.id.layoutTitle);
            if (layoutTitle == null) {
                break missingId;
            }

            idName = "layoutUploadMenu";
            View layoutUploadMenu = rootView.findViewById(R.id.layoutUploadMenu);
            if (layoutUploadMenu == null) {
                break missingId;
            }
            QvFbkViewUploadMenuBinding uploadMenuBinding = QvFbkViewUploadMenuBinding.bind(layoutUploadMenu);

            idName = "loadingView";
            // findViewById is generic, so a view of another class under this id throws
            // ClassCastException at this assignment rather than returning null.
            FbkLoadingView loadingView = rootView.findViewById(R.id.loadingView);
            if (loadingView == null) {
                break missingId;
            }

            idName = "recyclerView";
            RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
            if (recyclerView == null) {
                break missingId;
            }

            idName = "tvUploadHint";
            AppCompatTextView tvUploadHint = rootView.findViewById(R.id.tvUploadHint);
            if (tvUploadHint == null) {
                break missingId;
            }

            idName = "viewShadow";
            View viewShadow = rootView.findViewById(R.id.viewShadow);
            if (viewShadow == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
            // ClassCastException. Arguments follow constructor order, so layoutTitle becomes
            // titleView, tvUploadHint becomes uploadHintView and viewShadow becomes shadowView.
            return new QvFbkActChatDetailBinding((ConstraintLayout) rootView, btnBack, btnCall,
                    imgLogo, resolvedAskBinding, loadErrorBinding, inputLayoutBinding, layoutTitle,
                    uploadMenuBinding, loadingView, recyclerView, tvUploadHint, viewShadow);
        }
        // Reached only through a break; for example, if btnBack and btnCall exist but imgLogo does
        // not, the message ends with "imgLogo".
        throw new NullPointerException("Missing required view with ID: ".concat(idName));
    }
}
