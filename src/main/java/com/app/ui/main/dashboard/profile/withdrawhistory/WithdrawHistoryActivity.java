/*
 * Lists withdrawal requests for one wallet, fetching pages in the same chained way as the wallet
 * history. Each page is filtered as it arrives: only entries whose affiliate flag matches
 * isAffiliateHistory are added to the shared list. Filtering after the fetch means a page can add
 * nothing yet still lead to the next request. Only an error, a null body or an empty page ends the
 * chain. The no-data text then reflects the filtered list, not the raw pages.
 */
package com.app.ui.main.dashboard.profile.withdrawhistory;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.WithdrawHistoryModel;
import com.app.model.webresponsemodel.WithdrawHistoryResponseModel;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.dashboard.profile.withdrawhistory.adapter.WithdrawHistoryAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's withdrawal requests (46), newest first, of the wallet named by extra DATA:
 * "WINNING" or "AFFILIATE". Pages are fetched one after another until an empty one.
 */
public class WithdrawHistoryActivity extends AppBaseActivity {

    ToolbarFragment toolbarFragment;
    RecyclerView recycler_view;
    TextView tv_nodata;
    WithdrawHistoryAdapter adapter;
    /**
     * Holds only the entries that match this screen's wallet; the adapter reads it directly.
     */
    List<WithdrawHistoryModel> list = new ArrayList<>();
    /**
     * The first getNextPage call raises this to 1.
     */
    int currentPage = 0;

    /**
     * True only for the exact value "AFFILIATE". Missing extras, a missing key or any other value
     * mean winning-wallet history.
     */
    public boolean isAffiliateHistory() {
        return getIntent().getExtras() != null
                && "AFFILIATE".equals(getIntent().getExtras().getString("DATA"));
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_history;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            // The title follows the same wallet choice that filters the entries.
            toolbarFragment.setLeftTitle(isAffiliateHistory() ? "Affiliate Withdrawals" : "Winning Withdrawals");
        }
        recycler_view = findViewById(R.id.recycler_view);
        tv_nodata = findViewById(R.id.tv_nodata);
        adapter = new WithdrawHistoryAdapter(this, list);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        displayProgressBar(false);
        getNextPage();
    }

    private void getNextPage() {
        currentPage++;
        getWebRequestHelper().getWithdrawHistory(currentPage, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // Responses with code 401 or 412 get only the base class handling above.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_WITHDRAW_HISTORY) {
            handleWithdrawHistoryResponse(webRequest);
        }
    }

    private void handleWithdrawHistoryResponse(WebRequest webRequest) {
        WithdrawHistoryResponseModel responseModel = webRequest.getResponsePojo(WithdrawHistoryResponseModel.class);
        if (responseModel == null || isFinishing()) {
            return;
        }
        if (responseModel.isError()) {
            showErrorMsg(responseModel.getMessage());
        } else if (responseModel.getData() != null && responseModel.getData().size() > 0) {
            for (WithdrawHistoryModel model : responseModel.getData()) {
                // On the affiliate screen, an entry whose affiliate flag is true is kept and a
                // false one is dropped; the winning screen does the reverse.
                if (model.isAffiliateWithdraw() == isAffiliateHistory()) {
                    list.add(model);
                }
            }
            adapter.notifyDataSetChanged();
            // The next page is requested even when no entry of this page matched, so a page
            // holding only other-wallet entries does not end the chain.
            getNextPage();
            return;
        }
        // Because of the filter, the no-data text can show even though the server sent entries,
        // all of them for the other wallet.
        updateViewVisibitity(tv_nodata, list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
