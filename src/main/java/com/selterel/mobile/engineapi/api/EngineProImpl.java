/*
 * Gives callers the editing engine's feature APIs for the current project. initStoryBoard reads
 * the storyboard (directly or from a slide show session) and the engine context from the project
 * singletons, then seeds the total duration. setPlayerApi stores the player and copies its status
 * callbacks into the shared playback data. Each feature API is built on first request and cached.
 * Each one gets an anonymous host that reads this object's fields at call time, so values set
 * after creation are still seen. initStoryBoard and setPlayerApi should run before the feature
 * APIs are used in earnest.
 */
package com.selterel.mobile.engineapi.api;

import android.os.Handler;
import android.os.Looper;

import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.project.common.EngineContext;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.lorlavia.mobile.project.project.ProjectManager;
import com.lorlavia.mobile.project.project.ProjectSession;
import com.lorlavia.mobile.tools.service.engine.EditPlayerStatusListener;
import com.selterel.mobile.engineapi.api.data.ThemeData;
import com.selterel.mobile.engineapi.api.data.ThemeDataImpl;
import com.selterel.mobile.engineapi.api.effect.EffectApi;
import com.selterel.mobile.engineapi.api.effect.EffectApiImpl;
import com.selterel.mobile.engineapi.api.music.MusicApi;
import com.selterel.mobile.engineapi.api.music.MusicApiImpl;
import com.selterel.mobile.engineapi.api.project.ProjectCoverApi;
import com.selterel.mobile.engineapi.api.project.ProjectCoverApiImpl;
import com.selterel.mobile.engineapi.api.subtitle.BubbleSubtitleApiImpl;
import com.selterel.mobile.engineapi.api.subtitle.CoverSubtitleApiImpl;
import com.selterel.mobile.engineapi.api.subtitle.StickerSubtitleApi;
import com.selterel.mobile.engineapi.api.subtitle.SubtitleApi;
import com.selterel.mobile.engineapi.api.theme.ThemeApi;
import com.selterel.mobile.engineapi.api.theme.ThemeApiImpl;
import com.selterel.mobile.engineapi.api.theme.ThemeApiImpl2;
import com.selterel.mobile.engineapi.api.theme.ThemeEditApi;
import com.selterel.mobile.engineapi.api.trim.TrimApi;
import com.selterel.mobile.engineapi.api.trim.TrimApiImpl;

import jallarix.engine.slideshowsession.QSlideShowSession;
import jallarix.engine.storyboard.QStoryboard;

@LeafAnnotation(branch = @BranchAnnotation(name = "com.selterel.mobile.engineapi.RouterMetaInfo"), leafType = LeafType.SERVICE)
public class EngineProImpl implements IEnginePro {
    private static final String TAG = "EngineServiceImpl";
    /**
     * Set only when the current project is a slide show; initStoryBoard never clears it, so a
     * later call for a plain project leaves the earlier session in place.
     */
    private QSlideShowSession qSlideShowSession;
    private TrimApi clipAPI;
    private ProjectCoverApi projectAPI;
    private ThemeApi themeAPI;
    private ThemeEditApi themeLyricAPI;
    /**
     * Storyboard of the current project, set by initStoryBoard and null until then; every host
     * hands out this field.
     */
    private QStoryboard qStoryboard;
    private MusicApi musicApi;
    /**
     * Engine context from ProjectContext, assigned in initStoryBoard after a project is found; it
     * stays null if that method returned early.
     */
    private EngineContext appContext;
    /**
     * Player supplied through setPlayerApi; null before that, and getPlayerApi and every host
     * return it unchanged.
     */
    private IPlayerApi iPlayerApi;
    private SubtitleApi bubbleApi;
    private StickerSubtitleApi coverSubtitleApi;
    private ThemeData dataApi;
    private EffectApi filterApi;

