package com.meituan.android.common.aidata.ai.mlmodel.operator.producer.common;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The feature operators' array arithmetic: a missing (null) element reads as NaN, which gives the
 * NaN stand-in Double.MIN_VALUE at its place while the other elements are computed.
 */
@RunWith(RobolectricTestRunner.class)
public class NumericArrayUtilsTest {

    @Test
    public void aMissingElementKeepsItsPlaceWhenAScalarIsAdded() throws Exception {
        JSONArray sums = NumericArrayUtils.addScalarToArray(new JSONArray("[0.1, null, 3]"), 0.2);
        assertEquals("[0.3,4.9E-324,3.2]", sums.toString());
    }
}
