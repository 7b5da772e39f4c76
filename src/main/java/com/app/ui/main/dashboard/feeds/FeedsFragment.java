/*
 * Shows a paged, pull-to-refresh feed of customer posts in a RecyclerView and lets the user react
 * to a post, open its reactions list, preview its team or open the poster's profile. At startup it
 * fetches the reaction types first, and only when that response succeeds does it request feed page
 * 1; the adapter shares the post and reaction lists held here, so it has the reaction data when
 * posts arrive. Later pages come from scrolling near the end or from a swipe refresh, and both go
 * through loadMoreData. Every response comes back through onWebRequestResponse and is routed by
 * request id. A reaction tap stores the post position in react_pos, and the reaction-post response
 * reads it back to update that one row.
 */
package com.app.ui.main.dashboard.feeds;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.CustomerPostModel;
import com.app.model.CustomerTeamModel;
import com.app.model.ReactionsModel;
import com.app.model.UserDetailModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.ReactsPostRequestModel;
import com.app.model.webresponsemodel.CustomerPostResponseModel;
import com.app.model.webresponsemodel.ReactionsResponseModel;
import com.app.ui.main.cricket.myteam.playerpreview.TeamPreviewDialog;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.app.ui.main.dashboard.profile.posts.adapter.PostsAdapter;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class FeedsFragment extends AppBaseFragment {

    RecyclerView recycler_view;
    LinearLayout ll_no_item;
    TextView tv_no_item3;
    SwipeRefreshLayout swipe_layout;
    /**
     * Posts shown by the adapter, which holds this same list object; it is only ever changed in
     * place with clear and addAll, never reassigned, so the adapter keeps seeing the current
     * contents.
     */
    List<CustomerPostModel> customerPostModels = new ArrayList<>();
    /**
     * Reaction types, also shared with the adapter; a child click uses the clicked child's id as
     * an index into this list.
     */
    List<ReactionsModel> react_List=new ArrayList<>();
    PostsAdapter adapter;
    /**
     * Acts as a page ceiling until a page comes back null or empty, then drops to that page number
     * so loadMoreData stops requesting more.
     */
    private int totalPages = 1000;
    /**
     * Zero means start over from page 1; otherwise it is the last page requested, and the value
     * sent to the server.
     */
    private int currentPages = 0;
    /**
     * True while a feed request is in flight so scroll callbacks don't send duplicates; any
     * response clears it, not only a feeds response.
     */
    private boolean loadingNextData = false;


    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_feeds;
    }

    /**
     * Reads every view through getView(), so the fragment's view must already exist when this
     * runs.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        recycler_view = getView().findViewById(R.id.recycler_view);
        ll_no_item = getView().findViewById(R.id.ll_no_item);
        tv_no_item3 = getView().findViewById(R.id.tv_no_item3);
        // The empty-state text is clickable and handled in onClick.
        tv_no_item3.setOnClickListener(this);

        // Stays hidden until a feeds response shows the list is empty.
        updateViewVisibitity(ll_no_item, View.GONE);

        initializeRecyclerView();
        setupSwipeLayout();
        setupPagination();
        // Only reactions are requested here; the first feed page is requested from
        // handleReactsResponse once the reaction list has arrived.
        callGetReact();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_no_item3:
                // The cast requires the host activity to be DashboardActivityNew.
                if (getActivity() == null) return;
                ((DashboardActivityNew) getActivity()).addMyContestFragment();
                break;
        }
    }

    private void setupSwipeLayout() {
        swipe_layout = getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);

        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_layout.setRefreshing(true);
                // Resetting to 0 makes loadMoreData restart at page 1 and restore the page
                // ceiling, so the response replaces the whole list through addData.
                currentPages = 0;
                loadMoreData();
            }
        });
    }

    private void setupPagination() {
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Scroll events can arrive before a layout manager is attached, so nothing is
                // computed then.
                if (recycler_view.getLayoutManager() == null)
                    return;

                // Example: with 20 items loaded and the last visible position at 17, 20 <= 17 + 3
                // holds and the next page is requested; once the ceiling has dropped to the
                // current page, loadMoreData does nothing.
                int total = recycler_view.getLayoutManager().getItemCount();
                int last = ((LinearLayoutManager) recycler_view.getLayoutManager()).findLastVisibleItemPosition();

                // Load the next page when the user is within 3 items of the end
                if (!loadingNextData && total <= last + 3) {
                    loadMoreData();
                }
            }
        });
    }

    public void loadMoreData() {
        // Example: from 0 it requests page 1; from page 3 with the ceiling still at 1000 it
        // requests page 4; if page 4 came back empty, the ceiling is 4 and further calls request
        // nothing.
        if (currentPages == 0) {
            currentPages = 1;
            totalPages = 1000;
            getCustomerFeeds();
        } else if (totalPages > currentPages) {
            currentPages++;
            getCustomerFeeds();
        }
    }

    /**
     * The spinner is touched only when a refresh is already showing, so scroll-driven loads never
     * start it; passing false ends a running refresh.
     */
    private void setLoadingNextData(boolean loading) {
        if (swipe_layout.isRefreshing())
            swipe_layout.setRefreshing(loading);

        loadingNextData = loading;
    }

    private void getCustomerFeeds() {
        UserModel usermodel = getUserModel();
        // Without a logged-in user no request is sent, and the loading flag and spinner are left
        // as they were.
        if (usermodel == null) return;

        updateViewVisibitity(ll_no_item, View.GONE);

        setLoadingNextData(true);
        // Sends currentPages, which loadMoreData has already set to the page wanted.
        getWebRequestHelper().getCustomerFeeds(currentPages, this);


    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The blocking progress bar is shown only by callReactPost, so only that response
        // dismisses it.
        if (webRequest.getWebRequestId()==WebRequestConstants.ID_REACT_POST)
        {
            dismissProgressBar();
        }

        // Cleared for every request id, including the reactions and reaction-post responses.
        setLoadingNextData(false);

        super.onWebRequestResponse(webRequest);

        // For 401 and 412 only the base class handling runs; no handler here is reached, so the
        // list and empty view stay unchanged.
        if (webRequest.getResponseCode() == 401
                || webRequest.getResponseCode() == 412) {

            return;
        }

        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_CUSTOMER_FEEDS:
                handleCustomerFeedsResponse(webRequest);
                break;
            case WebRequestConstants.ID_GET_REACT:
                handleReactsResponse(webRequest);
                break;
            case WebRequestConstants.ID_REACT_POST:

                handleReactsPoatResponse(webRequest);
                break;


        }
    }

    /**
     * Copies the reaction list, the reaction message and the reaction detail from the first
     * element of the response data onto the post at react_pos, then redraws just that row.
     */
    private void handleReactsPoatResponse(WebRequest webRequest) {
        CustomerPostResponseModel response = webRequest.getResponsePojo(CustomerPostResponseModel.class);

        if (response == null)
            return;

        if (!response.isError()) {
            if (isFinishing()) return;


            // Assumes the list has not been reloaded since the tap, because react_pos is a row
            // position, not a post id.
            customerPostModels.get(react_pos).setReactions(response.getData().get(0).getReactionDetailList());
            customerPostModels.get(react_pos).setReaction_detail_message(response.getData().get(0).getReaction_detail_message());
            customerPostModels.get(react_pos).setReaction_detail(response.getData().get(0).getReaction_detail());

             adapter.notifyItemChanged(react_pos);

        } else {
            if (isFinishing()) return;

            showErrorMsg(response.getMessage());
        }
    }

    /**
     * Page 1 replaces the list and later pages are appended; a null or empty page also ends
     * pagination.
     */
    private void handleCustomerFeedsResponse(WebRequest webRequest) {
        CustomerPostResponseModel response = webRequest.getResponsePojo(CustomerPostResponseModel.class);

        if (response == null)
            return;

        if (!response.isError()) {
            List<CustomerPostModel> products = response.getData();

            // Example: if page 4 returns no posts, totalPages becomes 4 and the check totalPages >
            // currentPages in loadMoreData fails from then on.
            if (products == null || products.size() == 0) totalPages = currentPages;


            if (currentPages == 1) {
                addData(products);
            } else {
                updateData(products);
            }

        } else {
            if (isFinishing()) return;

            showErrorMsg(response.getMessage());
        }

        // Runs after success and after a shown error, so the empty view always matches the list's
        // current size.
        updateNoDataView();
    }

    /**
     * On success it replaces the reaction types and then starts the first feed load, so a failed
     * reactions request leaves the feed unloaded until the user refreshes.
     */
    private void handleReactsResponse(WebRequest webRequest) {
        ReactionsResponseModel response = webRequest.getResponsePojo(ReactionsResponseModel.class);

        if (response == null)
            return;

        if (!response.isError()) {
            List<ReactionsModel> reactions = response.getData();


            // Cleared even when the new list is empty, so old reaction types are not kept.
            react_List.clear();
            if (reactions != null && reactions.size() > 0) {
                react_List.addAll(reactions);
            }


            if (isFinishing()) return;

            // Reactions are loaded, now load the first page of feeds
            swipe_layout.setRefreshing(true);
            // Starts page 1 the same way a swipe refresh does, showing the spinner until the feeds
            // response clears it.
            currentPages = 0;
            loadMoreData();


        } else {
            if (isFinishing()) return;

            showErrorMsg(response.getMessage());
        }
    }

    /**
     * Replaces the shared list in place; the list is still updated when the adapter is missing,
     * only the redraw is skipped.
     */
    private void addData(List<CustomerPostModel> products) {
        customerPostModels.clear();

        if (products != null)
            customerPostModels.addAll(products);

        if (isFinishing() || adapter == null) {
            return;
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Example: with 20 posts and a page of 10, rows 20 to 29 are reported as inserted; a null page
     * returns early, and an empty page leaves the counts equal, so no insert is reported.
     */
    private void updateData(List<CustomerPostModel> products) {
        if (products == null) {
            return;
        }

        int previousItemCount = customerPostModels.size();
        customerPostModels.addAll(products);
        int newItemCount = customerPostModels.size();

        if (isFinishing() || adapter == null || previousItemCount >= newItemCount) {
            return;
        }

        adapter.notifyItemRangeInserted(previousItemCount, products.size());
    }

    /**
     * Shows the empty-state layout only when no posts are held.
     */
    private void updateNoDataView() {
        if (customerPostModels.size() > 0) updateViewVisibitity(ll_no_item, View.GONE);
        else updateViewVisibitity(ll_no_item, View.VISIBLE);
    }

    private void initializeRecyclerView() {
        // No post is pending a reaction until a reaction child is tapped.
        react_pos = -1;
        // The adapter receives the same list objects this fragment mutates, which is why later
        // updates only need notify calls.
        adapter = new PostsAdapter(getActivity(), customerPostModels, react_List);

        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);


        // A child click inside a row carries a child id, used here as the index of the chosen
        // reaction type.
        new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int position, int childID, View v) {
                // Stored before the request so handleReactsPoatResponse knows which row to update.
                react_pos = position;
                try {
                    ReactionsModel publications = react_List.get(childID);
                    CustomerPostModel  po = customerPostModels.get(react_pos);

                    callReactPost(publications.getId(),po.getId());


                } catch (Exception e) {

                }
            }
        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Plain item clicks are routed by the id of the view that was tapped inside the
                // row.
                int ID = v.getId();
                switch (ID) {
                    case R.id.ll_react_like:
                        Bundle bysedata = new Bundle();
                        // The post id is passed under the key "DATA" to the reactions screen.
                        bysedata.putString("DATA", customerPostModels.get(position).getId());

                        ((AppBaseActivity) getActivity()).goToReactionsActivity(bysedata);


                        break;
                    case R.id.ll_full:

                        // Each sport opens its own preview dialog class.
                        if (customerPostModels.get(position).getSport().isCricket()) {
                            // Each branch passes the post's team and the poster's details; a sport
                            // matching none of the checks opens nothing.
                            CustomerTeamModel customerTeamModel = customerPostModels.get(position).getCustomePostTeam();
                            UserDetailModel userDetai = customerPostModels.get(position).getUser_detail();
                            openTeamPreviewDialog(customerTeamModel, userDetai);
                        } else if (customerPostModels.get(position).getSport().isKabaddi()) {
                            CustomerTeamModel customerTeamModel = customerPostModels.get(position).getCustomePostTeam();
                            UserDetailModel userDetai = customerPostModels.get(position).getUser_detail();
                            openTeamPreviewDialogKabaddi(customerTeamModel, userDetai);
                        } else if (customerPostModels.get(position).getSport().isSoccer()) {
                            CustomerTeamModel customerTeamModel = customerPostModels.get(position).getCustomePostTeam();
                            UserDetailModel userDetai = customerPostModels.get(position).getUser_detail();
                            openTeamPreviewDialogSoccer(customerTeamModel, userDetai);
                        } else if (customerPostModels.get(position).getSport().isBasketball()) {
                            CustomerTeamModel customerTeamModel = customerPostModels.get(position).getCustomePostTeam();
                            UserDetailModel userDetai = customerPostModels.get(position).getUser_detail();
                            openTeamPreviewDialogBasketball(customerTeamModel, userDetai);
                        }

                        break;
                    case R.id.iv_player_image:
                        UserDetailModel userDetail = customerPostModels.get(position).getUser_detail();
                        Bundle bData = new Bundle();
                        // The user id is sent as a string so goToUserProfile can compare it with
                        // the logged-in user's id.
                        bData.putString("DATA",String.valueOf(userDetail.getId()));
                        goToUserProfile(bData);
                        break;
                }

            }
        });
    }

    /**
     * Opens the own-profile screen when the tapped id matches the logged-in user, otherwise the
     * other-user screen, which is also used when no user is logged in.
     */
    private void goToUserProfile(Bundle sData) {
        UserModel userModel = getUserModel();

        //Check if logedin user and given id is same then go to my profile
        String otherId = sData.getString("DATA", "");
        if (userModel != null && otherId.equals(String.valueOf(userModel.getId())))
            ((AppBaseActivity) getActivity()).gotoMyProfileActivity(sData);
        else
            ((AppBaseActivity) getActivity()).goToFollowingUserActivity(sData);
    }

    /**
     * Builds the dialog title from the poster's team name and the team name; for example "Kings"
     * and "2" give "Kings(T2)". The customer id goes under DATA9.
     */
    private void openTeamPreviewDialog(CustomerTeamModel customerTeamModel, UserDetailModel userDetailModel) {
        Bundle arguments = new Bundle();
        arguments.putString("DATA3", userDetailModel.getTeam_name() + "(T" + customerTeamModel.getName() + ")");
        arguments.putString("DATA9", String.valueOf(customerTeamModel.getCustomer_id()));
        TeamPreviewDialog dialogFragment = TeamPreviewDialog.getInstance(arguments);
        dialogFragment.setCustomerTeamModel(customerTeamModel);
        dialogFragment.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {
                Bundle data = new Bundle();

                // Edit passes the team id under DATA1 and the whole team as Gson JSON under DATA
                // to the create-team screen.
                long contestId = customerTeamModel.getId();
                data.putLong("DATA1", contestId);

                String teamData = new Gson().toJson(customerTeamModel);
                data.putString("DATA", teamData);
                ((AppBaseActivity) (getActivity())).goToCreateTeamActivity(data);
            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {

            }

            @Override
            public void needGoToProfile(String id) {

            }
        });
        // Shown through the child fragment manager and tagged with the dialog's class simple name.
        dialogFragment.show(getChildFm(), dialogFragment.getClass().getSimpleName());
    }

    /**
     * Same arguments and edit handling as the cricket preview, using the soccer dialog class.
     */
    private void openTeamPreviewDialogSoccer(CustomerTeamModel customerTeamModel, UserDetailModel userDetailModel) {
        Bundle arguments = new Bundle();
        arguments.putString("DATA3", userDetailModel.getTeam_name() + "(T" + customerTeamModel.getName() + ")");
        arguments.putString("DATA9", String.valueOf(customerTeamModel.getCustomer_id()));
        com.app.ui.main.soccer.myteam.playerpreview.TeamPreviewDialog dialogFragment = com.app.ui.main.soccer.myteam.playerpreview.TeamPreviewDialog.getInstance(arguments);
        dialogFragment.setCustomerTeamModel(customerTeamModel);
        dialogFragment.setTeamPreviewDialogListener(new com.app.ui.main.soccer.myteam.playerpreview.TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {
                Bundle data = new Bundle();

                long contestId = customerTeamModel.getId();
                data.putLong("DATA1", contestId);

                String teamData = new Gson().toJson(customerTeamModel);
                data.putString("DATA", teamData);
                ((AppBaseActivity) (getActivity())).goToCreateTeamActivity(data);
            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {

            }

            @Override
            public void needGoToProfile(String id) {

            }
        });
        dialogFragment.show(getChildFm(), dialogFragment.getClass().getSimpleName());
    }

    /**
     * Same arguments and edit handling as the cricket preview, using the basketball dialog class.
     */
    private void openTeamPreviewDialogBasketball(CustomerTeamModel customerTeamModel, UserDetailModel userDetailModel) {
        Bundle arguments = new Bundle();
        arguments.putString("DATA3", userDetailModel.getTeam_name() + "(T" + customerTeamModel.getName() + ")");
        arguments.putString("DATA9", String.valueOf(customerTeamModel.getCustomer_id()));
        com.app.ui.main.basketball.myteam.playerpreview.TeamPreviewDialog dialogFragment = com.app.ui.main.basketball.myteam.playerpreview.TeamPreviewDialog.getInstance(arguments);
        dialogFragment.setCustomerTeamModel(customerTeamModel);
        dialogFragment.setTeamPreviewDialogListener(new com.app.ui.main.basketball.myteam.playerpreview.TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {
                Bundle data = new Bundle();

                long contestId = customerTeamModel.getId();
                data.putLong("DATA1", contestId);

                String teamData = new Gson().toJson(customerTeamModel);
                data.putString("DATA", teamData);
                ((AppBaseActivity) (getActivity())).goToCreateTeamActivity(data);
            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {

            }

            @Override
            public void needGoToProfile(String id) {

            }
        });
        dialogFragment.show(getChildFm(), dialogFragment.getClass().getSimpleName());
    }

    /**
     * Same arguments and edit handling as the cricket preview, using the kabaddi dialog class.
     */
    private void openTeamPreviewDialogKabaddi(CustomerTeamModel customerTeamModel, UserDetailModel userDetailModel) {
        Bundle arguments = new Bundle();
        arguments.putString("DATA3", userDetailModel.getTeam_name() + "(T" + customerTeamModel.getName() + ")");
        arguments.putString("DATA9", String.valueOf(customerTeamModel.getCustomer_id()));
        com.app.ui.main.kabaddi.myteam.playerpreview.TeamPreviewDialog dialogFragment = com.app.ui.main.kabaddi.myteam.playerpreview.TeamPreviewDialog.getInstance(arguments);
        dialogFragment.setCustomerTeamModel(customerTeamModel);
        dialogFragment.setTeamPreviewDialogListener(new com.app.ui.main.kabaddi.myteam.playerpreview.TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {
                Bundle data = new Bundle();

                long contestId = customerTeamModel.getId();
                data.putLong("DATA1", contestId);

                String teamData = new Gson().toJson(customerTeamModel);
                data.putString("DATA", teamData);
                ((AppBaseActivity) (getActivity())).goToCreateTeamActivity(data);
            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {

            }

            @Override
            public void needGoToProfile(String id) {

            }
        });
        dialogFragment.show(getChildFm(), dialogFragment.getClass().getSimpleName());
    }

    /**
     * Position of the post whose reaction request is pending; set on a reaction tap and read when
     * the reaction-post response arrives, with -1 when no tap has happened yet.
     */
    private int react_pos = -1;

    /**
     * Sends the chosen reaction for one post; the response is handled by handleReactsPoatResponse
     * using react_pos.
     */
    private void callReactPost(String reaction_id, String post_id) {

          ReactsPostRequestModel model = new ReactsPostRequestModel();
        model.post_id = post_id;
          model.reaction_id = reaction_id;





        // This progress bar is dismissed in onWebRequestResponse when the ID_REACT_POST response
        // arrives.
        displayProgressBar(false,"Wait...");

        getWebRequestHelper().getReactPost(model, this);


    }

    /**
     * Fetches the reaction types; its success response is what triggers the first feed page.
     */
    private void callGetReact() {
        getWebRequestHelper().getGetReact(this);
    }
}
