package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

/**
 * Join / pre-join request. customer_team_id names the team(s) to join (comma separated when
 * several); the pre-join check sends them as customer_team_ids. duo_comb_id is set for Duo
 * contests only.
 */
public class CustomerJoinContestRequestModel extends AppBaseRequestModel {
    public String customer_team_id;
    public String customer_team_ids;
    public String match_unique_id;
    public long match_contest_id;
    public String entry_fees;
    public int duo_comb_id;
}
