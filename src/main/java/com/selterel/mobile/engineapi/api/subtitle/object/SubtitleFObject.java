/*
 * Models one subtitle as a FakeObject whose SubtitleParam holds its text, color, alignment and
 * shadow settings. The text and the effect path together drive loadDimensions, which asks the
 * engine host to measure the text and stores the default size; setText and fitToHeight both rely
 * on it. setEffectPath reads the style's bubble template to take its text color and set the
 * animation flag, and marks the object for re-creation when that flag flips. onSave and onRestore
 * copy each param and both flags to and from a Bundle under matching keys.
 */
package com.selterel.mobile.engineapi.api.subtitle.object;

import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorlavia.mobile.project.ProjectConstants;
import com.lorlavia.mobile.project.slideshow.LocaleTitleUtils;

import java.io.Serializable;

import jallarix.engine.base.QBubbleTemplateInfo;
import jallarix.engine.base.QStyle;
import jallarix.engine.base.QUtils;

public class SubtitleFObject extends FakeObject {
    /**
     * Defaults give opaque white text and a single-space string. Shadow is off but preset to
     * offsets and blur of 3 and a semi-transparent black.
     */
    public static class SubtitleParam extends BaseParam implements Serializable {
        public int color = 0xFFFFFFFF;
        public String text = " ";
        public int mTextAlignment = 0;
        private boolean isEnableShadow = false;
        private float shadowXShift = 3f;
        private float shadowYShift = 3f;
        private int shadowColor = 0xAA000000;
        private float shadowBlurRadius = 3f;
    }

    public boolean animXytEnabled;
    public boolean needReCreate;

    public SubtitleParam params;

    public boolean isAnimXyt() {
        return animXytEnabled;
    }

    @Override
    public void onRestore(Bundle dataInstanceState) {
        // Bundle.getString returns null for a missing key, so text can come back null here, unlike
        // after setText.
        this.params.color = dataInstanceState.getInt("color");
        this.params.text = dataInstanceState.getString("text");
        this.params.mTextAlignment = dataInstanceState.getInt("mTextAlignment");
        this.params.isEnableShadow = dataInstanceState.getBoolean("isEnableShadow");
        this.params.shadowXShift = dataInstanceState.getFloat("shadowXShift");
        this.params.shadowYShift = dataInstanceState.getFloat("shadowYShift");
        this.params.shadowColor = dataInstanceState.getInt("shadowColor");
        this.params.shadowBlurRadius = dataInstanceState.getFloat("shadowBlurRadius");
        this.animXytEnabled = dataInstanceState.getBoolean("isAnimXyt");
        this.needReCreate = dataInstanceState.getBoolean("needReCreate");
    }

    @Override
    public void onSave(Bundle dataInstanceState) {
        dataInstanceState.putInt("color", this.params.color);
        dataInstanceState.putString("text", this.params.text);
        dataInstanceState.putInt("mTextAlignment", this.params.mTextAlignment);
        dataInstanceState.putBoolean("isEnableShadow", this.params.isEnableShadow);
        dataInstanceState.putFloat("shadowXShift", this.params.shadowXShift);
        dataInstanceState.putFloat("shadowYShift", this.params.shadowYShift);
        dataInstanceState.putInt("shadowColor", this.params.shadowColor);
        dataInstanceState.putFloat("shadowBlurRadius", this.params.shadowBlurRadius);
        dataInstanceState.putBoolean("isAnimXyt", this.animXytEnabled);
        dataInstanceState.putBoolean("needReCreate", this.needReCreate);
    }

    @Override
    public void loadDimensions() {

        // Measures only when both the effect path and the text are non-empty; otherwise the
        // previous default width and height stay as they are.
        if (!TextUtils.isEmpty(this.params.effectPath) && !TextUtils.isEmpty(this.params.text)) {
            // The host returns the width at index 0 and the height at index 1.
            int[] xy = this.engineHost.measureTextBounds(this.params.effectPath, this.params.text);
            this.defaultWidth = xy[0];
            this.defaultHeight = xy[1];
        }
    }

    @Override
    public void draw(Canvas canvas){

    }

    public SubtitleFObject(FakeObject.EngineHost engineHost)
    {
        super(engineHost);
        this.params = new SubtitleParam();
        // param and params refer to the same object, so the base class and this class read and
        // write one set of values.
        this.param = this.params;
        // Here the effect index comes from the host's base unit; the other constructor takes it
        // from the caller.
        this.params.effectIndex = engineHost.getBaseUnit();
    }

    public  SubtitleFObject(FakeObject.EngineHost engineHost, int stBaseIndex)
    {
        super(engineHost);
        this.params = new SubtitleParam();
        this.param = this.params;
        this.params.effectIndex = stBaseIndex;
    }

    @Override
    public void setEffectPath(String value) {
        super.setEffectPath(value);
        QStyle styleObj = new QStyle();
        boolean isTemplate = false;
        // A zero return from create means the style loaded, and only then is the template read. A
        // failed load keeps the current color and counts as not a template.
        if(styleObj.create(value, null, QUtils.getLayoutMode(100, 100)) == 0) {
            QBubbleTemplateInfo info = styleObj.getBubbleTemplateInfo(this.engineHost.getEngine(), LocaleTitleUtils.getLanguageId(ProjectConstants.DEFAULT_LOCALE),100,100);
            isTemplate = info.mVersion >= 196608;
            this.params.color = info.mTextColor;
        }
        // The style is destroyed on both paths, whether or not create succeeded.
        styleObj.destroy();
        // needReCreate is raised only when the flag actually changes and is never cleared here;
        // setNeedReCreate resets it.
        if (this.animXytEnabled != isTemplate) {
            this.needReCreate = true;
            this.animXytEnabled = isTemplate;
        }
    }

    public int getColor() {
        return this.params.color;
    }

    public float getShadowBlurRadius() {
        return this.params.shadowBlurRadius;
    }

    public int getShadowColor() {
        return this.params.shadowColor;
    }

    public float getShadowXShift() {
        return this.params.shadowXShift;
    }

    public float getShadowYShift() {
        return this.params.shadowYShift;
    }

    public String getText() {
        // String.valueOf turns a null text, possible after onRestore, into the string "null".
        return String.valueOf(this.params.text);
    }

    public int getTextAlignment() {
        return this.params.mTextAlignment;
    }

    @Override
    public BaseParam getParam() {
        return this.params;
    }

    public boolean isEnableShadow() {
        return this.params.isEnableShadow;
    }

    public boolean isNeedReCreate() {
        return this.needReCreate;
    }


    public void setColor(int value) {
        this.params.color = value;
    }

    public void setNeedReCreate(boolean value) {
        this.needReCreate = value;
    }

    public void fitToHeight(float height) {
        // Refreshes the default size from the current text and effect before any scale is tried.
        loadDimensions();
        // Tries scales of about 0.1, 0.2 and so on below 2.0, stopping at the first whose relative
        // width reaches 99% of the argument. With a target of 100 it stops once the width is at
        // least 99. If no scale gets there, the last one tried stays applied.
        for (float s = 0.1F; s < 2.0F; s += 0.1F) {
            setSize(s);
            if (getRelativeWidth() >= height * 0.99F)
            {
                break;
            }
        }
    }

    public void setText(String value) {
        this.params.text = value;
        // Null or empty text is stored as a single space, so text is never empty after this call
        // and loadDimensions can measure once an effect path is set.
        if (TextUtils.isEmpty(value)) {
            this.params.text = " ";
        }
        loadDimensions();
    }

    @Override
    public String toString() {
        return super.toString() + "|text" + this.params.text;
    }

}
