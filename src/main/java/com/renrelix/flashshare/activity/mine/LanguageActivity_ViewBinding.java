/*
 * Binds LanguageActivity's recyclerView field and sends clicks on the confirm button through a
 * debouncing listener to its onClick. unbind clears the field and the listener, and throws if
 * called a second time.
 */
package com.renrelix.flashshare.activity.mine;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrelix.flashshare.R;

public class LanguageActivity_ViewBinding implements Unbinder {
    private LanguageActivity target;

    /**
     * Held only so unbind can remove the click listener.
     */
    private View confirmView;

    public LanguageActivity_ViewBinding(final LanguageActivity target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
        confirmView = view;
        // Debouncing stops a quick double tap from saving and restarting twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        LanguageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
