/*
 * Sticker variant of FakeObject whose StickerParam adds no fields and whose save hooks are empty,
 * so its snapshot is just the base state. Its dimensions come straight from the effect file
 * through the host.
 */
package com.selterel.mobile.engineapi.api.subtitle.object;

import android.graphics.Canvas;
import android.os.Bundle;

import java.io.Serializable;

public class StickerFObject extends FakeObject {
    public StickerParam stickerParam;

    public static class StickerParam extends BaseParam implements Serializable {

    }

    public StickerFObject(EngineHost engineHost) {
        super(engineHost);
        stickerParam = new StickerParam();
        param = stickerParam;
        // A new sticker draws its effect index from the host; the second constructor keeps a given
        // index.
        param.effectIndex = engineHost.getNextEffectIndex();
    }

    public StickerFObject(EngineHost engineHost, int effectIndex) {
        super(engineHost);
        stickerParam = new StickerParam();
        param = stickerParam;
        this.param.effectIndex = effectIndex;
    }

    @Override
    public void onRestore(Bundle bundle) {

    }

    @Override
    public void onSave(Bundle bundle) {

    }

    @Override
    public void loadDimensions() {
        // The host returns width then height.
        int[] dim = engineHost.getFileDimensions(param.effectPath);
        defaultWidth = dim[0];
        defaultHeight = dim[1];
    }

    // Grows the size until the relative width reaches about expectWidth.
    public void fitToWidth(int expectWidth){
        // Steps size up from 0.05 in 0.01 steps, each rounded by setSize, and stops at the first
        // size within 1% of the target. With default width 200 on a 1000-wide canvas, a target of
        // 4100 stops at 2.03. If the target is never reached, the last step's size is kept.
        loadDimensions();
        for(float i = 0.05f; i < 10;i+= 0.01f){
            setSize(i);
            if(getRelativeWidth() >= expectWidth * 0.99f){
                break;
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public BaseParam getParam() {
        return stickerParam;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
