/*
 * Shows the contests the user has joined for the match held in MyApplication, grouped by category,
 * and reloads them whenever the fragment resumes or its page is selected. getCustomerMatchContest
 * sends the request and shows the host's refresh indicator. onWebRequestResponse hides it and
 * passes the result to handleCustomerMatchContestResponse, which refills contestCategoryModels and
 * updates the host's joined-contest count and the empty-state view. Taps on parts of a contest row
 * open the stagger bonus dialog, the winner breakup dialog or the contest detail screen. The host
 * activity is cast to MyContestActivityDuo, so the fragment must be placed in that activity.
 */
package com.app.ui.main.kabaddi.mycontestduo.fragments;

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
import com.app.ui.main.kabaddi.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.kabaddi.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.kabaddi.mycontest.adapter.MyContestCategoryAdapter;
import com.app.ui.main.kabaddi.mycontestduo.MyContestActivityDuo;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class MyRunningContestsFragmentDuo extends AppBaseFragment {
    RecyclerView recycler_view;
    MyContestCategoryAdapter adapter;
    /**
     * Given to the adapter once and refilled in place on each response, so the adapter keeps
     * reading the same list.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();
    LinearLayout ll_no_item;
    TextView tv_no_item;
    TextView tv_join_contest;
    TextView tv_no_item2;
    private ImageView iv_no_data;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_my_running_contests;
    }

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Returns the view already created when there is one, so the fragment keeps its bound
        // widgets instead of inflating a new layout.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume; onPageSelected does the same, so a page switch while resumed
        // sends another request.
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
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        initializeRecyclerView();
        ll_no_item = (LinearLayout) getView().findViewById(R.id.ll_no_item);
        iv_no_data = (ImageView)getView().findViewById(R.id.iv_no_data);
        // The empty-state image comes from MyApplication rather than from the layout.
        iv_no_data.setImageResource(MyApplication.getInstance().getNoDataImageForGame());
        tv_no_item = (TextView) getView().findViewById(R.id.tv_no_item);
        tv_no_item2 = (TextView) getView().findViewById(R.id.tv_no_item2);
        tv_join_contest = (TextView) getView().findViewById(R.id.tv_join_contest);
        // Kept hidden until a response arrives; updateNoDataView decides after that.
        updateViewVisibitity(ll_no_item, View.GONE);
    }

    private void initializeRecyclerView() {
        adapter = new MyContestCategoryAdapter(getActivity(), contestCategoryModels) {
            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }

            @Override
            public String getMatchProgress() {
                // Gives the adapter the selected match's progress, and falls back to the adapter's
                // own default when no match is selected.
                if (MyRunningContestsFragmentDuo.this.getMatchModel() != null) {
                    return MyRunningContestsFragmentDuo.this.getMatchModel().getMatch_progress();
                }
                return super.getMatchProgress();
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
            public void onChildItemClicked(RecyclerView recyclerView, int i, int i2, View view) {
                int id = view.getId();
                try {
                    switch (id) {
                        case R.id.ll_sbbonus_lay:
                            ContestModel contestModel = contestCategoryModels.get(i).getContests().get(i2);
                            if (contestModel.getStagger_bonus() != null) {
                                // Copies the contest's entry fee text onto its stagger bonus model
                                // before the dialog gets it; the dialog opens only when the
                                // contest has a bonus model.
                                contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
                                goToContestStaggerBonus(contestModel.getStagger_bonus());
                            }
                            break;
                        case R.id.ll_winners:
                            contestModel = contestCategoryModels.get(i).getContests().get(i2);
                            // Opens only when the contest has at least one winner, passing the
                            // match contest id as a long under DATA and the total prize as a
                            // double under DATA1.
                            if (contestModel.getTotal_winners() > 0) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA", contestModel.getMatch_contest_id());
                                bundle.putDouble("DATA1", contestModel.getTotal_price());
                                goToContestWinnerBreakup(bundle);
                            }
                            break;
                        default:
                            // Any other tapped child opens the contest detail screen with the
                            // match contest id under DATA1 and this class's simple name under
                            // DATA2.
                            contestModel = contestCategoryModels.get(i).getContests().get(i2);
                            Bundle bundle = new Bundle();
                            bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                            bundle.putString("DATA2", MyRunningContestsFragmentDuo.this.getClass().getSimpleName());
                            goToContestDetailActivity(bundle);
                    }
                } catch (Exception ignored) {
                }
            }
        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Whole-row taps are received but do nothing; only the child clicks above
                // navigate.
                int id = v.getId();
                switch (id) {
                    default:
                        break;
                }
            }
        });
    }

    private void goToContestWinnerBreakup(Bundle bundle) {
        WinnerBreakupDialog fragment = WinnerBreakupDialog.getInstance(bundle);
        fragment.show(getChildFm(), fragment.getClass().getSimpleName());
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {
        // The bonus data goes to the dialog through the setter, not through the empty Bundle.
        StaggerBonusDialog fragment = StaggerBonusDialog.getInstance(new Bundle());
        fragment.setContestStaggerBonusModel(contestStaggerBonusModel);
        fragment.show(getChildFragmentManager(), fragment.getClass().getSimpleName());
    }

    private void goToContestDetailActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), ContestDetailActivityDuo.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    private void getCustomerMatchContest() {
        if (getActivity() == null)
            return;
        ((MyContestActivityDuo) getActivity()).showRefreshing();
        getWebRequestHelper().getCustomerMatchContestDuo(getMatchModel().getId(), getMatchModel().getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (getActivity() == null)
            return;

        // The indicator is hidden only when this fragment is the selected page; the base handler
        // runs after that.
        if (((MyContestActivityDuo) getActivity()).getCurrentSelectedFragment() instanceof MyRunningContestsFragmentDuo)
            ((MyContestActivityDuo) getActivity()).hideRefreshing();
        super.onWebRequestResponse(webRequest);
        // Codes 401 and 412 stop here after the base class has seen the response.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412)
            return;
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_GET_CUSTOMER_MATCH_CONTEST:
                handleCustomerMatchContestResponse(webRequest);
                break;
        }
    }

    private void handleCustomerMatchContestResponse(WebRequest webRequest) {
        MatchContestResponseModel responsePojo = webRequest.getResponsePojo(MatchContestResponseModel.class);
        if (responsePojo == null)
            return;
        if (!responsePojo.isError()) {
            MatchContestResponseModel.DetailBean detailBean = responsePojo.getDetail();
            if (getActivity() == null)
                return;
            ((MyContestActivityDuo) getActivity()).setMy_contest_size(detailBean.getTotal_joined_contest());
            List<ContestCategoryModel> categoryModels = responsePojo.getData();
            // Cleared first, so a null or empty data list empties the screen and then shows the
            // empty state.
            contestCategoryModels.clear();
            if (categoryModels != null && categoryModels.size() > 0) {
                contestCategoryModels.addAll(categoryModels);
            }
            if (getActivity() == null)
                return;
            // updateNoDataView reads the refilled list, so it has to run after the copy.
            updateNoDataView();
            adapter.notifyDataSetChanged();
        } else {
            if (getActivity() == null)
                return;
            showErrorMsg(responsePojo.getMessage());
        }
    }

    private void updateNoDataView() {
        // With any category present the empty state is hidden. With an empty list it is shown with
        // tv_no_item2 and tv_join_contest hidden, and each of the three branches below sets the
        // same visibility.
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
}
