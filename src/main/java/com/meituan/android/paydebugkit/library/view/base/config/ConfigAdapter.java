/*
 * Shows a JSON value from a JsonDataStore as a list of ConfigItemView rows, one per array element
 * or object entry, and writes row edits back into that store. RecyclerView reads the row count
 * from the store, builds rows with this adapter as their listener, and binds each row by loading
 * the store and taking the key and value at the row's position. Rows report removals and primitive
 * edits through the ConfigListener callbacks. Outside callers replace, add, update or trim the
 * data through the public methods. The store is the only shared state, and each method that
 * changes it then notifies RecyclerView so the rows re-read it.
 */
package com.meituan.android.paydebugkit.library.view.base.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.meituan.android.paydebugkit.library.util.json.JsonDataStore;
import com.meituan.android.paydebugkit.library.util.json.JsonHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Implements ConfigItemView.ConfigListener so that each row built in onCreateViewHolder can send
 * its removals and edits back to this adapter.
 */
public class ConfigAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ConfigItemView.ConfigListener {

    /**
     * Static redirect handed to every PatchProxy.isSupport call in this file, including those in
     * ConfigHolder and the anonymous load callback, which read this outer field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds one row; the constructor casts the view to ConfigItemView, so any other view type
     * throws ClassCastException.
     */
    class ConfigHolder extends RecyclerView.ViewHolder {

        public ConfigItemView item;

        public ConfigHolder(final View view) {
            super(view);
            // When isSupport reports true, the call goes to accessDispatch and the cast below is
            // skipped, leaving item null; onBindViewHolder handles that by returning early.
            if (PatchProxy.isSupport(new Object[]{ConfigAdapter.this, view}, this, changeQuickRedirect, false, "136999ede7aa977c17a192081a500da1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{ConfigAdapter.this, view}, this, changeQuickRedirect, false, "136999ede7aa977c17a192081a500da1");
                return;
            }
            item = (ConfigItemView) view;
        }

        public final ConfigItemView getItem() {
            return item;
        }
    }

    public Context context;
    /**
     * Single source of the rows: getItemCount, binding and every edit go through this store, which
     * is created fresh with each adapter.
     */
    public JsonDataStore dataStore;


    public ConfigAdapter(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "3226b1e2bce8cb48e38910e82a21d13e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "3226b1e2bce8cb48e38910e82a21d13e");
            return;
        }
        this.context = context;
        dataStore = new JsonDataStore();
    }


