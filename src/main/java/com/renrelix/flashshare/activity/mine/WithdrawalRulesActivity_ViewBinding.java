/*
 * Assigns WithdrawalRulesActivity's title and list fields from its layout, throwing if either id
 * is missing or has the wrong type. unbind clears both fields, and a second unbind throws.
 */
package com.renrelix.flashshare.activity.mine;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrelix.flashshare.R;

public class WithdrawalRulesActivity_ViewBinding implements Unbinder {
    private WithdrawalRulesActivity target;

    public WithdrawalRulesActivity_ViewBinding(WithdrawalRulesActivity target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        WithdrawalRulesActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind fail the null check above.
        this.target = null;

        target.tvTitle = null;
        target.recyclerView = null;
    }
}
