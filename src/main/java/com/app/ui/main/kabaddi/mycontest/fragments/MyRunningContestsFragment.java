/*
 * Shows the contests the user has joined for the match held by the application, grouped by
 * category in a RecyclerView. A fetch is sent when the fragment resumes and when its page is
 * selected, and the host MyContestActivity's refresh indicator runs while it is pending. A
 * successful response replaces the shared category list in place, pushes the joined-contest and
 * team counts to the host activity, and shows or hides the empty view. Taps inside a contest row
 * open a stagger bonus dialog, a winners breakup dialog or the contest detail screen, depending on
 * which child view was hit.
 */
package com.app.ui.main.kabaddi.mycontest.fragments;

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
import com.app.ui.main.kabaddi.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.kabaddi.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.kabaddi.mycontest.MyContestActivity;
import com.app.ui.main.kabaddi.mycontest.adapter.MyContestCategoryAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class MyRunningContestsFragment extends AppBaseFragment {
    RecyclerView recycler_view;
    MyContestCategoryAdapter adapter;
    /**
     * The adapter receives this same list instance, so it is cleared and refilled in place and
     * then followed by notifyDataSetChanged rather than replaced.
     */
    List<ContestCategoryModel> contestCategoryModels=new ArrayList<>();
    /**
     * Looked up in the host activity's layout, not in this fragment's view; its height feeds the
     * last row's bottom margin.
     */
    LinearLayout ll_dream_team;

    /**
     * Read from the application singleton on every call and may be null when no match is selected.
     */
    public MatchModel getMatchModel(){
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_my_running_contests;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view that already exists instead of inflating a new one when the fragment
        // view is recreated.
        if(getView()!=null) {
            return getView();
        }else{
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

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
        // getView() must be non-null here. The adapter built next reads ll_dream_team only when
        // its margin method runs, so that method must not be called before the field is assigned
        // below.
        recycler_view=(RecyclerView)getView().findViewById(R.id.recycler_view);
        initializeRecyclerView();
        ll_dream_team=(LinearLayout)getActivity().findViewById(R.id.ll_dream_team);

        ll_no_item=(LinearLayout)getView().findViewById(R.id.ll_no_item);

        iv_no_data=(ImageView)getView().findViewById(R.id.iv_no_data);
        // The empty-state picture comes from the application and depends on the current game.
        iv_no_data.setImageResource(MyApplication.getInstance().getNoDataImageForGame());

        tv_no_item=(TextView)getView().findViewById(R.id.tv_no_item);
        tv_no_item2=(TextView)getView().findViewById(R.id.tv_no_item2);
        tv_join_contest=(TextView)getView().findViewById(R.id.tv_join_contest);
        // Kept hidden until a response arrives and updateNoDataView decides.
        updateViewVisibitity(ll_no_item,View.GONE);

    }

    private void initializeRecyclerView(){
        adapter=new MyContestCategoryAdapter(getActivity(),contestCategoryModels){
            @Override
            public int getLastItemBottomMargin() {
                // Leaves room under the last row for the activity's bar plus 60dp; for example, a
                // bar 150 px tall on a screen of density 3 gives 150 + 180 = 330 px.
                return ll_dream_team.getHeight()+ DeviceScreenUtil.getInstance().convertDpToPixel(60f);
            }

            @Override
            public String getMatchProgress() {
                // Without a selected match, the adapter's own default progress value is used.
                if(getMatchModel()!=null){
                    return getMatchModel().getMatch_progress();
                }else{
                    return super.getMatchProgress();
                }
            }
            @Override
            public UserModel getUserModel() {
                return MyRunningContestsFragment.this.getUserModel();
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);
        new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int groupPosition, int childPosition, View v) {
                // groupPosition indexes the category and childPosition indexes the contest within
                // it; the id of the tapped view picks the action.
                int id=v.getId();
                // Any exception, such as an index that no longer fits the list, is printed and the
                // tap is dropped instead of crashing.
                try {
                    if(id==R.id.ll_sbbonus_lay){
                        ContestModel contestModel=contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                        if(contestModel.getStagger_bonus()!=null){
                            // Copies the contest's entry fee text into its bonus model before the
                            // dialog reads it, so the shared model is changed.
                            contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
                            goToContestStaggerBonus(contestModel.getStagger_bonus());
                        }
                    }else if(id==R.id.ll_winners){
                        ContestModel contestModel=contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                        // A contest with zero winners opens nothing.
                        if(contestModel.getTotal_winners()>0) {
                            Bundle bundle = new Bundle();
                            // The winners dialog reads the contest id under "DATA" and the prize
                            // under "DATA1", while the detail screen uses "DATA1" for the id.
                            bundle.putLong("DATA", contestModel.getMatch_contest_id());
                            bundle.putDouble("DATA1", contestModel.getTotal_price());
                            goToContestWinnerBreakup(bundle);
                        }
                    }else{
                        ContestModel contestModel=contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                        Bundle bundle=new Bundle();
                        bundle.putLong("DATA1",contestModel.getMatch_contest_id());
                        // Passes this fragment's simple class name so the detail screen can tell
                        // which list it came from.
                        bundle.putString("DATA2",MyRunningContestsFragment.this.getClass().getSimpleName());
                        goToContestDetailActivity(bundle);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            };
        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                v.getId();
            }
        });
    }

    private void goToContestWinnerBreakup(Bundle bundle){
        WinnerBreakupDialog dialog=WinnerBreakupDialog.getInstance(bundle);
        // The dialog is tagged with its class simple name in the fragment manager.
        dialog.show(getChildFm(),dialog.getClass().getSimpleName());
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel){
        // The dialog gets an empty bundle, and its data arrives through the setter before it is
        // shown.
        StaggerBonusDialog dialog=StaggerBonusDialog.getInstance(new Bundle());
        dialog.setContestStaggerBonusModel(contestStaggerBonusModel);
        dialog.show(getChildFragmentManager(),dialog.getClass().getSimpleName());
    }

    private void goToContestDetailActivity(Bundle bundle){
        Intent intent=new Intent(getActivity(), ContestDetailActivity.class);
        // A null bundle starts the activity without extras.
        if(bundle!=null){
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    LinearLayout ll_no_item;
    TextView tv_no_item;
    private ImageView iv_no_data;
    TextView tv_no_item2;
    TextView tv_join_contest;

    /**
     * A non-empty list hides the empty view. An empty list shows it with the secondary text and
     * the join action hidden, whether or not a match is selected.
     */
    private void updateNoDataView(){
        if(contestCategoryModels.size()>0){
            updateViewVisibitity(ll_no_item,View.GONE);
        }else{
            MatchModel matchModel=getMatchModel();
            if(matchModel!=null) {
                if (matchModel.isFixtureMatch()) {
                    updateViewVisibitity(ll_no_item, View.VISIBLE);
                    updateViewVisibitity(tv_no_item2, View.GONE);
                    updateViewVisibitity(tv_join_contest, View.GONE);
                } else {
                    updateViewVisibitity(ll_no_item, View.VISIBLE);
                    updateViewVisibitity(tv_no_item2, View.GONE);
                    updateViewVisibitity(tv_join_contest, View.GONE);
                }
            }else{
                updateViewVisibitity(ll_no_item, View.VISIBLE);
                updateViewVisibitity(tv_no_item2, View.GONE);
                updateViewVisibitity(tv_join_contest, View.GONE);
            }
        }
    }

    private void getCustomerMatchContest(){
        // Stops when the fragment is detached, because the cast to MyContestActivity needs a host.
        // Nothing is requested while no match is selected.
        MatchModel matchModel=getMatchModel();
        if(getActivity()==null||matchModel==null){return;}
        ((MyContestActivity)getActivity()).showRefreshing();
        // This fragment is the callback, and the response returns through onWebRequestResponse.
        getWebRequestHelper().getCustomerMatchContest(matchModel.getId(),matchModel.getMatch_id(),this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // A response that arrives after the fragment has left its activity is ignored.
        if(getActivity()==null){return;}

        // The indicator is hidden only while this page is the current one, which leaves it to
        // whichever fragment is shown.
        if(((MyContestActivity)getActivity()).getCurrentSelectedFragment() instanceof MyRunningContestsFragment) {
            ((MyContestActivity) getActivity()).hideRefreshing();
        }

        // The base class handles the response first. On 401 or 412 the list and the counts are
        // left untouched.
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode()==401){
            return;
        }else if(webRequest.getResponseCode()==412){
            return;
        }

        // 22: customer match contests request
        if (webRequest.getWebRequestId()==WebRequestConstants.ID_GET_CUSTOMER_MATCH_CONTEST){
            handleCustomerMatchContestResponse(webRequest);
        }
    }

    private void handleCustomerMatchContestResponse(WebRequest webRequest){
        MatchContestResponseModel matchContestResponseModel = webRequest.getResponsePojo(MatchContestResponseModel.class);
        // A body that cannot be parsed is ignored, and the list is left as it was.
        if (matchContestResponseModel == null){return;}
        if (!matchContestResponseModel.isError()) {

            // The counts go to the host activity before the list is replaced.
            MatchContestResponseModel.DetailBean detailBean = matchContestResponseModel.getDetail();
            if (getActivity() == null) {
                return;
            }
            ((MyContestActivity) getActivity()).setMy_contest_size(detailBean.getTotal_joined_contest());
            ((MyContestActivity) getActivity()).setMy_team_size(detailBean.getTotal_teams());

            List<ContestCategoryModel> contestCategoryModelList = matchContestResponseModel.getData();
            // Clearing first means null or empty data leaves an empty list; for example, 3 old
            // categories and a null data field give size 0, and the empty view is shown.
            contestCategoryModels.clear();
            if (contestCategoryModelList != null && contestCategoryModelList.size() > 0) {
                contestCategoryModels.addAll(contestCategoryModelList);
            }

            // Checked again before the views are touched.
            if (getActivity() == null) {
                return;
            }
            updateNoDataView();
            // Needed because the adapter holds this same list, which was just changed in place.
            adapter.notifyDataSetChanged();

        }else{
            if (getActivity() == null) {
                return;
            }
            // On an error flag, the server's message is shown and the current list stays as it
            // was.
            showErrorMsg(matchContestResponseModel.getMessage());
        }
    }

}
