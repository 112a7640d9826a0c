/*
 * Shows toasts with a custom layout whose left icon depends on a ToastType. The show and showToast
 * variants end in showToastWithTypeAndDuration, which drops a null context or empty text and runs
 * a ToastRunnable on the main thread. The runnable builds the toast from the application context,
 * sets the duration, installs the handler hook and shows the toast. On API 24 and 25 the hook
 * replaces the Handler inside the toast's mTN object with a HookHandler that logs exceptions. The
 * two Field lookups are cached in static fields after the first success.
 */
package com.privatra.vivashow.library.commonutils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dynamicload.framework.util.ContextHolder;
import com.dordeno.vivashow.library.commonutils.R;

import java.lang.reflect.Field;

public class ToastUtils {
    public static final String TAG = "ToastUtil";
    /**
     * Set once both Field lookups succeed; later hooks reuse tnField and handlerField without
     * looking them up again.
     */
    public static boolean hooked = false;
    public static Field tnField;
    public static Field handlerField;
    public static final String TN_FIELD_NAME = "mTN";
    public static final String HANDLER_FIELD_NAME = "mHandler";

    public enum ToastType {
        SUCCESS,
        FAILED,
        NOTIFICATION,
        NO_NETWORK
    }

    public static Toast makeToast(Context context, String text, ToastType type) {
        return createCustomToast(context, text, type);
    }

    public static void hookToast(Toast toast) {
        installHandlerHook(toast);
    }

    public static Toast createCustomToast(Context context, String text, ToastType type) {
        // SUCCESS, FAILED and NO_NETWORK get their own icons; NOTIFICATION, and a null type, fall
        // through to the notice icon.
        View view = LayoutInflater.from(context).inflate(R.layout.lorlavia_base_layout_custom_toast, null);
        ImageView iconLeft = (ImageView) view.findViewById(R.id.imageLeft);
        if (type == ToastType.SUCCESS) {
            iconLeft.setImageResource(R.drawable.mast_toast_success_n);
        } else if (type == ToastType.FAILED) {
            iconLeft.setImageResource(R.drawable.mast_toast_failed_n);
        } else if (type == ToastType.NO_NETWORK) {
            iconLeft.setImageResource(R.drawable.mast_toast_no_network);
        } else {
            iconLeft.setImageResource(R.drawable.mast_toast_notice_n);
        }
        TextView toastTip = (TextView) view.findViewById(R.id.pay_txt);
        toastTip.setText(text);

        Toast toast = new Toast(context);
        // Stretches across the width, with a y offset of minus DensityUtils.dpToPx(context, 50).
        toast.setGravity(Gravity.FILL_HORIZONTAL, 0, -DensityUtils.dpToPx(context, 50));
        toast.setView(view);

        return toast;
    }

    @SuppressLint("SoonBlockedPrivateApi")
//通过反射取出Toast的mTN对象，并把其中的mHandler替换为捕获异常的Handler
    public static void installHandlerHook(Toast toast) {
        if (!isHookSupported()) {
            return;
        }
        try {
            // If getDeclaredField throws, hooked stays false, the exception is logged and the next
            // toast tries the lookups again.
            if (!hooked) {

                tnField = Toast.class.getDeclaredField(TN_FIELD_NAME);
                tnField.setAccessible(true);

                handlerField = tnField.getType().getDeclaredField(HANDLER_FIELD_NAME);
                handlerField.setAccessible(true);

                hooked = true;
            }

            Object tn = tnField.get(toast);
            Handler originHandler = (Handler) handlerField.get(tn);
            // The original handler becomes the target, so messages still reach it.
            handlerField.set(tn, new HookHandler(originHandler));
        } catch (Exception e) {
            Log.d(TAG, "Hook toast exception=" + e);
        }

    }

    public static boolean isHookSupported() {
        int sdkInt = Build.VERSION.SDK_INT;
        // Only these two API levels are hooked; on any other level the toast is shown without a
        // hook.
        return sdkInt == 25 || sdkInt == 24;

    }

    public static void showAppToast(int resId) {
        showToastWithDuration(ContextHolder.getContext(), ContextHolder.getContext().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToastResource(Context context, int resId, int duration) {
        if (context == null) {
            return;
        }
        // A bad resource id throws in getString; the exception is printed and no toast is shown.
        try {
            showToastWithDuration(context, context.getString(resId), duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToastResourceWithType(Context context, int resId, int duration, ToastType type) {
        if (context == null) {
            return;
        }
        try {
            showToastWithTypeAndDuration(context, context.getString(resId), duration, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showAppToastWithType(Context context, int resId, ToastType type) {
        // The text comes from ContextHolder's context while posting uses the given context, and
        // unlike the resource variants there is no null check or catch around getString.
        showToastWithTypeAndDuration(context, ContextHolder.getContext().getString(resId), Toast.LENGTH_SHORT, type);
    }

    /**
     * show(...) as many callers write it: each overload is the showToast... method of the same
     * arguments.
     */
    public static void show(Context context, String text) {
        showToast(context, text);
    }

    public static void show(Context context, String text, int duration) {
        showToastWithDuration(context, text, duration);
    }

    public static void show(Context context, String text, int duration, ToastType type) {
        showToastWithTypeAndDuration(context, text, duration, type);
    }

    public static void show(Context context, int resId, int duration) {
        showToastResource(context, resId, duration);
    }

    public static void show(int resId) {
        showAppToast(resId);
    }

    public static void showToast(Context context, String text) {
        showToastWithDuration(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(Context context, String text, int duration) {
        showToastWithTypeAndDuration(context, text, duration, ToastType.NOTIFICATION);
    }

    public static void showToastWithTypeAndDuration(Context context, String text, int duration, ToastType type) {

        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }

        ToastRunnable toastLauncher = new ToastRunnable(context, text, duration, type);
        // A finishing activity gets no toast; any other context posts to a Handler on its main
        // looper.
        if (context instanceof Activity) {
            Activity act = (Activity) context;
            if (!act.isFinishing()) {
                act.runOnUiThread(toastLauncher);
            }
        } else {
            new Handler(context.getMainLooper()).post(toastLauncher);
        }

    }

    public static class ToastRunnable implements Runnable {
        public Context context;
        public String text;
        public int duration;
        public ToastType type;

        public ToastRunnable(Context context, String text, int duration, ToastType type) {
            this.context = context;
            this.text = text;
            this.duration = duration;
            this.type = type;
        }

        @Override
        public void run() {
            try {
                // Using the application context keeps the toast from referencing an activity; any
                // exception while building or showing is swallowed.
                Toast toast = makeToast(context.getApplicationContext(), text, this.type);
                toast.setDuration(duration);
                hookToast(toast);
                toast.show();
            } catch (Exception e) {
            }
        }
    }


    /**
     * When created inside ToastRunnable.run, the no-argument Handler constructor binds it to the
     * main thread's looper.
     */
    public static class HookHandler extends Handler {
        public Handler target;

        public HookHandler(Handler target) {
            this.target = target;
        }

        @Override
        public void dispatchMessage(Message msg) {
            // super.dispatchMessage runs either a posted callback or handleMessage below;
            // exceptions from either are logged instead of propagating.
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                Log.d(TAG, "Catch system toast exception:" + e);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Forwards messages to the original handler; with a null target they are dropped.
            if (target != null) {
                target.handleMessage(msg);
            }
        }
    }

}
