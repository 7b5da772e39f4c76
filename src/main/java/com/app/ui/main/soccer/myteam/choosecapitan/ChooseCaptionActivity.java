/*
 * Lets the user pick a captain, a vice captain and an optional trump player from a team passed in
 * as JSON, then saves the team with those picks. The team's four role lists are flattened into one
 * player list that the adapter shows and the sort headers reorder in place. Taps on a row's
 * captain, vice captain or trump control go to the adapter, then refresh the save button and the
 * header. Saving sets each player's multiplier and position and sends a create request, or an
 * update request when a team id extra is present. On success it returns a result and finishes.
 */
package com.app.ui.main.soccer.myteam.choosecapitan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.HeaderDecoration;
import com.app.model.CustomerTeamModel;
import com.app.model.MatchModel;
import com.app.model.PlayerModel;
import com.app.model.TeamModel;
import com.app.model.webrequestmodel.CreateTeamRequestModel;
import com.app.model.webrequestmodel.UpdateTeamRequestModel;
import com.app.model.webresponsemodel.CreateTeamResponseModel;
import com.app.model.webresponsemodel.UpdateTeamResponseModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.soccer.myteam.choosecapitan.adapter.ChooseCaptionAdapter;
import com.app.ui.main.soccer.myteam.playerpreview.TeamPreviewDialog;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The app pushes countdown ticks through MatchTimerListener, but only between onResume and
 * onPause, where the listener is added and removed.
 */
public class ChooseCaptionActivity extends AppBaseActivity implements MatchTimerListener {

    //initialize components
    TextView tv_match_name, tv_save, tv_caption_name, tv_vc_caption_name, tv_trump_name;
    LinearLayout ll_sort_players, ll_sort_points, ll_team_preview;
    ImageView iv_sort_players, iv_sort_points, iv_caption_image, iv_vc_caption_image, iv_trump_image;
    ToolbarFragment toolbarFragment;

    //initialize variables
    RecyclerView recycler_view;
    ChooseCaptionAdapter adapter;
    /**
     * Null until the first sort header tap; after that it holds the header's icon view, whose id
     * tells listSorter which field to compare.
     */
    View currentSortBy = null;
    /**
     * 0 sorts ascending and 1 sorts descending; onClick flips it on a repeated tap of the same
     * header.
     */
    int currentSortType = 0;
    /**
     * Parsed once in initializeComponent and read by the adapter callbacks, the preload of picks
     * and the preview dialog.
     */
    CustomerTeamModel customerExistTeam;
    /**
     * The same list object goes to the adapter, sorted in place, and copied into the save request;
     * it holds the same PlayerModel objects as customerExistTeam's role lists, since addAll copies
     * references.
     */
    List<PlayerModel> selectedPlayers = new ArrayList<>();
    View bottom_match_timer_view;
    TextView tv_timer_time;

