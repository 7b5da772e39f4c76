/*
 * Series leaderboard request keyed by a searchdate string instead of a week number, with page,
 * series id and customer_id.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class WeekSerieLeaderBoardRequestModel extends AppBaseRequestModel {
    public String page_no;
    public String series_id;
    public long customer_id;
    public String searchdate;

}
