/*
 * Builds the flat row list behind a city picker: one current-city row, then an optional row of up
 * to six hot cities, then one row per city grouped under uppercase group names. setCityData
 * rebuilds the items list and, alongside it, the sectionIndexes list that maps each index label to
 * the position of its group's first row. RecyclerView reads items through getItemCount,
 * getItemViewType and onBindViewHolder. The sticky-header decoration reads them through
 * getHeaderId and onBindHeaderViewHolder, and the side index through getSectionIndexes and
 * getSectionIndex. Until setCityData runs, items is empty and the list has no rows. Most methods
 * first ask PatchProxy.isSupport and, when it answers true, return what PatchProxy.accessDispatch
 * yields instead of running their own body.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.search.searchcitty;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.bizmodule.lbs.search.searchcitty.viewholder.VHBaseCityIndex;
import com.meituan.android.qcsc.business.bizmodule.lbs.search.searchcitty.viewholder.VHCityName;
import com.meituan.android.qcsc.business.bizmodule.lbs.search.searchcitty.viewholder.VHCurrentCity;
import com.meituan.android.qcsc.business.bizmodule.lbs.search.searchcitty.viewholder.VHHotCity;
import com.meituan.android.qcsc.business.model.location.City;
import com.meituan.android.qcsc.business.model.location.CityGroup;
import com.meituan.android.qcsc.business.model.location.CityGroup2;
import com.meituan.android.qcsc.business.widget.indexrecyclerview.SectionIndex;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchCityAdapter extends RecyclerView.Adapter implements SectionIndex.SectionIndexListener, StickyRecyclerHeadersAdapter {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Rows in adapter order; after setCityData, index 0 holds headerItem and every later entry is
     * built there.
     */
    private List<CityIndexItem> items;
    /**
     * getSectionIndexes returns this list itself, so anyone holding it sees it cleared and
     * refilled on the next setCityData.
     */
    private List<SectionIndex.IndexSection> sectionIndexes;
    private CityGroup2 cityData;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Handed to every view holder created in onCreateViewHolder, so clicks in all three row kinds
     * reach the same listener.
     */
    private CityClickListener listener;
    /**
     * A single instance that is re-added at position 0 on each rebuild; viewType 0 makes
     * onCreateViewHolder give it a VHCurrentCity.
     */
    private CityIndexItem headerItem;

    /**
     * Only prepares empty lists and the shared header row; no rows are listed until setCityData is
     * called.
     */
    public SearchCityAdapter(Context context, CityClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{context, listener}, this, patchRedirect, false, "e9c358368ab5df8c9282c04c2185e7e7", 4611686018427387904L, new Class[]{Context.class, CityClickListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, listener}, this, patchRedirect, false, "e9c358368ab5df8c9282c04c2185e7e7", new Class[]{Context.class, CityClickListener.class}, void.class);
            return;
        }
        items = new ArrayList<>();
        sectionIndexes = new ArrayList<>();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        headerItem = new CityIndexItem();
        headerItem.viewType = 0;
        headerItem.headerId = -1;
    }

    /**
     * Worked example with hot cities and groups "a" (2 cities) and "b" (1 city): rows are header
     * 0, hot 1, A 2–3, B 4. Their headerIds are -1, 0, 1, 1, 2 and their sectionIndex values are 0
     * for hot, 1 for A and 2 for B. sectionIndexes becomes ("",1), ("A",2), ("B",4). No change
     * notification is issued here, so the RecyclerView shows the new rows only once it is told of
     * the change.
     */
    public final void setCityData(CityGroup2 cityData) {
        // number of index sections seen so far
        int sectionCount = -1;
        // adapter position of the last added row
        int position = 1;
        if (PatchProxy.isSupport(new Object[]{cityData}, this, patchRedirect, false, "fb7d757dc597a07fd417d4fa56282fd4", 4611686018427387904L, new Class[]{CityGroup2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cityData}, this, patchRedirect, false, "fb7d757dc597a07fd417d4fa56282fd4", new Class[]{CityGroup2.class}, Void.TYPE);
            return;
        }
        // Clearing first makes a repeated call replace the rows instead of appending to them.
        items.clear();
        sectionIndexes.clear();
        // The header row goes in even when cityData is null, so that case leaves exactly one row.
        items.add(headerItem);
        if (cityData != null) {
            this.cityData = cityData;
            List<City> hotCityList = cityData.hotCities;
            int firstPosition;
            int headerId;
            if (hotCityList != null && hotCityList.size() > 0) {
                CityIndexItem hotItem = new CityIndexItem();
                hotItem.viewType = 1;
                hotItem.sectionName = context.getString(R.string.qcsc_city_hot_city);
                hotItem.itemIndex = 0;
                hotItem.headerId = 0;
                hotItem.sectionIndex = 0;
                // A list of nine hot cities keeps its first six, as a subList view backed by the
                // original list.
                if (hotCityList.size() > 6) {
                    hotCityList = hotCityList.subList(0, 6);
                }
                hotItem.hotCityList = hotCityList;
                items.add(hotItem);
                // The hot section has an empty label and points at position 1, the row right after
                // the header.
                sectionIndexes.add(new SectionIndex.IndexSection("", 1));
                firstPosition = 1;
                sectionCount = 0;
                headerId = 0;
            } else {
                // Without hot cities, position drops to 0 so the first city lands at 1, and
                // headerId starts at -1 so the first group gets 0.
                firstPosition = -1;
                position = 0;
                headerId = -1;
            }
            List<CityGroup> groupList = cityData.cityGroups;
            if (groupList != null) {
                for (int i = 0; i < groupList.size(); i++) {
                    CityGroup cityGroup = groupList.get(i);
                    // Null or empty groups add no rows, no section entry and no sectionCount step.
                    // groupIndex still uses i, so it stays the index into cityGroups even after a
                    // skip.
                    if (cityGroup != null && cityGroup.cities != null && cityGroup.cities.size() > 0) {
                        String cityGroupName = cityGroup.name;
                        // The uppercased name serves as both the rows' header title and the index
                        // label; a null name becomes "".
                        if (cityGroupName != null) {
                            cityGroupName = cityGroupName.toUpperCase();
                        } else {
                            cityGroupName = "";
                        }
                        List<City> cityList = cityGroup.cities;
                        sectionCount++;
                        for (int j = 0; j < cityList.size(); j++) {
                            position++;
                            CityIndexItem cityItem = new CityIndexItem();
                            // The first city of a group records where the group starts and opens a
                            // new headerId, so all its cities share one sticky header.
                            if (j == 0) {
                                firstPosition = position;
                                headerId++;
                            }
                            cityItem.viewType = 2;
                            cityItem.sectionName = cityGroupName;
                            cityItem.groupIndex = i;
                            cityItem.itemIndex = j;
                            cityItem.headerId = headerId;
                            cityItem.sectionIndex = sectionCount;
                            cityItem.city = cityList.get(j);
                            items.add(cityItem);
                        }
                        // Added after the inner loop so firstPosition already points at this
                        // group's first row.
                        sectionIndexes.add(new SectionIndex.IndexSection(cityGroupName, firstPosition));
                    }
                }
            }
        }
    }

    /**
     * Counts the header row too, so after setCityData(null) this is 1.
     */
    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ff2b76b1d2616d017916ff1d012abdc1", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ff2b76b1d2616d017916ff1d012abdc1", new Class[0], Integer.TYPE)).intValue();
        }
        return items.size();
    }

    @Override
    public final long getHeaderId(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, patchRedirect, false, "9164d4184172fe4b1a06768192f1628d", 4611686018427387904L, new Class[]{Integer.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, patchRedirect, false, "9164d4184172fe4b1a06768192f1628d", new Class[]{Integer.TYPE}, Long.TYPE)).longValue();
        }
        CityIndexItem item = items.get(i);
        if (item == null) {
            return -1;
        }
        return (long) item.headerId;
    }

    @Override
    public int getItemViewType(int position) {
        CityIndexItem info;
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, "1eef5ce997af873de43f678f1083d3ba", 4611686018427387904L, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, "1eef5ce997af873de43f678f1083d3ba", new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // An out-of-range position, such as RecyclerView.NO_POSITION (-1), is reported as type 0.
        if (position < 0 || position >= items.size()) {
            info = null;
        } else {
            info = items.get(position);
        }
        return info != null ? info.viewType : 0;
    }

    /**
     * One layout per holder; the title text is set later by bindTitle.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, patchRedirect, false, "e3f723bc5a95aef644b1abac5aa22bb7", 4611686018427387904L, new Class[]{ViewGroup.class}, GroupViewHolder.class)) {
            return (GroupViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, patchRedirect, false, "e3f723bc5a95aef644b1abac5aa22bb7", new Class[]{ViewGroup.class}, GroupViewHolder.class);
        }
        return new GroupViewHolder(inflater.inflate(R.layout.qcsc_item_city_group_name, parent, false));
    }

    /**
     * Depends on every holder from onCreateViewHolder being a VHBaseCityIndex, and passes it the
     * row, the total row count and its position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, "5892bd4e7998dc719212f7453aded2e5", 4611686018427387904L, new Class[]{VHBaseCityIndex.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, "5892bd4e7998dc719212f7453aded2e5", new Class[]{VHBaseCityIndex.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        ((VHBaseCityIndex) holder).bind(getItem(position), getItemCount(), position);
    }

    /**
     * The header shows the sectionName of the row at position: the hot-city string for the hot
     * row, the uppercase group name for city rows.
     */
    @Override
    public final void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupViewHolder groupHolder = (GroupViewHolder) holder;
        if (PatchProxy.isSupport(new Object[]{groupHolder, new Integer(position)}, this, patchRedirect, false, "5984e2ee5f3bf3ea551227d75e28d9c8", 4611686018427387904L, new Class[]{GroupViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{groupHolder, new Integer(position)}, this, patchRedirect, false, "5984e2ee5f3bf3ea551227d75e28d9c8", new Class[]{GroupViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else {
            groupHolder.bindTitle(position);
        }
    }

    /**
     * Type 0 gets the current-city holder and 1 the hot-city holder; any other type, including 2,
     * gets a VHCityName.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, "4f04476252c370da7d3b6fb7d435db71", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE}, VHBaseCityIndex.class)) {
            return (VHBaseCityIndex) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, "4f04476252c370da7d3b6fb7d435db71", new Class[]{ViewGroup.class, Integer.TYPE}, VHBaseCityIndex.class);
        }
        switch (viewType) {
            case 0:
                return new VHCurrentCity(inflater.inflate(R.layout.qcsc_item_city_current, parent, false), listener);
            case 1:
                return new VHHotCity(inflater.inflate(R.layout.qcsc_item_city_hot, parent, false), listener);
            default:
                return new VHCityName(inflater.inflate(R.layout.qcsc_item_city_name, parent, false), listener);
        }
    }

    /**
     * Returns null for a position outside items instead of throwing.
     */
    private CityIndexItem getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, "41ca14bbe1c4c93347f272c4cd4af9a2", 4611686018427387904L, new Class[]{Integer.TYPE}, CityIndexItem.class)) {
            return (CityIndexItem) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, "41ca14bbe1c4c93347f272c4cd4af9a2", new Class[]{Integer.TYPE}, CityIndexItem.class);
        }
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public final List<SectionIndex.IndexSection> getSectionIndexes() {
        return sectionIndexes;
    }

    /**
     * Out-of-range positions are clamped to the ends: with 5 rows, -3 reads row 0 and 99 reads row
     * 4.
     */
    @Override
    public final int getSectionIndex(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, "ce1bed7a152409ec5d466aa476509b57", 4611686018427387904L, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, "ce1bed7a152409ec5d466aa476509b57", new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        if (position < 0) {
            position = 0;
        } else if (position > items.size() - 1) {
            position = items.size() - 1;
        }
        return items.get(position).sectionIndex;
    }

    /**
     * Non-static, so bindTitle can reach this adapter's items through SearchCityAdapter.this.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect patchRedirect;
        private TextView titleView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            if (PatchProxy.isSupport(new Object[]{SearchCityAdapter.this, itemView}, this, patchRedirect, false, "399bc8cb5a90b568b39077280f7e37dc", 4611686018427387904L, new Class[]{SearchCityAdapter.class, View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{SearchCityAdapter.this, itemView}, this, patchRedirect, false, "399bc8cb5a90b568b39077280f7e37dc", new Class[]{SearchCityAdapter.class, View.class}, Void.TYPE);
            } else {
                titleView = (TextView) itemView.findViewById(R.id.tv_city_section_name);
            }
        }

        public final void bindTitle(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, "78c93ad75cc6d4d10398ed773c622462", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, "78c93ad75cc6d4d10398ed773c622462", new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            titleView.setText(SearchCityAdapter.getSectionTitle(SearchCityAdapter.this, position));
        }
    }

    /**
     * Static, taking the adapter explicitly, which also serves as the patch target. position must
     * lie within items, because it indexes the list directly.
     */
    public static String getSectionTitle(SearchCityAdapter adapter, int position) {
        if ((PatchProxy.isSupport(new Object[] { new Integer(position) }, adapter, patchRedirect, false, "3e7cd14304dd002e307c6a9e178564eb", 4611686018427387904L, new Class[] { Integer.TYPE }, String.class)))
        {
            return (String)PatchProxy.accessDispatch(new Object[] { new Integer(position) }, adapter, patchRedirect, false, "3e7cd14304dd002e307c6a9e178564eb", new Class[] { Integer.TYPE },String.class);
        }
        CityIndexItem item = (CityIndexItem)adapter.items.get(position);
        if (item == null) {
            return "";
        }
        return item.sectionName;
    }
}
