/*
 * Checks how SearchCityAdapter turns a CityGroup2 into rows and index sections. A header row and a
 * single row for all hot cities come first, then one row per city of each group, with empty groups
 * skipped. Each non-empty group becomes a section titled with its name in upper case, at its first
 * city's position. Rows of one group share a header id, and setCityData replaces earlier data
 * instead of appending to it.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.search.searchcitty;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.meituan.android.qcsc.business.model.location.City;
import com.meituan.android.qcsc.business.model.location.CityGroup;
import com.meituan.android.qcsc.business.model.location.CityGroup2;
import com.meituan.android.qcsc.business.widget.indexrecyclerview.SectionIndex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchCityAdapterTest {

    private static City city(String name) {
        City city = new City();
        city.name = name;
        return city;
    }

    private static CityGroup group(String name, City... cities) {
        CityGroup group = new CityGroup();
        group.name = name;
        group.cities = new ArrayList<>(Arrays.asList(cities));
        return group;
    }

    @Test
    public void groupsBecomeSectionsAfterTheHotRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The click callback does nothing, because this test looks only at how the data is laid
        // out.
        SearchCityAdapter adapter = new SearchCityAdapter(activity, (city, position, index, isSearchResult) -> { });
        CityGroup2 data = new CityGroup2();
        data.hotCities = new ArrayList<>();
        // Eight hot cities still take a single row, as the count below shows.
        for (int i = 0; i < 8; i++) {
            data.hotCities.add(city("hot" + i));
        }
        data.cityGroups = Arrays.asList(group("b", city("Beijing"), city("Baoding")), group("c"), group("s", city("Shanghai")));

        adapter.setCityData(data);
        // header, hot row, 2 cities of b, 1 city of s; the empty group adds nothing
        assertEquals(5, adapter.getItemCount());
        List<SectionIndex.IndexSection> sections = adapter.getSectionIndexes();
        assertEquals(3, sections.size());
        // The first section points at the hot row at position 1; its title is not checked.
        assertEquals(1, sections.get(0).position);
        assertEquals("B", sections.get(1).title);
        // Lower-case "b" becomes "B", and its first city sits at position 2, after the header and
        // the hot row; s starts at 4, after b's two cities.
        assertEquals(2, sections.get(1).position);
        assertEquals("S", sections.get(2).title);
        assertEquals(4, sections.get(2).position);
        assertEquals(adapter.getHeaderId(2), adapter.getHeaderId(3));
        // The header row at position 0 has header id -1, unlike the group rows.
        assertEquals(-1L, adapter.getHeaderId(0));

        // a second call rebuilds instead of adding
        adapter.setCityData(data);
        assertEquals(5, adapter.getItemCount());
    }
}
