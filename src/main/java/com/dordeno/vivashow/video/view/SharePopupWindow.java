/*
 * A full-width popup whose content is a four-column grid of text buttons built in the constructor.
 * Each button closes the popup, then calls one ShareListener method, read from the field at tap
 * time. The flag given at construction decides once whether the three buttons inside the branch
 * are added; it cannot change later.
 */
package com.dordeno.vivashow.video.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The made-video page's share sheet: one button a channel. Pictures and GIFs leave out the
 * video-only channels (YouTube, TikTok, Facebook Reels).
 */
public class SharePopupWindow extends PopupWindow {

    public interface ShareListener {
        void onWhatsAppShare();

        void onTelegramShare();

        void onYoutubeShare();

        void onMessengerShare();

        void onSnapchatShare();

        void onTikTokShare();

        void onHeloShare();

        void onInsShare();

        void onInsFeedShare();

        void onFaceBookShare();

        void onFaceBookReelsShare();

        void onSharechatShare();

        void onMoreShare();
    }

    private ShareListener shareListener;

    public SharePopupWindow(Context context, boolean isPictureOrGif) {
        super(context);
        GridLayout grid = new GridLayout(context);
        // Thirteen buttons fill rows of 4, 4, 4 and 1. With the flag set, ten buttons fill rows of
        // 4, 4 and 2.
        grid.setColumnCount(4);
        grid.setBackgroundColor(Color.WHITE);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        grid.setPadding(padding, padding, padding, padding);
        // The lambdas read shareListener when they run, not when they are made, so a listener set
        // later is the one that gets called.
        addChannel(grid, "WhatsApp", () -> shareListener.onWhatsAppShare());
        addChannel(grid, "Instagram", () -> shareListener.onInsShare());
        addChannel(grid, "Instagram Feed", () -> shareListener.onInsFeedShare());
        addChannel(grid, "Facebook", () -> shareListener.onFaceBookShare());
        if (!isPictureOrGif) {
            addChannel(grid, "Facebook Reels", () -> shareListener.onFaceBookReelsShare());
            addChannel(grid, "TikTok", () -> shareListener.onTikTokShare());
            addChannel(grid, "YouTube", () -> shareListener.onYoutubeShare());
        }
        addChannel(grid, "Messenger", () -> shareListener.onMessengerShare());
        addChannel(grid, "Snapchat", () -> shareListener.onSnapchatShare());
        addChannel(grid, "Telegram", () -> shareListener.onTelegramShare());
        addChannel(grid, "Helo", () -> shareListener.onHeloShare());
        addChannel(grid, "ShareChat", () -> shareListener.onSharechatShare());
        addChannel(grid, "More", () -> shareListener.onMoreShare());
        setContentView(grid);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Being focusable and outside-touchable lets a tap outside or the back key close the
        // popup.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * May be set or replaced at any time before a tap. With null, a tap only closes the popup.
     */
    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    private void addChannel(GridLayout grid, String name, Runnable share) {
        TextView button = new TextView(grid.getContext());
        button.setText(name);
        button.setTextColor(Color.rgb(0x21, 0x21, 0x21));
        button.setGravity(Gravity.CENTER);
        int padding = (int) (8 * grid.getContext().getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(v -> {
            // Dismisses before sharing, so the popup is already gone even if the listener method
            // throws or starts another screen.
            dismiss();
            if (shareListener != null) {
                share.run();
            }
        });
        grid.addView(button);
    }
}
