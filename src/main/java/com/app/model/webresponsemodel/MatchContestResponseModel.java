package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.ContestCategoryModel;
import com.app.model.MatchModel;

import java.util.List;

/**
 * A match's contests by category, with the user's totals for the match (detail), the match as
 * it stands now (match_data) and the server time in seconds.
 */
public class MatchContestResponseModel extends AppBaseResponseModel {
    List<ContestCategoryModel> data;
    DetailBean detail;
    MatchModel match_data;
    long server_date;

    public List<ContestCategoryModel> getData() {
        return data;
    }

    public DetailBean getDetail() {
        return detail;
    }

    public MatchModel getMatch_data() {
        return match_data;
    }

    public long getServer_date() {
        return server_date;
    }

    /**
     * How many contests the user joined in the match and how many teams the user has in it.
     */
    public static class DetailBean extends AppBaseModel {
        long total_joined_contest;
        long total_teams;

        public long getTotal_joined_contest() {
            return total_joined_contest;
        }

        public long getTotal_teams() {
            return total_teams;
        }
    }
}
