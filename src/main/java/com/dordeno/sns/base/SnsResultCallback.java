package com.dordeno.sns.base;

/**
 * Result hook handed to an auth platform in AbstractAuth.prepare, kept for its subclasses.
 */
public interface SnsResultCallback {
}
