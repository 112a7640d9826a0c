/*
 * Shows a full-screen, borderless dialog with a text field and done and cancel icons for entering
 * subtitle text. show stores the listener and initial text before adding the dialog, and
 * onCreateView reads that text when it builds the view, so the text has to be supplied through
 * show. The done icon is dimmed and ignores taps while the trimmed input is empty. A valid tap
 * hides the keyboard, passes the trimmed text to the listener and dismisses the dialog, while
 * cancel dismisses and then calls onCancel.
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
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorTextInputView;
import com.selterel.garvotia.module.widget.R;

@LeafAnnotation(branch = @BranchAnnotation(name = "com.selterel.garvotia.module.tool.sticker.StickerRouterMap"), leafType = LeafType.SERVICE)
public class SubtitleInputDialogFragment extends DialogFragment implements IEditorTextInputView {
    private static final String TAG = SubtitleInputDialogFragment.class.getName();
    private String defaultString;
    private IEditorTextInputView.Listener listener;
    /**
     * View references, assigned in onCreateView and used by the listeners and sureResult.
     */
    private EditText mEtInput;
    private ImageView mIvDone;
    private ImageView mIvCancel;
    private View mContentView;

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
        // opens so the input remains visible above it.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        mContentView = inflater.inflate(R.layout.sticker_input_text, container, false);
        mEtInput = mContentView.findViewById(R.id.et_input);
        // The watcher reads mIvDone, which is assigned just below; this works because it fires
        // only on text changes, and the first programmatic setText comes after that assignment.
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check is on trimmed text, so whitespace-only input counts as empty and the
                // done icon drops to 40% opacity.
                if (TextUtils.isEmpty(mEtInput.getText().toString().trim())) {
                    mIvDone.setAlpha(0.4f);
                } else {
                    mIvDone.setAlpha(1.0f);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mIvDone = mContentView.findViewById(R.id.iv_done);
        mIvDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same emptiness test as the watcher, so a tap on the dimmed icon does nothing.
                if (!TextUtils.isEmpty(mEtInput.getText().toString().trim())) {
                    sureResult();
                }
            }
        });
        mIvCancel = mContentView.findViewById(R.id.iv_cancel);
        mIvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener hears of the cancel, and a null
                // listener just means a silent dismiss.
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        // Prefilling comes last so the watcher already has mIvDone and sets the done icon's
        // opacity for the initial text; the cursor is placed at the end.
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
        // MATCH_PARENT in both directions makes the dialog window fill the screen.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * The keyboard is hidden even without a listener, but the text is delivered and the dialog
     * dismissed only when a listener is set.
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
        return new SubtitleInputDialogFragment();
    }

    @Override
    public void show(FragmentManager manager, String text, IEditorTextInputView.Listener listener) {
        // Listener and text are stored before showing because onCreateView reads defaultString; on
        // an instance that is already added only these fields change, and the visible text is not
        // refreshed.
        this.listener = listener;
        defaultString = text;
        try {
            if (!isAdded()) {
                super.show(manager, SubtitleInputDialogFragment.class.getName());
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
