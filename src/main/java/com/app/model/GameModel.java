package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A sport offered by the app. The sport is told by id: 1 cricket, 2 soccer, 3 basketball,
 * 4 kabaddi.
 */
public class GameModel extends AppBaseModel {
    long id;
    String name;
    String image;

    public long getId() {
        return id;
    }

    public String getName() {
        return getValidString(name);
    }

    public String getImage() {
        return getValidString(image);
    }

    public boolean isCricket() {
        return id == 1;
    }

    public boolean isSoccer() {
        return id == 2;
    }

    public boolean isBasketBall() {
        return id == 3;
    }

    public boolean isKabaddi() {
        return id == 4;
    }
}
