/*
 * Centred, full-width dialog that fills its views from a PlayerStatsModel set before display. It
 * shows the image, name, match line, points, credits, selection text and dream-team badge. It then
 * builds one name/value row per scoring event inside a LinearLayout. If there are no events, a "no
 * events" label is shown instead. Tapping outside the dialog or on the close control dismisses it.
 */
package com.app.ui.dialogs.playerstatsdialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.PlayerStatsModel;
import com.base.BaseFragment;

import java.util.List;

/**
 * A player's figures in the match: points per scoring event and in total, credits (not for Duo,
 * where no credits apply), how many teams picked the player, and whether the player is in the
 * dream team. setPlayerStatsModel must be called before it shows.
 */
public class PlayerEventsDialog extends AppBaseDialogFragment {

    /**
     * Set through setPlayerStatsModel rather than through the arguments bundle. It is read only in
     * initializeComponent, so a model set after the view is built is not shown.
     */
    PlayerStatsModel playerStatsModel;

    public static PlayerEventsDialog getInstance(Bundle bundle) {
        PlayerEventsDialog dialog = new PlayerEventsDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setPlayerStatsModel(PlayerStatsModel playerStatsModel) {
        this.playerStatsModel = playerStatsModel;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Touching outside the dialog closes it, in addition to the close control.
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_player_events;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The close listener is attached before the null check, so the dialog can still be closed
        // when no model was supplied and the rest of the views stay at their layout defaults.
        getView().findViewById(R.id.tv_close).setOnClickListener(this);
        if (playerStatsModel == null) {
            return;
        }
        ((AppBaseActivity) getActivity()).loadImage(getActivity(), (ImageView) getView().findViewById(R.id.iv_player), null,
                playerStatsModel.getImage(), R.drawable.no_image);
        ((TextView) getView().findViewById(R.id.tv_player_name)).setText(playerStatsModel.getName());
        ((TextView) getView().findViewById(R.id.tv_match)).setText(playerStatsModel.getShort_title() + ", " + playerStatsModel.getMatchDateText());
        ((TextView) getView().findViewById(R.id.tv_points)).setText(playerStatsModel.getPointsText());
        ((TextView) getView().findViewById(R.id.tv_credits)).setText(playerStatsModel.getCreditText());
        // The credits block is hidden for Duo. The credit text is still set above, so only the
        // visibility differs.
        updateViewVisibitity(getView().findViewById(R.id.ll_credits), playerStatsModel.isOpenForDuo() ? View.GONE : View.VISIBLE);
        ((TextView) getView().findViewById(R.id.tv_selected_by)).setText(playerStatsModel.getSelectedByText());
        updateViewVisibitity(getView().findViewById(R.id.tv_dream_team), playerStatsModel.isDreamTeamPlayer() ? View.VISIBLE : View.GONE);

        LinearLayout ll_events = getView().findViewById(R.id.ll_events);
        // Old rows are removed first, so running initializeComponent again does not duplicate the
        // event list.
        ll_events.removeAllViews();
        List<PlayerStatsModel.EventBean> events = playerStatsModel.getEvents();
        // A null list and an empty list are treated the same. The placeholder is shown and no rows
        // are built.
        if (events == null || events.size() == 0) {
            updateViewVisibitity(getView().findViewById(R.id.tv_no_events), View.VISIBLE);
            return;
        }
        updateViewVisibitity(getView().findViewById(R.id.tv_no_events), View.GONE);
        for (PlayerStatsModel.EventBean event : events) {
            // The row is inflated with ll_events as its parent so its layout params come from the
            // row XML. attachToRoot is false because addView below attaches it. Example: three
            // events give three rows, each showing the event name on the left and its points text
            // on the right.
            View row = LayoutInflater.from(getActivity()).inflate(R.layout.item_name_value_row, ll_events, false);
            ((TextView) row.findViewById(R.id.tv_name)).setText(event.getName());
            ((TextView) row.findViewById(R.id.tv_value)).setText(event.getPointsText());
            ll_events.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_close) {
            dismiss();
        }
    }
}
