/*
 * Shows a pitch graphic with up to nine players of the selected match, laid out across three
 * PlayerViewDuo rows. initializeComponent binds the views, sizes the pitch image from the screen
 * width and starts the player request. refreshPlayers sends the same request again. When a
 * successful response arrives, the returned match is kept in matchModelWithPlayers. setupView then
 * waits for the data area to be laid out, splits the wicketkeapers list across the three rows and
 * fills each row in turn, top to bottom, because rows two and three take their starting index from
 * the item counts of the rows before them.
 */
package com.app.ui.main.cricket.contestduo.fragments;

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
import com.app.ui.main.cricket.myteam.playerpreview.PlayerViewDuo;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;

import java.util.List;

public class FragmentDuoPlayers extends AppBaseFragment {

    ImageView iv_pitch;
    ProgressBar pb_data;
    PlayerViewDuo wicket_keeper1, wicket_keeper2, wicket_keeper3;
    /**
     * Match returned by the players request. Its wicketkeapers list supplies every player shown.
     * It stays null until a successful response arrives, which is why setupView checks it first.
     */
    MatchModel matchModelWithPlayers;

    /**
     * Reads the match held application-wide by MyApplication at call time, not a fragment
     * argument, so it can change between calls or be null.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_duo_players;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the fragment already has a view, for example after a pager re-attaches it, that
        // view is returned instead of inflating the layout again, so the bound fields and filled
        // rows are kept.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        iv_pitch = (ImageView) getView().findViewById(R.id.iv_pitch);
        pb_data = (ProgressBar) getView().findViewById(R.id.pb_data);
        wicket_keeper1 = (PlayerViewDuo) getView().findViewById(R.id.wicket_keeper1);
        wicket_keeper2 = (PlayerViewDuo) getView().findViewById(R.id.wicket_keeper2);
        wicket_keeper3 = (PlayerViewDuo) getView().findViewById(R.id.wicket_keeper3);

        // The pitch height keeps a fixed ratio to the width: 60125 / 100000 gives 0.60125. For
        // example, a 1080 px screen with 14 dp converting to 42 px leaves 1038 px, and round(1038
        // * 0.60125) = round(624.0975) = 624 px.
        int screenWidth = DeviceScreenUtil.getInstance().getWidth();
        int padding = DeviceScreenUtil.getInstance().convertDpToPixel(14);
        int width = screenWidth - padding;
        int percentage = 60125;
        int height = Math.round(width * (percentage / 100000f));

        RelativeLayout.LayoutParams l1 = (RelativeLayout.LayoutParams) iv_pitch.getLayoutParams();
        l1.height = height;
        iv_pitch.setLayoutParams(l1);

        // The request starts only after the views are bound, because the response handler writes
        // to pb_data and the three rows.
        getMatchPlayers();
    }

    public void refreshPlayers() {
        getMatchPlayers();
    }

    private void getMatchPlayers() {
        // The progress bar is shown before the match check, and only the response handler hides it
        // again.
        updateViewVisibitity(pb_data, View.VISIBLE);
        if (getMatchModel() != null) {
            Fragment parentFragment = getParentFragment();
            // combId stays 0 when there is no parent fragment. Otherwise the parent is cast to
            // ContestsFragmentDuo, so when nested this fragment must be hosted by that type.
            int combId = 0;
            if (parentFragment != null) {
                ContestsFragmentDuo fragmentBetting = (ContestsFragmentDuo) parentFragment;
                combId = fragmentBetting.getDuoCombId();
            }
            // The match id is held as a string and parsed with Long.parseLong, so a non-numeric id
            // throws NumberFormatException before any request is sent.
            getWebRequestHelper().GetMatchPlayersDuoOnly(Long.parseLong(getMatchModel().getMatch_id()), combId, this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);

        // Only request id 9 is handled here. A 401 or 412 response only hides the progress bar.
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_MATCH_PLAYERS) {
            updateViewVisibitity(pb_data, View.GONE);
            if (webRequest.getResponseCode() != 401 && webRequest.getResponseCode() != 412) {
                handleMatchPlayersResponse(webRequest);
            }
        }
    }

    private void handleMatchPlayersResponse(WebRequest webRequest) {
        MatchPlayersResponseModel response = webRequest.getResponsePojo(MatchPlayersResponseModel.class);
        if (response == null) {
            return;
        }

        if (response.isError() == false) {
            // The data is stored first, then isFinishing() is checked so that no views are touched
            // while the host is closing.
            matchModelWithPlayers = response.getData();
            if (isFinishing())
                return;
            setupView();
        } else {
            if (isFinishing())
                return;

            // The server's message is shown only when the response is marked as an error and the
            // host is not finishing.
            showErrorMsg(response.getMessage());
        }
    }

    private void setupView() {
        if (matchModelWithPlayers == null)
            return;

        if (getView() == null)
            return;

        // post defers the sizing until after the pending layout pass, so getWidth and getHeight on
        // ll_data_lay return measured sizes rather than the 0 a view reports before its first
        // layout.
        View viewById = getView().findViewById(R.id.ll_data_lay);
        viewById.post(new Runnable() {
            @Override
            public void run() {
                int perItemSize = viewById.getWidth();
                int perItemSizeHeight = viewById.getHeight();
                int size = matchModelWithPlayers.getWicketkeapers().size();

                // Each player slot is a fraction of the data area: width / 3.5 less 10 dp, and
                // height / 3 less 5 dp. For a 1000 x 900 px area where 10 dp is 30 px and 5 dp is
                // 15 px, that is round(285.71) - 30 = 256 px wide and 300 - 15 = 285 px high.
                perItemSize = Math.round(perItemSize / 3.5f);
                perItemSize -= DeviceScreenUtil.getInstance().convertDpToPixel(10);

                perItemSizeHeight = Math.round(perItemSizeHeight / 3f);
                perItemSizeHeight -= DeviceScreenUtil.getInstance().convertDpToPixel(5);

                wicket_keeper1.setPerItemSize(perItemSize);
                wicket_keeper2.setPerItemSize(perItemSize);
                wicket_keeper3.setPerItemSize(perItemSize);

                wicket_keeper1.setPerItemSizeHeight(perItemSizeHeight);
                wicket_keeper2.setPerItemSizeHeight(perItemSizeHeight);
                wicket_keeper3.setPerItemSizeHeight(perItemSizeHeight);

                // Rows get these counts (top, middle, bottom) by player total: 3 gives 0, 3, 0; 4
                // gives 2, 0, 2; 7 gives 3, 1, 3; 9 gives 3, 3, 3. A total outside 3 to 9 matches
                // no branch, so setupItems is not called for any row.
                if (size == 3) {
                    wicket_keeper1.setupItems(0);
                    wicket_keeper2.setupItems(3);
                    wicket_keeper3.setupItems(0);
                } else if (size == 4) {
                    wicket_keeper1.setupItems(2);
                    wicket_keeper2.setupItems(0);
                    wicket_keeper3.setupItems(2);
                } else if (size == 5) {
                    wicket_keeper1.setupItems(2);
                    wicket_keeper2.setupItems(1);
                    wicket_keeper3.setupItems(2);
                } else if (size == 6) {
                    wicket_keeper1.setupItems(3);
                    wicket_keeper2.setupItems(0);
                    wicket_keeper3.setupItems(3);
                } else if (size == 7) {
                    wicket_keeper1.setupItems(3);
                    wicket_keeper2.setupItems(1);
                    wicket_keeper3.setupItems(3);
                } else if (size == 8) {
                    wicket_keeper1.setupItems(3);
                    wicket_keeper2.setupItems(2);
                    wicket_keeper3.setupItems(3);
                } else if (size == 9) {
                    wicket_keeper1.setupItems(3);
                    wicket_keeper2.setupItems(3);
                    wicket_keeper3.setupItems(3);
                }

                // The three rows are filled in this order because rows two and three compute their
                // list offsets from the item counts already set on the rows before them.
                setupWicketKepper1Data();
                setupWicketKepper2Data();
                setupWicketKepper3Data();
            }
        });
    }

    /**
     * Fills row one from the start of the wicketkeapers list, so item view i shows player i.
     */
    private void setupWicketKepper1Data() {
        List<PlayerModel> wicketkeapers = matchModelWithPlayers.getWicketkeapers();
        List<View> itemViews = wicket_keeper1.getItemViews();
        for (int i = 0; i < itemViews.size(); i++) {
            View playerView = itemViews.get(i);
            ImageView iv_players_image = (ImageView) playerView.findViewById(R.id.iv_players_image);
            TextView tv_players_name = (TextView) playerView.findViewById(R.id.tv_players_name);
            ImageView tv_player_type = (ImageView) playerView.findViewById(R.id.tv_player_type);

            PlayerModel playerModel = wicketkeapers.get(i);
            // The player id is stored as the slot view's tag, so the view carries its player's
            // identity next to the displayed name.
            playerView.setTag(playerModel.getPlayer_id());
            tv_players_name.setText(playerModel.getName());

            // The position short name picks the role badge. Any value other than WKT, BAT, ALL or
            // BOWL clears the image with resource 0. equals is called on the name itself, so it
            // must be non-null.
            String positionSortName = playerModel.getPositionSortName();
            if (positionSortName.equals("WKT")) {
                tv_player_type.setImageResource(R.drawable.duo_cricket_wkt);
            } else if (positionSortName.equals("BAT")) {
                tv_player_type.setImageResource(R.drawable.duo_cricket_batsman);
            } else if (positionSortName.equals("ALL")) {
                tv_player_type.setImageResource(R.drawable.duo_cricket_allrounder);
            } else if (positionSortName.equals("BOWL")) {
                tv_player_type.setImageResource(R.drawable.duo_cricket_bowler);
            } else {
                tv_player_type.setImageResource(0);
            }

            ((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_players_image, null, playerModel.getImage(), R.drawable.no_image);
        }
    }

    /**
     * Fills row two, starting right after row one's players. With 7 players split 3, 1, 3,
     * listSize is 3, so its single item shows player index 3.
     */
    private void setupWicketKepper2Data() {
        List<PlayerModel> wicketkeapers = matchModelWithPlayers.getWicketkeapers();
        List<View> itemViews = wicket_keeper2.getItemViews();
        int listSize = wicket_keeper1.getItemViews().size();
        for (int i = 0; i < itemViews.size(); i++) {
            View playerView = itemViews.get(i);
            ImageView iv_players_image = (ImageView) playerView.findViewById(R.id.iv_players_image);
            TextView tv_players_name = (TextView) playerView.findViewById(R.id.tv_players_name);
            ImageView tv_player_type = (ImageView) playerView.findViewById(R.id.tv_player_type);

            // The index is shifted by row one's item count, so row two continues where row one
            // stopped.
            PlayerModel playerModel = wicketkeapers.get(i + listSize);
            playerView.setTag(playerModel.getPlayer_id());
            tv_players_name.setText(playerModel.getName());

            String positionSortName = playerModel.getPositionSortName();
            if (positionSortName.equals("WKT")) {
                tv_player_type.setImageResource(R.drawable.duo_cricket_wkt);
            } else if (positionSortName.equals("BAT")) {
                tv_player_type.setImageResource(R.drawable.duo_cricket_batsman);
            } else if (positionSortName.equals("ALL")) {
                tv_player_type.setImageResource(R.drawable.duo_cricket_allrounder);
            } else if (positionSortName.equals("BOWL")) {
                tv_player_type.setImageResource(R.drawable.duo_cricket_bowler);
            } else {
                tv_player_type.setImageResource(0);
            }

            ((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_players_image, null, playerModel.getImage(), R.drawable.no_image);
        }
    }

    /**
     * Fills row three after rows one and two. For 7 players split 3, 1, 3, the offset is 3 + 1 =
     * 4, so its items show indices 4, 5 and 6, the last of seven.
     */
    private void setupWicketKepper3Data() {
        List<PlayerModel> wicketkeapers = matchModelWithPlayers.getWicketkeapers();
        List<View> itemViews = wicket_keeper3.getItemViews();
        int listSize1 = wicket_keeper1.getItemViews().size();
        int listSize2 = wicket_keeper2.getItemViews().size();
        int listSize = listSize1 + listSize2;
        for (int i = 0; i < itemViews.size(); i++) {
            View playerView = itemViews.get(i);
            ImageView iv_players_image = (ImageView) playerView.findViewById(R.id.iv_players_image);
            TextView tv_players_name = (TextView) playerView.findViewById(R.id.tv_players_name);
            ImageView tv_player_type = (ImageView) playerView.findViewById(R.id.tv_player_type);

            PlayerModel playerModel = wicketkeapers.get(i + listSize);
            playerView.setTag(playerModel.getPlayer_id());
            tv_players_name.setText(playerModel.getName());

            String positionSortName = playerModel.getPositionSortName();
            if (positionSortName.equals("WKT")) {
                tv_player_type.setImageResource(R.drawable.duo_cricket_wkt);
            } else if (positionSortName.equals("BAT")) {
                tv_player_type.setImageResource(R.drawable.duo_cricket_batsman);
            } else if (positionSortName.equals("ALL")) {
                tv_player_type.setImageResource(R.drawable.duo_cricket_allrounder);
            } else if (positionSortName.equals("BOWL")) {
                tv_player_type.setImageResource(R.drawable.duo_cricket_bowler);
            } else {
                tv_player_type.setImageResource(0);
            }

            ((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_players_image, null, playerModel.getImage(), R.drawable.no_image);
        }
    }
}
