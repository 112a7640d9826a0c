/*
 * Manages the storyboard's background music as engine effects looked up with group 3 and sub-group
 * 1, reaching the storyboard, engine context and player through the MusicCallback provider.
 * applyMusic is the single write path: it clears existing music effects, adds the new track
 * through BgmUtil, adjusts its range, pushes it to the player and rewinds. clearMusic and
 * ensureBackgroundMusic both go through applyMusic with a dummy track. load rebuilds the cached
 * MusicBean from the first music effect. The static helpers count, fetch, remove and re-volume
 * those effects and back the instance methods.
 */
package com.selterel.mobile.engineapi.api.music;

import android.text.TextUtils;

import com.privatra.jallarix.common.AppConstants;
import com.lorlavia.mobile.project.common.EngineContext;
import com.lorlavia.mobile.project.project.BgmUtil;
import com.lorlavia.mobile.project.project.EffectHelper;
import com.lorlavia.mobile.project.project.ProjectManager;
import com.lorlavia.mobile.project.project.ProjectSession;
import com.lorlavia.mobile.tools.service.music.MusicBean;
import com.selterel.mobile.engineapi.moudle.InfoHelper;

import jallarix.engine.QEngine;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.slideshowsession.QSlideShowSession;
import jallarix.engine.storyboard.QStoryboard;

public class MusicApiImpl implements MusicApi {

    public static final String TAG = "ThemeAPIImpl";
    /**
     * Supplies the storyboard, engine context and player. The ResultCallback parameters also named
     * callback shadow it, hence this.callback inside those methods.
     */
    public MusicCallback callback;

    public MusicBean music;

    public MusicApiImpl(MusicCallback callback) {
        // Starts as a blank MusicBean, so getMusic does not return null before load or applyMusic
        // runs.
        this.music = new MusicBean();
        this.callback = callback;
    }

    @Override
    public String getMusicPath() {
        // Null when either the engine context or the storyboard is missing.
        String musicPath = null;
        QStoryboard storyboard = callback.getStoryboard();
        EngineContext engineContext = callback.getEngineContext();
        if (engineContext != null && storyboard != null) {
            musicPath = EffectHelper.getBackgroundMusicPath(storyboard);
        }
        return musicPath;
    }

    //Builds a music entry pointing to the bundled dummy.mp3.
    public final MusicBean createDummyMusic(){
        // clearMusic and ensureBackgroundMusic apply this track in place of real music, so after a
        // successful apply hasMusic reports true.
        String filePath = AppConstants.APP_DATA_PATH +  "/ini/dummy.mp3";
        MusicBean musicBean = new MusicBean();
        musicBean.setFilePath(filePath);
        musicBean.setStartPos(0);
        // These values, including -1 and 1000, reach BgmUtil.addMusic unchanged through
        // applyMusic.
        musicBean.setDestLen(-1);
        musicBean.setSrcStartPos(0);
        musicBean.setSrcDestLen(1000);
        musicBean.setMixPresent(0);
        return musicBean;
    }

    @Override
    public void setMixPresent(int mixPresent) {
        QStoryboard storyboard = callback.getStoryboard();
        EngineContext engineContext = callback.getEngineContext();

        if (engineContext != null && storyboard != null) {
            // Every music effect gets the same value through property 4114. With two effects,
            // indexes 0 and 1 are both set; with none, only the InfoHelper update below runs.
            int audioEffectCount = getEffectCount(storyboard.getDataClip(), 1);
            if(audioEffectCount > 0){
                for(int i=0; i<audioEffectCount; i++){
                    setEffectVolume(storyboard, i, mixPresent);
                }
            }

            InfoHelper.getInstance().updateKey(InfoHelper.Key.MusicPresent, mixPresent);

            engineContext.setDebugMode(true);
        }
    }

    @Override
    public void ensureBackgroundMusic(ResultCallback callback) {
        QStoryboard storyboard = this.callback.getStoryboard();
        if (storyboard == null) {
            if (callback != null) {
                callback.onFailed("lose qStoryboard");
            }
            return;
        }

        // Existing music is reported through onFailed, not onSuccess, and is left untouched.
        if (MusicApiImpl.hasMusic(storyboard)) {
            if (callback != null) {
                callback.onFailed("isBGMusicSetted");
            }
            return;
        }

        MusicBean dummyMusic = createDummyMusic();
        applyMusic(dummyMusic, callback);
    }

