/*
 * Series leaderboard request with page number, series id and week number as strings, plus a
 * numeric customer_id.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class SerieLeaderBoardRequestModel extends AppBaseRequestModel {
    public String page_no;
    public String series_id;
    public String week_no;
    public long customer_id;
}
