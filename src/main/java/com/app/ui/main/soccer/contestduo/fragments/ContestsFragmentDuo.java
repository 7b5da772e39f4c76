/*
 * Shows the contest categories for the selected match and one duo combination. The combination id
 * comes from the fragment arguments under "DATA". Each resume, page selection or swipe refresh
 * calls getMatchContest, which shows the swipe spinner and sends a request.
 * onWebRequestPreResponse parses the reply body into a typed model, and onWebRequestResponse then
 * dispatches on the request id. A contest list reply replaces contestCategoryModels and rebuilds
 * the adapter. A favourite reply updates the tapped contest and redraws the one row saved in
 * favParentPosition and favChildPosition. Taps on rows, category headers and the two header views
 * open detail, filter or favourite screens or dialogs, passing values through Bundle keys "DATA"
 * to "DATA9".
 */
package com.app.ui.main.soccer.contestduo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.ContestCategoryModel;
import com.app.model.ContestModel;
import com.app.model.ContestStaggerBonusModel;
import com.app.model.MatchModel;
import com.app.model.webresponsemodel.MatchContestResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.soccer.contest.adapter.ContestCategoryAdapter;
import com.app.ui.main.soccer.contestduo.ContestActivity1Duo;
import com.app.ui.main.soccer.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.soccer.contestduo.contestfav.ContestFavActivityDuo;
import com.app.ui.main.soccer.contestduo.contestfilter.ContestFilterActivityDuo;
import com.app.ui.main.soccer.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.soccer.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.rest.WebRequestHelper;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class ContestsFragmentDuo extends AppBaseFragment {

    private RecyclerView recycler_view;
    private LinearLayout ll_enter_free;
    private RelativeLayout rl_favrita;
    private TextView tv_no_item;
    private ContestCategoryAdapter adapter;
    private SwipeRefreshLayout swipe_layout;
    /**
     * Backing list for the adapter and for every click handler. Each successful contest reply
     * replaces it as a whole, so positions always refer to the most recent reply.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();
    /**
     * Set when the favourite icon is tapped and read when the favourite reply arrives, so that
     * only that row is redrawn. A second tap before the first reply comes back overwrites both
     * values.
     */
    int favParentPosition = 0, favChildPosition = 0;
    /**
     * Child fragment looked up in initializeComponent; it is null when the layout holds no
     * fragment with that id, hence the null check on refresh.
     */
    FragmentDuoPlayers fragmentDuoPlayers;

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Returns the int stored under "DATA" in the arguments, which ContestsFragmentDuoComb sets per
     * tab. It returns 0 when there are no arguments or the key is absent.
     */
    public int getDuoCombId() {
        Bundle bundle = this.getArguments();
        if(bundle!=null){
            return bundle.getInt("DATA",0);
        }
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the already created view if there is one
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the detail, filter or favourite screens shows
        // fresh contests.
        getMatchContest();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        // ContestsFragmentDuoComb calls this when this tab becomes the current page, so each tab
        // reloads when it is shown.
        getMatchContest();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_contests_duo_soccer;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        setupSwipeLayout();
        // Every lookup uses getView(), so this runs only after the layout has been inflated.
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        tv_no_item = (TextView) getView().findViewById(R.id.tv_no_item);
        // Binds the adapter to the current list, which is empty until the first contest reply
        // arrives.
        initializeRecyclerView(contestCategoryModels);
        ll_enter_free = (LinearLayout) getView().findViewById(R.id.ll_enter_free);
        ll_enter_free.setOnClickListener(this);
        rl_favrita = (RelativeLayout) getView().findViewById(R.id.rl_favrita);
        rl_favrita.setOnClickListener(this);

        // The players fragment is a child of this fragment, so it is looked up through the child
        // fragment manager.
        fragmentDuoPlayers = (FragmentDuoPlayers) getChildFm().findFragmentById(R.id.frag_duo_players);
    }

    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Keeps the spinner on until onWebRequestResponse clears it for the contest reply,
                // or for a 401 or 412 response.
                swipe_layout.setRefreshing(true);
                getMatchContest();
                // A pull refreshes both the contest list and the embedded players fragment.
                if (fragmentDuoPlayers != null) {
                    fragmentDuoPlayers.refreshPlayers();
                }
            }
        });
    }


    /**
     * swipe_layout is assigned only in setupSwipeLayout, so both spinner helpers do nothing when
     * it is not set.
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

    /**
     * Builds a new adapter and a new click support on each call. It runs once at setup and again
     * on every successful contest reply.
     */
    private void initializeRecyclerView(List<ContestCategoryModel> data) {
        adapter = new ContestCategoryAdapter(getActivity(), data) {
            @Override
            public int getLastItemBottomMargin() {
                // Adds 60dp of bottom space, converted to pixels for the current screen, after the
                // last row.
                int margin = DeviceScreenUtil.getInstance().convertDpToPixel(60);
                return margin;
            }

            @Override
            public boolean isShowViewMoreOption() {
                return true;
            }

            @Override
            public boolean isViewMoreEnable(long matchContestId) {
                // Returns false for every contest id.
                return false;
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);
        new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int parentPosition, int childPosition, View v) {
                // Positions index contestCategoryModels. A contest response can replace that list
                // between layout and click, so an out-of-range position throws and the catch below
                // logs it and drops the click.
                ContestModel gamingModel = null;
                try {
                    switch (v.getId()) {
                        case R.id.iv_fav_contest:
                            // Favourite and share both need the host activity, so they return
                            // before touching the list when the fragment is detached.
                            if (getActivity() == null) {
                                return;
                            }
                            gamingModel = contestCategoryModels.get(parentPosition).getContests().get(childPosition);
                            // The positions are saved before the request goes out, because the
                            // reply handler uses them to redraw only this row.
                            favParentPosition = parentPosition;
                            favChildPosition = childPosition;
                            updateContestFavourite(gamingModel);
                            break;
                        case R.id.ll_winners:
                            gamingModel = contestCategoryModels.get(parentPosition).getContests().get(childPosition);
                            // The breakup dialog opens only for contests with at least one winner;
                            // on a contest with 0 winners the tap does nothing.
                            if(gamingModel.getTotal_winners() > 0) {
                                Bundle bundle1 = new Bundle();
                                bundle1.putLong("DATA", gamingModel.getMatch_contest_id());
                                bundle1.putDouble("DATA1", gamingModel.getTotal_price());
                                goToContestWinnerBreakup(bundle1);
                            }
                            break;
                        case R.id.iv_contest_share:
                            if (getActivity() == null) {
                                return;
                            }
                            // Share sends the contest id as a String under "DATA", while the
                            // detail screen receives it as a long under "DATA1".
                            gamingModel = contestCategoryModels.get(parentPosition).getContests().get(childPosition);
                            Bundle bundle = new Bundle();
                            bundle.putString("DATA", String.valueOf(gamingModel.getMatch_contest_id()));
                            ((AppBaseActivity) (getActivity())).goToSharePrivateContestDialog(bundle);
                            break;

                        case R.id.ll_sbbonus_lay:
                            gamingModel = contestCategoryModels.get(parentPosition).getContests().get(childPosition);
                            if(gamingModel.getStagger_bonus() != null) {
                                // Copies this contest's entry fee text into its bonus model before
                                // the dialog shows it. The shared bonus object itself is changed.
                                gamingModel.getStagger_bonus().setEntryFee(gamingModel.getEntryFeesText());
                                goToContestStaggerBonus(gamingModel.getStagger_bonus());
                            }
                            break;

                        default:
                            // Any other view id in a contest row opens the contest detail screen.
                            gamingModel = contestCategoryModels.get(parentPosition).getContests().get(childPosition);
                            Bundle bundle1 = new Bundle();
                            bundle1.putLong("DATA1", gamingModel.getMatch_contest_id());
                            // "DATA2" carries this class's simple name, so the detail screen can
                            // tell which screen opened it.
                            bundle1.putString("DATA2", ContestsFragmentDuo.this.getClass().getSimpleName());
                            goToContestDetailActivityDuo(bundle1);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                ContestCategoryModel categoryModel = null;
                switch (v.getId()) {
                    case R.id.tv_view_more:
                        // This lookup is outside any try block, so a position that is out of range
                        // throws here.
                        categoryModel = contestCategoryModels.get(position);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("DATA", String.valueOf(categoryModel.getId()));
                        bundle1.putString("DATA1", categoryModel.getName());
                        bundle1.putString("DATA2", categoryModel.getImage());
                        bundle1.putString("DATA3", categoryModel.getDiscount_image());
                        bundle1.putInt("DATA4", categoryModel.getDiscount_image_width());
                        bundle1.putInt("DATA5", categoryModel.getDiscount_image_height());
                        bundle1.putString("DATA6", categoryModel.getDescription());
                        bundle1.putBoolean("DATA7", categoryModel.isDiscounted());
                        // "DATA8" is 2 for a category's view-more link and 1 for the enter-free
                        // header, so the filter screen can tell the two callers apart.
                        bundle1.putInt("DATA8", 2);
                        bundle1.putInt("DATA9", getDuoCombId());
                        goToContestFilterActivityDuo(bundle1);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    private void goToContestWinnerBreakup(Bundle bundle) {
        // Shown on the child fragment manager, so the dialog belongs to this fragment rather than
        // to the activity.
        WinnerBreakupDialog infoDialog = WinnerBreakupDialog.getInstance(bundle);
        infoDialog.show(this.getChildFragmentManager(), infoDialog.getClass().getSimpleName());
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel staggerBonus) {
        // The bonus model is handed over through a setter rather than through the argument bundle.
        StaggerBonusDialog infoDialog = StaggerBonusDialog.getInstance(new Bundle());
        infoDialog.setContestStaggerBonusModel(staggerBonus);
        infoDialog.show(this.getChildFragmentManager(), infoDialog.getClass().getSimpleName());
    }

    private void goToContestDetailActivityDuo(Bundle bundle1) {
        Intent intent = new Intent(getActivity(), ContestDetailActivityDuo.class);
        if (bundle1 != null) {
            intent.putExtras(bundle1);
        }
        startActivity(intent);
        // Applies the fade animations to the transition that startActivity has just begun.
        this.getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToContestFilterActivityDuo(Bundle bundle) {
        Intent intent = new Intent(getActivity(), ContestFilterActivityDuo.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        this.getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToFavContestActivityDuo(Bundle bundle1) {
        Intent intent = new Intent(getActivity(), ContestFavActivityDuo.class);
        if (bundle1 != null) {
            intent.putExtras(bundle1);
        }
        startActivity(intent);
        this.getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void updateNoDataView() {
        // The empty message shows only when the adapter reports zero items; otherwise it is
        // removed from the layout.
        if (adapter.getDataCount() == 0) {
            updateViewVisibitity(tv_no_item, View.VISIBLE);
        } else {
            updateViewVisibitity(tv_no_item, View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.ll_enter_free:
                bundle = new Bundle();
                // Enter-free opens the filter screen with category id "0" and "DATA8" set to 1.
                bundle.putString("DATA", "0");
                bundle.putInt("DATA8", 1);
                bundle.putInt("DATA9", getDuoCombId());
                goToContestFilterActivityDuo(bundle);
                break;

            case R.id.rl_favrita:
                bundle = new Bundle();
                // The favourite screen gets only the combination id, as an int under "DATA".
                bundle.putInt("DATA", getDuoCombId());
                goToFavContestActivityDuo(bundle);
                break;
        }
    }

    public void getMatchContest() {
        // Returns without a request when no match is selected or no helper is available, and the
        // spinner is left as it was.
        if (getMatchModel() == null) {
            return;
        }
        WebRequestHelper helper = getWebRequestHelper();
        if (helper == null) {
            return;
        }
        showRefreshing();
        // Sends the match's getId and getMatch_id along with this tab's combination id.
        helper.getMatchContestDuo(getMatchModel().getId(), getMatchModel().getMatch_id(), getDuoCombId(), this);
    }

    public void updateContestFavourite(ContestModel gamingModel) {
        if (getMatchModel() == null) {
            return;
        }
        WebRequestHelper helper = getWebRequestHelper();
        if (helper == null) {
            return;
        }
        // The progress bar is dismissed at the start of onWebRequestResponse for this request id,
        // before the 401 and 412 check.
        displayProgressBar(false);
        // handleUpdateFavContestResponse expects this ContestModel back as extra data under
        // "DATA".
        helper.updateContestFav(gamingModel, this);
    }

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);
        // For 401 and 412 responses no typed model is parsed; the base class has already been
        // called above.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        int webRequestId = webRequest.getWebRequestId();
        switch (webRequestId) {
            case WebRequestConstants.ID_MATCH_CONTESTS:
                // Stores the parsed model back on the request, so the response handlers can cast
                // getResponsePojo() without parsing again.
                MatchContestResponseModel nodeDataResponsePojo = webRequest.getResponsePojo(MatchContestResponseModel.class);
                if (nodeDataResponsePojo != null) {
                    webRequest.setResponsePojo(nodeDataResponsePojo);
                }
                break;
            case WebRequestConstants.ID_UPDATE_FAV_CONTEST:
                AppBaseResponseModel baseResponsePojo = webRequest.getResponsePojo(AppBaseResponseModel.class);
                if (baseResponsePojo != null) {
                    webRequest.setResponsePojo(baseResponsePojo);
                }
                break;
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The favourite progress bar is dismissed before the base class runs, so it also closes on
        // a 401 or 412 response.
        if (WebRequestConstants.ID_UPDATE_FAV_CONTEST == webRequest.getWebRequestId()) {
            dismissProgressBar();
        }
        super.onWebRequestResponse(webRequest);
        // http unauthorized request.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            // A 401 or 412 response to any request also clears the swipe spinner here.
            hideRefreshing();
            return;
        }

        int webRequestId = webRequest.getWebRequestId();
        switch (webRequestId) {
            case WebRequestConstants.ID_MATCH_CONTESTS:
                // The swipe spinner is cleared here. A 401 or 412 response returns above after
                // clearing it.
                hideRefreshing();
                handleMatchContestResponse(webRequest);
                break;

            case WebRequestConstants.ID_UPDATE_FAV_CONTEST:
                handleUpdateFavContestResponse(webRequest);
                break;
        }
    }

    private void handleUpdateFavContestResponse(WebRequest webRequest) {
        // The cast depends on onWebRequestPreResponse having stored an AppBaseResponseModel for
        // this request id.
        AppBaseResponseModel responsePojo = (AppBaseResponseModel) webRequest.getResponsePojo();
        if (responsePojo == null) {
            return;
        }
        if (!responsePojo.isError()) {
            if (getActivity() == null) {
                return;
            }
            showCustomToast(responsePojo.getMessage());
            ContestModel gamingModel = (ContestModel) webRequest.getExtraData("DATA");
            if (gamingModel != null) {
                // Updates the model taken from the request extras, then redraws the row at the
                // positions saved when the icon was tapped.
                gamingModel.updateFavourite();
            }
            if (adapter != null) {
                adapter.notifyChildView(favParentPosition, favChildPosition);
            }
        } else {
            // The error message is skipped when the screen is already finishing.
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responsePojo.getMessage());
        }
    }

    private void handleMatchContestResponse(WebRequest webRequest) {
        MatchContestResponseModel responsePojo = (MatchContestResponseModel) webRequest.getResponsePojo();
        if (responsePojo == null) {
            return;
        }
        if (!responsePojo.isError()) {
            if (getActivity() == null) {
                return;
            }
            // Stores the server date application-wide.
            MyApplication.getInstance().setServerDate(responsePojo.getServer_date());
            MatchModel matchModel = responsePojo.getMatch_data();
            // Copies the close date, match date and note into the shared selected match instead of
            // replacing it. Every screen that reads getSelectedMatch sees the new values.
            if (matchModel != null && getMatchModel() != null) {
                getMatchModel().setClose_date(matchModel.getClose_date());
                getMatchModel().setMatch_date(matchModel.getMatch_date());
                getMatchModel().setNote(matchModel.getNote());
            }
            MatchContestResponseModel.DetailBean detailBean = responsePojo.getDetail();
            ((ContestActivity1Duo) getActivity()).setMy_contest_size(detailBean.getTotal_joined_contest());
            // The list and the adapter are replaced together, so the click handlers and the rows
            // index the same data.
            contestCategoryModels = responsePojo.getData();
            initializeRecyclerView(contestCategoryModels);
            adapter.notifyDataSetChanged();
            // Must run after the new adapter is set, because it reads that adapter's item count.
            updateNoDataView();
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
    }
}