    @Override
    public void load() {

        QStoryboard storyboard = null;

        // The provider's storyboard is preferred, with the current project's slide-show storyboard
        // as fallback.
        if(callback.getStoryboard()!= null){
            storyboard = callback.getStoryboard();
        }else {
            ProjectSession projectSession = ProjectManager.getInstance().getCurrentProject();

            if (projectSession != null) {
                QSlideShowSession qSlideShowSession = projectSession.slideShowSession;
                if (qSlideShowSession != null) {
                    storyboard = qSlideShowSession.GetStoryboard();
                }
            }
        }
        if (storyboard == null) {
            return;
        }
        // Only the first music effect, at index 0, is read.
        QEffect mainBGEffect = storyboard.getDataClip().getEffectByGroup(3, 1, 0);

        if (mainBGEffect != null) {
            MusicBean bean = new MusicBean();
            QMediaSource mediaSource = (QMediaSource) mainBGEffect.getProperty(4111);
            if(mediaSource != null) {
                String expectValue = (String) mediaSource.getSource();
                bean.setFilePath(expectValue);
                InfoHelper.getInstance().updateKey(InfoHelper.Key.Music, expectValue);
            }
            // The mix value comes from property 4114, the same one setEffectVolume writes. music
            // is replaced only when an effect exists; otherwise the previous bean stays.
            bean.setMixPresent((Integer) mainBGEffect.getProperty(4114));
            music = bean;
        }
    }

    @Override
    public MusicBean getMusic() {
        return music;
    }

    @Override
    public void applyMusic(MusicBean music, ResultCallback callback) {
        QStoryboard storyboard = this.callback.getStoryboard();
        EngineContext engineContext = this.callback.getEngineContext();
        if (engineContext != null && storyboard != null) {
            // Old music effects are removed first so the storyboard holds only the new track. They
            // are not restored if adding fails below.
            if (hasMusic(storyboard)) {
                clearMusicEffects(storyboard);
            }
            QEngine engine = engineContext.getEngine();
            int ret = 0;
            // TextUtils.isEmpty treats null and "" alike, so only a non-empty lyric path selects
            // addMusicEffect with the lyric template id.
            if(TextUtils.isEmpty(music.getLrcFilePath())){
                ret = BgmUtil.addMusic(engine, storyboard, music.getFilePath(), music.getStartPos(),
                        music.getDestLen(), music.getSrcStartPos(), music.getSrcDestLen(), music.getMixPresent());
            }else{
                ret = BgmUtil.addMusicEffect(engine, storyboard, music.getFilePath(), music.getStartPos(),
                        music.getDestLen(), music.getSrcStartPos(), music.getSrcDestLen(), music.getMixPresent(),music.getLrcFilePath(),music.getLrcTemplateId());
            }
            if (ret != 0) {
                if (callback != null) {
                    callback.onFailed("setBackgroundMusic failed");
                }
                return;
            }

            // The range is adjusted after the add and before the effect is fetched and pushed to
            // the player.
            BgmUtil.adjustBgmRange(storyboard);

            QEffect mainBGEffect = storyboard.getDataClip().getEffectByGroup(3, 1, 0);

            // The new effect is pushed, passing 2, then the engine is refreshed and playback seeks
            // to 0.
            this.callback.getPlayerApi().getEngineWork().applyClipEffect(this.callback.getStoryboard().getDataClip(), 2, mainBGEffect);
            this.callback.getPlayerApi().getEngineWork().refreshEngine();

            this.callback.getPlayerApi().getPlayerControl().seekTo(0);

            // The cached bean is updated only on success.
            this.music = music;

            if (callback != null) {
                callback.onSuccess(mainBGEffect);
            }
            engineContext.setDebugMode(true);
        } else {
            if (callback != null) {
                callback.onFailed("lose qStoryboard");
            }
        }

    }

