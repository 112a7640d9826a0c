/*
 * Shows a full-screen, borderless dialog with a text field and text-labelled done and cancel
 * controls for entering subtitle text. show records the listener and initial text, and
 * onCreateView later prefills the field from that text. The done label is dimmed and ignores taps
 * while the trimmed input is empty. A valid tap hides the keyboard, delivers the trimmed text and
 * dismisses the dialog, while cancel dismisses and then calls onCancel.
 */
package com.selterel.garvotia.module.widget.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.lorlavia.mobile.tools.service.tool.editor.IEditorTextInputView;
import com.selterel.garvotia.module.widget.R;

public class TemplateSubtitleInputFragment extends DialogFragment implements IEditorTextInputView {
    /**
     * Initial text taken from show and read once when the view is created.
     */
    private String defaultString;
    private EditText mEtInput;
    private TextView inputDone;
    private TextView inputCancel;
    private IEditorTextInputView.Listener listener;



    @Override
    public void onRelease() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window setup runs before inflating; ADJUST_RESIZE shrinks the window when the keyboard
        // opens so the field stays visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        View mContentView = inflater.inflate(R.layout.module_tool_widget_subtitle_input, container, false);
        mEtInput = mContentView.findViewById(R.id.et_input);
        // The watcher uses inputDone, assigned below; it fires only on text changes, and the first
        // programmatic setText runs after that assignment.
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input counts as empty and dims the done label to 40% opacity.
                if (TextUtils.isEmpty(mEtInput.getText().toString().trim())) {
                    inputDone.setAlpha(0.4f);
                } else {
                    inputDone.setAlpha(1.0f);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        inputDone = mContentView.findViewById(R.id.tv_input_done);
        inputDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same trimmed emptiness test as the watcher, so the dimmed label ignores taps.
                if (!TextUtils.isEmpty(mEtInput.getText().toString().trim())) {
                    sureResult();
                }
            }
        });
        inputCancel = mContentView.findViewById(R.id.tv_input_cancel);
        inputCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first and then reports the cancel; with a null listener the dialog
                // simply closes.
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        // Prefilling comes last so the watcher already holds inputDone and sets its opacity for
        // the initial text; the cursor ends up after the text.
        if (!TextUtils.isEmpty(defaultString)) {
            mEtInput.setText(defaultString);
            mEtInput.setSelection(defaultString.length());
        }
        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The title feature is requested in onCreateView: the dialog holds the content by now
        // (androidx fragment 1.3 sets it when the view is created), so requestFeature would throw.
        super.onActivityCreated(savedInstanceState);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // MATCH_PARENT width and height make the dialog window cover the whole screen.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * The keyboard is always hidden here, but delivery of the text and the dismiss both require a
     * listener.
     */
    private void sureResult() {
        InputMethodManager imm = (InputMethodManager)
                getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtInput.getWindowToken(), 0);
        if (listener != null) {
            listener.onDone(mEtInput.getText().toString().trim());
            dismiss();
        }
    }

    @Override
    public IEditorTextInputView newInstance() {
        return new TemplateSubtitleInputFragment();
    }

    @Override
    public void show(FragmentManager manager, String text, Listener listener) {
        // Both fields are set before showing because onCreateView reads defaultString; if the
        // dialog is already added, only the fields update and the field's text stays as it was.
        this.listener = listener;
        defaultString = text;
        try {
            if (!isAdded()) {
                super.show(manager, TemplateSubtitleInputFragment.class.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
    }
}
