/*
 * Loads and shows the contest categories for one duo combination of the selected match, with each
 * category holding a nested list of contests in a recycler. The combination id comes from the
 * "DATA" argument and the match from the app-wide selected match. getMatchContest runs on resume,
 * on page selection and on swipe-to-refresh, and each successful response replaces
 * contestCategoryModels and rebuilds the adapter over it. Clicks inside a contest row are routed
 * by view id to a favourite toggle, the winner breakup or stagger bonus dialog, share, or the
 * detail screen. Category-level and header clicks open the filter or favourites screens.
 */
package com.app.ui.main.cricket.contestduo.fragments;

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
import com.app.ui.main.cricket.contest.adapter.ContestCategoryAdapter;
import com.app.ui.main.cricket.contestduo.ContestActivity1Duo;
import com.app.ui.main.cricket.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.cricket.contestduo.contestfav.ContestFavActivityDuo;
import com.app.ui.main.cricket.contestduo.contestfilter.ContestFilterActivityDuo;
import com.app.ui.main.cricket.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.cricket.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.rest.WebRequestHelper;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class ContestsFragmentDuo extends AppBaseFragment {

    private RecyclerView recycler_view;
    private TextView tv_no_item;
    private SwipeRefreshLayout swipe_layout;
    private LinearLayout ll_enter_free;
    private RelativeLayout rl_favrita;

    /**
     * Current category list. Each successful contest response replaces it, and every click handler
     * indexes into it with the adapter positions it receives.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();
    private ContestCategoryAdapter adapter;
    /**
     * Row of the last favourite toggle, read back when the favourite response arrives so only that
     * row is redrawn. A second toggle sent before the first response returns overwrites both
     * values.
     */
    int favParentPosition = 0;
    int favChildPosition = 0;

    /**
     * Read from the application on every call, so it can be null when no match is selected. The
     * request methods check for that.
     */
    public MatchModel getMatchModel() {
        MatchModel matchModel = MyApplication.getInstance().getSelectedMatch();
        return matchModel;
    }

    /**
     * Combination id that the parent pager puts under "DATA", or 0 when there are no arguments. It
     * is sent with every contest request and passed on to the filter and favourites screens.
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
        return R.layout.fragment_contests_duo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If a view already exists it is returned as is, instead of inflating a new layout through
        // the base class.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Contests reload on every resume. onPageSelected also reloads, so a page can request
        // twice when both fire.
        getMatchContest();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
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
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        tv_no_item = (TextView) getView().findViewById(R.id.tv_no_item);

        // Binds an adapter over the list, which is still empty at this point, so the recycler has
        // an adapter before the first response arrives.
        initializeRecyclerView(contestCategoryModels);

        ll_enter_free = (LinearLayout) getView().findViewById(R.id.ll_enter_free);
        ll_enter_free.setOnClickListener(this);

        rl_favrita = (RelativeLayout) getView().findViewById(R.id.rl_favrita);
        rl_favrita.setOnClickListener(this);

        // Players fragment nested in this layout. It may be null, which the refresh listener
        // checks.
        fragmentDuoPlayers = (FragmentDuoPlayers) getChildFm().findFragmentById(R.id.frag_duo_players);
    }

    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_layout.setRefreshing(true);
                // A pull refreshes the contests and, when present, the nested players list.
                // getMatchContest also starts the spinner, so the call just above overlaps with
                // it.
                getMatchContest();
                if (fragmentDuoPlayers != null) {
                    fragmentDuoPlayers.refreshPlayers();
                }
            }
        });
    }

    /**
     * Null-guarded, so it does nothing while the layout is not yet bound.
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
     * Builds a new category adapter over models and attaches new click support. It runs once at
     * setup and again after every successful contest load, so each load replaces both the adapter
     * and its listeners.
     */
    private void initializeRecyclerView(List<ContestCategoryModel> models) {
        adapter = new ContestCategoryAdapter(getActivity(), models) {
            @Override
            public int getLastItemBottomMargin() {
                // Reserves 60 dp below the last item, converted to pixels for this device.
                return DeviceScreenUtil.getInstance().convertDpToPixel(60);
            }

            @Override
            public boolean isShowViewMoreOption() {
                // The view-more option is reported as shown, while isViewMoreEnable below answers
                // false for every category id.
                return true;
            }

            @Override
            public boolean isViewMoreEnable(long game_category_id) {
                return false;
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);


        // Child clicks carry the category index and the contest index inside it. These parameters
        // shadow the fields of the same names, so the fields change only in the favourite branch.
        new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int favParentPosition, int favChildPosition, View clickedChildView) {
                // Any exception, such as an index that no longer exists after the list was
                // replaced, is logged and the click is dropped.
                try {
                    switch (clickedChildView.getId()) {
                        case R.id.iv_fav_contest:
                            if (ContestsFragmentDuo.this.getActivity() == null) {
                                return;
                            }
                            // For example, category 1 and contest 3 resolve to
                            // contestCategoryModels.get(1).getContests().get(3).
                            ContestModel favContestModel = contestCategoryModels.get(favParentPosition).getContests().get(favChildPosition);
                            // Saved before the request is sent so that
                            // handleUpdateFavContestResponse can redraw this exact row.
                            ContestsFragmentDuo.this.favParentPosition = favParentPosition;
                            ContestsFragmentDuo.this.favChildPosition = favChildPosition;
                            updateContestFavourite(favContestModel);
                            break;
                        case R.id.ll_winners:
                            ContestModel contestWinners = contestCategoryModels.get(favParentPosition).getContests().get(favChildPosition);
                            // The breakup dialog opens only when the contest has at least one
                            // winner. It receives the contest id and the total prize.
                            if (contestWinners.getTotal_winners() > 0) {
                                Bundle bundle1234 = new Bundle();
                                bundle1234.putLong("DATA", contestWinners.getMatch_contest_id());
                                bundle1234.putDouble("DATA1", contestWinners.getTotal_price());
                                goToContestWinnerBreakup(bundle1234);
                            }
                            break;
                        case R.id.ll_sbbonus_lay:
                            ContestModel staggerBonusModel = contestCategoryModels.get(favParentPosition).getContests().get(favChildPosition);
                            if (staggerBonusModel.getStagger_bonus() != null) {
                                // Copies the contest's entry fee text into the bonus model,
                                // because the dialog receives only that model.
                                staggerBonusModel.getStagger_bonus().setEntryFee(staggerBonusModel.getEntryFeesText());
                                goToContestStaggerBonus(staggerBonusModel.getStagger_bonus());
                            }
                            break;
                        case R.id.iv_contest_share:
                            if (ContestsFragmentDuo.this.getActivity() == null) {
                                return;
                            }
                            ContestModel selModel = contestCategoryModels.get(favParentPosition).getContests().get(favChildPosition);
                            Bundle bundle =new Bundle();
                            // The share dialog gets the contest id as a string under "DATA".
                            bundle.putString("DATA",String.valueOf(selModel.getMatch_contest_id()));
                            ((AppBaseActivity) ContestsFragmentDuo.this.getActivity()).goToSharePrivateContestDialog(bundle);
                            break;
                        default:
                            // Any other view in the contest row opens the detail screen. It passes
                            // the contest id and this class's simple name under "DATA2".
                            ContestModel contestModel = contestCategoryModels.get(favParentPosition).getContests().get(favChildPosition);
                            Bundle bundle123 = new Bundle();
                            bundle123.putLong("DATA1", contestModel.getMatch_contest_id());
                            bundle123.putString("DATA2", ContestsFragmentDuo.this.getClass().getSimpleName());
                            goToContestDetailActivityDuo(bundle123);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int parentPosition, View clickedParentView) {
                // At category level only the view-more button is handled. Other views are ignored.
                switch (clickedParentView.getId()) {
                    case R.id.tv_view_more:
                        ContestCategoryModel contestModel = contestCategoryModels.get(parentPosition);
                        Bundle bundle = new Bundle();
                        bundle.putString("DATA", String.valueOf(contestModel.getId()));
                        bundle.putString("DATA1", contestModel.getName());
                        bundle.putString("DATA2", contestModel.getImage());
                        bundle.putString("DATA3", contestModel.getDiscount_image());
                        bundle.putInt("DATA4", contestModel.getDiscount_image_width());
                        bundle.putInt("DATA5", contestModel.getDiscount_image_height());
                        bundle.putString("DATA6", contestModel.getDescription());
                        bundle.putBoolean("DATA7", contestModel.isDiscounted());
                        // DATA8 is 2 here and 1 from the free-entry button in onClick, so the
                        // filter screen can tell the two callers apart. DATA9 carries the
                        // combination id in both cases.
                        bundle.putInt("DATA8", 2);
                        bundle.putInt("DATA9", getDuoCombId());
                        goToContestFilterActivityDuo(bundle);
                        break;
                }
            }
        });
    }

    private void goToContestWinnerBreakup(Bundle bundle) {
        WinnerBreakupDialog dialog = WinnerBreakupDialog.getInstance(bundle);
        String className = dialog.getClass().getSimpleName();
        dialog.show(getChildFragmentManager(), className);
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel staggerBonusModel) {
        Bundle bundle = new Bundle();
        // The dialog gets an empty bundle. Its data is set through the setter on the next line
        // instead.
        StaggerBonusDialog dialog = StaggerBonusDialog.getInstance(bundle);
        dialog.setContestStaggerBonusModel(staggerBonusModel);
        String className = dialog.getClass().getSimpleName();
        dialog.show(getChildFragmentManager(), className);
    }
    private void goToContestDetailActivityDuo(Bundle bundle) {
        Intent intent = new Intent(getActivity(), ContestDetailActivityDuo.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // Applies alpha fade animations. A null activity here would throw, so this must only run
        // while the fragment is attached.
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToContestFilterActivityDuo(Bundle bundle) {
        Intent intent = new Intent(getActivity(), ContestFilterActivityDuo.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToFavContestActivityDuo(Bundle bundle) {
        Intent intent = new Intent(getActivity(), ContestFavActivityDuo.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Shows the empty-state text when the adapter reports zero items and hides it otherwise.
     */
    private void updateNoDataView() {
        int itemCount = adapter.getDataCount();
        if (itemCount == 0) {
            updateViewVisibitity(tv_no_item, View.VISIBLE);
        } else {
            updateViewVisibitity(tv_no_item, View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ll_enter_free:
                Bundle bundle12 = new Bundle();
                // The free-entry button passes category "0" with DATA8 = 1 instead of a real
                // category id from the list.
                bundle12.putString("DATA", "0");
                bundle12.putInt("DATA8", 1);
                bundle12.putInt("DATA9", getDuoCombId());
                goToContestFilterActivityDuo(bundle12);
                break;
            case R.id.rl_favrita:
                Bundle bundle = new Bundle();
                // The favourites screen receives only the combination id.
                bundle.putInt("DATA", getDuoCombId());
                goToFavContestActivityDuo(bundle);
                break;
        }
    }

    /*==============================================================================================
    ===============================WEB SERVICE CALLS AND PARSING=====================================
    ==============================================================================================*/

    public void getMatchContest() {
        // Returns quietly when there is no selected match or no helper. In that case the refresh
        // spinner is never started.
        if (getMatchModel() == null) {
            return;
        }

        WebRequestHelper helper = getWebRequestHelper();
        if (helper == null) {
            return;
        }
        // This spinner stops in onWebRequestResponse when the contests response arrives, or on a
        // 401 or 412 code.
        showRefreshing();
        helper.getMatchContestDuo(getMatchModel().getId(), getMatchModel().getMatch_id(), getDuoCombId(), this);
    }

    public void updateContestFavourite(ContestModel favoritesModel) {
        if (getMatchModel() == null) {
            return;
        }

        WebRequestHelper helper = getWebRequestHelper();
        if (helper == null) {
            return;
        }
        // The progress bar is dismissed at the start of onWebRequestResponse for the favourite
        // request id.
        displayProgressBar(false);
        // handleUpdateFavContestResponse later reads a ContestModel from this request's "DATA"
        // extra to flip its favourite flag.
        helper.updateContestFav(favoritesModel, this);
    }
    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);

        // 401 and 412 responses get no parsing here beyond what the base class does.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }

        int requestId = webRequest.getWebRequestId();
        switch (requestId) {
            case WebRequestConstants.ID_MATCH_CONTESTS:
                // Parses the body into the request-specific model and stores it back, so the
                // response handlers can cast getResponsePojo() directly. A null parse leaves the
                // pojo unset, and the handlers return early.
                MatchContestResponseModel contestResponseModel = webRequest.getResponsePojo(MatchContestResponseModel.class);
                if (contestResponseModel != null) {
                    webRequest.setResponsePojo(contestResponseModel);
                }
                break;
            case WebRequestConstants.ID_UPDATE_FAV_CONTEST:
                AppBaseResponseModel baseResponseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
                if (baseResponseModel != null) {
                    webRequest.setResponsePojo(baseResponseModel);
                }
                break;
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {

        // Runs before the base call and the 401/412 check, so the progress bar closes on every
        // favourite response.
        if (WebRequestConstants.ID_UPDATE_FAV_CONTEST == webRequest.getWebRequestId()) {
            dismissProgressBar();
        }
        super.onWebRequestResponse(webRequest);

        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            // On these codes the spinner is stopped whichever request they belong to, and nothing
            // else is handled.
            hideRefreshing();
            return;
        }

        int requestId = webRequest.getWebRequestId();
        switch (requestId) {
            case WebRequestConstants.ID_MATCH_CONTESTS:
                hideRefreshing();
                handleMatchContestResponse(webRequest);
                break;
            case WebRequestConstants.ID_UPDATE_FAV_CONTEST:
                handleUpdateFavContestResponse(webRequest);
                break;
        }
    }

    private void handleUpdateFavContestResponse(WebRequest webRequest) {
        // Null when the pre-response parse produced nothing or was skipped.
        AppBaseResponseModel responseModel = (AppBaseResponseModel) webRequest.getResponsePojo();
        if (responseModel == null) {
            return;
        }

        if (!responseModel.isError()) {

            if (getActivity() == null) {
                return;
            }
            // The server's message is shown as a toast on success.
            showCustomToast(responseModel.getMessage());

            ContestModel contestModel = (ContestModel) webRequest.getExtraData("DATA");
            if (contestModel != null) {
                // Toggles the flag on the local model instead of refetching. Only the saved row is
                // then redrawn.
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

            // Stores the server's date app-wide on each successful load.
            MyApplication.getInstance().setServerDate(responseModel.getServer_date());

            MatchModel match_data = responseModel.getMatch_data();
            if (match_data != null) {
                MatchModel matchModel = getMatchModel();
                if (matchModel != null) {
                    // Updates the shared selected match in place with the server's close date,
                    // match date and note, so every later getSelectedMatch caller sees them.
                    matchModel.setClose_date(match_data.getClose_date());
                    matchModel.setMatch_date(match_data.getMatch_date());
                    matchModel.setNote(match_data.getNote());
                }
            }

            // The total joined-contest count is pushed to the host after a cast to
            // ContestActivity1Duo, so this fragment must be hosted there.
            MatchContestResponseModel.DetailBean detail = responseModel.getDetail();
            ((ContestActivity1Duo) getActivity()).setMy_contest_size(detail.getTotal_joined_contest());

            // The new list replaces the field, and a new adapter is built over it. The click
            // handlers therefore index the same list the adapter shows.
            contestCategoryModels = responseModel.getData();
            initializeRecyclerView(contestCategoryModels);
            adapter.notifyDataSetChanged();

            // Must run after the adapter rebuild, so the count reflects the new data.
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

    /**
     * Nested players fragment found in initializeComponent. The swipe listener refreshes it
     * together with the contests.
     */
    FragmentDuoPlayers fragmentDuoPlayers;
}
