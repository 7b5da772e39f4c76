/*
 * Shows the contests the user has joined for the match currently selected application-wide, as a
 * pull-to-refresh list grouped by contest category. A fetch runs on resume, on page selection, on
 * pull-to-refresh and after an OK result in onActivityResult. The response handler clears and
 * refills the contestCategoryModels list, pushes joined-contest and team counts to the host
 * ContestActivity1, patches the shared match's dates and note, and toggles the empty view. Clicks
 * on child views in the list are dispatched by view id to sharing, the stagger bonus dialog, the
 * winner breakup dialog, the join flow or the contest detail screen. initializeComponent must run
 * before any of the view fields are used.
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
import com.app.model.ContestCategoryModel;
import com.app.model.ContestModel;
import com.app.model.ContestStaggerBonusModel;
import com.app.model.MatchModel;
import com.app.model.webresponsemodel.MatchContestResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.soccer.contest.ContestActivity1;
import com.app.ui.main.soccer.contest.adapter.ContestCategoryAdapter;
import com.app.ui.main.soccer.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.soccer.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.soccer.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.rest.WebRequestHelper;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class MyContestsFragment extends AppBaseFragment {

    SwipeRefreshLayout swipe_layout;
    RecyclerView recycler_view;
    LinearLayout ll_no_item;
    ImageView iv_no_data;
    TextView tv_no_item, tv_no_item2, tv_join_contest;

    ContestCategoryAdapter adapter;
    /**
     * This list instance is never reassigned; each successful response clears and refills it, then
     * calls notifyDataSetChanged on the adapter built from it.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();

    /**
     * Reads the selection from the application singleton on every call, so it can be null and is
     * re-read each time rather than cached here.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An existing view is returned as is instead of being rebuilt, so the view fields and the
        // adapter set up in initializeComponent stay valid.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_my_contests;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with onPageSelected this means a page that becomes visible while resumed can
        // issue two requests in a row.
        getCustomerMatchContest();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        getCustomerMatchContest();
    }

    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // getCustomerMatchContest also turns the spinner on, but only when a match is
                // selected; without one it immediately turns the spinner back off.
                swipe_layout.setRefreshing(true);
                getCustomerMatchContest();
            }
        });
    }

    public void showRefreshing() {
        // The null check covers calls made before setupSwipeLayout has assigned the field; in that
        // case nothing is shown or hidden.
        if (swipe_layout != null) {
            swipe_layout.setRefreshing(true);
        }
    }

    public void hideRefreshing() {
        if (swipe_layout != null) {
            swipe_layout.setRefreshing(false);
        }
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // setupSwipeLayout and the lookups below all use getView(), so this needs the inflated
        // view to exist.
        setupSwipeLayout();

        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        initializeRecyclerView();

        ll_no_item = (LinearLayout) getView().findViewById(R.id.ll_no_item);
        iv_no_data = (ImageView) getView().findViewById(R.id.iv_no_data);
        iv_no_data.setImageResource(MyApplication.getInstance().getNoDataImageForGame());
        tv_no_item = (TextView) getView().findViewById(R.id.tv_no_item);
        tv_no_item2 = (TextView) getView().findViewById(R.id.tv_no_item2);
        tv_join_contest = (TextView) getView().findViewById(R.id.tv_join_contest);

        // The empty view starts hidden; updateNoDataView decides its state once a response
        // arrives.
        updateViewVisibitity(ll_no_item, View.GONE);
    }

    private void initializeRecyclerView() {
        // The adapter gives the last item a 20dp bottom margin and hides the view-more option,
        // even though view-more is reported as enabled for every category id.
        adapter = new ContestCategoryAdapter(getActivity(), contestCategoryModels) {
            @Override
            public int getLastItemBottomMargin() {
                int margin = DeviceScreenUtil.getInstance().convertDpToPixel(20);
                return margin;
            }

            @Override
            public boolean isShowViewMoreOption() {
                return false;
            }

            @Override
            public boolean isViewMoreEnable(long contest_category_id) {
                return true;
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);

        // groupPosition indexes contestCategoryModels and childPosition indexes that category's
        // contest list; each branch below looks the contest up this way.
        new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int groupPosition, int childPosition, View v) {
                int id = v.getId();
                // Any exception, such as a stale group or child position after a reload, is
                // logged, so a click then does nothing.
                try {
                    switch (id) {

                        case R.id.iv_contest_share:
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel m0 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            Bundle bundle0 = new Bundle();
                            // Unlike the other bundles, the share bundle carries the match contest
                            // id as a String under "DATA".
                            bundle0.putString("DATA", String.valueOf(m0.getMatch_contest_id()));
                            ((AppBaseActivity) getActivity()).goToSharePrivateContestDialog(bundle0);
                            break;

                        case R.id.ll_sbbonus_lay:
                            ContestModel m3 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            if (m3.getStagger_bonus() != null) {
                                // The entry fee text is written into the contest's own stagger
                                // bonus model before the dialog gets it, so the model in the list
                                // is changed as well.
                                m3.getStagger_bonus().setEntryFee(m3.getEntryFeesText());
                                goToContestStaggerBonus(m3.getStagger_bonus());
                            }
                            break;
                        case R.id.ll_winners:
                            ContestModel m2 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // A contest with zero or fewer winners opens no breakup dialog.
                            if (m2.getTotal_winners() <= 0) {
                                return;
                            }
                            Bundle bundleWinner = new Bundle();
                            bundleWinner.putLong("DATA", m2.getMatch_contest_id());
                            bundleWinner.putDouble("DATA1", m2.getTotal_price());
                            goToContestWinnerBreakup(bundleWinner);
                            break;

                        case R.id.tv_join:
                            ContestModel m1 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // Join checks run in order: full contest, no further join allowed,
                            // detached fragment, then the activity's own availability check; any
                            // failure ends the click silently.
                            if (m1.isContestFull()) {
                                return;
                            }
                            if (!m1.isMoreJoinAvailable()) {
                                return;
                            }
                            if (getActivity() == null) {
                                return;
                            }
                            if (!((AppBaseActivity) getActivity()).checkContestJoinAvailable(m1)) {
                                return;
                            }
                            // Without any team the user has to create one first
                            if (((ContestActivity1) getActivity()).getMy_team_size() == 0) {
                                Bundle bundle1 = new Bundle();
                                // The create-team bundle puts the contest id under "DATA2", while
                                // the choose-team bundle below uses "DATA1" for it and "DATA2" for
                                // the joined teams string.
                                bundle1.putLong("DATA2", m1.getMatch_contest_id());
                                ((AppBaseActivity) getActivity()).goToCreateTeamActivity(MyContestsFragment.this, bundle1);
                                return;
                            }
                            Bundle bundle11 = new Bundle();
                            bundle11.putLong("DATA1", m1.getMatch_contest_id());
                            bundle11.putString("DATA2", m1.getJoined_teams());
                            bundle11.putBoolean("DATA9", m1.isMultiTeamAllowed());
                            ((AppBaseActivity) getActivity()).goToChooseTeamActivity(MyContestsFragment.this, bundle11);
                            break;

                        default:
                            // Any clicked view id not handled above, including the item itself,
                            // opens the detail screen with the contest id and this class's simple
                            // name.
                            ContestModel model = contestCategoryModels.get(groupPosition).getContests().get(childPosition);

                            Bundle b = new Bundle();
                            b.putLong("DATA1", model.getMatch_contest_id());
                            b.putString("DATA2", MyContestsFragment.this.getClass().getSimpleName());
                            goToContestDetailActivity(b);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Item-level clicks do nothing; the id is read and discarded.
                v.getId();
            }
        });
    }

    private void goToContestWinnerBreakup(Bundle bundle) {
        WinnerBreakupDialog wd = WinnerBreakupDialog.getInstance(bundle);
        wd.show(getChildFm(), wd.getClass().getSimpleName());
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel m3) {
        // The dialog is created with an empty bundle; its data comes only from
        // setContestStaggerBonusModel.
        StaggerBonusDialog staggerBonusDialog = StaggerBonusDialog.getInstance(new Bundle());
        staggerBonusDialog.setContestStaggerBonusModel(m3);
        staggerBonusDialog.show(getChildFragmentManager(), staggerBonusDialog.getClass().getSimpleName());
    }

    private void goToContestDetailActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), ContestDetailActivity.class);
        // A null bundle starts the detail activity without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Without a selected match nothing is sent and the spinner is stopped. With no request
     * helper, nothing is sent and the spinner is left as it is.
     */
    private void getCustomerMatchContest() {
        // The helper is checked first, so with no helper the spinner state is left unchanged even
        // when no match is selected.
        WebRequestHelper helper = getWebRequestHelper();
        if (helper == null) {
            return;
        }
        if (getMatchModel() == null) {
            hideRefreshing();
            return;
        }
        showRefreshing();
        // Both the match model's id and its match_id are sent; this fragment is passed as the
        // callback that receives onWebRequestResponse.
        helper.getCustomerMatchContest(getMatchModel().getId(), getMatchModel().getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // For an HTTP 401 or 412 response the spinner is stopped and the body ignored, whatever
        // request it belongs to.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            hideRefreshing();
            return;
        }
        int id = webRequest.getWebRequestId();
        // 22: customer match contest request
        if (id == WebRequestConstants.ID_GET_CUSTOMER_MATCH_CONTEST) {
            // The spinner is stopped before parsing, so it stays off even when the body cannot be
            // parsed.
            hideRefreshing();
            handleCustomerMatchContestResponse(webRequest);
        }
    }

    private void handleCustomerMatchContestResponse(WebRequest webRequest) {
        // A null parse result returns early, leaving the list, counts and empty view from the
        // previous load in place.
        MatchContestResponseModel pojo = webRequest.getResponsePojo(MatchContestResponseModel.class);
        if (pojo == null) {
            return;
        }
        if (!pojo.isError()) {
            // The server date is stored globally before the activity check, so it is updated even
            // if the fragment has been detached.
            MyApplication.getInstance().setServerDate(pojo.getServer_date());
            MatchContestResponseModel.DetailBean detailBean = pojo.getDetail();
            // Returning while detached avoids the casts below, which assume the host activity is a
            // ContestActivity1.
            if (getActivity() == null) return;
            ((ContestActivity1) getActivity()).setMy_contest_size(detailBean.getTotal_joined_contest());
            ((ContestActivity1) getActivity()).setMy_team_size(detailBean.getTotal_teams());

            MatchModel bean = pojo.getMatch_data();
            // Only close date, match date and note are copied, and they go into the shared
            // selected match object, so any reader of that selection sees them.
            if (bean != null && getMatchModel() != null) {
                MatchModel matchModel = getMatchModel();
                matchModel.setClose_date(bean.getClose_date());
                matchModel.setMatch_date(bean.getMatch_date());
                matchModel.setNote(bean.getNote());
            }

            List<ContestCategoryModel> liveAvailableContests = pojo.getData();
            // Clearing first means null or empty data leaves the list empty, which then shows the
            // empty view.
            contestCategoryModels.clear();

            if (liveAvailableContests != null && liveAvailableContests.size() > 0) {
                contestCategoryModels.addAll(liveAvailableContests);
            }
            // If the fragment detaches at this point the list has already been emptied or refilled
            // but the adapter is not notified.
            if (getActivity() == null) {
                return;
            }
            updateNoDataView();
            adapter.notifyDataSetChanged();

        } else {
            if (getActivity() == null) {
                return;
            }
            String msg = pojo.getMessage();
            // An error response only shows the message; the list and empty view keep their
            // previous state.
            showErrorMsg(msg);
        }
    }

    private void updateNoDataView() {
        // Every empty case ends in the same state, whether the match is a fixture, not a fixture
        // or missing: container visible, second text and join text hidden.
        if (contestCategoryModels.size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
        } else {
            MatchModel matchModel = getMatchModel();
            if (matchModel != null) {
                if (matchModel.isFixtureMatch()) {
                    updateViewVisibitity(ll_no_item, View.VISIBLE);
                    updateViewVisibitity(tv_no_item2, View.GONE);
                    updateViewVisibitity(tv_join_contest, View.GONE);
                } else {
                    updateViewVisibitity(ll_no_item, View.VISIBLE);
                    updateViewVisibitity(tv_no_item2, View.GONE);
                    updateViewVisibitity(tv_join_contest, View.GONE);
                }
            } else {
                updateViewVisibitity(ll_no_item, View.VISIBLE);
                updateViewVisibitity(tv_no_item2, View.GONE);
                updateViewVisibitity(tv_join_contest, View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 104: returning from team creation / team selection
        if (requestCode == 104) {
            // Only RESULT_OK reloads the list and asks the host to show its congratulation dialog;
            // any other result is ignored.
            if (resultCode == Activity.RESULT_OK) {
                getCustomerMatchContest();
                ((AppBaseActivity) getActivity()).showCongratulationDialog();
            }
        }
    }
}
