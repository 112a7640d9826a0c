/*
 * Builds a one-button dialog on top of AnimatedDialog. The constructor looks up the container and
 * the OK button, and a click on the button is forwarded to whatever OnConfirmListener was set.
 */
package com.lorlavia.gppay.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dordeno.vivashow.base.AnimatedDialog;
import com.lorlavia.gppay.R;

/**
 * 支付成功提示 dialog
 */

public class PaySuccessDialog extends AnimatedDialog {

    public TextView okButton;
    public View dialogLayout;

    @Override
    public int getLayoutId() {
        return R.layout.library_pay_success_dialog;
    }

    public PaySuccessDialog(@NonNull Context context) {
        super(context);

        // contentView is read straight after super(context), so the base constructor must already
        // have filled it, or these lookups fail.
        dialogLayout = contentView.findViewById(R.id.ll_dialog);
        okButton = (TextView) contentView.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before setListener does nothing, and this handler never dismisses the
                // dialog itself.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    public OnConfirmListener listener;

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }


    @Override
    public View getAnimatedView() {
        return dialogLayout;
    }
}
