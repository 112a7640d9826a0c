/*
 * Holds typed references to the views of one inflated qv_fbk_view_draft_list_item layout: the
 * ConstraintLayout root, two AppCompatImageViews, an AppCompatTextView and a plain View. Either
 * inflate overload builds the tree and defers to bind, which resolves ivCover, ivSel, tvTitle and
 * viewTitleBg in that order and throws on the first one not found.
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
import androidx.viewbinding.ViewBinding;

import com.dordeno.moblie.component.feedback.R;

public final class QvFbkViewDraftListItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView coverImage;

  /**
   * Bound from the ivSel ID.
   */
  @NonNull
  public final AppCompatImageView selectedImage;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final View titleBgView;

  public QvFbkViewDraftListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView coverImage, @NonNull AppCompatImageView selectedImage,
      @NonNull AppCompatTextView titleText, @NonNull View titleBgView) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.selectedImage = selectedImage;
    this.titleText = titleText;
    this.titleBgView = titleBgView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QvFbkViewDraftListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout attributes get no container to be turned into layout
    // parameters, and the view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QvFbkViewDraftListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null or addView fails; the inflater itself
    // is always told not to attach.
    View root = inflater.inflate(R.layout.qv_fbk_view_draft_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QvFbkViewDraftListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is not found.
    String missingId;
    missingId: {
      missingId = "ivCover";
      AppCompatImageView coverImage = rootView.findViewById(R.id.ivCover);
      if (coverImage == null) {
        break missingId;
      }

      missingId = "ivSel";
      AppCompatImageView selectedImage = rootView.findViewById(R.id.ivSel);
      if (selectedImage == null) {
        break missingId;
      }

      missingId = "tvTitle";
      AppCompatTextView titleText = rootView.findViewById(R.id.tvTitle);
      if (titleText == null) {
        break missingId;
      }

      missingId = "viewTitleBg";
      View titleBgView = rootView.findViewById(R.id.viewTitleBg);
      if (titleBgView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails the cast with ClassCastException.
      return new QvFbkViewDraftListItemBinding((ConstraintLayout) rootView, coverImage,
          selectedImage, titleText, titleBgView);
    }
    // Example: a tree with ivCover and ivSel but no tvTitle reaches this line with missingId set
    // to "tvTitle"; viewTitleBg is not checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
