/*
 * Searches shops by keyword and sort type and lists the results; tapping a row opens that shop's
 * detail screen. Every search path feeds into searchShops: the search icon, the keyboard Enter
 * key, a new sort choice and the list's loading callbacks. searchShops sends the current keyword,
 * sort method and AppConfig coordinates to the OrderRequests presenter. Replies come back through
 * onSuccess or onFailure. Both compare the request parameters carried in flag with the current
 * fields and drop any reply to an older search before touching the list. keyword and method are
 * the shared state that every request reads.
 */
package com.renrelix.flashshare.activity.shop;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.adapter.ShopAdapter;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.common.AppConfig;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.dialog.StoreScreenDialog;
import com.renrelix.flashshare.listener.ProgressListener;
import com.renrelix.flashshare.mvp.model.ShopBean;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.network.SharedMapHolder;
import com.renrelix.flashshare.presenter.OrderRequests;
import com.renrelix.flashshare.utils.AppManager;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.JsonConverter;
import com.renrelix.flashshare.widget.MyToolBar;
import com.renrelix.flashshare.widget.recyclerview.GifXRecyclerView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity<OrderRequests> implements RequestCallback, ProgressListener {

    @BindView(R.id.myToolBar)
    MyToolBar myToolBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.recyclerView)
    GifXRecyclerView recyclerView;
    @BindView(R.id.tv_choose_type)
    TextView tvChooseType;
    @BindView(R.id.layout_search)
    LinearLayout layoutSearch;

    private LayoutAnimationController layoutAnimation;
    /**
     * Backing list handed to ShopAdapter. It is cleared and refilled in place and never
     * reassigned, so the adapter keeps seeing the same instance.
     */
    private List<ShopBean> shopList = new ArrayList<>();
    private ShopAdapter adapter;

    /**
     * Holds the last submitted text, trimmed. It starts empty, so the request sent when the screen
     * opens carries an empty keyword.
     */
    private String keyword = "";
    // sort type chosen in the filter dialog
    private String method = "0";
    /**
     * Created on first use in showSortDialog and reused afterwards, so later openings show the
     * same dialog instance.
     */
    private StoreScreenDialog typeDialog;

    private Drawable filterOnIcon;
    private Drawable filterDownIcon;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected OrderRequests createPresenter() {
        return new OrderRequests(this, this);
    }

    private void initViews() {
        FontManager.getInstance().applyRegular(etSearch);
        FontManager.getInstance().applyBold(tvTitle);
        FontManager.getInstance().applySemiBold(tvChooseType);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initViews();
        layoutAnimation = new LayoutAnimationController(AnimationUtils.loadAnimation(this, R.anim.recycler_animate));
        filterOnIcon = ContextCompat.getDrawable(this, R.mipmap.img_nearby_filter_on);
        filterDownIcon = ContextCompat.getDrawable(this, R.mipmap.img_nearby_filter_down);
        filterOnIcon.setBounds(0, 0,filterOnIcon.getMinimumWidth(),filterOnIcon.getMinimumHeight());
        filterDownIcon.setBounds(0, 0,filterDownIcon.getMinimumWidth(),filterDownIcon.getMinimumHeight());

        recyclerView.setNoData(getString(R.string.tv_no_search_results), R.mipmap.img_pic_no_results);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLoadingLocation(AppUtils.dimenToPixels(R.dimen.qb_px_200));
        recyclerView.setmTop(AppUtils.dimenToPixels(R.dimen.qb_px_200));
        // Pull-to-refresh is off, so every reload goes through searchShops.
        recyclerView.setPullRefreshEnabled(false);
        adapter = new ShopAdapter(this, R.layout.item_shop, shopList);
        recyclerView.setAdapter(adapter);

        // The first search runs here with an empty keyword and method "0", so results appear
        // before the user types anything. Listeners are attached only after this call.
        searchShops();
        initListeners();
    }

    private void initListeners() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                searchShops();

            }

            @Override
            public void onLoadMore() {
                // Load-more runs the same full search instead of asking for another page.
                // onSuccess clears the list first, so the list always holds the shops from a
                // single response.
                searchShops();
            }
        });

        adapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position 0 is the list header
                if (position - 1 >= 0 && shopList.size() > 0) {
                    Bundle bundle = new Bundle();
                    // The adapter position counts the header, so row 3 maps to shopList index 2.
                    // The shop id goes under the "id" key that ShopDetailsActivity reads.
                    bundle.putString("id",shopList.get(position - 1).getId());
                    AppUtils.startActivityWithExtras(SearchActivity.this, ShopDetailsActivity.class, bundle);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Only an event carrying KEYCODE_ENTER is handled. The search runs once, on key release,
        // but true is returned for both press and release so the Enter key is consumed. An editor
        // action that arrives with a null event returns false and is left to default handling.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    keyword = etSearch.getText().toString().trim();
                    searchShops();
                    hideKeyboard();
                }
                return true;
            }
            return false;
        });
    }

    private void searchShops() {
        // Shows the loading state before the request; onSuccess and onFailure release the loading
        // image when the matching reply arrives.
        recyclerView.showLoading();
        Map map = SharedMapHolder.obtainMap();
        map.put("keyword", keyword);
        map.put("method", method);
        // Latitude and longitude are read from AppConfig at call time, so a location change
        // between searches is picked up by the next request.
        map.put("latitude", AppConfig.latitude);
        map.put("longitude", AppConfig.longitude);
        presenter.fetchShopSearch(map);
    }

    @OnClick({R.id.iv_search, R.id.tv_choose_type})
    public void onClick(View view) {
        // The keyboard is hidden for both buttons before their action runs.
        hideKeyboard();
        switch (view.getId()) {
            case R.id.iv_search:
                // Re-reads the box so the icon searches whatever is typed now, even if Enter was
                // never pressed.
                keyword = etSearch.getText().toString().trim();
                searchShops();
                break;
            case R.id.tv_choose_type:
                showSortDialog();
                break;
        }
    }

    private void showSortDialog() {
        if (typeDialog == null) {
            typeDialog = new StoreScreenDialog(this, this);
        }
        typeDialog.show();
    }


    /**
     * Called from the sort dialog. type is the value sent as "method", and label is passed to
     * setText(int) as a string resource id for the label.
     */
    @Override
    public void onSortSelected(String type, int label) {
        // Picking the sort that is already in effect sends no request.
        if (this.method.equals(type)){
            return;
        }

        // Re-reads the text box so the new sort applies to what is typed now, not only to the last
        // submitted keyword.
        keyword = etSearch.getText().toString().trim();
        this.method = type;
        tvChooseType.setText(label);
        searchShops();
    }

    @Override
    public void onSuccess(Object success, Constants.HTTPSTATUS type, Object flag) {
        switch (type) {
            case FIRSTGETHTTP:
                // ignore responses to a stale keyword or sort type
                if (flag != null && flag.toString().length() > 2){
                    // flag is parsed as a JSON object holding the keyword and method the request
                    // was sent with. A flag of two characters or fewer, such as "{}", skips the
                    // check, and the reply is accepted. Example: typing "tea" after "cafe" makes a
                    // late "cafe" reply mismatch keyword, so it is dropped.
                    JSONObject param = JSON.parseObject(flag.toString());
                    if (!param.getString("keyword").equals(keyword) || !param.getString("method").equals(method)){
                        return;
                    }
                }

                // Old rows are cleared and the adapter is notified before the new rows are added,
                // so an empty reply leaves an empty list.
                shopList.clear();
                adapter.notifyDataSetChanged();

                shopList.addAll(JsonConverter.parseList(success, ShopBean.class));
                // The entry animation is set only when there are rows to animate.
                if (shopList.size() > 0) {
                    recyclerView.getXRecyclerView().setLayoutAnimation(layoutAnimation);
                }
                adapter.notifyDataSetChanged();
                // Ends the load-more footer state that onLoadMore started.
                recyclerView.loadMoreComplete();

                if (recyclerView != null){
                    recyclerView.releaseLoadingImage();
                }
                break;
        }

    }

    @Override
    public void onFailure(String success, Constants.HTTPSTATUS type, Object flag) {
        switch (type) {
            case FIRSTGETHTTP:
                // Same staleness check as in onSuccess, so an error for an outdated search does
                // not overwrite the current state.
                if (flag != null && flag.toString().length() > 2){
                    JSONObject param = JSON.parseObject(flag.toString());
                    if (!param.getString("keyword").equals(keyword) || !param.getString("method").equals(method)){
                        return;
                    }
                }

                // The list is not cleared on failure. Rows from the previous successful search
                // stay visible while setErrorNoMore shows the error text passed in as success.
                adapter.notifyDataSetChanged();
                recyclerView.setErrorNoMore(success);

                if (recyclerView != null){
                    recyclerView.releaseLoadingImage();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The loading image is released before the parent teardown runs.
        if (recyclerView != null){
            recyclerView.releaseLoadingImage();
        }
        super.onDestroy();
        AppManager.finishAll();
    }
}
