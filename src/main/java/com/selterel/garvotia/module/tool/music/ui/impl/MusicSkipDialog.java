/*
 * Full-screen dialog with cancel and next actions and a checkbox whose checked state isActive
 * reports; taps are forwarded to an OnSkipListener. show and dismiss share one 200 ms decelerating
 * alpha animator: show fades the content in, and dismiss fades it out and only then calls the real
 * Dialog dismiss. onStart hides the system bars on API 19 and above.
 */
package com.selterel.garvotia.module.tool.music.ui.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selterel.garvotia.module.tool.music.R;
import com.selterel.garvotia.module.tool.music.ui.MusicOptionsDialog;
import com.selterel.garvotia.module.tool.music.util.AnimatorScaleUtils;

public class MusicSkipDialog extends Dialog implements MusicOptionsDialog {

    public interface OnSkipListener {
        void onCancel();

        void onClickNext();
    }

    private static final String TAG = "SkipDialog";

    private ValueAnimator animator;
    /**
     * show sets this to true and dismiss sets it to false; the update listener reads it to pick
     * the fade direction, and the end listener reads it to decide whether to close the window.
     */
    private boolean dismissing;
    private CheckBox checkBox;
    private View backgroundView;
    private RelativeLayout blankLayout;
    private TextView cancelText;
    private TextView nextText;
    private View contentView;

    private OnSkipListener listener;

    public MusicSkipDialog(Activity context) {
        super(context, R.style.FullDialogTheme);
        initViews();
    }

    @Override
    public boolean isActive() {
        if (checkBox != null) {
            return checkBox.isChecked();
        }
        return false;
    }

    @Override
    public void destroy() {
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public void dismiss() {
        animateDismiss(false);
    }

    @Override
    public void show() {
        super.show();
        animateDismiss(true);
    }

    /**
     * At value 0.25, a show run gives alpha 0.25 and a dismiss run gives 0.75. Only a dismiss run
     * ends by really closing the dialog.
     */
    private void animateDismiss(boolean reverse) {
        dismissing = reverse;
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0, 1);
            animator.setDuration(200);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    contentView.setAlpha(dismissing ? value : 1 - value);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!dismissing) {
                        // Calls the superclass directly because this class's dismiss starts the
                        // animation, which would otherwise loop without ever closing.
                        MusicSkipDialog.super.dismiss();
                    }
                }
            });
        }

        AnimatorScaleUtils.resetDurationScale();

        animator.start();
    }

    private void initLayout() {
    }

    private void initViews() {
        initLayout();
        inflateContent();
        bindClicks();
    }

    private void bindClicks() {
        // A tap on the background and the cancel text both report onCancel; the handlers read the
        // listener when clicked, so a later setListener takes effect.
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MusicSkipDialog.this.listener != null) {
                    MusicSkipDialog.this.listener.onCancel();
                }
            }
        });

        nextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MusicSkipDialog.this.listener != null) {
                    MusicSkipDialog.this.listener.onClickNext();
                }
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MusicSkipDialog.this.listener != null) {
                    MusicSkipDialog.this.listener.onCancel();
                }
            }
        });

        // Consumes taps on this area without doing anything.
        blankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * setContentView must come before the findViewById calls, because they search the dialog's
     * window.
     */
    private void inflateContent() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_skip, null);
        setContentView(contentView);

        checkBox = (CheckBox) findViewById(R.id.cb);
        backgroundView = findViewById(R.id.v_bg);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        nextText = (TextView) findViewById(R.id.tv_next);
        blankLayout = (RelativeLayout) findViewById(R.id.rl_blank);
    }

    void setListener(OnSkipListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        int sysVer = Build.VERSION.SDK_INT;
        if (sysVer > 11 && sysVer < 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        } else if (sysVer >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }
}
