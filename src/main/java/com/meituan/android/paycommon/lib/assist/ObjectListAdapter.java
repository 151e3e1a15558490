/*
 * Backs an Android list with an in-memory ArrayList of items, supplying the count, item lookup and
 * position-based IDs, while subclasses must supply getView themselves. Each constructor first
 * builds an empty list and resolves the inflater, then fills the list through setItems and
 * appendItems. Both of those call notifyDataSetChanged so that attached views refresh. setItems
 * stores a copy of the caller's list, and appendItems adds into that current copy.
 */
package com.meituan.android.paycommon.lib.assist;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public abstract class ObjectListAdapter<T> extends BaseAdapter {
    // Robust hotfix hook: when a patch is installed, each guarded method's body is dispatched to it instead.
    public static ChangeQuickRedirect changeQuickRedirect;
    public ArrayList<T> items;
    public Context context;
    public LayoutInflater inflater;

    /**
     * Starting with an empty list makes getCount report 0 before any items are set; the inflater
     * comes from the context's layout-inflater system service.
     */
    public ObjectListAdapter(Context context) {
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = ObjectListAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3828485)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3828485);
            return;
        }
        this.items = new ArrayList();
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
    }

    public ObjectListAdapter(Context context, ArrayList<T> items) {
        // Chaining to the single-argument constructor first means items and inflater already exist
        // before setItems replaces the list.
        this(context);
        Object[] objArr = new Object[]{context, items};
        ChangeQuickRedirect changeQuickRedirect = ObjectListAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1411746)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1411746);
            return;
        }
        setItems(items);
    }

    /**
     * Setting and then appending yields items followed by additionalItems; for example, [a, b] and
     * [c] give [a, b, c], and notifyDataSetChanged fires twice.
     */
    public ObjectListAdapter(Context context, ArrayList<T> items, ArrayList<T> additionalItems) {
        this(context);
        Object[] objArr = new Object[]{context, items, additionalItems};
        ChangeQuickRedirect changeQuickRedirect = ObjectListAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8736222)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8736222);
            return;
        }
        setItems(items);
        appendItems(additionalItems);
    }

    public void appendItems(List<T> additionalItems) {
        Object[] objArr = new Object[]{additionalItems};
        ChangeQuickRedirect changeQuickRedirect = ObjectListAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 972689)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 972689);
            return;
        }
        // additionalItems must be non-null here, because ArrayList.addAll throws on null, whereas
        // setItems accepts null.
        this.items.addAll(additionalItems);
        notifyDataSetChanged();
    }

    public void setItems(List<T> providedItems) {
        Object[] objArr = new Object[]{providedItems};
        ChangeQuickRedirect changeQuickRedirect = ObjectListAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10790802)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10790802);
            return;
        }
        // Null becomes an empty list, so this path never leaves items null.
        List<T> realItems = providedItems == null ? new ArrayList<>() : providedItems;
        // Copying means later changes to the caller's list do not reach the adapter until setItems
        // is called again.
        this.items = new ArrayList<>(realItems);
        notifyDataSetChanged();
    }

    public Context getContext() {
        return this.context;
    }

    public LayoutInflater getInflater() {
        return this.inflater;
    }

    @Override
    public int getCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ObjectListAdapter.changeQuickRedirect;
        // Guards against items being null, since the public field can be reassigned directly.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13078715) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13078715)).intValue() : this.items != null ? this.items.size() : 0;
    }

    @Override // android.widget.Adapter
    public T getItem(int position) {
        Object[] objArr = new Object[]{Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect = ObjectListAdapter.changeQuickRedirect;
        // position must lie in 0 to getCount() - 1, because ArrayList.get throws
        // IndexOutOfBoundsException otherwise.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 172791) ? (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 172791) : this.items == null ? null : this.items.get(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        // IDs simply follow position, so a row's ID changes when setItems replaces the list.
        return position;
    }

    /**
     * Returns the live internal list rather than a copy, so callers that edit it must call
     * notifyDataSetChanged themselves.
     */
    public ArrayList<T> getItems() {
        return this.items;
    }
}
