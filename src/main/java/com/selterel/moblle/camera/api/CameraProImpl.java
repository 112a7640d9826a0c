/*
 * Assembles the camera feature APIs and ties them to shared state: one Handler, the camera
 * manager, the capture engine, the engine context and the list cameraAPIS. init creates the camera
 * manager once and builds the basic, preview, focus and pip APIs; the others appear on first
 * request and are then kept. Each API receives an anonymous environment whose getters read this
 * object's fields at call time, so values assigned later, such as those set by resetState, reach
 * APIs built earlier. Most APIs are appended to cameraAPIS when created, and every environment
 * hands out that same list.
 */
package com.selterel.moblle.camera.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.mediarecorder.engine.QBaseCamEngine;
import com.lorlavia.mobile.project.common.EngineContext;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.selterel.moblle.camera.api.basic.BasicAPI;
import com.selterel.moblle.camera.api.basic.BasicAPIImpl;
import com.selterel.moblle.camera.api.beauty.BeautyAPI;
import com.selterel.moblle.camera.api.beauty.BeautyAPIImpl;
import com.selterel.moblle.camera.api.filter.BeautyFilterImpl;
import com.selterel.moblle.camera.api.filter.CameraFilterApi;
import com.selterel.moblle.camera.api.focus.FocusApi;
import com.selterel.moblle.camera.api.focus.FocusController;
import com.selterel.moblle.camera.api.music.MusicApi;
import com.selterel.moblle.camera.api.music.MusicApiImpl;
import com.selterel.moblle.camera.api.pip.PipApi;
import com.selterel.moblle.camera.api.pip.PipApiImpl;
import com.selterel.moblle.camera.api.preview.PreviewApi;
import com.selterel.moblle.camera.api.preview.PreviewApiImpl;
import com.selterel.moblle.camera.api.record.RecordAPIImpl;
import com.selterel.moblle.camera.api.record.RecordApi;
import com.selterel.moblle.camera.api.shoot.ShootApi;
import com.selterel.moblle.camera.api.shoot.ShootApiImpl;
import com.selterel.moblle.camera.api.sticker.StickerAPI;
import com.selterel.moblle.camera.api.sticker.StickerAPIImpl;

import java.util.LinkedList;
import java.util.List;

public class CameraProImpl implements ICameraPro {

    private static final String TAG = "EngineServiceImpl";

    private BasicAPI basicAPI;
    private PreviewApi previewAPI;
    private FocusController focusAPI;
    private BeautyAPI beautyAPI;
    private CameraFilterApi filterAPI;
    private StickerAPI stickerAPI;
    private ShootApi shootAPI;
    private MusicApi musicAPI;
    private PipApi pipAPI;
    private RecordApi recordAPI;

    private Activity activity;
    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that constructs
     * this object, so that thread must have a Looper or construction throws. Every environment
     * returns this one Handler.
     */
    private Handler handler = new Handler();

    private CameraMgr mCameraMgr;
    /**
     * mCamEngine and appContext stay null until the basic API's environment runs resetState.
     * Environments return whatever these fields hold at the moment of each call, not a copy taken
     * at build time.
     */
    private QBaseCamEngine mCamEngine;
    private EngineContext appContext;

    /**
     * One list shared by reference with every API through getCameraAPIs. Entries keep registration
     * order, and each API instance is added once.
     */
    private List<CameraStickerBase> cameraAPIS = new LinkedList<>();

    /**
     * Returns null before the first init. After a later init it returns the newly built instance.
     */
    @Override
    public BasicAPI getBasicApi() {
        return basicAPI;
    }

    @Override
    public PreviewApi getPreviewApi() {
        return previewAPI;
    }


    /**
     * Builds the beauty API on the first call and registers it. Later calls, including those made
     * through the camera manager's ApiProvider, return the same instance, which survives later
     * init calls.
     */
    @Override
    public BeautyAPI getBeautyApi() {
        if (beautyAPI == null) {
            beautyAPI = new BeautyAPIImpl(new BeautyAPI.BeautyEnvironment() {
                @Override
                public Handler getHandler() {
                    return handler;
                }

                @Override
                public QBaseCamEngine getCamEngine() {
                    return mCamEngine;
                }

                @Override
                public EngineContext getAppContext() {
                    return appContext;
                }

                @Override
                public List<CameraStickerBase> getCameraAPIs() {
                    return cameraAPIS;
                }
            });
            // The cast requires the implementation to also implement CameraStickerBase; otherwise
            // it throws ClassCastException.
            cameraAPIS.add((CameraStickerBase) beautyAPI);
        }
        return beautyAPI;
    }

