/*
 * Bottom sheet that lists cards in a RecyclerView so the user can pick one or add a new one.
 * chooseMode is fixed at construction and selects the icon, the texts and what the add button
 * does: mode 0 checks a stored certification flag before it opens AddBankAccountActivity, and mode
 * 1 opens AddCreditCardActivity directly. Callers fill the list with setData, which marks one
 * entry as chosen. Tapping any other entry reports its number, id and position through
 * EventListener.onEvent and closes the sheet. onDone is called only from the certification notice
 * in mode 0.
 */
package com.renrelix.flashshare.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.adapter.BankCardAdapter;
import com.renrelix.flashshare.activity.mine.AddBankAccountActivity;
import com.renrelix.flashshare.activity.mine.AddCreditCardActivity;
import com.renrelix.flashshare.listener.EventListener;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.mvp.model.BankBean;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.PrefsHelper;
import com.renrelix.flashshare.utils.ToastUtils;

import com.renrelix.flashshare.base.BaseItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class BankChooseDialog extends Dialog {

    private TextView tv_my_cards, tv_add_card;
    private RecyclerView recyclerView;
    private ImageView iv_close;
    /**
     * The adapter receives this same list object, so setData refills it in place and then notifies
     * the adapter.
     */
    private List<BankBean> bankList = new ArrayList<>();
    private BankCardAdapter adapter;
    private EventListener callback;
    private int chooseMode;
    /**
     * Created on first need and reused after that, so its button listeners are wired only once.
     */
    private NoticeDialogBuilder certificationDialog;
    public BankChooseDialog(Context context, int mode, EventListener listener) {
        super(context, R.style.dialog);
        this.chooseMode = mode;
        this.callback = listener;
        final Window window = getWindow();

        setContentView(R.layout.dialog_choose_card);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.commonui_bottomanim);
        window.setGravity(Gravity.BOTTOM);
        this.setCanceledOnTouchOutside(true);

        findViews(context);
        applyTheme();
        setClickListeners(context);
    }

    private void findViews(Context context) {
        tv_my_cards = findViewById(R.id.tv_my_cards);
        tv_add_card = findViewById(R.id.tv_add_card);
        iv_close    = findViewById(R.id.iv_close);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BankCardAdapter(context, R.layout.item_choose_card, bankList, chooseMode);
        recyclerView.setAdapter(adapter);
        // Mode 0: bank accounts, mode 1: credit cards
        if (chooseMode == 0) {
            // In mode 1 tv_my_cards keeps the layout's text; any other mode leaves all three views
            // as the layout defines them.
            iv_close.setImageResource(R.mipmap.img_window_icon_return);
            tv_add_card.setText(context.getString(R.string.tv_add_bank_account));
            tv_my_cards.setText(R.string.tv_bank_account1);
        } else if (chooseMode == 1) {
            iv_close.setImageResource(R.mipmap.img_window_icon_close);
            tv_add_card.setText(context.getString(R.string.tv_add_credit_card));
        }
    }

    private void setClickListeners(Context context) {
        iv_close.setOnClickListener(view -> dismiss());

        // A mode other than 0 or 1 leaves tv_add_card with no click listener.
        if (chooseMode == 0) {
            tv_add_card.setOnClickListener(view -> {
                // The flag is read as a string, with "1" passed as the default. "1" shows a
                // notice, "2" shows a toast, and any other value opens AddBankAccountActivity.
                String flag = "" + PrefsHelper.getInstance(1).get("certification", "1");
                if (flag.equals("1")) {
                    if (certificationDialog == null) {
                        certificationDialog = new NoticeDialogBuilder(context);
                        certificationDialog.build();
                        certificationDialog.setContent(context.getString(R.string.toast_no_certification));
                        certificationDialog.setLeftClickListener(view1 -> certificationDialog.dismiss());
                        // Confirming closes the notice, tells the caller through onDone, and then
                        // closes this sheet as well.
                        certificationDialog.setRightClickListener(v -> {
                            certificationDialog.dismiss();
                            if (callback != null) {
                                callback.onDone();
                            }
                            dismiss();
                        });
                    }
                    certificationDialog.show();
                } else if (flag.equals("2")) {
                    ToastUtils.showInfoRes(R.string.toast_certification_load);
                } else {
                    AppUtils.startActivity(context, AddBankAccountActivity.class);
                }
            });
        } else if (chooseMode == 1) {
            tv_add_card.setOnClickListener(view -> AppUtils.startActivity(context, AddCreditCardActivity.class));
        }
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Taps on the entry already marked as chosen are ignored, so picking the current
                // card neither calls back nor closes the sheet. With no callback set, the sheet
                // also stays open.
                if (position >= 0 && !bankList.get(position).isChoose()) {
                    if (callback != null) {
                        callback.onEvent(bankList.get(position).getNumber(), bankList.get(position).getId(), position);
                        dismiss();
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void applyTheme() {
        FontManager.getInstance().applyBold(tv_my_cards);
        FontManager.getInstance().applyRegular(tv_add_card);
    }

    /**
     * Copies the entries into the sheet's own list, but the BankBean objects are the caller's
     * objects, so the setChoose flags are written onto the caller's beans as well.
     */
    public void setData(List<BankBean> data, int selectedIndex) {
        bankList.clear();
        bankList.addAll(data);
        // An index past the end falls back to the first entry: with 2 entries and selectedIndex 5,
        // entry 0 is marked. A negative index marks none, and an empty list marks nothing.
        if (selectedIndex >= bankList.size()) {
            selectedIndex = 0;
        }
        for (int i = 0; i < bankList.size(); i ++) {
            if (i == selectedIndex) {
                bankList.get(i).setChoose(true);
            } else {
                bankList.get(i).setChoose(false);
            }
        }
        // From three entries up, the list height is fixed at three rows of qb_px_160 so longer
        // lists scroll inside the sheet. A later call with fewer entries does not reset the
        // height.
        if (bankList.size() >= 3) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            params.height = AppUtils.dimenToPixels(R.dimen.qb_px_160) * 3;
            recyclerView.setLayoutParams(params);
        }
        adapter.notifyDataSetChanged();
    }
}
