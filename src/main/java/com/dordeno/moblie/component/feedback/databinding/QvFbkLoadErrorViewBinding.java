/*
 * Maps one inflated qv_fbk_load_error_view layout onto typed fields: the ConstraintLayout root, an
 * AppCompatTextView bound from btnRetry, an AppCompatImageView from ivError, and
 * AppCompatTextViews from tvErrorDesc and tvErrorTitle. inflate creates the tree and calls bind,
 * which checks the four IDs in that order and throws naming the first absent one.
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

public final class QvFbkLoadErrorViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Declared as AppCompatTextView although its ID is btnRetry, so the layout element under that ID
   * must be that class or a subclass.
   */
  @NonNull
  public final AppCompatTextView retryButton;

  @NonNull
  public final AppCompatImageView errorImage;

  @NonNull
  public final AppCompatTextView errorDescText;

  @NonNull
  public final AppCompatTextView errorTitleText;

  public QvFbkLoadErrorViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView retryButton, @NonNull AppCompatImageView errorImage,
      @NonNull AppCompatTextView errorDescText, @NonNull AppCompatTextView errorTitleText) {
    this.rootView = rootView;
    this.retryButton = retryButton;
    this.errorImage = errorImage;
    this.errorDescText = errorDescText;
    this.errorTitleText = errorTitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QvFbkLoadErrorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QvFbkLoadErrorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, shapes the root's layout parameters while attaching is deferred to the
    // addView call; attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.qv_fbk_load_error_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QvFbkLoadErrorViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is not found.
    String missingId;
    missingId: {
      missingId = "btnRetry";
      // The generic findViewById casts to the variable's type, so a view of another class under
      // this ID throws ClassCastException rather than reaching the null check.
      AppCompatTextView retryButton = rootView.findViewById(R.id.btnRetry);
      if (retryButton == null) {
        break missingId;
      }

      missingId = "ivError";
      AppCompatImageView errorImage = rootView.findViewById(R.id.ivError);
      if (errorImage == null) {
        break missingId;
      }

      missingId = "tvErrorDesc";
      AppCompatTextView errorDescText = rootView.findViewById(R.id.tvErrorDesc);
      if (errorDescText == null) {
        break missingId;
      }

      missingId = "tvErrorTitle";
      AppCompatTextView errorTitleText = rootView.findViewById(R.id.tvErrorTitle);
      if (errorTitleText == null) {
        break missingId;
      }

      // The root cast has the same kind of requirement: the root must be a ConstraintLayout.
      return new QvFbkLoadErrorViewBinding((ConstraintLayout) rootView, retryButton, errorImage,
          errorDescText, errorTitleText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
