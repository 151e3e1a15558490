package com.meituan.android.paycommon.lib.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * A pay list adapter that starts with its items.
 */
public abstract class BaseListAdapter<T> extends PayBaseAdapter<T> {

    public BaseListAdapter(Context context, ArrayList<T> items) {
        super(context);
        setData(items);
    }
}
