/*
 * Shows a configurable popup whose background, description and button text come from a
 * dialog-service config, and reports exposure and click analytics for it. The constructor builds a
 * DialogViewHolder that inflates the layout, fills it from the config and wires the close and
 * confirm buttons. The holder also sets popupId, which show() later sends as the exposure id. Both
 * buttons defer to the config's listener and dismiss unless it returns true. dismiss() fades the
 * content out, removes the window after a delay, then clears hostContext so later dismiss calls do
 * nothing.
 */
package com.dordeno.vivashow.home.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.privatra.vivashow.library.commonutils.DensityUtils;
import com.privatra.vivashow.library.commonutils.imageloader.GlideUtils;
import com.dordeno.vivashow.home.R;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.selterel.garvotia.module.service.dialog.IDialogService;

import java.util.HashMap;

public class UniteAppDialog extends Dialog {

    /**
     * Used to load animations and to check whether an owning Activity is finishing; set to null
     * once the dialog has really been removed.
     */
    public Context hostContext;
    public DialogViewHolder contentHolder;
    /**
     * Starts empty and takes the config's dialogId when the holder is built with a non-null
     * config, so a null config reports an empty popup_id.
     */
    public String popupId = "";

    public UniteAppDialog(@NonNull Context context, IDialogService.UnitiAppDialogConfig config) {
        super(context);
        hostContext = context;
        // Has to run before setContentView, since window features cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentHolder = new DialogViewHolder(context, config);
        View contentView = contentHolder.rootView;
        setContentView(contentView);

        Window window = getWindow();
        if (window != null) {
            // An empty ColorDrawable replaces the default dialog background, so the inflated
            // layout supplies the visible frame.
            window.setBackgroundDrawable(new ColorDrawable());
        }

        // Touches outside the dialog do not cancel it; the back key is not affected by this call.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();

        Context context = hostContext;
        // The window is already shown here; for a finishing Activity only the exposure event and
        // the fade-in are skipped.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        trackExposure(popupId);

        Animation animation = AnimationUtils.loadAnimation(hostContext, android.R.anim.fade_in);
        contentHolder.rootView.startAnimation(animation);
    }

    @Override
    public void dismiss() {
        // A null context means an earlier dismissal already completed, so repeated calls stop
        // here.
        if (hostContext == null) {
            return;
        }
        // While the owning Activity is finishing, no fade or delayed removal is scheduled.
        if (hostContext instanceof Activity && ((Activity) hostContext).isFinishing()) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(hostContext, android.R.anim.fade_out);
        contentHolder.rootView.startAnimation(animation);
        // Let the fade-out run before the dialog is actually removed.
        contentHolder.rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Several dismiss calls within 400 ms each queue a runnable; the first one to run
                // removes the window and clears hostContext, and the rest see null and do nothing.
                if (isShowing() && hostContext != null) {
                    superDismiss();
                    hostContext = null;
                }
            }
        }, 400);
    }

    /**
     * Calls Dialog.dismiss directly, bypassing the animated override, which would only schedule
     * another fade and delay.
     */
    private void superDismiss() {
        super.dismiss();
    }

    /**
     * Inner class so its handlers can call the dialog's dismiss and trackOperation and write
     * popupId.
     */
    public class DialogViewHolder {
        public View rootView;

        public ImageView backgroundImage;
        public TextView descText;
        public TextView confirmButton;
        public ImageButton closeButton;


        /**
         * Each handler logs its operation first, then asks config.listener; a listener returning
         * true keeps the dialog open, while false or a missing listener leads to dismiss().
         */
        public final void bindListeners(final IDialogService.UnitiAppDialogConfig config) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackOperation(String.valueOf(config.dialogId), "close");
                    IDialogService.UintiClickListener listener = config.listener;
                    if (listener == null) {
                        dismiss();
                    } else {
                        boolean intercept = listener.onClose();
                        if (!intercept) {
                            dismiss();
                        }
                    }
                }
            });

            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("dialogId", String.valueOf(config.dialogId));
                    trackOperation(String.valueOf(config.dialogId), "click");

                    IDialogService.UintiClickListener listener = config.listener;
                    if (listener == null) {
                        dismiss();
                    } else {
                        boolean intercept = listener.onClickNext();
                        if (!intercept) {
                            dismiss();
                        }
                    }
                }
            });
        }

        public DialogViewHolder(Context context, final IDialogService.UnitiAppDialogConfig config) {
            // Inflated with a null parent; the root's layout params are then set through
            // setContentView.
            rootView = LayoutInflater.from(context).inflate(R.layout.lorlavia_unite_dialog, null);
            backgroundImage = rootView.findViewById(R.id.ivPopWindowBG);
            descText = rootView.findViewById(R.id.dialogDesc);
            confirmButton = rootView.findViewById(R.id.dialogBtn);
            closeButton = rootView.findViewById(R.id.dialogClose);

            // With a null config the layout keeps its default content and no click listeners are
            // bound.
            if (config != null) {
                // Background precedence: a non-empty URL wins, then a ready drawable, then a
                // resource id other than -1, both loaded with 8 dp rounded corners. An empty URL
                // with a drawable set shows the drawable. If none applies, the layout's image
                // stays.
                if (config.backgroudResUrl != null && !config.backgroudResUrl.isEmpty()) {
                    GlideUtils.loadRoundedCornersDefault(backgroundImage, config.backgroudResUrl, DensityUtils.dpToPx(8f));
                } else if (config.backgroundBitmapDrawable != null) {
                    backgroundImage.setImageDrawable(config.backgroundBitmapDrawable);
                } else if (config.backgroudResId != -1) {
                    GlideUtils.loadRoundedCornersDefault(backgroundImage, config.backgroudResId, DensityUtils.dpToPx(8f));
                }

                // Empty strings keep the layout's default text.
                if (!config.dialogDesc.isEmpty()) {
                    descText.setText(config.dialogDesc);
                }
                if (!config.btnDesc.isEmpty()) {
                    confirmButton.setText(config.btnDesc);
                }
                popupId = String.valueOf(config.dialogId);
                bindListeners(config);
            }

        }
    }

    /**
     * Sends the id under popup_id with the exposure event through the analytics service, using the
     * dialog's own context.
     */
    public final void trackExposure(String popupId) {
        HashMap<String, String> keyValue = new HashMap<>();
        keyValue.put("popup_id", popupId);
        AnalyticsAgent.getUserBehaviorService().onKVEvent(getContext(), "Popup_Exposure_V1_0_0", keyValue);
    }

    /**
     * Like trackExposure but adds an operation value, which the buttons set to close or click.
     */
    public final void trackOperation(String popupId, String operation) {
        HashMap<String, String> keyValue = new HashMap<>();
        keyValue.put("popup_id", popupId);
        keyValue.put("operation", operation);
        AnalyticsAgent.getUserBehaviorService().onKVEvent(getContext(), "Popup_Operation_Result_V1_0_0", keyValue);
    }
}
