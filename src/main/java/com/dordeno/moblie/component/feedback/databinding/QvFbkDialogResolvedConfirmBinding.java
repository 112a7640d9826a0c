/*
 * Binds one inflated qv_fbk_dialog_resolved_confirm layout to typed fields: the ConstraintLayout
 * root, the TextViews for tvDesc, tvNegative and tvPositive, and the viewDivider1 and viewDivider2
 * Views. Callers either inflate, which creates the tree and then calls bind, or call bind on a
 * tree they already have; bind checks the five IDs one after another and throws on the first that
 * is absent.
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

public final class QvFbkDialogResolvedConfirmBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView negativeText;

  @NonNull
  public final TextView positiveText;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  public QvFbkDialogResolvedConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView descText, @NonNull TextView negativeText, @NonNull TextView positiveText,
      @NonNull View divider1, @NonNull View divider2) {
    this.rootView = rootView;
    this.descText = descText;
    this.negativeText = negativeText;
    this.positiveText = positiveText;
    this.divider1 = divider1;
    this.divider2 = divider2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QvFbkDialogResolvedConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout parameters from, so the
    // root's own layout attributes are not applied and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QvFbkDialogResolvedConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qv_fbk_dialog_resolved_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QvFbkDialogResolvedConfirmBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is not found.
    String missingId;
    missingId: {
      missingId = "tvDesc";
      // findViewById searches rootView and its descendants and returns null when no view carries
      // the ID, which is what the null checks test.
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

      missingId = "viewDivider1";
      View divider1 = rootView.findViewById(R.id.viewDivider1);
      if (divider1 == null) {
        break missingId;
      }

      missingId = "viewDivider2";
      View divider2 = rootView.findViewById(R.id.viewDivider2);
      if (divider2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new QvFbkDialogResolvedConfirmBinding((ConstraintLayout) rootView, descText,
          negativeText, positiveText, divider1, divider2);
    }
    // Example: a tree lacking only viewDivider2 passes the first four lookups and ends here with
    // "Missing required view with ID: viewDivider2".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
