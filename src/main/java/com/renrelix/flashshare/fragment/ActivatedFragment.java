/*
 * Shows the user's invite earnings and the list of activated invitees in a pull-to-refresh list.
 * On lazy load, refresh or load-more it asks the SyncRequests presenter for both data sets under
 * the keys in tabKeys, and the presenter reports back through the RequestCallback methods. A
 * success splits the JSON result: the income part goes to the optional PairListener as a formatted
 * amount and a user count, and the invitee part replaces the list the adapter draws. A localized
 * title header, built in initView with an icon and a highlighted phrase, is shown only while the
 * list has rows.
 */
package com.renrelix.flashshare.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.adapter.ActivatedAdapter;
import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.base.BaseFragment;
import com.renrelix.flashshare.listener.PairListener;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.common.LocaleManager;
import com.renrelix.flashshare.mvp.model.ActivatedBean;
import com.renrelix.flashshare.mvp.model.ReferralBean;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.presenter.SyncRequests;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.FontSpan;
import com.renrelix.flashshare.utils.JsonConverter;
import com.renrelix.flashshare.widget.recyclerview.GifXRecyclerView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 激活邀请
 */
public class ActivatedFragment extends BaseFragment<SyncRequests> implements RequestCallback {
    /**
     * Filled by ActivatedFragment_ViewBinding, which assigns this field directly, so it must not
     * become private.
     */
    @BindView(R.id.recyclerView)
    GifXRecyclerView recyclerView;
    private TextView titleView;
    private ActivatedAdapter adapter;
    private View headerView;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<ActivatedBean> inviteList = new ArrayList<>();
    /**
     * Optional; when null the income figures are still parsed but not passed on.
     */
    private PairListener callback;

    /**
     * Order matters: onSuccess reads the entry at index 0 as a ReferralBean and the entry at index
     * 1 as a list of ActivatedBean.
     */
    private String[] tabKeys = {"INVITE_INCOME", "INVITE_ACTIVATED"}; //INVITE_INCOME:邀请收入和人数  INVITE_ACTIVATED:邀请人列表


    @Override
    protected int getLayoutId() {
        return R.layout.item_recyclerview;
    }

    @Override
    public void onClick(View v) {
    }

    public static ActivatedFragment newInstance() {
        ActivatedFragment fragment = new ActivatedFragment();
        return fragment;
    }

    @Override
    protected void lazyLoad() {
        lazyLoadIfReady();
    }

    /**
     * Releases the loading image while the bound view still exists, before the base class tears
     * the view down.
     */
    @Override
    public void onDestroyView() {
        if (recyclerView != null) {
            recyclerView.releaseLoadingImage();
        }
        super.onDestroyView();
    }

    public void setCallback(PairListener callback) {
        this.callback = callback;
    }

    @Override
    protected SyncRequests createPresenter() {
        // The fragment passes itself as the RequestCallback, so the presenter's replies arrive at
        // onSuccess and onFailure below.
        return new SyncRequests(this, context);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // Builds headerView first, because onSuccess later adds this instance as the list header
        // and it must exist before any reply arrives.
        applyLocaleForContext();
        // 设置背景
        recyclerView.setBackgroundResource(R.drawable.img_invite_bg);
        // 无数据提示
        recyclerView.setNoData(getString(R.string.tv_no_records), R.mipmap.img_pic_no_records);
        // 初始化list
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ActivatedAdapter(context, R.layout.item_my_invite, inviteList);
        recyclerView.setAdapter(adapter);


        // 设置加载监听
        setupLoadingListener();
    }


