/*
 * Lists the contests the user joined for the selected match, grouped by category. Tapping a
 * contest opens its stagger bonus dialog, its winner breakup dialog or its contest detail screen.
 * The list is fetched again on every resume and page selection. Each successful response replaces
 * the shared contestCategoryModels list, passes the joined-contest total to the host activity and
 * toggles an empty-state view. The host is cast to MyContestActivityDuo for the refresh indicator
 * and the count, so the fragment expects to live in that activity.
 */
package com.app.ui.main.basketball.mycontestduo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.ContestCategoryModel;
import com.app.model.ContestModel;
import com.app.model.ContestStaggerBonusModel;
import com.app.model.MatchModel;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.MatchContestResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.basketball.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.basketball.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.basketball.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.basketball.mycontest.adapter.MyContestCategoryAdapter;
import com.app.ui.main.basketball.mycontestduo.MyContestActivityDuo;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class MyRunningContestsFragmentDuo extends AppBaseFragment {

    RecyclerView recycler_view;
    LinearLayout ll_no_item;
    private ImageView iv_no_data;
    TextView tv_no_item, tv_no_item2, tv_join_contest;
    MyContestCategoryAdapter adapter;
    /**
     * Shared with the adapter, which displays it directly; it is replaced in place on each
     * successful response.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_my_running_contests;
    }

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When a view already exists it is returned instead of inflating a new layout, so the
        // views bound by initializeComponent stay the ones on screen.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Both resuming and selecting the page trigger a fetch, so the list reloads on each return to
     * the screen and each switch to this tab.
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

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The recycler view must be bound before initializeRecyclerView, which sets its layout
        // manager and adapter.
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
        // The adapter reads match progress from the currently selected match, and falls back to
        // its own default when no match is selected.
        adapter = new MyContestCategoryAdapter(getActivity(), contestCategoryModels) {
            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }

            @Override
            public String getMatchProgress() {
                if (MyRunningContestsFragmentDuo.this.getMatchModel() == null)
                    return super.getMatchProgress();
                else
                    return MyRunningContestsFragmentDuo.this.getMatchModel().getMatch_progress();
            }

            @Override
            public UserModel getUserModel() {
                return MyRunningContestsFragmentDuo.this.getUserModel();
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);
        new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int groupPosition, int childPosition, View v) {
                // groupPosition picks the category and childPosition the contest inside it. Any
                // exception, such as one from a stale position, is swallowed and the tap does
                // nothing.
                int id = v.getId();
                try {
                    switch (id) {
                        case R.id.ll_sbbonus_lay:
                            ContestModel contestModelForSbBonus = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            if (contestModelForSbBonus.getStagger_bonus() != null) {
                                // Copies the contest's entry fee text into its bonus model before
                                // showing the dialog, changing that model in place.
                                contestModelForSbBonus.getStagger_bonus().setEntryFee(contestModelForSbBonus.getEntryFeesText());
                                goToContestStaggerBonus(contestModelForSbBonus.getStagger_bonus());
                            }
                            break;
                        case R.id.ll_winners:
                            ContestModel contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // The breakup dialog opens only when the contest has at least one
                            // winner. It receives the contest id as DATA and the total prize as
                            // DATA1.
                            if (contestModel.getTotal_winners() > 0) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA", contestModel.getMatch_contest_id());
                                bundle.putDouble("DATA1", contestModel.getTotal_price());
                                goToContestWinnerBreakup(bundle);
                            }
                            break;
                        default:
                            ContestModel contestModel1 = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // In this bundle DATA1 carries the contest id, and DATA2 carries this
                            // fragment's class name for the detail screen.
                            Bundle bundle = new Bundle();
                            bundle.putLong("DATA1", contestModel1.getMatch_contest_id());
                            bundle.putString("DATA2", MyRunningContestsFragmentDuo.this.getClass().getSimpleName());
                            goToContestDetailActivity(bundle);
                            break;
                    }

                } catch (Exception ignored) {
                }
            }
        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                v.getId();
            }
        });
    }

    private void goToContestWinnerBreakup(Bundle bundle) {
        WinnerBreakupDialog dialog = WinnerBreakupDialog.getInstance(bundle);
        dialog.show(getChildFm(), dialog.getClass().getSimpleName());
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel bonusModel) {
        // Takes an empty bundle; the bonus data reaches the dialog only through the setter.
        StaggerBonusDialog dialog = StaggerBonusDialog.getInstance(new Bundle());
        dialog.setContestStaggerBonusModel(bonusModel);
        dialog.show(getChildFragmentManager(), dialog.getClass().getSimpleName());
    }

    private void goToContestDetailActivity(Bundle data) {
        Intent intent = new Intent(getActivity(), ContestDetailActivityDuo.class);
        if (data != null) {
            intent.putExtras(data);
        }
        startActivity(intent);
    }

    /**
     * Sends the selected match's id and match_id. The selected match must be non-null, because
     * both values are read without a check. The refresh indicator is shown on every call.
     */
    private void getCustomerMatchContest() {
        if (getActivity() == null) return;

        ((MyContestActivityDuo) getActivity()).showRefreshing();
        getWebRequestHelper().getCustomerMatchContestDuo(getMatchModel().getId(),
                getMatchModel().getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (getActivity() == null) return;

        // The indicator is hidden only if this fragment is the host's current page. The base class
        // then sees the response, and 401 or 412 stop any further work.
        if (((MyContestActivityDuo) getActivity()).getCurrentSelectedFragment() instanceof MyRunningContestsFragmentDuo)
            ((MyContestActivityDuo) getActivity()).hideRefreshing();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_GET_CUSTOMER_MATCH_CONTEST:
                handleCustomerMatchContestResponse(webRequest);
                break;
        }
    }

    private void handleCustomerMatchContestResponse(WebRequest webRequest) {
        MatchContestResponseModel matchContestResponseModel = webRequest.getResponsePojo(MatchContestResponseModel.class);
        if (matchContestResponseModel == null) {
            return;
        }
        if (!matchContestResponseModel.isError()) {
            // The detail part holds the joined-contest total, which is passed to the host even
            // when the data list is empty.
            MatchContestResponseModel.DetailBean detailBeans = matchContestResponseModel.getDetail();
            if (getActivity() == null)
                return;
            ((MyContestActivityDuo) getActivity()).setMy_contest_size(detailBeans.getTotal_joined_contest());
            List<ContestCategoryModel> datas = matchContestResponseModel.getData();
            // Clearing before the null check means an empty or missing list leaves no old contests
            // on screen.
            contestCategoryModels.clear();
            if (datas != null && datas.size() > 0) {
                contestCategoryModels.addAll(datas);
            }
            if (getActivity() == null)
                return;
            updateNoDataView();
            adapter.notifyDataSetChanged();
        } else {
            if (getActivity() == null)
                return;
            showErrorMsg(matchContestResponseModel.getMessage());
        }
    }

    /**
     * When any category is present the empty-state view is hidden. Otherwise every branch shows it
     * with the second message line and the join button hidden, whatever state the match is in.
     */
    private void updateNoDataView() {
        if (contestCategoryModels.size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
        } else {
            MatchModel selectedMatch = getMatchModel();
            if (selectedMatch != null) {
                if (selectedMatch.isFixtureMatch()) {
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
}
