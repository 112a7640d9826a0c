/*
 * Shows a two-button dialog whose labels and listener callbacks depend on a type chosen before
 * display. The caller sets the type and the listener, then calls show. onCreateView clears the
 * window background and inflates the layout, and onViewCreated labels the buttons from the type. A
 * click on either button forwards the matching action to the listener and then dismisses the
 * dialog.
 */
package com.selterel.library.widget.component.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selterel.library.widget.R;

/**
 * Button roles by type:
 * button1: Reselect (RESELECT_AND_CAMERA), Camera (CAMERA_AND_CANCEL)
 * button2: Camera (RESELECT_AND_CAMERA), Cancel (CAMERA_AND_CANCEL)
 */
public class AiFaceFrontalDialog extends DialogFragment implements View.OnClickListener {
    /**
     * These values choose both the labels and the callbacks. Any other type keeps the layout's own
     * labels and sends no callback, but a click still dismisses the dialog.
     */
    public static final int RESELECT_AND_CAMERA = 0;
    public static final int CAMERA_AND_CANCEL = 1;


    private OnAiFaceActionListener mListener;
    private Button button1;
    private Button button2;

    /**
     * Read when the view is built, so setType must be called before show to change the labels.
     */
    private int type = RESELECT_AND_CAMERA;

    /**
     * Runs once per view creation from onViewCreated. Clicks compare the clicked view against the
     * two stored buttons.
     */
    private void initView(@NonNull View view) {
        button1 = view.findViewById(R.id.btn_1);
        button1.setOnClickListener(this);
        button2 = view.findViewById(R.id.btn_2);
        button2.setOnClickListener(this);
        if (type == RESELECT_AND_CAMERA){
            button1.setText("Reselect");
            button2.setText("Camera");
        }else if (type == CAMERA_AND_CANCEL){
            button1.setText("Camera");
            button2.setText("Cancel");
        }
    }

    @Override
    public void onClick(View view) {
        if (view == button1){
            if (mListener != null){
                if (type == RESELECT_AND_CAMERA){
                    mListener.onReselect();
                }else if (type == CAMERA_AND_CANCEL){
                    mListener.onCamera();
                }
            }
            // dismissAllowingStateLoss lets the dialog close even when the click arrives after the
            // host has saved its state.
            dismissAllowingStateLoss();
        }else if (view == button2){
            if (mListener != null){
                if (type == RESELECT_AND_CAMERA){
                    mListener.onCamera();
                }else if (type == CAMERA_AND_CANCEL){
                    mListener.onCancel();
                }
            }
            dismissAllowingStateLoss();
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.library_widget_aiface_frontal_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    public void setListener(OnAiFaceActionListener listener) {
        this.mListener = listener;
    }

    public void setType(int type){
        this.type = type;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removing this instance first keeps a repeated show from adding the same fragment
            // twice. If committing throws, for example after state has been saved, the error is
            // printed and the dialog is not shown.
            FragmentTransaction removeTransaction = manager.beginTransaction().remove(this);
            removeTransaction.commit();

            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnAiFaceActionListener {
        void onCamera();
        void onReselect();
        void onCancel();
    }




}
