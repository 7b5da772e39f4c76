/*
 * Shows the Duo players for the contest held by the hosting ContestDetailActivityDuo.
 * getDuoPlayers requests them when the view is set up and again each time the tab is selected. It
 * returns without a request until both the selected match and the contest are available. The
 * response replaces the shared players list, which the inner adapter reads by position. Each bound
 * row checks the contest's joined list to mark it, and a tap passes the tapped player to the
 * activity to join.
 */
package com.app.ui.main.kabaddi.contestduo.contestdetail.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ContestCategoryModel;
import com.app.model.ContestModel;
import com.app.model.MatchModel;
import com.app.model.PlayerModel;
import com.app.model.webresponsemodel.MatchPlayersResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.kabaddi.contestduo.contestdetail.ContestDetailActivityDuo;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The "Select Player" tab of a Duo contest's detail (DATA1 = match contest id): the players of the
 * contest's Duo combination, those the user already picked in the contest marked; a tap on a
 * player asks ContestDetailActivityDuo to join the contest with that player.
 */
public class SelectPlayerFragment extends AppBaseFragment {

    RecyclerView recycler_view;
    TextView tv_no_item;
    /**
     * Read by both the adapter and the click listener, so one position means the same player in
     * both.
     */
    List<PlayerModel> players = new ArrayList<>();
    PlayersAdapter adapter;

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /** The contest on show; null until the detail screen has loaded it. */
    private ContestModel getContestModel() {
        // The fragment must be hosted by ContestDetailActivityDuo. The contest is the first in the
        // category's list.
        ContestCategoryModel contestCategoryModel = ((ContestDetailActivityDuo) getActivity()).getContestCategoryModel();
        return contestCategoryModel == null ? null : contestCategoryModel.getContests().get(0);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_select_player;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Uses getView, so this must run after the fragment's view exists.
        recycler_view = getView().findViewById(R.id.recycler_view);
        tv_no_item = getView().findViewById(R.id.tv_no_item);
        adapter = new PlayersAdapter();
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        // The tapped position indexes players, and the matching PlayerModel goes to
        // callContestJoin.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                ((ContestDetailActivityDuo) getActivity()).callContestJoin(players.get(position));
            }
        });
        getDuoPlayers();
    }

    @Override
    public void onPageSelected() {
        // Reloading on every selection lets picks made since the last load show up.
        getDuoPlayers();
    }

    private void getDuoPlayers() {
        ContestModel contestModel = getContestModel();
        // When either is missing no request is sent, and the list keeps what it last showed.
        if (getMatchModel() == null || contestModel == null) {
            return;
        }
        // The match id is parsed with Long.parseLong, so it must be numeric text.
        getWebRequestHelper().GetMatchPlayersDuoOnly(Long.parseLong(getMatchModel().getMatch_id()), contestModel.getDuo_comb_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            // Responses with code 401 or 412 get only the base class handling above.
            return;
        }
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_MATCH_PLAYERS) {
            MatchPlayersResponseModel responseModel = webRequest.getResponsePojo(MatchPlayersResponseModel.class);
            if (responseModel == null || isFinishing()) {
                return;
            }
            if (responseModel.isError()) {
                showErrorMsg(responseModel.getMessage());
                return;
            }
            // The combination's players come in the match's first player list.
            players.clear();
            // A null body or list leaves the list empty, which shows the no-item text.
            if (responseModel.getData() != null && responseModel.getData().getWicketkeapers() != null) {
                players.addAll(responseModel.getData().getWicketkeapers());
            }
            adapter.notifyDataSetChanged();
            updateViewVisibitity(tv_no_item, players.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private class PlayersAdapter extends AppBaseRecycleAdapter {

        @Override
        public BaseViewHolder getViewHolder() {
            return new ViewHolder(inflateLayout(R.layout.item_select_player_adapter));
        }

        @Override
        public int getDataCount() {
            // The players field is never null, so no null check is needed.
            return players.size();
        }

        private class ViewHolder extends BaseViewHolder {
            ImageView iv_player;
            TextView tv_player_name, tv_player_type, tv_picked;

            ViewHolder(View view) {
                super(view);
                iv_player = view.findViewById(R.id.iv_player);
                tv_player_name = view.findViewById(R.id.tv_player_name);
                tv_player_type = view.findViewById(R.id.tv_player_type);
                tv_picked = view.findViewById(R.id.tv_picked);
            }

            @Override
            public void setData(int position) {
                PlayerModel playerModel = players.get(position);
                ((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_player, null, playerModel.getImage(), R.drawable.no_image);
                tv_player_name.setText(playerModel.getName());
                tv_player_type.setText(playerModel.getPositionSortNameKabaddi());
                ContestModel contestModel = getContestModel();
                // The joined list is split on commas and compared as whole strings. With "12,15",
                // player "15" shows PICKED but player "5" does not.
                boolean picked = contestModel != null
                        && Arrays.asList(contestModel.getJoined_teams().split(",")).contains(playerModel.getPlayer_id());
                tv_picked.setText(picked ? "PICKED" : "PICK");
            }
        }
    }
}
