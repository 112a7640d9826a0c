/*
 * Gives typed access to the views of one inflated qv_fbk_view_draft_list layout: the
 * ConstraintLayout root and seven children, among them a RecyclerView, a FrameLayout and several
 * AppCompat views. The inflate overloads create the tree and pass it to bind, which looks up the
 * seven IDs in a fixed order and constructs the instance only when every lookup returns a view;
 * the first failed lookup ends bind with a NullPointerException naming that ID.
 */
package com.dordeno.moblie.component.feedback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dordeno.moblie.component.feedback.R;

public final class QvFbkViewDraftListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final AppCompatTextView sendButton;

  @NonNull
  public final FrameLayout sendLayout;

  /**
   * Only the reference is held; nothing in this class sets its adapter or layout manager.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView emptyHintText;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final View bgView;

  /**
   * Parameters follow the same order as the lookups in bind; the constructor stores them without
   * checking.
   */
  public QvFbkViewDraftListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeButton, @NonNull AppCompatTextView sendButton,
      @NonNull FrameLayout sendLayout, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatTextView emptyHintText, @NonNull AppCompatTextView titleText,
      @NonNull View bgView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.sendButton = sendButton;
    this.sendLayout = sendLayout;
    this.recyclerView = recyclerView;
    this.emptyHintText = emptyHintText;
    this.titleText = titleText;
    this.bgView = bgView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QvFbkViewDraftListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QvFbkViewDraftListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout parameters here; attaching happens in the next
    // step, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.qv_fbk_view_draft_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QvFbkViewDraftListBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is not found.
    String missingId;
    missingId: {
      missingId = "btnClose";
      AppCompatImageView closeButton = rootView.findViewById(R.id.btnClose);
      if (closeButton == null) {
        break missingId;
      }

      missingId = "btnSend";
      AppCompatTextView sendButton = rootView.findViewById(R.id.btnSend);
      if (sendButton == null) {
        break missingId;
      }

      missingId = "layoutSend";
      FrameLayout sendLayout = rootView.findViewById(R.id.layoutSend);
      if (sendLayout == null) {
        break missingId;
      }

      missingId = "recyclerView";
      RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      missingId = "tvEmptyHint";
      AppCompatTextView emptyHintText = rootView.findViewById(R.id.tvEmptyHint);
      if (emptyHintText == null) {
        break missingId;
      }

      missingId = "tvTitle";
      AppCompatTextView titleText = rootView.findViewById(R.id.tvTitle);
      if (titleText == null) {
        break missingId;
      }

      missingId = "viewBg";
      View bgView = rootView.findViewById(R.id.viewBg);
      if (bgView == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the layout's root is some other
      // ViewGroup or View.
      return new QvFbkViewDraftListBinding((ConstraintLayout) rootView, closeButton, sendButton,
          sendLayout, recyclerView, emptyHintText, titleText, bgView);
    }
    // Example: if layoutSend is absent, btnClose and btnSend have been found, the message is
    // "Missing required view with ID: layoutSend", and recyclerView, tvEmptyHint, tvTitle and
    // viewBg are never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
