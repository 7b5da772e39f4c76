/*
 * Loads the players of the selected match for the duo combination chosen in the parent fragment
 * and lays them out over a pitch image in three rows of PlayerViewDuo items. initializeComponent
 * sizes the pitch and starts the request, and refreshPlayers repeats it. The response is stored in
 * matchModelWithPlayers, then setupView waits for layout, splits the player list across
 * wicket_keeper1, wicket_keeper2 and wicket_keeper3 by count, and fills the rows in order. Each
 * later row reads the list from where the earlier rows ended.
 */
package com.app.ui.main.soccer.contestduo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.MatchModel;
import com.app.model.PlayerModel;
import com.app.model.webresponsemodel.MatchPlayersResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.soccer.myteam.playerpreview.PlayerViewDuo;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;

import java.util.List;

public class FragmentDuoPlayers extends AppBaseFragment {


    // views variable here
    PlayerViewDuo wicket_keeper1,wicket_keeper2,wicket_keeper3;
    /**
     * Its height is set from the screen width in initializeComponent, before any players are
     * shown.
     */
    ImageView iv_pitch;
    /**
     * Shown while the players request runs and hidden when a response with ID_MATCH_PLAYERS
     * arrives, or when any 401 or 412 response arrives for that id.
     */
    ProgressBar pb_data;


    // other variables here
    MatchModel matchModelWithPlayers;

    public FragmentDuoPlayers() {
    }


    /**
     * Reads the match from MyApplication on every call, so each request uses whichever match is
     * selected at that moment.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Return the existing view if fragment is already initialized.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        iv_pitch = getView().findViewById(R.id.iv_pitch);
        pb_data = getView().findViewById(R.id.pb_data);
        wicket_keeper1 = getView().findViewById(R.id.wicket_keeper1);
        wicket_keeper2 = getView().findViewById(R.id.wicket_keeper2);
        wicket_keeper3 = getView().findViewById(R.id.wicket_keeper3);
        
        
        // The pitch width is the screen width less 14dp, and the height is that width times
        // 0.60125, rounded. A pitch width of 1000 px gives a height of 601 px. The cast requires
        // iv_pitch to sit in a RelativeLayout.
        int pitch_width = DeviceScreenUtil.getInstance().getWidth() - DeviceScreenUtil.getInstance().convertDpToPixel(14);
        int round1 = Math.round(pitch_width * 0.60125f);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_pitch.getLayoutParams();
        lp.height = round1;
        iv_pitch.setLayoutParams(lp);
        
        getMatchPlayers();
    }
    
    /**
     * Reloads the players with the parent's current duo combination id, by the same path as the
     * first load.
     */
    public void refreshPlayers(){
        getMatchPlayers();
    }

