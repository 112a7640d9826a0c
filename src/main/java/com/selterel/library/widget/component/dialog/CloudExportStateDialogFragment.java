/*
 * Shows the result of a failed export or photo check as a dialog whose title, text, sample image
 * and buttons depend on a dialog type. Callers either choose a type and message through
 * setDialogMessage or pass a config bean through setDialogWithConfig. They register a listener
 * before show, and initView reads that state once when the view is created. Each action button
 * forwards one listener callback and dismisses the dialog, while the close icon only dismisses.
 * show removes any earlier attachment of this instance before adding it again.
 */
package com.selterel.library.widget.component.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.privatra.vivashow.library.commonutils.imageloader.GlideUtils;
import com.dordeno.vivashow.config.ExportErrorConfig;
import com.selterel.library.widget.R;

public class CloudExportStateDialogFragment extends DialogFragment implements View.OnClickListener {


    /**
     * Tokens matched by substring against a config's action string to decide which buttons appear.
     */
    public static final String ACTION_RETRY = "retry";//重试
    public static final String ACTION_RESELECT = "reselect";//选择图片
    public static final String ACTION_QUIT = "quit";//退出
    public static final String ACTION_STILL = "still";//仍然制作


    public static final int DIALOG_TYPE_PROCESS_ERROR = 0x0000;
    public static final int DIALOG_TYPE_NO_FACE_ERROR = 0x0001;
    //There are no hairs in the picture
    public static final int DIALOG_TYPE_NO_HAIR_ERROR = 0x0002;
    //Image Format Error
    public static final int DIALOG_TYPE_FORMAT_ERROR = 0x0003;
    //Forced production
    public static final int DIALOG_TYPE_FORCE_MAKE = 0x0004;
    //select picture fail no face try forced production
    public static final int DIALOG_TYPE_SELECT_PICTURE_NO_FACE = 0x0005;

    /**
     * initView lays out only these types. Any other value leaves every view as the layout defines
     * it, apart from the click listeners.
     */
    public static final int DIALOG_TYPE_LOCAL_EXPORT_ERROR = 0x110000;

    /**
     * Makes initView take the title, text, image and buttons from configInfo instead of the fixed
     * layouts.
     */
    public static final int DIALOG_TYPE_CONFIG = 0xBB2020;

    /**
     * Defaults to 0, which equals DIALOG_TYPE_PROCESS_ERROR, so a dialog shown without a setter
     * call gets the quit-only layout.
     */
    private int dialogType;

    private ImageView imageViewSample;
    private FrameLayout sampleContainer;
    private TextView failTip;
    private TextView stateTitle;
    private TextView stateDesc;
    /**
     * A null or empty value is replaced by a default resource string when the view is built.
     */
    private String message;
    private ExportErrorConfig.ConfigBean configInfo;

    private OnCloudOperatorListener cloudOperatorListener;

    private Button reselectPhotoBtn;
    private Button retryBtn;
    private Button stillMakeBtn;
    private Button quitBtn;

    private ImageView closeImg;


