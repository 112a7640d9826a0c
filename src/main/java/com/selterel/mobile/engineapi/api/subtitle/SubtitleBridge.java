/*
 * Engine queries that the subtitle controller needs: template id, effect counts, engine, and
 * bubble or frame sizes.
 */
package com.selterel.mobile.engineapi.api.subtitle;

import jallarix.engine.QEngine;

public interface SubtitleBridge {
    long getTemplateId(String ttidPath);
    int getBubbleCount();
    QEngine getEngine();
    int getEffectCount();
    int[] measureBubble(String ttidPath,String text);
    int[] measureAnimatedFrame(String ttidPath);
}
