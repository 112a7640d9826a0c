/*
 * Contract for a dialog that is shown through a FragmentManager, reports whether it is showing,
 * dismisses with an optional end action, and reports dismissal to a listener.
 */
package com.dordeno.vivashow.dialog;

import androidx.fragment.app.FragmentManager;

/**
 * 统一管理 Dialog 的接口
 */
public interface DialogController {

    boolean isShow();

    void dismiss();

    void dismiss(Runnable endAction);

    void show(FragmentManager  fragmentManage);

    void setOnDissmissListener(DismissListener listener);

    public static interface DialogShowCallback{
        void onDialog(DialogController dialog);
    }

    interface DismissListener{
        void onDismiss();
    }

}
