/*
 * Shows one player's details from the PlayerModel passed in by setter, and fills a stats list from
 * a web request for the selected match. initializeComponent binds the views and attaches the
 * adapter to the list. It then fills the header once from playerModel and fromCreateTeam, and
 * sends the request. onWebRequestResponse refills that same list in place and refreshes the
 * empty-state label. Both setters must run before the view is created, because their values are
 * read only in initializeComponent. Tapping the select button hands the dialog to the listener and
 * leaves it open.
 */
package com.app.ui.main.basketball.dialogs.playerdetaildialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.MatchModel;
import com.app.model.PlayerModel;
import com.app.model.PlayerStatsModel;
import com.app.model.webresponsemodel.PlayerStatsResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.basketball.dialogs.playerdetaildialog.adapter.PlayerStatsAdapter;
import com.base.BaseFragment;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * A player's card (credits, points, selected by) with the matches the player played
 * (request 89). Opened from the create-team screen it also offers to add or remove the player;
 * the listener decides, and dismisses the dialog when the selection changed.
 */
public class PlayerDetailDialog extends AppBaseDialogFragment {

    PlayerModel playerModel;
    boolean fromCreateTeam;
    PlayerDetailDialogListener playerDetailDialogListener;

    ImageView iv_close, iv_player_image;
    TextView tv_player_name, tv_player_position, tv_credits, tv_total_points, tv_selected_by,
            tv_no_stats, tv_select_player;
    RecyclerView recycler_view;
    /**
     * Filled only by onWebRequestResponse. The adapter is built on this same list object, so the
     * list is cleared and refilled in place rather than replaced.
     */
    List<PlayerStatsModel> list = new ArrayList<>();
    PlayerStatsAdapter adapter;

    public static PlayerDetailDialog getInstance(Bundle bundle) {
        PlayerDetailDialog dialog = new PlayerDetailDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setPlayerModel(PlayerModel playerModel) {
        this.playerModel = playerModel;
    }

    public void setFromCreateTeam(boolean fromCreateTeam) {
        this.fromCreateTeam = fromCreateTeam;
    }

    public void setPlayerDetailDialogListener(PlayerDetailDialogListener playerDetailDialogListener) {
        this.playerDetailDialogListener = playerDetailDialogListener;
    }

    private MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Centered and sized to match the window in both directions; neither cancel flag is set here,
     * so the base dialog's cancel behavior applies.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.windowAnimations = R.style.FullScreenDialogStyle;
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        iv_close = getView().findViewById(R.id.iv_close);
        iv_player_image = getView().findViewById(R.id.iv_player_image);
        tv_player_name = getView().findViewById(R.id.tv_player_name);
        tv_player_position = getView().findViewById(R.id.tv_player_position);
        tv_credits = getView().findViewById(R.id.tv_credits);
        tv_total_points = getView().findViewById(R.id.tv_total_points);
        tv_selected_by = getView().findViewById(R.id.tv_selected_by);
        tv_no_stats = getView().findViewById(R.id.tv_no_stats);
        tv_select_player = getView().findViewById(R.id.tv_select_player);
        recycler_view = getView().findViewById(R.id.recycler_view);

        iv_close.setOnClickListener(this);
        tv_select_player.setOnClickListener(this);

        adapter = new PlayerStatsAdapter(getActivity(), list);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        // The header is filled before the request goes out, so the list is still empty and the
        // no-stats label shows until a response arrives.
        setupData();
        getPlayerStats();
    }

    private void setupData() {
        // Without a player the header keeps its layout values, and getPlayerStats sends nothing
        // either.
        if (playerModel == null) {
            return;
        }
        ((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_player_image, null, playerModel.getImage(), R.drawable.no_image);
        tv_player_name.setText(playerModel.getName());
        tv_player_position.setText(playerModel.getPositionSortNameBasketball());
        tv_credits.setText(playerModel.getCreditText());
        tv_total_points.setText(playerModel.getTotalPointsText());
        // getActivity is cast to AppBaseActivity here and just above, so the dialog must be hosted
        // by one. selected_by goes through getValidDecimalFormat and gets a "%" suffix.
        tv_selected_by.setText(((AppBaseActivity) getActivity()).getValidDecimalFormat(playerModel.getSelected_by()) + "%");

        // The label reflects isSelected only at this moment; it is not refreshed if the selection
        // changes while the dialog is open.
        if (fromCreateTeam) {
            tv_select_player.setText(playerModel.isSelected() ? "REMOVE FROM TEAM" : "ADD TO TEAM");
            updateViewVisibitity(tv_select_player, View.VISIBLE);
        } else {
            updateViewVisibitity(tv_select_player, View.GONE);
        }
        updateViewVisibitity(tv_no_stats, list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void getPlayerStats() {
        // The request needs both the match id and the player id, so either model being null skips
        // it.
        if (playerModel == null || getMatchModel() == null) {
            return;
        }
        getWebRequestHelper().getPlayerStats(getMatchModel().getMatch_id(), playerModel.getPlayer_id(), this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_select_player:
                if (playerDetailDialogListener != null) {
                    // The dialog passes itself and stays open; closing it after a change is left
                    // to the listener.
                    playerDetailDialogListener.onPlayerSelected(this);
                }
                break;
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // 401 and 412 responses are ignored here, so the list and label stay as they were.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_PLAYER_STATS) {
            PlayerStatsResponseModel responseModel = webRequest.getResponsePojo(PlayerStatsResponseModel.class);
            // A response that arrives after the activity is gone is dropped before any view is
            // touched.
            if (responseModel == null || !isValidActivity()) {
                return;
            }
            // The list is cleared before the error check, so an error response or null data leaves
            // it empty and the no-stats label visible.
            list.clear();
            if (!responseModel.isError() && responseModel.getData() != null) {
                list.addAll(responseModel.getData());
            }
            adapter.notifyDataSetChanged();
            updateViewVisibitity(tv_no_stats, list.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_player_detail;
    }

    public interface PlayerDetailDialogListener {
        void onPlayerSelected(AppBaseDialogFragment dialogFragment);
    }
}
