/*
 * Binds a file entry in the detail content: a cover image, an uploading overlay image, a progress
 * bar, a retry button and a text view inside a ConstraintLayout root. inflate builds the tree
 * unattached, adds it to the parent only when asked, and passes it to bind. bind resolves the five
 * ids in a fixed order and throws NullPointerException naming the first missing one. Otherwise it
 * builds a holder with final fields, and because field names differ from the ids, the mapping
 * lives in the constructor call in bind.
 */
package com.dordeno.moblie.component.feedback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dordeno.moblie.component.feedback.R;

public final class QvFbkDetailContentFileItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Filled from id btnRetryFile.
     */
    @NonNull
    public final AppCompatImageView retryButton;

    /**
     * Filled from id ivCoverFile.
     */
    @NonNull
    public final AppCompatImageView coverImageView;

    /**
     * Filled from id ivProgressFile, typed as ProgressBar.
     */
    @NonNull
    public final ProgressBar progressBar;

    /**
     * Filled from id ivUploadingCoverFile.
     */
    @NonNull
    public final AppCompatImageView uploadingCoverView;

    /**
     * Filled from id tvContentFile.
     */
    @NonNull
    public final TextView contentTextView;

    public QvFbkDetailContentFileItemBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull AppCompatImageView retryButton, @NonNull AppCompatImageView coverImageView,
            @NonNull ProgressBar progressBar, @NonNull AppCompatImageView uploadingCoverView,
            @NonNull TextView contentTextView) {
        this.rootLayout = rootLayout;
        this.retryButton = retryButton;
        this.coverImageView = coverImageView;
        this.progressBar = progressBar;
        this.uploadingCoverView = uploadingCoverView;
        this.contentTextView = contentTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static QvFbkDetailContentFileItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QvFbkDetailContentFileItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so this returns the item root, which bind then casts.
        View root = inflater.inflate(R.layout.qv_fbk_detail_content_file_item, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QvFbkDetailContentFileItemBinding bind(@NonNull View rootView) {
        // Updated before each of the five lookups so the exception names the one that failed.
        String idName;
        missingId: {
            idName = "btnRetryFile";
            AppCompatImageView btnRetryFile = rootView.findViewById(R.id.btnRetryFile);
            if (btnRetryFile == null) {
                break missingId;
            }

            idName = "ivCoverFile";
            AppCompatImageView ivCoverFile = rootView.findViewById(R.id.ivCoverFile);
            if (ivCoverFile == null) {
                break missingId;
            }

            idName = "ivProgressFile";
            // findViewById is generic, so the result is assigned as ProgressBar with no explicit
            // cast; a view of another class under this id throws ClassCastException at this
            // assignment.
            ProgressBar ivProgressFile = rootView.findViewById(R.id.ivProgressFile);
            if (ivProgressFile == null) {
                break missingId;
            }

            idName = "ivUploadingCoverFile";
            AppCompatImageView ivUploadingCoverFile = rootView.findViewById(R.id.ivUploadingCoverFile);
            if (ivUploadingCoverFile == null) {
                break missingId;
            }

            idName = "tvContentFile";
            TextView tvContentFile = rootView.findViewById(R.id.tvContentFile);
            if (tvContentFile == null) {
                break missingId;
            }

            // Arguments go in constructor order: btnRetryFile to retryButton, ivCoverFile to
            // coverImageView, ivProgressFile to progressBar, ivUploadingCoverFile to
            // uploadingCoverView and tvContentFile to contentTextView. A non-ConstraintLayout root
            // fails the cast.
            return new QvFbkDetailContentFileItemBinding((ConstraintLayout) rootView, btnRetryFile,
                    ivCoverFile, ivProgressFile, ivUploadingCoverFile, tvContentFile);
        }
        // Reached only by a break; for example, when every view but tvContentFile is found, the
        // message ends with "tvContentFile".
        throw new NullPointerException("Missing required view with ID: ".concat(idName));
    }
}
