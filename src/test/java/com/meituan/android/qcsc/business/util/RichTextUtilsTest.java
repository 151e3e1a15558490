package com.meituan.android.qcsc.business.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RichTextUtilsTest {

    /** A price text with a single '#' has nothing to highlight and is shown as it is. */
    @Test
    public void aSingleHashMarkerLeavesTheTextAsItIs() {
        assertEquals("约#25元", RichTextUtils.buildHashHighlight("约#25元", "").toString());
    }
}
