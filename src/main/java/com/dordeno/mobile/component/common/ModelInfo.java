/*
 * A value type describing one model. Equality covers aiType, accuracyType, version and backend;
 * platformType and modelVersion are carried along but not compared. Backend maps numeric codes to
 * inference backends, and ModelVersion turns dotted text into three integers.
 */
package com.dordeno.mobile.component.common;

import java.util.Objects;

/**
 * What a model directory holds: the algorithm (aiType), the inference platform it runs on
 * (platformType, the backend's code), its accuracy type and version. Read from a model's
 * data.json (version, backend) or from a downloaded model's directory name
 * (platform_accuracy_version).
 */
public class ModelInfo {
    public int aiType;
    public int platformType;
    public int accuracyType;
    public String modelVersion;
    public ModelVersion version;
    public Backend backend;

    public ModelInfo(int aiType) {
        this.aiType = aiType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ModelInfo)) {
            return false;
        }
        ModelInfo that = (ModelInfo) o;
        // Two infos with the same version and backend but different modelVersion text, such as
        // "1.0" and "1.0.0", are equal here.
        return aiType == that.aiType && accuracyType == that.accuracyType
                && Objects.equals(version, that.version) && backend == that.backend;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal infos share a hash.
        return Objects.hash(aiType, accuracyType, version, backend);
    }

    @Override
    public String toString() {
        return "ModelInfo{aiType=" + aiType + ", platformType=" + platformType + ", accuracyType=" + accuracyType
                + ", modelVersion=" + modelVersion + ", version=" + version + ", backend=" + backend + "}";
    }

    /** The inference backend of a model, by the code the model files and the server use. */
    public enum Backend {
        MNN(0), TNN(1), PYTORCH(5), UNKNOWN(-1);

        public final int code;

        Backend(int code) {
            this.code = code;
        }

        /**
         * A linear scan of the constants. A code no constant uses, such as 2, gives UNKNOWN rather
         * than null.
         */
        public static Backend of(int code) {
            for (Backend backend : values()) {
                if (backend.code == code) {
                    return backend;
                }
            }
            return UNKNOWN;
        }
    }

    /** A dotted model version, major.minor.patch. */
    public static class ModelVersion {
        public final int major;
        public final int minor;
        public final int patch;

        public ModelVersion(int major, int minor, int patch) {
            this.major = major;
            this.minor = minor;
            this.patch = patch;
        }

        /** "1.0.3" gives 1, 0, 3; missing or unreadable parts count as 0; null for an empty text. */
        public static ModelVersion parse(String text) {
            if (text == null || text.trim().isEmpty()) {
                return null;
            }
            String[] parts = text.trim().split("\\.");
            int[] values = new int[3];
            for (int i = 0; i < values.length && i < parts.length; i++) {
                try {
                    // A part that isn't an integer becomes 0, so "1.x.3" gives 1.0.3. A missing
                    // part also stays 0, so "2" gives 2.0.0.
                    values[i] = Integer.parseInt(parts[i].trim());
                } catch (NumberFormatException e) {
                    values[i] = 0;
                }
            }
            return new ModelVersion(values[0], values[1], values[2]);
        }

        @Override
        public boolean equals(Object o) {
            // A null argument fails this instanceof check, so equals gives false.
            if (!(o instanceof ModelVersion)) {
                return false;
            }
            ModelVersion that = (ModelVersion) o;
            return major == that.major && minor == that.minor && patch == that.patch;
        }

        @Override
        public int hashCode() {
            return Objects.hash(major, minor, patch);
        }

        @Override
        public String toString() {
            // Always prints three parts, so a parsed "2" prints as "2.0.0".
            return major + "." + minor + "." + patch;
        }
    }
}
