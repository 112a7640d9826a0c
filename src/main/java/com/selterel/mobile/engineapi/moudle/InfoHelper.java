/*
 * Keeps a process-wide text summary of editor state and shows it in an attached TextView. A caller
 * reports a value through updateKey, which stores it on the matching Key constant and rebuilds
 * only the section that key belongs to: mode, progress, theme, music or sticker. It then posts a
 * redraw that joins all five sections with separators. Nothing is displayed until setTextView has
 * supplied a view.
 */
package com.selterel.mobile.engineapi.moudle;

import android.widget.TextView;

public class InfoHelper {

    /**
     * Double-checked locking in getInstance creates at most one instance, and volatile makes the
     * fully built object visible to other threads.
     */
    public volatile static InfoHelper instance;

    public String modeInfo = "";
    public String progressInfo = "";
    public String themeInfo = "";
    public String musicInfo = "";
    public String stickerInfo = "";

    public static InfoHelper getInstance() {
        if (instance == null) {
            synchronized (InfoHelper.class) {
                if (instance == null) {
                    instance = new InfoHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Posting runs setText on the view's UI thread, so the update methods can be called from any
     * thread. With no view attached, the call does nothing.
     */
    public final void refresh() {
        if (textView != null) {
            textView.post(new Runnable() {
                @Override
                public void run() {
                    textView.setText(
                            modeInfo.concat("\n --- \n")
                                    .concat(progressInfo)
                                    .concat("\n --- \n")
                                    .concat(themeInfo)
                                    .concat("\n --- \n")
                                    .concat(musicInfo)
                                    .concat("\n --- \n")
                                    .concat(stickerInfo)
                    );
                }
            });
        }
    }

    public final void updateMusicInfo() {
        musicInfo = Key.Music.getInfo().concat(Key.MusicPresent.getInfo());
        refresh();
    }

    public final void updateProgressInfo() {
        progressInfo = Key.TotalProgress.getInfo().concat(Key.Progress.getInfo()).concat(Key.Cover.getInfo());
        refresh();
    }

    public final void updateModeInfo() {
        // With OpenType set to "x" and EditorType empty, modeInfo becomes
        // "/OpenType:x//EditorType:".
        modeInfo = Key.OpenType.getInfo().concat("/").concat(Key.EditorType.getInfo());
        refresh();
    }

    public final void updateStickerInfo() {
        stickerInfo = Key.StickerSubtitle.getInfo();
        refresh();
    }

    public final void updateThemeInfo() {
        themeInfo = Key.Theme.getInfo().concat(Key.ThemeState.getInfo()).concat("\n")
                .concat(Key.Filter.getInfo());
        refresh();
    }

    public enum Key {
        OpenType,
        EditorType,

        Progress,
        TotalProgress,
        Cover,

        Theme,
        ThemeState,
        Filter,

        Music,
        MusicPresent,

        StickerSubtitle;


        /**
         * Each enum constant is a single shared object, so this value is global to every user of
         * InfoHelper.
         */
        private String info = "";

        public String getInfo() {
            // For example, OpenType with info "x" yields "/OpenType:x".
            return "/".concat(name()).concat(":").concat(info);
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }

    public void updateKey(Key key, Object info) {
        // A null info throws NullPointerException here, before anything is stored.
        key.setInfo(info.toString());
        switch (key) {
            case Filter:
            case Theme:
            case ThemeState:
                updateThemeInfo();
                break;

            // Cover has no case of its own. Its value is stored but only shows once a Progress or
            // TotalProgress update rebuilds the progress section.
            case Progress:
            case TotalProgress:
                updateProgressInfo();
                break;

            case Music:
            case MusicPresent:
                updateMusicInfo();
                break;

            case EditorType:
            case OpenType:
                updateModeInfo();
                break;

            case StickerSubtitle:
                updateStickerInfo();
                break;
        }
    }

    public TextView textView;

    public void setTextView(TextView textView) {
        this.textView = textView;
    }
}
