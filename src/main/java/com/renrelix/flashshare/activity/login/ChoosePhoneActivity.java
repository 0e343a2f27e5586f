/*
 * Shows country area codes in a list with a letter index bar and sticky section headers, and
 * returns the tapped entry to the caller. The list comes from the "AREA" preference cache or, when
 * that is empty, from presenter.requestAreaCodes, whose FIRSTGETHTTP success reaches onSuccess.
 * parseCityData turns the JSON into CityBean rows in cityList, one list instance shared by the
 * adapter, decoration and index bar. onItemClick puts the chosen CityBean in the "entity" extra
 * and finishes with RESULT_OK.
 */
package com.renrelix.flashshare.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.adapter.CountryCodeAdapter;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.presenter.ReferralRequest;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.mvp.model.AreaBean;
import com.renrelix.flashshare.mvp.model.CityAreaBean;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.ClickFilter;
import com.renrelix.flashshare.utils.JsonConverter;
import com.renrelix.flashshare.utils.PrefsHelper;
import com.renrelix.flashshare.utils.address_inde_xutils.CityBean;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;

import java.util.ArrayList;
import java.util.List;

public class ChoosePhoneActivity extends BaseActivity<ReferralRequest> implements RequestCallback {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.indexBar)
    public IndexBar mIndexBar;//字母表
    @BindView(R.id.tvSideBarHint)
    public TextView mTvSideBarHint;//字母提示
    @BindView(R.id.tv_bubble)
    public TextView mTvBubble;//圆圈


    private CountryCodeAdapter cityAdapter;
    private  com.mcxtzhang.indexlib.suspension.SuspensionDecoration suspensionDecoration;

    /**
     * This same instance is handed to the adapter and decoration, so rows appended by
     * parseCityData reach both.
     */
    private List<CityBean> cityList = new ArrayList<>();
    private LinearLayoutManager layoutManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_phone;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        setToolBarTitle(getString(R.string.activity_select_country));
        // The layout manager is kept so it can be given to the index bar below.
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(this));
        cityAdapter = new CountryCodeAdapter(this, cityList);
        recyclerView.addItemDecoration(suspensionDecoration = new com.mcxtzhang.indexlib.suspension.SuspensionDecoration(this, cityList)
                .setmTitleHeight(AppUtils.dimenToPixels(R.dimen.qb_px_50))
                .setColorTitleBg(getResources().getColor(R.color.color_f0))
                .setColorTitleFont(getResources().getColor(R.color.color_80)));
        recyclerView.setAdapter(cityAdapter);
        //indexBar初始化
        mIndexBar.setmPressedShowTextView(mTvBubble, AppUtils.dimenToPixels(R.dimen.qb_px_107), AppUtils.dimenToPixels(R.dimen.qb_px_54),
                AppUtils.dimenToPixels(R.dimen.qb_px_90), AppUtils.dimenToPixels(R.dimen.qb_px_80),
                AppUtils.dimenToPixels(R.dimen.qb_px_50), AppUtils.dimenToPixels(R.dimen.qb_px_60),
                R.mipmap.img_log_country_hot_white, R.mipmap.img_log_country_hot_gray)
                .setNeedRealIndex(false)
                .setmLayoutManager(layoutManager);


        // Area list is cached; fetch it from the server only when missing
        String cityData = (String) PrefsHelper.getInstance(0).get("AREA", "");
        // With no cached list, a non-cancelable loading dialog is shown and the list is requested
        // from the server. A FIRSTGETHTTP success that parses then caches the response under
        // "AREA".
        if (TextUtils.isEmpty(cityData)) {
            // The dialog cannot be dismissed by the user; the FIRSTGETHTTP branches in onSuccess
            // and onFailure close it.
            showLoadingDialogNoCancel();
            requestAreaCodes();
        } else {
            parseCityData(cityData);
        }

    }

    private void requestAreaCodes() {
        presenter.requestAreaCodes();
    }

    private void parseCityData(String data) {
        CityAreaBean cityAreaBean = JsonConverter.parseObject(data, CityAreaBean.class);
        // Rows from "rec" come first and are marked top, then each "zh" group is flattened in
        // order; two rec items plus groups of 3 and 4 give 9 rows, the first 2 top.
        List<AreaBean.ListBean> cItems = cityAreaBean.getRec();
        for (int i = 0; i < cItems.size(); i++) {
            CityBean cityBean = new CityBean();
            cityBean.setCity(cItems.get(i).getName().getZh());//城市名字
            cityBean.setId(cItems.get(i).getCode());//区号
            cityBean.setFlag(cItems.get(i).getFlag());//国旗
            cityBean.setCity_en(cItems.get(i).getName().getEn());
            cityBean.setTop(true);
            cityBean.setFormat(cItems.get(i).getFormat());
            cityBean.setCity_es(cItems.get(i).getName().getEs());
            cityList.add(cityBean);
        }
        List<AreaBean> cityItems = cityAreaBean.getZh();
        for (int i = 0; i < cityItems.size(); i++) {
            List<AreaBean.ListBean> cItem = cityItems.get(i).getList();
            for (int j = 0; j < cItem.size(); j++) {
                CityBean cityBean = new CityBean();
                cityBean.setCity(cItem.get(j).getName().getZh());//城市名字
                cityBean.setId(cItem.get(j).getCode());//区号
                cityBean.setFlag(cItem.get(j).getFlag());//国旗
                cityBean.setCity_en(cItem.get(j).getName().getEn());
                cityBean.setFormat(cItem.get(j).getFormat());
                cityBean.setCity_es(cItem.get(j).getName().getEs());
                cityList.add(cityBean);
            }
        }
        refreshCityViews();
        cityAdapter.notifyDataSetChanged();
    }

    // Pushes the city list to the index bar, adapter and decoration
    private void refreshCityViews() {
        // The index bar needs the data set before invalidate so it redraws from the new list.
        mIndexBar.setmSourceDatas(cityList).invalidate();
        cityAdapter.setCities(cityList);
        cityAdapter.notifyDataSetChanged();
        // The decoration draws section titles from its own list reference, so it gets the same
        // list.
        suspensionDecoration.setmDatas(cityList);
    }

    public void onItemClick(int position) {
        // Taps that come too fast after the previous one are ignored.
        if (ClickFilter.isFastClick()) return;
        CityBean cityBean = cityList.get(position);
        // Entries without an id are skipped and the screen stays open.
        if (cityBean == null || TextUtils.isEmpty(cityBean.getId())) return;
        Intent intent = new Intent();
        // Cast to Parcelable to select that putExtra overload; BindPhoneActivity reads it back
        // with getParcelableExtra("entity").
        intent.putExtra("entity", (Parcelable) cityBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected ReferralRequest createPresenter() {
        return new ReferralRequest(this, this);
    }

    @Override
    public void onSuccess(Object result, Constants.HTTPSTATUS actionType, Object tag) {
        switch (actionType) {
            default:
                break;
            case FIRSTGETHTTP:
                dismissLoadingDialog();
                try {
                    // The response is cached only once it parses. A parse exception is caught
                    // here, and the next open requests the list again.
                    parseCityData(result.toString());
                    // Parsing runs first, so a response that throws while parsing is never cached.
                    PrefsHelper.getInstance(0).put("AREA", result.toString());

                } catch (Exception e) {
                }
                break;
        }
    }

    @Override
    public void onFailure(String errorMsg, Constants.HTTPSTATUS actionType, Object tag) {
        switch (actionType) {
            default:
                break;
            case FIRSTGETHTTP:
                // No cache is written on failure, so the list stays empty and the next open
                // requests it again.
                dismissLoadingDialog();
                break;
        }
    }
}