    @Override
    public void clearMusic() {
        QStoryboard storyboard = callback.getStoryboard();
        if(storyboard == null){
            return;
        }
        MusicBean dummyMusic = createDummyMusic();
        // Clearing means replacing the music with the dummy track. Passing null means any failure
        // goes unreported.
        applyMusic(dummyMusic, null);
    }

    /**
     * 判断音频方案是否有效并且存在背景音乐.
     */
    public static boolean hasMusic(final QStoryboard qStoryboard) {

        // A null storyboard or clip counts as having no music.
        if (qStoryboard == null) {
            return false;
        }

        final QClip qClip = qStoryboard.getDataClip();
        if (qClip == null) {
            return false;
        }

        Integer count = getEffectCount(qClip, 1);

        return count > 0;
    }

    /**
     * 删除背景音乐(特效).
     *
     */
    public static boolean clearMusicEffects(final QStoryboard qStoryboard) {
        if (qStoryboard == null) {
            return true;
        }

        final QClip qClip = qStoryboard.getDataClip();
        if (qClip == null) {
            return true;
        }

        int count = qClip.getEffectCountByGroup(3, 1);
        if (count > 0) {
            // Walking from the last index down keeps the lower indexes stable while removing; e.g.
            // a count of 3 removes index 2, then 1, then 0. An effect is destroyed only if
            // removeEffect returned 0.
            for (int i = count - 1; i >= 0; i--) {
                QEffect effect = getEffectAt(qClip, 1, i);
                if (effect == null) {
                    continue;
                }
                if (qClip.removeEffect(effect) == 0) {
                    effect.destory();
                }
            }
        }

        // Returns true on every path, including null input.
        return true;
    }


    /**
     * 获取音效(背景音乐)数量.
     *
     */
    public static int getEffectCount(final QClip qClip, final int subDataGroup) {
        // A null clip gives 0.
        return qClip != null ? qClip.getEffectCountByGroup(3, subDataGroup) : 0;
    }

    public static QEffect getFirstEffect(final QStoryboard qStoryboard) {
        if (qStoryboard == null) {
            return null;
        }

        final QClip qClip = qStoryboard.getDataClip();
        if (qClip == null) {
            return null;
        }

        // 只查找第一个音效
        Integer count = MusicApiImpl.getEffectCount(qClip, 1);
        if (count > 0) {
            QEffect effect = getEffectAt(qClip, 1, 0);
            if (effect != null) {
                return effect;
            }
        }

        return null;
    }

    public static String getMusicSourcePath(final QStoryboard qStoryboard) {
        // Source path of the first music effect, or "" if there is none.
        return getSourcePath(getFirstEffect(qStoryboard));
    }

    /**
     * 设置音效(背景音乐)的音量.
     *
     */
    public static boolean setEffectVolume(final QStoryboard qStoryboard, int index, int vol) {
        if (qStoryboard == null) {
            return true;
        }

        final QClip qClip = qStoryboard.getDataClip();
        if (qClip == null) {
            return true;
        }

        int count = getEffectCount(qClip, 1);
        // An out-of-range index counts as success; e.g. with two effects, index 2 returns true and
        // changes nothing. Only a nonzero setProperty result returns false.
        if (count <= 0 || index < 0 || index >= count) {
            return true;
        }

        // 设置指定音效的音量
        QEffect effect = getEffectAt(qClip, 1, index);
        if (effect != null) {
            int errCode = effect.setProperty(4114, vol);
            if (errCode != 0) {
                return false;
            }
        }

        return true;
    }


    public static QEffect getEffectAt(final QClip qClip, int subDataIndex,
                                       int index) {
        // A null clip or negative index gives null; the upper bound is not checked here.
        if (qClip == null) {
            return null;
        } else if (index < 0) {
            return null;
        }
        QEffect effect = qClip.getEffectByGroup(3,
                subDataIndex, index);
        return effect;
    }

    /**
     * 获取特效的音频源路径.
     *
     */
    public static String getSourcePath(final QEffect qEffect) {
        if (qEffect != null) {
            final QMediaSource qms = (QMediaSource) qEffect
                    .getProperty(4111);
            if (qms != null) {
                return (String) qms.getSource();
            }
        }

        // Returns "" rather than null when there is no effect or no media source.
        return "";
    }

}
