/*
 * Shows the contest categories of the selected match for one duo combination, whose id comes from
 * the fragment's "DATA" argument and is 0 when no arguments are set. getMatchContest runs on
 * resume, on page selection and on pull-to-refresh, and passes this fragment as the listener.
 * Replies go first through onWebRequestPreResponse, which parses them into typed models, and then
 * through onWebRequestResponse, which sends them to a handler for each request id. The contest
 * reply replaces contestCategoryModels and rebuilds the adapter over it. Click handlers index into
 * that list, and a favourite click stores its positions in favParentPosition and favChildPosition
 * for the reply handler to use.
 */
package com.app.ui.main.kabaddi.contestduo.fragments;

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
import com.app.ui.main.kabaddi.contest.adapter.ContestCategoryAdapter;
import com.app.ui.main.kabaddi.contestduo.ContestActivity1Duo;
import com.app.ui.main.kabaddi.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.kabaddi.contestduo.contestfav.ContestFavActivityDuo;
import com.app.ui.main.kabaddi.contestduo.contestfilter.ContestFilterActivityDuo;
import com.app.ui.main.kabaddi.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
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
     * Replaced by each successful contest reply, so the positions that click handlers receive
     * index into whatever list was loaded last.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();
    FragmentDuoPlayers fragmentDuoPlayers;

    /**
     * Set by the most recent favourite click and read when the favourite reply arrives, so the
     * refreshed row is the one from the latest click.
     */
    int favParentPosition = 0, favChildPosition = 0;

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Reads the combination id that the parent pager stores under "DATA". For example, a page
     * built for combo id 7 returns 7, and that value is sent with the contest request and to the
     * filter and favourite screens.
     */
    public int getDuoCombId() {
        Bundle args = getArguments();
        if (args != null) {
            return args.getInt("DATA", 0);
        }
        return 0;
    }

    /**
     * called when the fragment view is created
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        if (null != getView()) {    // if already view is created so no need to created again
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Reloads contests every time the fragment resumes, in addition to the reloads on page
     * selection and pull-to-refresh.
     */
    public void onResume() {
        super.onResume();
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
        initializeRecyclerView(contestCategoryModels);
        ll_enter_free = (LinearLayout) getView().findViewById(R.id.ll_enter_free);
        ll_enter_free.setOnClickListener(this);
        rl_favrita = (RelativeLayout) getView().findViewById(R.id.rl_favrita);
        rl_favrita.setOnClickListener(this);

        // May be null if the layout has no fragment with that id, which is why the refresh
        // listener checks it before use.
        fragmentDuoPlayers = (FragmentDuoPlayers) getChildFm().findFragmentById(R.id.frag_duo_players);
    }

    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange,
                R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Sets the spinner explicitly, then reloads both the contests and the player
                // fragment when that fragment is present.
                swipe_layout.setRefreshing(true);
                getMatchContest();
                if (fragmentDuoPlayers != null) {
                    fragmentDuoPlayers.refreshPlayers();
                }
            }
        });
    }

    public void showRefreshing() {
        if (null != swipe_layout) {
            swipe_layout.setRefreshing(true);
        }
    }

    public void hideRefreshing() {
        if (null != swipe_layout) {
            swipe_layout.setRefreshing(false);

        }
    }

    /* method used to initialized recycler view and its list */
    private void initializeRecyclerView(List<ContestCategoryModel> categoryModels) {
        // Builds a new adapter over the given list each time, which also attaches a fresh click
        // support to the recycler view. The overrides give the last item a bottom margin of 60 dp
        // converted to pixels, show the view-more option, and return false from isViewMoreEnable
        // for every category id.
        adapter = new ContestCategoryAdapter(getActivity(), categoryModels) {
            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(60);
            }

            @Override
            public boolean isShowViewMoreOption() {
                return true;
            }

            @Override
            public boolean isViewMoreEnable(long categoryId) {
                return false;
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);
        ItemClickSupport itemClickSupport = setChildListener(recycler_view);
        setItemClickListener(itemClickSupport);
    }

    /**
     * parentPosition selects a category in contestCategoryModels, and childPosition selects a
     * contest within that category's contest list.
     */
    private ItemClickSupport setChildListener(final RecyclerView recycler_view) {
        return new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView parent, int parentPosition, int childPosition, View childView) {
                // Any exception thrown while handling a click is logged, and the click does
                // nothing else. This includes an index out of range after the list was replaced.
                try {
                    int childId = childView.getId();
                    switch (childId) {
                        case R.id.iv_fav_contest:
                            // Leaves the click unhandled if the fragment is not attached, because
                            // the favourite update needs a host.
                            if (getActivity() == null) return;
                            ContestModel contestFavModel = contestCategoryModels.get(parentPosition)
                                    .getContests().get(childPosition);
                            // Keeps the clicked positions so the favourite reply can refresh that
                            // exact child row.
                            favParentPosition = parentPosition;
                            favChildPosition = childPosition;
                            updateContestFavourite(contestFavModel);
                            break;
                        case R.id.iv_contest_share:
                            if (getActivity() == null) return;
                            ContestModel shareContestModel = contestCategoryModels.get(parentPosition)
                                    .getContests().get(childPosition);
                            Bundle bundle = new Bundle();
                            // The share dialog receives the match contest id as a string, unlike
                            // the detail and breakup screens, which receive it as a long.
                            bundle.putString("DATA", String.valueOf(shareContestModel.getMatch_contest_id()));
                            ((AppBaseActivity) getActivity()).goToSharePrivateContestDialog(bundle);
                            break;

                        case R.id.ll_winners:
                            ContestModel winWinnerModel = contestCategoryModels.get(parentPosition)
                                    .getContests().get(childPosition);
                            // The breakup dialog opens only when the contest has at least one
                            // winner. It receives the contest id as "DATA" and the total prize as
                            // "DATA1".
                            if(winWinnerModel.getTotal_winners() > 0) {
                                bundle = new Bundle();
                                bundle.putLong("DATA", winWinnerModel.getMatch_contest_id());
                                bundle.putDouble("DATA1", winWinnerModel.getTotal_price());
                                goToContestWinnerBreakup(bundle);
                            }
                            break;

                        case R.id.ll_sbbonus_lay:
                            ContestModel sbcontestModel = contestCategoryModels.get(parentPosition).getContests().get(childPosition);
                            if (sbcontestModel.getStagger_bonus() != null) {
                                // Copies the contest's entry-fee text into its stagger bonus model
                                // before showing it, so the dialog can display the fee. The bonus
                                // model itself is changed.
                                sbcontestModel.getStagger_bonus().setEntryFee(sbcontestModel.getEntryFeesText());
                                goToContestStaggerBonus(sbcontestModel.getStagger_bonus());
                            }
                            break;

                        default:
                            // Any child view without its own case opens the contest detail screen.
                            // That screen receives the contest id as "DATA1" and the simple name
                            // of this fragment's runtime class as "DATA2".
                            ContestModel contestModel = contestCategoryModels.get(parentPosition).getContests().get(childPosition);
                            bundle = new Bundle();
                            bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                            bundle.putString("DATA2", ContestsFragmentDuo.this.getClass().getSimpleName());
                            goToContestDetailActivityDuo(bundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private void goToContestWinnerBreakup(Bundle bundle) {
        WinnerBreakupDialog dialogFragment = WinnerBreakupDialog.getInstance(bundle);
        dialogFragment.show(getChildFragmentManager(), dialogFragment.getClass().getSimpleName());
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel staggerBonusModel) {
        StaggerBonusDialog dialogFragment = StaggerBonusDialog.getInstance(new Bundle());
        dialogFragment.setContestStaggerBonusModel(staggerBonusModel);
        dialogFragment.show(getChildFragmentManager(), dialogFragment.getClass().getSimpleName());
    }

    private void goToContestDetailActivityDuo(Bundle bundle) {
        Intent intent = new Intent(getActivity(), ContestDetailActivityDuo.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // Called after startActivity so the fade-in and fade-out animations apply to this
        // transition.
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

    private void setItemClickListener(ItemClickSupport itemClickSupport) {
        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView parent, int position, View view) {
                int viewId = view.getId();
                // Only clicks on the view-more view are handled. They open the filter screen with
                // every field of the category packed as DATA to DATA7, DATA8 set to 2, and the
                // combination id as DATA9.
                if (viewId == R.id.tv_view_more) {
                    ContestCategoryModel contestModel = contestCategoryModels.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("DATA", String.valueOf(contestModel.getId()));
                    bundle.putString("DATA1", contestModel.getName());
                    bundle.putString("DATA2", contestModel.getImage());
                    bundle.putString("DATA3", contestModel.getDiscount_image());
                    bundle.putInt("DATA4", contestModel.getDiscount_image_width());
                    bundle.putInt("DATA5", contestModel.getDiscount_image_height());
                    bundle.putString("DATA6", contestModel.getDescription());
                    bundle.putBoolean("DATA7", contestModel.isDiscounted());
                    bundle.putInt("DATA8", 2);
                    bundle.putInt("DATA9", getDuoCombId());
                    goToContestFilterActivityDuo(bundle);
                }
            }
        });
    }

    /**
     * Counts what the adapter holds, so it must run after the adapter has been rebuilt from a
     * reply.
     */
    private void updateNoDataView() {
        if (adapter.getDataCount() == 0) {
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
                Bundle bundle = new Bundle();
                // The enter-free entry point opens the same filter screen as view-more, but with
                // category "0" and DATA8 set to 1 instead of 2.
                bundle.putString("DATA", "0");
                bundle.putInt("DATA8", 1);
                bundle.putInt("DATA9", getDuoCombId());
                goToContestFilterActivityDuo(bundle);
                break;

            case R.id.rl_favrita:
                bundle = new Bundle();
                bundle.putInt("DATA", getDuoCombId());
                goToFavContestActivityDuo(bundle);
                break;
        }
    }

    public void getMatchContest() {
        // Returns before showing the spinner when there is no selected match or no request helper,
        // so nothing is left spinning.
        if (getMatchModel() == null) return;
        WebRequestHelper helper = getWebRequestHelper();
        if (helper == null) {
            return;
        }
        // The spinner is hidden when request 10 returns, or on a 401 or 412 reply.
        showRefreshing();
        // Sends the selected match's two ids and this page's combination id, with this fragment as
        // the listener for the reply.
        helper.getMatchContestDuo(getMatchModel().getId(), getMatchModel().getMatch_id(), getDuoCombId(), this);
    }

    public void updateContestFavourite(ContestModel contestFavModel) {
        if (getMatchModel() == null) return;
        WebRequestHelper helper = getWebRequestHelper();
        if (helper == null) {
            return;
        }
        // The progress bar shown here is dismissed in onWebRequestResponse when the favourite
        // reply arrives.
        displayProgressBar(false);
        // The reply handler reads the ContestModel from the request's "DATA" extra, if one is
        // stored, and flips its favourite state.
        helper.updateContestFav(contestFavModel, this);
    }

    /**
     * called when any web request response is received and to parse json response model
     */
    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        // Parses the raw reply into the model type for its request id and stores it back on the
        // request, so the handlers can simply cast getResponsePojo(). Replies that fail to parse
        // leave the stored pojo unchanged.
        super.onWebRequestPreResponse(webRequest);
        // skip unauthorized and precondition-failed responses
        if (webRequest.getResponseCode() == 401
                || webRequest.getResponseCode() == 412) {
            return;
        }
        AppBaseResponseModel appBaseResponseModel;
        // handle response as per requst id
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_MATCH_CONTESTS:
                MatchContestResponseModel responseModel = webRequest.getResponsePojo(MatchContestResponseModel.class);
                if (responseModel == null) break;
                // update parsed response model in requst model
                webRequest.setResponsePojo(responseModel);
                break;

            case WebRequestConstants.ID_UPDATE_FAV_CONTEST:
                appBaseResponseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
                if (appBaseResponseModel == null) break;
                // update parsed response model in requst model
                webRequest.setResponsePojo(appBaseResponseModel);
                break;
        }
    }

    /**
     * called when response is received for any web request
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // hide progress bar shown for the favourite update request
        if (WebRequestConstants.ID_UPDATE_FAV_CONTEST == webRequest.getWebRequestId()) {
            dismissProgressBar();
        }

        // Because the dismissal runs before this call and before the 401/412 check, the favourite
        // progress bar also closes on those replies.
        super.onWebRequestResponse(webRequest);

        // skip unauthorized and precondition-failed responses
        if (webRequest.getResponseCode() == 401
                || webRequest.getResponseCode() == 412) {
            hideRefreshing();
            return;
        }

        // handle response as per requst id
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_MATCH_CONTESTS:
                // The spinner is cleared before handling, so it is hidden even when the handler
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
        // The cast relies on onWebRequestPreResponse having stored an AppBaseResponseModel for
        // this request id.
        AppBaseResponseModel responseModel = (AppBaseResponseModel) webRequest.getResponsePojo();
        if (responseModel == null) return;
        // check web requst response
        if (!responseModel.isError()) {
            if (getActivity() == null) return;

            showCustomToast(responseModel.getMessage());

            ContestModel contestModel = (ContestModel) webRequest.getExtraData("DATA");
            if (contestModel != null) {
                // Updates the contest object already in the list, so redrawing the child row is
                // enough to show the new state, with no reload.
                contestModel.updateFavourite();
            }

            if (adapter != null) {
                // Redraws only the row at the positions saved by the last favourite click.
                adapter.notifyChildView(favParentPosition, favChildPosition);
            }

        } else {
            // check if activity is fininishing so no need to show error message
            if (isFinishing()) return;
            // show web requst response error message
            showErrorMsg(responseModel.getMessage());
        }
    }

    private void handleMatchContestResponse(WebRequest webRequest) {
        // The cast relies on onWebRequestPreResponse having stored a MatchContestResponseModel for
        // this request id.
        MatchContestResponseModel responseModel = (MatchContestResponseModel) webRequest.getResponsePojo();

        if (responseModel == null) return;
        // check web requst response
        if (!responseModel.isError()) {
            // no activity attached, so no need to process response model
            if (getActivity() == null) return;

            // update server date in application as a current date
            MyApplication.getInstance().setServerDate(responseModel.getServer_date());

            // Copies the close date, match date and note from the reply into the shared selected
            // match, so other code that reads it sees the server values.
            MatchModel matchModel = responseModel.getMatch_data();
            if (matchModel != null && getMatchModel() != null) {
                MatchModel currMatchModel = getMatchModel();
                currMatchModel.setClose_date(matchModel.getClose_date());
                currMatchModel.setMatch_date(matchModel.getMatch_date());
                currMatchModel.setNote(matchModel.getNote());
            }

            // The detail's joined-contest count goes to the host activity, which must be a
            // ContestActivity1Duo for the cast to succeed.
            MatchContestResponseModel.DetailBean model = responseModel.getDetail();

            ((ContestActivity1Duo) getActivity()).setMy_contest_size(model.getTotal_joined_contest());

            // initialize and add record to recycler
            contestCategoryModels = responseModel.getData();
            // Swaps in the new list and builds a fresh adapter and click support over it, so the
            // positions in later clicks refer to this data.
            initializeRecyclerView(contestCategoryModels);
            // refresh recycer view data
            adapter.notifyDataSetChanged();
            // update visibility of no data view
            updateNoDataView();

        } else {
            // check if activity is fininishing so no need to show error message
            if (isFinishing()) return;
            // show web requst response error message
            showErrorMsg(responseModel.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @return return the layout resource id for fragment class.
     */
    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_contests_duo_kabaddi;
    }
}
