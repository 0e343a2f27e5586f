/*
 * Shows the valid-invitation list and reports referral totals. One presenter call,
 * fetchIncomeAndInvitations with the two keys, returns a JSON object holding both the totals and
 * the invitation rows. onSuccess splits that object, passes the formatted commission and user
 * count to statsListener, and replaces the list. lazyLoad, refresh and load-more all repeat the
 * same full request, so there is no paging.
 */
package com.renrelix.flashshare.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.adapter.InvitationAdapter;
import com.renrelix.flashshare.base.BaseFragment;
import com.renrelix.flashshare.listener.PairListener;
import com.renrelix.flashshare.presenter.SyncRequests;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.mvp.model.ReferralBean;
import com.renrelix.flashshare.mvp.model.ValidInvitationBean;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.JsonConverter;
import com.renrelix.flashshare.widget.recyclerview.GifXRecyclerView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ValidInvitationFragment extends BaseFragment<SyncRequests> implements RequestCallback {

    @BindView(R.id.recyclerView)
    GifXRecyclerView recyclerView;

    private InvitationAdapter adapter;
    private List<ValidInvitationBean> items = new ArrayList<>();
    /**
     * Response keys, also sent with the request: index 0 holds the referral totals and index 1 the
     * invitation list.
     */
    private String[] keys = {"INVITE_INCOME","INVITE_INVITATION"};
    /**
     * Optional host callback, set through setStatsListener, that receives the total commission and
     * user count on each success.
     */
    private PairListener statsListener;

    @Override
    protected SyncRequests createPresenter() {
        return new SyncRequests(this,context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_recyclerview;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        recyclerView.setBackgroundResource(R.drawable.img_invite_bg);
        recyclerView.setNoData(getString(R.string.tv_no_records), R.mipmap.img_pic_no_records);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new InvitationAdapter(context, R.layout.item_my_invite, items);
        recyclerView.setAdapter(adapter);


        applyLocaleForContext();
    }

    /**
     * Only installs the loading listener. Both pull actions refetch everything, so load-more
     * replaces the rows rather than appending to them.
     */
    private void applyLocaleForContext(){

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                lazyLoadIfReady();
            }

            @Override
            public void onLoadMore() {
                lazyLoadIfReady();
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (recyclerView != null) recyclerView.releaseLoadingImage();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {

    }

    public static ValidInvitationFragment newInstance(){
        return new ValidInvitationFragment();
    }

    @Override
    protected void lazyLoad() {
        lazyLoadIfReady();
    }

    private void lazyLoadIfReady(){
        presenter.fetchIncomeAndInvitations(keys);
    }

    @Override
    public void onSuccess(Object jsonObject, Constants.HTTPSTATUS code, Object tag) {
        switch (code){
            case FIRSTGETHTTP:{

                // The cast expects the presenter to deliver a JSONObject for this code.
                JSONObject obj = (JSONObject)jsonObject;
                ReferralBean referral = JsonConverter.parseObject(obj.get(keys[0]),ReferralBean.class);

                if(statsListener != null) statsListener.onPair(AppUtils.formatAmount(referral.getTotalCommision()),referral.getUserCount());
                // Rows are cleared and then refilled from keys[1], so each response fully replaces
                // the list.
                items.clear();
                adapter.notifyDataSetChanged();

                items.addAll(JsonConverter.parseList(obj.get(keys[1]), ValidInvitationBean.class));
                adapter.notifyDataSetChanged();
                recyclerView.loadMoreComplete();
                if (recyclerView != null) recyclerView.releaseLoadingImage();
            }break;
        }
    }

    @Override
    public void onFailure(String error, Constants.HTTPSTATUS code, Object tag) {

        switch (code){
            case FIRSTGETHTTP:{

                adapter.notifyDataSetChanged();
                // Existing rows are kept, and the error text goes to setErrorNoMore.
                recyclerView.setErrorNoMore(error);

                if (recyclerView != null)
                    recyclerView.releaseLoadingImage();

            }break;
        }
    }

    public void setStatsListener(PairListener listener) {
        this.statsListener = listener;
    }
}
