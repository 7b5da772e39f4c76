/*
 * Lists the contests the customer has joined for the selected duo match, grouped by category, with
 * pull-to-refresh and an empty view. getCustomerMatchContest sends the request on resume, on page
 * selection and on pull. The response handler refills contestCategoryModels, updates the server
 * date, the host activity's joined count and parts of the selected match, then refreshes the empty
 * view and the adapter. Taps on parts of a contest row open sharing, the winner breakup, the
 * stagger bonus dialog or the contest detail screen.
 */
package com.app.ui.main.soccer.contestduo.fragments;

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
import com.app.ui.main.soccer.contest.adapter.ContestCategoryAdapter;
import com.app.ui.main.soccer.contestduo.ContestActivity1Duo;
import com.app.ui.main.soccer.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.soccer.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.soccer.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.rest.WebRequestHelper;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to display the contests of the selected duo match
 */

public class MyContestsFragmentDuo extends AppBaseFragment {

    // layout views variable here
    RecyclerView recycler_view;
    /**
     * Shown only when the loaded list is empty, and hidden at start until the first response
     * arrives.
     */
    LinearLayout ll_no_item;
    ImageView iv_no_data;
    TextView tv_no_item;
    TextView tv_no_item2;
    TextView tv_join_contest;
    /**
     * Set in setupSwipeLayout and null before then, which showRefreshing and hideRefreshing check
     * for.
     */
    SwipeRefreshLayout swipe_layout;

    //private attributes here
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();
    /**
     * Adapter class is responsible to create items of the list
     */
    ContestCategoryAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Return the existing view if fragment is already initialized.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Reloads on every resume, and onPageSelected reloads as well, so each of these events sends
     * its own request.
     */
    @Override
    public void onResume() {
        super.onResume();
        getCustomerMatchContest();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        getCustomerMatchContest();
    }

