/*
 * Builds a tabbed pager of contest pages for the selected match, with one ContestsFragmentDuo per
 * duo combination returned by the server. initializeComponent hides the tab row and requests the
 * combinations right away. A non-empty reply creates one page per combination and passes its id as
 * "DATA", then replaces the pager's tabs with custom views. An empty or null list shows a toast
 * and closes the host activity. Page selection, whether from the parent or from swiping, is passed
 * on to the current child page so that page reloads its contests.
 */
package com.app.ui.main.kabaddi.contestduo.fragments;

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

    ViewPager viewpager_match;
    TabLayout tab_contest_duo_comb;
    /**
     * Stays null until the combinations reply is handled, which is why onPageSelected checks it.
     */
    ViewPagerAdapter adapter;
    LinearLayout ll_tab_lay;

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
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


    @Override
    public void initializeComponent() {
        super.initializeComponent();

        viewpager_match = (ViewPager) getView().findViewById(R.id.viewpager_match);
        tab_contest_duo_comb = (TabLayout) getView().findViewById(R.id.tab_contest_duo_comb);
        ll_tab_lay = (LinearLayout) getView().findViewById(R.id.ll_tab_lay);
        // The tab row stays hidden until the reply shows whether there is more than one
        // combination.
        updateViewVisibitity(ll_tab_lay, View.GONE);

        getMatchContestDuoComb();
    }

    public void getMatchContestDuoComb() {
        if (getMatchModel() == null) return;
        WebRequestHelper helper = getWebRequestHelper();
        if (helper == null) {
            return;
        }
        // Dismissed at the start of onWebRequestResponse for every reply, whatever its id or
        // status code.
        displayProgressBar(false);
        helper.getMatchContestsDuoComb(getMatchModel().getId(), getMatchModel().getMatch_id(), this);
    }

    @Override
    public void onPageSelected() {
        // Does nothing before the pager is built, because until then there is no page to forward
        // the selection to.
        if (adapter == null || viewpager_match == null) return;
        int current_page = viewpager_match.getCurrentItem();
        // Forwards to the visible page. For a ContestsFragmentDuo page this triggers a fresh
        // contest request.
        adapter.getItem(current_page).onPageSelected();
    }

    /**
     * called when response is received for any web request
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {

        dismissProgressBar();

        super.onWebRequestResponse(webRequest);

        // skip unauthorized and precondition-failed responses
        if (webRequest.getResponseCode() == 401
                || webRequest.getResponseCode() == 412) {
            return;
        }

        // handle response as per requst id
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_MATCH_CONTESTS_DUO_COMB:
                handleMatchContestDuoCombResponse(webRequest);
                break;
        }
    }

    private void handleMatchContestDuoCombResponse(WebRequest webRequest) {
        try {
            // The response is parsed here rather than in onWebRequestPreResponse. Any exception
            // while parsing or building the pager is logged.
            MatchContestDuoCombResponseModel responseModel = webRequest.getResponsePojo(MatchContestDuoCombResponseModel.class);
            if (responseModel == null) return;

            List<ComboDetail> comboDetailList = responseModel.getData();
            // For example, three combinations give three pages with the tab row shown, one
            // combination gives a single page with the row hidden, and an empty or missing list
            // closes the screen.
            if (comboDetailList != null && comboDetailList.size() > 0) {
                setupViewPager(comboDetailList);
            } else {
                showCustomToast("No contest available.");
                if (!isFinishing() && getActivity() != null) {
                    getActivity().finish();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setupViewPager(List<ComboDetail> modelList) {
        int size = modelList.size();
        if (size > 1) {
            updateViewVisibitity(ll_tab_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_tab_lay, View.GONE);
        }

        adapter = new ViewPagerAdapter(getChildFm());
        for (int i = 0; i < modelList.size(); i++) {
            Bundle bundle = new Bundle();
            // Each page reads this id through getDuoCombId and sends it with its requests.
            bundle.putInt("DATA", modelList.get(i).getId());
            ContestsFragmentDuo fragment = new ContestsFragmentDuo();
            fragment.setArguments(bundle);
            adapter.addFragment(fragment, modelList.get(i).getName());
        }
        // Forwards swipe and tab selections to the newly selected page, so each page reloads when
        // it is shown.
        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                adapter.getItem(position).onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewpager_match.setAdapter(adapter);
        // setupWithViewPager creates one tab per page from the page titles, and updateTabs(-1)
        // then gives each of those tabs its custom view.
        tab_contest_duo_comb.setupWithViewPager(viewpager_match);
        updateTabs(-1);
    }


    /**
     * sets the custom tab views; -1 updates every tab
     */
    private void updateTabs(int updatedIndex) {
        if (null == tab_contest_duo_comb) {
            return;
        }

        for (int i = 0; i < adapter.getCount(); i++) {

            // With -1 every tab is processed, and any other value limits the loop to that one
            // index. For example, 2 with four tabs updates only the third tab.
            if (updatedIndex != -1 && updatedIndex != i) {
                continue;
            }

            adapter.getItem(i);
            CharSequence titileName = adapter.getPageTitle(i);

            TabLayout.Tab tab = tab_contest_duo_comb.getTabAt(i);
            if (tab != null) {
                View tabView = tab.getCustomView();
                // A custom view is inflated only when the tab has none. On a full refresh only the
                // first tab starts activated.
                if (tabView == null) {
                    tabView = LayoutInflater.from(getActivity()).inflate(R.layout.include_create_teat_tab,
                            null);
                    if (updatedIndex == -1) {
                        if (i == 0) {
                            tabView.setActivated(true);
                        } else {
                            tabView.setActivated(false);
                        }
                    }
                }

                TextView tvTxt = (TextView) tabView.findViewById(R.id.tv_player_type);
                TextView tv_player_type_count = (TextView) tabView.findViewById(R.id.tv_player_type_count);
                tvTxt.setText(titileName);
                // The count field of the shared tab layout is cleared, because combination tabs
                // show only a name.
                tv_player_type_count.setText("");
                tab.setCustomView(tabView);
            }
        }
    }

    /**
     * @return return the layout resource id for fragment class.
     */
    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_contests_duo_comb;
    }
}
