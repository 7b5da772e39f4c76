/*
 * Carries one PlayingHistoryModel in data, the same type MyApplication passes to the user prefs in
 * savePlayingHistoryInPrefs.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.PlayingHistoryModel;

public class PlayingHistoryResponseModel extends AppBaseResponseModel {
    PlayingHistoryModel data;

    public PlayingHistoryModel getData() {
        return data;
    }
}
