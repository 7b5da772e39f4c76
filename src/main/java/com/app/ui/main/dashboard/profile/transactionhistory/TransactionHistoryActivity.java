/*
 * Shows the signed-in user's wallet entries in a list that grows one page at a time.
 * initializeComponent builds the adapter over the shared list and asks for the first page. Each
 * response with entries appends them, refreshes the adapter and calls getNextPage again. The chain
 * stops on an error, a null body or an empty page, and only then is the no-data text set. The
 * progress bar shown at start is dismissed on every response.
 */
package com.app.ui.main.dashboard.profile.transactionhistory;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.WalletHistoryModel;
import com.app.model.webresponsemodel.WalletHistoryResponseModel;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.dashboard.profile.transactionhistory.adapter.TransactionHistoryAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's wallet transactions (30), newest first. Pages are fetched one after another until an
 * empty one.
 */
public class TransactionHistoryActivity extends AppBaseActivity {

    ToolbarFragment toolbarFragment;
    RecyclerView recycler_view;
    TextView tv_nodata;
    TransactionHistoryAdapter adapter;
    /**
     * The adapter holds this same list instance, so entries appended here show up after
     * notifyDataSetChanged.
     */
    List<WalletHistoryModel> list = new ArrayList<>();
    /**
     * Starts at 0 because getNextPage increments before requesting, so the first request is for
     * page 1.
     */
    int currentPage = 0;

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
        }
        recycler_view = findViewById(R.id.recycler_view);
        tv_nodata = findViewById(R.id.tv_nodata);
        adapter = new TransactionHistoryAdapter(this, list);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        displayProgressBar(false);
        getNextPage();
    }

    private void getNextPage() {
        // Increments before the request, so the calls ask for pages 1, 2, 3 and so on in order.
        currentPage++;
        getWebRequestHelper().getWalletHistory(currentPage, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // Responses with code 401 or 412 get only the base class handling above.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_WALLET_HISTORY) {
            handleWalletHistoryResponse(webRequest);
        }
    }

    private void handleWalletHistoryResponse(WebRequest webRequest) {
        WalletHistoryResponseModel responseModel = webRequest.getResponsePojo(WalletHistoryResponseModel.class);
        // No list update is made once the screen is finishing.
        if (responseModel == null || isFinishing()) {
            return;
        }
        if (responseModel.isError()) {
            showErrorMsg(responseModel.getMessage());
        } else if (responseModel.getData() != null && responseModel.getData().size() > 0) {
            list.addAll(responseModel.getData());
            adapter.notifyDataSetChanged();
            // Returns before the no-data update, so the response to the next page decides
            // visibility.
            getNextPage();
            return;
        }
        // Reached on an error, null data or an empty page. If page 1 is empty the list is empty
        // and the text shows; if page 3 is empty after two filled pages, it is hidden.
        updateViewVisibitity(tv_nodata, list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
