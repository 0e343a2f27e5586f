package com.renrelix.flashshare.base;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;

import e.d.a.a.a_2;
import e.d.a.a.b.c_2;

import java.util.List;

/**
 * Adapter for lists with a single row type: every item uses datalayout and is bound through
 * convert.
 */
public abstract class BaseItemAdapter<T> extends a_2<T> {

    protected Context context;

    public BaseItemAdapter(Context context, int datalayout, List<T> datas) {
        super(context, datas);

        this.context = context;
        LayoutInflater.from(context);

        a(new e.d.a.a.b.a_2<T>() {

            @Override
            public int a() {
                return datalayout;
            }

            @Override
            public void a(c_2 holder, T t, int position) {
                try {
                    // An exception in convert is logged and swallowed. The row is left partly
                    // bound instead of crashing the list.
                    convert(holder, t, position);
                } catch (Exception e) {
                    Log.e("adapter", e.toString());
                }
            }

            @Override
            public boolean a(T t, int position) {
                // Accepts every item, so no other row type can ever be chosen.
                return true;
            }
        });

    }

    protected abstract void convert(c_2 holder, T t, int position);
}