    @Override
    public CameraFilterApi getFilterApi() {

        // Same lazy pattern as the beauty getter, but its host also exposes the camera manager as
        // the filter operator.
        if (filterAPI == null) {
            filterAPI = new BeautyFilterImpl(new CameraFilterApi.FilterHost() {
                @Override
                public Handler getHandler() {
                    return handler;
                }

                @Override
                public QBaseCamEngine getCamEngine() {
                    return mCamEngine;
                }

                @Override
                public CameraMgr getFilterOperator() {
                    return mCameraMgr;
                }

                @Override
                public EngineContext getAppContext() {
                    return appContext;
                }

                @Override
                public List<CameraStickerBase> getCameraAPIs() {
                    return cameraAPIS;
                }
            });
            cameraAPIS.add((CameraStickerBase) filterAPI);
        }
        return filterAPI;
    }

    @Override
    public StickerAPI getStickerApi() {
        // Lazy like the filter getter, with the camera manager exposed as the expression handler.
        if (stickerAPI == null) {
            stickerAPI = new StickerAPIImpl(new StickerAPI.ExpressionHandlerProvider() {
                @Override
                public Handler getHandler() {
                    return handler;
                }

                @Override
                public QBaseCamEngine getCamEngine() {
                    return mCamEngine;
                }

                @Override
                public CameraMgr getExpressionHandler() {
                    return mCameraMgr;
                }

                @Override
                public EngineContext getAppContext() {
                    return appContext;
                }

                @Override
                public List<CameraStickerBase> getCameraAPIs() {
                    return cameraAPIS;
                }
            });
            cameraAPIS.add((CameraStickerBase) stickerAPI);
        }
        return stickerAPI;
    }

    @Override
    public ShootApi getShootApi() {
        // The shoot context reads the previewAPI field directly, so it yields null before init and
        // the current preview instance after each re-init.
        if (shootAPI == null) {
            shootAPI = new ShootApiImpl(new ShootApi.ShootContext() {
                @Override
                public Handler getHandler() {
                    return handler;
                }

                @Override
                public QBaseCamEngine getCamEngine() {
                    return mCamEngine;
                }

                @Override
                public PreviewApi getPreviewApi() {
                    return previewAPI;
                }

                @Override
                public EngineContext getAppContext() {
                    return appContext;
                }

                @Override
                public List<CameraStickerBase> getCameraAPIs() {
                    return cameraAPIS;
                }

                @Override
                public CameraMgr getCameraMgr() {
                    return mCameraMgr;
                }
            });
            cameraAPIS.add((CameraStickerBase) shootAPI);
        }
        return shootAPI;
    }

    /**
     * Null until init, and replaced on every init.
     */
    @Override
    public FocusController getFocusApi() {
        return focusAPI;
    }

    @Override
    public MusicApi getMusicApi() {
        // Built on first request and then kept across init calls.
        if (musicAPI == null) {
            musicAPI = new MusicApiImpl(new MusicApi.MusicListener() {

                @Override
                public Handler getHandler() {
                    return handler;
                }


                @Override
                public QBaseCamEngine getCamEngine() {
                    return mCamEngine;
                }

                @Override
                public EngineContext getAppContext() {
                    return appContext;
                }

                @Override
                public List<CameraStickerBase> getCameraAPIs() {
                    return cameraAPIS;
                }
            });

        }
        return musicAPI;
    }

    /**
     * Null until init, and replaced on every init.
     */
    @Override
    public PipApi getPipApi() {
        return pipAPI;
    }

    @Override
    public RecordApi getRecordApi() {
        // Built on first request, registered, and kept across init calls.
        if (recordAPI == null) {
            recordAPI = new RecordAPIImpl(new RecordApi.RecordContext() {
                @Override
                public Handler getHandler() {
                    return handler;
                }

                @Override
                public QBaseCamEngine getCamEngine() {
                    return mCamEngine;
                }

                @Override
                public EngineContext getAppContext() {
                    return appContext;
                }

                @Override
                public List<CameraStickerBase> getCameraAPIs() {
                    return cameraAPIS;
                }

                @Override
                public CameraMgr getCameraMgr() {
                    return mCameraMgr;
                }
            });
            cameraAPIS.add((CameraStickerBase) recordAPI);
        }
        return recordAPI;
    }

