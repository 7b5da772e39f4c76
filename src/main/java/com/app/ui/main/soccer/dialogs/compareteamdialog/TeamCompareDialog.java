/*
 * Shows a list of the user's contest teams in a bottom sheet so one can be picked for comparison.
 * A caller builds it with getInstance, passing the title and two team ids in the arguments, then
 * supplies the teams with setTeamsList and a TeamCompareDialogListener before the view is built.
 * initializeComponent reads the arguments, binds the list through TeamCompareTeamAdapter and then
 * sizes the sheet after layout. A row tap reports the chosen team to the listener unless it is the
 * team already picked on the other side, and closing is done with the close icon, a tap outside or
 * a swipe down.
 */
package com.app.ui.main.soccer.dialogs.compareteamdialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.ContestTeamModel;
import com.app.ui.main.soccer.dialogs.compareteamdialog.adapter.TeamCompareTeamAdapter;
import com.base.BaseFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.List;

public class TeamCompareDialog extends AppBaseDialogFragment {
    TextView tv_dialog_title;
    ImageView iv_close;

    TeamCompareTeamAdapter adapter;
    RecyclerView recycler_view;
    List<ContestTeamModel> teamsList;
    /**
     * Shown as the header text and read from the "DATA" argument.
     */
    String dialogTitle = "";
    TeamCompareDialogListener teamCompareDialogListener;

    /**
     * Team id read from "DATA1" and drawn in green by the adapter; it stays 0 when there are no
     * arguments and becomes -1 when the key is absent.
     */
    long alreadySelectedTeam = 0;
    /**
     * Team id read from "DATA2"; taps on this team are ignored, so the same team cannot be chosen
     * for both sides.
     */
    long alreadySelectedTeamOther = 0;
    private BottomSheetBehavior bottomSheetBehavior;
    private RelativeLayout bottom_sheet;

    LinearLayout ll_data_lay;
    CardView cv_data;



    /**
     * Arguments should hold "DATA" for the title and "DATA1" and "DATA2" as long team ids.
     */
    public static TeamCompareDialog getInstance(Bundle bundle) {
        TeamCompareDialog teamCompareDialog = new TeamCompareDialog();
        teamCompareDialog.setArguments(bundle);
        return teamCompareDialog;
    }

    /**
     * Must be called before the view is built, because the adapter receives this list reference
     * when it is created; a null list gives an empty adapter.
     */
    public void setTeamsList(List<ContestTeamModel> teamsList) {
        this.teamsList = teamsList;
    }

    public void setTeamCompareDialogListener(TeamCompareDialogListener teamCompareDialogListener) {
        this.teamCompareDialogListener = teamCompareDialogListener;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // The attributes object is changed in place, so these values apply to this dialog's
        // window.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.windowAnimations = R.style.FullScreenDialogStyle;
        params.gravity = Gravity.BOTTOM;
        // Wrap-content height with bottom gravity lets the sheet sit at the bottom and grow only
        // as tall as its content.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.8f;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();
        bottom_sheet = getView().findViewById(R.id.bottom_sheet);
        initializeBottomSheet();
        tv_dialog_title = getView().findViewById(R.id.tv_dialog_title);
        ll_data_lay = getView().findViewById(R.id.ll_data_lay);

        cv_data = getView().findViewById(R.id.cv_data);
        // The card is hidden while the title and list are filled, then shown again once the data
        // is bound.
        updateViewVisibitity(cv_data, View.INVISIBLE);

        iv_close = getView().findViewById(R.id.iv_close);
        recycler_view = getView().findViewById(R.id.recycler_view);

        iv_close.setOnClickListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            dialogTitle = bundle.getString("DATA", "");
            // A default of -1 means no team is marked when the key is missing.
            alreadySelectedTeam = bundle.getLong("DATA1", -1);
            alreadySelectedTeamOther = bundle.getLong("DATA2", -1);
        }
        tv_dialog_title.setText(dialogTitle);
        initializeRecyclerView();

        updateViewVisibitity(cv_data, View.VISIBLE);
        // Called last so the adapter exists when the posted measurement runs.
        setupPeakHeightBottomSheet();
    }

    private void initializeBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        // Collapsed state makes the sheet open at the peek height set later.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Swiping the sheet fully down closes the whole dialog instead of leaving an empty
                // window.
                if(newState == BottomSheetBehavior.STATE_HIDDEN){
                    dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    public void setupPeakHeightBottomSheet() {
        // Peek height fits the header plus all rows, capped at 60% of the screen height
        ll_data_lay.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int llHeadHeight = ll_data_lay.getHeight();
                    int listHeight = 0;

                    if (adapter.getDataCount() > 0) {
                        // The first row has a view only once it has been laid out; if not,
                        // listHeight stays 0 and only the header height is used.
                        if (adapter.getView(0) != null) {
                            int itemHeight = adapter.getView(0).getHeight();
                            // Every row is counted at the first row's height, for example 5 rows
                            // of 100px give 500px.
                            listHeight = itemHeight * adapter.getDataCount();
                        }
                    }

                    int calculatedHeight = llHeadHeight + listHeight;
                    int maxHeight = DeviceScreenUtil.getInstance().getHeight(0.60f);
                    // Example: a 200px header plus 500px of rows gives 700; if the 0.60f height
                    // came to 1152, the peek height is 700.
                    bottomSheetBehavior.setPeekHeight(Math.min(calculatedHeight, maxHeight));
                }catch (Exception e){

                }
            }
        });
    }

    private void initializeRecyclerView() {
        adapter = new TeamCompareTeamAdapter(getActivity(), teamsList) {
            @Override
            public boolean isAlreadyTeamSelected(long teamId) {
                return teamId == alreadySelectedTeam;
            }

            @Override
            public boolean isAlreadyTeamSelectedOther(long teamId) {
                return teamId == alreadySelectedTeamOther;
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                try {
                    ContestTeamModel contestTeamModel = teamsList.get(position);
                    // Picking the team already chosen on the other side does nothing and the
                    // listener is not called.
                    if (contestTeamModel.getTeam_id() == alreadySelectedTeamOther) {
                        return;
                    }

                    if (teamCompareDialogListener != null) {
                        teamCompareDialogListener.onTeamSelected(contestTeamModel);
                    }
                }catch (Exception e){

                }
            }
        });

    }

    /**
     * Implemented by the caller to receive the row the user tapped; the dialog does not dismiss
     * itself after a pick.
     */
    public interface TeamCompareDialogListener {
        void onTeamSelected(ContestTeamModel contestTeamModel);
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_close) {
            dismiss();
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_team_compare;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }


}