    @Override
    public ConfigHolder onCreateViewHolder(final ViewGroup parent, final int type) {
        if (PatchProxy.isSupport(new Object[]{parent, type}, this, changeQuickRedirect, false, "a55bccb92b1faa15bc577c78ef92083e", 4611686018427387904L)) {
            return (ConfigHolder) PatchProxy.accessDispatch(new Object[]{parent, type}, this, changeQuickRedirect, false, "a55bccb92b1faa15bc577c78ef92083e");
        }
        // Registering the adapter as the row's listener is what routes a row's remove and change
        // actions to onItemRemoved and onItemChanged.
        final ConfigItemView item = new ConfigItemView(context);
        item.setOnNextDataListener(this);
        // Full width and content height make each row span the list and grow with its content.
        item.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        return new ConfigHolder(item);

    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, "7f60f265488ddccc32fe8c7f4c492170", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, "7f60f265488ddccc32fe8c7f4c492170");
            return;
        }
        // This cast holds because onCreateViewHolder only returns ConfigHolder instances.
        final ConfigHolder h = (ConfigHolder) holder;
        final ConfigItemView item = h.getItem();
        if (item == null) {
            return;
        }
        // The store's current shape picks the callback: an array binds a null key with the element
        // at this position, and an object binds the key and value at this position. For example,
        // with the array [1,2] at position 1, the row gets (null, 2).
        dataStore.load(new JsonDataStore.Callback() {

            @Override
            public final void onArray(final JsonArray arr) {
                if (PatchProxy.isSupport(new Object[]{arr}, this, changeQuickRedirect, false, "0658534eb38bdd9752475d891662a60c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{arr}, this, changeQuickRedirect, false, "0658534eb38bdd9752475d891662a60c");
                    return;
                }
                // The position captured at bind time is stored on the row through setPosition. A
                // row whose position has since shifted keeps the old index until it is bound
                // again.
                item.bind(null, arr.get(position)).setPosition(position);
            }

            @Override
            public final void onObject(final JsonHolder rep) {
                if (PatchProxy.isSupport(new Object[]{rep}, this, changeQuickRedirect, false, "1d2317c0a997aa03f812e17d9c6aabc2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{rep}, this, changeQuickRedirect, false, "1d2317c0a997aa03f812e17d9c6aabc2");
                    return;
                }
                item.bind(rep.getKey(position), rep.getValue(position)).setPosition(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "abb3cb1133e31c62df6f39721a503692", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "abb3cb1133e31c62df6f39721a503692")).intValue();
        }
        // Positions passed to onBindViewHolder therefore run from 0 to size minus 1.
        return dataStore.size();
    }

    public final void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "148724b2342e87971068f5df4bf476c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "148724b2342e87971068f5df4bf476c9");
        } else {
            // Rebinds every row from the store without changing the data, for example after the
            // store was changed outside this adapter.
            notifyDataSetChanged();
        }
    }

    /**
     * Unwraps the store's raw data: a JsonElement is returned as it is, a JsonHolder gives its
     * element field, and anything else, null included, gives null.
     */
    private JsonElement element() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "27d506fe4a044569b6f6cd98fedb9ffa", 4611686018427387904L)) {
            return (JsonElement) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "27d506fe4a044569b6f6cd98fedb9ffa");
        }
        Object raw = dataStore.getData();
        if (raw instanceof JsonElement) {
            return (JsonElement) raw;
        } else if (raw instanceof JsonHolder) {
            return ((JsonHolder) raw).element;
        } else {
            return null;
        }
    }

    public final String toJsonString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b1edb0f24f21fa99d03289f8fac5c87d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b1edb0f24f21fa99d03289f8fac5c87d");
        }
        JsonElement el = element();
        // Gson's JsonElement.toString produces compact JSON text. Null means the store held
        // neither a JsonElement nor a JsonHolder.
        return (el == null ? null : el.toString());
    }

    public final JsonElement getElement() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9b28d13fcd8bfba8d9c8e58d0e574960", 4611686018427387904L)) {
            return (JsonElement) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9b28d13fcd8bfba8d9c8e58d0e574960");
        }
        // Reads the store's own getElement rather than the unwrapped value that element()
        // computes.
        return dataStore.getElement();
    }

    public final void setElement(final JsonElement el) {
        if (PatchProxy.isSupport(new Object[]{el}, this, changeQuickRedirect, false, "6f38a92b687544bd0abe8da7fa355385", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{el}, this, changeQuickRedirect, false, "6f38a92b687544bd0abe8da7fa355385");
            return;
        }
        // The whole data set is replaced, so the row count and shape can change; only a full
        // notify keeps RecyclerView in step.
        dataStore.setData(el);
        notifyDataSetChanged();
    }

    public final boolean tryRemoveLast() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "59854b69004507128ce7930e61e175e8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "59854b69004507128ce7930e61e175e8")).booleanValue();
        }
        int idx = dataStore.lastIndex();
        // A negative last index means there is nothing to remove. The method then returns false
        // without touching the store or the views.
        if (idx < 0) {
            return false;
        }
        dataStore.removeLast();
        notifyDataSetChanged();
        return true;
    }

    @Override
    public final void onItemRemoved(final int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "d7befd6d7d2c85b3c8b7d7d4ec11895a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "d7befd6d7d2c85b3c8b7d7d4ec11895a");
            return;
        }
        // A full notify is used instead of notifyItemRemoved so that every later row is rebound
        // and receives its shifted position through setPosition.
        dataStore.removeAt(position);
        notifyDataSetChanged();
    }

    @Override
    public final void onItemChanged(final int position, final JsonPrimitive data) {
        if (PatchProxy.isSupport(new Object[]{position, data}, this, changeQuickRedirect, false, "978ea5c6c5c8951f73bb6ede39489b9b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{position, data}, this, changeQuickRedirect, false, "978ea5c6c5c8951f73bb6ede39489b9b");
            return;
        }
        // A null edit is ignored. Otherwise only this row is rebound, since an edited primitive
        // leaves the row count unchanged.
        if (data != null) {
            dataStore.setPrimitive(position, data, false);
            notifyItemChanged(position);
        }
    }

    public final void addData(final JsonElement data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "d3f01cb9a35d646659a91bd5feb80824", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "d3f01cb9a35d646659a91bd5feb80824");
            return;
        }
        // Null data is dropped. Otherwise the element goes to the store and all rows are rebound,
        // since the count may change.
        if (data == null) {
            return;
        }
        dataStore.addData(data);
        notifyDataSetChanged();
    }

    /**
     * The edited element takes the place of the level shown (the root when none is open); null is
     * dropped.
     */
    public final void updateData(final JsonElement data) {
        if (data == null) {
            return;
        }
        // A full notify follows because the replacing element can have a different number of
        // entries than the one it replaces.
        dataStore.updateData(data);
        notifyDataSetChanged();
    }
}
