package com.meituan.android.qcsc.business.bizmodule.lbs.search.searchcitty.viewholder;

import static org.junit.Assert.assertSame;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VHCityGroupTest {

    @Test
    public void aGroupHolderIsMadeOverItsRow() {
        View row = new View(RuntimeEnvironment.getApplication());

        VHCityGroup holder = new VHCityGroup(row, null);

        assertSame(row, holder.itemView);
    }
}
