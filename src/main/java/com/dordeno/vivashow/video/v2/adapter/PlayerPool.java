/*
 * Reuses ExoPlayer instances through one shared pool that keeps two thread-safe lists, idle and
 * busy. acquirePlayer moves a player from idle to busy, or builds a new one when no idle player is
 * left. PooledPlayer.release pauses the player and hands it back through returnPlayer, which moves
 * it back to idle. Players are only created, never destroyed, and there is no limit on how many
 * exist.
 */
package com.dordeno.vivashow.video.v2.adapter;

import com.dynamicload.framework.util.AppContextUtil;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlayerPool {

    public static PlayerPool INSTANCE = new PlayerPool();
    public List<PooledPlayer> idlePlayers;
    public List<PooledPlayer> busyPlayers;

    public PlayerPool() {

        // Copy-on-write lists let other code read the pool without locking. Changes to the pool go
        // through the synchronized methods below.
        this.idlePlayers = new CopyOnWriteArrayList<>();// 初始化池
        this.busyPlayers = new CopyOnWriteArrayList<>();
    }

    public static PlayerPool getInstance() {
        return INSTANCE;
    }

    // 从池中获取播放器
    public synchronized PooledPlayer acquirePlayer() {
        try {
            PooledPlayer player;
            // The player at the head of the idle list is taken first, and returned players are
            // appended at the tail. The player returned earliest is therefore reused first.
            if (idlePlayers.isEmpty()) {
                player = createPlayer();
            } else {
                player = idlePlayers.remove(0);
            }
            player.markInUse();
            busyPlayers.add(player);

            return player;
        } catch (Exception e) {
            return createPlayer();
        }
    }

    // 将播放器返回到池中
    public synchronized void returnPlayer(PooledPlayer player) {
        // PooledPlayer does not override equals, so removal matches by identity. A player that is
        // not in busyPlayers is still appended to idle, so returning the same player twice lists
        // it twice.
        busyPlayers.remove(player);
        idlePlayers.add(player);
    }

    // 创建一个新的播放器
    public PooledPlayer createPlayer() {
        // Arguments are min buffer, max buffer, buffer needed to start, and buffer needed after a
        // rebuffer, all in ms. Here it buffers up to 50 s, starts after 0.5 s and resumes after 3
        // s.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(50000, 50000, 500, 3000)
                .build();


        // 2. TrackSelector
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(AppContextUtil.getContext());

        // 3. Renderers
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(AppContextUtil.getContext());

        // All parts use the application context, so pooled players can outlive any one screen.
        SimpleExoPlayer exoplayer =
                new SimpleExoPlayer.Builder(AppContextUtil.getContext(), renderersFactory)
                        .setTrackSelector(trackSelector)
                        .setLoadControl(loadControl)
                        .build();
        return new PooledPlayer(exoplayer);
    }

}
