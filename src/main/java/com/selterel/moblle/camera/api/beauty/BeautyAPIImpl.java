/*
 * Keeps the last level of each beauty setting and mirrors it onto operators held by the
 * BeautyEffectManager singleton. Five settings (soft skin, white, sharpen, skin color, hong run)
 * share the WHITE_TYPE operator under parameter codes 0 to 4, while slim and big eye each drive
 * their own operator. A setter stores its level, enables the operator if any level in its group is
 * nonzero or removes it when all are zero, and then passes the value. stop clears the manager's
 * operators and start sends every stored level again.
 */
package com.selterel.moblle.camera.api.beauty;

import com.selterel.mobile.log.AppLogger;
import com.selterel.moblle.camera.api.CameraApiBase;
import com.selterel.moblle.camera.api.beauty.operator.BeautyOperator;

public class BeautyAPIImpl extends CameraApiBase implements BeautyAPI {

    private static final String TAG = "BeautyAPIImpl";

    /**
     * Supplies the camera engine, the app engine and the handler used by applyEffect.
     */
    private BeautyEnvironment environment;

    /**
     * Levels are kept even while an operator is off, so start and reapplyAll can resend them; zero
     * means off.
     */
    private int white;

    private int sharpen;

    private int skinColor;

    private int softSkin;

    private int hongRun;

    private int slim;

    private int bigEye;

    public BeautyAPIImpl(BeautyEnvironment environment) {
        this.environment = environment;
    }

    /**
     * Posted 10 ms after applyEffect first enables any operator, so the five WHITE_TYPE levels are
     * pushed again once the template is loaded. Each setter reaches applyEffect again, which
     * returns early because the operator is already enabled, so no repost loop follows.
     */
    private void reapplyAll() {
        setSoftSkin(softSkin);
        setWhite(white);
        setSharpen(sharpen);
        setSkinColor(skinColor);
        setHongRun(hongRun);
    }

    @Override
    public void stop() {
        super.stop();
        // The manager drops every operator, so the next applyEffect builds new ones through
        // prepareEffect.
        BeautyEffectManager.getInstance().clear();
    }

    /**
     * Operators were cleared in stop, so every stored level is sent again. Each nonzero level
     * prepares its effect again. Big eye is sent only when nonzero: getEffect makes no big eye
     * operator, so there is none to remove.
     */
    @Override
    public void start() {
        super.start();
        // The fields already hold the stored levels, so the group check sees all five. For
        // example, with white 30 and the rest 0, setSoftSkin(0) still enables WHITE_TYPE and sends
        // 0 for code 0.
        setSoftSkin(softSkin);
        setWhite(white);
        setSharpen(sharpen);
        setSkinColor(skinColor);
        setHongRun(hongRun);
        setSlim(slim);
        if (bigEye != 0) {
            setBigEye(bigEye);
        }
    }

    /**
     * Looks up the operator through getEffect, which creates one if absent. The result of
     * updateEffectValue is used only in the debug log.
     */
    private int applyEffectParam(String type, int code, int value) {
        return BeautyEffectManager.getInstance().getEffect(type).updateEffectValue(code, value);

    }

    @Override
    public void setSoftSkin(int whiteLevel) {
        softSkin = whiteLevel;
        // The shared operator is turned off only when all five levels are zero. For example,
        // setting soft skin to 0 while sharpen is 20 keeps the operator and sends 0 for code 0.
        if (softSkin == 0 && white == 0 && sharpen == 0 && skinColor == 0 && hongRun == 0) {
            removeEffect(BeautyEffectManager.WHITE_TYPE);
        } else {
            applyEffect(BeautyEffectManager.WHITE_TYPE);
            int result = applyEffectParam(BeautyEffectManager.WHITE_TYPE, 0, whiteLevel);
            AppLogger.debug(TAG, "setSoftSkin: " + whiteLevel + "res" + result);
        }
    }

    @Override
    public void setHongRun(int whiteLevel) {
        hongRun = whiteLevel;
        if (softSkin == 0 && white == 0 && sharpen == 0 && skinColor == 0 && hongRun == 0) {
            removeEffect(BeautyEffectManager.WHITE_TYPE);
        } else {
            applyEffect(BeautyEffectManager.WHITE_TYPE);

            int result = applyEffectParam(BeautyEffectManager.WHITE_TYPE, 4, whiteLevel);
            AppLogger.debug(TAG, "setHongRun: " + whiteLevel + "res" + result);
        }
    }

