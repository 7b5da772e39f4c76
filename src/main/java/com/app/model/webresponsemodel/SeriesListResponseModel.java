/*
 * Holds the series as SeriesModel entries in data; getData gives the stored list itself, so
 * callers share one list.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.SeriesModel;

import java.util.List;

/**
 * The series that have a leaderboard.
 */
public class SeriesListResponseModel extends AppBaseResponseModel {
    List<SeriesModel> data;

    public List<SeriesModel> getData() {
        return data;
    }
}
