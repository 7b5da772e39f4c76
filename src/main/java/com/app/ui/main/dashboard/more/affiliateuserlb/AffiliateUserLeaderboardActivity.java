/*
 * Hosts the affiliate leaderboard: it shows a referral code in the header, fetches the game list
 * and builds one tab per game. Selecting a tab replaces the fragment container with a new
 * AffiliateUserLeaderBoardFragment that gets the game's id as the long argument "DATA". gamesList
 * is set only by a successful games response and is then read by tab building and tab switching.
 */
package com.app.ui.main.dashboard.more.affiliateuserlb;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseApplication;
import com.app.appbase.AppBaseFragment;
import com.app.model.GameModel;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.GamesResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.base.BaseFragment;
import com.google.android.material.tabs.TabLayout;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

import java.util.List;

public class AffiliateUserLeaderboardActivity extends AppBaseActivity {
    ToolbarFragment toolbarFragment;
    RelativeLayout rl_tab_sports;
    TabLayout tab_sports;
    TextView tv_parent_referral_code;
    TextView tv_parent_referral_code_title;
    /**
     * Games from the last successful games response; tab positions index into this list.
     */
    List<GameModel> gamesList;


    /**
     * Reads the referral code passed as the extra "DATA", or "" when there are no extras or no
     * such key.
     */
    private String getParentReferralCode() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            return bundle.getString("DATA", "");
        }
        return "";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_leaderboard_affiliate_user;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return R.id.rl_fragment_container;
    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();

        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
        }
        tv_parent_referral_code_title = (TextView) findViewById(R.id.tv_parent_referral_code_title);
        tv_parent_referral_code = (TextView) findViewById(R.id.tv_parent_referral_code);
        rl_tab_sports = (RelativeLayout) findViewById(R.id.rl_tab_sports);
        tab_sports = (TabLayout) findViewById(R.id.tab_sports);
        String parentId = getParentReferralCode();
        // A code passed in by the caller is shown as the applied code; otherwise the logged-in
        // user's own referral code is shown, or nothing when there is no user.
        if (isValidString(parentId)) {
            tv_parent_referral_code_title.setText("Applied Refer Code : ");
            tv_parent_referral_code.setText(parentId);
        } else {
            tv_parent_referral_code_title.setText("Refer Code : ");
            UserModel userModel = getUserModel();
            if (userModel != null) {


                tv_parent_referral_code.setText(userModel.getReferral_code());
            } else {
                tv_parent_referral_code.setText("");
            }
        }
        callGetGames(true);

    }



    /**
     * Shows the progress bar only for a user-initiated load, and sends nothing when there is no
     * request helper.
     */
    private void callGetGames(final boolean isLoadingFromUser) {
        if (getWebRequestHelper() != null) {
            if (isLoadingFromUser) {
                displayProgressBar(false);
            }
            getWebRequestHelper().getGames(this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        ((AppBaseApplication) getApplication()).onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 ||
                webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {

            // games list request
            case WebRequestConstants.ID_GET_GAMES:
                handleGamesResponse(webRequest);
                break;

        }

    }

    private void handleGamesResponse(final WebRequest webRequest) {
        final GamesResponseModel responsePojo = webRequest.getResponsePojo(GamesResponseModel.class);

        if (null == responsePojo)
            return;

        // An error response leaves gamesList and the tabs as they were.
        if (!responsePojo.isError()) {
            gamesList = responsePojo.getData();
            if (isFinishing()) {
                return;
            }
            createTabs();
        }
    }

    private void createTabs() {
        if (null == gamesList || gamesList.isEmpty())
            return;

        if (null == tab_sports)
            return;

        // Preselects the game chosen earlier, e.g. previous id 5 among ids 3, 5 and 7 gives
        // position 1; an unset id (-1) or one not in the list falls back to the first tab.
        long gameID = MyApplication.getInstance().getPreviousSelectedGameId();
        int selectedGamePos = -1;
        if (gameID != -1) {
            for (int pos = 0; pos < gamesList.size(); pos++) {
                if (gameID == gamesList.get(pos).getId()) {
                    selectedGamePos = pos;
                    break;
                }
            }
        }
        if (selectedGamePos == -1) {
            selectedGamePos = 0;
        }

        if (isFinishing()) {
            return;
        }


        // Each game gets a tab with a custom view showing its name and image; only the preselected
        // tab's view is marked activated, and only here.
        for (int i = 0; i < gamesList.size(); i++) {
            tab_sports.addTab(tab_sports.newTab());
            GameModel gameModel = gamesList.get(i);
            TabLayout.Tab tabAt = tab_sports.getTabAt(i);
            View view = LayoutInflater.from(this).inflate(R.layout.include_sport_tab, null);
            TextView tv_sport_type = (TextView) view.findViewById(R.id.tv_sport_type);
            ImageView iv_sport_type = (ImageView) view.findViewById(R.id.iv_sport_type);
            tv_sport_type.setText(gameModel.getName());
            loadImage(this, iv_sport_type, null, gameModel.getImage(), R.mipmap.ic_launcher_notification, -1);
            view.findViewById(R.id.view_line);
            tabAt.setCustomView(view);
            if (i == selectedGamePos) {
                view.setActivated(true);
            } else {
                view.setActivated(false);
            }
        }

        tab_sports.getTabAt(selectedGamePos).select();

        // A single game needs no tab strip, so the strip is hidden below two tabs.
        if (tab_sports.getTabCount() < 2) {
            updateViewVisibitity(rl_tab_sports, View.GONE);
        } else {
            updateViewVisibitity(rl_tab_sports, View.VISIBLE);
        }

        // The listener is added after the initial select(), so that selection does not change the
        // fragment; later tab selections do.
        tab_sports.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab_sports.getSelectedTabPosition();
                changeFragment(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // Loads the preselected game's leaderboard, since the listener was not yet attached when
        // that tab was selected.
        changeFragment(selectedGamePos);
    }

    /**
     * Builds a new fragment for the game at this tab position on each call, passing its id as the
     * long "DATA" argument that the fragment's getGameId reads.
     */
    private void changeFragment(int position) {

        if (null == gamesList)
            return;
        GameModel gameModel = gamesList.get(position);

        Bundle bundle = new Bundle();
        bundle.putLong("DATA", gameModel.getId());
        AffiliateUserLeaderBoardFragment affiliateUserLeaderBoardFragment = new AffiliateUserLeaderBoardFragment();
        affiliateUserLeaderBoardFragment.setArguments(bundle);
        changeFragment(affiliateUserLeaderBoardFragment, false, true, 0, true);
    }
}
