/*
 * Shows a bottom-sheet list of contest teams so the user can pick one to compare. The host passes
 * the list through setTeamsList and a listener through setTeamCompareDialogListener before the
 * view is built. It passes the title and two team ids through the arguments bundle.
 * initializeComponent binds views, reads the arguments, builds the adapter over that same list,
 * and then sizes the sheet's peek height once layout has run. Row taps go to the listener, except
 * on the row whose id matches the second stored id; swiping the sheet to hidden or tapping close
 * dismisses the dialog.
 */
package com.app.ui.main.basketball.dialogs.compareteamdialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.app.ui.main.basketball.dialogs.compareteamdialog.adapter.TeamCompareTeamAdapter;
import com.base.BaseFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.List;

public class TeamCompareDialog extends AppBaseDialogFragment {
    ImageView iv_close;

    TextView tv_dialog_title;

    RecyclerView recycler_view;
    TeamCompareTeamAdapter adapter;
    String dialogTitle = "";
    /**
     * Team id drawn in green by the adapter; set from DATA1, -1 when that key is absent, and left
     * at 0 if no arguments bundle was given.
     */
    long alreadySelectedTeam = 0;
    /**
     * Team id whose row cannot be picked; set from DATA2 with the same defaults as the field
     * above.
     */
    long alreadySelectedTeamOther = 0;

    private RelativeLayout bottom_sheet;
    private BottomSheetBehavior bottomSheetBehavior;
    LinearLayout ll_data_lay;
    CardView cv_data;

    /**
     * The bundle should carry the title under DATA and the two team ids under DATA1 and DATA2;
     * initializeComponent reads them.
     */
    public static TeamCompareDialog getInstance(Bundle bundle) {
        TeamCompareDialog fragment = new TeamCompareDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    List<ContestTeamModel> teamsList;

    /**
     * Must be called before the view is created, because initializeRecyclerView hands this list to
     * the adapter, and the adapter and the click handler then both index into it.
     */
    public void setTeamsList(List<ContestTeamModel> teamsList) {
        this.teamsList = teamsList;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        // Anchors the window to the bottom at full width and content height with a heavy dim
        // behind; both back press and outside taps cancel it.
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.windowAnimations = R.style.FullScreenDialogStyle;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.dimAmount = 0.8f;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_team_compare;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The sheet behavior is attached first, so the sheet is already collapsed before its
        // content is filled in.
        bottom_sheet = (RelativeLayout) getView().findViewById(R.id.bottom_sheet);
        initializeBottomSheet();

        tv_dialog_title = (TextView) getView().findViewById(R.id.tv_dialog_title);
        ll_data_lay = (LinearLayout) getView().findViewById(R.id.ll_data_lay);

        cv_data = (CardView) getView().findViewById(R.id.cv_data);
        // The card stays hidden while the title and list are bound, and it is shown again near the
        // end of this method.
        updateViewVisibitity(cv_data, View.INVISIBLE);


        iv_close = (ImageView) getView().findViewById(R.id.iv_close);
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);

        iv_close.setOnClickListener(this);

        Bundle bund = getArguments();
        // Without arguments the title stays empty and both ids stay 0.
        if (bund != null) {
            dialogTitle = bund.getString("DATA", "");
            alreadySelectedTeam = bund.getLong("DATA1", -1);
            alreadySelectedTeamOther = bund.getLong("DATA2", -1);
        }
        tv_dialog_title.setText(dialogTitle);
        initializeRecyclerView();
        updateViewVisibitity(cv_data, View.VISIBLE);
        // Must run after initializeRecyclerView, because the posted measurement reads the adapter.
        setupPeakHeightBottomSheet();
    }

    private void initializeBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Dragging the sheet fully down dismisses the dialog, so no empty dimmed window is
                // left behind.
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
        // Posted so the heights are read after the layout pass; before that pass getHeight returns
        // 0.
        ll_data_lay.post(new Runnable() {
            @Override
            public void run() {
                // Any exception during measurement leaves the peek height as it was.
                try {
                    int ll_data_layheight = ll_data_lay.getHeight();
                    int adapterchildheightDiVE = 0;
                    // Only the first row is measured, and its height is multiplied by the item
                    // count. For example, a 200 px header, a 120 px row and 5 teams give 800. With
                    // a cap of 1000, the peek height becomes 800. If row 0 is not laid out yet,
                    // only the header height is used.
                    if (adapter.getDataCount() > 0) {
                        if (adapter.getView(0) != null) {
                            int adapterchildheight = adapter.getView(0).getHeight();
                            adapterchildheightDiVE = (adapterchildheight * adapter.getDataCount());
                        }
                    }
                    int value = ll_data_layheight + adapterchildheightDiVE;
                    // The peek height is capped at the value DeviceScreenUtil gives for 0.6f.
                    int maxHeightValue = DeviceScreenUtil.getInstance().getHeight(0.6f);
                    bottomSheetBehavior.setPeekHeight(Math.min(value, maxHeightValue));
                } catch (Exception e) {
                }
            }
        });
    }


    private void initializeRecyclerView() {
        // Anonymous subclass overrides the adapter's two hooks, so each row is styled by comparing
        // its team id with the two stored ids.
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
                    // The position indexes teamsList directly; this matches the adapter because
                    // both hold the same list.
                    ContestTeamModel contestTeamModel = teamsList.get(position);
                    // The row matching the second id is not selectable, and taps on it do nothing.
                    if (contestTeamModel.getTeam_id() == alreadySelectedTeamOther) {
                        return;
                    }
                    // The listener is optional; with none set, taps have no effect. The dialog
                    // itself stays open after a pick.
                    if (teamCompareDialogListener != null) {
                        teamCompareDialogListener.onTeamSelected(contestTeamModel);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the close icon registers this fragment as its click listener.
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    TeamCompareDialogListener teamCompareDialogListener;

    public void setTeamCompareDialogListener(TeamCompareDialogListener teamCompareDialogListener) {
        this.teamCompareDialogListener = teamCompareDialogListener;
    }

    public interface TeamCompareDialogListener {
        void onTeamSelected(ContestTeamModel contestTeamModel);
    }
}
