/*
 * Builds and shows a simple in-window alert with an optional title, a plain or linked message, and
 * one or two buttons. Builder collects settings. build writes the plain ones into the fragment
 * arguments and hands the spannable text, the two callbacks and cancelability straight to the new
 * instance. onAttach reads the arguments back with defaults, and onCreateView_ inflates the chosen
 * layout, fills it and wires it. Argument values survive recreation; the spannable text and
 * callbacks live only in fields and are null afterwards.
 */
package com.dordeno.vivashow.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.dordeno.vivashow.base.R;

/**
 * 显示简单的提示信息
 */

public class VidAlertDialog extends VidBaseDialog {

    /**
     * Root of the dialog box, returned by getDialogView so the base class can animate it; the
     * layout must therefore contain ll_dialog.
     */
    private LinearLayout mDialogLinearLayout;
    private TextView mTitle2TextView;
    private TextView mContent1TextView;

    private TextView mContent2TextView;
    private TextView mLeftTextView;
    private TextView mRightTextView;
    private String title;
    private String message;
    private SpannableString spannableString;
    private String leftButtonText;
    private String rightButtonText;
    private DialogController.DialogShowCallback leftButtonListener;
    private DialogController.DialogShowCallback rightButtonListener;
    private boolean hasLeftButton;
    private boolean hasTitle;
    /**
     * Starts true but is overwritten in onAttach from the arguments. A Builder-built dialog
     * without setCancelable is therefore not cancelable, since the builder's flag defaults to
     * false.
     */
    public boolean isCancelable = true;
    private Integer leftButtonColor;
    private Integer rightButtonColor;

    @LayoutRes
    private int layoutResId;


    @Override
    public View getDialogView() {
        return mDialogLinearLayout;
    }

    public SpannableString getSpannableString() {
        return spannableString;
    }


    /**
     * The fluent setters only store values, and nothing is checked until build. Colors stay null
     * unless a WithColor setter is used, and the layout defaults to vid_dialog_simple.
     */
    public static class Builder {
        public boolean hasTitle;
        public String title;
        public String message;
        public SpannableString spannableString;
        public String leftButtonText;
        public String rightButtonText;
        public boolean hasLeftButton;
        public DialogController.DialogShowCallback leftButtonListener;
        public DialogController.DialogShowCallback rightButtonListener;
        public boolean cancelable;
        public Integer leftButtonColor = null;
        public Integer rightButtonColor = null;
        public int layoutResId = R.layout.vid_dialog_simple;