    /**
     * Created with this object and bound to the main looper, so work posted through any host's
     * getHandler runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Creates the bubble subtitle API once and caches it. Later calls return the cached object
     * even if initStoryBoard or setPlayerApi ran in between; this works because the host below
     * reads the fields on every call.
     */
    @Override
    public SubtitleApi getBubbleApi() {
        if (bubbleApi == null) {
            bubbleApi = new BubbleSubtitleApiImpl(new SubtitleApi.SubtitleHost() {
                @Override
                public EngineContext getEngineContext() {
                    return appContext;
                }

                @Override
                public IPlayerApi getPlayerApi() {
                    return iPlayerApi;
                }

                @Override
                public QStoryboard getStoryboard() {
                    return qStoryboard;
                }

                @Override
                public ThemeData getBasicApi() {
                    // Goes through getDataApi() so the shared ThemeData is created on demand; the
                    // bubble, clip and cover hosts all do this.
                    return EngineProImpl.this.getDataApi();
                }

                @Override
                public Handler getHandler() {
                    return handler;
                }
            });
        }
        return bubbleApi;
    }

    /**
     * Trim API, built on first call and cached; its host names the getter getDataApi instead of
     * getBasicApi but supplies the same ThemeData.
     */
    @Override
    public TrimApi getClipApi() {
        if (clipAPI == null) {
            clipAPI = new TrimApiImpl(new TrimApi.TrimContext() {
                @Override
                public EngineContext getEngineContext() {
                    return appContext;
                }

                @Override
                public IPlayerApi getPlayerApi() {
                    return iPlayerApi;
                }

                @Override
                public QStoryboard getStoryboard() {
                    return qStoryboard;
                }

                @Override
                public ThemeData getDataApi() {
                    return EngineProImpl.this.getDataApi();
                }

                @Override
                public Handler getHandler() {
                    return handler;
                }
            });
        }
        return clipAPI;
    }

    /**
     * Cover subtitle API, built on first call and cached, with a host of the StickerSubtitleApi
     * contract.
     */
    @Override
    public StickerSubtitleApi getCoverSubtitleAPI() {
        if (coverSubtitleApi == null) {
            coverSubtitleApi = new CoverSubtitleApiImpl(new StickerSubtitleApi.BasicApiHost() {
                @Override
                public EngineContext getEngineContext() {
                    return appContext;
                }

                @Override
                public IPlayerApi getPlayerApi() {
                    return iPlayerApi;
                }

                @Override
                public QStoryboard getStoryboard() {
                    return qStoryboard;
                }

                @Override
                public ThemeData getBasicApi() {
                    return EngineProImpl.this.getDataApi();
                }

                @Override
                public Handler getHandler() {
                    return handler;
                }
            });
        }
        return coverSubtitleApi;
    }

    /**
     * Creates the shared ThemeData on first call and returns it afterwards; initStoryBoard and
     * each player status callback go through this method, so it exists once either has run.
     */
    @Override
    public ThemeData getDataApi() {
        if (dataApi == null) {
            // This provider has no ThemeData getter, because the object being built is itself the
            // ThemeData.
            dataApi = new ThemeDataImpl(new ApiDependencies.EngineContextProvider() {
                @Override
                public EngineContext getEngineContext() {
                    return appContext;
                }

                @Override
                public IPlayerApi getPlayerApi() {
                    return iPlayerApi;
                }

                @Override
                public QStoryboard getStoryboard() {
                    return qStoryboard;
                }

                @Override
                public Handler getHandler() {
                    return handler;
                }
            });
        }
        return dataApi;
    }

    /**
     * Filter API, built on first call with the same plain provider shape as getDataApi, so its
     * host offers no ThemeData getter.
     */
    @Override
    public EffectApi getFilterApi() {
        if (filterApi == null) {
            filterApi = new EffectApiImpl(new ApiDependencies.EngineContextProvider() {
                @Override
                public EngineContext getEngineContext() {
                    return appContext;
                }

                @Override
                public IPlayerApi getPlayerApi() {
                    return iPlayerApi;
                }

                @Override
                public QStoryboard getStoryboard() {
                    return qStoryboard;
                }

                @Override
                public Handler getHandler() {
                    return handler;
                }
            });
        }
        return filterApi;
    }