    /**
     * Only FIRSTGETHTTP is handled; replies with any other tag are ignored.
     */
    @Override
    public void onSuccess(Object result, Constants.HTTPSTATUS method, Object requestId) {
        switch (method) {
            case FIRSTGETHTTP:
                JSONObject jsonObject = ((JSONObject) result);
                //邀请收入信息和人数
                ReferralBean inviteBean = JsonConverter.parseObject(jsonObject.get(tabKeys[0]), ReferralBean.class);

                if (callback != null) {
                    callback.onPair(AppUtils.formatAmount(inviteBean.getTotalCommision()), inviteBean.getUserCount());
                }

                //邀请人list
                inviteList.clear();
                // Tells the adapter about the emptied list before it is refilled; it is notified
                // again after the header check.
                adapter.notifyDataSetChanged();
                inviteList.addAll(JsonConverter.parseList(jsonObject.get(tabKeys[1]), ActivatedBean.class));

                // 有数据时显示标题，无数据时移除标题
                if (inviteList.size() == 0 && recyclerView.hasHeaders()) {
                    recyclerView.removeHeaderView(0);
                } else if (inviteList.size() > 0 && !recyclerView.hasHeaders()) {
                    recyclerView.addHeaderView(headerView);
                }
                adapter.notifyDataSetChanged();
                // Ends the load-more state that onLoadMore started.
                recyclerView.loadMoreComplete();
                if (recyclerView != null) {
                    recyclerView.releaseLoadingImage();
                }
                break;


        }
    }


    @Override
    public void onFailure(String msg, Constants.HTTPSTATUS method, Object requestId) {
        switch (method) {
            case FIRSTGETHTTP:
                adapter.notifyDataSetChanged(); //list前缀布局需要刷新
                // inviteList is left untouched on failure; only the error message and the loading
                // state change.
                recyclerView.setErrorNoMore(msg);
                if (recyclerView != null) {
                    recyclerView.releaseLoadingImage();
                }
                break;
        }
    }

    /*-----请求邀请收入和邀请人列表*/
    private void lazyLoadIfReady() {
        // Requests both data sets named in tabKeys with a single presenter call.
        presenter.fetchIncomeAndActivated(tabKeys);
    }

    /**
     * 列表加载监听
     */
    private void setupLoadingListener() {
        // Refresh and load-more both rerun the same full request with no page parameter, and each
        // reply replaces the whole list.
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

    /**
     * 初始化列表头部标题
     */
    private void applyLocaleForContext() {
        // 初始化标题
        headerView = LayoutInflater.from(context).inflate(R.layout.header_activated, null);
        titleView = headerView.findViewById(R.id.tv_activated_title);
        FontManager.getInstance().applyRegular(titleView);
        // The leading "icon" placeholder is four characters long and is covered by the image span
        // at 0 to 4; the two spaces keep a gap before the localized title.
        String text0 = "icon" + "  " + getString(R.string.tv_activated);
        Bitmap levelBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_remind_icon_note);
        ImageSpan levelSpan = new ImageSpan(context, levelBitmap);
        SpannableString spannable = new SpannableString(text0);
        spannable.setSpan(levelSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The highlight is counted back from the end of the text, so it depends on the length of
        // the localized string. For zh it covers two characters: with a 12-character text0 that is
        // indices 6 to 8.
        if (LocaleManager.languageCode.equals("zh")) {
            spannable.setSpan(new FontSpan(FontManager.getInstance().getSemiBoldTypeface()), text0.length() - 6, text0.length() - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.color_ff9119)), text0.length() - 6, text0.length() - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (LocaleManager.languageCode.equals("en")) {
            // For en and es a seven-character run is highlighted: with a 40-character text0 it is
            // indices 13 to 20. setSpan throws if text0 is shorter than 27 characters. Other
            // languages get the icon but no highlight.
            spannable.setSpan(new FontSpan(FontManager.getInstance().getSemiBoldTypeface()), text0.length() - 27, text0.length() - 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.color_ff9119)), text0.length() - 27, text0.length() - 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (LocaleManager.languageCode.equals("es")) {
            spannable.setSpan(new FontSpan(FontManager.getInstance().getSemiBoldTypeface()), text0.length() - 27, text0.length() - 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.color_ff9119)), text0.length() - 27, text0.length() - 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        titleView.setText(spannable);
    }

}
