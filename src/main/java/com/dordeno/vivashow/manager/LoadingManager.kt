/*
 * Tracks one general loading dialog and one ad loading dialog, each through a weak reference, and
 * shows, queries and closes them. The general dialog gets a timeout: showDialog posts a runnable
 * on the main-thread handler that calls dismiss after dismissDelay milliseconds. The ad dialog has
 * no timeout; callers close it with dismissAdLoading or cancelAdLoading.
 */
package com.dordeno.vivashow.manager

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.dordeno.vivashow.wiget.AdLoadingDialog
import com.dordeno.vivashow.wiget.LoadingDialog
import com.selterel.mobile.log.AppLogger
import java.lang.ref.WeakReference

/**
 * Loading status control
 */
object LoadingManager {

    /**
     * Held weakly, so once the dialog is garbage collected, isLoadingShowing reads false and
     * dismiss only clears the field.
     */
    private var loadingDialog: WeakReference<LoadingDialog>? = null

    private var adLoadingDialog: WeakReference<AdLoadingDialog>? = null

    /**
     * dialog time out
     */
    private var dismissDelay =  25 * 1000
    /**
     * Bound to the main looper, so the timeout runs on the UI thread whichever thread called
     * showDialog.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val dismissAction = Runnable { onDismissTimeout() }

    /**
     * dialog dismiss
     */
    private fun onDismissTimeout() {
        dismiss()
    }

    /**
     * Disappear manually
     */
    @JvmStatic
    fun dismiss() {
        loadingDialog?.get()?.let {
            if (it.isShowing) {
                try {
                    it.dismiss()
                    // Drops the pending timeout so it cannot fire later against a newer dialog.
                    handler.removeCallbacks(dismissAction)
                } catch (e: Exception) {
                    AppLogger.error("LoadingManager", e.message)
                }
            }
        }
        // Cleared even when no dialog was showing, so a stale reference never blocks the next
        // showDialog.
        loadingDialog = null
    }

    /**
     * Whether the pop-up window is displayed
     */
    @JvmStatic
    val isLoadingShowing: Boolean
        get() = loadingDialog?.get()?.let { it.isShowing } ?: false

    /**
     * Show loading time limit and message
     *
     * @param context
     * @param message
     * @param duration Time, unit ms.
     */
    @JvmStatic
    fun showWithDuration(context: Context?, message: String?, duration: Int) {
        // The delay is not reset afterwards: showWithDuration(ctx, msg, 5000) makes every later
        // showDialog time out after 5000 ms too.
        dismissDelay = duration
        showDialog(context, message, false)
    }

    /**
     * Show progress dialog with message
     *
     * @param context
     * @param message
     */
    @JvmOverloads
    @JvmStatic
    fun showDialog(
        context: Context?,
        message: String? = "",
        cancelable: Boolean = true
    ) {
        if (context == null){
            return
        }
        // While a dialog is showing, the call is ignored, including any new message.
        if (!isLoadingShowing) {
            try {
                val dialog = LoadingDialog(context, message, cancelable)
                loadingDialog = WeakReference(dialog)
                dialog.show()
                // Scheduled only after show succeeds; when it fires, dismiss closes the dialog.
                handler.postDelayed(dismissAction, dismissDelay.toLong())
            } catch (exception: Exception) {
                AppLogger.error("LoadingManager", exception.message)
            }
        }
    }


    fun cancelAdLoading() {
        adLoadingDialog?.get()?.let {
            if (it.isShowing) {
                try {
                    // This path calls the dialog's cancelLoading rather than dismiss, unlike
                    // dismissAdLoading.
                    it.cancelLoading()
                } catch (e: Exception) {
                    AppLogger.error("LoadingManager", e.message)
                }
            }
        }
        adLoadingDialog = null
    }
    fun dismissAdLoading() {
        adLoadingDialog?.get()?.let {
            if (it.isShowing) {
                try {
                    it.dismiss()
                } catch (e: Exception) {
                    AppLogger.error("LoadingManager", e.message)
                }
            }
        }
        adLoadingDialog = null
    }
    fun isAdLoadingShowing(): Boolean {


        return adLoadingDialog?.get()?.isShowing ?: false
    }

    fun showAdLoading(
        context: Context?,
        cancelable: Boolean, cancel: () -> Unit
    ) {
        if (context == null){
            return
        }
        try {
            // No isShowing check here: the new dialog replaces the reference to any earlier one.
            val dialog = AdLoadingDialog(context, cancelable, cancel)
            adLoadingDialog = WeakReference(dialog)
            dialog.show()

        } catch (exception: Exception) {
            AppLogger.error("LoadingManager", exception.message)
        }

    }
}
