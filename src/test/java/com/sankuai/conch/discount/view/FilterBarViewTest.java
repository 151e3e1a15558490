/*
 * Builds a FilterBarView outside any activity, gives it three tab names and a selected index, and
 * checks the built tab children, the colour and underline of the selected and unselected tabs, the
 * order in which taps are reported, and hiding the filter button.
 */
package com.sankuai.conch.discount.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.conch.discount.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The discount tab bar: one tab a name, the selected one marked, taps told by index (-200 for the
 * filter button).
 */
@RunWith(RobolectricTestRunner.class)
public class FilterBarViewTest {

    @Test
    public void tabsAreBuiltFromTheNamesAndTapsToldByIndex() {
        FilterBarView bar = new FilterBarView(RuntimeEnvironment.getApplication());
        final List<Integer> taps = new ArrayList<>();
        // taps::add records each reported index in the order the taps happen.
        bar.setOnTabItemClickListener(taps::add);
        bar.setFilterPoiList(Arrays.asList("All", "Food", "Shops"));
        // Index 1 is set before refreshTabs, so the rebuilt tabs should mark "Food".
        bar.setTabItemStatus(1);
        bar.refreshTabs();

        ViewGroup tabs = bar.findViewById(R.id.discount_poi_list_category);
        assertEquals(3, tabs.getChildCount());
        TextView selected = tabs.getChildAt(1).findViewById(R.id.discount_filter_tab_item_name);
        assertEquals("Food", selected.getText().toString());
        // The selected tab gets the theme green text and a visible underline. The others keep
        // conch_text_color_3 and their underline is GONE, checked here on tabs 0 and 2.
        assertEquals(bar.getResources().getColor(R.color.conch_common_theme_green), selected.getCurrentTextColor());
        assertEquals(View.VISIBLE, tabs.getChildAt(1).findViewById(R.id.discount_filter_tab_item_underline).getVisibility());
        assertEquals(bar.getResources().getColor(R.color.conch_text_color_3),
                ((TextView) tabs.getChildAt(0).findViewById(R.id.discount_filter_tab_item_name)).getCurrentTextColor());
        assertEquals(View.GONE, tabs.getChildAt(2).findViewById(R.id.discount_filter_tab_item_underline).getVisibility());

        // Tapping the third tab and then the filter button should report 2 and then -200.
        tabs.getChildAt(2).performClick();
        bar.findViewById(R.id.discount_filter_poi_list).performClick();
        assertEquals(Arrays.asList(2, -200), taps);

        // Hiding the filter button uses GONE, not INVISIBLE, so it takes no space in the bar.
        bar.setFilterBtnVisibility(false);
        assertEquals(View.GONE, bar.findViewById(R.id.discount_filter_poi_list).getVisibility());
    }
}
