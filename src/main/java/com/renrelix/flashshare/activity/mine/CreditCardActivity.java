/*
 * Shows the user's saved cards in a pull-to-refresh list, deletes a card after a long-press and a
 * confirm dialog, and opens the add-card screen. loadCards asks the presenter for the list.
 * Results come back through onSuccess and onFailure, keyed by HTTPSTATUS: the FIRSTGETHTTP branch
 * handles the list and the SECENDGETHTTP branch handles a deletion. The cards list is shared with
 * the adapter, so every change to it is followed by a notify call. The activity registers on
 * EventBus to reload after a card is added and posts CreditCardDeletedEvent after a deletion.
 */
package com.renrelix.flashshare.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.adapter.BankCardDetailAdapter;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.presenter.UserInfoHandler;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.dialog.NoticeDialogBuilder;
import com.renrelix.flashshare.event.CreditCardDeletedEvent;
import com.renrelix.flashshare.event.CreditCardAddedEvent;
import com.renrelix.flashshare.mvp.model.BankBean;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.network.SharedMapHolder;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.JsonConverter;
import com.renrelix.flashshare.utils.ToastUtils;
import com.renrelix.flashshare.widget.recyclerview.GifXRecyclerView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 银行卡
 **/

public class CreditCardActivity extends BaseActivity<UserInfoHandler> implements RequestCallback {

    @BindView(R.id.recyclerView)
    GifXRecyclerView recyclerView;
    @BindView(R.id.tv_my_cards)
    TextView tvMyCards;
    /**
     * The same instance is handed to the adapter and never reassigned; clear, addAll and remove
     * act on what the adapter displays.
     */
    private List<BankBean> cards = new ArrayList<>();
    private BankCardDetailAdapter adapter;
    private NoticeDialogBuilder confirmDialog;
    /**
     * Index in cards of the card whose deletion is in flight, set when the user confirms; the
     * delete success branch removes this index, and it stays -1 until a first confirm.
     */
    private int selectedPosition = -1;

    /**
     * Sends type 1 with the request; the list reply is handled in the FIRSTGETHTTP branch, which
     * replaces the whole list.
     */
    private void loadCards() {
        Map<String, Object> params = SharedMapHolder.obtainMap();
        params.put("type", 1);
        presenter.fetchCards(params);
    }

    private void initListeners() {

        // Refresh and load-more both refetch the full list, and since the reply handler clears
        // cards before adding, load-more replaces rows rather than appending a page.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadCards();
            }

            @Override
            public void onLoadMore() {
                loadCards();
            }
        });

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {

                // the first adapter position is the list header
                final int pos = position - 1;
                if (pos >= 0) {
                    // The dialog and its title, texts and cancel action are built once and reused
                    // for later long-presses.
                    if (confirmDialog == null) {
                        confirmDialog = new NoticeDialogBuilder(CreditCardActivity.this);
                        confirmDialog.build();
                        confirmDialog.setTitle(getString(R.string.dialog_title_del_card));
                        confirmDialog.setLeftText(getString(R.string.tv_confirm));
                        confirmDialog.setRightText(getString(R.string.tv_cancel));
                        confirmDialog.setRightClickListener(v -> confirmDialog.dismiss());

                    }
                    // Reassigned on every long-press so the lambda captures this press's pos;
                    // keeping the first listener would always delete the first pressed card.
                    confirmDialog.setLeftClickListener((View.OnClickListener) v -> {
                        selectedPosition = pos;
                        confirmDialog.dismiss();
                        showLoadingDialogNoCancel();
                        Map<String, Object> params = SharedMapHolder.obtainMap();
                        // The card id is read from cards at confirm time, so the list must not
                        // have been replaced between the long-press and the confirm.
                        params.put("id", cards.get(pos).getId());
                        presenter.deleteCard(params);
                    });
                    confirmDialog.show();
                }
                return false;
            }

        });
    }


    /**
     * No ids are listed here; the binding class attaches this method to the iv_add view.
     */
    @OnClick
    public void onClick() {
        AppUtils.startActivity(this, AddCreditCardActivity.class);
    }

    /**
     * Runs on the main thread. The null checks skip the reload when unbind has already nulled
     * recyclerView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addCreditCard(CreditCardAddedEvent event) {
        if (recyclerView != null && cards != null) {
            recyclerView.showLoading();
            loadCards();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets addCreditCard receive events; it is matched by unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        if (recyclerView != null) {
            recyclerView.releaseLoadingImage();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_credit_card;
    }

    @Override
    protected UserInfoHandler createPresenter() {
        return new UserInfoHandler(this, this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        FontManager.getInstance().applyBold(tvMyCards);

        // Sets the text and image shown when the list is empty.
        recyclerView.setNoData(getString(R.string.tv_no_card), R.mipmap.img_pic_no_card);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BankCardDetailAdapter(this, R.layout.item_credit_card, cards);
        recyclerView.setAdapter(adapter);

        // initListeners sets a listener on adapter, so it must run after the adapter is created
        // just above.
        initListeners();
        loadCards();

    }

    @Override
    public void onSuccess(Object result, Constants.HTTPSTATUS status, Object whichOperate) {

        switch (status) {
            case FIRSTGETHTTP:
                // Clears and notifies before adding the parsed cards, then notifies again with the
                // new contents.
                cards.clear();
                adapter.notifyDataSetChanged();
                cards.addAll(JsonConverter.parseList(result, BankBean.class));
                adapter.notifyDataSetChanged();
                // Ends the refresh or load-more indicator started by the list.
                recyclerView.loadMoreComplete();
                if (recyclerView != null) {
                    recyclerView.releaseLoadingImage();
                }
                break;
            case SECENDGETHTTP:
                ToastUtils.showErrorRes(R.string.toast_del_ok);
                dismissLoadingDialog();
                // Removes the card confirmed in the dialog. The adapter is told about position
                // selectedPosition + 1 because of the header row; e.g. card index 2 is adapter
                // position 3.
                cards.remove(selectedPosition);
                adapter.notifyItemRemoved(selectedPosition + 1);
                // When the last card is removed, a full refresh lets the list show its no-card
                // state.
                if (cards.size() == 0) {

                    adapter.notifyDataSetChanged();
                    recyclerView.loadMoreComplete();
                }
                // Lets other screens react to the deletion; this screen has already updated its
                // own list.
                EventBus.getDefault().post(new CreditCardDeletedEvent());
                break;
        }
    }

    @Override
    public void onFailure(String error, Constants.HTTPSTATUS status, Object whichOperate) {
        switch (status) {
            case FIRSTGETHTTP:
                adapter.notifyDataSetChanged();
                // Shows the error text in the list and stops further loading.
                recyclerView.setErrorNoMore(error);
                if (recyclerView != null) {
                    recyclerView.releaseLoadingImage();
                }
                break;
            // A failed delete only closes the loading dialog; the list and selectedPosition stay
            // as they were.
            case SECENDGETHTTP:
                dismissLoadingDialog();
                break;
        }
    }
}