    /**
     * Music API, cached after the first call; the host of getThemeLyricApi returns this same
     * instance through its getMusicApi.
     */
    @Override
    public MusicApi getMusicApi() {
        if (musicApi == null) {
            musicApi = new MusicApiImpl(new MusicApi.MusicCallback() {
                @Override
                public EngineContext getEngineContext() {
                    return appContext;
                }

                @Override
                public IPlayerApi getPlayerApi() {
                    return iPlayerApi;
                }

                @Override
                public QStoryboard getStoryboard() {
                    return qStoryboard;
                }

                @Override
                public Handler getHandler() {
                    return handler;
                }
            });
        }
        return musicApi;
    }


    /**
     * Not lazy: returns whatever setPlayerApi stored, or null before it.
     */
    @Override
    public IPlayerApi getPlayerApi() {
        return iPlayerApi;
    }

    /**
     * Project cover API, created once and cached.
     */
    @Override
    public ProjectCoverApi getProjectApi() {
        if(projectAPI == null){
            projectAPI = new ProjectCoverApiImpl(new ProjectCoverApi.ProjectHost(){

                @Override
                public EngineContext getEngineContext() {
                    return appContext;
                }

                @Override
                public IPlayerApi getPlayerApi() {
                    return iPlayerApi;
                }

                @Override
                public QStoryboard getStoryboard() {
                    return qStoryboard;
                }

                @Override
                public ThemeData getDataApi() {
                    // Returns the field directly rather than calling getDataApi, so it yields null
                    // until getDataApi has run at least once; initStoryBoard reaching its last
                    // line or any player status callback is enough.
                    return dataApi;
                }

                @Override
                public Handler getHandler() {
                    return handler;
                }
            });
        }
        return projectAPI;
    }

    /**
     * Null until initStoryBoard finds a storyboard.
     */
    @Override
    public QStoryboard getStoryboard() {
        return qStoryboard;
    }

    /**
     * Theme API, created once and cached.
     */
    @Override
    public ThemeApi getThemeAPI() {
        if(themeAPI == null){
            themeAPI = new ThemeApiImpl(new ThemeApi.ThemeApiHost() {
                @Override
                public EngineContext getEngineContext() {
                    return appContext;
                }

                @Override
                public IPlayerApi getPlayerApi() {
                    return iPlayerApi;
                }

                @Override
                public QStoryboard getStoryboard() {
                    return qStoryboard;
                }

                @Override
                public ThemeData getDataApi() {
                    // Same direct field read as the project host: null while getDataApi has never
                    // been called.
                    return dataApi;
                }

                @Override
                public Handler getHandler() {
                    return handler;
                }

            });
        }
        return themeAPI;
    }

    /**
     * Theme lyric API, created once; its host is the only one here that also exposes the music
     * API.
     */
    @Override
    public ThemeEditApi getThemeLyricApi() {
        if(themeLyricAPI == null){
            themeLyricAPI = new ThemeApiImpl2(new ThemeEditApi.ThemeEditApiHost(){

                @Override
                public EngineContext getEngineContext() {
                    return appContext;
                }

                @Override
                public IPlayerApi getPlayerApi() {
                    return iPlayerApi;
                }

                @Override
                public QStoryboard getStoryboard() {
                    return qStoryboard;
                }

                @Override
                public ThemeData getDataApi() {
                    return dataApi;
                }

                @Override
                public Handler getHandler() {
                    return handler;
                }

                @Override
                public MusicApi getMusicApi() {
                    // Calls getMusicApi() so the music API is created on demand and shared with
                    // direct callers.
                    return EngineProImpl.this.getMusicApi();
                }
            });
        }
        return themeLyricAPI;
    }