    /**
     * Must run before the basic, preview, focus and pip getters return anything. It stores the
     * activity, which the focus host later returns as its Context, and creates the camera manager
     * only on the first call. The manager receives each call's activity.
     */
    @Override
    public void init(Activity activity) {
        this.activity = activity;
        if (mCameraMgr == null) {
            // The provider delegates to this object's lazy getters, so when the manager asks for
            // beauty, filter or sticker, any that do not exist yet are created and registered.
            mCameraMgr = new CameraMgr(new ICameraMgr.ApiProvider() {
                @Override
                public BeautyAPI getBeautyApi() {
                    return CameraProImpl.this.getBeautyApi();
                }

                @Override
                public CameraFilterApi getFilterApi() {
                    return CameraProImpl.this.getFilterApi();
                }

                @Override
                public StickerAPI getStickerApi() {
                    return CameraProImpl.this.getStickerApi();
                }
            });
        }
        mCameraMgr.setActivity(this.activity);

        // Unlike CameraMgr, these four are rebuilt on every init call; the instances from an
        // earlier call are taken out of cameraAPIS before the new ones are appended.
        cameraAPIS.remove(basicAPI);
        // On the first call these fields are null. LinkedList.remove(null) finds no null entry and
        // leaves the list unchanged.
        cameraAPIS.remove(previewAPI);
        cameraAPIS.remove(focusAPI);
        cameraAPIS.remove(pipAPI);
        // getPreviewApi and getFocusApi in this environment go through the getters, so once this
        // method finishes they return the instances built below.
        basicAPI = new BasicAPIImpl(new BasicAPI.BasicAPIEnvironment() {
            @Override
            public Handler getHandler() {
                return handler;
            }

            @Override
            public QBaseCamEngine getCamEngine() {
                return mCamEngine;
            }

            @Override
            public CameraMgr getCameraManager() {
                return mCameraMgr;
            }

            @Override
            public EngineContext getAppContext() {
                return appContext;
            }

            @Override
            public PreviewApi getPreviewApi() {
                return CameraProImpl.this.getPreviewApi();
            }

            @Override
            public FocusController getFocusApi() {
                return CameraProImpl.this.getFocusApi();
            }

            @Override
            public List<CameraStickerBase> getCameraAPIs() {
                return cameraAPIS;
            }

            // resetState is the only place here that assigns mCamEngine and appContext. It takes
            // the engine from the camera manager and the engine context from the ProjectContext
            // singleton, and every environment sees the new values on its next call.
            @Override
            public void resetState() {
                mCamEngine = mCameraMgr.getQBaseCamEngine();
                appContext = ProjectContext.getInstance().getEngine();
            }
        });
        cameraAPIS.add((CameraStickerBase) basicAPI);

        // getBasicApi goes through the getter, so it always returns the basic API from the latest
        // init.
        previewAPI = new PreviewApiImpl(new PreviewApi.PreviewContext() {
            @Override
            public Handler getHandler() {
                return handler;
            }

            @Override
            public QBaseCamEngine getCamEngine() {
                return mCamEngine;
            }

            @Override
            public EngineContext getAppContext() {
                return appContext;
            }

            @Override
            public List<CameraStickerBase> getCameraAPIs() {
                return cameraAPIS;
            }

            @Override
            public BasicAPI getBasicApi() {
                return CameraProImpl.this.getBasicApi();
            }

            @Override
            public CameraMgr getCameraMgr() {
                return mCameraMgr;
            }
        });
        cameraAPIS.add((CameraStickerBase) previewAPI);

        // getContext reads the activity field at call time, so after a re-init with another
        // activity it returns the new one.
        focusAPI = new FocusApi(new FocusController.FocusHost() {
            @Override
            public Handler getHandler() {
                return handler;
            }

            @Override
            public QBaseCamEngine getCamEngine() {
                return mCamEngine;
            }

            @Override
            public Context getContext() {
                return CameraProImpl.this.activity;
            }

            @Override
            public CameraMgr getFocusHelper() {
                return mCameraMgr;
            }

            @Override
            public EngineContext getAppContext() {
                return appContext;
            }

            @Override
            public List<CameraStickerBase> getCameraAPIs() {
                return cameraAPIS;
            }
        });
        cameraAPIS.add((CameraStickerBase) focusAPI);

        pipAPI = new PipApiImpl(new PipApi.PipListener() {

            @Override
            public Handler getHandler() {
                return handler;
            }


            @Override
            public QBaseCamEngine getCamEngine() {
                return mCamEngine;
            }

            @Override
            public EngineContext getAppContext() {
                return appContext;
            }

            @Override
            public List<CameraStickerBase> getCameraAPIs() {
                return cameraAPIS;
            }
        });
        cameraAPIS.add((CameraStickerBase) pipAPI);

        // create the filter and beauty APIs right away so they are registered in cameraAPIS
        getFilterApi();
        // If filter and beauty are first created by these two calls, a first init leaves six
        // entries ordered basic, preview, focus, pip, filter, beauty. A second init then puts the
        // four rebuilt APIs behind filter and beauty, because they are removed and appended again.
        getBeautyApi();
    }

    /**
     * Does nothing: cameraAPIS and every API built so far stay in place.
     */
    @Override
    public void onRelease() {

    }

}
