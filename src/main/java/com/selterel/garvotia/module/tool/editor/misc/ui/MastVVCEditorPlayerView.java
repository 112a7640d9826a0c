/*
 * Extends the engine's editor player view so that surface callbacks registered through
 * setIPlayerListener are timed. The view hands the parent its own wrapper, which forwards each
 * surface-changed or surface-destroyed call to the stored listener. Any call that runs over two
 * seconds is reported as an analytics event.
 */
package com.selterel.garvotia.module.tool.editor.misc.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.dordeno.engine.component.vvc.vvcsdk.player.VVCEditorPlayerView;
import com.dordeno.engine.component.vvc.vvcsdk.player.VVCPlayerViewHost;
import com.dordeno.vivashow.utils.AnalyticsAgent;

import java.util.HashMap;

public class MastVVCEditorPlayerView extends VVCEditorPlayerView {

    /**
     * Listener passed to setIPlayerListener. The wrapper reads this field at call time, so setting
     * it to null stops forwarding while the wrapper stays installed.
     */
    public VVCPlayerViewHost.SurfaceCallback playerListener;

    public MastVVCEditorPlayerView(Context context) {
        super(context);
    }

    public MastVVCEditorPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MastVVCEditorPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setIPlayerListener(VVCPlayerViewHost.SurfaceCallback playerListener) {
        this.playerListener = playerListener;
        // The parent always receives the wrapper, never the caller's listener, even when that
        // listener is null.
        super.setIPlayerListener(new VVCPlayerViewHost.SurfaceCallback() {
            @Override
            public void onSurfaceChanged() {
                if (MastVVCEditorPlayerView.this.playerListener != null) {
                    // Wall-clock timing in milliseconds around the synchronous call. A call taking
                    // 2500 ms exceeds the 2000 ms limit and is reported with cost "2500".
                    final long start = System.currentTimeMillis();
                    MastVVCEditorPlayerView.this.playerListener.onSurfaceChanged();
                    final long cost = System.currentTimeMillis() - start;
                    if (cost > 2000) {
                        // The event records which callback was slow and its duration, both as
                        // strings because the map holds only String values.
                        AnalyticsAgent.getUserBehaviorService().onKVEvent(MastVVCEditorPlayerView.this.getContext(), "dev_player_handle_slow", new HashMap<String, String>() {{
                            put("method", "surfaceChanged");
                            put("cost", cost + "");
                        }});
                    }
                }
            }

            @Override
            public void onSurfaceDestroyed() {
                if (MastVVCEditorPlayerView.this.playerListener != null) {
                    final long start = System.currentTimeMillis();
                    // Same timing and reporting as onSurfaceChanged, tagged with surfaceDestroyed.
                    MastVVCEditorPlayerView.this.playerListener.onSurfaceDestroyed();
                    final long cost = System.currentTimeMillis() - start;
                    if (cost > 2000) {
                        AnalyticsAgent.getUserBehaviorService().onKVEvent(MastVVCEditorPlayerView.this.getContext(), "dev_player_handle_slow", new HashMap<String, String>() {{
                            put("method", "surfaceDestroyed");
                            put("cost", cost + "");
                        }});
                    }
                }
            }
        });
    }
}
