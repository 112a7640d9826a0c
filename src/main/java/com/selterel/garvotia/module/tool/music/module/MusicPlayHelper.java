/*
 * Wraps the music player obtained from the IMusicPlayerService2 module service and forwards each
 * IMusicPlayerService call to it unchanged. It adds startTopMusic, which chooses local or remote
 * playback for an AudioBean.
 */
package com.selterel.garvotia.module.tool.music.module;

import android.text.TextUtils;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.music.IMusicPlayerService;
import com.lorlavia.mobile.tools.service.music.IMusicPlayerService2;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;

public class MusicPlayHelper implements IMusicPlayerService {

    private IMusicPlayerService player;

    /**
     * The player is looked up once at construction, and every later call goes to that same
     * instance.
     */
    public MusicPlayHelper() {
        IMusicPlayerService2 musicPlayerService2 = ModuleServiceMgr.getService(IMusicPlayerService2.class);
        player = musicPlayerService2.getMusicPlay();
    }

    @Override
    public void destroy() {
        player.destroy();
    }

    @Override
    public PlayState getPlayState() {
        return player.getPlayState();
    }

    @Override
    public boolean init() {
        return player.init();
    }

    @Override
    public void pasue() {
        player.pasue();
    }

    @Override
    public void setEnd(int pos) {
        player.setEnd(pos);
    }

    @Override
    public void setListener(Listener listener) {
        player.setListener(listener);
    }

    @Override
    public void setStart(int pos) {
        player.setStart(pos);
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public boolean startLocalMusic(String path) {
        return player.startLocalMusic(path);
    }

    @Override
    public boolean startRemoteMusic(String url) {
        return player.startRemoteMusic(url);
    }

    @Override
    public boolean startRemoteWholeMusic(String url) {
        return player.startRemoteWholeMusic(url);
    }

    /**
     * Returns false for a temp bean, or for a bean with no top item and an empty audio URL. A
     * linked top item is played from its local path first; otherwise the remote URL is streamed.
     * Otherwise the result is whatever the player returns.
     */
    public boolean startTopMusic(AudioBean bean){
        if (bean.isTempBean()) {
            return false;
        }
        if (bean.getTopMediaItem() != null) {
            return startLocalMusic(bean.getTopMediaItem().path);
        }else {
            if (TextUtils.isEmpty(bean.getNetBean().getAudiourl())) {
                return false;
            }
            return startRemoteMusic(bean.getNetBean().getAudiourl());
        }
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void stopAndBackAndStart() {
        player.stopAndBackAndStart();
    }
}
