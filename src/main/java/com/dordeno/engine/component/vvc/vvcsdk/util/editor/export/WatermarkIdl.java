/*
 * An immutable holder: the template id is final and fixed by the constructor.
 */
package com.dordeno.engine.component.vvc.vvcsdk.util.editor.export;

/**
 * The watermark template an export puts on the video (0: none).
 */
public class WatermarkIdl {
    public final long templateId;

    public WatermarkIdl(long templateId) {
        this.templateId = templateId;
    }
}