        public Builder setHasTitle(boolean hasTitle) {
            this.hasTitle = hasTitle;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setLayoutResId(@LayoutRes int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setHasLeftButton(boolean hasLeftButton) {
            this.hasLeftButton = hasLeftButton;

            return this;
        }


        /**
         * color is a packed ARGB value passed to setTextColor, not a resource id.
         */
        public Builder setLeftButtonWithColor(String leftButtonText, int color, DialogController.DialogShowCallback leftButtonListener) {
            this.leftButtonText = leftButtonText;
            this.leftButtonListener = leftButtonListener;
            this.leftButtonColor = color;
            return this;
        }

        public Builder setLeftButton(String leftButtonText, DialogController.DialogShowCallback leftButtonListener) {
            this.leftButtonText = leftButtonText;
            this.leftButtonListener = leftButtonListener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setSpannableString(SpannableString spannableString) {
            this.spannableString = spannableString;
            return this;
        }

        public Builder setRightButtonWithColor(String rightButtonText, int realColor, DialogController.DialogShowCallback rightButtonListener) {
            this.rightButtonText = rightButtonText;
            this.rightButtonListener = rightButtonListener;
            this.rightButtonColor = realColor;
            return this;
        }

        public Builder setRightButton(String rightButtonText, DialogController.DialogShowCallback rightButtonListener) {
            this.rightButtonText = rightButtonText;
            this.rightButtonListener = rightButtonListener;
            return this;
        }

        /**
         * Keys written here must match those onAttach reads, including the right color stored
         * under rightTextColor. Color keys are written only when set, so onAttach's -1 default
         * marks them unset. Null strings are stored as null and turn into onAttach's defaults.
         */
        public DialogController build() {
            VidAlertDialog dialog = new VidAlertDialog();
            Bundle bundle = new Bundle();
            bundle.putBoolean("hasTitle", hasTitle);
            bundle.putString("title", title);
            bundle.putString("message", message);
            bundle.putBoolean("hasLeftButton", hasLeftButton);
            bundle.putString("leftButtonText", leftButtonText);
            bundle.putString("rightButtonText", rightButtonText);
            bundle.putInt("layoutResId", layoutResId);
            bundle.putBoolean("cancelable", cancelable);
            if (leftButtonColor != null) {
                bundle.putInt("leftButtonColor", leftButtonColor);
            }
            if (rightButtonColor != null) {
                bundle.putInt("rightTextColor", rightButtonColor);
            }
            dialog.setArguments(bundle);
            dialog.setSpannableString(spannableString);
            dialog.setLeftButtonListener(leftButtonListener);
            dialog.setRightButtonListener(rightButtonListener);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }

    @Override
    public boolean isCancelable() {
        return isCancelable;
    }

    /**
     * Falls back to the simple layout while layoutResId is still 0, as it is when the fragment had
     * no arguments.
     */
    private int getLayoutResId() {
        return layoutResId == 0 ? R.layout.vid_dialog_simple : layoutResId;
    }

    /**
     * Reports shown whenever no dismissal is under way, without the base class's isAdded check, so
     * an instance not yet shown also returns true.
     */
    @Override
    public boolean isShow() {
        return !isDismissing;
    }

    private void setLeftButtonListener(DialogController.DialogShowCallback leftButtonListener) {
        this.leftButtonListener = leftButtonListener;
    }

    private void setRightButtonListener(DialogController.DialogShowCallback rightButtonListener) {
        this.rightButtonListener = rightButtonListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getString with a default also returns the default for a stored null. So a Builder
            // without setRightButton yields an OK button, and missing title, message or left text
            // become empty strings.
            title = bundle.getString("title", "");
            message = bundle.getString("message", "");
            hasTitle = bundle.getBoolean("hasTitle", true);
            hasLeftButton = bundle.getBoolean("hasLeftButton", false);
            leftButtonText = bundle.getString("leftButtonText", "");
            rightButtonText = bundle.getString("rightButtonText", "OK");
            // -1 means no color was set. A color whose int is -1 (opaque white, 0xFFFFFFFF) reads
            // the same and leaves the layout's color in place.
            leftButtonColor = bundle.getInt("leftButtonColor", -1);
            rightButtonColor = bundle.getInt("rightTextColor", -1);
            layoutResId = bundle.getInt("layoutResId", R.layout.vid_dialog_simple);
            isCancelable = bundle.getBoolean("cancelable", isCancelable);
        }
    }

    @Override
    public View onCreateView_(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The base class returns this view from onCreateView, and show
        // places it under android.R.id.content.
        View view = inflater.inflate(getLayoutResId(), null);
        mDialogLinearLayout = view.findViewById(R.id.ll_dialog);
        mContent1TextView = view.findViewById(R.id.tv_1_content_dialog);
        mTitle2TextView = view.findViewById(R.id.tv_2_title_dialog);
        mContent2TextView = view.findViewById(R.id.tv_2_content_dialog);

        mLeftTextView = view.findViewById(R.id.tv_left_dialog);
        mRightTextView = view.findViewById(R.id.tv_right_dialog);

        // With a title the two-line pair shows; without one, the single content view does. Both
        // content views get the same text below, so only visibility decides which one appears.
        if (hasTitle) {
            mContent1TextView.setVisibility(View.GONE);
            mTitle2TextView.setVisibility(View.VISIBLE);
            mContent2TextView.setVisibility(View.VISIBLE);
        } else {
            mContent1TextView.setVisibility(View.VISIBLE);
            mTitle2TextView.setVisibility(View.GONE);
            mContent2TextView.setVisibility(View.GONE);
        }

        mTitle2TextView.setText(title);
        // A spannable message replaces the plain one. The link movement method lets clickable
        // spans in it react to taps.
        if (spannableString == null) {
            mContent2TextView.setText(message);
            mContent1TextView.setText(message);

        } else {
            mContent2TextView.setText(spannableString);
            mContent1TextView.setText(spannableString);
            mContent1TextView.setMovementMethod(LinkMovementMethod.getInstance());
            mContent2TextView.setMovementMethod(LinkMovementMethod.getInstance());

        }

        // The right button is always visible; only the left one is optional.
        if (hasLeftButton) {
            mLeftTextView.setVisibility(View.VISIBLE);
        } else {
            mLeftTextView.setVisibility(View.GONE);
        }

        mLeftTextView.setText(leftButtonText);

        mRightTextView.setText(rightButtonText);

        // Button taps call the listener, which receives this dialog and must dismiss it
        // itself; a restored dialog whose listener is gone dismisses on tap.
        mLeftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftButtonListener != null) {
                    leftButtonListener.onDialog(VidAlertDialog.this);
                } else if (savedInstanceState != null) {
                    dismiss();
                }
            }
        });

        mRightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightButtonListener != null) {
                    rightButtonListener.onDialog(VidAlertDialog.this);
                } else if (savedInstanceState != null) {
                    dismiss();
                }
            }
        });
        if (leftButtonColor != -1) {
            mLeftTextView.setTextColor(leftButtonColor);
        }

        if (rightButtonColor != -1) {
            mRightTextView.setTextColor(rightButtonColor);
        }

        // When cancelable, tapping the layout's baseView dismisses the dialog; layouts without
        // that view get no such tap handler.
        if (isCancelable && view.findViewById(R.id.baseView) != null) {
            view.findViewById(R.id.baseView).setOnClickListener(v -> dismiss());
        }

        return view;
    }


    /**
     * Sets the flag that isCancelable returns and the base class checks on Back. onAttach reads it
     * again from the arguments, so calls made between build and attach are overwritten.
     */
    public void setCancelable(boolean cancelable) {
        isCancelable = cancelable;
    }

    /**
     * Must be set before the view is created, since later calls do not update text already shown.
     */
    public void setSpannableString(SpannableString spannableString) {
        this.spannableString = spannableString;
    }

}
