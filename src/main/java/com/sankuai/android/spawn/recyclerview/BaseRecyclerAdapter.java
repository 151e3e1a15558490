/*
 * Base RecyclerView adapter that holds a list of items and offers helpers to read, add, insert,
 * replace and clear them. The list reference is stored as given by the constructor or setItems, so
 * outside changes to it show through, and getItemCount reports its size directly. insertItem and
 * addItem change the list and notify the exact inserted position, and setItems notifies a full
 * data change. clear empties the list in place without notifying. Subclasses also get a
 * LayoutInflater and a Picasso instance prepared at construction.
 */
package com.sankuai.android.spawn.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    public List<T> items;
    public LayoutInflater mInflater;
    public Picasso picasso;

    public void clear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseRecyclerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13279669)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13279669);
            return;
        }
        this.items.size();
        this.items.clear();
    }

    @Override
    public long getItemId(int i) {
        // The position itself is the id, so an item's id changes whenever items before it are
        // inserted or removed.
        return (long) i;
    }

    public void insertItem(T t, int i) {
        Object[] objArr = new Object[]{t, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = BaseRecyclerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7537050)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7537050);
            return;
        }
        // List.add throws IndexOutOfBoundsException unless 0 <= i <= size, and the list must
        // support insertion.
        this.items.add(i, t);
        notifyItemInserted(i);
    }

    public BaseRecyclerAdapter(Context context) {
        // The default list is a new empty ArrayList, which supports the add calls that insertItem
        // makes.
        this(context, new ArrayList());
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = BaseRecyclerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5431036)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5431036);
        }
    }

    public void setItems(List<T> list) {
        Object[] objArr = new Object[]{list};
        ChangeQuickRedirect changeQuickRedirect = BaseRecyclerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16365837)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16365837);
            return;
        }
        // Passing null leaves items null, and later count, add or get calls would then throw
        // NullPointerException.
        this.items = list;
        notifyDataSetChanged();
    }

    public BaseRecyclerAdapter(Context context, List<T> list) {
        Object[] objArr = new Object[]{context, list};
        ChangeQuickRedirect changeQuickRedirect = BaseRecyclerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3673685)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3673685);
            return;
        }
        this.context = context;
        this.items = list;
        // Picasso is obtained with the application context, while the inflater uses the context
        // that was passed in.
        this.picasso = Picasso.F2(context.getApplicationContext());
        this.mInflater = LayoutInflater.from(context);
    }

    public void addItem(T t) {
        Object[] objArr = new Object[]{t};
        ChangeQuickRedirect changeQuickRedirect = BaseRecyclerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4991284)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4991284);
        } else {
            // Appending at size() goes through insertItem, so the append is notified as an
            // insertion at the last position.
            insertItem(t, this.items.size());
        }
    }

    @Override
    public int getItemCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseRecyclerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4789892)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4789892)).intValue();
        }
        return this.items.size();
    }

    public T getItem(int i) {
        Object[] objArr = new Object[]{Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = BaseRecyclerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4429161)) {
            return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4429161);
        }
        // Takes a data index. List.get throws for an index outside 0 to size - 1.
        return this.items.get(i);
    }
}
