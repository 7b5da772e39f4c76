/*
 * Holds one installed UPI app's package name, display name, logo and version, all filled in
 * through setters.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A UPI app installed on the device that the app can pay through.
 */
public class UpiAppModel extends AppBaseModel {
    String packageName;
    String applicationName;
    int logo;
    long version;

    /**
     * Unlike the other models, these getters skip getValidString and return the field as set, so
     * an unset name comes back null.
     */
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public int getLogo() {
        return logo;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
