/*
 * Sizes the court image, then requests the Duo players for the match and for the parent's
 * combination. A successful reply is stored in matchModelWithPlayers and drawn by setupView once
 * the data layout has been measured. setupView splits the list across three rows and walks it once
 * in row order. refreshPlayers lets the parent start the same load again.
 */
package com.app.ui.main.basketball.contestduo.fragments;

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
import com.app.ui.main.basketball.myteam.playerpreview.PlayerViewDuo;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;

import java.util.List;

/**
 * Shows the Duo players of the parent ContestsFragmentDuo's combination for the selected match as
 * three PlayerViewDuo rows over the court, filled in order from the match's getWicketkeapers()
 * list (3 to 9 players).
 */
public class FragmentDuoPlayers extends AppBaseFragment {

    ImageView iv_pitch;
    ProgressBar pb_data;
    PlayerViewDuo wicket_keeper1, wicket_keeper2, wicket_keeper3;
    /**
     * The last successful reply, read later by the layout code that setupView posts.
     */
    MatchModel matchModelWithPlayers;

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view already built keeps its rows, so it is handed back instead of inflating again.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_duo_players_basketball;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        iv_pitch = getView().findViewById(R.id.iv_pitch);
        pb_data = getView().findViewById(R.id.pb_data);
        wicket_keeper1 = getView().findViewById(R.id.wicket_keeper1);
        wicket_keeper2 = getView().findViewById(R.id.wicket_keeper2);
        wicket_keeper3 = getView().findViewById(R.id.wicket_keeper3);
        // The court is the screen width less 14dp wide and 0.60125 of that high.
        int width = DeviceScreenUtil.getInstance().getWidth() - DeviceScreenUtil.getInstance().convertDpToPixel(14);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_pitch.getLayoutParams();
        // Example: on a 1080 px screen where 14dp is 42 px, the width is 1038 px and the height is
        // round(1038 × 0.60125) = 624 px.
        params.height = Math.round(width * 0.60125f);
        iv_pitch.setLayoutParams(params);
        getMatchPlayers();
    }

    public void refreshPlayers() {
        getMatchPlayers();
    }

    private void getMatchPlayers() {
        // The spinner is hidden again in onWebRequestResponse when an ID_MATCH_PLAYERS reply
        // arrives, whatever its code.
        updateViewVisibitity(pb_data, View.VISIBLE);
        if (getMatchModel() == null) {
            return;
        }
        // Without a parent fragment, combination 0 is sent. With a parent, the parent must be a
        // ContestsFragmentDuo, since it is cast to one.
        int duoCombId = 0;
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            duoCombId = ((ContestsFragmentDuo) parentFragment).getDuoCombId();
        }
        getWebRequestHelper().GetMatchPlayersDuoOnly(Long.parseLong(getMatchModel().getMatch_id()), duoCombId, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // 401 and 412 replies still hide the spinner for this request, but no players are drawn.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            if (webRequest.getWebRequestId() == WebRequestConstants.ID_MATCH_PLAYERS) {
                updateViewVisibitity(pb_data, View.GONE);
            }
            return;
        }
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_MATCH_PLAYERS) {
            updateViewVisibitity(pb_data, View.GONE);
            handleMatchPlayersResponse(webRequest);
        }
    }

    private void handleMatchPlayersResponse(WebRequest webRequest) {
        MatchPlayersResponseModel responseModel = webRequest.getResponsePojo(MatchPlayersResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            // The data is stored before the closing check, so a closing fragment skips only the
            // drawing.
            matchModelWithPlayers = responseModel.getData();
            if (isFinishing()) {
                return;
            }
            setupView();
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }
    }

    private void setupView() {
        // There is nothing to draw before the first successful reply or once the view is gone.
        if (matchModelWithPlayers == null || getView() == null) {
            return;
        }
        final View dataLayout = getView().findViewById(R.id.ll_data_lay);
        // Posted so that the container has been measured before the item sizes are taken from it.
        dataLayout.post(new Runnable() {
            @Override
            public void run() {
                List<PlayerModel> players = matchModelWithPlayers.getWicketkeapers();
                int count = players.size();
                // Items are sized so that 3.5 fit across and 3 fit down, less small margins.
                // Example: a 700 px wide layout gives round(700 / 3.5) = 200 px, minus 10dp, per
                // item.
                int perItemSize = Math.round(dataLayout.getWidth() / 3.5f) - DeviceScreenUtil.getInstance().convertDpToPixel(10);
                int perItemSizeHeight = Math.round(dataLayout.getHeight() / 3.0f) - DeviceScreenUtil.getInstance().convertDpToPixel(5);
                PlayerViewDuo[] rows = {wicket_keeper1, wicket_keeper2, wicket_keeper3};
                for (PlayerViewDuo row : rows) {
                    row.setPerItemSize(perItemSize);
                    row.setPerItemSizeHeight(perItemSizeHeight);
                }
                // Rows 1 and 3 hold the same number and row 2 the rest: 3 is 0:3:0, 4 is 2:0:2,
                // 5 is 2:1:2, 6 is 3:0:3 ... 9 is 3:3:3. Other counts set up no rows.
                if (count < 3 || count > 9) {
                    return;
                }
                // Two further cases of the split rule: 7 players give 3:1:3 and 8 players give
                // 3:2:3.
                int outer = count == 3 ? 0 : (count < 6 ? 2 : 3);
                wicket_keeper1.setupItems(outer);
                wicket_keeper2.setupItems(count - 2 * outer);
                wicket_keeper3.setupItems(outer);

                // Each row reads the list on from where the row above it stopped.
                int index = 0;
                for (PlayerViewDuo row : rows) {
                    for (View view : row.getItemViews()) {
                        // The three counts given to setupItems add up to count, so this walk
                        // reaches the end of the list exactly when each row gives back that many
                        // item views.
                        PlayerModel playerModel = players.get(index++);
                        // Each item view carries its player's id as its tag.
                        view.setTag(playerModel.getPlayer_id());
                        ImageView iv_players_image = view.findViewById(R.id.iv_players_image);
                        TextView tv_players_name = view.findViewById(R.id.tv_players_name);
                        tv_players_name.setText(playerModel.getName());
                        ((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_players_image, null, playerModel.getImage(), R.drawable.no_image);
                    }
                }
            }
        });
    }
}
