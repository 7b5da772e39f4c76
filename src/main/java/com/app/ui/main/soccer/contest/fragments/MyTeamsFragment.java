/*
 * Shows the user's teams for the match currently selected in MyApplication and reloads them from
 * the server on resume, on page selection, on pull-to-refresh and after a create-team screen
 * returns RESULT_OK. Each reply replaces the contents of customerTeamModels, which the adapter
 * shares, then copies a few match fields into the shared match model, reports the team count to
 * the host activity and updates the empty view and the create/join buttons. Item taps are routed
 * by the tapped view's id to share, edit, clone or a preview dialog. When hosted in
 * MyContestActivity, the host's refresh indicator is used instead of this fragment's own.
 */
package com.app.ui.main.soccer.contest.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.CustomerTeamModel;
import com.app.model.MatchModel;
import com.app.model.webresponsemodel.CustomerTeamsResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.soccer.contest.ContestActivity1;
import com.app.ui.main.soccer.mycontest.MyContestActivity;
import com.app.ui.main.soccer.myteam.myteams.adapter.MyTeamsAdapter;
import com.app.ui.main.soccer.myteam.playerpreview.TeamPreviewDialog;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class MyTeamsFragment extends AppBaseFragment {
    RecyclerView recycler_view;
    MyTeamsAdapter adapter;
    /**
     * Handed to the adapter by reference and never reassigned, so reloads must change its contents
     * in place and then notify the adapter.
     */
    List<CustomerTeamModel> customerTeamModels = new ArrayList<>();
    SwipeRefreshLayout swipe_layout;
    private LinearLayout ll_no_item;
    private ImageView iv_no_data;
    TextView tv_create_new_team;
    private TextView tv_join_contest;

    public MyTeamsFragment() {
        // Required empty public constructor
    }

    /**
     * Read from the application on every call, so each check sees the current selection; it may be
     * null, and most callers test for that first.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_my_teams;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Once a view exists it is returned as is, so returning to this fragment does not go
        // through the base inflation again.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // The swipe layout is set up first, and tv_create_new_team is looked up before the adapter
        // is built because the adapter's bottom margin reads that button's height.
        setupSwipeLayout();
        ll_no_item = (LinearLayout) getView().findViewById(R.id.ll_no_item);
        iv_no_data = (ImageView) getView().findViewById(R.id.iv_no_data);
        iv_no_data.setImageResource(MyApplication.getInstance().getNoDataImageForGame());
        // The empty view and the create button stay hidden until the first teams reply decides
        // their state.
        updateViewVisibitity(ll_no_item, View.GONE);

        tv_create_new_team = (TextView) getView().findViewById(R.id.tv_create_new_team);
        updateViewVisibitity(tv_create_new_team, View.GONE);
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        initializeRecyclerView();

        tv_create_new_team.setOnClickListener(this);

        tv_join_contest= (TextView) getView().findViewById(R.id.tv_join_contest);
        tv_join_contest.setOnClickListener(this);
    }

    public void showRefreshing() {
        if (swipe_layout != null)
            swipe_layout.setRefreshing(true);
    }

    public void hideRefreshing() {
        if (swipe_layout != null)
            swipe_layout.setRefreshing(false);
    }

    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);

        //pull to refresh is disabled when hosted in MyContestActivity
        if (getActivity() instanceof MyContestActivity) {
            swipe_layout.setEnabled(false);
        }

        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is set on explicitly before the reload, which later clears it
                // through hideRefreshing.
                swipe_layout.setRefreshing(true);
                getCustomerTeams();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();


        // Every resume, including the return from a create or edit screen, triggers a fresh
        // request.
        getCustomerTeams();
    }


    @Override
    public void onPageSelected() {
        super.onPageSelected();
        // Reloads when this page becomes the selected one in its pager, so the list is current
        // when it is shown.
        getCustomerTeams();
    }

    private void initializeRecyclerView() {

        // The anonymous adapter answers its questions from the live list and the selected match,
        // so its answers change as soon as the list is reloaded.
        adapter = new MyTeamsAdapter(getActivity(), customerTeamModels) {
            @Override
            public int getLastItemBottomMargin() {
                // Leaves space below the last item equal to the create button's height plus 30 dp
                // converted to pixels, e.g. a 120 px button on a screen where 30 dp is 90 px gives
                // 210 px.
                return tv_create_new_team.getHeight() + DeviceScreenUtil.getInstance().convertDpToPixel(30);
            }

            @Override
            public boolean isCloneAvailable() {
                // Cloning is allowed only while the team count is below the match limit. With a
                // limit of 6, five teams allow it and six do not. Without a selected match it is
                // not allowed.
                return getMatchModel() != null && customerTeamModels.size() < getMatchModel().getMatch_limit();
            }

            @Override
            public boolean isFixtureMatch() {
                if (getMatchModel() != null) {
                    return getMatchModel().isFixtureMatch();
                }
                // With no selected match, the adapter's own default decides.
                return super.isFixtureMatch();
            }

            @Override
            public MatchModel getSelectedMatchModel() {
                return getMatchModel();
            }
        };

        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        // Child views inside an item are told apart by id; each branch reads the team at the
        // tapped position from the shared list.
        new ItemClickSupport(recycler_view)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                        // Any exception thrown here is logged and the tap ignored. This
                        // includes an out-of-range position after a reload has cleared the list.
                        try {
                            switch (v.getId()) {
                                case R.id.ll_team_share:
                                case R.id.iv_share_team:
                                    CustomerTeamModel customerModel1 = customerTeamModels.get(position);
                                    Bundle b = new Bundle();
                                    b.putString("DATA", new Gson().toJson(customerModel1));
                                    ((AppBaseActivity) getActivity()).goToShareTeamActivity(b);
                                    break;
                                case R.id.iv_edit:
                                case R.id.ll_edit:
                                    CustomerTeamModel customerModel = customerTeamModels.get(position);
                                    Bundle b1 = new Bundle();
                                    // An edit carries the team id under DATA1 as well as the team
                                    // JSON.
                                    b1.putLong("DATA1", customerModel.getId());
                                    b1.putString("DATA", new Gson().toJson(customerModel));
                                    ((AppBaseActivity) getActivity()).goToCreateTeamActivity(MyTeamsFragment.this, b1);
                                    break;

                                case R.id.iv_clone:
                                case R.id.ll_clone:
                                    CustomerTeamModel customerTeamModel = customerTeamModels.get(position);
                                    Bundle b2 = new Bundle();
                                    // A clone sends only the team JSON without the DATA1 id, which
                                    // is what separates it from an edit for the create-team
                                    // screen.
                                    b2.putString("DATA", new Gson().toJson(customerTeamModel));
                                    ((AppBaseActivity) getActivity()).goToCreateTeamActivity(MyTeamsFragment.this, b2);
                                    break;
                                default:
                                    // A tap anywhere else on the item opens the read-only preview.
                                    CustomerTeamModel customerModel2 = customerTeamModels.get(position);
                                    openTeamPreviewDialog(customerModel2);
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    private void setCreateTeamButton() {
        if (getMatchModel() == null) {
            return;
        }
        // Both buttons show only for a fixture match that still allows another team; e.g. with a
        // limit of 6, five teams show them and six hide them.
        if (getMatchModel().isFixtureMatch() && adapter.isCloneAvailable()) {
            updateViewVisibitity(tv_create_new_team, View.VISIBLE);
            updateViewVisibitity(tv_join_contest, View.VISIBLE);

        } else {
            updateViewVisibitity(tv_create_new_team, View.GONE);
            updateViewVisibitity(tv_join_contest, View.GONE);
        }
    }

    private void updateNoDataView() {
        // The empty-state view appears only when the reloaded list has no teams.
        if (customerTeamModels.size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
        } else {
            updateViewVisibitity(ll_no_item, View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_create_new_team:
            case R.id.tv_join_contest:
                if (getActivity() == null) {
                    return;
                }
                ((AppBaseActivity) getActivity()).goToCreateTeamActivity(MyTeamsFragment.this, null);
                break;
        }
    }

    private void openTeamPreviewDialog(CustomerTeamModel customerTeamModel) {
        // The dialog's listener routes edit and share through the same bundles as the list's edit
        // and share taps.
        TeamPreviewDialog teamPreviewDialog = TeamPreviewDialog.getInstance(null);
        teamPreviewDialog.setCustomerTeamModel(customerTeamModel);
        teamPreviewDialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needTeamEdit(CustomerTeamModel customerModel) {
                if (getActivity() == null) {
                    return;
                }

                Bundle b1 = new Bundle();
                b1.putLong("DATA1", customerModel.getId());
                b1.putString("DATA", new Gson().toJson(customerModel));
                ((AppBaseActivity) getActivity()).goToCreateTeamActivity(MyTeamsFragment.this, b1);
            }

            @Override
            public void needTeamShare(CustomerTeamModel customerModel) {

                if (getActivity() == null) {
                    return;
                }

                Bundle b = new Bundle();
                b.putString("DATA", new Gson().toJson(customerModel));
                ((AppBaseActivity) getActivity()).goToShareTeamActivity(b);
            }


            @Override
            public void needGoToProfile(String newCustomerId) {

            }

        });
        // Shown with the child fragment manager, so the dialog belongs to this fragment.
        teamPreviewDialog.show(getChildFm(), teamPreviewDialog.getClass().getSimpleName());
    }

    private void getCustomerTeams() {

        // Without an activity nothing is requested and the spinner is left as it is; without a
        // match the spinner is only cleared.
        if (getActivity() == null) {
            return;
        }
        if (getMatchModel() == null) {
            hideRefreshing();
            return;
        }


        // Inside MyContestActivity this fragment's own pull-to-refresh is disabled, so the host's
        // indicator is used instead.
        if (getActivity() instanceof MyContestActivity) {
            ((MyContestActivity) getActivity()).showRefreshing();
        } else {
            showRefreshing();
        }

        // This fragment is the listener, so the reply comes back through onWebRequestResponse
        // below.
        getWebRequestHelper().getGetCustomerTeams(getMatchModel().getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (getActivity() == null) {
            return;
        }

        // The host's spinner is cleared only when the host's selected page is a teams page, so
        // another page's indicator is not stopped.
        if ((getActivity() instanceof MyContestActivity) && ((MyContestActivity) getActivity()).getCurrentSelectedFragment() instanceof MyTeamsFragment) {
            ((MyContestActivity) getActivity()).hideRefreshing();
        }

        super.onWebRequestResponse(webRequest);
        // Replies with status 401 or 412 end after the base class handling, with only the spinner
        // cleared.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            hideRefreshing();
            return;
        }

        switch (webRequest.getWebRequestId()) {
            // customer teams request
            case WebRequestConstants.ID_GET_CUSTOMER_TEAMS:
                // The spinner is cleared before the body is parsed, so it stops even when the body
                // cannot be read.
                hideRefreshing();
                handleCustomerTeamsResponse(webRequest);
                break;
        }
    }

    private void handleCustomerTeamsResponse(WebRequest webRequest) {
        // An unparsable body leaves the current list and buttons untouched.
        CustomerTeamsResponseModel customerTeamsResponseModel = webRequest.getResponsePojo(CustomerTeamsResponseModel.class);
        if (customerTeamsResponseModel == null) {
            return;
        }
        if (!customerTeamsResponseModel.isError()) {

            //set server date
            MyApplication.getInstance().setServerDate(customerTeamsResponseModel.getServer_date());

            //SET MATCH DATA
            MatchModel matchModel = customerTeamsResponseModel.getMatch_data();
            if (matchModel != null && getMatchModel() != null) {
                // Only close date, match date and note are copied into the shared match model;
                // other fields of the selected match keep their values.
                getMatchModel().setClose_date(matchModel.getClose_date());
                getMatchModel().setMatch_date(matchModel.getMatch_date());
                getMatchModel().setNote(matchModel.getNote());
            }

            List<CustomerTeamModel> customerTeamModelList = customerTeamsResponseModel.getData();


            // The list is emptied first, so a reply with null or empty data leaves no teams and
            // the empty view will show.
            customerTeamModels.clear();
            if (customerTeamModelList != null && customerTeamModelList.size() > 0) {
                customerTeamModels.addAll(customerTeamModelList);
            }

            if (getActivity() == null) {
                return;
            }

            // update my team size
            if (getActivity() instanceof ContestActivity1) {

                ((ContestActivity1) getActivity()).setMy_team_size(customerTeamModels.size());
            } else if (getActivity() instanceof MyContestActivity) {
                ((MyContestActivity) getActivity()).setMy_team_size(customerTeamModels.size());
            }

            // The label offers the next team number; e.g. with 2 teams it reads CREATE TEAM 3.
            String text = "CREATE TEAM " + String.valueOf(customerTeamModels.size() + 1);
            tv_create_new_team.setText(text);


            // The adapter is notified before the button state is computed; setCreateTeamButton
            // relies on the adapter's clone check, which reads the reloaded list.
            adapter.notifyDataSetChanged();
            updateNoDataView();
            setCreateTeamButton();


        } else {
            // A server-side error only shows its message, and not while the activity is finishing;
            // the list keeps its earlier contents.
            if (isFinishing()) {
                return;
            }
            showErrorMsg(customerTeamsResponseModel.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for request code 103 or 108 reloads the teams; other codes and cancelled
        // results are ignored.
        if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK) {
                getCustomerTeams();
            }
        } else if (requestCode == 108) {
            if (resultCode == Activity.RESULT_OK) {
                getCustomerTeams();
            }
        }
    }
}
