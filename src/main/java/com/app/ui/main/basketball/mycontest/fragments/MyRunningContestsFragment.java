/*
 * Lists the contest categories that the customer match contest request returns for the match held
 * in MyApplication, grouped in a RecyclerView. Each resume or page selection calls
 * getCustomerMatchContest, which shows the host activity's refresh indicator and sends the request
 * with this fragment as callback. onWebRequestResponse then routes the result to
 * handleCustomerMatchContestResponse, which passes totals to the activity, refills the list shared
 * with the adapter, and updates the empty-state views. Taps on a contest open a winner breakup
 * dialog, a stagger bonus dialog or the contest detail screen. The host activity is cast to
 * MyContestActivity without a check, so it must be one.
 */
package com.app.ui.main.basketball.mycontest.fragments;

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
import com.app.ui.main.basketball.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.basketball.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.basketball.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.basketball.mycontest.MyContestActivity;
import com.app.ui.main.basketball.mycontest.adapter.MyContestCategoryAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class MyRunningContestsFragment extends AppBaseFragment
    {

    RecyclerView recycler_view;
    MyContestCategoryAdapter adapter;
    LinearLayout ll_dream_team;
    LinearLayout ll_no_item;
    TextView tv_no_item;
    TextView tv_no_item2;
    TextView tv_join_contest;
    private ImageView iv_no_data;

    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place rather
     * than reassigned; a new list would not reach the adapter.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();

    /**
     * Read from the application singleton on each call, so it can change between calls and may be
     * null when no match is selected.
     */
    public MatchModel getMatchModel()
        {
        return MyApplication.getInstance().getSelectedMatch();
        }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
        // Returns the existing view instead of inflating a new one, so the views found in
        // initializeComponent stay the ones on screen.
        if (getView() != null)
            {
            return getView();
            }
        else
            {
            return super.onCreateView(inflater, container, savedInstanceState);
            }
        }

    @Override
    public void onResume()
        {
        super.onResume();
        // Reloads every time the fragment resumes, so returning from the detail screen shows fresh
        // data.
        getCustomerMatchContest();
        }

    @Override
    public void onPageSelected()
        {
        super.onPageSelected();
        // Also reloads when this page is selected, so resume and page selection can each start a
        // request.
        getCustomerMatchContest();
        }

    @Override
    public void initializeComponent()
        {
        super.initializeComponent();
        recycler_view = getView().findViewById(R.id.recycler_view);
        initializeRecyclerView();
        // Looked up in the activity's layout, not the fragment's; only its height is used, for the
        // last item's bottom margin.
        ll_dream_team = getActivity().findViewById(R.id.ll_dream_team);
        ll_no_item = getView().findViewById(R.id.ll_no_item);
        iv_no_data = getView().findViewById(R.id.iv_no_data);
        iv_no_data.setImageResource(MyApplication.getInstance().getNoDataImageForGame());
        tv_no_item = getView().findViewById(R.id.tv_no_item);
        tv_no_item2 = getView().findViewById(R.id.tv_no_item2);
        tv_join_contest = getView().findViewById(R.id.tv_join_contest);
        // The empty-state block stays hidden until a response has been handled.
        updateViewVisibitity(ll_no_item, View.GONE);
        }

    private void initializeRecyclerView()
        {
        adapter = new MyContestCategoryAdapter(getActivity(), contestCategoryModels)
            {
            @Override
            public int getLastItemBottomMargin()
                {
                int margin = 0;
                // Example: a 150 px bar and 60 dp converted at 3x density (180 px) give a 330 px
                // margin below the last item.
                margin = ll_dream_team.getHeight() + DeviceScreenUtil.getInstance().convertDpToPixel(30 + 30);
                return margin;
                }

            @Override
            public String getMatchProgress()
                {
                // Falls back to the adapter's own default when no match is selected.
                if (getMatchModel() != null)
                    {
                    return getMatchModel().getMatch_progress();
                    }
                else
                    {
                    return super.getMatchProgress();
                    }
                }

            @Override
            public UserModel getUserModel()
                {
                return MyRunningContestsFragment.this.getUserModel();
                }
            };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);

        new ItemClickSupport(recycler_view)
            {
            @Override
            public void onChildItemClicked(RecyclerView parent, int groupPosition, int childPosition, View childView)
                {
                // groupPosition picks the category and childPosition the contest inside it; the
                // clicked child view's id decides which screen opens.
                int id = childView.getId();
                try
                    {
                    if (id == R.id.ll_winners)
                        {
                        ContestModel contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                        // A contest with no winners opens nothing.
                        if (contestModel.getTotal_winners() > 0)
                            {
                            Bundle bundle = new Bundle();
                            // The dialog reads the contest id under DATA and the total price under
                            // DATA1, while the detail screen below expects the id under DATA1; the
                            // keys differ per target.
                            bundle.putLong("DATA", contestModel.getMatch_contest_id());
                            bundle.putDouble("DATA1", contestModel.getTotal_price());
                            goToContestWinnerBreakup(bundle);
                            }
                        }
                    else if (id == R.id.ll_sbbonus_lay)
                        {
                        ContestModel contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                        if (contestModel.getStagger_bonus() != null)
                            {
                            // Copies the entry fee text onto the bonus model before showing it,
                            // which changes the model held in the shared list.
                            contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
                            goToContestStaggerBonus(contestModel.getStagger_bonus());
                            }
                        }
                    else
                        {
                        // Any other tapped view opens the detail screen; DATA2 carries this
                        // class's simple name, "MyRunningContestsFragment".
                        ContestModel contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                        Bundle bundle = new Bundle();
                        bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                        bundle.putString("DATA2", MyRunningContestsFragment.this.getClass().getSimpleName());
                        goToContestDetailActivity(bundle);
                        }
                    }
                catch (Exception e)
                    {
                    // An exception such as an index error from a stale position is printed and the
                    // tap is dropped.
                    e.printStackTrace();
                    }
                }
            }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener()
                {
                @Override
                public void onItemClicked(RecyclerView parent, int position, View v)
                    {
                    v.getId();
                    }
                });
        }

    private void goToContestWinnerBreakup(Bundle bundle)
        {
        WinnerBreakupDialog dialog = WinnerBreakupDialog.getInstance(bundle);
        dialog.show(getChildFm(), dialog.getClass().getSimpleName());
        }

    private void goToContestStaggerBonus(ContestStaggerBonusModel data)
        {
        StaggerBonusDialog dialog = StaggerBonusDialog.getInstance(new Bundle());
        dialog.setContestStaggerBonusModel(data);
        dialog.show(getChildFragmentManager(), dialog.getClass().getSimpleName());
        }

    private void goToContestDetailActivity(Bundle bundle)
        {
        Intent intent = new Intent(getActivity(), ContestDetailActivity.class);
        // Extras are added only when a bundle is given.
        if (bundle != null)
            {
            intent.putExtras(bundle);
            }
        startActivity(intent);
        }

    private void getCustomerMatchContest()
        {
        // Responses and page events can arrive after the fragment is detached, when there is no
        // activity to update. Nothing is requested while no match is selected.
        if (getActivity() == null || getMatchModel() == null)
            {
            return;
            }
        ((MyContestActivity) getActivity()).showRefreshing();
        // Sends the match's id and match_id; the result comes back through onWebRequestResponse.
        getWebRequestHelper().getCustomerMatchContest(getMatchModel().getId(), getMatchModel().getMatch_id(), this);
        }

    @Override
    public void onWebRequestResponse(WebRequest mRequest)
        {
        if (getActivity() == null)
            {
            return;
            }

        // The indicator is hidden only when this fragment is the selected page, so a late response
        // does not hide an indicator started by another page.
        if (((MyContestActivity) getActivity()).getCurrentSelectedFragment() instanceof MyRunningContestsFragment)
            {
            ((MyContestActivity) getActivity()).hideRefreshing();
            }
        // The base class sees every response before the status checks; 401 and 412 end handling
        // there, leaving the list unchanged.
        super.onWebRequestResponse(mRequest);
        if (mRequest.getResponseCode() == 401)
            {
            return;
            }
        else if (mRequest.getResponseCode() == 412)
            {
            return;
            }
        switch (mRequest.getWebRequestId())
            {
            // Only this request id is handled; responses for other ids are ignored here.
            case WebRequestConstants.ID_GET_CUSTOMER_MATCH_CONTEST:
                handleCustomerMatchContestResponse(mRequest);
                break;
            }
        }

    private void handleCustomerMatchContestResponse(WebRequest request)
        {
        MatchContestResponseModel responseModel = request.getResponsePojo(MatchContestResponseModel.class);

        // A response body that gives no model is dropped without a message.
        if (responseModel == null)
            {
            return;
            }
        if (!responseModel.isError())
            {
            MatchContestResponseModel.DetailBean detailBean = responseModel.getDetail();
            if (getActivity() == null)
                {
                return;
                }
            ((MyContestActivity) getActivity()).setMy_contest_size(detailBean.getTotal_joined_contest());
            ((MyContestActivity) getActivity()).setMy_team_size(detailBean.getTotal_teams());
            List<ContestCategoryModel> result = responseModel.getData();
            // Cleared even when the result is null or empty, so the old contests disappear and the
            // empty state can show.
            contestCategoryModels.clear();
            if (result != null && result.size() > 0)
                {
                contestCategoryModels.addAll(result);
                }
            if (getActivity() == null)
                {
                return;
                }

            // Empty-state visibility is set from the refilled list before the adapter redraws it.
            updateNoDataView();
            adapter.notifyDataSetChanged();
            }
        else
            {
            if (getActivity() == null)
                {
                return;
                }
            // On an error response the message is shown and the current list is kept.
            showErrorMsg(responseModel.getMessage());
            }
        }

    private void updateNoDataView()
        {
        // With at least one category only the empty-state block is hidden; its inner views are
        // left as they were.
        if (contestCategoryModels.size() > 0)

            {
            updateViewVisibitity(ll_no_item, View.GONE);
            }

        else

            {
            // Every branch below gives the same result: the empty-state block visible, with the
            // second message line and the join contest view hidden.
            MatchModel matchModel = getMatchModel();
            if (matchModel != null)

                {

                if (matchModel.isFixtureMatch())

                    {

                    updateViewVisibitity(ll_no_item, View.VISIBLE);

                    updateViewVisibitity(tv_no_item2, View.GONE);

                    updateViewVisibitity(tv_join_contest, View.GONE);

                    }

                else

                    {

                    updateViewVisibitity(ll_no_item, View.VISIBLE);

                    updateViewVisibitity(tv_no_item2, View.GONE);

                    updateViewVisibitity(tv_join_contest, View.GONE);

                    }

                }

            else

                {

                updateViewVisibitity(ll_no_item, View.VISIBLE);

                updateViewVisibitity(tv_no_item2, View.GONE);

                updateViewVisibitity(tv_join_contest, View.GONE);

                }

            }
        }

    @Override
    public int getLayoutResourceId()
        {
        // Layout the base class inflates; it must contain every id looked up in
        // initializeComponent except ll_dream_team, which comes from the activity.
        return R.layout.fragment_my_running_contests;
        }
    }