    private void getMatchPlayers() {
        // The progress bar is shown before the match check, so with no selected match it stays
        // visible and no request is sent.
        updateViewVisibitity(pb_data, View.VISIBLE);
        if (getMatchModel() == null) {
            return;
        }
        // Without a parent fragment the id stays 0. Any parent is cast to ContestsFragmentDuo, so
        // a parent of another type throws. The match id string must parse as a long.
        int duoCombId = 0;
        Fragment parentFragment = getParentFragment();
        if(parentFragment != null){
            duoCombId = ((ContestsFragmentDuo) parentFragment).getDuoCombId();
        }
        getWebRequestHelper().GetMatchPlayersDuoOnly(Long.parseLong(getMatchModel().getMatch_id()),duoCombId, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest response) {
        super.onWebRequestResponse(response);
        // Responses with code 401 or 412 stop here after the base handler has run, once the
        // progress bar is hidden.
        if (response.getResponseCode() == 401 || response.getResponseCode() == 412) {
            if (response.getWebRequestId() == WebRequestConstants.ID_MATCH_PLAYERS)
                updateViewVisibitity(pb_data, View.GONE);
            return;
        }
        // The duo players request is answered under ID_MATCH_PLAYERS, and responses to other
        // requests are left to the base handler.
        if (response.getWebRequestId() == WebRequestConstants.ID_MATCH_PLAYERS) {
            updateViewVisibitity(pb_data, View.GONE);
            handleMatchPlayersResponse(response);
        }
    }

    /**
     * The players are stored before the isFinishing check, so the data is kept even while the
     * screen closes, but the views are not touched then. On an error flag only the message is
     * shown, and players drawn earlier stay on screen.
     */
    private void handleMatchPlayersResponse(WebRequest response) {
        MatchPlayersResponseModel responsePojo = response.getResponsePojo(MatchPlayersResponseModel.class);
        if (responsePojo == null) {
            return;
        }
        if (!responsePojo.isError()) {
            matchModelWithPlayers = responsePojo.getData();
            if(isFinishing())
                return;
            setupView();
        } else {
            if(isFinishing()){
                return;
            }
            showErrorMsg(responsePojo.getMessage());
        }
    }

    /**
     * Returns early when no players are stored or the view is gone, because the rows are reached
     * through the fragment's view.
     */
    private void setupView() {
        if (matchModelWithPlayers == null) {
            return;
        }
        if (getView() == null) {
            return;
        }
        View dataLayout = getView().findViewById(R.id.ll_data_lay);
        // sizes are read after layout, once the container has been measured
        dataLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = dataLayout.getWidth();
                int height = dataLayout.getHeight();
                
                List<PlayerModel> wicketkeapers = matchModelWithPlayers.getWicketkeapers();
                int player_count = wicketkeapers.size();
                // Each item gets the width divided by 3.5 less 10dp, and a third of the height
                // less 5dp, one third per row. A 700 x 900 px container gives items 200 px less
                // 10dp wide and 300 px less 5dp high.
                int perItemSize = Math.round(width / 3.5f) - DeviceScreenUtil.getInstance().convertDpToPixel(10);
                int perItemSizeHeight = Math.round(height / 3f) - DeviceScreenUtil.getInstance().convertDpToPixel(5);
                
                wicket_keeper1.setPerItemSize(perItemSize);
                wicket_keeper2.setPerItemSize(perItemSize);
                wicket_keeper3.setPerItemSize(perItemSize);
                wicket_keeper1.setPerItemSizeHeight(perItemSizeHeight);
                wicket_keeper2.setPerItemSizeHeight(perItemSizeHeight);
                wicket_keeper3.setPerItemSizeHeight(perItemSizeHeight);
                
                // The three row counts always add up to the player count: 5 players become 2, 1
                // and 2, and 8 become 3, 2 and 3. Counts below 3 or above 9 match no branch, so
                // setupItems is not called.
                if (player_count == 3) {
                    wicket_keeper1.setupItems(0);
                    wicket_keeper2.setupItems(3);
                    wicket_keeper3.setupItems(0);
                } else if(player_count == 4){
                    wicket_keeper1.setupItems(2);
                    wicket_keeper2.setupItems(0);
                    wicket_keeper3.setupItems(2);
                } else if(player_count == 5){
                    wicket_keeper1.setupItems(2);
                    wicket_keeper2.setupItems(1);
                    wicket_keeper3.setupItems(2);
                } else if(player_count == 6){
                    wicket_keeper1.setupItems(3);
                    wicket_keeper2.setupItems(0);
                    wicket_keeper3.setupItems(3);
                } else if(player_count == 7){
                    wicket_keeper1.setupItems(3);
                    wicket_keeper2.setupItems(1);
                    wicket_keeper3.setupItems(3);
                } else if(player_count == 8){
                    wicket_keeper1.setupItems(3);
                    wicket_keeper2.setupItems(2);
                    wicket_keeper3.setupItems(3);
                } else if(player_count == 9){
                    wicket_keeper1.setupItems(3);
                    wicket_keeper2.setupItems(3);
                    wicket_keeper3.setupItems(3);
                }
                
                // These calls must come after setupItems and in row order, because the second and
                // third rows offset their list index by the item counts of the rows before them.
                setupWicketKepper1Data();
                setupWicketKepper2Data();
                setupWicketKepper3Data();
            }
        });
    }

    /**
     * Fills the first row from the start of the list, so item i shows player i. Each item's tag is
     * set to the player id. The position short name picks one of four icons, and any other value
     * clears the icon with resource 0. The photo is loaded through the host activity with no_image
     * passed along, and the cast requires that host to be an AppBaseActivity.
     */
    private void setupWicketKepper1Data() {
        List<PlayerModel> wicket_keepers = matchModelWithPlayers.getWicketkeapers();
        List<View> itemViews = wicket_keeper1.getItemViews();
        for (int i = 0; i < itemViews.size(); i++) { // size of wicket_keeper1.size
            View vi = itemViews.get(i);
            ImageView iv_players_image = vi.findViewById(R.id.iv_players_image);
            TextView tv_players_name = vi.findViewById(R.id.tv_players_name);
            ImageView tv_player_type = vi.findViewById(R.id.tv_player_type);
            PlayerModel pl_model = wicket_keepers.get(i);
            vi.setTag(pl_model.getPlayer_id());
            tv_players_name.setText(pl_model.getName());
            String player_type = pl_model.getPositionSortNameSoccer();
            if(player_type.equals("MID")){
                tv_player_type.setImageResource(R.drawable.duo_soccer_mid);
            } else if(player_type.equals("ST")){
                tv_player_type.setImageResource(R.drawable.duo_soccer_st);
            } else if(player_type.equals("GK")){
                tv_player_type.setImageResource(R.drawable.duo_soccer_gk);
            } else if(player_type.equals("DEF")){
                tv_player_type.setImageResource(R.drawable.duo_soccer_def);
            } else {
                tv_player_type.setImageResource(0);
            }
            ((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_players_image, null, pl_model.getImage(), R.drawable.no_image);
        }
    }
    /**
     * Fills the second row the same way as the first, with indices shifted by the first row's item
     * count. With 5 players split 2, 1 and 2, the single item here shows player 2.
     */
    private void setupWicketKepper2Data() {
        List<PlayerModel> wicket_keepers = matchModelWithPlayers.getWicketkeapers();
        List<View> itemViews = wicket_keeper2.getItemViews();
        int pre_count = wicket_keeper1.getItemViews().size();
        for (int i = 0; i < itemViews.size(); i++) {
            View vi = itemViews.get(i);
            ImageView iv_players_image = vi.findViewById(R.id.iv_players_image);
            TextView tv_players_name = vi.findViewById(R.id.tv_players_name);
            ImageView tv_player_type = vi.findViewById(R.id.tv_player_type);
            PlayerModel pl_model = wicket_keepers.get(i + pre_count);
            vi.setTag(pl_model.getPlayer_id());
            tv_players_name.setText(pl_model.getName());
            String player_type = pl_model.getPositionSortNameSoccer();
            if(player_type.equals("MID")){
                tv_player_type.setImageResource(R.drawable.duo_soccer_mid);
            } else if(player_type.equals("ST")){
                tv_player_type.setImageResource(R.drawable.duo_soccer_st);
            } else if(player_type.equals("GK")){
                tv_player_type.setImageResource(R.drawable.duo_soccer_gk);
            } else if(player_type.equals("DEF")){
                tv_player_type.setImageResource(R.drawable.duo_soccer_def);
            } else {
                tv_player_type.setImageResource(0);
            }
            ((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_players_image, null, pl_model.getImage(), R.drawable.no_image);
        }
    }
    
    private void setupWicketKepper3Data() {
        List<PlayerModel> wicket_keepers = matchModelWithPlayers.getWicketkeapers();
        // Skips the items of both earlier rows. With 5 players split 2, 1 and 2 the offset is 3,
        // so the two items here show players 3 and 4, the last in the list.
        int pre_count = wicket_keeper1.getItemViews().size() + wicket_keeper2.getItemViews().size();
        List<View> itemViews = wicket_keeper3.getItemViews();
        for (int i = 0; i < itemViews.size(); i++) {
            View vi = itemViews.get(i);
            ImageView iv_players_image = vi.findViewById(R.id.iv_players_image);
            TextView tv_players_name = vi.findViewById(R.id.tv_players_name);
            ImageView tv_player_type = vi.findViewById(R.id.tv_player_type);
            PlayerModel pl_model = wicket_keepers.get(i + pre_count);
            vi.setTag(pl_model.getPlayer_id());
            tv_players_name.setText(pl_model.getName());
            String player_type = pl_model.getPositionSortNameSoccer();
            if(player_type.equals("MID")){
                tv_player_type.setImageResource(R.drawable.duo_soccer_mid);
            } else if(player_type.equals("ST")){
                tv_player_type.setImageResource(R.drawable.duo_soccer_st);
            } else if(player_type.equals("GK")){
                tv_player_type.setImageResource(R.drawable.duo_soccer_gk);
            } else if(player_type.equals("DEF")){
                tv_player_type.setImageResource(R.drawable.duo_soccer_def);
            } else {
                tv_player_type.setImageResource(0);
            }
            ((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_players_image, null, pl_model.getImage(), R.drawable.no_image);
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_duo_players_soccer;
    }



}
