/*
 * Applies a theme template to the project's current storyboard through the engine and reports the
 * outcome to a ThemeEditListener. setThemeParams and setEnabled store the inputs, and
 * applyThemeObject checks the storyboard, the player and the busy flag. It then pauses playback,
 * builds ThemeApplyParams, optionally sets lyric audio parameters and starts applyTheme with
 * sessionListener. sessionListener clears applying once the engine reports status 4 and posts
 * success or failure work to the host handler. operationListener, registered on the host's
 * storyboard, adjusts theme operations only while applying is set. prepare rebuilds the current
 * ThemeInfo from the theme path stored on the host storyboard.
 */
package com.selterel.mobile.engineapi.api.theme;

import android.text.TextUtils;

import com.privatra.jallarix.common.AppLog;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.project.project.ProjectManager;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.mobile.engineapi.api.IPlayerApi;
import com.selterel.mobile.engineapi.api.theme.object.ThemeApplyParams;
import com.selterel.mobile.engineapi.api.theme.object.ThemeInfo;
import com.selterel.mobile.engineapi.moudle.InfoHelper;
import com.selterel.mobile.log.AppLogger;

import jallarix.engine.audioanalyze.QAudioAnalyzeParam;
import jallarix.engine.base.IQSessionStateListener;
import jallarix.engine.base.QSessionState;
import jallarix.engine.storyboard.IQThemeOperationListener;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.engine.storyboard.QThemeAddCoverData;
import jallarix.engine.storyboard.QThemeOperation;

public class ThemeApiImpl2 implements ThemeEditApi {

    public static final String TAG = "ThemeAPIImpl";

    /**
     * Supplies the player API, storyboard and handler; the constructor registers operationListener
     * on this host's storyboard, while applyThemeObject works on ProjectManager's current
     * storyboard.
     */
    public ThemeEditApiHost host;

    /**
     * Set by setThemeParams, returned by getThemeName and passed as the audio file for analysis.
     */
    public String audioPath;

    /**
     * Returned by getThemePath and passed to SetLyricThemeAVParam as the lyric file.
     */
    public String lyricPath;

    public ThemeInfo theme;

    /**
     * Returned by getThemeIndex and used as the analysis start position.
     */
    public int startPos;

    /**
     * Returned by getSelectedCount and used as both the analysis length and the destination audio
     * length.
     */
    public int duration;

    /**
     * Written by setEnabled; true becomes mode 1 and false becomes mode 2 in the apply parameters.
     */
    public boolean singleClip;

    /**
     * Kept from the last accepted applyThemeObject call so the engine callbacks and reload report
     * to it; rejected calls do not replace it.
     */
    public ThemeEditListener callback;

    /**
     * Set when an apply starts and cleared by sessionListener on status 4, or when the engine
     * rejects the theme. While it is set, new applies are refused and operationListener acts on
     * operations. It is volatile so a value written from the engine callback is seen by isRunning
     * and applyThemeObject.
     */
    public volatile boolean applying;

    /**
     * When the host or its storyboard is null, the listener is not registered, so
     * operationListener never sees theme operations.
     */
    public ThemeApiImpl2(ThemeEditApiHost host) {
        this.host = host;
        if (host != null && host.getStoryboard() != null) {
            host.getStoryboard().setThemeOperationListener(operationListener);
        }
    }

    @Override
    public String getThemeName() {
        return audioPath;
    }

    @Override
    public int getThemeIndex() {
        return startPos;
    }

    @Override
    public void applyThemeObject(ThemeInfo theme, ThemeEditListener callback) {
        if (theme == null) {
            return;
        }
        QStoryboard storyboard = ProjectManager.getInstance().getCurrentStoryboard();
        IPlayerApi.PlayerControl playerControl = host.getPlayerApi().getPlayerControl();
        // storyboard not prepared
        if (storyboard == null) {
            if (callback != null) {
                callback.onFailed("lose storyboard ");
            }
            return;
        }
        // engine not prepared
        if (playerControl == null) {
            if (callback != null) {
                callback.onFailed("lose player ");
            }
            return;
        }
        // still waiting engine callback
        if (applying) {
            if (callback != null) {
                callback.onFailed("applyTheme is Running ");
            }
            return;
        }
        // The callback is stored before applying is set so sessionListener reports this apply to
        // the caller that started it.
        this.callback = callback;
        applying = true;
        playerControl.pause();
        if (callback != null) {
            callback.onStart();
        }
        ThemeApplyParams params;

        // Mode is derived from singleClip, e.g. setEnabled(false) gives mode 2.
        params = new ThemeApplyParams(lyricPath, theme.getPath(), audioPath, singleClip ? 1 : 2, startPos, duration);

        // One specific ttid turns this storyboard property off; every other ttid turns it on.
        if (72057594037927936L == theme.getTtid()) {
            storyboard.setProperty(16387, false);
        } else {
            storyboard.setProperty(16387, true);
        }
        QAudioAnalyzeParam analyzeParam = params.toAnalyzeParam();
        // Overrides the params default of false, so every analysis here repeats the audio.
        analyzeParam.bRepeatAudio = true;
        int result;
        // A lyric failure reports onFailed but does not return, so applyTheme still runs and the
        // callback can later receive another result.
        if (lyricEnabled) {
            result = storyboard.SetLyricThemeAVParam(params.lyricPath, analyzeParam, params.useLyric, params.mode);
            if (result != 0) {
                if (callback != null) {
                    callback.onFailed("SetLyricThemeAVParam error code:" + result);
                }
            } else {
                AppLogger.info(TAG, "SetLyricThemeAVParam success");
            }
        }
        // Zero means the engine accepted the template; completion arrives later through
        // sessionListener.
        result = storyboard.applyTheme(params.templatePath, sessionListener);
        if (result == 0) {
            // The theme is recorded only on acceptance, so reload reapplies the last accepted
            // theme; on rejection applying is cleared so a new apply can start.
            this.theme = theme;
        } else {
            applying = false;
            if (callback != null) {
                callback.onFailed("applyLyricTheme error code:" + result);
            }
        }

    }