    private MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Returns -1 when there are no extras or no DATA2 key; setResult only builds a result intent
     * when this is greater than zero.
     */
    public long getMatchContestId() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getLong("DATA2", -1);
        }
        return -1;
    }

    /**
     * -1 makes callSaveTeam create a new team; any other value is sent as the id of the team to
     * update.
     */
    public long getCustomerTeamId() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getLong("DATA1", -1);
        }
        return -1;
    }

    /**
     * Returns null when there are no extras or the DATA string fails isValidString;
     * initializeComponent uses the result without a null check, so the DATA extra is required.
     */
    public CustomerTeamModel getCustomerTeam() {
        if (getIntent().getExtras() != null) {
            String data = getIntent().getExtras().getString("DATA");
            if (isValidString(data)) {
                CustomerTeamModel customerTeamModel = new Gson().fromJson(data, CustomerTeamModel.class);
                return customerTeamModel;
            }
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so timer ticks only reach this screen while it is in
        // the foreground.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // Must run before initializeRecyclerView, whose adapter callbacks and pick preload read
        // this team.
        customerExistTeam = getCustomerTeam();
        // The order of these groups sets each player's list position and the player_pos sent on
        // save, until a sort header reorders the list.
        selectedPlayers.addAll(customerExistTeam.getWicketkeapers());
        selectedPlayers.addAll(customerExistTeam.getBatsmans());
        selectedPlayers.addAll(customerExistTeam.getAllrounders());
        selectedPlayers.addAll(customerExistTeam.getBowlers());

        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (null != fragment && fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }

        ll_team_preview = findViewById(R.id.ll_team_preview);
        ll_team_preview.setOnClickListener(this);

        tv_save = findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);


        ll_sort_players = findViewById(R.id.ll_sort_players);
        iv_sort_players = findViewById(R.id.iv_sort_players);
        ll_sort_players.setOnClickListener(this);


        ll_sort_points = findViewById(R.id.ll_sort_points);
        iv_sort_points = findViewById(R.id.iv_sort_points);
        ll_sort_points.setOnClickListener(this);

        tv_timer_time = findViewById(R.id.tv_timer_time);

        tv_match_name = findViewById(R.id.tv_match_name);

        tv_caption_name = findViewById(R.id.tv_caption_name);
        tv_vc_caption_name = findViewById(R.id.tv_vc_caption_name);
        iv_caption_image = findViewById(R.id.iv_caption_image);
        iv_vc_caption_image = findViewById(R.id.iv_vc_caption_image);
        iv_trump_image = findViewById(R.id.iv_trump_image);
        tv_trump_name = findViewById(R.id.tv_trump_name);
        // This creates the adapter and loads any existing picks, so the setupUi call after it can
        // enable save at once when editing a team that already has a captain and vice captain.
        initializeRecyclerView();

        setupUi();
    }

    /**
     * Runs on every timer tick: hides the match name, shows the remaining time in the match's
     * timer colour, and shows the expiry dialog once the match time is over.
     */
    private void setMatchData() {
        if (getMatchModel() != null){
            updateViewVisibitity(tv_match_name,View.GONE);
            tv_timer_time.setText(getMatchModel().getRemainTimeText());
            tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor3()));
            if (getMatchModel().isMatchTimeExpire()){
                showMatchExpireDialog();
            }
        }
    }

    private void initializeRecyclerView() {
        recycler_view = findViewById(R.id.recycler_view);
        // Anonymous subclass, so the adapter takes team labels and role names from this activity's
        // data.
        adapter = new ChooseCaptionAdapter(selectedPlayers) {
            @Override
            public String getPlayerTypeName(long team_id) {
                TeamModel team1 = customerExistTeam.getTeam1();
                TeamModel team2 = customerExistTeam.getTeam2();
                // toHexString of an opaque ARGB colour gives eight hex digits, and substring(2)
                // drops the alpha pair; for example 0xFFFFFFFF gives "ffffffff" and then
                // "#ffffff". Both teams currently resolve to the same colour.
                String team1Color = "#" + Integer.toHexString(ContextCompat.getColor(ChooseCaptionActivity.this, R.color.colorWhite)).substring(2);
                String team2Color = "#" + Integer.toHexString(ContextCompat.getColor(ChooseCaptionActivity.this, R.color.colorWhite)).substring(2);
                // Any id that is not team1's is labelled as team2, and getPlayerTeamType below
                // uses the same rule to return 1 or 2.
                if (team1.getId() == team_id) {
                    return "<font color='" + team1Color + "'>" + team1.getName(1) + "</font>";
                } else {
                    return "<font color='" + team2Color + "'>" + team2.getName(1) + "</font>";
                }
            }

            @Override
            public String getPlayerTypeShortName(int player_type) {
                return ChooseCaptionActivity.this.getPlayerTypeShortName(player_type);
            }

            @Override
            public String getPlayerTypeLongName(int player_type) {
                return ChooseCaptionActivity.this.getPlayerTypeLongName(player_type);
            }

            @Override
            public int getPlayerTeamType(long team_id) {
                if (customerExistTeam.getTeam1().getId() == team_id) {
                    return 1;
                } else {
                    return 2;
                }
            }

            @Override
            public Filter getFilter() {
                return null;
            }

        };
        HeaderDecoration headerDecoration = new HeaderDecoration(adapter);
        recycler_view.addItemDecoration(headerDecoration);

        // Both the id and the model are set for each existing pick: the header reads the model,
        // while save and preview compare player ids.
        if (customerExistTeam.getCaptain() != null){
            adapter.setCaption(customerExistTeam.getCaptain().getPlayer_id());
            adapter.setCaptionModel(customerExistTeam.getCaptain());
        }
        if (customerExistTeam.getVise_captain() != null){
            adapter.setVcCaption(customerExistTeam.getVise_captain().getPlayer_id());
            adapter.setVccaptionModel(customerExistTeam.getVise_captain());
        }
        if (customerExistTeam.getTrump() != null){
            adapter.setTrumpPlayer(customerExistTeam.getTrump().getPlayer_id());
            adapter.setTrumpPlayerModel(customerExistTeam.getTrump());
        }
        recycler_view.setLayoutManager(getFullHeightLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);
        // Only the captain, vice captain and trump view ids change state; every other id is
        // ignored. Each handled branch updates the adapter first so that setupUi and the header
        // read the new picks.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                switch (v.getId()) {
                    case R.id.tv_captain:
                        adapter.updateCaption(position);
                        setupUi();
                        setupCaptionViceCaptionHeader();
                        break;
                    case R.id.tv_vice_captain:
                        adapter.updateVcCaption(position);
                        setupUi();
                        setupCaptionViceCaptionHeader();
                        break;
                    case R.id.tv_trump:
                        adapter.updateTrumpPlayer(position);
                        setupUi();
                        setupCaptionViceCaptionHeader();
                        break;
                    default:
                        break;
                }
            }
        });
        // Fills the header once at start so preloaded picks show before any tap.
        setupCaptionViceCaptionHeader();
    }

    /**
     * Only the captain and vice captain slots are filled here; when a pick is null, the slot falls
     * back to the placeholder image and a label.
     */
    private void setupCaptionViceCaptionHeader() {
        PlayerModel captionModel = adapter.getCaptionModel();
        PlayerModel vccaptionModel = adapter.getVccaptionModel();
        if (captionModel == null) {
            iv_caption_image.setImageResource(R.drawable.no_image);
            tv_caption_name.setText("CAPTAIN (C)");
        } else {
            loadImage(this, iv_caption_image, null, captionModel.getImage(), R.drawable.no_image);
            tv_caption_name.setText(captionModel.getName() + "(C)");
        }
        if (vccaptionModel == null) {
            iv_vc_caption_image.setImageResource(R.drawable.no_image);
            tv_vc_caption_name.setText("VICE CAPTAIN (VC)");
        } else {
            loadImage(this, iv_vc_caption_image, null, vccaptionModel.getImage(), R.drawable.no_image);
            tv_vc_caption_name.setText(vccaptionModel.getName() + " (VC)");
        }
    }

    /**
     * Save looks active only when both captain and vice captain ids are set, and the trump pick is
     * optional. This is only the visual state: the click still reaches callSaveTeam, which checks
     * the same picks again.
     */
    private void setupUi() {
        if (adapter != null) {
            if (adapter.getCaption() != null && adapter.getVcCaption() != null) {
                tv_save.setActivated(true);
                tv_save.setBackground(getResources().getDrawable(R.drawable.bg_activebtn_5radius));
            } else {
                tv_save.setActivated(false);
                tv_save.setBackground(getResources().getDrawable(R.drawable.bg_unactivebtn_5radius));
            }
        } else {
            tv_save.setActivated(false);
            tv_save.setBackground(getResources().getDrawable(R.drawable.bg_unactivebtn_5radius));
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_save:
                callSaveTeam();
                break;
            case R.id.ll_sort_players:
                // The first tap, or a switch from the other header, starts ascending (0); a
                // repeated tap on the same header toggles. For example, tapping players, players,
                // then points gives name ascending, name descending, then points ascending.
                if (currentSortBy != null) {
                    if (currentSortBy.getId() !=iv_sort_players.getId()) {
                        currentSortType = 0;
                        currentSortBy = iv_sort_players;
                    } else {
                        currentSortType = (currentSortType == 0 ? 1 : 0);
                    }
                } else {
                    currentSortType = 0;
                    currentSortBy = iv_sort_players;
                }
                // Sorting the shared list in place and then notifying is what changes the
                // on-screen order; it also changes the player_pos values that a later save
                // assigns.
                Collections.sort(selectedPlayers, listSorter);
                adapter.notifyDataSetChanged();
                break;
            case R.id.ll_sort_points:
                if (currentSortBy != null) {
                    if (currentSortBy.getId() !=iv_sort_points.getId()) {
                        currentSortType = 0;
                        currentSortBy = iv_sort_points;
                    } else {
                        currentSortType = (currentSortType == 0 ? 1 : 0);
                    }
                } else {
                    currentSortType = 0;
                    currentSortBy = iv_sort_points;
                }
                Collections.sort(selectedPlayers, listSorter);
                adapter.notifyDataSetChanged();
                break;
            case R.id.ll_team_preview:
                openTeamPreviewDialog();
                break;
        }

    }

    /**
     * Returns without a message when there is no selected match or no user; a missing captain or
     * vice captain shows an error instead. The progress bar shown here is dismissed in
     * onWebRequestResponse.
     */
    private void callSaveTeam() {
        if (getMatchModel() == null){
            return;
        }
        if (getUserModel() == null){
            return;
        }
        if (adapter.getCaption() == null) {
            showErrorMsg("please select captain");
            return;
        }
        if (adapter.getVcCaption() == null) {
            showErrorMsg("please select vice captain");
            return;
        }
        displayProgressBar(false);
        // The -1 default from getCustomerTeamId means no team id was passed, so a new team is
        // created.
        if (getCustomerTeamId() == -1){
            CreateTeamRequestModel model = new CreateTeamRequestModel();
            model.match_unique_id = getMatchModel().getMatch_id();
            // Multipliers follow the picks: captain 2.0, vice captain 1.5, trump 3.0, everyone else
            // 1.0. The captain test runs first, so an id matching two picks gets the first one's.
            // Every player is rewritten, so a player who lost the armband goes back to 1.0.
            for (PlayerModel playerModel : selectedPlayers){
                if (playerModel.getPlayer_id().equals(adapter.getCaption())){
                    playerModel.setPlayer_multiplier(2.0F);
                }else if (playerModel.getPlayer_id().equals(adapter.getVcCaption())){
                    playerModel.setPlayer_multiplier(1.5F);
                }else if (playerModel.getPlayer_id().equals(adapter.getTrumpPlayer())){
                    playerModel.setPlayer_multiplier(3.0F);
                }else {
                    playerModel.setPlayer_multiplier(1.0F);
                }
            }
            // Positions are 1-based and follow the list's order on screen: as built in
            // initializeComponent unless a sort header reordered it. For
            // example, eleven players get positions 1 to 11, in tab order from goalkeepers to
            // strikers.
            for (int i = 0 ;i<selectedPlayers.size() ;i++){
                selectedPlayers.get(i).setPlayer_pos(i+1);
            }
            // Cleared before filling so the request carries exactly the current list, in its
            // current order.
            model.player_json.clear();
            model.player_json.addAll(selectedPlayers);

            getWebRequestHelper().createCustomerTeam(model,this);
        }else {
            // Same multiplier and position rules as the create branch, plus the id of the team
            // being updated.
            UpdateTeamRequestModel model = new UpdateTeamRequestModel();
            model.customer_team_id = getCustomerTeamId();
            model.match_unique_id = getMatchModel().getMatch_id();
            for (PlayerModel playerModel : selectedPlayers){
                if (playerModel.getPlayer_id().equals(adapter.getCaption())){
                    playerModel.setPlayer_multiplier(2.0F);
                }else if (playerModel.getPlayer_id().equals(adapter.getVcCaption())){
                    playerModel.setPlayer_multiplier(1.5F);
                }else if (playerModel.getPlayer_id().equals(adapter.getTrumpPlayer())){
                    playerModel.setPlayer_multiplier(3.0F);
                }else {
                    playerModel.setPlayer_multiplier(1.0F);
                }
            }
            for (int i = 0 ;i<selectedPlayers.size() ;i++){
                selectedPlayers.get(i).setPlayer_pos(i+1);
            }
            model.player_json.clear();
            model.player_json.addAll(selectedPlayers);
            getWebRequestHelper().updateCustomerTeam(model,this);
        }
    }

    /**
     * The progress bar is dismissed before any other handling, so it closes even for ignored
     * responses. Responses with code 401 or 412 never reach the create or update handlers.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() != 401 &&
                webRequest.getResponseCode() != 412) {
            switch (webRequest.getWebRequestId()) {
                case WebRequestConstants.ID_CREATE_CUSTOMER_TEAM:
                    handleCreateCustomerTeamResponse(webRequest);
                    break;
                case WebRequestConstants.ID_UPDATE_CUSTOMER_TEAM:
                    handleUpdateCustomerTeamResponse(webRequest);
                    break;
            }
        }
    }

    /**
     * An unparsable body gives a null model and returns silently. On error the screen stays open
     * so the user can retry. The isFinishing checks skip UI work once the activity is closing.
     */
    private void handleCreateCustomerTeamResponse(WebRequest webRequest) {
        CreateTeamResponseModel model = webRequest.getResponsePojo(CreateTeamResponseModel.class);
        if (null == model) {
            return;
        }
        if (model.isError()){
            if (isFinishing()) {
                return;
            }
            showErrorMsg(model.getMessage());
        }else {
            if (isFinishing()) {
                return;
            }
            showCustomToast(model.getMessage());

            setResult(model.getData());
        }
    }

    /**
     * Same handling as the create response, using the update response type.
     */
    private void handleUpdateCustomerTeamResponse(WebRequest webRequest) {
        UpdateTeamResponseModel model = webRequest.getResponsePojo(UpdateTeamResponseModel.class);

        if (null == model) {
            return;
        }
        if (model.isError()){
            if (isFinishing()) {
                return;
            }
            showErrorMsg(model.getMessage());
        }else {
            if (isFinishing()) {
                return;
            }
            showCustomToast(model.getMessage());
            setResult(model.getData());
        }
    }

    /**
     * With a contest id above zero, the result carries the incoming extras with DATA1 set to the
     * saved team's id. Otherwise RESULT_OK is returned with no data. Either way the activity then
     * finishes.
     */
    private void setResult(CustomerTeamModel customerTeamModel) {
        Bundle bundle = null;
        Intent intent = null;
        if (getMatchContestId() > 0) {
            bundle = getIntent().getExtras();
            bundle.putLong("DATA1", customerTeamModel.getId());
            intent = new Intent();
            intent.putExtras(bundle);
        }
        setResult(RESULT_OK, intent);
        supportFinishAfterTransition();
    }

    // orders players by the selected sort column; sort type 1 is descending
    Comparator listSorter = (o1, o2) -> {
        if (ChooseCaptionActivity.this.currentSortBy != null) {
            PlayerModel team1 = (PlayerModel)o1;
            PlayerModel team2 = (PlayerModel)o2;
            switch (ChooseCaptionActivity.this.currentSortBy.getId()) {
                case R.id.iv_sort_players:
                    if (ChooseCaptionActivity.this.currentSortType == 1) {
                        return team2.getName().compareToIgnoreCase(team1.getName());
                    } else {
                        return team1.getName().compareToIgnoreCase(team2.getName());
                    }
                case R.id.iv_sort_points:
                    if (ChooseCaptionActivity.this.currentSortType == 1) {
                        return Float.compare(team2.getTotal_points(), team1.getTotal_points());
                    } else {
                        return Float.compare(team1.getTotal_points(), team2.getTotal_points());
                    }
                default:
                    return 0;
            }
        }
        return 0;
    };

    /**
     * Skipped while finishing, so no expiry dialog or view update runs on a closing screen.
     */
    @Override
    public void onMatchTimeUpdate() {
        if (isFinishing())
            return;
        setMatchData();
    }

    /**
     * Applies the same multipliers as save to customerExistTeam's role lists so the preview shows
     * the current picks before saving. Those lists hold the same objects as selectedPlayers, so
     * the multipliers set here are also present there. The dialog gets the role lists in their
     * original order, whatever sort the screen shows.
     */
    private void openTeamPreviewDialog() {
        if (customerExistTeam == null){
            return;
        }
        for (PlayerModel playerModel : customerExistTeam.getWicketkeapers()){
            if (playerModel.getPlayer_id().equals(adapter.getCaption())){
                playerModel.setPlayer_multiplier(2.0F);
            }else if (playerModel.getPlayer_id().equals(adapter.getVcCaption())){
                playerModel.setPlayer_multiplier(1.5F);
            }else if (playerModel.getPlayer_id().equals(adapter.getTrumpPlayer())){
                playerModel.setPlayer_multiplier(3.0F);
            }else {
                playerModel.setPlayer_multiplier(1.0F);
            }
        }
        for (PlayerModel playerModel : customerExistTeam.getBatsmans()){
            if (playerModel.getPlayer_id().equals(adapter.getCaption())){
                playerModel.setPlayer_multiplier(2.0F);
            }else if (playerModel.getPlayer_id().equals(adapter.getVcCaption())){
                playerModel.setPlayer_multiplier(1.5F);
            }else if (playerModel.getPlayer_id().equals(adapter.getTrumpPlayer())){
                playerModel.setPlayer_multiplier(3.0F);
            }else {
                playerModel.setPlayer_multiplier(1.0F);
            }
        }
        for (PlayerModel playerModel : customerExistTeam.getAllrounders()){
            if (playerModel.getPlayer_id().equals(adapter.getCaption())){
                playerModel.setPlayer_multiplier(2.0F);
            }else if (playerModel.getPlayer_id().equals(adapter.getVcCaption())){
                playerModel.setPlayer_multiplier(1.5F);
            }else if (playerModel.getPlayer_id().equals(adapter.getTrumpPlayer())){
                playerModel.setPlayer_multiplier(3.0F);
            }else {
                playerModel.setPlayer_multiplier(1.0F);
            }
        }
        for (PlayerModel playerModel : customerExistTeam.getBowlers()){
            if (playerModel.getPlayer_id().equals(adapter.getCaption())){
                playerModel.setPlayer_multiplier(2.0F);
            }else if (playerModel.getPlayer_id().equals(adapter.getVcCaption())){
                playerModel.setPlayer_multiplier(1.5F);
            }else if (playerModel.getPlayer_id().equals(adapter.getTrumpPlayer())){
                playerModel.setPlayer_multiplier(3.0F);
            }else {
                playerModel.setPlayer_multiplier(1.0F);
            }
        }
        TeamPreviewDialog dialog = TeamPreviewDialog.getInstance(null);
        dialog.setCustomerTeamModel(customerExistTeam);
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    //region get player long name
    private String getPlayerTypeLongName(final int position) {

        String playerType = "";
        // Types 1 to 4 follow the create-team tabs; any other value gives an empty string.
        switch (position) {
            case 1:
                playerType = "Goalkeeper";
                break;
            case 2:
                playerType = "Defender";
                break;
            case 3:
                playerType = "Midfielder";
                break;
            case 4:
                playerType = "Striker";
                break;
        }
        return playerType;
    }
    //endregion

    //region get player short name
    private String getPlayerTypeShortName(int position) {

        // Same type numbering as getPlayerTypeLongName; for example, 3 gives "MID", and any value
        // outside 1 to 4 gives an empty string.
        String playerType = "";
        switch (position) {
            case 1:
                playerType = "GK";
                break;
            case 2:
                playerType = "DEF";
                break;
            case 3:
                playerType = "MID";
                break;
            case 4:
                playerType = "ST";
                break;
        }
        return playerType;
    }
    //endregion

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_choose_caption;
    }

}
