/*
 * Wraps a match's Duo combinations as ComboDetail entries; getData returns that stored list itself
 * rather than a copy.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.ComboDetail;

import java.util.List;

/**
 * The Duo combinations of a match.
 */
public class MatchContestDuoCombResponseModel extends AppBaseResponseModel {
    List<ComboDetail> data;

    public List<ComboDetail> getData() {
        return data;
    }
}
