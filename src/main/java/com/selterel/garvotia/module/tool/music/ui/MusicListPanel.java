package com.selterel.garvotia.module.tool.music.ui;

import android.content.Context;
import android.view.View;

/**
 * Music list panel with a tool bar; tool, trim, cut, merge, share, tag and keyword events go to
 * Listener.
 */
public interface MusicListPanel {
    interface Listener {
        void onSearchFocused();
        void onReset();
        void onEnterEdit();
        void onDisable();
        void onSelectCategory(String key);
        void onToggleLyricsOnly(Context context, View view);
        void onSearch(String tag);
        void onClickClose();
    }

    void show();

    void hide();

    void closeSearch();

    void openSearch();

    void hideKeyboard();

    void showKeyboard();

    void setSearchEnabled(boolean enable);

    void setListener(Listener listener);

    void setLoading(boolean visible);

    void setLocalVisible(boolean cancelable);
}
