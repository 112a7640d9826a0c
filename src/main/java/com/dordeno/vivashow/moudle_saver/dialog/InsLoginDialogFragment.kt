/*
 * Offers the Instagram login. Cancel closes the dialog. Login starts InsLoginActivity from the
 * hosting activity with request code InsLoginActivity.REQUEST_LOGIN, then closes the dialog.
 */
package com.dordeno.vivashow.moudle_saver.dialog

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.dordeno.vivashow.moudle_saver.activity.InsLoginActivity
import com.dordeno.vivashow.moudle_saver.databinding.ModuleSaverDialogLoginBinding

/**
 * Asks the user to log in to Instagram: the login page opens for the saver's result (-10000 once
 * the session is stored).
 */
class InsLoginDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ModuleSaverDialogLoginBinding.inflate(inflater, container, false)
        binding.tvCancel.setOnClickListener { dismissAllowingStateLoss() }
        binding.tvLogin.setOnClickListener {
            val activity = requireActivity()
            // The activity starts it rather than the fragment, so the result goes to the
            // activity's onActivityResult. The activity is still there after this dialog is gone.
            activity.startActivityForResult(Intent(activity, InsLoginActivity::class.java), InsLoginActivity.REQUEST_LOGIN)
            dismissAllowingStateLoss()
        }
        return binding.root
    }
}
