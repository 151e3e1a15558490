/*
 * Builds a debug view whose body is a vertical RecyclerView. The constructor gets the adapter from
 * the subclass, inflates the shared list layout, attaches a LinearLayoutManager and the adapter,
 * and passes the list to the base container.
 */
package com.meituan.android.paydebugkit.library.view.base;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.meituan.android.paydebugkit.DebugKitResources;

@Keep
public abstract class ListDebugView<Bean, Adapter extends RecyclerView.Adapter<?>> extends DebugView<Bean> {
    public Adapter mAdapter;
    public RecyclerView mListView;

    public ListDebugView(Context context) {
        super(context);

        // adapter() runs from this constructor, before the subclass's field initializers and
        // constructor body, so it must not depend on subclass fields.
        mAdapter = adapter();
        mListView = (RecyclerView) LayoutInflater.from(context).inflate(
                DebugKitResources.layout.debugkit__recycler_view_common, this, false);
        mListView.setLayoutManager(new LinearLayoutManager(context));
        mListView.setAdapter(mAdapter);

        addBaseViewInContainer(mListView);
    }

    public abstract Adapter adapter();

    public Adapter getAdapter() {
        return mAdapter;
    }
}
