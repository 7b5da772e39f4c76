/*
 * Shows a bottom-sheet dialog that lists contest teams so the user can pick one to compare. A
 * caller builds it through getInstance with a Bundle holding a title under "DATA" and two team ids
 * under "DATA1" and "DATA2", then passes the list and listener through the setters.
 * initializeComponent reads those arguments, builds the adapter, whose two overridden checks
 * compare each row against the stored ids, and then sets the sheet's peek height after layout.
 * Tapping a row forwards that team to the listener, unless it is the team stored as "other".
 */
package com.app.ui.main.cricket.dialogs.compareteamdialog;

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
import com.app.ui.main.cricket.dialogs.compareteamdialog.adapter.TeamCompareTeamAdapter;
import com.base.BaseFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.List;

public class TeamCompareDialog extends AppBaseDialogFragment {

    String dialogTitle = "";
    /**
     * Ids of the teams already chosen; they stay 0 when the dialog has no arguments and become -1
     * when the arguments lack the key.
     */
    long alreadySelectedTeam = 0;
    long alreadySelectedTeamOther = 0;
    TeamCompareTeamAdapter adapter;

    TextView tv_dialog_title;
    LinearLayout ll_data_lay;
    CardView cv_data;
    ImageView iv_close;
    RecyclerView recycler_view;
    private RelativeLayout bottom_sheet;

    private BottomSheetBehavior bottomSheetBehavior;

    List<ContestTeamModel> teamsList;
    TeamCompareDialogListener teamCompareDialogListener;

    /**
     * The Bundle is stored as fragment arguments and is read back in initializeComponent rather
     * than here.
     */
    public static TeamCompareDialog getInstance( android.os.Bundle bundle) {
        TeamCompareDialog contestBreakupDialog = new TeamCompareDialog();
        contestBreakupDialog.setArguments( bundle);
        return contestBreakupDialog;
    }
    /**
     * Call this before the view is built: the adapter keeps the list reference it receives at
     * construction, so a later call does not reach the rows, although the click handler reads this
     * field afresh on each tap.
     */
    public void setTeamsList(List<ContestTeamModel> teamsList) {
        this.teamsList = teamsList;
    }
    public void setTeamCompareDialogListener( TeamCompareDialogListener teamCompareDialogListener) {
        this.teamCompareDialogListener = teamCompareDialogListener;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_team_compare;
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // Anchors the window to the bottom edge at full width, lets its height follow the content
        // and dims what is behind it by 0.8.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.windowAnimations = R.style.FullScreenDialogStyle;
        params.gravity = Gravity.BOTTOM;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.8f;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment activeFragment) {
        // 0 means the dialog has no container for child fragments.
        return 0;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The behavior must exist before setupPeakHeightBottomSheet's runnable calls setPeekHeight
        // on it.
        bottom_sheet = getView().findViewById(R.id.bottom_sheet);
        initializeBottomSheet();

        tv_dialog_title=getView().findViewById(R.id.tv_dialog_title);
        ll_data_lay=getView().findViewById(R.id.ll_data_lay);
        cv_data=getView().findViewById(R.id.cv_data);
        // The card stays invisible while the title and list are filled and is shown again once the
        // adapter is attached.
        updateViewVisibitity( cv_data, View.INVISIBLE);
        iv_close=getView().findViewById(R.id.iv_close);
        recycler_view=getView().findViewById(R.id.recycler_view);

        iv_close.setOnClickListener(TeamCompareDialog.this);

        /**Receive Bundle*/
        Bundle bundle = getArguments();
        if (bundle != null) {
            dialogTitle = bundle.getString("DATA", "");
            // -1 is used when the arguments exist but lack the key.
            alreadySelectedTeam = bundle.getLong("DATA1", -1);
            alreadySelectedTeamOther = bundle.getLong("DATA2", -1);
        }

        tv_dialog_title.setText(dialogTitle);
        initializeRecyclerView();
        updateViewVisibitity( cv_data, View.VISIBLE);
        // Must run after initializeRecyclerView, because the posted runnable reads the adapter.
        setupPeakHeightBottomSheet();
    }

    private void initializeBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Dragging the sheet fully down hides it, and dismissing then removes the
                // otherwise empty dialog window.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    public void setupPeakHeightBottomSheet() {
        // Posting defers the measurement until after layout; before that, getHeight returns 0.
        ll_data_lay.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The estimate assumes every row is as tall as row 0: with a 200px header and
                    // five 120px rows it is 200 + 5*120 = 800, and if row 0 has no bound view only
                    // the header's 200 counts.
                    int requiredPeekHeight = ll_data_lay.getHeight();
                    int recyclerHeight = 0;
                    if(adapter.getDataCount()>0){
                        int singleItemHeight = 0;
                        if(adapter.getView(0)!=null){
                            singleItemHeight =  adapter.getView(0).getHeight();
                            recyclerHeight = adapter.getDataCount() * singleItemHeight;
                        }
                    }
                    requiredPeekHeight+=recyclerHeight;
                    int maxPeekHeight =  DeviceScreenUtil.getInstance().getHeight(0.60f);
                    // Example: if the 0.60 cap gives 960, min(800, 960) keeps 800; a longer list
                    // is clamped to 960 and scrolls inside the sheet.
                    bottomSheetBehavior.setPeekHeight(Math.min(requiredPeekHeight, maxPeekHeight));
                }catch (Exception e){}
            }
        });

    }
    private void initializeRecyclerView() {
        // The anonymous subclass overrides the adapter's hooks so each row is compared with the
        // two ids read from the arguments.
        adapter = new TeamCompareTeamAdapter(getActivity(), teamsList) {
            @Override
            public boolean isAlreadyTeamSelected(long team_id) {
                if (team_id == alreadySelectedTeam) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean isAlreadyTeamSelectedOther(long team_id) {
                if (team_id == alreadySelectedTeamOther) {
                    return true;
                }
                return false;
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                try {
                    // position indexes teamsList, which matches the adapter's rows as long as both
                    // still refer to the same list.
                    ContestTeamModel contestTeamModel = teamsList.get(position);
                    // The team already chosen on the other side cannot be picked again; the tap is
                    // ignored and the listener is not called.
                    if (contestTeamModel.getTeam_id() == alreadySelectedTeamOther) {
                        return;
                    }
                    // With no listener set, taps do nothing; the dialog never dismisses itself
                    // after a selection.
                    if (teamCompareDialogListener != null) {
                        teamCompareDialogListener.onTeamSelected(contestTeamModel);
                    }
                } catch (Exception e) {
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Only the close icon is registered with this click listener.
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;

        }
    }

    public interface TeamCompareDialogListener {
        void onTeamSelected(ContestTeamModel contestTeamModel);
    }

}
