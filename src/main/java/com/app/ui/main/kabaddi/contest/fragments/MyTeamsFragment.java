/*
 * Shows the signed-in user's teams for the app-wide selected match, with per-row clone, edit,
 * share and preview actions and a button to create another team. The list reloads from the server
 * whenever the fragment resumes, becomes the selected page, is swiped or gets an OK result back
 * from team screens. Each successful response refills the shared customerTeamModels list that the
 * adapter renders, then updates the no-data view and the two action buttons from the new count.
 * When hosted in MyContestActivity the activity's own refresh indicator stands in for this
 * fragment's disabled swipe layout, and the team count is reported back to the hosting activity.
 */
package com.app.ui.main.kabaddi.contest.fragments;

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
import com.app.ui.main.kabaddi.contest.ContestActivity1;
import com.app.ui.main.kabaddi.mycontest.MyContestActivity;
import com.app.ui.main.kabaddi.myteam.myteams.adapter.MyTeamsAdapter;
import com.app.ui.main.kabaddi.myteam.playerpreview.TeamPreviewDialog;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class MyTeamsFragment extends AppBaseFragment {

    SwipeRefreshLayout swipe_layout;
    RecyclerView recycler_view;
    MyTeamsAdapter adapter;
    TextView tv_create_new_team;
    List<CustomerTeamModel> customerTeamModels = new ArrayList<>();
    private LinearLayout ll_no_item;
    private ImageView iv_no_data;
    private TextView tv_join_contest;

    /**
     * Reads the selected match from the application on every call rather than caching it, so a
     * match changed elsewhere is picked up on the next fetch.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the already-built view when one exists, so the inflated layout and its state are
        // kept instead of being inflated again.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_my_teams;
    }

    /**
     * Order matters: tv_create_new_team is looked up before initializeRecyclerView, because the
     * adapter's bottom-margin override reads its height. Both buttons start hidden until a team
     * response decides whether they apply.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        setupSwipeLayout();

        ll_no_item = (LinearLayout) getView().findViewById(R.id.ll_no_item);
        iv_no_data = (ImageView) getView().findViewById(R.id.iv_no_data);
        iv_no_data.setImageResource(MyApplication.getInstance().getNoDataImageForGame());
        updateViewVisibitity(ll_no_item, View.GONE);

        tv_create_new_team = (TextView) getView().findViewById(R.id.tv_create_new_team);
        updateViewVisibitity(tv_create_new_team, View.GONE);

        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        initializeRecyclerView();

        tv_create_new_team.setOnClickListener(this);

        tv_join_contest = (TextView) getView().findViewById(R.id.tv_join_contest);
        tv_join_contest.setOnClickListener(this);
    }

    /**
     * Null-guarded because a fetch can ask for the indicator before setupSwipeLayout has found the
     * layout.
     */
    public void showRefreshing() {
        if (swipe_layout != null) {
            swipe_layout.setRefreshing(true);
        }
    }

    public void hideRefreshing() {
        if (swipe_layout != null) {
            swipe_layout.setRefreshing(false);
        }
    }

    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        // Inside MyContestActivity the swipe gesture is turned off, and getCustomerTeams drives
        // that activity's refresh indicator instead.
        if (getActivity() instanceof MyContestActivity) {
            swipe_layout.setEnabled(false);
        }
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_layout.setRefreshing(true);
                getCustomerTeams();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here and in onPageSelected refreshes the list both on return to the screen and
        // on switching to this page.
        getCustomerTeams();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        getCustomerTeams();
    }

    private void initializeRecyclerView() {
        adapter = new MyTeamsAdapter(getActivity(), customerTeamModels) {

            @Override
            public int getLastItemBottomMargin() {
                // Leaves room below the last row equal to the create button's height plus 30dp
                // converted to pixels, e.g. a 120px button at a density of 2 gives 180px.
                return tv_create_new_team.getHeight() + DeviceScreenUtil.getInstance().convertDpToPixel(30.0F);
            }

            @Override
            public boolean isCloneAvailable() {
                // Cloning is allowed only while the team count is below the match limit. With a
                // limit of 6 and 6 teams, cloning is off, as it is without a selected match.
                // setCreateTeamButton reuses this check.
                return getMatchModel() != null && customerTeamModels.size() < getMatchModel().getMatch_limit();
            }

            @Override
            public boolean isFixtureMatch() {
                if (getMatchModel() != null) {
                    return getMatchModel().isFixtureMatch();
                }
                // With no selected match the adapter's own default applies.
                return super.isFixtureMatch();
            }

            @Override
            public MatchModel getSelectedMatchModel() {
                return getMatchModel();
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        new ItemClickSupport(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Any exception is logged, including an out-of-range position if the list shrank
                // during a refresh, so a row click never crashes.
                try {
                    switch (v.getId()) {
                        case R.id.iv_clone:
                        case R.id.ll_clone:
                            // Clone sends only the team as JSON under DATA, while edit also puts
                            // the team id under DATA1.
                            CustomerTeamModel customerTeamModel = customerTeamModels.get(position);
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("DATA", new Gson().toJson(customerTeamModel));
                            ((AppBaseActivity) getActivity()).goToCreateTeamActivity(MyTeamsFragment.this, bundle1);
                            break;

                        case R.id.ll_edit:
                        case R.id.iv_edit:
                            CustomerTeamModel customerTeamModel2 = customerTeamModels.get(position);
                            Bundle bundle2 = new Bundle();
                            bundle2.putLong("DATA1", customerTeamModel2.getId());
                            bundle2.putString("DATA", new Gson().toJson(customerTeamModel2));
                            ((AppBaseActivity) getActivity()).goToCreateTeamActivity(MyTeamsFragment.this, bundle2);
                            break;

                        case R.id.ll_team_share:
                        case R.id.iv_share_team:
                            CustomerTeamModel customerTeamModel3 = customerTeamModels.get(position);
                            Bundle bundle3 = new Bundle();
                            bundle3.putString("DATA", new Gson().toJson(customerTeamModel3));
                            ((AppBaseActivity) getActivity()).goToShareTeamActivity(bundle3);
                            break;

                        default:
                            // A click on any other view in the row, including the row itself,
                            // opens the read-only preview.
                            CustomerTeamModel customerTeamModel1 = customerTeamModels.get(position);
                            openTeamPreviewDialog(customerTeamModel1);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Both buttons appear only for a fixture match that still has room for another team. Without a
     * selected match their visibility is left as it was.
     */
    private void setCreateTeamButton() {
        if (getMatchModel() != null) {
            if (getMatchModel().isFixtureMatch() && adapter.isCloneAvailable()) {
                updateViewVisibitity(tv_create_new_team, View.VISIBLE);
                updateViewVisibitity(tv_join_contest, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_create_new_team, View.GONE);
                updateViewVisibitity(tv_join_contest, View.GONE);
            }
        }
    }

    /**
     * An empty list, including after a successful response with null or empty data, shows the
     * no-data view.
     */
    private void updateNoDataView() {
        if (customerTeamModels.size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
        } else {
            updateViewVisibitity(ll_no_item, View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons start team creation with no bundle, i.e. a new team rather than an edit or
        // a clone.
        int id = v.getId();
        if (id == R.id.tv_create_new_team || id == R.id.tv_join_contest) {
            if (getActivity() == null) {
                return;
            }
            ((AppBaseActivity) getActivity()).goToCreateTeamActivity(MyTeamsFragment.this, null);
        }
    }

    private void openTeamPreviewDialog(CustomerTeamModel customerTeamModel1) {
        TeamPreviewDialog dialog = TeamPreviewDialog.getInstance(null);
        dialog.setCustomerTeamModel(customerTeamModel1);
        // The edit and share callbacks build the same bundles as the row's edit and share actions.
        // The profile callback is left empty, so that request is ignored here.
        dialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {

            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {
                if (getActivity() == null) {
                    return;
                }
                Bundle bundle2 = new Bundle();
                bundle2.putLong("DATA1", customerTeamModel.getId());
                bundle2.putString("DATA", new Gson().toJson(customerTeamModel));

                ((AppBaseActivity) getActivity()).goToCreateTeamActivity(MyTeamsFragment.this, bundle2);
            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {
                if (getActivity() == null) {
                    return;
                }
                Bundle bundle3 = new Bundle();
                bundle3.putString("DATA", new Gson().toJson(customerTeamModel));
                ((AppBaseActivity) getActivity()).goToShareTeamActivity(bundle3);
            }

            @Override
            public void needGoToProfile(String userId) {
            }
        });
        // Shown through the child fragment manager, tagged with the dialog's class name.
        dialog.show(getChildFm(), dialog.getClass().getSimpleName());
    }

    private void getCustomerTeams() {
        if (getActivity() == null) {
            return;
        }
        MatchModel matchModel = getMatchModel();
        // With no selected match there is nothing to request, so any spinner started by a swipe is
        // stopped.
        if (matchModel == null) {
            hideRefreshing();
            return;
        }
        if (getActivity() instanceof MyContestActivity) {
            ((MyContestActivity) getActivity()).showRefreshing();
        } else {
            showRefreshing();
        }
        // The reply comes back to onWebRequestResponse, since this fragment is passed as the
        // listener.
        getWebRequestHelper().getGetCustomerTeams(matchModel.getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (getActivity() == null) {
            return;
        }
        if (getActivity() instanceof MyContestActivity) {
            // The activity's indicator is stopped only while this fragment is its current page, so
            // the indicator is left alone when another page is current.
            if (((MyContestActivity) getActivity()).getCurrentSelectedFragment() instanceof MyTeamsFragment) {
                ((MyContestActivity) getActivity()).hideRefreshing();
            }
        }
        super.onWebRequestResponse(webRequest);
        // For 401 and 412 only the spinner is stopped after the base handling; the team response
        // itself is handled only for the customer-teams request id.
        if (webRequest.getResponseCode() == 401) {
            hideRefreshing();
        } else if (webRequest.getResponseCode() == 412) {
            hideRefreshing();
        } else if (webRequest.getWebRequestId() == WebRequestConstants.ID_GET_CUSTOMER_TEAMS) {
            hideRefreshing();
            handleCustomerTeamsResponse(webRequest);
        }
    }

    private void handleCustomerTeamsResponse(WebRequest webRequest) {
        CustomerTeamsResponseModel customerTeamsResponseModel = webRequest.getResponsePojo(CustomerTeamsResponseModel.class);
        // A response that cannot be parsed leaves the list and buttons unchanged.
        if (customerTeamsResponseModel == null) {
            return;
        }
        if (customerTeamsResponseModel.isError()) {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(customerTeamsResponseModel.getMessage());
        } else {
            // Close date, match date and note are copied into the shared selected match, so other
            // screens reading it see the server's values.
            MyApplication.getInstance().setServerDate(customerTeamsResponseModel.getServer_date());

            MatchModel match_data = customerTeamsResponseModel.getMatch_data();
            if (match_data != null) {
                if (getMatchModel() != null) {
                    MatchModel selectedMatchModel = getMatchModel();
                    selectedMatchModel.setClose_date(match_data.getClose_date());
                    selectedMatchModel.setMatch_date(match_data.getMatch_date());
                    selectedMatchModel.setNote(match_data.getNote());
                }
            }

            List<CustomerTeamModel> customerTeams = customerTeamsResponseModel.getData();
            // Cleared before refilling, so a response with no teams empties the list instead of
            // keeping stale rows.
            customerTeamModels.clear();
            if (customerTeams != null && customerTeams.size() > 0) {
                customerTeamModels.addAll(customerTeams);
            }
            if (getActivity() == null) {
                return;
            }
            // The hosting activity is given the new count, whichever of the two known activity
            // types it is.
            if (getActivity() instanceof ContestActivity1) {
                ((ContestActivity1) getActivity()).setMy_team_size(customerTeamModels.size());
            } else if (getActivity() instanceof MyContestActivity) {
                ((MyContestActivity) getActivity()).setMy_team_size(customerTeamModels.size());
            }

            // Names the next team by the count, e.g. with 2 teams the button reads "CREATE TEAM
            // 3".
            tv_create_new_team.setText("CREATE TEAM " + String.valueOf(customerTeamModels.size() + 1));
            adapter.notifyDataSetChanged();
            updateNoDataView();
            // Runs after the list is refilled, because isCloneAvailable compares the new list size
            // with the match limit.
            setCreateTeamButton();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is fetched again only when either of the two request codes returns RESULT_OK;
        // cancelled returns keep the current list.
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
