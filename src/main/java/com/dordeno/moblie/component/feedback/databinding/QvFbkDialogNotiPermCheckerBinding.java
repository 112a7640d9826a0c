/*
 * Holds direct references to the views of one inflated qv_fbk_dialog_noti_perm_checker layout: its
 * ConstraintLayout root and three TextViews. inflate builds the view tree and hands it to bind,
 * which resolves tvDesc, tvNegative and tvPositive in that order and constructs the instance only
 * if all three are found.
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

public final class QvFbkDialogNotiPermCheckerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView negativeText;

  @NonNull
  public final TextView positiveText;

  /**
   * Stores the views without checks; only bind guarantees they are non-null and all taken from the
   * same root.
   */
  public QvFbkDialogNotiPermCheckerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView descText, @NonNull TextView negativeText, @NonNull TextView positiveText) {
    this.rootView = rootView;
    this.descText = descText;
    this.negativeText = negativeText;
    this.positiveText = positiveText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QvFbkDialogNotiPermCheckerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QvFbkDialogNotiPermCheckerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is given to the inflater as false so parent only shapes the root's layout
    // parameters; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.qv_fbk_dialog_noti_perm_checker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QvFbkDialogNotiPermCheckerBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is not found.
    String missingId;
    missingId: {
      missingId = "tvDesc";
      TextView descText = rootView.findViewById(R.id.tvDesc);
      if (descText == null) {
        break missingId;
      }

      missingId = "tvNegative";
      TextView negativeText = rootView.findViewById(R.id.tvNegative);
      if (negativeText == null) {
        break missingId;
      }

      missingId = "tvPositive";
      TextView positiveText = rootView.findViewById(R.id.tvPositive);
      if (positiveText == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new QvFbkDialogNotiPermCheckerBinding((ConstraintLayout) rootView, descText,
          negativeText, positiveText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
