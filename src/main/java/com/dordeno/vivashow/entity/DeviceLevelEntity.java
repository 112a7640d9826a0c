/*
 * Serializable holder for device-tier settings. It keeps a beauty level given as one of three
 * letter constants, the device brand and model, and integer framerate, model level, resolution and
 * deformation level. getDefault builds the lowest-tier instance from the running device's brand
 * and model. Otherwise, every field is a plain value with a getter and a setter.
 */
package com.dordeno.vivashow.entity;

import com.privatra.vivashow.library.commonutils.DeviceUtils;

import java.io.Serializable;

public class DeviceLevelEntity implements Serializable {

    /**
     * Letters used for beautyLevel; the setter accepts any string, not only these three.
     */
    public static final String BEAUTY_LEVEL_HIGH = "A";
    public static final String BEAUTY_LEVEL_MEDIUM = "B";
    public static final String BEAUTY_LEVEL_LOW = "C";

    public static DeviceLevelEntity getDefault(){
        // Passes LOW with framerate 15000 (15 * 1000), modelLevel 5, resolution 720 and
        // deformationLevel 0. Brand and model are read from DeviceUtils on each call, so each
        // default reflects the current device.
        return new DeviceLevelEntity(BEAUTY_LEVEL_LOW, DeviceUtils.getBrand(), DeviceUtils.getModel(), 15 * 1000, 5, 720, 0);
    }

    private String beautyLevel;
    private String brand;
    private int framerate;
    private String model;
    private int modelLevel;
    private int resolution;
    private int deformationLevel;

    /**
     * Argument order is beautyLevel, brand, model, framerate, which differs from the field order.
     * Swapping brand and model would still compile, so check positions at call sites.
     */
    public DeviceLevelEntity(String beautyLevel, String brand, String model, int framerate, int modelLevel, int resolution, int deformationLevel) {
        this.beautyLevel = beautyLevel;
        this.brand = brand;
        this.framerate = framerate;
        this.model = model;
        this.modelLevel = modelLevel;
        this.resolution = resolution;
        this.deformationLevel = deformationLevel;
    }

    public String getBeautyLevel() {
        return beautyLevel;
    }

    public String getBrand() {
        return brand;
    }

    public int getDeformationLevel() {
        return deformationLevel;
    }

    public int getFramerate() {
        return framerate;
    }

    public String getModel() {
        return model;
    }

    public int getModelLevel() {
        return modelLevel;
    }

    public int getResolution() {
        return resolution;
    }

    public void setBeautyLevel(String beautyLevel) {
        this.beautyLevel = beautyLevel;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDeformationLevel(int deformationLevel) {
        this.deformationLevel = deformationLevel;
    }

    public void setFramerate(int framerate) {
        this.framerate = framerate;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setModelLevel(int modelLevel) {
        this.modelLevel = modelLevel;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    @Override
    public String toString() {
        return "DeviceLevelEntity{" +
                "beautyLevel='" + beautyLevel + '\'' +
                ", brand='" + brand + '\'' +
                ", framerate=" + framerate +
                ", model='" + model + '\'' +
                ", modelLevel=" + modelLevel +
                ", resolution=" + resolution +
                ", deformationLevel=" + deformationLevel +
                '}';
    }
}
