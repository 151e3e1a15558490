/*
 * Uses an anonymous BaseFeature whose name list holds null and an empty string, to show that
 * neither matches anything. It also calls toJsonArrayLast on a list with a repeated value to fix
 * the order of the result, the count limit and what happens to the input list.
 */
package com.sankuai.waimai.alita.core.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A feature matches only the names it lists; the recent-values array keeps the last distinct
 * values, newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseFeatureTest {

    @Test
    public void featureMatchesOnlyItsListedNames() {
        BaseFeature feature = new BaseFeature() {
            @Override
            public List<String> getFeatureNames() {
                // null and the empty string are listed only to show that they never match, not
                // even themselves.
                return Arrays.asList(null, "order_count", "");
            }
        };

        assertTrue(feature.matches("order_count"));
        assertFalse(feature.matches(""));
        assertFalse(feature.matches(null));
        assertFalse(feature.matches("order"));
    }

    @Test
    public void lastDistinctValuesNewestFirst() throws Exception {
        List<String> values = new ArrayList<>(Arrays.asList("a", "b", "a", "c", "d"));

        // From a, b, a, c, d with a limit of 2, the two newest distinct values, d then c, come
        // back.
        JSONArray array = BaseFeature.toJsonArrayLast(values, 2);

        assertEquals(2, array.length());
        assertEquals("d", array.get(0));
        assertEquals("c", array.get(1));
        // The input list is changed in place: the repeated a is removed, leaving a, b, c, d.
        assertEquals(Arrays.asList("a", "b", "c", "d"), values);
        // A limit of 0 gives an empty array.
        assertEquals(0, BaseFeature.toJsonArrayLast(values, 0).length());
    }
}