    /**
     * A pull sends the same request as onResume. The spinner stops when that request's response,
     * or any 401 or 412 response, arrives.
     */
    private void setupSwipeLayout() {
        swipe_layout = getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_layout.setRefreshing(true);
                getCustomerMatchContest();
            }
        });
    }

    /**
     * The null checks let the spinner calls run safely before initializeComponent has found the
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
        updateViewVisibitity(ll_no_item, View.GONE);
    }

    private void initializeRecyclerView() {
        // The response handler clears and refills this same contestCategoryModels list before
        // notifyDataSetChanged, so the list reference passed here must not be replaced. The
        // overrides add 20dp below the last item, hide the view-more option and report view-more
        // as enabled for every category.
        adapter = new ContestCategoryAdapter(getActivity(), contestCategoryModels) {
            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }

            @Override
            public boolean isShowViewMoreOption() {
                return false;
            }

            @Override
            public boolean isViewMoreEnable(long contestCategoryId) {
                return true;
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);
        // Clicks on child views are routed by view id. Any exception, such as a stale position
        // after the list was refreshed, is logged and the click does nothing.
        new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int groupPosition, int childPosition, View v) {
                int id = v.getId();
                try {
                    switch (id) {
                        // Share sends the contest's match_contest_id as a string under DATA, and
                        // does nothing when the fragment has no activity.
                        case R.id.iv_contest_share: {
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            Bundle bundle = new Bundle();
                            bundle.putString("DATA", String.valueOf(contestModel.getMatch_contest_id()));
                            ((AppBaseActivity) getActivity()).goToSharePrivateContestDialog(bundle);
                            break;
                        }
                        // The winner breakup opens only when the contest has at least one winner.
                        // It gets the id under DATA and the total prize under DATA1.
                        case R.id.ll_winners:
                            ContestModel contestModel =contestCategoryModels.get(groupPosition).getContests().get(childPosition)
                                    ;
                            if(contestModel.getTotal_winners()>0L) {
                                Bundle bundle1 = new Bundle();
                                bundle1.putLong("DATA", contestModel.getMatch_contest_id());
                                bundle1.putDouble("DATA1", contestModel.getTotal_price());
                                goToContestWinnerBreakup(bundle1);
                            }
                            break;

                        // The contest's entry fee text is written into its own stagger bonus model
                        // before that model goes to the dialog, so the model itself changes. A
                        // contest without a bonus ignores the tap.
                        case R.id.ll_sbbonus_lay:
                            contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            if(contestModel.getStagger_bonus() != null) {
                                contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
                                goToContestStaggerBonus(contestModel.getStagger_bonus());
                            }
                            break;

                        // Any other child view opens the detail screen, with the contest id under
                        // DATA1 and this class's simple name under DATA2.
                        default:
                            contestModel =contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            Bundle bundle2 = new Bundle();
                            bundle2.putLong("DATA1", contestModel.getMatch_contest_id());
                            bundle2.putString("DATA2", MyContestsFragmentDuo.this.getClass().getSimpleName());
                            goToContestDetailActivityDuo(bundle2);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int groupPosition, View v) {
            }
        });
    }

    /**
     * The dialog is shown through getChildFm, with its class's simple name as the tag.
     */
    private void goToContestWinnerBreakup(Bundle bundle1) {
        WinnerBreakupDialog winnerBreakupDialog= WinnerBreakupDialog.getInstance(bundle1);
        winnerBreakupDialog.show(getChildFm(), winnerBreakupDialog.getClass().getSimpleName());
    }

    /**
     * The bonus model is set on the dialog after getInstance and before show, and the bundle it is
     * given is empty.
     */
    private void goToContestStaggerBonus(ContestStaggerBonusModel stagger_bonus) {
        StaggerBonusDialog staggerBonusDialog=StaggerBonusDialog.getInstance(new Bundle());
        staggerBonusDialog.setContestStaggerBonusModel(stagger_bonus);
        staggerBonusDialog.show(getChildFragmentManager(),staggerBonusDialog.getClass().getSimpleName());
    }
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }
    /**
     * A null bundle starts the detail activity without extras.
     */
    private void goToContestDetailActivityDuo(Bundle bundle) {
        Intent intent = new Intent(getActivity(), ContestDetailActivityDuo.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * With no request helper nothing is sent and the spinner is not started. Both ids are read
     * from the selected match, so a match must be selected.
     */
    private void getCustomerMatchContest() {
        WebRequestHelper helper = getWebRequestHelper();
        if (helper == null) {
            return;
        }
        showRefreshing();
        helper.getCustomerMatchContestDuo(getMatchModel().getId(), getMatchModel().getMatch_id(), this);
    }

    /**
     * A 401 or 412 response only stops the spinner, after the base handler has run. Only
     * ID_GET_CUSTOMER_MATCH_CONTEST is handled further.
     */
    @Override
    public void onWebRequestResponse(WebRequest response) {
        super.onWebRequestResponse(response);
        if (response.getResponseCode() == 401 || response.getResponseCode() == 412) {
            hideRefreshing();
            return;
        }
        if (response.getWebRequestId() == WebRequestConstants.ID_GET_CUSTOMER_MATCH_CONTEST) {
            hideRefreshing();
            handleCustomerMatchContestResponse(response);
        }
    }

    /**
     * A null body is ignored. On an error flag only the message is shown, and the earlier list
     * stays on screen.
     */
    private void handleCustomerMatchContestResponse(WebRequest response) {
        MatchContestResponseModel responsePojo = response.getResponsePojo(MatchContestResponseModel.class);
        if (responsePojo == null) {
            return;
        }
        if (!responsePojo.isError()) {
            // handle normal case here
            MyApplication.getInstance().setServerDate(responsePojo.getServer_date());

            // The server date is stored before the activity check, so it is updated even when the
            // fragment is detached. The host must be a ContestActivity1Duo, which receives the
            // joined-contest count.
            MatchContestResponseModel.DetailBean detailBean = responsePojo.getDetail();
            if (getActivity() == null) {
                return;
            }
            ((ContestActivity1Duo) getActivity()).setMy_contest_size(detailBean.getTotal_joined_contest());

            // update Model Values Here
            MatchModel matchModelResponse = responsePojo.getMatch_data();
            // Close date, match date and note are copied onto the match held in MyApplication, so
            // later getMatchModel calls return the new values.
            if (matchModelResponse != null) {
                MatchModel matchModel = getMatchModel();
                if (matchModel != null) {
                    matchModel.setClose_date(matchModelResponse.getClose_date());
                    matchModel.setMatch_date(matchModelResponse.getMatch_date());
                    matchModel.setNote(matchModelResponse.getNote());
                }
            }

            List<ContestCategoryModel> mContestCategoryModels = responsePojo.getData();
            // The list is cleared even when the response has no categories, so an empty answer
            // empties the list and brings up the no-data view.
            contestCategoryModels.clear();
            if (mContestCategoryModels != null && mContestCategoryModels.size() > 0) {
                contestCategoryModels.addAll(mContestCategoryModels);
            }
            if (getActivity() == null) {
                return;
            }
            updateNoDataView();
            adapter.notifyDataSetChanged();
        } else {
            if (getActivity() == null) {
                return;
            }
            showErrorMsg(responsePojo.getMessage());
        }
    }

    /**
     * With any items the empty view is hidden. With none, every branch makes the same three
     * changes: it shows ll_no_item and hides tv_no_item2 and tv_join_contest, whether or not a
     * match is selected or it is a fixture.
     */
    private void updateNoDataView() {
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
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_my_contests_duo;
    }
}
