/*
 * Full-screen share menu popup: four share entries pass their clicks to one ShareMenuListener, and
 * a close icon dismisses it. Taps on a share entry leave the popup open, so the listener decides
 * whether to close it.
 */
package com.dordeno.vivashow.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dordeno.vivashow.home.R;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener {

    public ShareMenuListener shareListener;


    public SharePopupWindow(Context context) {
        // Inflated with no parent, so the layout root's own size params are ignored and the size
        // comes from setWidth and setHeight below.
        super(LayoutInflater.from(context).inflate(R.layout.module_home_template_share_pop_window, null));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        // A non-focusable popup gets no key events such as back, and it covers the whole screen,
        // so the close icon is the in-popup way to close it.
        setFocusable(false);
        setAnimationStyle(R.style.module_home_share_more_menu_popupwindow_anim_style);
        getContentView().findViewById(R.id.tv_share_whatsapp).setOnClickListener(this);
        getContentView().findViewById(R.id.tv_share_facebook).setOnClickListener(this);
        getContentView().findViewById(R.id.tv_share_copy_url).setOnClickListener(this);
        getContentView().findViewById(R.id.tv_share_more).setOnClickListener(this);
        getContentView().findViewById(R.id.iv_close).setOnClickListener(this);

    }

    public void setShareListener(ShareMenuListener listener) {
        this.shareListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Every share branch checks the listener first, so with none set those taps do nothing.
        if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.tv_share_whatsapp) {
            if (shareListener != null) {
                shareListener.onWhatsAppShare();
            }
        } else if (v.getId() == R.id.tv_share_facebook) {
            if (shareListener != null) {
                shareListener.onFaceBookShare();
            }
        } else if (v.getId() == R.id.tv_share_copy_url) {
            if (shareListener != null) {
                shareListener.onCopyUrl();
            }
        } else if (v.getId() == R.id.tv_share_more) {
            if (shareListener != null) {
                shareListener.onMoreShare();
            }
        }
    }

    /**
     * 对外给出的接口
     */
    public interface ShareMenuListener {

        void onWhatsAppShare();

        void onFaceBookShare();

        void onCopyUrl();

        void onMoreShare();

    }

}
