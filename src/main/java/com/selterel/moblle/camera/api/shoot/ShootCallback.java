/*
 * Receives the path of an image once it has been saved.
 */
package com.selterel.moblle.camera.api.shoot;

public interface ShootCallback {
    void onImageSaved(String path);
}
