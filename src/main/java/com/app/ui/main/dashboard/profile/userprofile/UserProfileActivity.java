/*
 * Loads one customer's profile and fills the screen from it. initializeComponent sets up the
 * toolbar and views, then sends a single profile request using the id from getCustomerId. When the
 * response arrives, setProfileData fills the views and replaces the "Profile" toolbar title with
 * the team name. A tap on the posts line passes the same id, plus the team name currently shown,
 * to the posts screen.
 */
package com.app.ui.main.dashboard.profile.userprofile;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.PlayingHistoryModel;
import com.app.model.webresponsemodel.CustomerProfileResponseModel;
import com.app.ui.main.ToolbarFragment;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

/**
 * A user's profile: picture, name, team name and playing record of the user whose id is the DATA
 * extra (request 62). The signed-in user's own id shows their own profile. Posts opens the user's
 * posts.
 */
public class UserProfileActivity extends AppBaseActivity {

    /**
     * Set only when the toolbar fragment is an AppBaseFragment; setProfileData calls it later.
     */
    ToolbarFragment toolbarFragment;
    ImageView iv_player;
    ProgressBar pb_image;
    TextView tv_name, tv_team_name, tv_contests, tv_matches, tv_series, tv_wins, tv_posts;

    /**
     * Missing extras or a missing key give "" rather than null, so both the request and the posts
     * bundle always get a string.
     */
    public String getCustomerId() {
        Bundle bundle = getIntent().getExtras();
        return bundle != null ? bundle.getString("DATA", "") : "";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_user_profile;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
            toolbarFragment.setLeftTitle("Profile");
        }
        iv_player = findViewById(R.id.iv_player);
        pb_image = findViewById(R.id.pb_image);
        tv_name = findViewById(R.id.tv_name);
        tv_team_name = findViewById(R.id.tv_team_name);
        tv_contests = findViewById(R.id.tv_contests);
        tv_matches = findViewById(R.id.tv_matches);
        tv_series = findViewById(R.id.tv_series);
        tv_wins = findViewById(R.id.tv_wins);
        tv_posts = findViewById(R.id.tv_posts);
        // The activity itself handles the click, in onClick.
        tv_posts.setOnClickListener(this);
        displayProgressBar(false);
        getWebRequestHelper().getCustomerProfile(getCustomerId(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Only the profile response dismisses the progress bar; responses to other requests leave
        // it showing.
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_CUSTOMER_PROFILE) {
            dismissProgressBar();
        }
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_CUSTOMER_PROFILE) {
            CustomerProfileResponseModel responseModel = webRequest.getResponsePojo(CustomerProfileResponseModel.class);
            if (responseModel == null || isFinishing()) {
                return;
            }
            // A reply with no data is treated like an error and shows the server's message.
            if (responseModel.isError() || responseModel.getData() == null) {
                showErrorMsg(responseModel.getMessage());
                return;
            }
            setProfileData(responseModel.getData());
        }
    }

    /**
     * The posts line opens the user's posts.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_posts) {
            Bundle bundle = new Bundle();
            bundle.putString("DATA", getCustomerId());
            // The team name is read from the view, so before the profile loads it holds whatever
            // text the layout gives it.
            bundle.putString("DATA1", tv_team_name.getText().toString());
            goToPostsActivity(bundle);
        }
    }

    private void setProfileData(CustomerProfileResponseModel.DataModel profile) {
        // Replaces the "Profile" title set in initializeComponent.
        toolbarFragment.setLeftTitle(profile.getTeam_name());
        loadImage(this, iv_player, pb_image, profile.getImage(), R.drawable.no_image);
        tv_name.setText(profile.getFullName());
        tv_team_name.setText(profile.getTeam_name());
        PlayingHistoryModel history = profile.getPlaying_history();
        // Without a playing history the four counters keep their layout text.
        if (history != null) {
            tv_contests.setText(String.valueOf(history.getContests()));
            tv_matches.setText(String.valueOf(history.getMatches()));
            tv_series.setText(String.valueOf(history.getSeries()));
            tv_wins.setText(String.valueOf(history.getWins()));
        }
        // For example, 12 posts shows "Posts (12)".
        tv_posts.setText("Posts (" + profile.getPosts() + ")");
    }
}
