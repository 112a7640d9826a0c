/*
 * Drives the music trim panel of the camera preview. It slides the panel in and out, telling the
 * music callback when trimming opens and when it is confirmed. It fills the cover, title and
 * artist from a MediaItem, and passes waveform, playback progress and trim bounds to
 * MusicClipView. Lyric data goes to AutoLrcView. bindViews must run first, since it stores the
 * callback and caches every view. Drag events from the clip view go back to the music callback as
 * either a range change or a position change, each with its window size.
 */
package com.selterel.garvotia.module.tool.camera.record2.ui.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.DisplayUtils;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.IModuleToolsService;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.selterel.garvotia.module.tool.camera.R;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewMusic;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;
import com.selterel.garvotia.module.tool.camera.record2.view.AutoLrcView;
import com.selterel.garvotia.module.tool.camera.record2.view.MusicClipView;
import com.selterel.garvotia.module.widget.lrc.LrcLine;
import com.selterel.garvotia.module.widget.music.TimeFormatter;

import java.util.List;

public class MusicTrimPanelView implements ICameraPreviewMusic {

    public ICameraPreviewView.PreviewListener callback;
    public RelativeLayout trimLayout;
    public MusicClipView musicClipView;
    public TextView titleText;
    public TextView artistText;
    public ImageView closeImage;
    public ImageView coverImage;
    public ImageView deleteImage;
    public ImageView reselectImage;
    public LinearLayout titleLayout;
    public TextView titleInfoText;
    public ImageView titleInfoImage;
    public AutoLrcView lrcView;

    public Context context;

    /**
     * Target visibility. It is updated when a slide starts, so toggling again mid-slide reverses
     * right away.
     */
    public boolean showing = false;

    /**
     * Last value given to setLoading. It starts as false, so a first setLoading(false) returns
     * early without setting the 0.6 alpha.
     */
    public boolean highlighted;

    @Override
    public void toggle(boolean show, final Runnable onDone) {
        if (showing != show) {
            if (show) {
                trimLayout.setVisibility(View.VISIBLE);
                Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
                animation.setDuration(300);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (onDone != null) {
                            onDone.run();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                trimLayout.startAnimation(animation);
                // The open event fires as the slide starts, before the panel is fully in place.
                callback.getMusicCallback().onTrimOpen();
            } else {
                Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f);
                animation.setDuration(300);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        trimLayout.setVisibility(View.GONE);
                        if (onDone != null) {
                            onDone.run();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                trimLayout.startAnimation(animation);
                // Hiding by any route, including setShown(false), is reported as a confirmed trim,
                // not a cancel.
                callback.getMusicCallback().onTrimConfirm();
            }
            showing = show;
        } else {
            if (onDone != null) {
                onDone.run();
            }
        }
    }

    @Override
    public void setShown(boolean shown) {
        toggle(shown, null);
    }

    @Override
    public void setVolumes(Float[] volumes) {
        musicClipView.setWaves(volumes);
    }

    @Override
    public void trimClip(MediaItem item, final int start, final int end) {
        // For no music, the cover, artist and title are cleared, the info line shows the default
        // add-music text, and the clip duration goes to 0. The start and end values are not used
        // here.
        if (item == null) { // 无音乐
            coverImage.setImageBitmap(null);
            titleInfoImage.setVisibility(View.GONE);
            titleInfoText.setText(ContextHolder.getContext().getString(R.string.str_camera_title_add_default));
            titleText.setText("");
            artistText.setText("");
            musicClipView.setMusicDuration(0);
        } else {
            // 显示音乐封面
            if (TextUtils.isEmpty(item.coverPath)) {
                // 从音频文件取封面，取不到时用默认图片
                Bitmap coverBitmap = TimeFormatter.extractAlbumArt(item.path, DisplayUtils.dpToPx(context, 36), DisplayUtils.dpToPx(context, 36));
                // If the audio file has no cover art, a bundled placeholder picture is used, so
                // the cover slot is never left empty.
                if (coverBitmap == null) {
                    coverBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.vid_camera_music_cover_unknow);
                }
                coverImage.setImageBitmap(coverBitmap);
            } else {
                // Glide loads the cover path in the background and fills the view when it is
                // ready.
                Glide.with(context).load(item.coverPath).into(coverImage);
            }
            // Only music that is present makes the title bar fully opaque. The no-music branch
            // keeps whatever alpha it had before.
            setLoading(true);
            titleInfoImage.setVisibility(View.VISIBLE);
            // Null title or artist fields become empty strings first, since String.concat throws
            // on a null argument. A title of "Song" with no artist shows as "Song - ".
            String title = item.title != null ? item.title : "";
            String artist = item.artist != null ? item.artist : "";
            titleInfoText.setText(title.concat(" - ").concat(artist));
            titleText.setText(title);
            artistText.setText(artist);
            musicClipView.setMusicDuration(item.duration);
            // The range is set after the duration, so the clip view places the bounds within the
            // new track length.
            musicClipView.setStartEnd(start, end);
        }
    }

