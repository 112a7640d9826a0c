/*
 * Shows a single loading dialog with a fixed layout whose root view spins while it is visible. It
 * mirrors CommonLoadingView: showDialog dismisses any earlier instance and shows a new one tracked
 * by a weak reference, and dismissDialog hides it and clears the reference. Unlike that class, it
 * reads nothing from LoadingViewConfig and has no listener.
 */
package com.selterel.widget.loadingview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

public class LoadingView extends DialogFragment {

    /**
     * May be null or may point to a dialog that has been collected; dismissDialog checks both
     * cases.
     */
    private static WeakReference<LoadingView> mInstance;

    public static void dismissDialog() {

        if (mInstance != null) {

            LoadingView baseLoadingView = mInstance.get();

            // A hidden fragment is not dismissed, but the reference is dropped either way.
            if (baseLoadingView != null && !baseLoadingView.isHidden()) {
                try {
                    //实现关闭
                    baseLoadingView.onLoadingViewHide();
                    baseLoadingView.dismiss();
                } catch (Exception e) {
                    // Exceptions from onLoadingViewHide and dismiss are caught here, so callers
                    // never see them.
                    e.getMessage();
                }
            }
        }
        mInstance = null;
    }

    public synchronized static void showDialog(@NonNull FragmentActivity activity) {
        dismissDialog();
        mInstance = new WeakReference<>(new LoadingView());
        // Tagged with the host's toString.
        mInstance.get().show(activity.getSupportFragmentManager(), activity.toString());
    }

    public synchronized static void showDialog(@NonNull Fragment fragment) {
        dismissDialog();
        mInstance = new WeakReference<>(new LoadingView());
        mInstance.get().show(fragment.getChildFragmentManager(), fragment.toString());
    }

    @LayoutRes
    public int getLayoutRes() {
        return R.layout.m_layout_loading_view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // No title bar, a transparent window background, and no cancel on an outside touch.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(getLayoutRes(), container, false);
    }

    public void onLoadingViewShow() {

        //region 添加View 旋转动画
        ObjectAnimator objectAnimatorR = ObjectAnimator.ofFloat(getView(), "rotation", 0, 359);

        objectAnimatorR.setRepeatCount(ValueAnimator.INFINITE);

        objectAnimatorR.setDuration(1000);

        objectAnimatorR.setInterpolator(new LinearInterpolator());

        objectAnimatorR.start();
        //endregion
    }


    public void onLoadingViewHide() {
        // 空方法
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a new animator on the same view.
        onLoadingViewShow();
    }

}
