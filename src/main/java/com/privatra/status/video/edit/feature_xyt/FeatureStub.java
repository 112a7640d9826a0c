/*
 * Declares an empty final class with no members.
 */
package com.privatra.status.video.edit.feature_xyt;

public final class FeatureStub {
}