    @Override
    public void seekTo(int percent) {
        lrcView.setLrc(percent);
    }

    @Override
    public void setMusicVolume(int volume) {
        // The int goes straight to setVisibility, so callers must pass View.VISIBLE,
        // View.INVISIBLE or View.GONE.
        titleLayout.setVisibility(volume);
    }

    @Override
    public void setTrimStart(int trimStart) {
        // 更新AutoLrc
        lrcView.setDuration(trimStart, true);
    }

    @Override
    public void setLoading(boolean loading) {
        // Repeated calls with the same value return early. true sets full opacity and false dims
        // the title bar to 0.6.
        if (highlighted == loading) {
            return;
        }
        highlighted = loading;
        if (loading) {
            titleLayout.setAlpha(1.f);
        } else {
            titleLayout.setAlpha(0.6f);
        }
    }

    @Override
    public void showLyrics(int duration, List<LrcLine> lrcLines) {
        // 更新AutoLrc
        lrcView.setLrc(duration, lrcLines);
    }

    @Override
    public boolean isShow() {
        return showing;
    }

    @Override
    public void setPlayProgress(int progress) {
        musicClipView.setMusicProgress(progress);
    }

    public void bindViews(View rootView, Context context, ICameraPreviewView.PreviewListener callback) {
        this.callback = callback;
        this.context = context;
        // 缓存控件
        trimLayout = rootView.findViewById(R.id.rl_trim);
        musicClipView = rootView.findViewById(R.id.mcv);
        titleText = rootView.findViewById(R.id.tv_trim_music_name);
        artistText = rootView.findViewById(R.id.tv_trim_artist_name);
        closeImage = rootView.findViewById(R.id.iv_music_close);
        coverImage = rootView.findViewById(R.id.iv_music_cover);
        deleteImage = rootView.findViewById(R.id.iv_music_delete);
        reselectImage = rootView.findViewById(R.id.iv_music_reselect);
        titleLayout = rootView.findViewById(R.id.ll_music_title);
        titleInfoText = rootView.findViewById(R.id.tv_music_title_info);
        titleInfoImage = rootView.findViewById(R.id.iv_music_title_info);
        lrcView = rootView.findViewById(R.id.alv);
        // 初始化事件
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onTargetSelected(ICameraPreviewView.ClickTarget.MusicTrimClose);
            }
        });
        // Having a click listener makes the layout clickable, so taps end here and do not reach
        // the views behind it.
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 仅拦截点击
            }
        });
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onTargetSelected(ICameraPreviewView.ClickTarget.MusicDelete);
            }
        });
        reselectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onTargetSelected(ICameraPreviewView.ClickTarget.MusicReselect);
            }
        });

        // Entries 0 and 1 limit how short and how long the trimmed window may be; the array must
        // have at least two entries.
        int[] limitArray = ModuleServiceMgr.getService(IModuleToolsService.class).getRecordLimit();
        musicClipView.setMinMaxLimit(limitArray[0], limitArray[1]);
        musicClipView.setListener(new MusicClipView.RangeChangeListener() {
            @Override
            public void onDotChanged(int value, int window, boolean fromUser) {
                // Moving a handle changes the range. Dragging the bar moves the whole window. Both
                // report the new value and the window size.
                callback.getMusicCallback().onTrimRangeChanged(value, window, fromUser);
            }

            @Override
            public void onBarChanged(int value, int window, boolean fromUser) {
                callback.getMusicCallback().onTrimPositionChanged(value, window, fromUser);
            }
        });
    }

}
