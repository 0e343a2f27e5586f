// Stand-in for hongyang's base-rvadapter (com.zhy:base-rvadapter) ItemViewDelegate, which no registry serves.
package com.zhy.adapter.recyclerview.base;

/**
 * One row type of a MultiItemTypeAdapter: its layout, which items it takes, and how it binds them.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
