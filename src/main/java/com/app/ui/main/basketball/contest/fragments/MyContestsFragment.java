/*
 * Shows the contests the user has joined for the application's selected match, grouped by category
 * in a RecyclerView with pull-to-refresh. A resume, a page selection, a swipe or a successful
 * result for request code 104 each calls getCustomerMatchContest, which sends a request with this
 * fragment as the callback. onWebRequestResponse passes the reply to
 * handleCustomerMatchContestResponse. That method updates the shared match fields, the host
 * activity's contest and team counts, and the list the adapter shows. Taps inside a contest row
 * open share, stagger bonus, winner breakup, join or detail screens, depending on which view was
 * tapped; the code casts the host activity to both ContestActivity1 and AppBaseActivity.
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
import com.app.model.ContestCategoryModel;
import com.app.model.ContestModel;
import com.app.model.ContestStaggerBonusModel;
import com.app.model.MatchModel;
import com.app.model.webresponsemodel.MatchContestResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.basketball.contest.ContestActivity1;
import com.app.ui.main.basketball.contest.adapter.ContestCategoryAdapter;
import com.app.ui.main.basketball.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.basketball.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.basketball.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.rest.WebRequestHelper;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class MyContestsFragment extends AppBaseFragment {

    TextView tv_no_item, tv_join_contest ,tv_no_item2;
    LinearLayout ll_no_item;
    ImageView iv_no_data;

    RecyclerView recycler_view;
    ContestCategoryAdapter adapter;
    /**
     * This same list instance is given to the adapter when it is built, so the response handler
     * clears and refills it in place and then notifies the adapter instead of assigning a new
     * list.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();
    SwipeRefreshLayout swipe_layout;

    /**
     * Reads the selected match from the application singleton on every call rather than caching
     * it, so a match changed elsewhere is picked up; null means no match is selected, and both the
     * fetch and the empty-state view handle that case.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the already created view instead of inflating it again
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, so the list is fresh after coming back from the
        // share, join or detail screens opened from it.
        getCustomerMatchContest();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        // Also reloads whenever this page is selected, so switching back to it refetches the
        // joined contests.
        getCustomerMatchContest();
    }

    private void setupSwipeLayout() {
        // Needs the fragment view to exist; initializeComponent calls this before anything else
        // looks up views.
        swipe_layout = getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Sets the indicator explicitly; getCustomerMatchContest sets it again, or hides
                // it when no match is selected.
                swipe_layout.setRefreshing(true);
                getCustomerMatchContest();
            }
        });
    }

    public void showRefreshing() {
        // The null checks matter when a fetch or response arrives before initializeComponent has
        // found the layout.
        if (swipe_layout != null)
            swipe_layout.setRefreshing(true);
    }

    public void hideRefreshing() {
        if (swipe_layout != null)
            swipe_layout.setRefreshing(false);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        setupSwipeLayout();

        recycler_view = getView().findViewById(R.id.recycler_view);
        initializeRecyclerView();

        ll_no_item = getView().findViewById(R.id.ll_no_item);
        iv_no_data = getView().findViewById(R.id.iv_no_data);
        iv_no_data.setImageResource(MyApplication.getInstance().getNoDataImageForGame());

        tv_no_item = getView().findViewById(R.id.tv_no_item);
        tv_no_item2 = getView().findViewById(R.id.tv_no_item2);
        tv_join_contest = getView().findViewById(R.id.tv_join_contest);

        // The empty-state block starts hidden and is shown only by updateNoDataView after a
        // successful response that has no categories.
        updateViewVisibitity(ll_no_item, View.GONE);
    }

    private void initializeRecyclerView() {
        // Anonymous adapter subclass: it adds a 20 dp bottom margin to the last item, hides the
        // view-more option, and reports view-more as enabled for every category id.
        adapter = new ContestCategoryAdapter(getActivity(), contestCategoryModels) {
            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(20f);
            }

            @Override
            public boolean isShowViewMoreOption() {
                return false;
            }

            @Override
            public boolean isViewMoreEnable(long category_id) {
                return true;
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);

        // Child clicks arrive with two indexes: groupPosition selects the category in
        // contestCategoryModels, and childPosition selects the contest inside that category's
        // getContests().
        new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView parent, int groupPosition, int childPosition, View view) {
                int viewId = view.getId();
                // Any exception here, such as a position no longer in the list after a reload, is
                // logged and the click does nothing.
                try {
                    switch (viewId) {

                        case R.id.iv_contest_share: {
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel mContestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            Bundle args = new Bundle();
                            // The share dialog receives the match contest id as a string under
                            // DATA, unlike the long used by the other branches.
                            args.putString("DATA", String.valueOf(mContestModel.getMatch_contest_id()));
                            ((AppBaseActivity) getActivity()).goToSharePrivateContestDialog(args);
                        }
                        break;

                        case R.id.ll_sbbonus_lay: {
                            ContestModel mtempContestModel =
                                    contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // Without stagger bonus data the tap does nothing; otherwise the
                            // contest's entry fee text is set on the bonus model before it goes to
                            // the dialog.
                            if (mtempContestModel.getStagger_bonus() != null) {
                                mtempContestModel.getStagger_bonus().setEntryFee(mtempContestModel.getEntryFeesText());
                                goToContestStaggerBonus(mtempContestModel.getStagger_bonus());
                            }
                        }
                        break;

                        case R.id.ll_winners: {
                            ContestModel mContestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // The winner breakup opens only when the contest has at least one
                            // winner; it receives the id under DATA and the total prize under
                            // DATA1.
                            if (mContestModel.getTotal_winners() > 0) {
                                Bundle args = new Bundle();
                                args.putLong("DATA", mContestModel.getMatch_contest_id());
                                args.putDouble("DATA1", mContestModel.getTotal_price());
                                goToContestWinnerBreakup(args);
                            }
                        }
                        break;

                        case R.id.tv_join: {
                            ContestModel mtempContestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // A join tap stops silently if the contest is full, allows no more
                            // joins, the activity is gone, or checkContestJoinAvailable returns
                            // false.
                            if (mtempContestModel.isContestFull()) {
                                return;
                            } else if (!mtempContestModel.isMoreJoinAvailable()) {
                                return;
                            }
                            if (getActivity() == null) {
                                return;
                            }
                            if (!((AppBaseActivity) getActivity()).checkContestJoinAvailable(mtempContestModel)) {
                                return;
                            }
                            // The team count comes from the host activity, which the last
                            // successful response filled in. With zero teams the user goes to team
                            // creation with the contest id under DATA2. Otherwise the user goes to
                            // team choice with the id under DATA1, the joined teams under DATA2
                            // and the multi-team flag under DATA9, so the keys mean different
                            // things on each path.
                            if ((((ContestActivity1) getActivity())).getMy_team_size() == 0) {
                                Bundle args = new Bundle();
                                args.putLong("DATA2", mtempContestModel.getMatch_contest_id());
                                ((AppBaseActivity) getActivity()).goToCreateTeamActivity(MyContestsFragment.this, args);
                            } else {
                                Bundle args = new Bundle();
                                args.putLong("DATA1", mtempContestModel.getMatch_contest_id());
                                args.putString("DATA2", mtempContestModel.getJoined_teams());
                                args.putBoolean("DATA9", mtempContestModel.isMultiTeamAllowed());
                                ((AppBaseActivity) getActivity()).goToChooseTeamActivity(MyContestsFragment.this, args);
                            }
                        }
                        break;

                        default: {
                            // Any other view in the row opens contest detail with the id under
                            // DATA1 and this fragment's simple class name under DATA2.
                            ContestModel mContestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            Bundle args = new Bundle();
                            args.putLong("DATA1", mContestModel.getMatch_contest_id());
                            args.putString("DATA2", MyContestsFragment.this.getClass().getSimpleName());
                            goToContestDetailActivity(args);
                        }
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView parent, int position, View view) {

                view.getId();
            }
        });
    }

    private void goToContestWinnerBreakup(Bundle args) {
        // The winner breakup dialog is attached through getChildFm(), while the stagger bonus
        // dialog below uses getChildFragmentManager() directly.
        WinnerBreakupDialog mWinnerBreakupDialog = WinnerBreakupDialog.getInstance(args);
        mWinnerBreakupDialog.show(getChildFm(), mWinnerBreakupDialog.getClass().getSimpleName());
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel model) {
        // The dialog is created with an empty bundle and gets its data through the setter before
        // it is shown.
        StaggerBonusDialog mStaggerBonusDialog = StaggerBonusDialog.getInstance(new Bundle());
        mStaggerBonusDialog.setContestStaggerBonusModel(model);
        mStaggerBonusDialog.show(getChildFragmentManager(), mStaggerBonusDialog.getClass().getSimpleName());
    }

    private void goToContestDetailActivity(Bundle args) {
        Intent intent = new Intent(getActivity(), ContestDetailActivity.class);
        // Extras are added only when args is non-null; every caller in this class passes a bundle.
        if (args != null) {
            intent.putExtras(args);
        }
        startActivity(intent);
    }

    private void getCustomerMatchContest() {
        WebRequestHelper mWebRequestHelper = getWebRequestHelper();
        // With no helper the method returns without touching the indicator; with no selected match
        // it hides the indicator, so a swipe made with no match stops spinning at once.
        if (mWebRequestHelper == null) {
            return;
        }
        if (getMatchModel() == null) {
            hideRefreshing();
            return;
        }
        showRefreshing();
        // Sends the selected match's id and match_id; passing this routes the reply to
        // onWebRequestResponse.
        mWebRequestHelper.getCustomerMatchContest(getMatchModel().getId(), getMatchModel().getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest mRequest) {
        super.onWebRequestResponse(mRequest);
        // The base class handles the response first. For 401 and 412 only the refresh indicator
        // is hidden here.
        if (mRequest.getResponseCode() == 401 || mRequest.getResponseCode() == 412) {
            hideRefreshing();
            return;
        }
        // Only the customer match contest request is handled here; replies to other request ids
        // get only the base-class handling.
        switch (mRequest.getWebRequestId()) {

            // customer match contest request
            case WebRequestConstants.ID_GET_CUSTOMER_MATCH_CONTEST: {
                hideRefreshing();
                handleCustomerMatchContestResponse(mRequest);
            }
            break;
        }
    }

    private void handleCustomerMatchContestResponse(WebRequest mRequest) {
        MatchContestResponseModel mPojo = mRequest.getResponsePojo(MatchContestResponseModel.class);
        // When the body cannot be parsed into the model, the list and views stay as they were; the
        // caller has already hidden the indicator.
        if (mPojo == null) {
            return;
        }
        if (!mPojo.isError()) {

            // The server date is stored on the application singleton before the detail is read.
            MyApplication.getInstance().setServerDate(mPojo.getServer_date());
            MatchContestResponseModel.DetailBean mDetailBean = mPojo.getDetail();
            if (getActivity() == null) {
                return;
            }
            (((ContestActivity1) getActivity())).setMy_contest_size(mDetailBean.getTotal_joined_contest());
            (((ContestActivity1) getActivity())).setMy_team_size(mDetailBean.getTotal_teams());

            MatchModel mtempMatchModel = mPojo.getMatch_data();
            // Only the close date, match date and note are copied onto the shared selected-match
            // object in place, so any other code that reads the selected match sees the new
            // values.
            if (mtempMatchModel != null && getMatchModel() != null) {
                MatchModel mMatchModel = getMatchModel();
                mMatchModel.setClose_date(mtempMatchModel.getClose_date());
                mMatchModel.setMatch_date(mtempMatchModel.getMatch_date());
                mMatchModel.setNote(mtempMatchModel.getNote());
            }

            List<ContestCategoryModel> mContestCategoryModels = mPojo.getData();
            // The list is cleared before the null and size check, so a null or empty data list
            // empties it and leads to the empty state; a reply with three categories replaces the
            // list with exactly those three.
            contestCategoryModels.clear();
            if (mContestCategoryModels != null && mContestCategoryModels.size() > 0) {
                contestCategoryModels.addAll(mContestCategoryModels);
            }

            // Checked again before touching views, because the fragment may have lost its activity
            // while the model was being updated.
            if (getActivity() == null) {
                return;
            }
            updateNoDataView();
            adapter.notifyDataSetChanged();

        } else {
            if (getActivity() == null) {
                return;
            }
            // On an error reply the server message is shown and the current list is left
            // unchanged.
            showErrorMsg(mPojo.getMessage());
        }
    }

    /**
     * With no categories, each branch (fixture match, other match, or no match) shows the empty
     * block and hides tv_no_item2 and tv_join_contest.
     */
    private void updateNoDataView() {
        if (contestCategoryModels.size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
        } else {
            MatchModel mMatchModel = this.getMatchModel();
            if (mMatchModel != null) {

                if (mMatchModel.isFixtureMatch()) {
                    updateViewVisibitity(ll_no_item, View.VISIBLE);
                    updateViewVisibitity(tv_no_item2,View.GONE);
                    updateViewVisibitity(tv_join_contest,View.GONE);
                } else {
                    updateViewVisibitity(ll_no_item, View.VISIBLE);
                    updateViewVisibitity(tv_no_item2,View.GONE);
                    updateViewVisibitity(tv_join_contest,View.GONE);
                }
            } else {
                updateViewVisibitity(ll_no_item, View.VISIBLE);
                updateViewVisibitity(tv_no_item2,View.GONE);
                updateViewVisibitity(tv_join_contest,View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result for request code 104 with RESULT_OK reloads the list and then shows the
        // congratulation dialog; any other code or result goes only to the superclass.
        if (requestCode == 104) {
            if (resultCode == Activity.RESULT_OK) {
                getCustomerMatchContest();
                if (getActivity() == null) {
                    return;
                }
                ((AppBaseActivity) getActivity()).showCongratulationDialog();
            }
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_my_contests;
    }
}
