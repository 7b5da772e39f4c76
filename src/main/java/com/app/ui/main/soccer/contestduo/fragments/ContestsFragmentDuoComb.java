/*
 * Fetches the duo combinations for the selected match and builds one ContestsFragmentDuo tab per
 * combination, passing each combination id under "DATA". When the reply holds no combinations, it
 * shows a toast and finishes the host activity. The tab row stays hidden until the reply arrives
 * and becomes visible only when there is more than one combination. A page selection, coming from
 * the pager listener or from this fragment's own onPageSelected, is forwarded to the current child
 * tab so that it reloads its contests.
 */
package com.app.ui.main.soccer.contestduo.fragments;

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

    TabLayout tab_contest_duo_comb;
    ViewPager viewpager_match;
    ViewPagerAdapter adapter1;
    LinearLayout ll_tab_lay;

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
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
    public int getLayoutResourceId() {
        return R.layout.fragment_contests_duo_comb;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        viewpager_match = (ViewPager) getView().findViewById(R.id.viewpager_match);
        tab_contest_duo_comb = (TabLayout) getView().findViewById(R.id.tab_contest_duo_comb);
        ll_tab_lay = (LinearLayout) getView().findViewById(R.id.ll_tab_lay);
        // Hides the tab row until the reply tells how many combinations exist.
        updateViewVisibitity(ll_tab_lay,View.GONE);
        // The combinations are requested as soon as the view components are set up.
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
        // The progress bar is dismissed at the start of onWebRequestResponse, whatever the request
        // id.
        displayProgressBar(false);
        helper.getMatchContestsDuoComb(getMatchModel().getId(), getMatchModel().getMatch_id(), this);
    }

    @Override
    public void onPageSelected() {
        // adapter1 stays null until a reply with combinations arrives, so a selection before that
        // is ignored.
        if (adapter1 != null && viewpager_match != null) {
            int currentItem = viewpager_match.getCurrentItem();
            // Forwards the selection to the child shown on the current page, which then reloads
            // its contests.
            adapter1.getItem(currentItem).onPageSelected();
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // http unauthorized request.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412)
            return;

        int webRequestId = webRequest.getWebRequestId();
        switch (webRequestId) {
            case WebRequestConstants.ID_MATCH_CONTESTS_DUO_COMB:
                handleMatchContestDuoCombResponse(webRequest);
                break;
        }
    }

    private void handleMatchContestDuoCombResponse(WebRequest webRequest) {
        try {
            // The typed model is parsed here rather than in a pre-response step; any exception is
            // caught and printed.
            MatchContestDuoCombResponseModel responsePojo = webRequest.getResponsePojo(MatchContestDuoCombResponseModel.class);
            if (responsePojo != null) {
                List<ComboDetail> comboDetails = responsePojo.getData();
                // A null or empty list shows a toast and finishes the host activity instead of
                // building tabs.
                if (comboDetails != null && comboDetails.size() > 0) {
                    setupViewPager(comboDetails);
                } else {
                    showCustomToast("No contest available.");
                    if (!isFinishing() && getActivity() != null)
                        getActivity().finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupViewPager(List<ComboDetail> comboDetails) {
        // For example, 1 combination gives a single page with the tab row hidden, while 3
        // combinations show the row with three tabs.
        if (comboDetails.size() > 1) {
            updateViewVisibitity(ll_tab_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_tab_lay, View.GONE);
        }

        adapter1 = new ViewPagerAdapter(getChildFm());
        for (int i = 0; i < comboDetails.size(); i++) {
            Bundle bundle = new Bundle();
            // Each combination id becomes the "DATA" argument that
            // ContestsFragmentDuo.getDuoCombId reads.
            bundle.putInt("DATA", comboDetails.get(i).getId());
            ContestsFragmentDuo contestsFragmentDuo = new ContestsFragmentDuo();
            contestsFragmentDuo.setArguments(bundle);
            adapter1.addFragment(contestsFragmentDuo, comboDetails.get(i).getName());
        }
        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Each page change tells the newly selected child to reload.
                adapter1.getItem(position).onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewpager_match.setAdapter(adapter1);
        // setupWithViewPager creates one tab per page, titled from the adapter's page titles,
        // before updateTabs fills in the custom views.
        tab_contest_duo_comb.setupWithViewPager(viewpager_match);
        // Passing -1 styles every tab and marks the first one as activated.
        updateTabs(-1);
    }

    /**
     * A selectedPosition of -1 processes every tab; any other value processes only the tab at that
     * index.
     */
    private void updateTabs(int selectedPosition) {

        if(tab_contest_duo_comb == null){
            return;
        }

        for (int i = 0; i < adapter1.getCount(); i++) {
            if (selectedPosition != -1 && selectedPosition != i) {
                continue;
            }
            adapter1.getItem(i);
            CharSequence tabTitle = adapter1.getPageTitle(i);

            TabLayout.Tab tab = tab_contest_duo_comb.getTabAt(i);
            // Tabs that are not present yet are skipped.
            if (tab == null) {
                continue;
            }

            View v = tab.getCustomView();
            // A layout is inflated only when the tab has none. Activation is set only for new
            // views in a -1 pass; with 3 tabs, tab 0 is activated and tabs 1 and 2 are not.
            if (v == null) {
                v = LayoutInflater.from(getActivity()).inflate(R.layout.include_create_teat_tab, null);
                if (selectedPosition == -1) {
                    if (i == 0) {
                        v.setActivated(true);
                    } else {
                        v.setActivated(false);
                    }
                }
            }
            TextView tv_player_type = (TextView) v.findViewById(R.id.tv_player_type);
            TextView tv_player_type_count = (TextView) v.findViewById(R.id.tv_player_type_count);
            tv_player_type.setText(tabTitle);
            // The count text is cleared, so each tab shows only its title.
            tv_player_type_count.setText("");
            tab.setCustomView(v);
        }
    }
}
