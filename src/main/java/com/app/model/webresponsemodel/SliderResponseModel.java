/*
 * Holds the banners as SliderModel entries in data; getData returns that stored list directly
 * rather than a copy.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.SliderModel;

import java.util.List;

/**
 * The home slider's banners (request 36).
 */
public class SliderResponseModel extends AppBaseResponseModel {
    List<SliderModel> data;

    public List<SliderModel> getData() {
        return data;
    }
}
