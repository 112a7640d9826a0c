/*
 * Registers the music player as a service leaf under MusicRouterMap; each getMusicPlay call
 * returns a new MusicPlayerServiceImpl with no player yet, which needs init before playback.
 */
package com.selterel.garvotia.module.music;

import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.tools.service.music.IMusicPlayerService;
import com.lorlavia.mobile.tools.service.music.IMusicPlayerService2;

@LeafAnnotation(branch = @BranchAnnotation(name = "com.selterel.garvotia.module.music.MusicRouterMap"), leafType = LeafType.SERVICE)
public class MusicPlayerServiceImpl2 implements IMusicPlayerService2 {
    @Override
    public IMusicPlayerService getMusicPlay() {
        return new MusicPlayerServiceImpl();
    }
}
