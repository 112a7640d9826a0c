/*
 * Single callback, toSelectMusic, taking no arguments and returning nothing.
 */
package com.lorlavia.mobile.tools.service.music;

public interface MusicFragmentListener {
    void toSelectMusic();
}
