/*
 * Shows a paged list of redeemable coupons and lets the user redeem one. initializeComponent wires
 * up the toolbar, swipe-to-refresh, the list and a scroll listener, then requests page 1. Each
 * page reply arrives in onWebRequestResponse: page 1 replaces the shared notificationModels list
 * and later pages append to it. The refresh, scroll and reply paths share currentPages, totalPages
 * and loadingNextData, and the scroll and refresh paths request a page only while loadingNextData
 * is false. A successful redeem removes the tapped row at the position sent with the request.
 */
package com.app.ui.main.couponredeem;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.CouponModel;
import com.app.model.webresponsemodel.CouponsResponseModel;
import com.app.model.webresponsemodel.RedeemCouponResponseModel;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.couponredeem.adapter.CouponAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class CouponRedeemActivity extends AppBaseActivity {
    private SwipeRefreshLayout swipe_layout;

    RecyclerView recycler_view;

    LinearLayout ll_no_record;

    CouponAdapter adapter;

    ToolbarFragment toolbarFragment;

    List<CouponModel> notificationModels = new ArrayList<>();

    /**
     * totalPages starts at 1000 as an open upper bound until an empty page caps it. currentPages 0
     * means nothing is loaded, so loadMoreData starts again from page 1.
     */
    private int totalPages = 1000, currentPages = 0;
    private boolean loadingNextData = false;
    /**
     * Set when the user pulls to refresh while a page request is still running; the reply path
     * reads it to discard that reply and request page 1.
     */
    private boolean refreshAfterReply = false;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_coupon_redeem;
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
        ll_no_record = findViewById(R.id.ll_no_record);
        recycler_view = findViewById(R.id.recycler_view);
        // Hidden until page 1 arrives; noRecord shows it only if page 1 is empty.
        updateViewVisibitity(ll_no_record, View.GONE);
        // The swipe layout and adapter must exist before loadMoreData, because getRedeemCoupons
        // calls setLoadingNextData, which reads both.
        setupSwipeLayout();
        initializeRecyclerView();
        setupPagination();
        loadMoreData();
    }

    private void setupSwipeLayout() {
        swipe_layout = findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_layout.setRefreshing(true);
                // Resetting to 0 makes loadMoreData restart at page 1 and reset totalPages, so the
                // reply replaces the list through addData.
                currentPages = 0;
                // A page still in flight is dropped when it returns, and page 1 is requested then.
                if (loadingNextData) {
                    refreshAfterReply = true;
                    return;
                }
                loadMoreData();
            }
        });
    }

    private void initializeRecyclerView() {

        adapter = new CouponAdapter(this, notificationModels) {
            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(12);
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        // getItem yields null for positions outside the list, such as the trailing
                        // load-more row.
                        CouponModel couponModel = adapter.getItem(position);
                        if (couponModel == null)
                            return;
                        // Only taps on the redeem button redeem; the adapter forwards the tapped
                        // view, so other views are ignored here.
                        if (v.getId() == R.id.tv_redeem) {
                            redeemCoupon(position, couponModel);
                        }

                    }
                }
        );
    }

    private void setupPagination() {
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recycler_view.getLayoutManager() == null)
                    return;
                int totalItemCount = recycler_view.getLayoutManager().getItemCount();
                int lastVisibleItem = ((LinearLayoutManager) recycler_view.getLayoutManager())
                        .findLastVisibleItemPosition();
                // Load the next page when within 3 items of the end
                if (!loadingNextData && totalItemCount <= (lastVisibleItem + 3)) {
                    loadMoreData();
                }
            }
        });
    }

    public void loadMoreData() {
        // After page N, page N+1 is asked only while totalPages > N. For example, an empty page 4
        // sets totalPages to 4, and further calls do nothing until a refresh resets currentPages.
        if (currentPages == 0) {
            currentPages = 1;
            totalPages = 1000;
            getRedeemCoupons();
        } else {
            if (totalPages > currentPages) {
                currentPages++;
                getRedeemCoupons();
            }
        }
    }

    private void setLoadingNextData(boolean bool) {
        // Drives whichever indicator is active. During a pull-to-refresh that is the spinner;
        // otherwise it is the adapter's trailing load-more row.
        if (swipe_layout.isRefreshing()) {
            swipe_layout.setRefreshing(bool);
        } else {
            adapter.setLoadMore(bool);
        }
        loadingNextData = bool;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void getRedeemCoupons() {
        setLoadingNextData(true);
        // The reply comes back to onWebRequestResponse under ID_GET_REDEEM_COUPONS.
        getWebRequestHelper().getRedeemCoupons(currentPages, this);
    }

    private void redeemCoupon(int position, CouponModel couponModel) {
        displayProgressBar(false);
        // The row position travels with the request and is read back as the "position" extra when
        // the reply arrives.
        getWebRequestHelper().redeemCoupon(couponModel.getCoupon_code(), position, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The loading state is cleared for every coupons page response, including the
        // 401/412 returns below, so scrolling can trigger paging again.
        boolean staleReply = false;
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_GET_REDEEM_COUPONS) {
            if (refreshAfterReply) {
                // Asked before the pull: its load-more row goes and page 1 is requested under
                // the refresh spinner.
                refreshAfterReply = false;
                staleReply = true;
                adapter.setLoadMore(false);
                // The flag is cleared directly rather than through setLoadingNextData, so the
                // refresh spinner stays on for the new page-1 request that loadMoreData sends
                // next.
                loadingNextData = false;
                loadMoreData();
            } else {
                // This runs before handleCouponsResponse appends data, because the load-more row's
                // removal is notified at the list's current size.
                setLoadingNextData(false);
            }
        }
        super.onWebRequestResponse(webRequest);
        int responseCode = webRequest.getResponseCode();
        // A 401 or 412 reply stops after the base handling and never reaches the data handlers
        // below.
        if (responseCode == 401) {
            return;
        }
        if (responseCode == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_GET_REDEEM_COUPONS:
                // The stale reply's data is dropped, so only the fresh page-1 reply fills the
                // list.
                if (!staleReply) {
                    handleCouponsResponse(webRequest);
                }
                break;
            case WebRequestConstants.ID_REDEEM_COUPON:
                handleRedeemCouponResponse(webRequest);
                break;
        }
    }

    private void handleCouponsResponse(WebRequest webRequest) {
        CouponsResponseModel responseModel = webRequest.getResponsePojo(CouponsResponseModel.class);
        if (responseModel == null)
            return;
        if (responseModel.isError() || responseModel.getData() == null) {
            // Stepping back lets the failed page be retried. For example, if page 3 fails,
            // currentPages returns to 2 and the next scroll asks for page 3 again.
            currentPages--;
            if (isFinishing())
                return;
            showErrorMsg(responseModel.getMessage());
            return;
        }
        List<CouponModel> notificationModels = responseModel.getData();
        if (notificationModels.size() == 0) {
            // An empty page caps totalPages at the current page, so loadMoreData stops requesting.
            totalPages = currentPages;
        }
        // Page 1 replaces the list (refresh or first load); later pages are appended.
        if (currentPages == 1) {
            addData(notificationModels);
        } else
            updateData(notificationModels);
    }

    private void handleRedeemCouponResponse(WebRequest webRequest) {
        dismissProgressBar();
        // This is the position the row had when the redeem was requested.
        int position = (int) webRequest.getExtraData("position");
        RedeemCouponResponseModel redeemCouponResponseModel = webRequest.getResponsePojo(RedeemCouponResponseModel.class);
        if (redeemCouponResponseModel == null)
            return;
        if (redeemCouponResponseModel.isError()) {
            if (isFinishing())
                return;
            showErrorMsg(redeemCouponResponseModel.getMessage());
        } else {
            if (adapter != null) {
                showCustomToast(redeemCouponResponseModel.getMessage());
                // The adapter holds this same list object, so removing here removes the row's
                // data. notifyItemRangeChanged rebinds the later rows so their position tags shift
                // down by one.
                notificationModels.remove(position);
                adapter.notifyItemRemoved(position);
                adapter.notifyItemRangeChanged(position, adapter.getDataCount());
            }

        }
    }

    private void addData(List<CouponModel> newDataList) {
        // The list is emptied in place rather than reassigned, because the adapter keeps a
        // reference to this list.
        notificationModels.clear();
        if (newDataList != null) {
            notificationModels.addAll(newDataList);
        }
        if (!isFinishing() && adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The empty view is updated only here, so it reflects page 1 alone.
        noRecord();
    }

    private void updateData(List<CouponModel> newDataList) {
        if (newDataList != null) {
            // New rows are inserted after the old end. An empty page leaves pre equal to curr and
            // sends no notification.
            int pre = notificationModels.size();
            notificationModels.addAll(newDataList);
            int curr = notificationModels.size();
            if (!isFinishing() && adapter != null && pre < curr) {
                adapter.notifyItemRangeInserted(pre, newDataList.size());
            }
        }
    }

    private void noRecord() {
        if (notificationModels.size() > 0) {
            updateViewVisibitity(ll_no_record, View.GONE);
        } else {
            updateViewVisibitity(ll_no_record, View.VISIBLE);
        }
    }
}