    @Override
    public void setThemeParams(int startPos, int duration, String audioPath, String lyricPath) {
        this.audioPath = audioPath;
        this.lyricPath = lyricPath;
        this.startPos = startPos;
        this.duration = duration;
    }

    @Override
    public boolean isRunning() {
        return applying;
    }

    @Override
    public void setEnabled(boolean enabled) {
        singleClip = enabled;
    }

    @Override
    public void prepare() {
        ITemplateService2 templateService = ModuleServiceMgr.getService(ITemplateService2.class);
        if (host != null && host.getStoryboard() != null) {
            String themePath = (String) host.getStoryboard().getProperty(16391);
            if (!TextUtils.isEmpty(themePath)) {
                VidTemplate template = templateService.getVidTemplateByPath(themePath);
                theme = createThemeObject(template.getFilePath(), template.getTtidLong(), template.getTitle());
                InfoHelper.getInstance().updateKey(InfoHelper.Key.Theme, theme.getPath());
            }
        }
    }

    @Override
    public ThemeInfo getCurrentThemeObject() {
        return theme;
    }

    @Override
    public int getSelectedCount() {
        return duration;
    }

    @Override
    public String getThemePath() {
        return lyricPath;
    }

    @Override
    public void reload() {
        applyThemeObject(theme, callback);
    }

    @Override
    public ThemeInfo createThemeObject(String path, long ttid, String title) {
        ThemeInfo info = new ThemeInfo();
        info.setPath(path);
        info.setTtid(ttid);
        info.setTitle(title);
        return info;
    }

    /**
     * Set when the engine reports one specific error code; that code returns before applying is
     * touched.
     */
    public boolean sessionLost = false;

    /**
     * While true, which is the default, each apply sets lyric parameters before applyTheme.
     */
    public boolean lyricEnabled = true;

    /**
     * Status 4 ends an apply: with a non-zero code it reports failure directly from this callback,
     * and with code 0 it posts readiness or loss handling to the host handler.
     */
    public IQSessionStateListener sessionListener = new IQSessionStateListener() {
        @Override
        public int onSessionStatus(QSessionState sessionState) {
            if (sessionState == null) {
                // A null state returns an error code and leaves applying as it was.
                return 1044487;
            }
            int code = sessionState.getErrorCode();
            int sessionStatus = sessionState.getStatus();

            if (9428997 == code) {
                sessionLost = true;
                return code;
            }

            if (code != 0) {
                if (4 == sessionStatus) {
                    if (callback != null) {
                        callback.onFailed("error code:" + code);
                    }
                    applying = false;
                    return code;
                } else {
                    // ignore error code when session status not stop.
                }
            } else {
                if (4 == sessionState.getStatus()) {
                    IPlayerApi iPlayerApi = host.getPlayerApi();
                    QStoryboard qStoryboard = ProjectManager.getInstance().getCurrentStoryboard();
                    // successful and ready.
                    if (callback != null && iPlayerApi != null && qStoryboard != null) {
                        // Success handling is posted so the seek and clip effect run on the host
                        // handler rather than inside the engine callback.
                        host.getHandler().post(() -> onStoryboardReady(iPlayerApi, qStoryboard));
                    } else if (callback != null) {
                        host.getHandler().post(this::onStoryboardLost);
                        // engine result message success but no iPlayerApi or qStoryboard available.
                    }
                    // Cleared before the posted work runs, so a new apply can be accepted before
                    // onSuccess is delivered.
                    applying = false;
                } else if (1 == sessionState.getStatus()) {
                    // Statuses 1 and 2 with code 0 keep applying set; any other status leaves it
                    // unchanged.
                    applying = true;
                } else if (2 == sessionState.getStatus()) {
                    applying = true;
                }
            }
            return 0;
        }

        private void onStoryboardLost() {
            if (callback != null) {
                callback.onFailed("lose iPlayerApi or qStoryboard");
            }
        }

        // Rechecks its inputs because the callback field may have changed since posting; it seeks
        // to 0, reapplies clip effect 11 to the data clip and reports success with null.
        private void onStoryboardReady(IPlayerApi iPlayerApi, QStoryboard qStoryboard) {
            if (callback != null && iPlayerApi != null && qStoryboard != null) {
                iPlayerApi.getPlayerControl().seekTo(0);
                iPlayerApi.getEngineWork().applyClipEffect(qStoryboard.getDataClip(), 11, null);
                callback.onSuccess(null);
            }
        }
    };

    /**
     * Returns 1 for a null operation or when no apply is running, and 0 otherwise; an unfinished
     * add-text operation gets effect group 5 and track type 2.
     */
    public IQThemeOperationListener operationListener = new IQThemeOperationListener() {
        @Override
        public int onThemeOperation(QThemeOperation operation) {
            if (operation == null)
                return 1;
            AppLog.logInfo(TAG, "onThemeOperation");

            if (applying) {
                if (QThemeOperation.TYPE_ADD_COVER == operation.getType()) {
                    if (operation.operatorFinish())
                        return 0;
                    QThemeAddCoverData addCoverData = (QThemeAddCoverData) operation.getOperatorData();
                } else if (QThemeOperation.TYPE_ADD_TEXT == operation.getType()) {
                    if (operation.operatorFinish())
                        return 0;
                    operation.setEffectGroupID(5);
                    operation.setEffectTrackType(2);

                }
            } else
                return 1;
            return 0;
        }

    };

}
