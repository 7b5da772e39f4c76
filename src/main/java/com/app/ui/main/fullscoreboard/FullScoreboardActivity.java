/*
 * Shows the score of the match selected in MyApplication, or closes at once when none is selected.
 * initializeComponent sets up the views and requests the score for that match id. The response
 * goes to setScoreData, which fills the team names and scores and rebuilds the batsman and bowler
 * tables through addRow. getTeamScore chooses which team score text to show from the current game
 * in MyApplication.
 */
package com.app.ui.main.fullscoreboard;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.GameModel;
import com.app.model.MatchModel;
import com.app.model.ScoreModel;
import com.app.model.ScoreboardBatsmenModal;
import com.app.model.ScoreboardBowlerModal;
import com.app.model.ShortScorecardModal;
import com.app.model.TeamModel;
import com.app.model.webresponsemodel.ScoreResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

import java.util.List;

/**
 * The score of the selected match (request 48): both teams with their scores, the score notes and,
 * where the server sends them (cricket), the batsmen and bowlers of the score card.
 */
public class FullScoreboardActivity extends AppBaseActivity {

    TextView tv_team1, tv_team1_score, tv_team2, tv_team2_score, tv_win;
    /**
     * Containers that get one inflated row per batsman or bowler, with a header row first.
     */
    LinearLayout ll_batsmen, ll_bowlers;

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_full_scoreboard;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // With no selected match the screen backs out and returns before any view lookup or
        // request.
        if (getMatchModel() == null) {
            onBackPressed();
            return;
        }
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            ToolbarFragment toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
            toolbarFragment.setLeftTitle(getMatchModel().getShortName());
        }
        tv_team1 = findViewById(R.id.tv_team1);
        tv_team1_score = findViewById(R.id.tv_team1_score);
        tv_team2 = findViewById(R.id.tv_team2);
        tv_team2_score = findViewById(R.id.tv_team2_score);
        tv_win = findViewById(R.id.tv_win);
        ll_batsmen = findViewById(R.id.ll_batsmen);
        ll_bowlers = findViewById(R.id.ll_bowlers);

        displayProgressBar(false);
        getWebRequestHelper().getMatchScore(getMatchModel().getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Only the score response dismisses the progress bar.
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_MATCH_SCORE) {
            dismissProgressBar();
        }
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            // Responses with code 401 or 412 get only the base class handling above.
            return;
        }
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_MATCH_SCORE) {
            ScoreResponseModel responseModel = webRequest.getResponsePojo(ScoreResponseModel.class);
            if (responseModel == null || isFinishing()) {
                return;
            }
            if (responseModel.isError()) {
                showErrorMsg(responseModel.getMessage());
                return;
            }
            // Null data is ignored inside setScoreData.
            setScoreData(responseModel.getData());
        }
    }

    private void setScoreData(ScoreModel scoreModel) {
        if (scoreModel == null) {
            return;
        }
        tv_team1.setText(scoreModel.getTeam1().getName(0));
        tv_team1_score.setText(getTeamScore(scoreModel.getTeam1()));
        tv_team2.setText(scoreModel.getTeam2().getName(0));
        tv_team2_score.setText(getTeamScore(scoreModel.getTeam2()));
        tv_win.setText(scoreModel.getScore_board_notes());

        // Both tables are cleared first, so a repeated response replaces the rows instead of
        // adding to them.
        ll_batsmen.removeAllViews();
        ll_bowlers.removeAllViews();
        ShortScorecardModal shortScore = scoreModel.getShort_score();
        // The header is added only when the list is non-null, so an empty list shows the header
        // alone.
        if (shortScore != null && shortScore.getBatsmen() != null) {
            List<ScoreboardBatsmenModal> batsmen = shortScore.getBatsmen();
            addRow(ll_batsmen, "Batter", "R (B)");
            for (ScoreboardBatsmenModal batsman : batsmen) {
                // For example, 45 runs off 30 balls shows "45 (30)".
                addRow(ll_batsmen, batsman.getName(), batsman.getRuns() + " (" + batsman.getBalls_faced() + ")");
            }
        }
        if (shortScore != null && shortScore.getBowlers() != null) {
            List<ScoreboardBowlerModal> bowlers = shortScore.getBowlers();
            addRow(ll_bowlers, "Bowler", "W/R (O)");
            for (ScoreboardBowlerModal bowler : bowlers) {
                // For example, 2 wickets for 30 runs in 4 overs shows "2/30 (4)".
                addRow(ll_bowlers, bowler.getName(), bowler.getWickets() + "/" + bowler.getRuns_conceded() + " (" + bowler.getOvers() + ")");
            }
        }
    }

    private void addRow(LinearLayout parent, String name, String value) {
        // The row is inflated against the parent so its layout params apply. attachToRoot is
        // false, so it is added explicitly below.
        View row = LayoutInflater.from(this).inflate(R.layout.item_name_value_row, parent, false);
        ((TextView) row.findViewById(R.id.tv_name)).setText(name);
        ((TextView) row.findViewById(R.id.tv_value)).setText(value);
        parent.addView(row);
    }

    private String getTeamScore(TeamModel teamModel) {
        // With no current game the cricket score is used. A game that is none of cricket, soccer
        // or basketball falls through to the kabaddi score.
        GameModel gameModel = MyApplication.getInstance().getCurrentGame();
        if (gameModel == null || gameModel.isCricket()) {
            return teamModel.getScore();
        } else if (gameModel.isSoccer()) {
            return teamModel.getSoccerScore();
        } else if (gameModel.isBasketBall()) {
            return teamModel.getBasketballScore();
        }
        return teamModel.getKabaddiScore();
    }
}
