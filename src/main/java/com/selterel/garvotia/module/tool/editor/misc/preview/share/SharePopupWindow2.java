/*
 * Inflates the share layout into a full-width, focusable popup and routes taps on its five buttons
 * to one ShareListener by view id. setList hides or shows the four app buttons by channel name and
 * never touches the more button. The popup does not dismiss itself when a button is tapped.
 */
package com.selterel.garvotia.module.tool.editor.misc.preview.share;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.List;

import com.selterel.garvotia.module.tool.editor.R;

/**
 * The preview wheel's share sheet: five channels, each handed to the ShareListener.
 */
public class SharePopupWindow2 extends PopupWindow implements View.OnClickListener {

    public interface ShareListener {
        void onTelegramShare();

        void onMoreShare();

        void onMessengerShare();

        void onFaceBookShare();

        void onWhatsAppShare();
    }

    private ShareListener shareListener;

    public SharePopupWindow2(Activity activity) {
        // Focusable, so the popup takes key input and the back key dismisses it.
        super(LayoutInflater.from(activity).inflate(R.layout.module_tool_editor_preview_share_pop, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        // A non-null background together with outside touch lets a tap outside dismiss the popup;
        // color 0 makes that background fully transparent.
        setBackgroundDrawable(new ColorDrawable(0));
        View content = getContentView();
        content.findViewById(R.id.tv_share_telegram).setOnClickListener(this);
        content.findViewById(R.id.tv_share_messenger).setOnClickListener(this);
        content.findViewById(R.id.tv_share_facebook).setOnClickListener(this);
        content.findViewById(R.id.tv_share_whatsapp).setOnClickListener(this);
        content.findViewById(R.id.tv_share_more).setOnClickListener(this);
    }

    /**
     * May be set after the popup is shown, because onClick reads it on each tap.
     */
    public void setShareListener(ShareListener listener) {
        this.shareListener = listener;
    }

    /**
     * Shows the buttons of the named channels ("telegram", "messenger", "facebook", "whatsapp"),
     * e.g. those whose apps are installed; with visible false the four are hidden. "More" always shows.
     */
    public void setList(List<String> channels, boolean visible) {
        // Each of the four buttons is set on its own, so a list holding only "whatsapp" leaves
        // just WhatsApp and more visible.
        View content = getContentView();
        showChannel(content.findViewById(R.id.tv_share_telegram), "telegram", channels, visible);
        showChannel(content.findViewById(R.id.tv_share_messenger), "messenger", channels, visible);
        showChannel(content.findViewById(R.id.tv_share_facebook), "facebook", channels, visible);
        showChannel(content.findViewById(R.id.tv_share_whatsapp), "whatsapp", channels, visible);
    }

    private static void showChannel(View button, String channel, List<String> channels, boolean visible) {
        // Null channels or visible false hides the button. Names must match exactly, case
        // included, since contains compares with equals.
        boolean show = visible && channels != null && channels.contains(channel);
        button.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Taps made before a listener is set do nothing.
        if (shareListener == null) {
            return;
        }
        // Ids are compared with if-else rather than switch, which also works where R ids are not
        // compile-time constants.
        int id = v.getId();
        if (id == R.id.tv_share_telegram) {
            shareListener.onTelegramShare();
        } else if (id == R.id.tv_share_messenger) {
            shareListener.onMessengerShare();
        } else if (id == R.id.tv_share_facebook) {
            shareListener.onFaceBookShare();
        } else if (id == R.id.tv_share_whatsapp) {
            shareListener.onWhatsAppShare();
        } else if (id == R.id.tv_share_more) {
            shareListener.onMoreShare();
        }
    }
}
