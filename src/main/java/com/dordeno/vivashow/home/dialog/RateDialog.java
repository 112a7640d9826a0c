/*
 * Full-screen rating prompt in which the user picks stars and then submits or closes. Title and
 * tip texts come from remote RatingConfig when they are non-empty. A star change enables submit.
 * Submit logs the star count and dismisses after 300ms. Ratings above 4 then open the store page
 * for packageName. Lower ratings get a thank-you toast, and a second later the feedback screen.
 * dismiss fades out and closes the window 400ms later. It logs a result of 0 only when neither
 * stars nor the close button were used, so a result event is never sent twice.
 */
package com.dordeno.vivashow.home.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.privatra.vivashow.library.commonutils.ToastUtils;
import com.dordeno.vivashow.config.RatingConfig;
import com.dordeno.vivashow.home.R;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.dordeno.vivashow.utils.NavigationUtils;
import com.dordeno.vivashow.wiget.StarView;

import java.util.HashMap;

public class RateDialog extends Dialog {

    public View rootView;
    public Context context;
    /**
     * 0 means no star is chosen yet. Submit ignores taps until a star change sets this.
     */
    public int rating = 0;
    public boolean starsSelected;
    public String from;
    public boolean closedByButton;

    public RateDialog(@NonNull Context context, DialogManager dialogManager, String packageName, String from) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        this.from = from;
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.vivashow_home_score_pop_window, null, false);
        setContentView(rootView);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0x99000000));
        }
        StarView starView = rootView.findViewById(R.id.starView);
        View close = rootView.findViewById(R.id.viewClose);
        View submit = rootView.findViewById(R.id.viewSubmit);
        TextView starTip2 = rootView.findViewById(R.id.textViewStarTip2);
        TextView rateTipsTextView = rootView.findViewById(R.id.rateTips);
        RatingConfig ratingConfig = RatingConfig.getRemoteValue();
        if (!TextUtils.isEmpty(ratingConfig.getRateTitle())) {
            starTip2.setText(ratingConfig.getRateTitle());
        }
        if (!TextUtils.isEmpty(ratingConfig.getRateText())) {
            rateTipsTextView.setText(ratingConfig.getRateText());
        }
        rating = 0;
        // Submit shows at half opacity until the first star change.
        submit.setAlpha(0.5f);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before dismiss so that dismiss does not log another 0 result on top of this
                // one.
                closedByButton = true;
                HashMap<String, String> params = new HashMap<>();
                params.put("result", "0");
                params.put("from", from);
                AnalyticsAgent.getUserBehaviorService().onKVEvent(getContext(), "App_Rating_Result_V1_0_0", params);
                dismiss();
            }
        });
        // The star animation starts 700ms after construction, posted on the star view.
        starView.postDelayed(new Runnable() {
            @Override
            public void run() {
                starView.startStarAnim();
            }
        }, 700l);
        starView.setStarChangeListener(new StarView.OnStarChangeListener() {
            @Override
            public void onStarChanged(int lastStar, int currentStar) {
                // This flag also stops dismiss from logging a 0 result later.
                starsSelected = true;
                rating = currentStar;
                submit.setAlpha(1f);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rating == 0) {
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("result", String.valueOf(rating));
                params.put("from", from);
                AnalyticsAgent.getUserBehaviorService().onKVEvent(getContext(), "App_Rating_Result_V1_0_0", params);
                // Dismissal waits 300ms after the result event is logged.
                starView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                        if (rating > 4) {
                            try {
                                //market://details?id=应用的id
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                Uri uri = Uri.parse("market://details?id=" + packageName);
                                intent.setData(uri);
                                getContext().startActivity(intent);
                            } catch (Exception e) {
                                Toast.makeText(getContext(), "App market not found", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            ToastUtils.showToastResourceWithType(getContext(), R.string.str_home_thanks_for_your_rating, Toast.LENGTH_SHORT,
                                    ToastUtils.ToastType.SUCCESS);
                            // 对于小于5分的，跳转到反馈界面
                            close.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs 1000ms after the thank-you toast. The manager is told
                                    // no dialog is showing, and the feedback screen is skipped if
                                    // the Activity is finishing.
                                    dialogManager.setDialogShow(false);
                                    if (context != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
                                        NavigationUtils.openFragmentWithIntent(context, "http://home/FragmentFeedback", null);
                                    }
                                }
                            }, 1000l);
                        }
                    }
                }, 300l);

            }
        });


    }

    @Override
    public void dismiss() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
        rootView.startAnimation(anim);
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The window is closed only for an Activity context that is not finishing and only
                // while the dialog is still showing. With any other context the fade runs but the
                // window stays.
                if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                    if (isShowing()) {
                        RateDialog.super.dismiss();
                    }
                }
            }
        }, 400l);
        // Examples: back pressed with no stars logs 0. After the close button or submit, that
        // handler already logged a result, so nothing is added here. Stars chosen and then back
        // pressed logs no result at all.
        if (!starsSelected && !closedByButton) {
            HashMap<String, String> params = new HashMap<>();
            params.put("result", "0");
            params.put("from", from);
            AnalyticsAgent.getUserBehaviorService().onKVEvent(getContext(), "App_Rating_Result_V1_0_0", params);
        }
    }

    @Override
    public void show() {
        // Exposure is logged on every show, after the window is up and before the fade-in starts.
        super.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("from", from);
        AnalyticsAgent.getUserBehaviorService().onKVEvent(getContext(), "App_Rating_Exposure_V1_0_0", params);
        Animation anim = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        rootView.startAnimation(anim);
    }
}
