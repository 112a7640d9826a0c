/*
 * Keeps typed references to the views of one inflated qv_fbk_dialog_service_msg layout: the
 * ConstraintLayout root, four TextViews and two divider Views. The inflate overloads produce the
 * tree and pass it to bind; bind resolves the six child IDs in the order tvDesc, tvNegative,
 * tvPositive, tvTitle, viewDivider1, viewDivider2 and builds the instance only when none is
 * missing.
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

public final class QvFbkDialogServiceMsgBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView negativeText;

  @NonNull
  public final TextView positiveText;

  /**
   * Bound from R.id.tvTitle, the fourth ID that bind checks.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  /**
   * Parameter order matches the order bind resolves the views in; the constructor does no null
   * checks of its own.
   */
  public QvFbkDialogServiceMsgBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView descText, @NonNull TextView negativeText, @NonNull TextView positiveText,
      @NonNull TextView titleText, @NonNull View divider1, @NonNull View divider2) {
    this.rootView = rootView;
    this.descText = descText;
    this.negativeText = negativeText;
    this.positiveText = positiveText;
    this.titleText = titleText;
    this.divider1 = divider1;
    this.divider2 = divider2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QvFbkDialogServiceMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QvFbkDialogServiceMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed to the inflater even when attachToParent is true, so the parent is only used
    // for layout parameters and the addView below does the attaching; parent must be non-null in
    // that case.
    View root = inflater.inflate(R.layout.qv_fbk_dialog_service_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QvFbkDialogServiceMsgBinding bind(@NonNull View rootView) {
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

      missingId = "tvTitle";
      TextView titleText = rootView.findViewById(R.id.tvTitle);
      if (titleText == null) {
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

      return new QvFbkDialogServiceMsgBinding((ConstraintLayout) rootView, descText, negativeText,
          positiveText, titleText, divider1, divider2);
    }
    // Example: if tvTitle is missing, tvDesc, tvNegative and tvPositive were already found, the
    // message ends with "tvTitle", and both dividers are left unchecked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
