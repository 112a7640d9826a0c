/*
 * A Dialog with one text field and two buttons that scales and fades in when shown and scales and
 * fades out when dismissed. The constructor connects both buttons to the ActionListener, which is
 * read at click time. It also opens the soft keyboard once the window is shown. Every dismiss path
 * goes through animateDismiss, which calls the base Dialog dismiss only when the fade ends. As a
 * result, the window stays up about 200 ms after dismiss() returns.
 */
package com.dordeno.vivashow.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dordeno.vivashow.base.R;

public class SimpleEditDialog extends Dialog{

    /**
     * Read on each click, so it may be set or replaced after construction; while it is null, both
     * buttons do nothing.
     */
    public ActionListener listener;

    public EditText inputEditText;
    public TextView leftButton;
    public TextView rightButton;

    public View contentView;
    public View panelView;

    /**
     * True from the start of animateDismiss until its fade ends. Because it is public, outside
     * code that writes it can block dismissal or allow it again.
     */
    public boolean dismissing;
    /**
     * Kept apart from getContext(), which Dialog may wrap in a theme wrapper, so that the
     * finishing-Activity check in show() still sees the Activity itself.
     */
    private final Context hostContext;

    public SimpleEditDialog(@NonNull Context context, String confirmTxt, String cancelTxt) {
        super(context);
        hostContext = context;

        contentView = LayoutInflater.from(getContext()).inflate(R.layout.vid_edit_dialog_simple, null, false);
        setContentView(contentView);

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Resize mode lets the window shrink above the keyboard instead of being covered by it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        panelView = contentView.findViewById(R.id.ll_dialog);
        inputEditText = contentView.findViewById(R.id.et_content_dialog);
        // Focused first so that showSoftInput in the show listener has a focused target.
        inputEditText.requestFocus();
        leftButton = contentView.findViewById(R.id.tv_left_dialog);
        rightButton = contentView.findViewById(R.id.tv_right_dialog);

        // The left button gets the confirm text and the right one the cancel text. Clicks map to
        // onLeftClick and onRightClick in the same order.
        leftButton.setText(confirmTxt);
        rightButton.setText(cancelTxt);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onLeftClick();
                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onRightClick();
                }
            }
        });

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Requested here rather than in the constructor, because the keyboard can only
                // attach once the window is on screen. SHOW_IMPLICIT is a request that the system
                // may decline.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null){
                    imm.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // Routes a plain dismiss() through the animation too, so callers using the Dialog API also
        // get the fade-out.
        animateDismiss(null);
    }

    /**
     * Repeated calls during a running fade return at once, so the dialog is dismissed only once.
     * The endAction argument, if any, runs after the real dismiss.
     */
    public void animateDismiss(Runnable endAction){
        if (dismissing)return;
        dismissing = true;
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setInterpolator(new AnticipateInterpolator());
        // The panel shrinks to 80% about its centre while the whole content fades. Both animations
        // last 200 ms, so they end together.
        panelView.startAnimation(scaleAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(200);
        contentView.startAnimation(alphaAnimation);
        // The listener is attached after the animation starts; it still fires, because
        // onAnimationEnd is only dispatched when the animation finishes later.
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                dismissing = false;
                // Calls the base Dialog.dismiss directly. Calling this class's dismiss() here
                // would start a new fade, since dismissing was just reset, and the dialog would
                // never close.
                SimpleEditDialog.super.dismiss();
                if (endAction != null) {
                    endAction.run();
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Returns an empty string rather than null if the public field has been cleared, so callers
     * can use the result directly.
     */
    public String getInputText(){
        if (inputEditText != null){
            return inputEditText.getText().toString();
        }else {
            return "";
        }
    }

    public void setInputHint(int textId){
        // 0 is never a valid Android resource ID, so it means no hint and leaves any current hint
        // in place.
        if (textId != 0 && inputEditText != null){
            inputEditText.setHint(textId);
        }
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // && binds tighter than ||, so this reads isShowing() || (Activity and finishing). A
        // second show(), or a show on a finishing Activity, returns without animating.
        if (isShowing() || hostContext instanceof Activity && ((Activity) hostContext).isFinishing()) return;
        // The base show must run first so that the views are attached before their animations
        // start.
        super.show();
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        // Mirrors the dismiss animation: the panel grows from 80% to full size with overshoot, and
        // the content fades from alpha 0 to 1, both over 200 ms.
        scaleAnimation.setInterpolator(new OvershootInterpolator());
        panelView.startAnimation(scaleAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(200);
        contentView.startAnimation(alphaAnimation);
    }

    /**
     * Neither click closes the dialog on its own; implementations decide whether to call dismiss.
     */
    public interface ActionListener{
        void onLeftClick();
        void onRightClick();
    }
}
