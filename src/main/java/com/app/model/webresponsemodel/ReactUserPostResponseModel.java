package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.ReactionsModel;

import java.util.List;

/**
 * Who reacted to a post (request 69): one row per user with the reaction they gave.
 */
public class ReactUserPostResponseModel extends AppBaseResponseModel {
    List<ReactUserModel> data;

    public List<ReactUserModel> getData() {
        return data;
    }

    public static class ReactUserModel extends CustomerProfileModel {
        ReactionsModel reaction;

        public ReactionsModel getReaction() {
            return reaction;
        }
    }
}
