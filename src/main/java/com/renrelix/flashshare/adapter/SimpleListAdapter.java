/*
 * Exposes MultiItemTypeAdapter under a local name; the constructor only passes the context and
 * items on.
 */
package com.renrelix.flashshare.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

public class SimpleListAdapter extends MultiItemTypeAdapter {


    public SimpleListAdapter(Context context, List items) {
        super(context, items);
    }
}
