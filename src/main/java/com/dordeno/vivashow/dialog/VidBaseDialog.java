/*
 * Provides a dialog that is a plain fragment placed over the activity's content view rather than a
 * separate window. show adds it to android.R.id.content. onCreateView takes the subclass's view,
 * catches Back, and records the box view that onActivityCreated and dismiss animate. dismiss sets
 * isDismissing and plays a 200 ms shrink and fade; when the fade ends it removes the fragment,
 * then runs the end action, then the dismiss listener. isDismissing is shared with
 * DialogStateUtils and subclasses to decide whether the dialog counts as shown.
 */
package com.dordeno.vivashow.dialog;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.selterel.mobile.log.AppLogger;

public abstract class VidBaseDialog extends Fragment implements DialogController {

    public static final String TAG = "VidBaseDialog";
    private View mContentView;
    private View mDialogView;
    public boolean isDismissing;
    private DismissListener onDissmissListener;

    public abstract View getDialogView();

    public abstract View onCreateView_(LayoutInflater inflater, @Nullable ViewGroup container, Bundle bundle);

    public boolean isCancelable() {
        return true;
    }

    @Override
    public boolean isShow() {
        return DialogStateUtils.isShowing(this);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Enter animation: the box grows from 80% to full size around its center with an overshoot
        // while the whole view fades in, both over 200 ms. getDialogView must have returned a view
        // from the created layout by now.
        ScaleAnimation animation = new ScaleAnimation(0.8F, 1.0F, 0.8F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setDuration(200L);
        animation.setInterpolator(new OvershootInterpolator());
        mDialogView.startAnimation(animation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        alphaAnimation.setDuration(200L);
        mContentView.startAnimation(alphaAnimation);
    }

    @Nullable
    @Override

    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle bundle) {
        mContentView = onCreateView_(inflater, container, bundle);
        // Focus in touch mode lets the content view receive key events, so the listener below sees
        // Back.
        mContentView.setFocusableInTouchMode(true);
        mContentView.requestFocus();
        mContentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is always consumed so it never reaches the activity. It dismisses only on
                // key down, and only when isCancelable allows.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (isCancelable()) {
                            dismiss();
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        mDialogView = getDialogView();
        return mContentView;
    }

    /* 设置关闭的监听
     *
     *@param onDissmissListener
     */
    @Override
    public void setOnDissmissListener(DismissListener onDissmissListener) {
        this.onDissmissListener = onDissmissListener;
    }

    @Override
    public void show(FragmentManager manager) {
        // Cleared so that an instance dismissed earlier can be shown and dismissed again.
        isDismissing = false;
        try {
            // commitNow adds the view at once. Any exception is only logged, and the dialog then
            // stays hidden.
            manager.beginTransaction().add(android.R.id.content, this).commitNowAllowingStateLoss();
        } catch (Exception e) {
            AppLogger.warn(TAG, e.getMessage());
        }
    }

    @Override
    public void dismiss() {
        dismiss(null);
    }


    @Override
    public void dismiss(final Runnable endAction) {
        // A second call while the animation runs, or a call before the views exist, does nothing;
        // in the latter case isDismissing stays false.
        if (isDismissing) {
            return;
        }
        if (mDialogView == null || mContentView == null) {
            return;
        }
        isDismissing = true;
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 0.8F, 1.0F, 0.8F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation.setDuration(200L);
        scaleAnimation.setInterpolator(new AnticipateInterpolator());
        mDialogView.startAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
        alphaAnimation.setDuration(200L);
        mContentView.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }


            @Override
            public void onAnimationEnd(Animation animation) {
                // If the activity is gone or finishing, the fragment is not removed, and neither
                // the end action nor the listener runs.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (getFragmentManager() != null) {
                    // Removed synchronously, so the fragment is gone before endAction and the
                    // listener run.
                    getFragmentManager().beginTransaction().remove(VidBaseDialog.this).commitNowAllowingStateLoss();
                }
                if (endAction != null) {
                    endAction.run();
                }
                if (onDissmissListener != null) {
                    onDissmissListener.onDismiss();
                }
            }
        });
    }


}
