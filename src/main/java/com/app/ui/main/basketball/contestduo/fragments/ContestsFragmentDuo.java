/*
 * Shows the contest categories for one duo combination of the selected match in a pull-to-refresh
 * list, and sends each tap to a share, favourite, stagger bonus, winner breakup, detail or filter
 * screen. The combination id comes from the "DATA" fragment argument and goes out with every
 * contest request. The list is fetched again on resume, on page selection and on swipe.
 * onWebRequestPreResponse parses each reply body into a model, then onWebRequestResponse hides
 * progress and passes that model to a handler. That handler either rebuilds the adapter or redraws
 * the one contest row saved when its favourite icon was tapped.
 */
package com.app.ui.main.basketball.contestduo.fragments;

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
import com.app.ui.main.basketball.contest.adapter.ContestCategoryAdapter;
import com.app.ui.main.basketball.contestduo.ContestActivity1Duo;
import com.app.ui.main.basketball.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.basketball.contestduo.contestfav.ContestFavActivityDuo;
import com.app.ui.main.basketball.contestduo.contestfilter.ContestFilterActivityDuo;
import com.app.ui.main.basketball.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.basketball.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.rest.WebRequestHelper;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class ContestsFragmentDuo extends AppBaseFragment {

    private SwipeRefreshLayout swipe_layout;
    private RecyclerView recycler_view;
    /**
     * Backs both the adapter and the click handlers. A contest reply replaces it with a new list
     * rather than changing it. The click listeners read this field at click time, so their
     * positions always index the latest list.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();
    private ContestCategoryAdapter adapter;
    private TextView tv_no_item;
    private LinearLayout ll_enter_free;
    private RelativeLayout rl_favrita;
    /**
     * Row of the last favourite tap, saved before the request and read back when its reply arrives
     * so only that row is redrawn. Only one pair is kept, so a later tap overwrites an earlier
     * one.
     */
    int favParentPosition = 0;
    int favChildPosition = 0;
    /**
     * Child fragment looked up in initializeComponent. It stays null when the layout has none, and
     * only the swipe refresh asks it to reload.
     */
    FragmentDuoPlayers fragmentDuoPlayers;

    /**
     * Reads the app-wide selected match on each call, so requests always use the match currently
     * selected. A null match stops both requests.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * ContestsFragmentDuoComb sets this combination id as the int "DATA" argument. It falls back
     * to 0 when there are no arguments or the key is missing.
     */
    public int getDuoCombId() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getInt("DATA", 0);
        }
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_contests_duo_basketball;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the view already exists it is returned as is, so the inflated layout and its bound
        // list are kept instead of inflating a fresh one.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume lets changes made on other screens show up when the user comes
        // back.
        getMatchContest();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        // Called by ContestsFragmentDuoComb's page listener and by its own onPageSelected for the
        // current page.
        getMatchContest();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        setupSwipeLayout();
        // The recycler is bound to the current list, empty at first, so adapter is non-null before
        // any reply; updateNoDataView relies on that.
        recycler_view = getView().findViewById(R.id.recycler_view);
        tv_no_item = getView().findViewById(R.id.tv_no_item);
        initializeRecyclerView(contestCategoryModels);
        ll_enter_free = getView().findViewById(R.id.ll_enter_free);
        ll_enter_free.setOnClickListener(this);
        rl_favrita = getView().findViewById(R.id.rl_favrita);
        rl_favrita.setOnClickListener(this);
        // Looked up through the child fragment manager. It yields null if that container holds no
        // fragment.
        fragmentDuoPlayers = (FragmentDuoPlayers) getChildFm().findFragmentById(R.id.frag_duo_players);
    }

    private void setupSwipeLayout() {
        swipe_layout = getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_layout.setRefreshing(true);
                getMatchContest();
                // Only a swipe also reloads the players fragment; resume and page selection reload
                // contests alone.
                if (fragmentDuoPlayers != null) {
                    fragmentDuoPlayers.refreshPlayers();
                }
            }
        });
    }

    public void showRefreshing() {
        // Guarded because swipe_layout is only set once initializeComponent has run.
        if (swipe_layout != null) {
            swipe_layout.setRefreshing(true);
        }
    }

    public void hideRefreshing() {
        if (swipe_layout != null) {
            swipe_layout.setRefreshing(false);
        }
    }

    private void initializeRecyclerView(List<ContestCategoryModel> items) {
        // The overrides fix adapter behaviour for this screen: isViewMoreEnable returns false for
        // every category and isShowViewMoreOption returns true. The last item gets a 60 dp bottom
        // margin, converted to pixels through DeviceScreenUtil.
        adapter = new ContestCategoryAdapter(getActivity(), items) {
            @Override
            public boolean isViewMoreEnable(long contestCatId) {
                return false;
            }

            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(60);
            }

            @Override
            public boolean isShowViewMoreOption() {
                return true;
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);

        // Created again each time the contests are rebuilt. onChildItemClicked receives the
        // category position and the contest position inside it.
        ItemClickSupport itemClickSupport = new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int parentPosition, int childPosition, View clickedView) {
                int viewId = clickedView.getId();
                // parentPosition indexes contestCategoryModels and childPosition indexes that
                // category's contests. A bad index or a null list throws, and the catch logs it
                // so the click does nothing.
                try {
                    switch (viewId) {
                        case R.id.iv_contest_share:
                            // The activity is cast to AppBaseActivity to open the share dialog, so
                            // the fragment must still be attached.
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel contestModelShare = contestCategoryModels.get(parentPosition).getContests().get(childPosition);
                            Bundle shareBundle = new Bundle();
                            // The contest id is passed as a String under "DATA".
                            shareBundle.putString("DATA", String.valueOf(contestModelShare.getMatch_contest_id()));
                            ((AppBaseActivity) getActivity()).goToSharePrivateContestDialog(shareBundle);
                            break;

                        case R.id.iv_fav_contest:
                            if (getActivity() == null) {
                                return;
                            }

                            ContestModel contestModelFav = contestCategoryModels.get(parentPosition).getContests().get(childPosition);
                            // Saved before the request so handleUpdateFavContestResponse can
                            // redraw this exact row.
                            favParentPosition = parentPosition;
                            favChildPosition = childPosition;
                            updateContestFavourite(contestModelFav);
                            break;

                        case R.id.ll_sbbonus_lay:
                            ContestModel contestModelSB = contestCategoryModels.get(parentPosition).getContests().get(childPosition);
                            // Contests without a stagger bonus ignore the tap. The contest's entry
                            // fee text is copied into the bonus model so the dialog can show it.
                            if (contestModelSB.getStagger_bonus() != null) {
                                contestModelSB.getStagger_bonus().setEntryFee(contestModelSB.getEntryFeesText());
                                goToContestStaggerBonus(contestModelSB.getStagger_bonus());
                            }
                            break;
                        case R.id.ll_winners:
                            ContestModel contestModel = contestCategoryModels.get(parentPosition).getContests().get(childPosition);
                            // The breakup opens only when there is at least one winner. It
                            // receives the contest id as a long under "DATA" and the total prize
                            // as a double under "DATA1".
                            if (contestModel.getTotal_winners() > 0) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA", contestModel.getMatch_contest_id());
                                bundle.putDouble("DATA1", contestModel.getTotal_price());
                                goToContestWinnerBreakup(bundle);
                            }
                            break;
                        default:
                            // Any other view in a contest row opens its detail screen. The contest
                            // id goes under "DATA1" and this class's simple name under "DATA2".
                            contestModel = contestCategoryModels.get(parentPosition).getContests().get(childPosition);
                            Bundle b = new Bundle();
                            b.putLong("DATA1", contestModel.getMatch_contest_id());
                            b.putString("DATA2", ContestsFragmentDuo.this.getClass().getSimpleName());
                            goToContestDetailActivityDuo(b);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View clickedView) {
                // Only the view-more button of a category header acts here, and position indexes
                // contestCategoryModels.
                if (clickedView.getId() == R.id.tv_view_more) {
                    ContestCategoryModel contestCategoryModel = contestCategoryModels.get(position);
                    Bundle responseBundle = new Bundle();
                    responseBundle.putString("DATA", String.valueOf(contestCategoryModel.getId()));
                    responseBundle.putString("DATA1", contestCategoryModel.getName());
                    responseBundle.putString("DATA2", contestCategoryModel.getImage());
                    responseBundle.putString("DATA3", contestCategoryModel.getDiscount_image());
                    responseBundle.putInt("DATA4", contestCategoryModel.getDiscount_image_width());
                    responseBundle.putInt("DATA5", contestCategoryModel.getDiscount_image_height());
                    responseBundle.putString("DATA6", contestCategoryModel.getDescription());
                    responseBundle.putBoolean("DATA7", contestCategoryModel.isDiscounted());
                    // DATA8 is 2 for a category's view-more and 1 for the enter-free button, and
                    // DATA9 carries the combination id in both.
                    responseBundle.putInt("DATA8", 2);
                    responseBundle.putInt("DATA9", getDuoCombId());
                    goToContestFilterActivityDuo(responseBundle);
                }
            }
        });
    }

    private void goToContestWinnerBreakup(Bundle bundle) {
        WinnerBreakupDialog dialog = WinnerBreakupDialog.getInstance(bundle);
        dialog.show(getChildFragmentManager(), dialog.getClass().getSimpleName());
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel model) {
        StaggerBonusDialog dialog = StaggerBonusDialog.getInstance(new Bundle());
        dialog.setContestStaggerBonusModel(model);
        dialog.show(getChildFragmentManager(), dialog.getClass().getSimpleName());
    }

    private void goToContestDetailActivityDuo(Bundle bundle) {
        Intent mIntent = new Intent(getActivity(), ContestDetailActivityDuo.class);
        if (bundle != null) {
            mIntent.putExtras(bundle);
        }
        startActivity(mIntent);
        // Applied right after startActivity so the new screen uses the alpha transition. It
        // requires an attached activity.
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToContestFilterActivityDuo(Bundle bundle) {
        Intent mIntent = new Intent(getActivity(), ContestFilterActivityDuo.class);
        if (bundle != null) {
            mIntent.putExtras(bundle);
        }
        startActivity(mIntent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToFavContestActivityDuo(Bundle bundle) {
        Intent mIntent = new Intent(getActivity(), ContestFavActivityDuo.class);
        if (bundle != null) {
            mIntent.putExtras(bundle);
        }
        startActivity(mIntent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void updateNoDataView() {
        // The "no item" text shows only when the adapter holds no data, for example after a reply
        // with an empty category list.
        if (adapter.getDataCount() == 0) {
            updateViewVisibitity(tv_no_item, View.VISIBLE);
        } else {
            updateViewVisibitity(tv_no_item, View.GONE);
        }
    }

    @Override
    public void onClick(View controlView) {
        int controlId = controlView.getId();
        switch (controlId) {
            case R.id.ll_enter_free:
                Bundle bundle = new Bundle();
                // Enter-free opens the filter screen with category "0" as a String, unlike the
                // category id used by view-more.
                bundle.putString("DATA", "0");
                bundle.putInt("DATA8", 1);
                bundle.putInt("DATA9", getDuoCombId());
                goToContestFilterActivityDuo(bundle);
                break;

            case R.id.rl_favrita:
                Bundle fbundle = new Bundle();
                fbundle.putInt("DATA", getDuoCombId());
                goToFavContestActivityDuo(fbundle);
                break;
        }
    }

    public void getMatchContest() {
        // Nothing is sent, and no spinner is shown, when no match is selected or no helper is
        // available.
        if (getMatchModel() == null) {
            return;
        }
        WebRequestHelper helper = getWebRequestHelper();
        if (helper == null) {
            return;
        }
        // The spinner is started before the request and is stopped in onWebRequestResponse for
        // both a normal reply and a 401/412 reply.
        showRefreshing();
        // Sends the match's id, its match_id and the combination id. The response handlers expect
        // the reply under ID_MATCH_CONTESTS.
        helper.getMatchContestDuo(getMatchModel().getId(), getMatchModel().getMatch_id(), getDuoCombId(), this);
    }

    public void updateContestFavourite(ContestModel contestModel) {
        if (getMatchModel() == null) {
            return;
        }
        WebRequestHelper helper = getWebRequestHelper();
        if (helper == null) {
            return;
        }
        displayProgressBar(false);
        // handleUpdateFavContestResponse reads this contest back from the request's extra data
        // under "DATA".
        helper.updateContestFav(contestModel, this);
    }

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);
        AppBaseResponseModel responseModel = null;
        // 401 and 412 replies are not parsed. onWebRequestResponse also returns early for them.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_MATCH_CONTESTS:
                // The parsed model is stored back on the request because the handlers cast the
                // no-argument getResponsePojo(). This step must therefore run before them.
                MatchContestResponseModel contestResponseModel = webRequest.getResponsePojo(MatchContestResponseModel.class);
                if (contestResponseModel != null) {
                    webRequest.setResponsePojo(contestResponseModel);
                }
                break;
            case WebRequestConstants.ID_UPDATE_FAV_CONTEST:
                responseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
                if (responseModel != null) {
                    webRequest.setResponsePojo(responseModel);
                }
                break;
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        switch (webRequest.getWebRequestId()) {
            // The progress bar is dismissed for request 84 before the 401/412 check, so it is
            // hidden on every outcome. The refresh spinner is also hidden for a 401/412 reply.
            case WebRequestConstants.ID_UPDATE_FAV_CONTEST:
                dismissProgressBar();
                break;
        }
        // Progress for the favourite request is already dismissed before the base class handles
        // the reply.
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            hideRefreshing();
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_MATCH_CONTESTS:
                // The spinner is stopped before handling, so it also stops when the handler
                // returns early on a null model or a detached activity.
                hideRefreshing();
                handleMatchContestResponse(webRequest);
                break;

            case WebRequestConstants.ID_UPDATE_FAV_CONTEST:
                handleUpdateFavContestResponse(webRequest);
                break;
        }
    }

    private void handleUpdateFavContestResponse(WebRequest webRequest) {
        // The cast relies on onWebRequestPreResponse having stored an AppBaseResponseModel.
        AppBaseResponseModel responseModel = (AppBaseResponseModel) webRequest.getResponsePojo();
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            if (getActivity() == null) {
                return;
            }
            showCustomToast(responseModel.getMessage());
            ContestModel contestModel = (ContestModel) webRequest.getExtraData("DATA");
            if (contestModel != null) {
                // The contest is updated first and then only the saved row is redrawn, instead of
                // the whole list.
                contestModel.updateFavourite();
            }
            if (adapter != null) {
                adapter.notifyChildView(favParentPosition, favChildPosition);
            }
        } else {
            // Errors are shown only while the host is not finishing.
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }
    }

    private void handleMatchContestResponse(WebRequest webRequest) {
        MatchContestResponseModel responseModel = (MatchContestResponseModel) webRequest.getResponsePojo();
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            if (getActivity() == null) {
                return;
            }
            // The server date is stored app-wide. The match's close date, match date and note are
            // copied into the shared selected match, so other screens reading it see the new
            // values.
            MyApplication.getInstance().setServerDate(responseModel.getServer_date());
            MatchModel matchModel = responseModel.getMatch_data();
            if (matchModel != null && getMatchModel() != null) {
                MatchModel selectedMatch = getMatchModel();
                selectedMatch.setClose_date(matchModel.getClose_date());
                selectedMatch.setMatch_date(matchModel.getMatch_date());
                selectedMatch.setNote(matchModel.getNote());
            }
            MatchContestResponseModel.DetailBean detailBean = responseModel.getDetail();
            ContestActivity1Duo contestActivity1Duo = (ContestActivity1Duo) getActivity();
            // The host must be a ContestActivity1Duo. It receives the total number of joined
            // contests from the reply's detail.
            contestActivity1Duo.setMy_contest_size(detailBean.getTotal_joined_contest());
            // A new adapter and click handler are built around the new list. The listeners read
            // the field, so later clicks index this list.
            contestCategoryModels = responseModel.getData();
            initializeRecyclerView(contestCategoryModels);
            adapter.notifyDataSetChanged();
            // Run after the adapter swap so the "no item" text matches the new data.
            updateNoDataView();
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
