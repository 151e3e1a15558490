/*
 * Checks PoiItemAdapter in both modes: GPSLocation rows given by setLocations and SuggestPoi rows
 * given by setSuggestPois. For location rows it binds the name, the distance and a nested list of
 * sub-POIs. It shows or hides the distance and the sub-list per row, even in a reused holder, and
 * passes a row click to OnPoiClickListener with that row's position. For suggested POIs only the
 * first tag is shown, and null data empties the adapter.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.search;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.model.location.GPSLocation;
import com.meituan.android.qcsc.business.model.location.SuggestPoi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PoiItemAdapterTest {

    /**
     * Builds a row with a name, an address made from it and a distance; passing a null distance
     * lets a test check the hidden state.
     */
    private static GPSLocation location(String name, String distance) {
        GPSLocation location = new GPSLocation();
        location.displayName = name;
        location.address = name + " street";
        location.distance = distance;
        return location;
    }

    @Test
    public void locationRowShowsDistanceAndSubPoisAndReportsClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GPSLocation station = location("Central Station", "300m");
        // The sub-POI list is a mutable ArrayList with two gates; the first gets subPoi "A" and
        // the second none.
        station.subPois = new ArrayList<>(Arrays.asList(location("Gate A", null), location("Gate B", null)));
        station.subPois.get(0).subPoi = "A";

        PoiItemAdapter adapter = new PoiItemAdapter(activity);
        // Declared final so the anonymous listener below can add to it.
        final List<String> clicks = new ArrayList<>();
        adapter.setListener(new PoiItemAdapter.OnPoiClickListener() {
            @Override
            public void onItemClick(int position) {
                clicks.add("row " + position);
            }

            @Override
            public void onSubItemClick(int parentPosition, int position) {
                clicks.add("sub " + parentPosition + "/" + position);
            }
        });
        // Home has neither distance nor sub-POIs, while the station has both, giving one row of
        // each kind at positions 0 and 1.
        adapter.setLocations(Arrays.asList(location("Home", null), station));
        assertEquals(2, adapter.getItemCount());

        FrameLayout parent = new FrameLayout(activity);
        // View type 0 is passed directly rather than asked of the adapter.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        // Binding position 1 fills the holder with the station.
        adapter.onBindViewHolder(holder, 1);
        View row = holder.itemView;
        assertEquals("Central Station",
                ((TextView) row.findViewById(AppResources.IdRes.qcsc_item_search_location_name)).getText().toString());
        TextView distance = row.findViewById(AppResources.IdRes.tv_poi_item_distance);
        assertEquals(View.VISIBLE, distance.getVisibility());
        assertEquals("300m", distance.getText().toString());
        RecyclerView subList = row.findViewById(AppResources.IdRes.rv_sub_poi_list);
        assertEquals(View.VISIBLE, subList.getVisibility());
        // The nested adapter holds both gates of the station.
        assertEquals(2, subList.getAdapter().getItemCount());

        // A click on the whole row reaches onItemClick with the bound position 1, and
        // onSubItemClick is not called.
        row.performClick();
        assertEquals(Arrays.asList("row 1"), clicks);

        // a row without distance or sub-POIs hides both, even in a holder that showed them
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.GONE, distance.getVisibility());
        assertEquals(View.GONE, subList.getVisibility());
    }

    @Test
    public void suggestedPoiRowTakesTheFirstTagOnly() {
        SuggestPoi poi = new SuggestPoi();
        poi.name = "Airport";
        poi.distance = "12km";
        SuggestPoi.PoiTag first = new SuggestPoi.PoiTag();
        first.text = "T2";
        SuggestPoi.PoiTag second = new SuggestPoi.PoiTag();
        second.text = "Parking";
        // Two tags are given, and the row should show only "T2".
        poi.poiTags = Arrays.asList(first, second);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PoiItemAdapter adapter = new PoiItemAdapter(activity);
        adapter.setSuggestPois(Arrays.asList(poi));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);

        TextView tag = holder.itemView.findViewById(AppResources.IdRes.tv_tag);
        assertEquals(View.VISIBLE, tag.getVisibility());
        assertEquals("T2", tag.getText().toString());

        // null is accepted and counts as zero items.
        adapter.setSuggestPois(null);
        assertEquals(0, adapter.getItemCount());
    }
}
