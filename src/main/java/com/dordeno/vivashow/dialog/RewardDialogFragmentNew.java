/*
 * Shows the alternative reward prompt, which offers both watching an ad and buying a subscription,
 * with the yearly price taken from the pay service. It has no factory of its own:
 * RewardDialogFragment.newInstance creates it and fills its arguments, which onCreate reads back.
 * onViewCreated looks up the pay service, fills the texts and wires three buttons, each of which
 * reports a click type to the dismiss listener and then dismisses the dialog.
 */
package com.dordeno.vivashow.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dordeno.vivashow.base.R;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.selterel.garvotia.module.service.pay.IModulePayService;

import java.lang.reflect.Field;

public class RewardDialogFragmentNew extends BaseRewardDialogFragment {

    private RewardDialogFragment.RewardClickListener mRewardClickListener;
    private RewardDialogFragment.RewardDismissListener mRewardDismissListener;

    /**
     * These must match the key strings RewardDialogFragment.newInstance writes, or mMsg and from
     * stay null.
     */
    private static final String ARG_REWARD_MSG = "ARG_REWARD_MSG";
    private static final String ARG_REWARD_FROM = "ARG_REWARD_FROM";

    private String mMsg;
    private String from;

    /**
     * Set in onViewCreated and null if ModuleServiceMgr returns no service. In that case the price
     * text stays as laid out, and the unlock button only reports and dismisses.
     */
    public IModulePayService service;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMsg = getArguments().getString(ARG_REWARD_MSG);
            from = getArguments().getString(ARG_REWARD_FROM);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reward_dialog_new, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Full width and a transparent window background, applied in onStart once the dialog
        // window exists.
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

        service = ModuleServiceMgr.getService(IModulePayService.class);

        TextView textMsg = view.findViewById(R.id.text_msg);
        TextView textDes = view.findViewById(R.id.text_des);
        TextView textPrice = view.findViewById(R.id.textPrice);

        // Only logo, template and download change the title. Any other tag, template_ad included,
        // keeps the layout's default.
        if ("logo".equals(from)) {
            textMsg.setText(R.string.str_remove_watermark_by);
        } else if ("template".equals(from)) {
            textMsg.setText(R.string.str_unlock_pro_templates_by);
        } else if ("download".equals(from)) {
            textMsg.setText(R.string.str_unlock_download_by);
        }

        textDes.setText(mMsg);
        if (service != null) {
            textPrice.setText(service.getYearPriceDes());
        }

        view.findViewById(R.id.btn_watch_video).setOnClickListener(v -> {
            if (mRewardClickListener != null){
                mRewardClickListener.onClick(v);
            }
            if (mRewardDismissListener != null){
                mRewardDismissListener.onDismiss(CLICK_TYPE_AD);
            }
            dismissAllowingStateLoss();
        });

        // The pay screen is started with the source tag before the dialog goes, and the dismiss
        // listener gets CLICK_TYPE_SUBS.
        view.findViewById(R.id.btn_unlock).setOnClickListener(v -> {
            if (service != null) {
                service.startPayActivity(getActivity(),from);
            }
            if (mRewardDismissListener != null){
                mRewardDismissListener.onDismiss(CLICK_TYPE_SUBS);
            }
            dismissAllowingStateLoss();
        });

        view.findViewById(R.id.image_close).setOnClickListener(v -> {
            if (mRewardDismissListener != null){
                mRewardDismissListener.onDismiss(CLICK_TYPE_CLOSE);
            }
            dismissAllowingStateLoss();
        });

        // Not cancelable: Back and outside touches are ignored, so the dialog closes only through
        // its buttons.
        setCancelable(false);
    }

    @Override
    public void setRewardClickListener(RewardDialogFragment.RewardClickListener rewardClickListener) {
        this.mRewardClickListener = rewardClickListener;
    }

    @Override
    public void setRewardDismissListener(RewardDialogFragment.RewardDismissListener rewardDismissListener) {
        this.mRewardDismissListener = rewardDismissListener;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Same reflective show as RewardDialogFragment: the fields are set as DialogFragment.show
        // would set them, then the add is committed allowing state loss. If a field lookup fails,
        // the error is printed and nothing is added.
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
