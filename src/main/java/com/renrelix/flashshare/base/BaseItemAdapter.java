/*
 * Single-layout list adapter: it registers one item delegate that matches every item, uses the
 * given layout for it and hands binding to the subclass convert.
 */
package com.renrelix.flashshare.base;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public abstract class BaseItemAdapter<T> extends MultiItemTypeAdapter<T> {

    protected Context context;

    public BaseItemAdapter(Context context, int datalayout, List<T> datas) {
        super(context, datas);

        this.context = context;
        LayoutInflater.from(context);

        addItemViewDelegate(new com.zhy.adapter.recyclerview.base.ItemViewDelegate<T>() {

            @Override
            public int getItemViewLayoutId() {
                return datalayout;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                // Exceptions from the subclass convert are logged and swallowed, so a failing item
                // leaves its row partly bound instead of crashing the list.
                try {
                    BaseItemAdapter.this.convert(holder, t, position);
                } catch (Exception e) {
                    Log.e("adapter", e.toString());
                }
            }

            @Override
            public boolean isForViewType(T t, int position) {
                // Always true, so this one delegate and layout serve every position.
                return true;
            }
        });

    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
