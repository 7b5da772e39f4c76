/*
 * Keeps one IconModel field per More-menu entry, and each getter returns its entry as it is; only
 * IconModel's own getters pass the name and image through getValidString.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * The More menu's rows, each with its label and icon. A row the server leaves out stays null and is
 * hidden.
 */
public class CustomIconModel extends AppBaseModel {
    /**
     * The getters below return these objects unchecked, so a caller must test each one for null
     * before it reads a label or an icon.
     */
    IconModel more_helpdesk, more_aboutus, more_legality, more_withdraw_policy, more_terms_of_services,
            more_responsible_gaming, more_contact, more_faq, more_privacy_policy, more_tds_learn;

    public IconModel getMore_helpdesk() {
        return more_helpdesk;
    }

    public IconModel getMore_aboutus() {
        return more_aboutus;
    }

    public IconModel getMore_legality() {
        return more_legality;
    }

    public IconModel getMore_withdraw_policy() {
        return more_withdraw_policy;
    }

    public IconModel getMore_terms_of_services() {
        return more_terms_of_services;
    }

    public IconModel getMore_responsible_gaming() {
        return more_responsible_gaming;
    }

    public IconModel getMore_contact() {
        return more_contact;
    }

    public IconModel getMore_faq() {
        return more_faq;
    }

    public IconModel getMore_privacy_policy() {
        return more_privacy_policy;
    }

    public IconModel getMore_tds_learn() {
        return more_tds_learn;
    }

    /**
     * Label and icon of one menu row; it extends AppBaseModel so its getters can route the raw
     * values through getValidString.
     */
    public static class IconModel extends AppBaseModel {
        String name;
        String image;

        public String getName() {
            return getValidString(name);
        }

        public String getImage() {
            return getValidString(image);
        }
    }
}
