/*
 * Shows one user's series leaderboard stats. A header is built from a SelfModel passed as JSON in
 * the "DATA" extra, together with the series name ("DATA2"). The screen requests that customer's
 * per-match entries for the series ("DATA1") and week ("DATA3") and lists them in a recycler view.
 * Responses arrive in onWebRequestResponse and refill the shared dataModels list that backs the
 * adapter. Tapping a row opens the team preview dialog for the current game's sport, carrying the
 * row's team id and rank.
 */
package com.app.ui.main.dashboard.profile.leaderboard.userstats;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.CustomerTeamModel;
import com.app.model.GameModel;
import com.app.model.SelfModel;
import com.app.model.webrequestmodel.SerieLeaderBoardRequestModel;
import com.app.model.webresponsemodel.SeriesLeaderboardResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.cricket.myteam.playerpreview.TeamPreviewDialog;
import com.app.ui.main.dashboard.profile.leaderboard.userstats.adapter.UserStatsAdapter;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class UserStatsActivity extends AppBaseActivity {
    UserStatsAdapter adapter;

    private ImageView iv_player_image;
    private TextView tv_user_name, tv_team_name, tv_match_name, tv_player_points,tv_player_rank,tv_match_count;
    RecyclerView recycler_view;
    /**
     * The adapter is given this same list instance. Responses clear and refill it in place rather
     * than replacing it, so the adapter keeps seeing current data.
     */
    List<SelfModel> dataModels = new ArrayList<>();

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_user_stats;
    }

    /**
     * Parses the JSON again on every call, so each caller receives a separate instance. Returns
     * null when there are no extras or the string fails isValidString.
     */
    public SelfModel getStatsModel() {
        if (getIntent().getExtras() != null) {
            String value = getIntent().getExtras().getString("DATA");
            if (isValidString(value)) {
                return new Gson().fromJson(value, SelfModel.class);
            }
        }
        return null;
    }

    public String getSeriesId() {
        if (getIntent().getExtras() != null) {
            return getIntent().getExtras().getString("DATA1","");

        }
        return "";
    }
    public String getWeekNo() {
        if (getIntent().getExtras() != null) {
            return getIntent().getExtras().getString("DATA3","");

        }
        return "";
    }
    public String getSeriesName() {
        if (getIntent().getExtras() != null) {
            return getIntent().getExtras().getString("DATA2","");

        }
        return "";
    }

    /**
     * Views must be looked up before initializeRecyclerView, which uses recycler_view. The adapter
     * must exist before any response arrives, because handleUserStatsResponse calls
     * notifyDataSetChanged on it.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        recycler_view = findViewById(R.id.recycler_view);
        iv_player_image = findViewById(R.id.iv_player_image);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_team_name = findViewById(R.id.tv_team_name);
        tv_match_name = findViewById(R.id.tv_match_name);
        tv_player_points = findViewById(R.id.tv_player_points);
        tv_player_rank = findViewById(R.id.tv_player_rank);
        tv_match_count = findViewById(R.id.tv_match_count);

        initializeRecyclerView();

        // The request is sent only when a stats model exists, because get_customer_matches
        // dereferences it without checking.
        if (getStatsModel() != null) {
            get_customer_matches();
        }
        updateUserData();


    }

    /**
     * The customer id comes from the model's user_detail, which must be non-null. The series id
     * and week number come from the intent extras and default to empty strings. The request goes
     * out only when a current game is set.
     */
    private void get_customer_matches() {
        SelfModel model = getStatsModel();
        SerieLeaderBoardRequestModel requestModel = new SerieLeaderBoardRequestModel();
        requestModel.customer_id = model.getUser_detail().getId();
        requestModel.series_id = getSeriesId();
        requestModel.week_no = getWeekNo();
        displayProgressBar(false);
        GameModel currentGame = MyApplication.getInstance().getCurrentGame();
        if (currentGame == null) {
            return;
        }
        getWebRequestHelper().getSerieLeaderboardCustomerMatches(requestModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed for every response before the superclass handles it.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // For codes 401 and 412, handling stops after the superclass call. Every other code is
        // routed by request id.
        switch (webRequest.getResponseCode()) {
            case 401:
            case 412:
                break;
            default:
                switch (webRequest.getWebRequestId()) {
                    // series leaderboard customer matches
                    case WebRequestConstants.ID_GET_SERIES_LEADERBORD_CUSTOMER_MATCHES:
                        handleUserStatsResponse(webRequest);
                        break;

                }
        }
    }


    /**
     * The counter is reset to "MATCHES (0)" first, so a null or error response still shows zero.
     * An error message is skipped if the activity is finishing. On success the shared list is
     * refilled and the counter updated; for example, 7 entries show "MATCHES (7)".
     */
    private void handleUserStatsResponse(WebRequest webRequest) {
        SeriesLeaderboardResponseModel model = webRequest.getResponsePojo(SeriesLeaderboardResponseModel.class);
        tv_match_count.setText("MATCHES (" + 0 + ")");
        if (model == null) {
            return;
        }
        if (model.isError()) {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(model.getMessage());
        } else {
            List<SelfModel> matchContestLeaderboardResponses = model.getData();
            dataModels.clear();
            if (matchContestLeaderboardResponses != null && matchContestLeaderboardResponses.size() > 0) {
                dataModels.addAll(matchContestLeaderboardResponses);
                adapter.notifyDataSetChanged();
                tv_match_count.setText("MATCHES (" + dataModels.size() + ")");
            }
        }

    }
    /**
     * Fills the header from the intent's stats model. Its user_detail must be non-null. The rank
     * gets a "#" prefix, for example "3" becomes "#3".
     */
    private void updateUserData() {
        SelfModel model = getStatsModel();
        if (model == null) {
            return;
        }
        loadImage(this, iv_player_image, null, model.getUser_detail().getImage(), R.drawable.no_image);
        tv_user_name.setText(model.getUser_detail().getFullName());
        tv_team_name.setText(model.getUser_detail().getTeam_name());
        tv_player_points.setText(model.getNew_point());
        tv_player_rank.setText("#"+model.getNew_rank());
        tv_match_name.setText(getSeriesName());
    }
    private void initializeRecyclerView() {
        adapter = new UserStatsAdapter(this, dataModels);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        // Each tap passes the row's customer team id as "DATA1" and its rank as "DATA2". The rank
        // string must be numeric for parseLong; for example, "3" becomes 3L. The dialog is chosen
        // by the current game's sport. With no current game, or a sport outside these four,
        // nothing opens.
        new ItemClickSupport(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("DATA1", dataModels.get(position).getCustomer_team_id());
                bundle.putLong("DATA2", Long.parseLong(dataModels.get(position).getNew_rank()));
                GameModel model = MyApplication.getInstance().getCurrentGame();
                if (model == null) {
                    return;
                }
                if (model.isCricket()) {
                    openTeamPreviewDialog(bundle);
                } else if (model.isKabaddi()) {
                    openTeamPreviewDialogKabaddi(bundle);
                } else if (model.isSoccer()) {
                    openTeamPreviewDialogSoccer(bundle);
                } else if (model.isBasketBall()) {
                    openTeamPreviewDialogBasketball(bundle);
                }
            }
        });
    }
    /**
     * Opens the cricket team preview with no preset team model. The edit callback forwards the
     * team id as "DATA1" and the team JSON as "DATA" to team creation. The share callback forwards
     * only the JSON. The profile callback is ignored. The dialog is shown using its class's simple
     * name as the fragment tag.
     */
    private void openTeamPreviewDialog(Bundle bundle) {
        TeamPreviewDialog teamPreviewDialog = TeamPreviewDialog.getInstance(bundle);
        teamPreviewDialog.setCustomerTeamModel(null);
        teamPreviewDialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needTeamEdit(CustomerTeamModel model) {
                Bundle bundle = new Bundle();
                bundle.putLong("DATA1", model.getId());
                bundle.putString("DATA", new Gson().toJson(model));
                goToCreateTeamActivity(bundle);
            }

            @Override
            public void needTeamShare(CustomerTeamModel model) {
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(model));
                goToShareTeamActivity(bundle);
            }

            @Override
            public void needGoToProfile(String value) {

            }
        });
        teamPreviewDialog.show(getFm(), teamPreviewDialog.getClass().getSimpleName());
    }

    /**
     * Same wiring as the cricket preview, using the soccer TeamPreviewDialog class and its
     * listener type.
     */
    private void openTeamPreviewDialogSoccer(Bundle bundle) {
        com.app.ui.main.soccer.myteam.playerpreview.TeamPreviewDialog teamPreviewDialog = com.app.ui.main.soccer.myteam.playerpreview.TeamPreviewDialog.getInstance(bundle);
        teamPreviewDialog.setCustomerTeamModel(null);
        teamPreviewDialog.setTeamPreviewDialogListener(new com.app.ui.main.soccer.myteam.playerpreview.TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needTeamEdit(CustomerTeamModel model) {
                Bundle bundle = new Bundle();
                bundle.putLong("DATA1", model.getId());
                bundle.putString("DATA", new Gson().toJson(model));
                goToCreateTeamActivity(bundle);
            }

            @Override
            public void needTeamShare(CustomerTeamModel model) {
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(model));
                goToShareTeamActivity(bundle);
            }

            @Override
            public void needGoToProfile(String value) {

            }
        });
        teamPreviewDialog.show(getFm(), teamPreviewDialog.getClass().getSimpleName());
    }

    /**
     * Same wiring as the cricket preview, using the basketball TeamPreviewDialog class and its
     * listener type.
     */
    private void openTeamPreviewDialogBasketball(Bundle bundle) {
        com.app.ui.main.basketball.myteam.playerpreview.TeamPreviewDialog teamPreviewDialog = com.app.ui.main.basketball.myteam.playerpreview.TeamPreviewDialog.getInstance(bundle);
        teamPreviewDialog.setCustomerTeamModel(null);
        teamPreviewDialog.setTeamPreviewDialogListener(new com.app.ui.main.basketball.myteam.playerpreview.TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needTeamEdit(CustomerTeamModel model) {
                Bundle bundle = new Bundle();
                bundle.putLong("DATA1", model.getId());
                bundle.putString("DATA", new Gson().toJson(model));
                goToCreateTeamActivity(bundle);
            }

            @Override
            public void needTeamShare(CustomerTeamModel model) {
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(model));
                goToShareTeamActivity(bundle);
            }

            @Override
            public void needGoToProfile(String value) {

            }
        });
        teamPreviewDialog.show(getFm(), teamPreviewDialog.getClass().getSimpleName());
    }

    /**
     * Same wiring as the cricket preview, using the kabaddi TeamPreviewDialog class and its
     * listener type.
     */
    private void openTeamPreviewDialogKabaddi(Bundle bundle) {
        com.app.ui.main.kabaddi.myteam.playerpreview.TeamPreviewDialog teamPreviewDialog = com.app.ui.main.kabaddi.myteam.playerpreview.TeamPreviewDialog.getInstance(bundle);
        teamPreviewDialog.setCustomerTeamModel(null);
        teamPreviewDialog.setTeamPreviewDialogListener(new com.app.ui.main.kabaddi.myteam.playerpreview.TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needTeamEdit(CustomerTeamModel model) {
                Bundle bundle = new Bundle();
                bundle.putLong("DATA1", model.getId());
                bundle.putString("DATA", new Gson().toJson(model));
                goToCreateTeamActivity(bundle);
            }

            @Override
            public void needTeamShare(CustomerTeamModel model) {
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(model));
                goToShareTeamActivity(bundle);
            }

            @Override
            public void needGoToProfile(String value) {

            }
        });
        teamPreviewDialog.show(getFm(), teamPreviewDialog.getClass().getSimpleName());
    }

}
