/*
 * Shows the user's orders as a paged list with pull-to-refresh and load-more. loadOrders asks
 * OrderRequests for one page of up to 10 orders. onSuccess or onFailure with FIRSTGETHTTP merges
 * or reports that page, and SECENDGETHTTP finishes a deletion. The adapter shows a header row, so
 * list index i appears at adapter position i + 1. Deleting goes through onDeleteOrder, then a
 * confirm dialog, then a request, then removal in onSuccess. Order changes sent on the EventBus
 * replace the matching row in place while the activity is registered, from onCreate to onDestroy.
 */
package com.renrelix.flashshare.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.adapter.SimpleListAdapter;
import com.renrelix.flashshare.item.CompletedOrderDelegate;
import com.renrelix.flashshare.item.RefundedOrderDelegate;
import com.renrelix.flashshare.item.RentingOrderDelegate;
import com.renrelix.flashshare.item.RentingOrderItem;
import com.renrelix.flashshare.item.UnpaidOrderItem;
import com.renrelix.flashshare.item.EmptyOrderItem;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.dialog.NoticeDialogBuilder;
import com.renrelix.flashshare.listener.CountListener;
import com.renrelix.flashshare.event.OrderEvent;
import com.renrelix.flashshare.presenter.OrderRequests;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.mvp.model.OrderBean;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.network.SharedMapHolder;
import com.renrelix.flashshare.utils.ToastUtils;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.JsonConverter;
import com.renrelix.flashshare.widget.recyclerview.GifXRecyclerView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyOrderActivity extends BaseActivity<OrderRequests> implements RequestCallback, CountListener {
    @BindView(R.id.recyclerView) GifXRecyclerView recyclerView;
    private List<OrderBean> orders = new ArrayList<>();
    private SimpleListAdapter orderAdapter;
    /**
     * Next page to request: refresh resets it to 1, and it advances only after a full page of 10
     * arrives.
     */
    private int page = 1;
    private UnpaidOrderItem unpaidDelegate;
    private RentingOrderItem rentingDelegate;
    private CompletedOrderDelegate completedDelegate;
    private RentingOrderDelegate processingDelegate;
    private RefundedOrderDelegate refundDelegate;
    private EmptyOrderItem emptyDelegate;
    /**
     * Tells onLoadMore whether another request is worth sending.
     */
    private boolean hasMore;
    private NoticeDialogBuilder dialog;
    /**
     * List index of the order whose delete request is in flight; it stays -1 until the user first
     * confirms a deletion.
     */
    private int pendingDeletePosition = -1;

    /* -------------------------------------------------------------------------- */
    /*                                  Functional code                           */
    /* -------------------------------------------------------------------------- */

    private void openOrderDetail(String orderId) {
        // An empty id opens nothing; a null id would throw on equals.
        if (orderId.equals("")) return;
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        AppUtils.startActivityWithExtras(this, OrderDetailsActivity.class, bundle);
    }

    private void openOrderDetailMore(String orderId) {
        if (orderId.equals("")) return;
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        AppUtils.startActivityWithExtras(this, OrderDetailsMoreActivity.class, bundle);
    }

    /* -------------------------------------------------------------------------- */
    /*                                  Data / UI                                 */
    /* -------------------------------------------------------------------------- */
    private void loadOrders() {
        Map<String, Object> paramMap = SharedMapHolder.obtainMap();
        paramMap.put("page", this.page);
        // The limit of 10 must match the full-page check in onSuccess, or paging stops early or
        // never stops.
        paramMap.put("limit", 10);
        presenter.fetchOrderList(paramMap);
    }

    private void initListeners() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadOrders();
            }

            @Override
            public void onLoadMore() {
                boolean hasMore = MyOrderActivity.this.hasMore;
                if (hasMore) {
                    loadOrders();
                } else {
                    // With no further pages, the load-more spinner is stopped without sending a
                    // request.
                    recyclerView.loadMoreComplete();
                }
            }
        });
        orderAdapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The list has a header row, so adapter positions are shifted by one
                int pos = position - 1;
                // A negative pos means the header row was tapped, which opens nothing.
                if (pos >= 0) {
                    OrderBean item = orders.get(pos);
                    // Routing: fault "2" with status 2 and payment "1" or "4" opens the extended
                    // details screen. Fault "1", fault "2" with status 1, or fault "2" with status
                    // 2 and payment "2" or "3" opens the standard one. Anything else opens
                    // nothing. For example, fault "2", status 2, payment "3" goes to
                    // OrderDetailsActivity.
                    if (item.getFault().equals("2") && item.getStatus() == 2 && item.getPaymentStatus().equals("1")) {
                        openOrderDetailMore(orders.get(pos).getId());
                    } else if (item.getFault().equals("1")) {
                        openOrderDetail(orders.get(pos).getId());
                    } else if (item.getFault().equals("2") && item.getStatus() == 1) {
                        openOrderDetail(orders.get(pos).getId());
                    } else if (item.getFault().equals("2") && item.getStatus() == 2 && (item.getPaymentStatus().equals("2") || item.getPaymentStatus().equals("3"))) {
                        openOrderDetail(orders.get(pos).getId());
                    } else if (item.getFault().equals("2") && item.getStatus() == 2 && item.getPaymentStatus().equals("4")) {
                        openOrderDetailMore(orders.get(pos).getId());
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }

    /* -------------------------------------------------------------------------- */
    /*                              Activity Overrides                            */
    /* -------------------------------------------------------------------------- */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here is paired with unregistering in onDestroy, so events are received only
        // while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        if (recyclerView != null) {
            // Releases the list's loading animation before the activity is torn down.
            recyclerView.releaseLoadingImage();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOrder(OrderEvent event) {
        // Only the first order with a matching id is replaced, by converting the event itself into
        // an OrderBean. An empty event id or an empty list does nothing.
        if (!TextUtils.isEmpty(event.getId()) && orders != null && orders.size() > 0) {
            for (int i = 0; i < orders.size(); i++) {
                if (orders.get(i).getId().equals(event.getId())) {
                    orders.set(i, JsonConverter.parseObject(event, OrderBean.class));
                    // Adapter position is i + 1 because of the header row; passing any non-null
                    // payload signals a partial rebind of that row.
                    orderAdapter.notifyItemChanged(i + 1, "随便传");
                    return;
                }
            }
        }
    }

    /* -------------------------------------------------------------------------- */
    /*                              onClick Listeners                             */
    /* -------------------------------------------------------------------------- */
    @Override
    public void onDeleteOrder(int position) {
        if (dialog == null) {
            dialog = new NoticeDialogBuilder(this);
            dialog.build();
            dialog.setContent(getString(R.string.dialog_content_del_order));
            dialog.setLeftText(getString(R.string.tv_cancel));
            dialog.setRightText(getString(R.string.tv_confirm));
        }
        // The listeners are set again on every call because the dialog is reused, and the confirm
        // action must capture this call's position.
        dialog.setLeftClickListener(view -> dialog.dismiss());
        dialog.setRightClickListener(view -> {
            dialog.dismiss();
            // The position is kept because the delete response does not say which row it was for.
            pendingDeletePosition = position;
            showLoadingDialogNoCancel();
            Map<String, Object> paramMap = SharedMapHolder.obtainMap();
            // position indexes orders directly, so callers must pass the list index rather than
            // the adapter position.
            paramMap.put("id", orders.get(position).getId());
            presenter.deleteOrder(paramMap);
        });
        dialog.show();
    }

    /* -------------------------------------------------------------------------- */
    /*                                   Abstract                                 */
    /* -------------------------------------------------------------------------- */
    @Override
    protected OrderRequests createPresenter() {
        return new OrderRequests(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNoData(getString(R.string.tv_no_records), R.mipmap.img_pic_no_records);
        orderAdapter = new SimpleListAdapter(this, orders);
        unpaidDelegate = new UnpaidOrderItem();
        rentingDelegate = new RentingOrderItem();
        // These delegates take this activity; the adapter picks a delegate for each order from the
        // six added below.
        completedDelegate = new CompletedOrderDelegate(this);
        processingDelegate = new RentingOrderDelegate();
        refundDelegate = new RefundedOrderDelegate(this);
        emptyDelegate = new EmptyOrderItem();
        orderAdapter.addItemViewDelegate(unpaidDelegate);
        orderAdapter.addItemViewDelegate(rentingDelegate);
        orderAdapter.addItemViewDelegate(completedDelegate);
        orderAdapter.addItemViewDelegate(processingDelegate);
        orderAdapter.addItemViewDelegate(refundDelegate);
        orderAdapter.addItemViewDelegate(emptyDelegate);
        recyclerView.setAdapter(orderAdapter);
        initListeners();
        // Loads page 1 as soon as the screen is set up.
        loadOrders();
    }

    /* -------------------------------------------------------------------------- */
    /*                              Handling Callbacks                            */
    /* -------------------------------------------------------------------------- */
    @Override
    public void onSuccess(Object object, Constants.HTTPSTATUS status, Object headInfo) {
        switch (status) {
            case FIRSTGETHTTP:
                // Ignore responses for a page other than the one currently requested
                if (headInfo != null && headInfo.toString().length() > 2) {
                    JSONObject headerInfo = JSON.parseObject(headInfo.toString());
                    // A response for a page other than the current one is dropped; for example, a
                    // late reply for page "1" after page is already 2 is ignored.
                    if (!headerInfo.getString("page").equals("" + page)) {
                        return;
                    }
                }
                // A first-page response replaces the list instead of adding to it, which is how a
                // refresh clears old rows.
                if (page == 1) {
                    orders.clear();
                    orderAdapter.notifyDataSetChanged();
                }
                List<OrderBean> list = JsonConverter.parseList(object, OrderBean.class);
                orders.addAll(list);
                orderAdapter.notifyDataSetChanged();
                // Fewer than 10 rows marks the last page and leaves page unchanged. A full 10
                // moves page from 1 to 2 and keeps load-more enabled.
                if (list.size() < 10) {
                    hasMore = false;
                    recyclerView.loadMoreComplete();
                } else {
                    hasMore = true;
                    page++;
                    recyclerView.refreshComplete();
                }
                if (recyclerView != null) {
                    recyclerView.releaseLoadingImage();
                }
                break;
            case SECENDGETHTTP:
                ToastUtils.showErrorRes(R.string.toast_del_ok);
                dismissLoadingDialog();
                // Removes the pending order and notifies one position further on to skip the
                // header row.
                orders.remove(pendingDeletePosition);
                orderAdapter.notifyItemRemoved(pendingDeletePosition + 1);
                // When the last order is deleted, a full refresh lets the list show its no-records
                // view.
                if (orders.size() == 0) {
                    orderAdapter.notifyDataSetChanged();
                    recyclerView.loadMoreComplete();
                }
                break;
        }
    }

    @Override
    public void onFailure(String errorMessage, Constants.HTTPSTATUS status, Object headInfo) {
        switch (status) {
            case FIRSTGETHTTP:
                if (headInfo != null && headInfo.toString().length() > 2) {
                    JSONObject headerInfo = JSON.parseObject(headInfo.toString());
                    if (!headerInfo.getString("page").equals("" + page)) {
                    return;
                }
                }
                // page was not advanced, so keeping hasMore true lets the next load-more request
                // the same page again.
                hasMore = true;
                orderAdapter.notifyDataSetChanged();
                recyclerView.setErrorNoMore(errorMessage);
                if (recyclerView != null) {
                    recyclerView.releaseLoadingImage();
                }
                break;
            case SECENDGETHTTP:
                // On a failed delete only the spinner is hidden, and the list stays as it was.
                dismissLoadingDialog();
                break;
        }
    }
}
