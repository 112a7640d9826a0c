/*
 * Applies themes to the host's storyboard and tracks the current theme. applyTheme pauses playback
 * and starts the engine's apply with sessionListener, and the applying flag blocks overlapping
 * runs. sessionListener later clears that flag and posts success or failure to the host handler.
 * operationListener, registered on the storyboard at construction, accepts theme operations only
 * while applying is set and adjusts text operations along the way. When there is no storyboard,
 * applyTheme passes the theme id to the current project's slideshow session instead.
 */
package com.selterel.mobile.engineapi.api.theme;

import android.text.TextUtils;

import com.privatra.jallarix.common.AppLog;
import com.privatra.jallarix.common.MSize;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.project.project.EffectHelper;
import com.lorlavia.mobile.project.project.ProjectManager;
import com.lorlavia.mobile.project.project.ProjectSession;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.TemplateServiceUtils;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.mobile.engineapi.api.IPlayerApi;
import com.selterel.mobile.engineapi.api.theme.object.ThemeEntry;
import com.selterel.mobile.engineapi.moudle.InfoHelper;
import com.selterel.mobile.engineapi.theme.EngineSubtitleInfoModel;
import com.selterel.mobile.engineapi.theme.SubtitleUtils;

import java.util.List;

import jallarix.engine.base.IQSessionStateListener;
import jallarix.engine.base.QSessionState;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.storyboard.IQThemeOperationListener;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.engine.storyboard.QThemeAddCoverData;
import jallarix.engine.storyboard.QThemeOperation;

public class ThemeApiImpl implements ThemeApi {

    public static final String TAG = "ThemeAPIImpl";
    public ThemeApiHost host;
    public ThemeEntry currentTheme;
    /**
     * Set when the session reports that one error code; nothing in this class clears it.
     */
    public boolean sessionError = false;
    /**
     * Holds the listener of the apply in progress, so the session callbacks can report to it after
     * applyTheme returns.
     */
    public ThemeApplyListener applyListener;
    /**
     * Read by isRunning and applyTheme and written from sessionListener; volatile makes each write
     * visible to other threads.
     */
    public volatile boolean applying;

    public ThemeApiImpl(ThemeApiHost themeApiHost) {
        this.host = themeApiHost;
        // The listener is registered only if a storyboard exists now. Field initializers run
        // before this body, so operationListener is already set.
        if(host.getStoryboard() != null) {
            host.getStoryboard().setThemeOperationListener(operationListener);
        }
    }

    @Override
    public ThemeEntry getCurrentTheme() {
        return currentTheme;
    }

    @Override
    public List<EngineSubtitleInfoModel> getSubtitleInfoModels(MSize mSize, long id, String text) {
        return SubtitleUtils.getAllSubtitles(host.getStoryboard().getEngine(), host.getStoryboard(), mSize, id, text);
    }

    @Override
    public void loadDefaultTheme() {
        ITemplateService2 templateService = ModuleServiceMgr.getService(ITemplateService2.class);
        String themePath = "";
        if(host.getStoryboard()!= null){
            // Storyboard property 16391 is read as the stored theme path; without a storyboard the
            // path stays empty.
            themePath = (String) host.getStoryboard().getProperty(16391);
        }
        if (!TextUtils.isEmpty(themePath)) {
            VidTemplate vidTemplate = templateService.getVidTemplateByPath(themePath);
            currentTheme = createTheme(vidTemplate.getFilePath(), vidTemplate.getTtidLong());
            InfoHelper.getInstance().updateKey(InfoHelper.Key.Theme, currentTheme.getName());
        } else {
            // With no stored path, falls back to the template looked up by a fixed ttid. Both
            // branches record the new theme's name with InfoHelper.
            VidTemplate vidTemplate = ModuleServiceMgr.getService(ITemplateService2.class).getVidTemplateByTtidLong(TemplateServiceUtils.hexToLong("0x0100500000000000"));
            currentTheme = createTheme(vidTemplate.getFilePath(), vidTemplate.getTtidLong());
            InfoHelper.getInstance().updateKey(InfoHelper.Key.Theme, currentTheme.getName());
        }

    }

    @Override
    public boolean isRunning() {
        return applying;
    }

    @Override
    public ThemeEntry createTheme(String ttidPath, long id) {
        return new ThemeEntry(ttidPath, id);
    }

    @Override
    public QEffect getEffect(int effectID, int type) {
        QClip qClip = host.getStoryboard().getDataClip();
        return SubtitleUtils.getEffect(qClip, effectID, type);
    }

