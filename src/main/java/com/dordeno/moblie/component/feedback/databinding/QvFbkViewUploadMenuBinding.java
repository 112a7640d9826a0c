/*
 * Binds one inflated qv_fbk_view_upload_menu layout to typed fields: the ConstraintLayout root and
 * three AppCompatTextViews looked up from btnDraft, btnImage and btnVideo. inflate creates the
 * tree and calls bind, which checks the IDs in that order and builds the instance only if all
 * three are present.
 */
package com.dordeno.moblie.component.feedback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dordeno.moblie.component.feedback.R;

public final class QvFbkViewUploadMenuBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView draftButton;

  @NonNull
  public final AppCompatTextView imageButton;

  @NonNull
  public final AppCompatTextView videoButton;

  /**
   * Stores the views as given; bind is what ensures they are non-null.
   */
  public QvFbkViewUploadMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView draftButton, @NonNull AppCompatTextView imageButton,
      @NonNull AppCompatTextView videoButton) {
    this.rootView = rootView;
    this.draftButton = draftButton;
    this.imageButton = imageButton;
    this.videoButton = videoButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QvFbkViewUploadMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QvFbkViewUploadMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only provides layout parameters for the root; the attach is done below,
    // and it needs a non-null parent.
    View root = inflater.inflate(R.layout.qv_fbk_view_upload_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QvFbkViewUploadMenuBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is not found.
    String missingId;
    missingId: {
      missingId = "btnDraft";
      AppCompatTextView draftButton = rootView.findViewById(R.id.btnDraft);
      if (draftButton == null) {
        break missingId;
      }

      missingId = "btnImage";
      AppCompatTextView imageButton = rootView.findViewById(R.id.btnImage);
      if (imageButton == null) {
        break missingId;
      }

      missingId = "btnVideo";
      AppCompatTextView videoButton = rootView.findViewById(R.id.btnVideo);
      if (videoButton == null) {
        break missingId;
      }

      return new QvFbkViewUploadMenuBinding((ConstraintLayout) rootView, draftButton, imageButton,
          videoButton);
    }
    // Example: a tree holding btnDraft but not btnImage ends here with "Missing required view with
    // ID: btnImage" before btnVideo is searched; a root that is not a ConstraintLayout would
    // instead fail the cast above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
