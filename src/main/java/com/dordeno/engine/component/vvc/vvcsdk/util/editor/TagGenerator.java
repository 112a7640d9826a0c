/*
 * Builds each tag from a prefix and a random UUID, so every call gives a new value; generateKey
 * takes its prefix from the source type's lower-case name, or uses source for null.
 */
package com.dordeno.engine.component.vvc.vvcsdk.util.editor;

import com.dordeno.engine.component.vvc.vvcsdk.model.type.VVCSdkType;

import java.util.UUID;

/**
 * Unique tags of clips and effects, and keys of source models.
 */
public class TagGenerator {
    public static String generateClipTag() {
        return "clip_" + UUID.randomUUID();
    }

    public static String generateEffectTag() {
        return "effect_" + UUID.randomUUID();
    }

    public static String generateKey(VVCSdkType.VVCSourceType sourceType) {
        return (sourceType == null ? "source" : sourceType.name().toLowerCase()) + "_" + UUID.randomUUID();
    }
}
