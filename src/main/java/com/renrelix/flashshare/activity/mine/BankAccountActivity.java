/*
 * Shows the user's saved bank cards in a refreshable list, deletes a card after a long press and a
 * confirmation dialog, and decides what tapping the add icon does from a stored certification
 * value. Every request goes through UserInfoHandler, and the result returns to onSuccess or
 * onFailure tagged with an HTTPSTATUS value: FIRSTGETHTTP for the card list, SECENDGETHTTP for a
 * delete, KYCGETHTTP for a link, and USERINFOGETHTTP for user info. bankList is changed in place
 * and each change is followed by an adapter notification. selectedPosition carries the confirmed
 * list index from the dialog to the delete result. A BankAccountAddedEvent on the default EventBus
 * reloads the list.
 */
package com.renrelix.flashshare.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.adapter.BankAdapter;
import com.renrelix.flashshare.activity.WebViewActivity;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.dialog.NoticeDialogBuilder;
import com.renrelix.flashshare.event.BankAccountAddedEvent;
import com.renrelix.flashshare.presenter.UserInfoHandler;
import com.renrelix.flashshare.mvp.model.BankBean;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.network.SharedMapHolder;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.JsonConverter;
import com.renrelix.flashshare.utils.PrefsHelper;
import com.renrelix.flashshare.utils.ToastUtils;
import com.renrelix.flashshare.utils.UserSession;
import com.renrelix.flashshare.widget.recyclerview.GifXRecyclerView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BankAccountActivity extends BaseActivity<UserInfoHandler> implements RequestCallback {
    @BindView(R.id.recyclerView)
    GifXRecyclerView recyclerView;
    @BindView(R.id.tv_bank_account)
    TextView tvBankAccount;

    private BankAdapter adapter;
    /**
     * Passed to BankAdapter in initData; this class changes it only in place, and the adapter is
     * notified after each change.
     */
    private List<BankBean> bankList = new ArrayList<>();
    private NoticeDialogBuilder certDialog;
    /**
     * Index into bankList, not an adapter position; it stays -1 until a delete is confirmed and is
     * read again when the SECENDGETHTTP result arrives.
     */
    private int selectedPosition = -1;
    private NoticeDialogBuilder deleteDialog;

    /**
     * Refresh and load-more both call this, and the FIRSTGETHTTP result replaces the whole list,
     * so load-more fetches the full list again rather than a next page.
     */
    private void loadBankList() {
        Map<String, Object> map = SharedMapHolder.obtainMap();
        map.put("type", 2);
        presenter.fetchCards(map);
    }

    private void initListeners() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadBankList();
            }

            @Override
            public void onLoadMore() {
                loadBankList();
            }
        });
        // A normal tap does nothing; only a long press acts on a card.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // adapter position 0 is the recycler view's header
                int index = position - 1;
                // A long press on the header gives -1, which skips the dialog.
                if (index >= 0) {
                    // The dialog is built once and reused, and its cancel action does not depend
                    // on the item. The confirm action is set again on every long press because it
                    // captures the current index.
                    if (deleteDialog == null) {
                        deleteDialog = new NoticeDialogBuilder(BankAccountActivity.this);
                        deleteDialog.build();
                        deleteDialog.setContent(getString(R.string.dialog_title_del_card));
                        deleteDialog.setLeftText(getString(R.string.tv_confirm));
                        deleteDialog.setRightText(getString(R.string.tv_cancel));
                        deleteDialog.setRightClickListener(view1 -> deleteDialog.dismiss());
                    }
                    deleteDialog.setLeftClickListener(view1 -> {
                        selectedPosition = index;
                        deleteDialog.dismiss();
                        showLoadingDialogNoCancel();
                        Map<String, Object> map = SharedMapHolder.obtainMap();
                        // The card id is read when confirm is tapped, using the index captured at
                        // the long press.
                        map.put("id", bankList.get(index).getId());
                        presenter.deleteCard(map);
                    });
                    deleteDialog.show();
                }
                return false;
            }
        });
    }

    /**
     * Runs on the main thread; the null checks skip the reload if the views are not bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addBank(BankAccountAddedEvent event) {
        if (recyclerView != null && bankList != null) {
            recyclerView.showLoading();
            loadBankList();
        }
    }

    @OnClick(R.id.iv_add)
    public void onClick() {
        // Concatenating with "" turns the stored value into a String, and "1" is used when the key
        // is absent. A value of "1" shows a dialog whose right button requests a link from the
        // presenter; "2" shows a toast; any other value opens AddBankAccountActivity.
        String type = "" + PrefsHelper.getInstance(1).get("certification", "1");
        if (type.equals("1")) {
            // Built once on first use; later taps reuse the same dialog and listeners.
            if (certDialog == null) {
                certDialog = new NoticeDialogBuilder(this);
                certDialog.build();
                certDialog.setContent(getString(R.string.toast_no_certification));
                certDialog.setLeftClickListener(view -> certDialog.dismiss());
                certDialog.setRightClickListener(view -> {
                    certDialog.dismiss();
                    showLoadingDialogNoCancel();
                    presenter.fetchKycLink();
                });
            }
            certDialog.show();
        } else if (type.equals("2")) {
            ToastUtils.showInfoRes(R.string.toast_certification_load);
        } else {
            AppUtils.startActivity(this, AddBankAccountActivity.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so the BankAccountAddedEvent reload only reaches a live
        // activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Guarded because the list view may not be bound if the activity is destroyed before
        // initData ran.
        if (recyclerView != null) {
            recyclerView.releaseLoadingImage();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // User info is requested on every resume, and onSuccess stores the result through
        // UserSession.
        presenter.fetchUserInfo();
    }

    @Override
    protected UserInfoHandler createPresenter() {
        // The activity is passed as the RequestCallback, so every presenter result arrives in
        // onSuccess or onFailure.
        return new UserInfoHandler(this, this);
    }

    @Override
    protected void initData(Bundle bundle) {
        FontManager.getInstance().applyBold(tvBankAccount);
        recyclerView.setNoData(getString(R.string.tv_no_card), R.mipmap.img_pic_no_card);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BankAdapter(this, R.layout.item_bank_account, bankList);
        recyclerView.setAdapter(adapter);
        initListeners();
        loadBankList();
    }

    @Override
    public void onSuccess(Object response, Constants.HTTPSTATUS what, Object object) {
        switch (what) {
            case USERINFOGETHTTP:
                // For this tag the response must be a fastjson JSONObject, or the cast throws.
                UserSession.saveUserInfo((JSONObject) response);
                return;
            case SECENDGETHTTP:
                ToastUtils.showErrorRes(R.string.toast_del_ok);
                dismissLoadingDialog();
                // The list index is shifted by one for the adapter: deleting the second card
                // removes bankList index 1 and notifies adapter position 2. When the last card
                // goes, a full data-set change and loadMoreComplete are also issued.
                bankList.remove(selectedPosition);
                adapter.notifyItemRemoved(selectedPosition + 1);
                if (bankList.size() == 0) {
                    adapter.notifyDataSetChanged();
                    recyclerView.loadMoreComplete();
                    return;
                }
                return;
            case KYCGETHTTP:
                dismissLoadingDialog();
                // An empty link opens nothing; the loading dialog is still dismissed above.
                if (!response.toString().equals("")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", response.toString());
                    AppUtils.startActivityWithExtras(this, WebViewActivity.class, bundle);
                    return;
                }
                return;
            case FIRSTGETHTTP:
                // The list is cleared and refilled from the parsed response instead of appended
                // to, so any result holds exactly the cards the server returned.
                bankList.clear();
                adapter.notifyDataSetChanged();
                bankList.addAll(JsonConverter.parseList(response, BankBean.class));
                adapter.notifyDataSetChanged();
                recyclerView.loadMoreComplete();
                if (recyclerView != null) {
                    recyclerView.releaseLoadingImage();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onFailure(String msg, Constants.HTTPSTATUS what, Object object) {
        switch (what) {
            // A failed delete or link request only closes the loading dialog; bankList and
            // selectedPosition stay as they were.
            case SECENDGETHTTP:
            case KYCGETHTTP:
                dismissLoadingDialog();
                return;
            case FIRSTGETHTTP:
                // A failed list load keeps the current items and passes the failure message to the
                // list view through setErrorNoMore.
                adapter.notifyDataSetChanged();
                recyclerView.setErrorNoMore(msg);
                if (recyclerView != null) {
                    recyclerView.releaseLoadingImage();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_account;
    }
}
