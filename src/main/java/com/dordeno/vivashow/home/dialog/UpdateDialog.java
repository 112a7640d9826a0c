/*
 * Shows a full-screen app update prompt built from an update-version response: a title, a
 * "V"-prefixed version, one text row per description line, and buttons to close, mark the version
 * ignored or open the app market. The ignore button only flips ignoreChecked and its icon; the
 * version is saved as ignored only when close is pressed while it is checked. show() and dismiss()
 * fade the root view in and out, with removal delayed until the fade-out has had time to run.
 * Showing, closing and updating each send an analytics event.
 */
package com.dordeno.vivashow.home.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.DensityUtils;
import com.dordeno.vivashow.home.R;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.selterel.grow.remoteconfig.RemoteConfigManager;
import com.selterel.garvotia.module.service.update.IUpdateService;
import com.selterel.garvotia.module.service.update.UpdateVersionResponse;

import java.util.HashMap;

public class UpdateDialog extends Dialog {

    public View rootView;
    /**
     * Toggled by the ignore button and read only by the close handler.
     */
    public boolean ignoreChecked = false;
    public Context hostContext;
    public ImageButton ignoreButton;

    public UpdateDialog(@NonNull Context context, String updateTip, UpdateVersionResponse versionResponse) {
        // Full-screen no-title theme; the window background below is black with 0x99 alpha,
        // dimming what lies behind the layout.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        hostContext = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.vivashow_home_update_pop_window, null, false);
        setContentView(rootView);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0x99000000));
        }

        View btnClose = rootView.findViewById(R.id.viewClose);
        LinearLayout layoutDesc = rootView.findViewById(R.id.updateDialogDescContainer);
        ignoreButton = rootView.findViewById(R.id.viewIgnore);
        TextView updateButton = rootView.findViewById(R.id.textViewUpdate);
        TextView title = rootView.findViewById(R.id.textViewTitle);
        TextView tvVersion = rootView.findViewById(R.id.tvVersion);


        // versionResponse has to be non-null, since its getters are called directly.
        addDescLines(layoutDesc, versionResponse.getDescription());

        title.setText(versionResponse.getTitle());
        // For example, version "2.3.0" is shown as "V 2.3.0".
        tvVersion.setText("V ".concat(versionResponse.getVersion()));

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ignore choice is persisted only on close; tapping update never saves it.
                if (ignoreChecked) {
                    ModuleServiceMgr.getService(IUpdateService.class).saveIgnoreVersion(versionResponse.getVersion());
                }

                // dismiss only starts the fade-out, so the close event is logged while the window
                // is still up.
                dismiss();

                HashMap<String, String> closeMap = new HashMap<>();
                closeMap.put("ignore", ignoreChecked ? "ignored" : "not");
                AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "App_UpadateWin_Close_V1_0_0", closeMap);
            }
        });

        ignoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ignoreChecked = !ignoreChecked;
                ignoreButton.setImageResource(
                        ignoreChecked ? R.drawable.vivashow_update_dialog_checkbox_h : R.drawable.drawable_update_checkbox_n
                );
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String appIdConfig = RemoteConfigManager.getInstance().getString("RELEASE_MARKET_APP_ID_V_2_0");
                    if (TextUtils.isEmpty(appIdConfig)) {
                        appIdConfig = hostContext.getPackageName();
                    }
                    intent.setData(Uri.parse("market://details?id=" + appIdConfig));
                    getContext().startActivity(intent);

                } catch (Exception e) {
                    Toast.makeText(getContext(), "App market not found", Toast.LENGTH_SHORT).show();
                }

                dismiss();

                AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "App_UpadateWin_Update_V1_0_0", new HashMap<>());
            }
        });
    }

    @Override
    public void dismiss() {
        // Every call restarts the fade-out and queues its own removal after 400 ms; the isShowing
        // check lets only the first queued removal reach superDismiss.
        Animation animation = AnimationUtils.loadAnimation(hostContext, android.R.anim.fade_out);
        rootView.startAnimation(animation);
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing() && hostContext != null) {
                    // An exception from the real dismissal is caught and ignored.
                    try {
                        superDismiss();
                    } catch (Exception e) {
                    }
                }
            }
        }, 400);
    }

    /**
     * here not to call dismiss(), because of conflict calls.
     */
    private void superDismiss() {
        super.dismiss();
    }

    /**
     * Splits desc on newlines and adds one styled TextView per non-empty line; e.g.
     * "Fixes\n\nFaster" yields two rows, Fixes and Faster. A null or empty desc adds nothing.
     */
    public final void addDescLines(LinearLayout layoutDesc, String desc) {
        if (!TextUtils.isEmpty(desc)) {
            // Read in pixels and applied with COMPLEX_UNIT_PX, so the size is not scaled a second
            // time.
            int textSize = hostContext.getResources().getDimensionPixelSize(R.dimen.text_size_11);
            String[] descContentArr = desc.split("\n");
            if (descContentArr != null && descContentArr.length > 0) {
                for (String line : descContentArr) {
                    if (!TextUtils.isEmpty(line)) {
                        TextView tvDescLine = new TextView(hostContext);
                        tvDescLine.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                        // Opaque ARGB colour for every description row.
                        tvDescLine.setTextColor(0xFF9497A1);
                        // No extra spacing, line height multiplied by 1.2.
                        tvDescLine.setLineSpacing(0, 1.2f);
                        tvDescLine.setText(line);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // A 5 dp gap above each row, converted to pixels for the current density.
                        layoutParams.topMargin = DensityUtils.dpToPx(hostContext, 5);
                        tvDescLine.setLayoutParams(layoutParams);
                        layoutDesc.addView(tvDescLine);
                    }
                }
            }
        }
    }

    @Override
    public void show() {
        // Calls while already visible do nothing, so the fade-in and show event fire once per
        // showing.
        if (!isShowing()) {
            // On a finishing Activity the dialog is not shown at all.
            if (hostContext instanceof Activity && ((Activity) hostContext).isFinishing()) {
                return;
            }

            super.show();
            Animation animation = AnimationUtils.loadAnimation(hostContext, android.R.anim.fade_in);
            rootView.startAnimation(animation);

            AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "App_UpadateWin_Show_V1_0_0", new HashMap<String, String>());
        }
    }
}
