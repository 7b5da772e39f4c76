/*
 * Shows the user's playing statistics and refreshes them by requesting the playing history
 * whenever the fragment resumes or its page is selected. The request goes out through the shared
 * web request helper. Its reply arrives in onWebRequestResponse, which hides the spinner, stops on
 * 401 and 412 replies and hands anything else to handlePlayingHistoryResponse. A good reply is
 * saved through the application object, and updatePlayingData then refills the six counters.
 * initializeComponent must run before any of this, because every view field stays null until it
 * does.
 */
package com.app.ui.main.dashboard.profile.fargment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.PlayingHistoryModel;
import com.app.model.webresponsemodel.PlayingHistoryResponseModel;
import com.app.ui.MyApplication;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

public class PlayingStatusFragment extends AppBaseFragment {

    /**
     * Spinner shown while a playing-history request is pending; while it is still null,
     * callPlayingHistory treats the views as not yet bound and sends nothing.
     */
    ProgressBar pb_playing_history;

    TextView tv_playing_contest, tv_playing_matches, tv_playing_series, tv_playing_wins, tv_total_winnings, tv_league_created;

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        pb_playing_history = getView().findViewById(R.id.pb_playing_history);
        tv_playing_contest = getView().findViewById(R.id.tv_playing_contest);
        tv_playing_matches = getView().findViewById(R.id.tv_playing_matches);
        tv_playing_series = getView().findViewById(R.id.tv_playing_series);
        tv_playing_wins = getView().findViewById(R.id.tv_playing_wins);
        tv_total_winnings = getView().findViewById(R.id.tv_total_winnings);
        tv_league_created = getView().findViewById(R.id.tv_league_created);
    }

    @Override
    public void onResume() {
        super.onResume();
        getUserPrefs().addListener(this);
        callPlayingHistory();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        // Selecting this page sends a new request on its own, separate from the one sent in
        // onResume.
        callPlayingHistory();
    }

    private void callPlayingHistory() {

        // views not initialized yet
        if (pb_playing_history == null)
            return;

        // The spinner is shown before the request; it is hidden again once the playing-history
        // response arrives.
        updateViewVisibitity(pb_playing_history,View.VISIBLE);

        getWebRequestHelper().getPlayingHistory(this);

    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);

        // The spinner is hidden for every playing-history reply before the 401/412 early return
        // below, so it does not stay on screen after a rejected call.
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_PLAYING_HISTORY) {
            updateViewVisibitity(pb_playing_history, View.GONE);
        }

        // For 401 and 412 responses nothing else in this fragment changes; any handling is left to
        // the base class.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }

        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_PLAYING_HISTORY:
                handlePlayingHistoryResponse(webRequest);
                break;
        }
    }

    private void handlePlayingHistoryResponse(WebRequest webRequest) {

        PlayingHistoryResponseModel pojo = webRequest.getResponsePojo(PlayingHistoryResponseModel.class);
        if (pojo == null) {
            return;
        }

        if (!pojo.isError()) {
            PlayingHistoryModel historyModel = pojo.getData();
            if(historyModel == null){
                return;
            }

            // This check comes after parsing but before any side effect, so a reply that arrives
            // while the host is closing neither saves the history nor touches the views.
            if (isFinishing())
                return;

            // The model is saved first; updatePlayingData then reads it back through
            // getPlayingHistoryModel() instead of receiving historyModel as a parameter.
            MyApplication.getInstance().savePlayingHistoryInPrefs(historyModel);

            updatePlayingData();
        } else {

            if (isFinishing())
                return;

            showErrorMsg(pojo.getMessage());
        }
    }

    private void updatePlayingData() {

        if (!isValidActivity())
            return;

        updateViewVisibitity(pb_playing_history,View.GONE);
        PlayingHistoryModel playingHistoryModel = getPlayingHistoryModel();

        // With no model, every counter falls back to "0". Otherwise each value is turned into text
        // with String.valueOf, so numbers appear raw, without a currency symbol or other
        // formatting.
        if (playingHistoryModel != null) {
            tv_playing_contest.setText(String.valueOf(playingHistoryModel.getContests()));
            tv_playing_matches.setText(String.valueOf(playingHistoryModel.getMatches()));
            tv_playing_series.setText(String.valueOf(playingHistoryModel.getSeries()));
            tv_playing_wins.setText(String.valueOf(playingHistoryModel.getWins()));
            tv_total_winnings.setText(String.valueOf(playingHistoryModel.getWin_amount()));
            tv_league_created.setText(String.valueOf(playingHistoryModel.getLeague_created()));
        } else {

            tv_playing_contest.setText("0");
            tv_playing_matches.setText("0");
            tv_playing_series.setText("0");
            tv_playing_wins.setText("0");
            tv_total_winnings.setText("0");
            tv_league_created.setText("0");
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_playing_status;
    }
}
