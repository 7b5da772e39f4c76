/*
 * Hosts one ContestsFragmentDuo page per duo combination of the selected match. Initialisation
 * hides the tab strip and requests the combinations. The response builds a pager with one page per
 * combination, passing the combination id as that page's "DATA" argument and its name as the tab
 * title. An empty or missing list shows a toast and closes the host activity. Page selection,
 * whether from the pager or forwarded to this fragment, is passed on to the current page so it
 * reloads its contests.
 */
package com.app.ui.main.cricket.contestduo.fragments;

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
    ViewPagerAdapter adapter1;
    LinearLayout ll_tab_lay;

    /**
     * Read from the application on every call, and null when no match is selected.
     */
    public MatchModel getMatchModel() {
        MatchModel matchModel = MyApplication.getInstance().getSelectedMatch();
        return matchModel;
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
        viewpager_match = (ViewPager) getView().findViewById(R.id.viewpager_match);
        tab_contest_duo_comb = (TabLayout) getView().findViewById(R.id.tab_contest_duo_comb);

        ll_tab_lay = (LinearLayout) getView().findViewById(R.id.ll_tab_lay);
        // The tab strip stays hidden until a response lists more than one combination.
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

        // The progress bar is dismissed at the top of onWebRequestResponse for any response.
        displayProgressBar(false);
        helper.getMatchContestsDuoComb(getMatchModel().getId(), getMatchModel().getMatch_id(), this);
    }

    @Override
    public void onPageSelected() {
        // Forwards page selection to the visible child page. Before the pager is set up this does
        // nothing.
        if (adapter1 != null && viewpager_match != null) {
            int currentItem = viewpager_match.getCurrentItem();
            adapter1.getItem(currentItem).onPageSelected();
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);

        // No handling for 401 or 412 beyond the base class.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }

        int requestId = webRequest.getWebRequestId();
        switch (requestId) {
            case WebRequestConstants.ID_MATCH_CONTESTS_DUO_COMB:
                handleMatchContestDuoCombResponse(webRequest);
                break;
        }
    }

    private void handleMatchContestDuoCombResponse(WebRequest webRequest) {
        // Parse or setup failures are logged.
        try {
            // Parsed here from the raw response, since this class has no pre-response parsing
            // step. Any exception during parsing or pager setup is caught below and only logged.
            MatchContestDuoCombResponseModel responseModel = webRequest.getResponsePojo(MatchContestDuoCombResponseModel.class);
            if (responseModel != null) {
                List<ComboDetail> data = responseModel.getData();
                // Null or empty data leaves nothing to show, so the user is told and the host
                // activity closes unless it is already finishing.
                if (data != null && data.size() > 0) {
                    setupViewPager(data);
                } else {
                    showCustomToast("No contest available.");
                    if (!isFinishing()) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setupViewPager(List<ComboDetail> comboDetails) {
        // A single combination shows its page without tabs. Two or more make the tab strip
        // visible.
        if (comboDetails.size() > 1) {
            updateViewVisibitity(ll_tab_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_tab_lay, View.GONE);
        }

        adapter1 = new ViewPagerAdapter(getChildFm());
        for (int i = 0; i < comboDetails.size(); i++) {
            Bundle bundle = new Bundle();
            // Each page's combination id goes under "DATA", which the page reads back in
            // getDuoCombId.
            bundle.putInt("DATA", comboDetails.get(i).getId());
            ContestsFragmentDuo fragmentContests = new ContestsFragmentDuo();
            fragmentContests.setArguments(bundle);
            adapter1.addFragment(fragmentContests, comboDetails.get(i).getName());
        }
        // Selecting a page tells that page's fragment to reload its contests.
        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                adapter1.getItem(position).onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewpager_match.setAdapter(adapter1);
        // Tabs are linked after the adapter is set, so each tab takes its page title from the
        // adapter.
        tab_contest_duo_comb.setupWithViewPager(viewpager_match);
        // -1 tells updateTabs to style every tab.
        updateTabs(-1);
    }

    /**
     * pos picks one tab to restyle, or -1 for all tabs. With -1, newly inflated views are
     * activated only for tab 0, so the first tab starts highlighted.
     */
    private void updateTabs(int pos) {
        if (tab_contest_duo_comb == null) {
            return;
        }

        for (int i = 0; i < adapter1.getCount(); i++) {
            if (pos == -1 || pos == i) {
                adapter1.getItem(i);
                CharSequence title = adapter1.getPageTitle(i);

                TabLayout.Tab tab = tab_contest_duo_comb.getTabAt(i);
                if (tab != null) {
                    View view = tab.getCustomView();
                    if (view == null) {
                        // A custom view is inflated only when the tab has none yet. An existing
                        // view is reused and only its text is updated.
                        view = LayoutInflater.from(getActivity()).inflate(R.layout.include_create_teat_tab, null);
                        if (pos == -1) {
                            if (i == 0) {
                                view.setActivated(true);
                            } else {
                                view.setActivated(false);
                            }
                        }
                    }
                    TextView tv_player_type = (TextView) view.findViewById(R.id.tv_player_type);
                    TextView tv_player_type_count = (TextView) view.findViewById(R.id.tv_player_type_count);
                    tv_player_type.setText(title);
                    // The count label is cleared, so only the combination name appears on the tab.
                    tv_player_type_count.setText("");
                    tab.setCustomView(view);
                }
            }
        }
    }
}
