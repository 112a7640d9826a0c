/*
 * Declares the music selection service: string keys and int codes for handing back a chosen
 * MediaItem with start, end and lyric path, methods to open the local and top music lists or a
 * selection dialog, lookups of MediaItem and AudioInfo, music and lyric downloads reported through
 * MusicDownloadListener, a download check, and conversion of a TopMediaItem.
 */
package com.lorlavia.mobile.tools.service.music;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lorlavia.mobile.common.service.IBaseService;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;

/**
 * 音乐选择对外接口
 */
public interface IMusicSelectService2 extends IBaseService {

    //首页各音乐列表
    String localResultBeanKey = "MediaItem";
    String localResultStartPositionKey = "StartPosition";
    String localResultEndPositionKey = "EndPosition";
    String localResultLrcKey = "LrcPath";

    /**
     * Codes 666 to 671 are all distinct, so a returned result can be matched to the entry point
     * that started it.
     */
    int localRequestCode=666;
    int localResultCode=667;


    //顶部音乐库
    String topResultBeanKey = "MediaItem";
    /**
     * Each top key has the same string value as its local counterpart, so a result cannot be
     * traced to its list by key alone; only the request and result codes differ.
     */
    String topResultStartPositionKey = "StartPosition";
    String topResultEndPositionKey = "EndPosition";
    String topResultLrcKey = "LrcPath";
    int topRequestCode=668;
    int topResultCode=669;

    //首页更多按钮
    int classifyRequestCode=670;


    //首页banner
    int musicBannerRequestCode=671;

    /**
     * 显示已选择音乐带歌词的选择窗口
     */
    DialogFragment showMusicSelectionDialog(FragmentManager fragmentManager, EditorType editorType, String lrcPath, int startPostion, int duration, boolean isBgm, @Nullable MediaItem localResultBean, MusicDialogSelectionListener localListener);

    /**
     * 本地音乐选择页跳转
     *
     * @param isBgm if true: 用于模板制作中背景音乐，需要进行选择剪裁的业务场景
     */
    void startLocalMusicSelectActivity(FragmentActivity fragmentActivity, boolean isBgm, MusicSelectListener listener);

    /**
     * 顶部音乐库列表
     */
    void startTopMusicSelectActivity(FragmentActivity fragmentActivity, boolean isBgm, EditorType editorType, String lrcPath, int startPostion, int duration, MusicSelectListener listener);

    /**
     * 获取本地混合音乐的MediaItem
     */
    MediaItem getMediaItemById(Activity currentContext, int startPosition, long duration);

    /**
     * 获取本地混合音乐的MediaItem
     */
    MediaItem getMediaItemByPath(Activity currentContext, String mixPath);


    /**
     * 根据id获取单个AudioInfo
     */
    void getTemplateAudioInfoById(int audioType, long id, RetrofitCallback<AudioInfo> callback);

    /**
     * 下载音乐
     *
     * @param audioInfo         必要参数
     * @param autoSaveToGallery 自动将音乐mp3保存到用户可见目录
     */
    void downloadMusic(AudioInfo audioInfo, boolean autoSaveToGallery, MusicDownloadListener musicDownloadListener);

    /**
     * 下载lrc歌词
     */
    void downloadLrc(@NonNull AudioInfo audioInfo, MusicDownloadListener musicDownloadListener);

    /**
     * Keyed by the same audioType and id pair that getTemplateAudioInfoById takes.
     */
    boolean isDownload(int audioType, long id);

    /**
     * 将音乐源数据转成已选音乐
     */
    boolean transMusic(TopMediaItem bean);
}
