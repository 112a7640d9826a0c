/*
 * An eager singleton that exposes one PlayerProvider. The provider makes no players itself and
 * forwards each request to PlayerPool.
 */
package com.dordeno.vivashow.video.v2.adapter;

import com.google.android.exoplayer2.SimpleExoPlayer;

/** Hands out the player of the made-video pages: one from the player pool. */
public class PlayerManager {
    private static final PlayerManager INSTANCE = new PlayerManager();
    private final PlayerProvider playerProvider = new PlayerProvider();

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public PlayerProvider getPlayerProvider() {
        return playerProvider;
    }

    public static class PlayerProvider {
        /** A player of the pool, marked in use; the page releases it when it closes. */
        public SimpleExoPlayer createPlayer() {
            // Each call goes to the pool again; nothing is cached here.
            return PlayerPool.getInstance().acquirePlayer().getPlayer();
        }
    }
}
