/*
 * Checks how YellowBarAdapter builds its items from one price entry and one dispatch entry, and
 * how the static BusinessConfig switch for dispatch sub-texts decides whether the dispatch entry
 * is kept.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.swipe_header.yellowbar;

import static org.junit.Assert.assertEquals;

import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.DispatchInfo;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.PriceInfo;
import com.meituan.android.qcsc.business.config.BusinessConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YellowBarAdapterTest {

    @After
    public void tearDown() {
        // The flag is static and shared by every test in the process, so it is reset here even
        // when an assertion fails partway through.
        BusinessConfig.dispatchSubTextDisabled = false;
    }

    /** The yellow bar loops the price zone and the dispatch line; a dispatch line goes when it can't be shown. */
    @Test
    public void dispatchLineIsDroppedWhenEmptyOrItsSubTextIsSwitchedOff() {
        YellowBarAdapter adapter = new YellowBarAdapter();
        PriceInfo price = new PriceInfo();
        price.key = "p1";
        price.text = "price";
        adapter.setPriceInfo(price);
        adapter.setDispatchInfo(new DispatchInfo("dispatching", "more"));
        // The price entry comes first and the dispatch entry second; getRealItemCount counts these
        // entries without the looping copies.
        assertEquals(2, adapter.getRealItemCount());
        assertEquals(YellowBarAdapter.TYPE_PRICE, adapter.getViewType(0));
        assertEquals(YellowBarAdapter.TYPE_DISPATCH, adapter.getViewType(1));

        // An empty main text drops the dispatch entry, so the count falls from 2 to 1 and only the
        // price remains.
        adapter.setDispatchInfo(new DispatchInfo("", null));
        assertEquals(1, adapter.getRealItemCount());

        // With the switch on, a dispatch entry that carries a sub-text is dropped (count 1), while
        // one with a null sub-text stays (count 2).
        BusinessConfig.dispatchSubTextDisabled = true;
        adapter.setDispatchInfo(new DispatchInfo("dispatching", "more"));
        assertEquals(1, adapter.getRealItemCount());
        adapter.setDispatchInfo(new DispatchInfo("dispatching", null));
        assertEquals(2, adapter.getRealItemCount());
    }
}
