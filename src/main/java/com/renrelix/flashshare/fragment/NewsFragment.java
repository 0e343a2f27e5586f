/*
 * Shows one of two paged message lists in a pull-to-refresh recycler view, chosen by the "type"
 * argument: "0" loads MessageBean notices and "1" loads NotificationBean items. lazyLoad, refresh
 * and load-more all go through applyLocaleForContext, which asks the presenter for the current
 * page of ten rows. The presenter answers through onSuccess or onFailure with FIRSTGETHTTP.
 * onSuccess appends rows to the items list that the adapter draws, advances page only after a full
 * page, and sets hasMore, which decides whether further load-more requests are sent. Item clicks
 * open a detail, order or web screen depending on type and the row's fields.
 */
package com.renrelix.flashshare.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.adapter.MessageListAdapter;
import com.renrelix.flashshare.activity.WebViewActivity;
import com.renrelix.flashshare.activity.mine.NewsDetailsActivity;
import com.renrelix.flashshare.activity.mine.OrderDetailsActivity;
import com.renrelix.flashshare.base.BaseFragment;
import com.renrelix.flashshare.presenter.ProfileRequests;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.mvp.model.MessageBean;
import com.renrelix.flashshare.mvp.model.NotificationBean;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.network.SharedMapHolder;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.JsonConverter;
import com.renrelix.flashshare.widget.recyclerview.GifXRecyclerView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import com.renrelix.flashshare.base.BaseItemAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewsFragment extends BaseFragment<ProfileRequests> implements RequestCallback {

    @BindView(R.id.recyclerView)
    GifXRecyclerView recyclerView;

    private MessageListAdapter adapter;
    /**
     * Rows drawn by the adapter, which is handed this same list object. It holds MessageBean
     * objects for type "0" and NotificationBean objects for type "1", and the click and read
     * handlers cast to match.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * List kind read from the arguments in initView. It must be non-null, since every branch calls
     * type.equals.
     */
    private String type;

    /**
     * Next page to request, starting at 1. Refresh resets it to 1, and it moves on only after a
     * full page of ten arrives.
     */
    private int page = 1;
    /**
     * Set when the last page was full or the last request failed; onLoadMore sends a request only
     * while it is true.
     */
    private boolean hasMore;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    public void onDestroyView() {
        // Frees the loading animation before the view is torn down, guarded in case the bound view
        // is null.
        if (recyclerView != null) recyclerView.releaseLoadingImage();
        super.onDestroyView();
    }

    @Override
    protected ProfileRequests createPresenter() {
        return new ProfileRequests(this, context);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Arguments come from newInstance; a fragment built any other way has none, and this line
        // throws.
        type = getArguments().getString("type");

        recyclerView.setNoData(getString(R.string.tv_no_news), R.mipmap.img_pic_no_news);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Because the adapter shares the items list, later changes to items appear after the
        // notify calls.
        adapter = new MessageListAdapter(context, R.layout.item_news, items, type);
        recyclerView.setAdapter(adapter);

        setListeners();
    }

    // 获取消息列表
    private void applyLocaleForContext() {

        // The limit of 10 matches the full-page check in onSuccess. A type other than "0" or "1"
        // sends no request.
        Map<String, Object> params = SharedMapHolder.obtainMap();
        params.put("page", page);
        params.put("limit", 10);
        if (type.equals("0"))
            presenter.fetchNoticeList(params);
        else if (type.equals("1"))
            presenter.fetchNotificationList(params);
    }

    private void setListeners() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // With page back at 1, the next success clears the old rows before adding the
                // first page.
                page = 1;
                applyLocaleForContext();
            }

            @Override
            public void onLoadMore() {
                if (hasMore) {
                    applyLocaleForContext();
                } else {
                    // With no more pages, the loading state is stopped and no request is sent.
                    recyclerView.loadMoreComplete();
                }
            }
        });
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {

                // Click positions run one ahead of items, so position 1 is items.get(0). Position
                // 0 and clicks on an empty list are ignored.
                int pos =  position - 1;
                if (pos >= 0 && items.size() > 0) {

                    // For notices, an empty or "0" extend opens the notice detail by id. Any other
                    // extend value is passed as an order id to the order details screen.
                    if (type.equals("0")) {

                        // 查看消息详情
                        if(TextUtils.isEmpty(((MessageBean)items.get(pos)).getExtend())
                                || ((MessageBean)items.get(pos)).getExtend().equals("0")){
                            Bundle bundle = new Bundle();
                            bundle.putString("type", type);
                            bundle.putString("id", ((MessageBean)items.get(pos)).getId());
                            AppUtils.startActivityWithExtras(context, NewsDetailsActivity.class, bundle);

                        } else {

                            /**
                             * 查看订单通知
                             */
                            Bundle bundle = new Bundle();
                            bundle.putString("orderId", ((MessageBean)items.get(pos)).getExtend());
                            AppUtils.startActivityWithExtras(context, OrderDetailsActivity.class, bundle);
                        }
                        // An unread value of "1" marks a row as read. Any other value sends
                        // markNoticeRead for this id, sets the local flag, and rebinds only this
                        // row with a payload; it uses the adapter position, not pos.
                        if(!((MessageBean)items.get(pos)).getUnread().equals("1")){

                            Map<String ,Object> map = SharedMapHolder.obtainMap();
                            map.put("id", ((MessageBean)items.get(pos)).getId());
                            presenter.markNoticeRead(map);
                            ((MessageBean)items.get(pos)).setUnread("1");
                            adapter.notifyItemChanged(position,"随便传");
                        }
                    } else if (type.equals("1")) {

                        // 跳转到webView,加载链接
                        if(((NotificationBean)items.get(pos)).getLink().startsWith("http")){

                            // Links starting with "http", which includes "https", open in the web
                            // view; anything else opens the announcement detail by id.
                            Bundle bundle = new Bundle();
                            bundle.putString("url",((NotificationBean)items.get(pos)).getLink());
                            AppUtils.startActivityWithExtras(context, WebViewActivity.class,bundle);
                        }else {
                            // 查看公告
                            Bundle bundle = new Bundle();
                            bundle.putString("type", type);
                            bundle.putString("id", ((NotificationBean)items.get(pos)).getId());
                            AppUtils.startActivityWithExtras(context, NewsDetailsActivity.class, bundle);
                        }
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected void lazyLoad() {
        applyLocaleForContext();
    }

    /**
     * 将所有消息标记为已读
     */
    public void lazyLoadIfReady() {
        // Only notices carry the read flag. This changes local rows only and sends no request.
        if (type.equals("0") && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                ((MessageBean) items.get(i)).setUnread("1");
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores type in the arguments that initView reads.
     */
    public static NewsFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSuccess(Object jsonObject, Constants.HTTPSTATUS code, Object tag) {
        switch (code) {
            case FIRSTGETHTTP: {
                // When tag is longer than two characters, it is parsed as JSON and its page is
                // compared with the current page; on a mismatch the response is dropped. For
                // example, once a full first page has moved page to 2, a late reply tagged page 1
                // is ignored.
                if (tag != null && tag.toString().length() > 2 && !JSON.parseObject(tag.toString()).getString("page").equals(page + "")) {
                    return;
                }
                // Page 1 means a first load or a refresh, so the old rows are cleared before the
                // new ones are added.
                if (page == 1) {
                    items.clear();
                    adapter.notifyDataSetChanged();
                }

                List<Object> objects = new ArrayList<>();
                if (type.equals("0")) {
                    objects.addAll(JsonConverter.parseList(jsonObject, MessageBean.class));
                } else if (type.equals("1")) {
                    objects.addAll(JsonConverter.parseList(jsonObject, NotificationBean.class));
                }

                items.addAll(objects);
                // Reported after merging, so the listener learns whether any notices exist in the
                // whole list, not just this page.
                if(type.equals("0") && dataStateListener != null) dataStateListener.onHasDataChanged(items.size() > 0);
                adapter.notifyDataSetChanged();
                // A short page ends paging. For example, 10 rows set hasMore and move page from 1
                // to 2; a following 4 rows clear hasMore and leave page at 2.
                if (objects.size() < 10) {
                    hasMore = false;
                    recyclerView.loadMoreComplete();
                } else {
                    hasMore = true;
                    page++;
                    recyclerView.refreshComplete();
                }

                // 释放加载动画占用的资源
                if (recyclerView != null) recyclerView.releaseLoadingImage();
            }
            break;
        }
    }

    @Override
    public void onFailure(String error, Constants.HTTPSTATUS code, Object tag) {
        switch (code) {
            case FIRSTGETHTTP: {
                if (tag != null && tag.toString().length() > 2 && !JSON.parseObject(tag.toString()).getString("page").equals(page + "")) {
                    return;
                }
                // Page was not advanced, so setting hasMore lets load-more retry the same page.
                hasMore = true;
                adapter.notifyDataSetChanged();
                recyclerView.setErrorNoMore(error);
                if (recyclerView != null) recyclerView.releaseLoadingImage();
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
    }

/**
 * Host callback, told after each notice page whether any notices are loaded.
 */
public interface OnDataStateListener {
    public void onHasDataChanged(boolean has);
}
    private OnDataStateListener dataStateListener;
    public void setOnDataStateListener(OnDataStateListener listener) {
        this.dataStateListener = listener;
    }
}
