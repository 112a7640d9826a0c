package com.selterel.garvotia.module.tool.music.ui;

import android.content.Context;
import android.view.View;

/**
 * Music list panel with a tool bar; tool, trim, cut, merge, share, tag and keyword events go to
 * MusicToolListener.
 */
public interface MusicListPanel {
    interface MusicToolListener {
        void onToolClick();
        void onTrimClick();
        void onCutClick();
        void onMergeClick();
        void onKeywordChange(String key);
        void onShareClick(Context context, View view);
        void onTagClick(String tag);
        void onClickClose();
    }

    void initView();

    void bindEvents();

    void showLoading();

    void hideLoading();

    /**
     * onStart and onStop are named after the host's lifecycle calls.
     */
    void onStart();

    void onStop();

    void setTrimEnabled(boolean enable);

    void setToolListener(MusicToolListener listener);

    void setVisibleState(boolean visible);

    void setCancelable(boolean cancelable);
}
