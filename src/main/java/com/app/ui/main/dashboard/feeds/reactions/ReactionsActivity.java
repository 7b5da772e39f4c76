/*
 * Lists reacting users as plain strings in a ListView, with an ArrayAdapter over rows.
 * initializeComponent sets up the list and sends the first request. Each good response appends one
 * "team name  -  reaction" line per user, refreshes the list and, if the page was full, asks for
 * the next page, so all pages load in a chain without scrolling. currentPage is the counter that
 * callGetReactUsers advances before every request.
 */
package com.app.ui.main.dashboard.feeds.reactions;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.webresponsemodel.ReactUserPostResponseModel;
import com.app.ui.main.ToolbarFragment;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Who reacted to the post whose id is the DATA extra: one row per user and reaction, loaded page
 * by page (request 69) until a page comes back short.
 */
public class ReactionsActivity extends AppBaseActivity {

    /**
     * A page of exactly this size means more may follow: 20, 20 and 7 users take three requests. A
     * total of exactly 40 takes a third request that comes back empty and ends the chain.
     */
    static final int PAGE_SIZE = 20;

    ToolbarFragment toolbarFragment;
    ListView list_view;
    TextView tv_no_item;
    List<String> rows = new ArrayList<>();
    ArrayAdapter<String> adapter;
    /**
     * Starts at 0, so the first request asks for page 1.
     */
    int currentPage = 0;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_reactions;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }
        list_view = findViewById(R.id.list_view);
        tv_no_item = findViewById(R.id.tv_no_item);
        // Hidden at first so the empty message does not show before the first page arrives.
        updateViewVisibitity(tv_no_item, View.GONE);
        adapter = new ArrayAdapter<>(this, R.layout.item_data_dialog, R.id.tv_name, rows);
        list_view.setAdapter(adapter);
        displayProgressBar(false);
        callGetReactUsers();
    }

    private void callGetReactUsers() {
        currentPage++;
        // DATA must be a numeric string; a missing or non-numeric extra makes Long.parseLong
        // throw.
        getWebRequestHelper().getReactUserPost(Long.parseLong(getIntent().getStringExtra("DATA")), currentPage, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // 401 and 412 replies end here, after the base handler has already been given them.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) return;
        if (webRequest.getWebRequestId() != WebRequestConstants.ID_REACT_USER_POST) return;
        ReactUserPostResponseModel responseModel = webRequest.getResponsePojo(ReactUserPostResponseModel.class);
        // isFinishing stops a late reply from touching the views of a closing screen.
        if (responseModel == null || isFinishing()) return;
        // An error or a missing list shows the message and ends the chain; rows already loaded
        // stay on screen.
        if (responseModel.isError() || responseModel.getData() == null) {
            showErrorMsg(responseModel.getMessage());
            return;
        }
        for (ReactUserPostResponseModel.ReactUserModel userModel : responseModel.getData()) {
            // A user with no reaction still gets a row, with an empty reaction part, e.g. "Kings
            // -  ".
            String reaction = userModel.getReaction() == null ? "" : userModel.getReaction().getName();
            rows.add(userModel.getTeam_name() + "  -  " + reaction);
        }
        adapter.notifyDataSetChanged();
        // The empty message shows only when no page so far has added a row.
        updateViewVisibitity(tv_no_item, rows.isEmpty() ? View.VISIBLE : View.GONE);
        if (responseModel.getData().size() == PAGE_SIZE) {
            callGetReactUsers();
        }
    }
}