    private void initView(@NonNull View view) {
        stateTitle = view.findViewById(R.id.tv_export_fail_text);
        imageViewSample = view.findViewById(R.id.imageViewSample);
        stateDesc = view.findViewById(R.id.tv_export_fail_desc);
        closeImg = view.findViewById(R.id.iv_dialog_close);
        closeImg.setOnClickListener(this);
        sampleContainer = view.findViewById(R.id.fl_face_sample_container);
        reselectPhotoBtn = view.findViewById(R.id.btn_reselect_photo);
        reselectPhotoBtn.setOnClickListener(this);
        retryBtn = view.findViewById(R.id.btn_export_retry);
        retryBtn.setOnClickListener(this);
        quitBtn = view.findViewById(R.id.btn_quit);
        quitBtn.setOnClickListener(this);
        stillMakeBtn = view.findViewById(R.id.btn_still_make);
        stillMakeBtn.setOnClickListener(this);
        // The fallback fills the description for the message-based types. CONFIG and
        // SELECT_PICTURE_NO_FACE set their own text and ignore it.
        if (TextUtils.isEmpty(message)) {
            message = getResources().getString(R.string.str_export_fail_tip_desc);
        }
        if (dialogType == DIALOG_TYPE_CONFIG) {
            stateTitle.setText(configInfo.getTitle());
            stateDesc.setText(configInfo.getDes());
            if (TextUtils.isEmpty(configInfo.getImage())) {
                sampleContainer.setVisibility(View.GONE);
            } else {
                sampleContainer.setVisibility(View.VISIBLE);
                GlideUtils.loadSimple(imageViewSample, configInfo.getImage());
            }
            // An empty or null action string falls back to the reselect button alone.
            if (TextUtils.isEmpty(configInfo.getAction())) {
                //如果是默认值那么就只展示重新选择按钮
                reselectPhotoBtn.setVisibility(View.VISIBLE);
                retryBtn.setVisibility(View.GONE);
                quitBtn.setVisibility(View.GONE);
                stillMakeBtn.setVisibility(View.GONE);
            } else {
                // contains matches substrings, so one action string can turn on several buttons.
                // Example: "retry,quit" shows retry and quit and hides the other two. A string
                // with none of the tokens hides all four buttons.
                reselectPhotoBtn.setVisibility(configInfo.getAction().contains(ACTION_RESELECT) ? View.VISIBLE : View.GONE);
                retryBtn.setVisibility(configInfo.getAction().contains(ACTION_RETRY) ? View.VISIBLE : View.GONE);
                quitBtn.setVisibility(configInfo.getAction().contains(ACTION_QUIT) ? View.VISIBLE : View.GONE);
                stillMakeBtn.setVisibility(configInfo.getAction().contains(ACTION_STILL) ? View.VISIBLE : View.GONE);
            }
        } else if (dialogType == DIALOG_TYPE_LOCAL_EXPORT_ERROR) {
            reselectPhotoBtn.setVisibility(View.GONE);
            sampleContainer.setVisibility(View.GONE);
            retryBtn.setVisibility(View.GONE);
            quitBtn.setVisibility(View.VISIBLE);
            stillMakeBtn.setVisibility(View.GONE);
            stateDesc.setText(message);
        } else if (dialogType == DIALOG_TYPE_PROCESS_ERROR) {
            reselectPhotoBtn.setVisibility(View.GONE);
            sampleContainer.setVisibility(View.GONE);
            retryBtn.setVisibility(View.GONE);
            quitBtn.setVisibility(View.VISIBLE);
            stillMakeBtn.setVisibility(View.GONE);
            stateDesc.setText(message);
        } else if (dialogType == DIALOG_TYPE_NO_FACE_ERROR) {
            reselectPhotoBtn.setVisibility(View.VISIBLE);
            sampleContainer.setVisibility(View.VISIBLE);
            retryBtn.setVisibility(View.GONE);
            quitBtn.setVisibility(View.GONE);
            stillMakeBtn.setVisibility(View.GONE);
            stateDesc.setText(message);
        } else if (dialogType == DIALOG_TYPE_NO_HAIR_ERROR) {
            reselectPhotoBtn.setVisibility(View.VISIBLE);
            sampleContainer.setVisibility(View.VISIBLE);
            retryBtn.setVisibility(View.GONE);
            quitBtn.setVisibility(View.GONE);
            stillMakeBtn.setVisibility(View.GONE);
            stateDesc.setText(message);
        } else if (dialogType == DIALOG_TYPE_FORMAT_ERROR) {
            reselectPhotoBtn.setVisibility(View.VISIBLE);
            sampleContainer.setVisibility(View.GONE);
            retryBtn.setVisibility(View.GONE);
            quitBtn.setVisibility(View.GONE);
            stillMakeBtn.setVisibility(View.GONE);
            stateDesc.setText(message);
        } else if (dialogType == DIALOG_TYPE_FORCE_MAKE) {
            reselectPhotoBtn.setVisibility(View.GONE);
            sampleContainer.setVisibility(View.GONE);
            retryBtn.setVisibility(View.VISIBLE);
            quitBtn.setVisibility(View.GONE);
            stillMakeBtn.setVisibility(View.GONE);
            stateDesc.setText(message);
        } else if (dialogType == DIALOG_TYPE_SELECT_PICTURE_NO_FACE) {
            reselectPhotoBtn.setVisibility(View.VISIBLE);
            sampleContainer.setVisibility(View.VISIBLE);
            retryBtn.setVisibility(View.GONE);
            quitBtn.setVisibility(View.GONE);
            stillMakeBtn.setVisibility(View.VISIBLE);
            stateTitle.setText(getContext().getResources().getString(R.string.str_no_face_detected));
            stateDesc.setText(getContext().getResources().getString(R.string.str_no_face_detected_tip));
        }
    }

    @Override
    public void onClick(View view) {
        // The close icon dismisses without calling the listener, so the caller gets no action
        // callback.
        if (view == closeImg) {
            dismiss();
        } else if (view == reselectPhotoBtn) {//重新选择图片
            if (cloudOperatorListener != null) {
                cloudOperatorListener.onReselect();
            }
            // dismissAllowingStateLoss lets the dialog close even after the host has saved its
            // state. The listener is called before the dismissal.
            dismissAllowingStateLoss();
        } else if (view == retryBtn) {//重试
            if (cloudOperatorListener != null) {
                cloudOperatorListener.onRetry();
            }
            dismissAllowingStateLoss();
        } else if (view == quitBtn) {//退出
            if (cloudOperatorListener != null) {
                cloudOperatorListener.onQuit();
            }
            dismissAllowingStateLoss();
        } else if (view == stillMakeBtn) {
            if (cloudOperatorListener != null) {
                cloudOperatorListener.onStillMake();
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
        return inflater.inflate(R.layout.library_widget_cloud_export_state_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    public void setCloudOperatorListener(OnCloudOperatorListener cloudOperatorListener) {
        this.cloudOperatorListener = cloudOperatorListener;
    }

    /**
     * The values are kept until the view is built, so call this before show. A later call replaces
     * both values, and a later setDialogWithConfig replaces the type.
     */
    public void setDialogMessage(int dialogType, String message) {
        this.dialogType = dialogType;
        this.message = message;
    }

    public void setDialogWithConfig(ExportErrorConfig.ConfigBean configInfo) {
        // Rejects null at once, so a dialog configured through this method always has config data
        // for initView.
        if (configInfo == null) {
            throw new RuntimeException("ExportErrorConfig.ConfigBean can not be null!");
        }
        this.dialogType = DIALOG_TYPE_CONFIG;
        this.configInfo = configInfo;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removing this instance first keeps a repeated show from adding the same fragment
            // twice. If committing throws, the error is printed and the dialog is not shown.
            FragmentTransaction removeTransaction = manager.beginTransaction().remove(this);
            removeTransaction.commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnCloudOperatorListener {
        void onReselect();

        void onStillMake();

        void onRetry();

        void onQuit();
    }


}
