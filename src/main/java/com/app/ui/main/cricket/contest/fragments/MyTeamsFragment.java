/*
 * Loads the teams for the match held in MyApplication's selected match and lists them, reloading
 * on resume, on page selection, on swipe and when request code 103 or 108 returns RESULT_OK. Each
 * reply replaces the contents of customerTeamModels in place, then notifies the adapter, toggles
 * the empty view and the create/join buttons, and reports the team count to the host activity. Row
 * taps and the preview dialog pass a team as Gson JSON under "DATA", with its id under "DATA1" for
 * edits, to the base activity's create-team or share screens. Inside MyContestActivity, swipe is
 * off and the activity's own spinner is used.
 */
package com.app.ui.main.cricket.contest.fragments;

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
import com.app.ui.main.cricket.contest.ContestActivity1;
import com.app.ui.main.cricket.mycontest.MyContestActivity;
import com.app.ui.main.cricket.myteam.myteams.adapter.MyTeamsAdapter;
import com.app.ui.main.cricket.myteam.playerpreview.TeamPreviewDialog;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class MyTeamsFragment extends AppBaseFragment 
{
    private LinearLayout ll_no_item;
    private ImageView iv_no_data;

    SwipeRefreshLayout swipe_layout;
    RecyclerView recycler_view;
    MyTeamsAdapter adapter;

    /**
     * The adapter is built on this same list instance, so updates must clear and refill it rather
     * than assign a new list, or the adapter would keep showing the old rows.
     */
    List<CustomerTeamModel> customerTeamModels = new ArrayList<>();
    TextView tv_create_new_team;
    private TextView tv_join_contest;

    public MyTeamsFragment() {
        super();
    }

    /**
     * Reads the app-wide selection on every call, so it can be null at any time; the callers here
     * test it before use.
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
        // A fragment that already has a view returns that view instead of calling super, so the
        // layout and the listeners set on it are kept when the view is asked for again.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        setupSwipeLayout();

        ll_no_item = (LinearLayout) getView().findViewById(R.id.ll_no_item);
        iv_no_data = (ImageView) getView().findViewById(R.id.iv_no_data);

        iv_no_data.setImageResource(MyApplication.getInstance().getNoDataImageForGame());

        // Stays hidden until the first reply tells whether any team exists.
        updateViewVisibitity(ll_no_item, View.GONE);

        tv_create_new_team = getView().findViewById(R.id.tv_create_new_team);
        // Stays hidden until setCreateTeamButton decides from the fixture flag and the team limit.
        updateViewVisibitity(tv_create_new_team, View.GONE);
        recycler_view = getView().findViewById(R.id.recycler_view);
        // tv_create_new_team must already be assigned here, because the adapter's
        // getLastItemBottomMargin reads its height.
        initializeRecyclerView();

        tv_create_new_team.setOnClickListener(this);
        tv_join_contest = (TextView) getView().findViewById(R.id.tv_join_contest);
        tv_join_contest.setOnClickListener(this);


    }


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
        // In MyContestActivity pull-to-refresh is turned off; refresh state is shown by the
        // activity's own spinner instead (see getCustomerTeams).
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
        // Reloading here also refreshes the list when returning from the create-team or share
        // screens, in addition to the onActivityResult path.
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
                // The last row gets the create button's height plus 30dp below it; a 120px button
                // at density 2 (30dp = 60px) gives 180px.
                return tv_create_new_team.getHeight() + DeviceScreenUtil.getInstance().convertDpToPixel(30);
            }

            @Override
            public boolean isCloneAvailable() {
                // Another team can be made while the count is below the match limit. With a limit
                // of 6, five teams gives true and six gives false. Without a selected match it is
                // false.
                return getMatchModel() != null && customerTeamModels.size() < getMatchModel().getMatch_limit();
            }

            @Override
            public boolean isFixtureMatch() {
                // With no selected match the adapter's own default is used.
                if (getMatchModel() != null) {
                    return getMatchModel().isFixtureMatch();
                }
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
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                // position indexes customerTeamModels. Any exception, such as a position outside
                // the list after a refresh, is logged and the click does nothing.
                try {
                    // ItemClickSupport passes the tapped child view, and its id picks the action:
                    // edit, clone, share, or, for any other view, the preview dialog. Clone sends
                    // only the JSON, without the "DATA1" id that edit sends.
                    switch (view.getId()) {
                        case R.id.iv_edit:
                        case R.id.ll_edit:
                            CustomerTeamModel itemEdit = customerTeamModels.get(position);
                            Bundle bundleEdit = new Bundle();
                            bundleEdit.putLong("DATA1", itemEdit.getId());
                            bundleEdit.putString("DATA", new Gson().toJson(itemEdit));
                            ((AppBaseActivity) getActivity()).goToCreateTeamActivity(MyTeamsFragment.this, bundleEdit);
                            break;

                        case R.id.iv_clone:
                        case R.id.ll_clone:
                            CustomerTeamModel itemCopy = customerTeamModels.get(position);
                            Bundle bundleClone = new Bundle();
                            bundleClone.putString("DATA", new Gson().toJson(itemCopy));
                            ((AppBaseActivity) getActivity()).goToCreateTeamActivity(MyTeamsFragment.this, bundleClone);
                            break;
                        case R.id.ll_team_share:
                        case R.id.iv_share_team:
                            CustomerTeamModel shareItem = customerTeamModels.get(position);
                            Bundle bundleShare = new Bundle();
                            bundleShare.putString("DATA", new Gson().toJson(shareItem));
                            ((AppBaseActivity) getActivity()).goToShareTeamActivity(bundleShare);
                            break;
                        default:
                            CustomerTeamModel customerTeamModel = customerTeamModels.get(position);
                            openTeamPreviewDialog(customerTeamModel);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setCreateTeamButton() {

        if (getMatchModel() != null) {

            // Both buttons are shown or hidden together, and only for a fixture match that still
            // has room for another team. With no selected match their state is left as it was.
            if (getMatchModel().isFixtureMatch() && adapter.isCloneAvailable()) {
                updateViewVisibitity(tv_create_new_team, View.VISIBLE);

                updateViewVisibitity(tv_join_contest, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_create_new_team, View.GONE);

                updateViewVisibitity(tv_join_contest, View.GONE);
            }
        }

    }

    private void updateNoDataView() {
        if (customerTeamModels.size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
        } else {
            updateViewVisibitity(ll_no_item, View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Both buttons open the create-team screen with no bundle, so no existing team is
            // passed.
            case R.id.tv_create_new_team:
            case R.id.tv_join_contest:
                if (getActivity() == null) {
                    return;
                }

                ((AppBaseActivity) getActivity()).goToCreateTeamActivity(this, null);
                break;
        }
    }

    /**
     * show Team Preview pop up dialog
     *
     * @param customerTeamModel
     */

    private void openTeamPreviewDialog(CustomerTeamModel customerTeamModel) {
        TeamPreviewDialog teamPreviewDialog = TeamPreviewDialog.getInstance(null);
        teamPreviewDialog.setCustomerTeamModel(customerTeamModel);
        // The dialog's edit and share callbacks build the same bundles as the row buttons. They
        // return early when the fragment is no longer attached to an activity.
        teamPreviewDialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {
                if (getActivity() == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putLong("DATA1", customerTeamModel.getId());
                bundle.putString("DATA", new Gson().toJson(customerTeamModel));
                ((AppBaseActivity) getActivity()).goToCreateTeamActivity(MyTeamsFragment.this, bundle);
            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {
                if (getActivity() == null) {
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(customerTeamModel));
                ((AppBaseActivity) getActivity()).goToShareTeamActivity(bundle);

            }

            @Override
            public void needGoToProfile(String customer_id) {

            }
        });
        // The dialog is shown through the child fragment manager, tagged with its class name.
        teamPreviewDialog.show(getChildFm(), teamPreviewDialog.getClass().getSimpleName());
    }

    private void getCustomerTeams() {

        if (getActivity() == null) {
            return;
        }
        if (getMatchModel() == null) {
            hideRefreshing();
            return;
        }
        // Inside MyContestActivity the activity's spinner is started; elsewhere the fragment's own
        // swipe spinner is used.
        if (getActivity() instanceof MyContestActivity) {
            ((MyContestActivity) getActivity()).showRefreshing();
        } else {
            showRefreshing();
        }
        // Needs a selected match, which is checked above.
        getWebRequestHelper().getGetCustomerTeams(getMatchModel().getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (getActivity() == null) {
            return;
        }

        // The activity's spinner is stopped only while this fragment is the selected page, so a
        // late reply here does not end a spinner started by another page.
        if (getActivity() instanceof MyContestActivity) {
            if (((MyContestActivity) getActivity()).getCurrentSelectedFragment() instanceof MyTeamsFragment) {
                ((MyContestActivity) getActivity()).hideRefreshing();
            }
        }

        // The base handling runs first. A 401 or 412 then only stops the spinner and goes no
        // further.
        super.onWebRequestResponse(webRequest);


        if (webRequest.getResponseCode() == 401 ||
                webRequest.getResponseCode() == 412) {
            hideRefreshing();
            return;
        }

        switch (webRequest.getWebRequestId()) {

            // customer teams list
            case WebRequestConstants.ID_GET_CUSTOMER_TEAMS:

                // The spinner is stopped before parsing, so it also stops when the body is null or
                // reports an error.
                hideRefreshing();
                handleCustomerTeamsResponse(webRequest);
                break;

        }
    }

    private void handleCustomerTeamsResponse(WebRequest webRequest) {
        CustomerTeamsResponseModel responsePojo = webRequest.getResponsePojo(CustomerTeamsResponseModel.class);


        if (responsePojo == null) {
            return;
        }

        if (!responsePojo.isError()) {
            // The reply's server date is stored app-wide.
            MyApplication.getInstance().setServerDate(responsePojo.getServer_date());

            MatchModel match_data = responsePojo.getMatch_data();
            // Only the close date, match date and note are copied into the selected match object
            // itself, so other screens that read the selection see the new values.
            if (match_data != null && getMatchModel() != null) {
                MatchModel matchModel = getMatchModel();
                matchModel.setClose_date(match_data.getClose_date());
                matchModel.setMatch_date(match_data.getMatch_date());
                matchModel.setNote(match_data.getNote());
            }

            List<CustomerTeamModel> customerTeamModels = responsePojo.getData();

            // The list is cleared even when the reply has null or empty data, so an error-free
            // empty reply shows the no-data view.
            this.customerTeamModels.clear();
            if (customerTeamModels != null && customerTeamModels.size() > 0) {
                this.customerTeamModels.addAll(customerTeamModels);

            }

            // The list has already been refilled at this point. Only the activity and view updates
            // below are skipped if the fragment has been detached meanwhile.
            if (getActivity() == null) {
                return;
            }
            if (getActivity() instanceof ContestActivity1) {
                ((ContestActivity1) getActivity()).setMy_team_size(this.customerTeamModels.size());
            } else if (getActivity() instanceof MyContestActivity) {
                ((MyContestActivity) getActivity()).setMy_team_size(this.customerTeamModels.size());
            }
            // The label shows the next team number: with 2 teams it reads "CREATE TEAM 3".
            tv_create_new_team.setText("CREATE TEAM " + String.valueOf(this.customerTeamModels.size() + 1));
            adapter.notifyDataSetChanged();
            updateNoDataView();
            // This must run after the list is refilled, because isCloneAvailable compares the new
            // list size with the match limit.
            setCreateTeamButton();
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responsePojo.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        switch (requestCode) {
            // Either request code reloads the list, but only when the result is RESULT_OK.
            case 103:
                if (resultCode == Activity.RESULT_OK) {
                    getCustomerTeams();
                }
                break;

            case 108:
                if (resultCode == Activity.RESULT_OK) {
                    getCustomerTeams();
                }
                break;
        }

    }


}
