/*
 * Lists the user's wallet records with pull-to-refresh and load-more, ten per request through
 * WalletRequest.fetchWalletRecords. page is the next page to ask for, and hasMore says whether the
 * last reply was a full page. A refresh sets page back to 1; onSuccess clears the list on page 1,
 * appends the reply, and moves page on only after a full page. Tapping a row opens
 * TransactionBillDetailsActivity with the record as JSON.
 */
package com.renrelix.flashshare.activity.mine;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.adapter.WalletRecordAdapter;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.mvp.model.WalletRecordBean;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.network.SharedMapHolder;
import com.renrelix.flashshare.presenter.WalletRequest;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.JsonConverter;
import com.renrelix.flashshare.widget.recyclerview.GifXRecyclerView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Wallet records (x/wallet/recordList), ten a page; a tap opens TransactionBillDetailsActivity.
 */
public class TransactionBillActivity extends BaseActivity<WalletRequest> implements RequestCallback {

    private GifXRecyclerView recyclerView;
    /**
     * Backs the adapter, so it is changed in place.
     */
    private List<WalletRecordBean> records = new ArrayList<>();
    private WalletRecordAdapter adapter;
    /**
     * The next page to request, starting at 1.
     */
    private int page = 1;
    /**
     * Set to false after a short page, so load-more stops sending requests.
     */
    private boolean hasMore = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transaction_bill;
    }

    @Override
    protected WalletRequest createPresenter() {
        return new WalletRequest(this, this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setNoData(getString(R.string.tv_no_records), R.mipmap.img_pic_no_records);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WalletRecordAdapter(this, R.layout.item_wallet_record, records);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Old rows are removed only when the page-1 reply arrives, not here.
                page = 1;
                loadRecords();
            }

            @Override
            public void onLoadMore() {
                if (hasMore) {
                    loadRecords();
                } else {
                    // With nothing more to fetch, only the load-more indicator is ended.
                    recyclerView.loadMoreComplete();
                }
            }
        });
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // the first adapter position is the list header
                int pos = position - 1;
                if (pos >= 0 && pos < records.size()) {
                    Bundle bundle = new Bundle();
                    // The record goes to the details screen as a fastjson string in the "data"
                    // extra.
                    bundle.putString("data", JSON.toJSONString(records.get(pos)));
                    AppUtils.startActivityWithExtras(TransactionBillActivity.this, TransactionBillDetailsActivity.class, bundle);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        loadRecords();
    }

    private void loadRecords() {
        Map<String, Object> params = SharedMapHolder.obtainMap();
        params.put("page", page);
        // Must match the 10 that onSuccess checks to decide whether another page exists.
        params.put("limit", 10);
        presenter.fetchWalletRecords(params);
    }

    @Override
    public void onSuccess(Object result, Constants.HTTPSTATUS status, Object tag) {
        switch (status) {
            case FIRSTGETHTTP:
                // A page-1 reply replaces the list instead of adding to it.
                if (page == 1) {
                    records.clear();
                    adapter.notifyDataSetChanged();
                }
                List<WalletRecordBean> list = JsonConverter.parseList(result, WalletRecordBean.class);
                records.addAll(list);
                adapter.notifyDataSetChanged();
                // With 25 records, page 1 and page 2 return 10 each and page moves to 3; page 3
                // returns 5, so hasMore turns false. If the last page is exactly 10, one more
                // request returns an empty list and then loading stops.
                if (list.size() < 10) {
                    hasMore = false;
                    recyclerView.loadMoreComplete();
                } else {
                    hasMore = true;
                    page++;
                    recyclerView.refreshComplete();
                }
                recyclerView.releaseLoadingImage();
                break;
        }
    }

    @Override
    public void onFailure(String error, Constants.HTTPSTATUS status, Object tag) {
        switch (status) {
            case FIRSTGETHTTP:
                // On failure the rows already loaded stay, and the error text goes to the list
                // view.
                adapter.notifyDataSetChanged();
                recyclerView.setErrorNoMore(error);
                recyclerView.releaseLoadingImage();
                break;
        }
    }
}
