package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.PlayingHistoryModel;

/**
 * A user's profile (request 62): who the user is, the playing record and how many posts.
 */
public class CustomerProfileResponseModel extends AppBaseResponseModel {
    DataModel data;

    public DataModel getData() {
        return data;
    }

    public static class DataModel extends CustomerProfileModel {
        PlayingHistoryModel playing_history;
        int posts;

        public PlayingHistoryModel getPlaying_history() {
            return playing_history;
        }

        public int getPosts() {
            return posts;
        }
    }
}