    @Override
    public void applyTheme(ThemeEntry theme, ThemeApplyListener listener) {
        // A null theme is ignored without calling the listener.
        if (theme == null) {
            return;
        }
        if (host.getStoryboard() != null) {
            QStoryboard storyboard = host.getStoryboard();
            if (storyboard == null) {
                if (listener != null) {
                    listener.onFailed("lose storyboard ");
                }
                return;
            }
            IPlayerApi.PlayerControl control = host.getPlayerApi().getPlayerControl();
            if (control == null) {
                if (listener != null) {
                    listener.onFailed("lose player ");
                }
                return;
            }

            // Rejects a second apply while one is running, so applyListener is never replaced
            // mid-run.
            if (applying) {
                if (listener != null) {
                    listener.onFailed("applyTheme is Running ");
                }
                return;
            }
            applyListener = listener;
            applying = true;
            // Playback is paused before the engine applies the theme, and the listener's onFinish
            // is called before the apply result is known.
            control.pause();
            if (listener != null) {
                listener.onFinish();
            }
            // Property 16387 is false only for the theme whose id equals that fixed constant and
            // true for every other id.
            storyboard.setProperty(16387, !(72057594037927936L == theme.getId()));
            int ret = storyboard.applyTheme(theme.getName(), sessionListener);
            // A non-zero return means the apply did not start: applying is reset and the code goes
            // to onFailed as text, so a return of 5 arrives as "5". On zero the theme is recorded
            // as current at once, before the session reports completion.
            if (ret != 0) {
                applying = false;
                if (listener != null) {
                    listener.onFailed(String.valueOf(ret));
                }
            } else {
                currentTheme = theme;
            }
        } else {
            // Without a storyboard, the current project's slideshow session copies its storyboard
            // and takes the theme by id. The listener is not called and applying is untouched on
            // this path.
            ProjectSession session = ProjectManager.getInstance().getCurrentProject();
            session.slideShowSession.DuplicateStoryboard();
            session.slideShowSession.SetTheme(theme.getId());
        }


    }

    public IQSessionStateListener sessionListener = new IQSessionStateListener() {

        @Override
        public int onSessionStatus(QSessionState sessionState) {
            // A null state is answered with a fixed non-zero code and changes nothing.
            if (sessionState == null) {
                return 0x0FF007;
            }
            int event = sessionState.getErrorCode();
            AppLog.logInfo(TAG, "sessionState=" + event + ";status=" + sessionState.getStatus());
            // This error code only sets sessionError and is returned; it neither ends the apply
            // nor notifies the listener.
            if (9428997 == event) {
                sessionError = true;
                return event;
            }

            if (0 == event) {
                // Status 4 with no error ends the apply. Success is posted to the host handler
                // when the listener, player API and storyboard are all present, otherwise a
                // missing-resources failure is posted. applying is cleared right away, before the
                // posted task runs.
                if (4 == sessionState.getStatus()) {

                    IPlayerApi api = host.getPlayerApi();
                    QStoryboard storyboard = host.getStoryboard();
                    if (applyListener != null && api != null && storyboard != null) {
                        host.getHandler().post(() -> {
                            notifySuccess(api, storyboard);
                        });
                    } else if (applyListener != null) {
                        host.getHandler().post(() -> reportMissingResources());
                    }
                    applying = false;

                } else if (1 == sessionState.getStatus()) {
                    // Statuses 1 and 2 keep applying set; any other status with no error leaves it
                    // as it is.
                    applying = true;
                } else if (2 == sessionState.getStatus()) {
                    applying = true;
                }
            } else {
                // With an error code, only status 4 ends the apply and reports the code. Other
                // statuses return 0 and leave applying set.
                if (4 == sessionState.getStatus()) {
                    applying = false;
                    if (applyListener != null) {
                        host.getHandler().post(() -> reportFailure(event));
                    }
                    return event;
                }
            }
            return 0;
        }

        private void notifySuccess(IPlayerApi api, QStoryboard storyboard) {
            // Checks again because the task runs later on the handler, after applying has already
            // been cleared.
            if (applyListener != null && api != null && storyboard != null) {
                // Refreshes the storyboard, rewinds playback to the start and applies clip effect
                // 11 to the data clip, then reports onSuccess with a null result.
                EffectHelper.refreshStoryboard(storyboard);
                api.getPlayerControl().seekTo(0);
                api.getEngineWork().applyClipEffect(storyboard.getDataClip(), 11, null);
                applyListener.onSuccess(null);
            }
        }

        private void reportMissingResources() {
            if (applyListener != null) {
                applyListener.onFailed("lose iPlayerApi or qStoryboard");
            }
        }

        private void reportFailure(int event) {
            if (applyListener != null) {
                applyListener.onFailed(String.valueOf(event));
            }
        }
    };

    public IQThemeOperationListener operationListener = new IQThemeOperationListener() {
        @Override
        public int onThemeOperation(QThemeOperation operation) {
            // Returns 1 for a null operation and for any operation outside an apply, and 0 for
            // each operation while applying.
            if (operation == null) {
                return 1;
            }
            AppLog.logInfo(TAG, "onThemeOperation");
            if (applying) {
                if (QThemeOperation.TYPE_ADD_COVER == operation.getType()) {
                    // A finished add-cover operation is accepted straight away.
                    if (operation.operatorFinish()) {
                        return 0;
                    }
                    QThemeAddCoverData operateData = (QThemeAddCoverData) operation.getOperatorData();
                } else if (QThemeOperation.TYPE_ADD_TEXT == operation.getType()) {
                    // Unfinished add-text operations get effect group 5 and track type 2 before
                    // being accepted.
                    if (!operation.operatorFinish()) {
                        operation.setEffectGroupID(5);
                        operation.setEffectTrackType(2);
                    }
                }
                return 0;
            }
            return 1;
        }
    };

}
