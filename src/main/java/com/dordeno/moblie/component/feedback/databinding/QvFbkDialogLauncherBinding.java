/*
 * Holds direct references to the views of one inflated qv_fbk_dialog_launcher layout: the
 * ConstraintLayout root, three TextViews and two divider Views. Both inflate overloads funnel into
 * bind, which looks each child up by resource ID in a fixed order and builds the instance only if
 * all five exist, otherwise throwing with the first missing ID.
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

public final class QvFbkDialogLauncherBinding implements ViewBinding {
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

  public QvFbkDialogLauncherBinding(@NonNull ConstraintLayout rootView, @NonNull TextView descText,
      @NonNull TextView negativeText, @NonNull TextView positiveText, @NonNull View divider1,
      @NonNull View divider2) {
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
  public static QvFbkDialogLauncherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QvFbkDialogLauncherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets it supply layout parameters for the root while attaching is left to the
    // check below; with attachToParent true, parent must not be null, since addView is then called
    // on it.
    View root = inflater.inflate(R.layout.qv_fbk_dialog_launcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QvFbkDialogLauncherBinding bind(@NonNull View rootView) {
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

      // The cast needs the layout's root to be a ConstraintLayout, else ClassCastException is
      // thrown here.
      return new QvFbkDialogLauncherBinding((ConstraintLayout) rootView, descText, negativeText,
          positiveText, divider1, divider2);
    }
    // Example: with tvDesc present and tvNegative absent, this throws "Missing required view with
    // ID: tvNegative" and tvPositive and both dividers are never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