    @Override
    public void setSlim(int whiteLevel) {
        slim = whiteLevel;
        // Slim has its own FACE_TYPE operator, so it turns off as soon as slim is zero, whatever
        // the other levels are.
        if (slim != 0) {
            applyEffect(BeautyEffectManager.FACE_TYPE);
            int result = applyEffectParam(BeautyEffectManager.FACE_TYPE, 0, slim);
            AppLogger.debug(TAG, "setSlim: " + whiteLevel + "res" + result);
        } else {
            removeEffect(BeautyEffectManager.FACE_TYPE);
        }
    }

    @Override
    public void setBigEye(int whiteLevel) {
        bigEye = whiteLevel;

        if (bigEye != 0) {
            applyEffect(BeautyEffectManager.BIG_EYE_TYPE);
            // The operator exists here because applyEffect has just prepared it as a
            // BeautyFixedOperator.
            BeautyEffectManager.getInstance().getEffect(BeautyEffectManager.BIG_EYE_TYPE).updateEffectValue(0, whiteLevel);
        } else {
            removeEffect(BeautyEffectManager.BIG_EYE_TYPE);
        }
    }

    @Override
    public void setWhite(int whiteLevel) {
        white = whiteLevel;
        if (softSkin == 0 && white == 0 && sharpen == 0 && skinColor == 0 && hongRun == 0) {
            removeEffect(BeautyEffectManager.WHITE_TYPE);
        } else {
            applyEffect(BeautyEffectManager.WHITE_TYPE);

            int result = applyEffectParam(BeautyEffectManager.WHITE_TYPE, 1, whiteLevel);
            AppLogger.debug(TAG, "setWhite: " + whiteLevel + "res" + result);
        }

    }

    @Override
    public void setSharpen(int whiteLevel) {
        sharpen = whiteLevel;
        if (softSkin == 0 && white == 0 && sharpen == 0 && skinColor == 0 && hongRun == 0) {
            removeEffect(BeautyEffectManager.WHITE_TYPE);
        } else {
            applyEffect(BeautyEffectManager.WHITE_TYPE);

            int result = applyEffectParam(BeautyEffectManager.WHITE_TYPE, 2, whiteLevel);
            AppLogger.debug(TAG, "setSharpen: " + whiteLevel + "res" + result);
        }
    }

    @Override
    public void setSkinColor(int skinColorLevel) {
        skinColor = skinColorLevel;
        if (softSkin == 0 && white == 0 && sharpen == 0 && skinColor == 0 && hongRun == 0) {
            removeEffect(BeautyEffectManager.WHITE_TYPE);
        } else {
            applyEffect(BeautyEffectManager.WHITE_TYPE);
            int result = applyEffectParam(BeautyEffectManager.WHITE_TYPE, 3,
                    skinColorLevel);
            AppLogger.debug(TAG, "setSkinColor: " + skinColorLevel + "res" + result);
        }
    }

    /**
     * prepareEffect runs on every call and rebinds the engines and the level even when the
     * operator is already enabled. Only an applyTemplate result of 0 enables the operator and
     * schedules reapplyAll; a nonzero result leaves it disabled, so the next setter tries again.
     */
    private void applyEffect(String tag) {
        BeautyEffectManager beautyEffectManager = BeautyEffectManager.getInstance();

        BeautyOperator effect = beautyEffectManager.prepareEffect(tag, environment.getCamEngine(), environment.getAppContext().getEngine());
        if (effect.isEnabled()) return;

        int result = effect.applyTemplate();

        if (result == 0) {
            effect.setEnabled(true);
            environment.getHandler().postDelayed(this::reapplyAll, 10);
        }
    }

    /**
     * Removal is tried only for an enabled operator, and the operator stays enabled if
     * removeEffect returns nonzero.
     */
    private void removeEffect(String tag) {
        BeautyOperator effect = BeautyEffectManager.getInstance().getEffect(tag);

        if (!effect.isEnabled()) return;
        int res = effect.removeEffect();
        if (res == 0) {
            effect.setEnabled(false);
        }
    }

    /**
     * The getters return stored levels, not values read back from the operators.
     */
    @Override
    public int getSoftSkin() {
        return softSkin;
    }

    @Override
    public int getHongRun() {
        return hongRun;
    }

    @Override
    public int getSharpen() {
        return sharpen;
    }

    @Override
    public int getWhite() {
        return white;
    }

    @Override
    public int getSkinColor() {
        return skinColor;
    }

    @Override
    public int getSlim() {
        return slim;
    }

    @Override
    public long getWhiteEffectId() {
        // After stop has cleared the manager, getEffect creates a new WHITE_TYPE operator and
        // reads the id from that one.
        return BeautyEffectManager.getInstance().getEffect(BeautyEffectManager.WHITE_TYPE).getTemplateId();
    }

}
