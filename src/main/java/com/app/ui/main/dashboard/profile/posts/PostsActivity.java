/*
 * Shows one user's posts in a list, with reaction buttons and a team preview for each post, for
 * the user whose id and name arrive in the launching intent's extras. initializeComponent sets up
 * the toolbar, the empty-state texts and the list, then asks for the reaction types. When those
 * arrive, handleReactsResponse stores them and only then requests the posts, which
 * handleCustomerTeamsResponse loads into the list. Tapping a reaction records the row in react_pos
 * and sends a react request, and handleReactsPoatResponse writes the server's answer back into
 * that row. The adapter is built once over the two list objects, which are later cleared and
 * refilled in place rather than replaced.
 */
package com.app.ui.main.dashboard.profile.posts;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.CustomerPostModel;
import com.app.model.CustomerTeamModel;
import com.app.model.ReactionsModel;
import com.app.model.UserDetailModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.ReactsPostRequestModel;
import com.app.model.webrequestmodel.SharePostRequestModel;
import com.app.model.webresponsemodel.CustomerPostResponseModel;
import com.app.model.webresponsemodel.ReactionsResponseModel;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.cricket.myteam.playerpreview.TeamPreviewDialog;
import com.app.ui.main.dashboard.profile.posts.adapter.PostsAdapter;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class PostsActivity extends AppBaseActivity {

    /**
     * Rows of the list, in adapter order, so a click position picks a post directly from here.
     * Empty until the posts response arrives.
     */
    List<CustomerPostModel> customerPostModels = new ArrayList<>();
    /**
     * Reaction types from the server. A reaction child's childPosition is used as an index into
     * this list.
     */
    List<ReactionsModel> reactionsModels = new ArrayList<>();
    /**
     * Row whose reaction was tapped last, or -1 before any tap. The react response updates this
     * row, so a second tap before the first reply arrives redirects that reply to the newer row.
     */
    private int react_pos = -1;
    RecyclerView recycler_view;
    PostsAdapter adapter;
    TextView tv_no_item,tv_no_item2,tv_no_item3;
    ToolbarFragment toolbarFragment;
    LinearLayout ll_no_item;

    /**
     * Returns the "DATA" extra as the viewed user's id, or "" when the intent has no extras.
     * Bundle.getString gives null if extras exist without that key, and initializeComponent calls
     * equals on the result, so the key is expected whenever extras are present.
     */
    private String getUserId_2() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String data = bundle.getString("DATA");
            return data;
        } else {
            return "";
        }
    }

    /**
     * Returns the "DATA1" extra, used both in the empty-state text and as the toolbar title, or ""
     * when the intent has no extras.
     */
    private String getUserName() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String data = bundle.getString("DATA1");
            return data;
        } else {
            return "";
        }
    }

    /**
     * Order matters here: views are found and the adapter is attached before any request goes out,
     * so that the response handlers always have an adapter to notify.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // The toolbar fragment must be in the layout, because updateToolName uses toolbarFragment
        // without a null check and the field stays null if this lookup fails.
        Fragment toolFragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (toolFragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) toolFragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }
        ll_no_item = (LinearLayout) findViewById(R.id.ll_no_item);
        tv_no_item = (TextView) findViewById(R.id.tv_no_item);
        tv_no_item2 = (TextView) findViewById(R.id.tv_no_item2);
        tv_no_item3 = (TextView) findViewById(R.id.tv_no_item3);
        tv_no_item3.setOnClickListener(this);
        // The empty-state panel stays hidden until the posts response decides whether there is
        // anything to show.
        updateViewVisibitity(ll_no_item, View.GONE);

        final UserModel userModel = getUserModel();
        // Own profile check: the logged-in user's numeric id is turned into a string and compared
        // with the intent id. For example, id 42 against "42" takes the personal branch, which
        // greets the user by full name and shows tv_no_item2. Any other id, or no logged-in user,
        // shows "<name> hasn't posted anything yet" instead.
        if (userModel != null && getUserId_2().equals(String.valueOf(userModel.getId()))) {
            updateViewVisibitity(tv_no_item2, View.VISIBLE);
            updateViewVisibitity(tv_no_item3, View.GONE);
            tv_no_item.setText("Hi," + userModel.getFullName() + "! You haven't posted anything yet");
        }else {
            updateViewVisibitity(tv_no_item2, View.GONE);
            updateViewVisibitity(tv_no_item3, View.GONE);
            tv_no_item.setText(getUserName() + " hasn't posted anything yet");
        }
        recycler_view = findViewById(R.id.recycler_view);
        initializeRecyclerView();
        // Only the reactions are requested here. The posts request is chained from
        // handleReactsResponse, so posts are never loaded if the reactions request fails.
        callGetReact();
        updateToolName();
    }

    private void updateToolName() {
        toolbarFragment.setLeftTitle(getUserName());
    }

    /**
     * Resets react_pos, then wires the adapter to both lists and installs two kinds of click
     * handling: taps on a reaction inside a row, and taps on whole views of a row, told apart by
     * view id.
     */
    private void initializeRecyclerView() {
        react_pos = -1;

        adapter = new PostsAdapter(this, customerPostModels, reactionsModels);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());

        recycler_view.setAdapter(adapter);
        ItemClickSupport itemClickSupport = new ItemClickSupport(recycler_view){
            @Override
            public void onChildItemClicked(final RecyclerView recyclerView, int parentPosition, int childPosition, View childView) {
                // Stored before the lookups so the response handler knows which row to refresh. It
                // is set even when the lookups below fail.
                react_pos = parentPosition;
                try {
                    // parentPosition picks the post and childPosition picks the reaction type. An
                    // out-of-range index is swallowed by the empty catch, so no request is sent
                    // and nothing is shown.
                    ReactionsModel reactionsModel = reactionsModels.get(childPosition);
                    CustomerPostModel customerPostModel = customerPostModels.get(parentPosition);
                    callReactPost(reactionsModel.getId(), customerPostModel.getId());
                } catch (Exception ex) {

                }
            }



        };
        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView parent, int position, View view) {
                switch (view.getId()) {
                    case R.id.iv_player_image:
                    case R.id.ll_full:
                        // A tap on the image or the whole row opens the preview dialog for the
                        // post's sport. Sports not listed here do nothing.
                        if (customerPostModels.get(position).getSport().isCricket()) {
                            CustomerTeamModel customerTeamModel = customerPostModels.get(position).getCustomePostTeam();
                            UserDetailModel userDetailModel = customerPostModels.get(position).getUser_detail();
                            openTeamPreviewDialog(customerTeamModel, userDetailModel);
                        }else if (customerPostModels.get(position).getSport().isKabaddi())
                        {
                            CustomerTeamModel customerTeamModel = customerPostModels.get(position).getCustomePostTeam();
                            UserDetailModel userDetailModel = customerPostModels.get(position).getUser_detail();
                            openTeamPreviewDialogKabaddi(customerTeamModel, userDetailModel);
                        }
                        else if(customerPostModels.get(position).getSport().isSoccer()) {
                            CustomerTeamModel customerTeamModel = customerPostModels.get(position).getCustomePostTeam();
                            UserDetailModel userDetailModel = customerPostModels.get(position).getUser_detail();
                            openTeamPreviewDialogSoccer(customerTeamModel, userDetailModel);
                        }else if(customerPostModels.get(position).getSport().isBasketball()) {
                            CustomerTeamModel customerTeamModel = customerPostModels.get(position).getCustomePostTeam();
                            UserDetailModel userDetailModel = customerPostModels.get(position).getUser_detail();
                            openTeamPreviewDialogBasketball(customerTeamModel, userDetailModel);
                        }
                        break;

                    // The reaction summary opens the reactions screen, passing the post id under
                    // "DATA".
                    case R.id.ll_react_like:
                        Bundle bundle = new Bundle();
                        bundle.putString("DATA", customerPostModels.get(position).getId());
                        goToReactionsActivity(bundle);

                        break;
                }

            }
        });
    }

    /**
     * Builds the cricket preview. "DATA3" holds a label of the form team_name + "(T" + name + ")",
     * so team_name "Kings" and name "2" give "Kings(T2)". "DATA9" holds the team owner's customer
     * id as a string. Of the listener callbacks, only edit does anything.
     */
    private void openTeamPreviewDialog(
            final CustomerTeamModel customerTeamModel, final UserDetailModel userDetailModel) {
        Bundle bundle = new Bundle();
        String s_invite_code = userDetailModel.getTeam_name() + "(T" + customerTeamModel.getName() + ")";
        bundle.putString("DATA3", s_invite_code);
        bundle.putString("DATA9", String.valueOf(customerTeamModel.getCustomer_id()));
        TeamPreviewDialog teamPreviewDialog = TeamPreviewDialog.getInstance(bundle);
        teamPreviewDialog.setCustomerTeamModel(customerTeamModel);
        teamPreviewDialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needGoToProfile(String customer_id) {
            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {

            }

            // Editing passes the team id under "DATA1" and the whole team as Gson JSON under
            // "DATA" to the create-team screen.
            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {
                Bundle bundle = new Bundle();
                bundle.putLong("DATA1", customerTeamModel.getId());

                Gson gson = new Gson();
                String json = gson.toJson(customerTeamModel);

                bundle.putString("DATA", json);
                goToCreateTeamActivity(bundle);
            }
        });

        // The dialog's class name is used as the fragment tag.
        teamPreviewDialog.show(getFm(), teamPreviewDialog.getClass().getSimpleName());


    }


    /**
     * Same bundle keys, label format and edit behaviour as the cricket preview, but it builds the
     * soccer package's TeamPreviewDialog and listener types.
     */
    private void openTeamPreviewDialogSoccer(
            final CustomerTeamModel customerTeamModel, final UserDetailModel userDetailModel) {
        Bundle bundle = new Bundle();
        String s_invite_code = userDetailModel.getTeam_name() + "(T" + customerTeamModel.getName() + ")";
        bundle.putString("DATA3", s_invite_code);
        bundle.putString("DATA9", String.valueOf(customerTeamModel.getCustomer_id()));
        com.app.ui.main.soccer.myteam.playerpreview.TeamPreviewDialog teamPreviewDialogSoccer = com.app.ui.main.soccer.myteam.playerpreview.TeamPreviewDialog.getInstance(bundle);
        teamPreviewDialogSoccer.setCustomerTeamModel(customerTeamModel);
        teamPreviewDialogSoccer.setTeamPreviewDialogListener(new com.app.ui.main.soccer.myteam.playerpreview.TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needGoToProfile(String customer_id) {
            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {

            }

            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {
                Bundle bundle = new Bundle();
                bundle.putLong("DATA1", customerTeamModel.getId());

                Gson gson = new Gson();
                String json = gson.toJson(customerTeamModel);

                bundle.putString("DATA", json);
                goToCreateTeamActivity(bundle);
            }
        });

        teamPreviewDialogSoccer.show(getFm(), teamPreviewDialogSoccer.getClass().getSimpleName());


    }


    /**
     * Same as the cricket preview, but with the basketball package's dialog; edit again serializes
     * the team into "DATA" and its id into "DATA1".
     */
    private void openTeamPreviewDialogBasketball(
            final CustomerTeamModel customerTeamModel, final UserDetailModel userDetailModel) {
        Bundle bundle = new Bundle();
        String s_invite_code = userDetailModel.getTeam_name() + "(T" + customerTeamModel.getName() + ")";
        bundle.putString("DATA3", s_invite_code);
        bundle.putString("DATA9", String.valueOf(customerTeamModel.getCustomer_id()));
        com.app.ui.main.basketball.myteam.playerpreview.TeamPreviewDialog teamPreviewDialogBasketball = com.app.ui.main.basketball.myteam.playerpreview.TeamPreviewDialog.getInstance(bundle);
        teamPreviewDialogBasketball.setCustomerTeamModel(customerTeamModel);
        teamPreviewDialogBasketball.setTeamPreviewDialogListener(new com.app.ui.main.basketball.myteam.playerpreview.TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needGoToProfile(String customer_id) {
            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {

            }

            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {
                Bundle bundle = new Bundle();
                bundle.putLong("DATA1", customerTeamModel.getId());

                Gson gson = new Gson();
                String json = gson.toJson(customerTeamModel);

                bundle.putString("DATA", json);
                goToCreateTeamActivity(bundle);
            }
        });

        teamPreviewDialogBasketball.show(getFm(), teamPreviewDialogBasketball.getClass().getSimpleName());


    }


    /**
     * Same as the cricket preview, but with the kabaddi package's dialog and listener.
     */
    private void openTeamPreviewDialogKabaddi(
            final CustomerTeamModel customerTeamModel, final UserDetailModel userDetailModel) {
        Bundle bundle = new Bundle();
        String s_invite_code = userDetailModel.getTeam_name() + "(T" + customerTeamModel.getName() + ")";
        bundle.putString("DATA3", s_invite_code);
        bundle.putString("DATA9", String.valueOf(customerTeamModel.getCustomer_id()));
        com.app.ui.main.kabaddi.myteam.playerpreview.TeamPreviewDialog teamPreviewDialogKabaddi = com.app.ui.main.kabaddi.myteam.playerpreview.TeamPreviewDialog.getInstance(bundle);
        teamPreviewDialogKabaddi.setCustomerTeamModel(customerTeamModel);
        teamPreviewDialogKabaddi.setTeamPreviewDialogListener(new com.app.ui.main.kabaddi.myteam.playerpreview.TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needGoToProfile(String customer_id) {
            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {

            }

            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {
                Bundle bundle = new Bundle();
                bundle.putLong("DATA1", customerTeamModel.getId());

                Gson gson = new Gson();
                String json = gson.toJson(customerTeamModel);

                bundle.putString("DATA", json);
                goToCreateTeamActivity(bundle);
            }
        });

        teamPreviewDialogKabaddi.show(getFm(), teamPreviewDialogKabaddi.getClass().getSimpleName());


    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_posts;
    }

    /**
     * Asks for the viewed user's posts with an empty post_id and the intent id as customer_id. A
     * progress bar is shown, and onWebRequestResponse dismisses it when the reply comes back.
     */
    private void callGetCustomerPost() {
        SharePostRequestModel sharePostRequestModel = new SharePostRequestModel();
        sharePostRequestModel.post_id = "";
        sharePostRequestModel.customer_id = getUserId_2();
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().getCustomerPosts(sharePostRequestModel, this);
    }

    /**
     * Sends the chosen reaction for a post. The reply updates only the row saved in react_pos.
     */
    private void callReactPost(String reactionsModelId, String postId) {
        ReactsPostRequestModel reactsPostRequestModel = new ReactsPostRequestModel();
        reactsPostRequestModel.post_id = postId;
        reactsPostRequestModel.reaction_id = reactionsModelId;
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().getReactPost(reactsPostRequestModel, this);
    }

    /**
     * No progress bar is shown here, though onWebRequestResponse still calls dismissProgressBar
     * when this reply arrives.
     */
    private void callGetReact() {
        getWebRequestHelper().getGetReact(this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed for every reply, including the 401 and 412 codes that are
        // passed to the base class but not dispatched below.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() != 401 && webRequest.getResponseCode() != 412) {
            switch (webRequest.getWebRequestId()) {
                case WebRequestConstants.ID_CUSTOMER_POST:
                    handleCustomerTeamsResponse(webRequest);
                    break;
                case WebRequestConstants.ID_GET_REACT:
                    handleReactsResponse(webRequest);
                    break;
                case WebRequestConstants.ID_REACT_POST:
                    handleReactsPoatResponse(webRequest);
                    break;
            }
        }
    }

    /**
     * Precondition: react_pos is a valid row and the reply has at least one data element. Only the
     * first element is read, and its reaction list, message and detail replace those of the stored
     * post. Notifying just that one row keeps the other rows as they are.
     */
    private void handleReactsPoatResponse(WebRequest webRequest) {
        CustomerPostResponseModel customerPostResponseModel = webRequest.getResponsePojo(CustomerPostResponseModel.class);
        if (customerPostResponseModel == null) return;
        if (!customerPostResponseModel.isError()) {
            if (isFinishing()) return;
            this.customerPostModels.get(react_pos).setReactions(customerPostResponseModel.getData().get(0).getReactionDetailList());
            this.customerPostModels.get(react_pos).setReaction_detail_message(customerPostResponseModel.getData().get(0).getReaction_detail_message());
            this.customerPostModels.get(react_pos).setReaction_detail(customerPostResponseModel.getData().get(0).getReaction_detail());
            adapter.notifyItemChanged(react_pos);
        } else {
            if (isFinishing()) return;
            showErrorMsg(customerPostResponseModel.getMessage());

        }
    }

    /**
     * The old posts are cleared before the isFinishing check, so the list is emptied even when the
     * adapter is not notified. A null or empty data list shows the empty-state panel; otherwise
     * the panel is hidden and every post is added.
     */
    private void handleCustomerTeamsResponse(WebRequest webRequest) {
        CustomerPostResponseModel customerPostResponseModel = webRequest.getResponsePojo(CustomerPostResponseModel.class);
        if (customerPostResponseModel == null) return;
        if (!customerPostResponseModel.isError()) {
            List<CustomerPostModel> data = customerPostResponseModel.getData();
            customerPostModels.clear();
            if (data != null && data.size() > 0) {
                updateViewVisibitity(ll_no_item, View.GONE);
                customerPostModels.addAll(data);
            } else {
                updateViewVisibitity(ll_no_item, View.VISIBLE);
            }

            if (isFinishing()) return;
            adapter.notifyDataSetChanged();
        } else {
            if (isFinishing()) return;
            showErrorMsg(customerPostResponseModel.getMessage());
        }
    }

    /**
     * Replaces the reaction types in place, so an error-free reply with no data leaves the list
     * empty. Only then are the posts requested, which means each row is drawn with the reactions
     * already known. An error reply shows its message and stops the chain, so no posts are
     * requested.
     */
    private void handleReactsResponse(WebRequest webRequest) {
        ReactionsResponseModel reactionsResponseModel = webRequest.getResponsePojo(ReactionsResponseModel.class);
        if (reactionsResponseModel == null) return;
        if (!reactionsResponseModel.isError()) {
            List<ReactionsModel> data = reactionsResponseModel.getData();
            reactionsModels.clear();
            if (data != null && data.size() > 0) {
                reactionsModels.addAll(data);
            }

            if (isFinishing()) return;
            callGetCustomerPost();
        } else {
            if (isFinishing()) return;
            showErrorMsg(reactionsResponseModel.getMessage());
        }
    }


}
