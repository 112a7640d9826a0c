/*
 * Common base for the reward dialogs: it defines the click-type codes that dismiss listeners
 * receive, and listener setters that do nothing unless a subclass overrides them.
 */
package com.dordeno.vivashow.dialog;

import androidx.fragment.app.DialogFragment;

public abstract class BaseRewardDialogFragment extends DialogFragment {
    public static final int CLICK_TYPE_CLOSE = 0;
    public static final int CLICK_TYPE_AD = 1;
    public static final int CLICK_TYPE_SUBS = 2;

    public void setRewardClickListener(RewardDialogFragment.RewardClickListener rewardClickListener) {
    }

    public void setRewardDismissListener(RewardDialogFragment.RewardDismissListener rewardDismissListener) {
    }
}