    /**
     * Reads the current ProjectSession and fills in the storyboard, engine context and total
     * duration; each call that gets past the early returns overwrites these.
     */
    @Override
    public void initStoryBoard() {
        ProjectManager projectManager = ProjectManager.getInstance();
        ProjectSession currentProject = projectManager.getCurrentProject();
        // No open project: every field stays as it was, including any earlier storyboard.
        if (currentProject == null) {
            return;
        }
        // A project counts as a slide show when it carries a session; the storyboard then comes
        // from that session and may be null.
        boolean isSlidePrj = currentProject.slideShowSession != null;
        if (isSlidePrj) {
            qSlideShowSession = currentProject.slideShowSession;
            qStoryboard = qSlideShowSession.GetStoryboard();
        } else {
            QStoryboard qStoryboard1 = currentProject.storyboard;
            // A plain project without a storyboard also stops here, before appContext and the
            // duration are touched.
            if (qStoryboard1 == null) {
                return;
            }
            qStoryboard = qStoryboard1;
        }

        // Reached whenever a project exists, including the slide branch where the session's
        // storyboard is null.
        appContext = ProjectContext.getInstance().getEngine();

        // Duration starts from the slide session's storyboard and is replaced by qStoryboard's
        // whenever that is set. For example, a plain project whose storyboard reports 12000 gives
        // 0, then 12000; a slide project gives the same value twice, since both refer to the
        // session storyboard.
        int duration1 = 0;
        if (qSlideShowSession != null && qSlideShowSession.GetStoryboard() != null) {
            duration1 = qSlideShowSession.GetStoryboard().getDuration();
        }
        int duration = duration1;
        if (qStoryboard != null) {
            duration = qStoryboard.getDuration();
        }
        // Creates the ThemeData if needed and stores the duration as total progress; a slide
        // project with no storyboard stores 0.
        getDataApi().getPlaybackData().setTotalProgress(duration);
    }

    /**
     * Builds a fresh engine bound to the current project. The new object has no player API, no
     * cached feature APIs and its own handler, so the caller must call setPlayerApi on it.
     */
    @Override
    public IEnginePro newInstance() {
        EngineProImpl engineService = new EngineProImpl();
        engineService.initStoryBoard();
        return engineService;
    }

    /**
     * Releases nothing: the cached APIs, the player reference and the status listener all stay in
     * place.
     */
    @Override
    public void onRelease() {
    }

    /**
     * Stores the player and installs a status listener that copies position and play state into
     * the shared playback data; a null argument throws NullPointerException at the listener call,
     * after the field has already been set to null.
     */
    @Override
    public void setPlayerApi(IPlayerApi iPlayerApi) {
        this.iPlayerApi = iPlayerApi;
        // Each call installs a new listener on the given player; the callbacks refer to the player
        // passed to this call, not to the field.
        this.iPlayerApi.setPlayerStatusListener(new EditPlayerStatusListener() {
            @Override
            public int onPlayerReady(int currentTime) {
                getDataApi().getPlaybackData().setProgress(currentTime);
                // Every callback returns 0 and updates progress before the playing flag.
                return 0;
            }

            @Override
            public int onPlayerPlaying(int prevCurrentTime) {
                getDataApi().getPlaybackData().setProgress(prevCurrentTime);
                getDataApi().getPlaybackData().setPlaying(true);
                return 0;
            }

            @Override
            public int onPlayerPause(int currentTime) {
                getDataApi().getPlaybackData().setProgress(currentTime);
                getDataApi().getPlaybackData().setPlaying(false);
                return 0;
            }

            @Override
            public int onPlayerStop(int currentTime) {
                getDataApi().getPlaybackData().setProgress(currentTime);
                getDataApi().getPlaybackData().setPlaying(false);
                // After a stop, progress first records the stop position, for example 8000, the
                // playing flag is cleared, and the seek then moves the player back to 0.
                iPlayerApi.getPlayerControl().seekTo(0);
                return 0;
            }
        });
    }

}
