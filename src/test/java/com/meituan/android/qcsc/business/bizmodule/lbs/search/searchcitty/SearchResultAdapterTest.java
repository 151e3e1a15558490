/*
 * Tests the city search list under Robolectric. One test binds a SearchResultAdapter row and taps
 * its name. The other binds the current-city row of VHCurrentCity when there is no located city,
 * so the row falls back to the city cached in LocationCache. Both tests record taps through one
 * listener into the clicks list. LocationCache and CityHolder are process-wide, so the second test
 * clears the located city before binding, and tearDown clears the cached city info after each
 * test.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.search.searchcitty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.CityHolder;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationCache;
import com.meituan.android.qcsc.business.bizmodule.lbs.search.searchcitty.viewholder.VHCurrentCity;
import com.meituan.android.qcsc.business.model.location.City;
import com.meituan.android.qcsc.business.model.location.CityInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchResultAdapterTest {

    /**
     * Each tap appends one array of the four listener arguments in call order. Assertions read
     * slot 0 for the city and slot 3 for the search-result flag.
     */
    private final List<Object[]> clicks = new ArrayList<>();
    private final CityClickListener listener = (city, position, index, isSearchResult) ->
            clicks.add(new Object[]{city, position, index, isSearchResult});

    @After
    public void tearDown() {
        // Clears the process-wide cache so a city set by one test cannot reach a later test in the
        // same JVM.
        LocationCache.setCityInfo(null);
    }

    /**
     * Builds a bare City with only id and name set, which is all the bindings here read.
     */
    private static City city(String id, String name) {
        City city = new City();
        city.id = id;
        city.name = name;
        return city;
    }

    @Test
    public void tappingAResultReportsTheCityCountAndPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchResultAdapter adapter = new SearchResultAdapter(activity, listener);
        // A new adapter has no rows until setCityList is called.
        assertEquals(0, adapter.getItemCount());

        City beijing = city("1", "Beijing");
        City shanghai = city("10", "Shanghai");
        adapter.setCityList(Arrays.asList(beijing, shanghai));
        // The holder is created and bound by hand with a throwaway FrameLayout parent and view
        // type 0, so no RecyclerView layout pass is involved.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 1);

        TextView name = holder.itemView.findViewById(AppResources.IdRes.tv_city_name);
        assertEquals("Shanghai", name.getText().toString());
        name.performClick();

        assertEquals(1, clicks.size());
        assertSame(shanghai, clicks.get(0)[0]);
        // Slot 1 carries 2, the size of the two-city list. Slot 2 carries 1, the bound position of
        // Shanghai.
        assertEquals(2, clicks.get(0)[1]);
        assertEquals(1, clicks.get(0)[2]);
        // A tap in the search results reports true here, while the current-city row in the next
        // test reports false.
        assertEquals(true, clicks.get(0)[3]);
    }

    @Test
    public void theCurrentCityRowFallsBackToTheFetchedCity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CityInfo info = new CityInfo();
        info.cityId = "1";
        info.cityName = "Beijing";
        LocationCache.setCityInfo(info);
        // A city located by an earlier test of this JVM would come first.
        CityHolder.getInstance().locationCity = null;

        VHCurrentCity holder = new VHCurrentCity(LayoutInflater.from(activity)
                .inflate(AppResources.LayoutRes.qcsc_item_city_hot_list_item, null), listener);
        CityIndexItem item = new CityIndexItem();
        // The item arrives with no city and no located city exists, so bind fills item.city from
        // the cached CityInfo, giving id "1".
        holder.bind(item, 0, 0);

        assertEquals("1", item.city.id);
        RecyclerView.ViewHolder row = holder;
        assertEquals("Beijing", ((TextView) row.itemView.findViewById(AppResources.IdRes.qcsc_city_name)).getText().toString());
        // Here the whole row takes the click, whereas the search result above is tapped on its
        // name TextView.
        row.itemView.performClick();
        assertSame(item.city, clicks.get(0)[0]);
        assertEquals(false, clicks.get(0)[3]);
    }
}
