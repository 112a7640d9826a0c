/*
 * Shows a non-cancelable loading dialog with a transparent background, a spinning image and a
 * progress text. Static methods drive it through one weakly held current instance. showDialog
 * first dismisses any earlier instance and then shows a new one. setProgress and setListener act
 * on whichever instance is held, and do nothing once it has been cleared or collected. The spin
 * starts on every resume, and the back key is only reported to the cancel listener.
 */
package com.dordeno.vivashow.home.view;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dordeno.vivashow.home.R;

import java.lang.ref.WeakReference;

public class HomeExportDialog extends DialogFragment {

    private View mRoot;
    private ImageView loadingView;
    /**
     * Held weakly so this static field does not keep a dismissed dialog alive; once get() returns
     * null, every static helper becomes a no-op.
     */
    private static WeakReference<HomeExportDialog> mInstance;
    private TextView tvProgress;

    /**
     * Assigned only through the static setListener, so a later showDialog creates an instance
     * without one until setListener is called again.
     */
    private CancelListener listener;
    /**
     * Uses the state-loss variant so it can run after the host has saved its state; the held
     * reference is cleared even when nothing was dismissed.
     */
    public static void dismissDialog() {
        if (null != mInstance) {
            HomeExportDialog dialog = mInstance.get();
            if (null != dialog && !dialog.isHidden()) {
                try {
                    dialog.onLoadingViewHide();
                    dialog.dismissAllowingStateLoss();
                } catch (Exception e) {
                    e.getMessage();
                }
            }

        }
        mInstance = null;
    }

    public static void setListener(CancelListener listener) {
        if(mInstance!=null && mInstance.get()!=null) {
            mInstance.get().listener = listener;
        }
    }

    /**
     * Shares the class lock with showDialog, so an update cannot slip between its dismissal and
     * replacement; text sent before onCreateView runs is dropped.
     */
    public static synchronized void setProgress(String progress){
        if(mInstance!=null && mInstance.get()!=null && mInstance.get().tvProgress!=null){
            mInstance.get().tvProgress.setText(progress);
        }
    }

    public synchronized static  void showDialog(FragmentActivity activity) {
        dismissDialog();
        // The strong local reference taken next keeps the new dialog reachable until show hands it
        // to the fragment manager.
        mInstance = new WeakReference<>(new HomeExportDialog());
        HomeExportDialog exportDialog = mInstance.get();
        exportDialog.show(activity.getSupportFragmentManager(), activity.toString());
    }

    public synchronized static void showDialog(Fragment fragment){
        dismissDialog();
        mInstance =  new WeakReference<>(new HomeExportDialog());
        HomeExportDialog exportDialog = mInstance.get();
        exportDialog.show(fragment.getChildFragmentManager(),fragment.toString());
    }

    public HomeExportDialog() {

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning false lets normal handling continue, but with setCancelable(false)
                // back does not close the dialog, so the listener must dismiss it.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if(listener!=null) {
                        listener.onCancel();
                    }

                }
                return false;
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.home_export_loading_view, container, false);
        loadingView = mRoot.findViewById(R.id.progressLoading);
        tvProgress = mRoot.findViewById(R.id.tv_progress);
        return mRoot;
    }

    public void onLoadingViewShow() {
        // Each turn lasts 1000 ms at a constant rate and repeats without end; it stops at 359
        // degrees, so each restart from 0 is one degree on.
        ObjectAnimator anim = ObjectAnimator.ofFloat(loadingView, "rotation", 0.0f, 359.0f);
        anim.setRepeatCount(ObjectAnimator.INFINITE);
        anim.setDuration(1000);
        LinearInterpolator lir = new LinearInterpolator();
        anim.setInterpolator(lir);
        anim.start();
    }

    public void onLoadingViewHide() {

    }

    @Override
    public void onResume() {
        super.onResume();
        onLoadingViewShow();

    }

    public interface CancelListener{
        void onCancel();
    }
}
