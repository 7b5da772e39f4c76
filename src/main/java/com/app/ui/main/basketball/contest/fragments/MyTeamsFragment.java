/*
 * Shows the user's teams for the match selected in MyApplication and reloads them from the server
 * on resume, on page selection, on swipe-to-refresh and when a create or edit screen returns OK.
 * Each reply refills the list that MyTeamsAdapter was given, copies the close date, match date and
 * note onto the selected match, and reports the team count to the host activity. A row click is
 * routed by the id of the tapped child view to clone, edit, share or preview, each passing the
 * team as JSON under "DATA". The create and join buttons show only for a fixture match whose team
 * count is below the match limit. Under MyContestActivity the swipe gesture is off and the
 * activity's own refresh indicator is used.
 */
package com.app.ui.main.basketball.contest.fragments;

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
import com.app.ui.main.basketball.contest.ContestActivity1;
import com.app.ui.main.basketball.mycontest.MyContestActivity;
import com.app.ui.main.basketball.myteam.myteams.adapter.MyTeamsAdapter;
import com.app.ui.main.basketball.myteam.playerpreview.TeamPreviewDialog;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class MyTeamsFragment extends AppBaseFragment {


    RecyclerView recycler_view;
    TextView tv_create_new_team;
    private LinearLayout ll_no_item;
    private ImageView iv_no_data;
    SwipeRefreshLayout swipe_layout;

    MyTeamsAdapter adapter;
    /**
     * The same list object is handed to MyTeamsAdapter and later cleared and refilled in place.
     * Clone availability and the create button label both read its size.
     */
    List<CustomerTeamModel> customerTeamModels = new ArrayList<>();
    private TextView tv_join_contest;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_my_teams;
    }

    /**
     * Read from the application singleton on every call, so it can be null when no match is
     * selected; the callers check for that first.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // If the fragment still holds a view, that view is returned as it is instead of inflating
        // a new layout through the base class.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Runs before the other lookups. It uses getView(), so this method needs the fragment's
        // view to exist already.
        setupSwipeLayout();

        ll_no_item = (LinearLayout) getView().findViewById(R.id.ll_no_item);
        iv_no_data = (ImageView) getView().findViewById(R.id.iv_no_data);
        iv_no_data.setImageResource(MyApplication.getInstance().getNoDataImageForGame());
        // Hidden until the first reply arrives; updateNoDataView sets it from then on.
        updateViewVisibitity(ll_no_item, View.GONE);

        tv_create_new_team = getView().findViewById(R.id.tv_create_new_team);
        // Stays hidden until setCreateTeamButton runs after a team list has been loaded.
        updateViewVisibitity(tv_create_new_team, View.GONE);

        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        initializeRecyclerView();

        tv_create_new_team.setOnClickListener(this);

        tv_join_contest = getView().findViewById(R.id.tv_join_contest);
        tv_join_contest.setOnClickListener(this);
    }

    public void showRefreshing(){
        if(swipe_layout!=null){
            swipe_layout.setRefreshing(true);
        }

    }
    public void hideRefreshing(){
        if (swipe_layout!=null) {
            swipe_layout.setRefreshing(false);
        }

    }
    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        // Under MyContestActivity pull-to-refresh is disabled, and getCustomerTeams drives the
        // activity's indicator instead of this one.
        if(getActivity() instanceof MyContestActivity){
         swipe_layout.setEnabled(false);
        }
        swipe_layout.setColorSchemeResources(R.color.colorOrange,R.color.colorPrimary);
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
        // Reloading on every resume also refreshes the list after returning from another screen.
        getCustomerTeams();

    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        // Reloads when the pager brings this page into view, since onResume alone may not fire
        // then.
        getCustomerTeams();
    }

    private void initializeRecyclerView() {
        adapter = new MyTeamsAdapter(getActivity(), customerTeamModels) {
            @Override
            public int getLastItemBottomMargin() {
                // Leaves room below the last row equal to the create button's height plus 30 dp in
                // pixels. For example, a 120 px button at a density of 2 gives 120 + 60 = 180 px.
                return tv_create_new_team.getHeight() + DeviceScreenUtil.getInstance().convertDpToPixel(30);
            }

            @Override
            public boolean isCloneAvailable() {
                // Cloning is allowed only while the team count is below the match limit. With a
                // limit of 6, five teams give true and six give false. Without a selected match
                // it is false.
                return getMatchModel() != null && customerTeamModels.size() < getMatchModel().getMatch_limit();
            }

            @Override
            public boolean isFixtureMatch() {
                // Without a selected match the adapter's own default answer is used.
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

        new com.utilities.ItemClickSupport(recycler_view).setOnItemClickListener(new
                                                                                         com.utilities.ItemClickSupport.OnItemClickListener() {
                                                                                             @Override
                                                                                             public void onItemClicked
                                                                                                     (RecyclerView recyclerView, int position, View v) {

                                                                                                 // The clicked child view id picks the action. Any
                                                                                                 // other id opens the team preview. An exception
                                                                                                 // thrown in here is logged.
                                                                                                 try {
                                                                                                     switch (v.getId()) {
                                                                                                         case R.id.iv_clone:
                                                                                                         case R.id.ll_clone:{
                                                                                                             // The clone bundle carries only the team JSON. The
                                                                                                             // edit bundle below also carries the team id under
                                                                                                             // "DATA1", and that is the only difference between
                                                                                                             // the two.
                                                                                                             CustomerTeamModel customerTeamModel = customerTeamModels.get(position);
                                                                                                             Bundle bundle = new Bundle();
                                                                                                             bundle.putString("DATA", new Gson().toJson(customerTeamModel));
                                                                                                             ((AppBaseActivity)getActivity()).goToCreateTeamActivity(MyTeamsFragment.this,bundle);
                                                                                                         }
                                                                                                         break;

                                                                                                         case R.id.iv_edit:
                                                                                                         case R.id.ll_edit:{
                                                                                                             CustomerTeamModel customerTeamModel = customerTeamModels.get(position);
                                                                                                             Bundle bundle = new Bundle();
                                                                                                             bundle.putLong("DATA1", customerTeamModel.getId());
                                                                                                             bundle.putString("DATA", new Gson().toJson(customerTeamModel));
                                                                                                             ((AppBaseActivity)getActivity()).goToCreateTeamActivity(MyTeamsFragment.this,bundle);
                                                                                                         }
                                                                                                         break;

                                                                                                         case R.id.ll_team_share:
                                                                                                         case R.id.iv_share_team:{
                                                                                                             CustomerTeamModel customerTeamModel = customerTeamModels.get(position);
                                                                                                             Bundle bundle = new Bundle();
                                                                                                             bundle.putString("DATA", new Gson().toJson(customerTeamModel));
                                                                                                             ((AppBaseActivity)getActivity()).goToShareTeamActivity(bundle);
                                                                                                         }
                                                                                                         break;
                                                                                                         default:
                                                                                                         {
                                                                                                             CustomerTeamModel customerTeamModel = customerTeamModels.get(position);
                                                                                                             openTeamPreviewDialog(customerTeamModel);
                                                                                                             break;
                                                                                                         }
                                                                                                     }
                                                                                                 } catch (Exception e) {
                                                                                                     e.printStackTrace();
                                                                                                 }
                                                                                             }
                                                                                         });
    }

    /**
     * Both buttons share one rule: shown for a fixture match while cloning is still allowed,
     * otherwise hidden. With a limit of 6, six teams hide them. With no selected match their
     * visibility is left unchanged.
     */
    private void setCreateTeamButton(){
        if(getMatchModel()!=null){
            if(getMatchModel().isFixtureMatch() && adapter.isCloneAvailable()){
                updateViewVisibitity(tv_create_new_team,View.VISIBLE);
                updateViewVisibitity(tv_join_contest,View.VISIBLE);
            }else{
                updateViewVisibitity(tv_create_new_team,View.GONE);
                updateViewVisibitity(tv_join_contest,View.GONE);
            }
        }
    }

    private void updateNoDataView() {
        // Shows the empty-state view exactly when the list has no teams.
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
                // The click can land after the fragment has left its activity, so the cast below
                // is skipped then.
                if(getActivity()==null){
                    return;
                }
                ((AppBaseActivity)getActivity()).goToCreateTeamActivity(MyTeamsFragment.this,null);
                break;
        }
    }

    private void openTeamPreviewDialog(CustomerTeamModel customerModel) {

        // The dialog gets the tapped team, and its callbacks reuse the same bundle keys as the row
        // actions. It is shown through the child fragment manager.
        TeamPreviewDialog dialog = TeamPreviewDialog.getInstance(null);
        dialog.setCustomerTeamModel(customerModel);

        dialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {
                // The callbacks run later, when the user acts in the dialog, so the activity is
                // checked again.
                if (getActivity() == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putLong("DATA1", customerTeamModel.getId());
                bundle.putString("DATA", new Gson().toJson(customerTeamModel));
                ((AppBaseActivity)getActivity()).goToCreateTeamActivity(MyTeamsFragment.this,bundle);
            }

            @Override
            public void needGoToProfile(String playerId) {

            }

            @Override
            public void needTeamShare(CustomerTeamModel teamModel) {
                if (getActivity() == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(teamModel));
                ((AppBaseActivity)getActivity()).goToShareTeamActivity(bundle);
            }
        });
        dialog.show(getChildFm(), dialog.getClass().getSimpleName());
    }

    private void getCustomerTeams() {

        // Without an activity, no request is sent and no indicator changes.
        if(getActivity()==null){
            return;
        }
        if(getMatchModel()==null){
            // Stops any spinner the swipe gesture started, because no request will answer it.
            hideRefreshing();
            return;
        }
        if(getActivity() instanceof MyContestActivity){
           (  (MyContestActivity)getActivity()).showRefreshing();
        }else{
          showRefreshing();
        }
        // This fragment is passed as the listener, so the reply comes back through
        // onWebRequestResponse.
        getWebRequestHelper().getGetCustomerTeams(getMatchModel().getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (getActivity() == null) {
            return;
        }

        // The activity's indicator is hidden only while this fragment is the selected page, so a
        // reply that arrives while another page is shown leaves that page's indicator alone.
        if(getActivity() instanceof MyContestActivity){
            if(((MyContestActivity)getActivity()).getCurrentSelectedFragment() instanceof MyTeamsFragment){
                ((MyContestActivity)getActivity()).hideRefreshing();
            }
        }

        super.onWebRequestResponse(webRequest);

        // For 401 and 412 the local spinner is stopped and the body is not parsed.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            hideRefreshing();
            return;
        }
        switch (webRequest.getWebRequestId()) {
            // customer teams request
            case WebRequestConstants.ID_GET_CUSTOMER_TEAMS:
                hideRefreshing();
                handleCustomerTeamsResponse(webRequest);
                break;

        }
    }

    private void handleCustomerTeamsResponse(WebRequest webRequest) {
        // A body that cannot be parsed leaves the list and views as they were.
        CustomerTeamsResponseModel customerTeamsResponseModel = webRequest.getResponsePojo(CustomerTeamsResponseModel.class);
        if (customerTeamsResponseModel == null) {
            return;
        }
        if (!customerTeamsResponseModel.isError()) {

            MyApplication.getInstance().setServerDate(customerTeamsResponseModel.getServer_date());
            MatchModel matchModel = customerTeamsResponseModel.getMatch_data();

            // Updates the object returned by getSelectedMatch in place, so later reads of the
            // selected match see the new dates and note.
            if (matchModel != null && getMatchModel() != null) {
                getMatchModel().setClose_date(matchModel.getClose_date());
                getMatchModel().setMatch_date(matchModel.getMatch_date());
                getMatchModel().setNote(matchModel.getNote());
            }

            List<CustomerTeamModel> customerTeamModels1 = customerTeamsResponseModel.getData();
            // Cleared before adding, so a null or empty data list empties the screen instead of
            // keeping old teams.
            customerTeamModels.clear();
            if (customerTeamModels1 != null && customerTeamModels1.size() > 0) {
                customerTeamModels.addAll(customerTeamModels1);
            }
            if (getActivity() == null) {
                return;
            }

            // The host activity is told the new team count, for both activity types that can host
            // this fragment.
            if (getActivity() instanceof ContestActivity1) {
                ((ContestActivity1) getActivity()).setMy_team_size(customerTeamModels.size());
            } else if (getActivity() instanceof MyContestActivity) {
                ((MyContestActivity) getActivity()).setMy_team_size(customerTeamModels.size());
            }
            // The label names the next team number. For example, two teams give "CREATE TEAM 3".
            tv_create_new_team.setText("CREATE TEAM " + String.valueOf(customerTeamModels.size() + 1));
            adapter.notifyDataSetChanged();
            updateNoDataView();
            // Must run after the list is refilled, because isCloneAvailable compares the new size
            // with the match limit.
            setCreateTeamButton();


        } else {
            if (isFinishing()) {
                return;
            }
            // An error reply keeps the current list and only shows the server message.
            showErrorMsg(customerTeamsResponseModel.getMessage());
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


         // Request codes 103 and 108 reload the teams only on RESULT_OK. A cancelled screen leaves
         // the list as it is.
         if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK) {
                getCustomerTeams();
            }
        }
        else if (requestCode == 108) {
            if (resultCode == Activity.RESULT_OK) {
                getCustomerTeams();
            }
        }
    }
}
