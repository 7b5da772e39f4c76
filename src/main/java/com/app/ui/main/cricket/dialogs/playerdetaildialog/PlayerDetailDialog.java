/*
 * Shows one cricket player's card filled from the PlayerModel passed through setPlayerModel, not
 * from the arguments bundle. initializeComponent binds the views and then calls setupData once, so
 * the model and the fromCreateTeam flag must be set before the dialog's view is created. When
 * fromCreateTeam is true the select button is shown, and tapping it hands this dialog to the
 * listener. The close icon dismisses it directly.
 */
package com.app.ui.main.cricket.dialogs.playerdetaildialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.PlayerModel;
import com.base.BaseFragment;

/**
 * A cricket player's card (role, credits, points, selected by). Opened from the create-team
 * screen it also offers to add or remove the player; the listener decides, and dismisses the
 * dialog when the selection changed.
 */
public class PlayerDetailDialog extends AppBaseDialogFragment {

    /**
     * Read only in setupData; if it is still null when the view is built, every text keeps its
     * layout value and the select button's visibility is left as the layout has it.
     */
    PlayerModel playerModel;
    /**
     * Defaults to false, which hides the add/remove button so the card is read-only.
     */
    boolean fromCreateTeam;
    PlayerDetailDialogListener playerDetailDialogListener;

    ImageView iv_close, iv_player_image;
    TextView tv_player_name, tv_player_position, tv_credits, tv_total_points, tv_selected_by,
            tv_select_player;

    /**
     * The bundle is only attached as arguments; nothing in this class reads it, so the shown data
     * must come from the setters.
     */
    public static PlayerDetailDialog getInstance(Bundle bundle) {
        PlayerDetailDialog dialog = new PlayerDetailDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setPlayerModel(PlayerModel playerModel) {
        this.playerModel = playerModel;
    }

    /**
     * Takes effect only if called before initializeComponent, because the button label and
     * visibility are decided once in setupData.
     */
    public void setFromCreateTeam(boolean fromCreateTeam) {
        this.fromCreateTeam = fromCreateTeam;
    }

    public void setPlayerDetailDialogListener(PlayerDetailDialogListener playerDetailDialogListener) {
        this.playerDetailDialogListener = playerDetailDialogListener;
    }

    /**
     * Centred, full width, height wrapping the card; this method leaves cancelability unchanged.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.windowAnimations = R.style.FullScreenDialogStyle;
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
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
        tv_select_player = getView().findViewById(R.id.tv_select_player);

        iv_close.setOnClickListener(this);
        tv_select_player.setOnClickListener(this);

        // Runs after every view is found and the listeners are set, so setupData can write to all
        // of them.
        setupData();
    }

    private void setupData() {
        if (playerModel == null) {
            return;
        }
        ((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_player_image, null, playerModel.getImage(), R.drawable.no_image);
        tv_player_name.setText(playerModel.getName());
        tv_player_position.setText(playerModel.getPositionSortName());
        tv_credits.setText(playerModel.getCreditText());
        tv_total_points.setText(playerModel.getTotalPointsText());
        // The host activity formats the selected-by value and a percent sign is appended to its
        // result.
        tv_selected_by.setText(((AppBaseActivity) getActivity()).getValidDecimalFormat(playerModel.getSelected_by()) + "%");

        if (fromCreateTeam) {
            // The label reflects isSelected only at setup time; this dialog never refreshes it
            // after a tap.
            tv_select_player.setText(playerModel.isSelected() ? "REMOVE FROM TEAM" : "ADD TO TEAM");
            updateViewVisibitity(tv_select_player, View.VISIBLE);
        } else {
            updateViewVisibitity(tv_select_player, View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_select_player:
                if (playerDetailDialogListener != null) {
                    // The dialog passes itself and does not dismiss; it stays open unless the
                    // listener closes it, and nothing happens when no listener is set.
                    playerDetailDialogListener.onPlayerSelected(this);
                }
                break;
        }
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_player_detail_cricket;
    }

    public interface PlayerDetailDialogListener {
        void onPlayerSelected(AppBaseDialogFragment dialogFragment);
    }
}
