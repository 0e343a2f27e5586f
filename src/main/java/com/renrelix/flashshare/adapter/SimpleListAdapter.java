package com.renrelix.flashshare.adapter;

import android.content.Context;

import e.d.a.a.a_2;

import java.util.List;

/**
 * Adds nothing to the superclass; context and items pass straight through.
 */
public class SimpleListAdapter extends a_2 {


    public SimpleListAdapter(Context context, List items) {
        super(context, items);
    }
}
