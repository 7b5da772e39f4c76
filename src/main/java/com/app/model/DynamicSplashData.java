/*
 * Carries the settings for a configurable splash screen: four image references, three float ratios
 * paired with the logo, middle and bottom images, and a long updatedAt value. Every member is a
 * plain field with a getter and setter, and the class does no validation or conversion.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class DynamicSplashData extends AppBaseModel {
    /**
     * Image references are stored as plain strings with no format check. Each stays null until
     * set.
     */
    String backgroundImage;
    String logoImage;
    String middleImage;
    String bottomImage;
    /**
     * Ratios default to 0.0f when not set. The background image has no ratio field.
     */
    float logoRatio;
    float middleRatio;
    float bottomRatio;
    /**
     * The long value is stored and returned unchanged. The class never reads it or compares it
     * with anything.
     */
    long updatedAt;

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getLogoImage() {
        return logoImage;
    }

    public void setLogoImage(String logoImage) {
        this.logoImage = logoImage;
    }

    public String getMiddleImage() {
        return middleImage;
    }

    public void setMiddleImage(String middleImage) {
        this.middleImage = middleImage;
    }

    public String getBottomImage() {
        return bottomImage;
    }

    public void setBottomImage(String bottomImage) {
        this.bottomImage = bottomImage;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public float getLogoRatio() {
        return logoRatio;
    }

    public void setLogoRatio(float logoRatio) {
        this.logoRatio = logoRatio;
    }

    public float getMiddleRatio() {
        return middleRatio;
    }

    public void setMiddleRatio(float middleRatio) {
        this.middleRatio = middleRatio;
    }

    public float getBottomRatio() {
        return bottomRatio;
    }

    public void setBottomRatio(float bottomRatio) {
        this.bottomRatio = bottomRatio;
    }
}
