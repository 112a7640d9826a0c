/*
 * Wraps one pooled ExoPlayer with an in-use flag. release() pauses the player and returns it to
 * the shared PlayerPool, without releasing the ExoPlayer itself.
 */
package com.dordeno.vivashow.video.v2.adapter;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class PooledPlayer {

    public SimpleExoPlayer player;
    public boolean inUse;

    public PooledPlayer(SimpleExoPlayer player) {
        this.player = player;
        this.inUse = false;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public boolean isInUse() {
        return inUse;
    }

    public void markInUse() {
        this.inUse = true;
    }

    public void release() {
        // This only pauses the player. Its media and decoders stay loaded for the next user.
        player.setPlayWhenReady(false);
        inUse = false;
        PlayerPool.getInstance().returnPlayer(this);
    }
}
