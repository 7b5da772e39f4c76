package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

/**
 * One page of an investment leaderboard: page_size rows from row start_count (0-based).
 */
public class InvestLeaderBoardRequestModel extends AppBaseRequestModel {
    public int start_count;
    public String leaderboard_id;
    public int page_size;
}
