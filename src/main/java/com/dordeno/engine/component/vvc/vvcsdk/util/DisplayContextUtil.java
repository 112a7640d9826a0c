/*
 * Builds engine display contexts whose two rectangles both span width by height from the origin,
 * with the given surface holder attached. createDisplayContext fills in flag value 65537 and
 * delegates; a width or height of zero or less yields null instead of a context.
 */
package com.dordeno.engine.component.vvc.vvcsdk.util;

import jallarix.engine.base.QDisplayContext;
import jallarix.utils.QRect;

public class DisplayContextUtil {
    public static QDisplayContext createDisplayContext(int width, int height, int handlerType, Object surfaceHolder) {
        return createDisplayContextWithFlags(width, height, handlerType, surfaceHolder, 65537);
    }

    public static QDisplayContext createDisplayContextWithFlags(int width, int height, int handlerType, Object surfaceHolder, int flags) {
        QDisplayContext qDisplayContext = null;
        if (width > 0 && height > 0) {
            QRect qRect = new QRect(0, 0, width, height);
            qDisplayContext = new QDisplayContext(qRect, qRect, 0, 0, 0, flags, handlerType);
            qDisplayContext.setSurfaceHolder(surfaceHolder);
        }
        return qDisplayContext;
    }
}
