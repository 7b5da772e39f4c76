/*
 * Loads the duo combinations of the selected match and shows one ContestsFragmentDuo page per
 * combination in a tabbed ViewPager. initializeComponent hides the tab bar and sends the request.
 * The reply builds the pages, passing each combination id as that page's "DATA" argument, or
 * closes the activity when no combination comes back. Page selection, from the pager or from this
 * fragment's own onPageSelected, is passed on to the page fragment so it refetches its contests.
 */
package com.app.ui.main.basketball.contestduo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.model.ComboDetail;
import com.app.model.MatchModel;
import com.app.model.webresponsemodel.MatchContestDuoCombResponseModel;
import com.app.ui.MyApplication;
import com.google.android.material.tabs.TabLayout;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.rest.WebRequestHelper;

import java.util.List;

public class ContestsFragmentDuoComb extends AppBaseFragment {
    /**
     * Stays null until a reply with at least one combination builds the pager, so onPageSelected
     * checks it first.
     */
    ViewPagerAdapter adapter1;
    ViewPager viewpager_match;
    TabLayout tab_contest_duo_comb;
    LinearLayout ll_tab_lay;

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_contests_duo_comb;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        viewpager_match = getView().findViewById(R.id.viewpager_match);
        tab_contest_duo_comb = getView().findViewById(R.id.tab_contest_duo_comb);
        ll_tab_lay = getView().findViewById(R.id.ll_tab_lay);
        // The tab bar stays hidden until a reply brings two or more combinations.
        updateViewVisibitity(ll_tab_lay, View.GONE);
        getMatchContestDuoComb();
    }

    public void getMatchContestDuoComb() {
        if (getMatchModel() == null) {
            return;
        }
        WebRequestHelper helper = getWebRequestHelper();
        if (helper == null) {
            return;
        }
        // The progress bar is dismissed at the start of onWebRequestResponse for any reply.
        displayProgressBar(false);
        helper.getMatchContestsDuoComb(getMatchModel().getId(), getMatchModel().getMatch_id(), this);
    }

    @Override
    public void onPageSelected() {
        if (adapter1 != null && viewpager_match != null) {
            int position = viewpager_match.getCurrentItem();
            // Passes the selection on to the page currently shown, which makes it refetch its
            // contests.
            adapter1.getItem(position).onPageSelected();
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Dismissed before the 401/412 check so the progress bar is hidden on every outcome.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_MATCH_CONTESTS_DUO_COMB:
                handleMatchContestDuoCombResponse(webRequest);
                break;
        }
    }


    private void handleMatchContestDuoCombResponse(WebRequest webRequest) {
        try {
            // Parsed here rather than in a pre-response step. Any exception is logged.
            MatchContestDuoCombResponseModel responseModel = webRequest.getResponsePojo(MatchContestDuoCombResponseModel.class);
            if (responseModel != null) {
                List<ComboDetail> comboDetails = responseModel.getData();
                // A null or empty list shows a toast and closes the host activity. A null model
                // does nothing.
                if (comboDetails != null && comboDetails.size() > 0) {
                    setupViewPager(comboDetails);
                } else {
                    showCustomToast("No contest available.");
                    if (!isFinishing() && getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupViewPager(List<ComboDetail> items) {
        // With one combination the tab bar stays hidden and only a single page is shown; two or
        // more show it.
        if (items.size() > 1) {
            updateViewVisibitity(ll_tab_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_tab_lay, View.GONE);
        }
        adapter1 = new ViewPagerAdapter(getChildFm());
        for (int i = 0; i < items.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("DATA", items.get(i).getId());
            // Each page gets its combination id under "DATA", which its getDuoCombId reads when it
            // requests contests.
            ContestsFragmentDuo contestsFragment = new ContestsFragmentDuo();
            contestsFragment.setArguments(bundle);
            adapter1.addFragment(contestsFragment, items.get(i).getName());
        }
        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Selecting a page makes that page fragment refetch its contests.
                adapter1.getItem(i).onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewpager_match.setAdapter(adapter1);
        tab_contest_duo_comb.setupWithViewPager(viewpager_match);
        // Passing -1 builds every tab's custom view and marks only the first tab as activated.
        updateTabs(-1);
    }

    // selectedItem == -1 updates every tab
    private void updateTabs(int selectedItem) {
        if (tab_contest_duo_comb == null) {
            return;
        }
        for (int i = 0; i < adapter1.getCount(); i++) {
            if (selectedItem == -1 || selectedItem == i) {
                adapter1.getItem(i);
                CharSequence tabName = adapter1.getPageTitle(i);
                TabLayout.Tab tab = tab_contest_duo_comb.getTabAt(i);
                if (tab != null) {
                    View view = tab.getCustomView();
                    // A custom view is inflated only once per tab. Activation is set only when the
                    // view is new and every tab is being built; otherwise the reused view keeps
                    // its state.
                    if (view == null) {
                        view = LayoutInflater.from(getActivity()).inflate(R.layout.include_create_teat_tab, null);
                        if (selectedItem == -1) {

                            if (i == 0) {
                                view.setActivated(true);
                            } else {
                                view.setActivated(false);
                            }

                        }
                    }
                    TextView tv_player_type = view.findViewById(R.id.tv_player_type);
                    TextView tv_player_type_count = view.findViewById(R.id.tv_player_type_count);
                    tv_player_type.setText(tabName);
                    // The count text is cleared, so each tab shows only its combination name.
                    tv_player_type_count.setText("");
                    tab.setCustomView(view);
                }

            }
        }
    }

}
