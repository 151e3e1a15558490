/*
 * Row of the city index that shows the hot cities as a nested three-column grid. The constructor
 * builds the grid once: a GridLayoutManager with 3 spans, a HotCityItemDecoration for the gaps,
 * and a HotCityAdapter that shares the row's CityClickListener. bind stores the item through
 * VHBaseCityIndex, passes the item's hotCityList to the adapter and refreshes the grid. Each grid
 * cell is a VHHotCityItem that receives its city, the city count and its own position. The
 * decoration's column arithmetic uses the same span count of 3 as the layout manager.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.search.searchcitty.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.bizmodule.lbs.search.searchcitty.CityClickListener;
import com.meituan.android.qcsc.business.bizmodule.lbs.search.searchcitty.CityIndexItem;
import com.meituan.android.qcsc.business.model.location.City;
import com.meituan.android.qcsc.util.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class VHHotCity extends VHBaseCityIndex {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once in the constructor and kept for every later bind; only the adapter's data
     * changes.
     */
    private RecyclerView hotCityList;
    private HotCityAdapter hotCityAdapter;

    public VHHotCity(View itemView, CityClickListener listener) {
        super(itemView, listener);
        if (PatchProxy.isSupport(new Object[]{itemView, listener}, this, changeQuickRedirect, false,
                "7294c7f0fc7fb4c4f88ff8c8d81e067d", 4611686018427387904L,
                new Class[]{View.class, CityClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{itemView, listener}, this, changeQuickRedirect, false,
                    "7294c7f0fc7fb4c4f88ff8c8d81e067d", new Class[]{View.class, CityClickListener.class},
                    Void.TYPE);
        } else {
            // If the row layout lacks this id, findViewById returns null and the calls below throw
            // a NullPointerException.
            hotCityList = (RecyclerView) itemView.findViewById(AppResources.IdRes.qcsc_hot_city_list);
            Context context = itemView.getContext();
            // This span count of 3 has to match the 3 used in HotCityItemDecoration; changing one
            // without the other puts the gaps in the wrong cells.
            hotCityList.setLayoutManager(new GridLayoutManager(context, 3));
            hotCityList.addItemDecoration(new HotCityItemDecoration());

            // Each grid cell gets this same listener, so a tap on a hot city reaches the listener
            // the index row was built with.
            hotCityAdapter = new HotCityAdapter(context, listener);
            hotCityList.setAdapter(hotCityAdapter);
        }
    }

    @Override
    public final void bind(CityIndexItem cityItem, int index, int itemType) {
        if (PatchProxy.isSupport(new Object[]{cityItem, Integer.valueOf(index), Integer.valueOf(itemType)}, this,
                changeQuickRedirect, false, "16bfae4fb5a9d98b484cb1ee829f59e6", 4611686018427387904L,
                new Class[]{CityIndexItem.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cityItem, Integer.valueOf(index), Integer.valueOf(itemType)}, this,
                    changeQuickRedirect, false, "16bfae4fb5a9d98b484cb1ee829f59e6",
                    new Class[]{CityIndexItem.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            super.bind(cityItem, index, itemType);
            // A null item leaves the previous cities in the grid; otherwise the adapter's list
            // reference is replaced and notifyDataSetChanged rebinds every cell.
            if (cityItem != null) {
                hotCityAdapter.setCities(cityItem.hotCityList);
                hotCityAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Adapter for the nested grid. It holds the item's list by reference and creates one
     * VHHotCityItem per cell.
     */
    private static class HotCityAdapter extends RecyclerView.Adapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        private List<City> cities;
        private LayoutInflater inflater;
        private CityClickListener listener;

        public HotCityAdapter(Context context, CityClickListener listener) {
            if (PatchProxy.isSupport(new Object[]{context, listener}, this, changeQuickRedirect, false,
                    "3e10bf2c96740a4cb0afc5bde943c705", 4611686018427387904L,
                    new Class[]{Context.class, CityClickListener.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, listener}, this, changeQuickRedirect, false,
                        "3e10bf2c96740a4cb0afc5bde943c705",
                        new Class[]{Context.class, CityClickListener.class}, Void.TYPE);
            } else {
                this.inflater = LayoutInflater.from(context);
                this.listener = listener;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (PatchProxy.isSupport(new Object[]{parent, Integer.valueOf(viewType)}, this, changeQuickRedirect,
                    false, "e41593bc21cbeff3a34f2e350f6db8e9", 4611686018427387904L,
                    new Class[]{ViewGroup.class, Integer.TYPE}, VHHotCityItem.class)) {
                return (VHHotCityItem) PatchProxy.accessDispatch(new Object[]{parent, Integer.valueOf(viewType)}, this,
                        changeQuickRedirect, false, "e41593bc21cbeff3a34f2e350f6db8e9",
                        new Class[]{ViewGroup.class, Integer.TYPE}, VHHotCityItem.class);
            } else {
                // Every cell gets its own VHHotCityItem, built with the shared listener.
                View view = inflater.inflate(AppResources.LayoutRes.qcsc_item_city_hot_list_item, parent, false);
                VHHotCityItem holder = new VHHotCityItem(view, listener);
                return holder;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (PatchProxy.isSupport(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect,
                    false, "650c5e1423e2f7284de773dcc07cfa39", 4611686018427387904L,
                    new Class[]{VHHotCityItem.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect,
                        false, "650c5e1423e2f7284de773dcc07cfa39",
                        new Class[]{VHHotCityItem.class, Integer.TYPE}, Void.TYPE);
            } else {
                VHHotCityItem hcItem = ((VHHotCityItem) holder);
                // Passes the city, the total cell count and this cell's position; getCityByIndex
                // gives null for an out-of-range position instead of throwing.
                hcItem.bindCity(getCityByIndex(position), getItemCount(), position);
            }
        }

        @Override
        public int getItemCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                    "e422cb47c6abf2c774974dee7062c7b3", 4611686018427387904L, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                        "e422cb47c6abf2c774974dee7062c7b3", new Class[0], Integer.TYPE)).intValue();
            } else {
                // A null list gives no cells; 7 hot cities give 7 cells, laid out as rows of 3, 3
                // and 1.
                return cities == null ? 0 : cities.size();
            }
        }

        /**
         * Does not notify the grid; VHHotCity.bind calls notifyDataSetChanged right after.
         */
        public final void setCities(List<City> cities) {
            this.cities = cities;
        }

        private City getCityByIndex(int cityIndex) {
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(cityIndex)}, this, changeQuickRedirect, false,
                    "6f66559899a51413322c792b3eb28ed1", 4611686018427387904L, new Class[]{Integer.TYPE}, City.class)) {
                return (City) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(cityIndex)}, this, changeQuickRedirect,
                        false, "6f66559899a51413322c792b3eb28ed1", new Class[]{Integer.TYPE}, City.class);
            } else {
                // Guards against a null list and both ends of the range; with 4 cities, indexes 0
                // to 3 return a city while 4 or -1 return null.
                if (cities == null || cityIndex < 0 || cityIndex >= cities.size()) {
                    return null;
                }
                return cities.get(cityIndex);
            }
        }
    }


    /**
     * Adds spacing inside the grid: 10dp above every cell after the first row, and 12dp to the
     * right of every cell that is not in the last column.
     */
    public static class HotCityItemDecoration extends RecyclerView.ItemDecoration {
        public static ChangeQuickRedirect changeQuickRedirect;

        public HotCityItemDecoration() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                    "f7e207567e53741c96210b1ae1f2426d", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                        "f7e207567e53741c96210b1ae1f2426d", new Class[0], Void.TYPE);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false,
                    "87d8acd2bf58b1f3dcc1b263cd91d530", 4611686018427387904L,
                    new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class},
                    Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect,
                        false, "87d8acd2bf58b1f3dcc1b263cd91d530",
                        new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class},
                        Void.TYPE);
            } else {
                // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a view no
                // longer tied to the adapter; -1 gets no top gap, and because 0 % 3 is 0 it gets
                // no right gap either.
                final int itemPosition = parent.getChildAdapterPosition(view);

                int top = 0;
                // Positions 0 to 2 make up the first row and get no top gap; from position 3
                // onward each cell sits 10dp below the row above it.
                if (itemPosition >= 3) {
                    top = DisplayUtils.dp2px(parent.getContext(), 10.0f);
                }
                int right = 0;
                // Position p is in the last column when p + 1 is a multiple of 3. Positions 2, 5
                // and 8 get no right gap, while 0 and 1 get 12dp each, which gives two 12dp gaps
                // per row.
                if ((itemPosition + 1) % 3 != 0) {
                    right = DisplayUtils.dp2px(parent.getContext(), 12.0f);
                }
                // Only top and right are set; left and bottom stay 0, so there is no gap before
                // the first column or below the last row.
                outRect.set(0, top, right, 0);
            }
        }
    }
}
