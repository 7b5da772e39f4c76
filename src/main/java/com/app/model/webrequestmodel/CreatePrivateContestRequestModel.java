package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;
import com.app.model.webresponsemodel.PrivateContestWinningBreakupResponseModel;

import java.util.List;

/**
 * Private contest creation with the creator's team(s). pre_join "Y" only asks the cost (like a
 * pre-join), "N" creates the contest and joins it. The contest's own settings are filled by
 * CreatePrivateContestActivity: multiple_contest "Y" lets one user join with several teams,
 * winner_breakup holds the chosen ranks.
 */
public class CreatePrivateContestRequestModel extends AppBaseRequestModel {
    public String pre_join;
    public String team_id;
    public String match_unique_id;
    public String contest_size;
    public String prize_pool;
    public String entry_fees;
    public String contest_name;
    public String multiple_contest;
    public List<PrivateContestWinningBreakupResponseModel.RankModel> winner_breakup;
}
