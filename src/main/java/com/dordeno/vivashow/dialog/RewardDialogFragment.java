/*
 * Shows a full-width reward prompt whose picture and title are picked by a source tag, with the
 * caller's text below. newInstance packs the text and tag into arguments and returns either this
 * dialog or RewardDialogFragmentNew. onCreate reads the arguments back, and onViewCreated fills
 * the layout and wires the buttons. Each button reports a click type to the dismiss listener
 * before the dialog dismisses itself. Listeners are held only in fields, so they are null after
 * the fragment is recreated.
 */
package com.dordeno.vivashow.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dordeno.vivashow.base.R;

import java.lang.reflect.Field;

public class RewardDialogFragment extends BaseRewardDialogFragment {

    private RewardClickListener mRewardClickListener;
    private RewardDismissListener mRewardDismissListener;

    public interface RewardClickListener {
        void onClick(View v);
    }

    public interface RewardDismissListener {
        void onDismiss(int clickType);
    }

    /**
     * Argument keys. RewardDialogFragmentNew reads the same key strings, so both classes must keep
     * them equal for newInstance to feed either one.
     */
    private static final String ARG_REWARD_MSG = "ARG_REWARD_MSG";
    private static final String ARG_REWARD_FROM = "ARG_REWARD_FROM";

    private String mMsg;
    private String from;

    /**
     * showVarity true picks RewardDialogFragmentNew and false picks this class. Either way, msg
     * and fromStr go into arguments so they survive recreation, and a null value is read back as
     * null.
     */
    public static BaseRewardDialogFragment newInstance(String msg, String fromStr, boolean showVarity) {
        Bundle args = new Bundle();
        args.putString(ARG_REWARD_MSG, msg);
        args.putString(ARG_REWARD_FROM, fromStr);
        BaseRewardDialogFragment fragment;
        if (showVarity){
            fragment = new RewardDialogFragmentNew();
        }else {
            fragment = new RewardDialogFragment();
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mMsg and from stay null, so no source branch matches and the
        // description gets null text.
        if (getArguments() != null) {
            mMsg = getArguments().getString(ARG_REWARD_MSG);
            from = getArguments().getString(ARG_REWARD_FROM);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reward_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs once the dialog window exists: the width is widened to the full screen and the
        // window background made transparent (color 0), so only the layout's own shape shows.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView textMsg = view.findViewById(R.id.text_msg);
        TextView textDes = view.findViewById(R.id.text_des);
        ImageView imgLogo = view.findViewById(R.id.img_logo);
        TextView watch_video = view.findViewById(R.id.btn_watch_video);

        // Tags other than these four keep the layout's default picture and title. Only template_ad
        // also renames the watch button.
        if ("logo".equals(from)) {
            imgLogo.setImageResource(R.drawable.mast_dialog_no_watermark);
            textMsg.setText(R.string.str_remove_watermark);
        } else if ("template".equals(from)) {
            imgLogo.setImageResource(R.drawable.mast_dialog_unlock_pro);
            textMsg.setText(R.string.str_unlock_pro_templates);
        } else if ("download".equals(from)) {
            imgLogo.setImageResource(R.drawable.mast_dialog_no_ads);
            textMsg.setText(R.string.str_unlock_download);
        }else if("template_ad".equals(from)){
            imgLogo.setImageResource(R.drawable.mast_pic_popups_lock);
            textMsg.setText(R.string.str_unlock_ad_template);
            watch_video.setText(R.string.str_unlock);
        }

        textDes.setText(mMsg);

        // The click listener runs before the dismiss listener gets CLICK_TYPE_AD, and both run
        // before dismissAllowingStateLoss, which does not throw if the host has already saved its
        // state.
        watch_video.setOnClickListener(v -> {
            if (mRewardClickListener != null){
                mRewardClickListener.onClick(v);
            }
            if (mRewardDismissListener != null){
                mRewardDismissListener.onDismiss(CLICK_TYPE_AD);
            }
            dismissAllowingStateLoss();
        });

        // The dismiss button and the close icon behave the same, both reporting CLICK_TYPE_CLOSE.
        view.findViewById(R.id.btn_dismiss).setOnClickListener(v -> {
            if (mRewardDismissListener != null){
                mRewardDismissListener.onDismiss(CLICK_TYPE_CLOSE);
            }
            dismissAllowingStateLoss();
        });

        view.findViewById(R.id.image_close).setOnClickListener(v -> {
            if (mRewardDismissListener != null){
                mRewardDismissListener.onDismiss(CLICK_TYPE_CLOSE);
            }
            dismissAllowingStateLoss();
        });

        // Not cancelable, so Back and outside touches do nothing and only the buttons close the
        // dialog.
        setCancelable(false);
    }

    @Override
    public void setRewardClickListener(RewardClickListener rewardClickListener) {
        this.mRewardClickListener = rewardClickListener;
    }

    @Override
    public void setRewardDismissListener(RewardDismissListener rewardDismissListener) {
        this.mRewardDismissListener = rewardDismissListener;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Does what DialogFragment.show does, marking the fragment not dismissed and shown by
        // itself through its private fields, but commits with commitAllowingStateLoss so showing
        // after state save does not throw. If either field is not found, the error is printed and
        // the dialog is not added.
        try {
            Field mDismissed = DialogFragment.class.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(this, false);
            Field mShownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(this, true);
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
