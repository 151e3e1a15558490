/*
 * Shows city search results in a RecyclerView, one row per City with its name, and reports row
 * taps to a CityClickListener. The caller hands the list over through setCityList, and the adapter
 * reads that same reference on every count and bind. onCreateViewHolder inflates a row into a
 * SearchResultViewHolder. onBindViewHolder passes the position to bindItem, which caches the city
 * and position on the holder so that onClick can report them later. Most methods first ask
 * PatchProxy.isSupport whether a replacement exists; if one does, the call goes to
 * PatchProxy.accessDispatch and the local body is skipped.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.search.searchcitty;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.model.location.City;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 城市搜索结果列表Adapter
 *
 */
public class SearchResultAdapter extends RecyclerView.Adapter {
    /**
     * Static hook that every PatchProxy check in the adapter's own methods reads; the holder class
     * declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Held by reference, not copied, so changes the caller makes to the list show up on the next
     * bind; null counts as empty in getItemCount.
     */
    private List<City> cityList;

    /**
     * Built once from the constructor's context and reused for every row.
     */
    private LayoutInflater inflater;
    /**
     * May be null; onClick checks for that before reporting.
     */
    private CityClickListener listener;

    /**
     * Static accessor the inner holder uses to reach the outer list; it returns the raw List type,
     * so bindItem casts each element to City.
     */
    public static List getCityList(SearchResultAdapter adapter) {
        return adapter.cityList;
    }

    /**
     * Static accessor onClick uses to reach the outer adapter's listener.
     */
    public static CityClickListener getListener(SearchResultAdapter adapter) {
        return adapter.listener;
    }

    /**
     * One result row; it keeps the last bound city and position because the tap arrives later and
     * must report that data.
     */
    class SearchResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private City city;
        private int position;
        private TextView nameView;

        public SearchResultViewHolder(View itemView) {
            super(itemView);

            // If a replacement exists for this constructor, the view lookup and click wiring in
            // the else branch do not run.
            if (PatchProxy.isSupport(new Object[]{SearchResultAdapter.this, itemView}, this, changeQuickRedirect, false,
                    "e0983a1f1f96d064db892457f509ee29", 4611686018427387904L,
                    new Class[]{SearchResultAdapter.class, View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{SearchResultAdapter.this, itemView}, this, changeQuickRedirect,
                        false, "e0983a1f1f96d064db892457f509ee29",
                        new Class[]{SearchResultAdapter.class, View.class}, Void.TYPE);
            } else {
                // The click listener sits on the name TextView, not on the whole row view.
                this.nameView = (TextView) itemView.findViewById(AppResources.IdRes.tv_city_name);
                this.nameView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false,
                    "140d525b97a20e0894ab5e1d21b4ea4c", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false,
                        "140d525b97a20e0894ab5e1d21b4ea4c", new Class[]{View.class}, Void.TYPE);
            } else if (getListener(SearchResultAdapter.this) != null) {
                // Reports the cached city, the current item count and this row's position; the
                // final true sets these search rows apart from the index view holders, which pass
                // false.
                getListener(SearchResultAdapter.this).onCityClick(city, getItemCount(), position, true);
            }
        }

        /**
         * Runs from onBindViewHolder and stores position before reading the city at that index
         * from the outer list; for a null entry setText is skipped, and a later tap then reports a
         * null city.
         */
        public static void bindItem(SearchResultViewHolder holder, int position) {
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, holder, changeQuickRedirect, false,
                    "9b13ee10465ab2a611b3768601cb89c7", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, holder, changeQuickRedirect, false,
                        "9b13ee10465ab2a611b3768601cb89c7", new Class[]{Integer.TYPE}, Void.TYPE);
            } else {
                holder.position = position;
                holder.city = (City) getCityList(holder.getOuterAdapter()).get(position);
                if (holder.city != null) {
                    holder.nameView.setText(holder.city.name);
                }
            }
        }

        /**
         * Lets the static bindItem reach the adapter instance that owns a given holder.
         */
        private SearchResultAdapter getOuterAdapter() {
            return SearchResultAdapter.this;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, Integer.valueOf(viewType)}, this, changeQuickRedirect, false,
                "dee5fa648f5d5dd9a966699526995d87", 4611686018427387904L,
                new Class[]{ViewGroup.class, Integer.TYPE}, SearchResultViewHolder.class)) {
            return (SearchResultViewHolder) PatchProxy.accessDispatch(
                    new Object[]{parent, Integer.valueOf(viewType)}, this, changeQuickRedirect, false,
                    "dee5fa648f5d5dd9a966699526995d87", new Class[]{ViewGroup.class, Integer.TYPE},
                    SearchResultViewHolder.class);
        } else {
            // With attachToRoot set to false the RecyclerView adds the row itself; parent is
            // passed only so that the layout params resolve.
            View view = inflater.inflate(AppResources.LayoutRes.qcsc_item_city_name, parent, false);
            SearchResultViewHolder holder = new SearchResultViewHolder(view);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect, false,
                "08839c66e596a3a4caaf8d2426ccd785", 4611686018427387904L,
                new Class[]{SearchResultViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect,
                    false, "08839c66e596a3a4caaf8d2426ccd785",
                    new Class[]{SearchResultViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else {
            // The body of onCreateViewHolder only builds SearchResultViewHolder, and this cast
            // relies on that.
            SearchResultViewHolder viewHolder = (SearchResultViewHolder) holder;
            SearchResultViewHolder.bindItem(viewHolder, position);
        }
    }

    /**
     * The context is used only to obtain the inflater; cityList stays null until setCityList is
     * called, so the list starts out empty.
     */
    public SearchResultAdapter(@NonNull Context context, CityClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{context, listener}, this, changeQuickRedirect, false,
                "c6150452c7c1c042e5db39f99735f192", 4611686018427387904L,
                new Class[]{Context.class, CityClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, listener}, this, changeQuickRedirect, false,
                    "c6150452c7c1c042e5db39f99735f192", new Class[]{Context.class, CityClickListener.class},
                    Void.TYPE);
        } else {
            this.inflater = LayoutInflater.from(context);
            this.listener = listener;
        }
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "e7de14a30c7839e2a5515232a7379930", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "e7de14a30c7839e2a5515232a7379930", new Class[0], Integer.TYPE)).intValue();
        } else {
            // A null list gives 0 rows, so nothing is bound before setCityList; a list of 3 cities
            // gives 3 rows.
            return cityList == null ? 0 : cityList.size();
        }
    }

    /**
     * Swaps the reference without notifying the RecyclerView; the caller has to notify it
     * afterwards for the rows to change.
     */
    public final void setCityList(List<City> cityList) {
        this.cityList = cityList;
    }
}
