/*
 * Lists the withdrawal rules from a string-array resource, one rule per row, in a vertical
 * RecyclerView. initData applies the bold title font, copies the array into ruleList in order, and
 * passes that list to a StringListAdapter using the item_withdrawal_rules row layout. No presenter
 * is created, so nothing is fetched.
 */
package com.renrelix.flashshare.activity.mine;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.adapter.StringListAdapter;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.presenter.BaseRequestHandler;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalRulesActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    private String[] ruleTexts;
    /**
     * Backing list for the adapter; the entries are appended from ruleTexts in array order.
     */
    private List<String> ruleList = new ArrayList<>();
    private StringListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdrawal_rules;
    }
    private void applyTitleFont() {
        FontManager.getInstance().applyBold(tvTitle);
    }

    @Override
    protected BaseRequestHandler createPresenter() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        applyTitleFont();
        ruleTexts = getResources().getStringArray(R.array.withdrawal_rules);
        for (int i = 0; i < ruleTexts.length; i++) {
            ruleList.add(ruleTexts[i]);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StringListAdapter(this, R.layout.item_withdrawal_rules, ruleList);
        // Setting the adapter after the list is filled means the rows show all the rules on the
        // first layout pass.
        recyclerView.setAdapter(adapter);
    }
}
