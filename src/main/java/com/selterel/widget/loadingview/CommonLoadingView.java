/*
 * Shows a single loading dialog whose layout and state callbacks come from LoadingViewConfig. Each
 * showDialog first dismisses any earlier instance, then shows a new one held only through a weak
 * reference, so the fragment manager keeps it alive. The listener hears true on every resume and
 * false when dismissDialog closes the dialog.
 */
package com.selterel.widget.loadingview;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

public class CommonLoadingView extends DialogFragment {

    /**
     * Weak, so this static field does not keep a dismissed dialog alive. Once the dialog is gone,
     * get may return null.
     */
    private static WeakReference<CommonLoadingView> mInstance;

    public static void dismissDialog() {

        if (mInstance != null) {

            CommonLoadingView baseLoadingView = mInstance.get();

            // A hidden fragment is skipped, but mInstance is still cleared below.
            if (baseLoadingView != null && !baseLoadingView.isHidden()) {
                try {
                    //实现关闭
                    baseLoadingView.onLoadingViewHide();
                    // Errors from dismiss, for example after the host's state has been saved, are
                    // caught and dropped.
                    baseLoadingView.dismiss();
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }
        mInstance = null;
    }

    public synchronized static void showDialog(@NonNull FragmentActivity activity) {
        dismissDialog();
        mInstance = new WeakReference<>(new CommonLoadingView());
        // The tag is the host's toString, so each host gets its own entry.
        mInstance.get().show(activity.getSupportFragmentManager(), activity.toString());
    }

    public synchronized static void showDialog(@NonNull Fragment fragment) {
        dismissDialog();
        mInstance = new WeakReference<>(new CommonLoadingView());
        mInstance.get().show(fragment.getChildFragmentManager(), fragment.toString());
    }

    public int getLayoutRes() {
        // A value of 0 means no layout was set in LoadingViewConfig, so the bundled default is
        // used.
        if(LoadingViewConfig.getLayoutRes()==0){
            return R.layout.m_layout_loading_view_compat;
        }
        return LoadingViewConfig.getLayoutRes();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the title and makes the window transparent so only the inflated layout shows.
        // Touches outside the dialog do not cancel it.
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
       if(LoadingViewConfig.getListener()!=null){
           LoadingViewConfig.getListener().onLoadingViewStateChanged(this,true);
       }
    }


    public void onLoadingViewHide() {
        if(LoadingViewConfig.getListener()!=null){
            LoadingViewConfig.getListener().onLoadingViewStateChanged(this,false);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the listener may receive true more than once for one dialog.
        onLoadingViewShow();
    }

}
