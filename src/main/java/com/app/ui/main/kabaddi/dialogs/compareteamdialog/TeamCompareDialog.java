/*
 * Shows a bottom sheet listing contest teams so the user can pick one side of a team comparison.
 * The caller builds it with getInstance, passing a bundle with the title and the ids of the teams
 * already chosen on this side and the other side. Before the view is set up, the caller must also
 * call setTeamsList and setTeamCompareDialogListener. initializeComponent reads the arguments,
 * builds the adapter around the list, then posts a measurement that sizes the sheet's peek height.
 * The two ids are shared with the adapter through overridden hooks that colour rows. A tap reports
 * the team to the listener unless it is the other side's team.
 */
package com.app.ui.main.kabaddi.dialogs.compareteamdialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.ContestTeamModel;
import com.app.ui.main.kabaddi.dialogs.compareteamdialog.adapter.TeamCompareTeamAdapter;
import com.base.BaseFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.List;

public class TeamCompareDialog extends AppBaseDialogFragment {

    private BottomSheetBehavior bottomSheetBehavior;
    private RelativeLayout bottom_sheet;

    RecyclerView recycler_view;
    CardView cv_data;
    ImageView iv_close;
    TextView tv_dialog_title;
    LinearLayout ll_data_lay;

    TeamCompareDialogListener teamCompareDialogListener;
    String dialogTitle = "";

    List<ContestTeamModel> teamsList;
    TeamCompareTeamAdapter adapter;

    /**
     * Stay 0 when there are no arguments; when arguments exist, a missing key yields -1 instead.
     */
    long alreadySelectedTeam = 0, alreadySelectedTeamOther = 0;

    public static TeamCompareDialog getInstance(Bundle mBundle) {
        TeamCompareDialog mDialogFragment = new TeamCompareDialog();
        mDialogFragment.setArguments(mBundle);
        return mDialogFragment;
    }

    /**
     * Must run before initializeComponent, because initializeRecyclerView hands this reference to
     * the adapter; a list set afterwards reaches the click handler but not the adapter.
     */
    public void setTeamsList(List<ContestTeamModel> teamsList) {
        this.teamsList = teamsList;
    }

    public void setTeamCompareDialogListener(TeamCompareDialogListener teamCompareDialogListener) {
        this.teamCompareDialogListener = teamCompareDialogListener;
    }

    /**
     * Anchors the window to the bottom at full width with content height and dims what is behind
     * by 0.8; back and outside taps cancel it.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        layoutParams.windowAnimations = R.style.FullScreenDialogStyle;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.dimAmount = 0.8f;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_team_compare;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The sheet view has to be looked up first, since initializeBottomSheet attaches
        // BottomSheetBehavior to it.
        bottom_sheet = (RelativeLayout) getView().findViewById(R.id.bottom_sheet);
        initializeBottomSheet();

        tv_dialog_title = (TextView) getView().findViewById(R.id.tv_dialog_title);
        ll_data_lay = (LinearLayout) getView().findViewById(R.id.ll_data_lay);
        cv_data = (CardView) getView().findViewById(R.id.cv_data);
        // Kept invisible while the title and list are filled in, then shown once the adapter is
        // attached.
        updateViewVisibitity(cv_data, View.INVISIBLE);
        iv_close = (ImageView) getView().findViewById(R.id.iv_close);
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        iv_close.setOnClickListener(this);

        Bundle mBundle = getArguments();
        if (mBundle != null) {
            // DATA is the title, DATA1 this side's chosen team id, DATA2 the other side's; missing
            // values become "" and -1.
            dialogTitle = mBundle.getString("DATA", "");
            alreadySelectedTeam = mBundle.getLong("DATA1", -1);
            alreadySelectedTeamOther = mBundle.getLong("DATA2", -1);

        }

        tv_dialog_title.setText(dialogTitle);
        initializeRecyclerView();
        updateViewVisibitity(cv_data, View.VISIBLE);
        // Has to follow initializeRecyclerView, because the posted measurement reads adapter.
        setupPeakHeightBottomSheet();
    }

    private void initializeBottomSheet() {
        // The sheet starts collapsed at the peek height that setupPeakHeightBottomSheet sets
        // later; dragging it to hidden dismisses the fragment.
        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View view, int state) {
                if (state == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
    }

    /**
     * Posting delays the measurement until ll_data_lay has been laid out, so getHeight returns a
     * real size. The estimate is header height plus row count times the first row's height, capped
     * at DeviceScreenUtil's height for 0.6. Example: header 200, 5 rows of 120 and a cap of 960
     * give 800; with 10 rows, 1400 is capped to 960. If row 0 is not bound yet, getView returns
     * null and only the header counts. Any exception leaves the peek height unchanged.
     */
    public void setupPeakHeightBottomSheet() {
        ll_data_lay.post(new Runnable() {
            @Override
            public void run() {
                try {
                    final int top_height = ll_data_lay.getHeight();
                    int contestTeams_height = 0;
                    if (adapter.getDataCount()>0){
                        if (adapter.getView(0)!=null){
                            int singleitemheight = adapter.getView(0).getHeight();
                            contestTeams_height = adapter.getDataCount()*singleitemheight;
                        }
                    }
                    int totalheight = top_height+contestTeams_height;
                    int max_height = DeviceScreenUtil.getInstance().getHeight(0.6f);
                    final int peek_height = Math.min(totalheight,max_height);
                    bottomSheetBehavior.setPeekHeight(peek_height);
                }catch (Exception es){}
            }
        });
    }

    private void initializeRecyclerView() {
        // The anonymous subclass overrides both hooks to compare against this dialog's ids, so the
        // adapter can colour the row of this side's team.
        adapter = new TeamCompareTeamAdapter(getActivity(), teamsList) {
            @Override
            public boolean isAlreadyTeamSelected(long team_id) {
                return team_id == alreadySelectedTeam;
            }

            @Override
            public boolean isAlreadyTeamSelectedOther(long team_id) {
                return team_id == alreadySelectedTeamOther;
            }
        };

        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        // position indexes teamsList directly, so it matches the adapter only when both hold the
        // same list. Exceptions such as a null list are swallowed. Choosing a team does not close
        // the dialog here.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                try {
                    ContestTeamModel selectedModel = teamsList.get(position);
                    // the team already chosen on the other side can't be picked again
                    if (selectedModel.getTeam_id() == alreadySelectedTeamOther) {
                        return;
                    }

                    if (teamCompareDialogListener!= null){
                        teamCompareDialogListener.onTeamSelected(selectedModel);
                    }
                }catch (Exception es){}
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is handled; it dismisses without notifying the listener.
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    /**
     * Receives the tapped team; it is never called for the other side's team.
     */
    public interface TeamCompareDialogListener{
        void onTeamSelected(ContestTeamModel contestTeamModel);
    }
}
