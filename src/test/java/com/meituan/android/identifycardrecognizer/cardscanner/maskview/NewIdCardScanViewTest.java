package com.meituan.android.identifycardrecognizer.cardscanner.maskview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The scan overlay sizes its images on the 750-wide design and shows the head image for the
 * front side, the other image for the back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class NewIdCardScanViewTest {

    @Test
    public void scalesAndSwitchesSide() {
        NewIdCardScanView view = new NewIdCardScanView(RuntimeEnvironment.getApplication());
        // 360dp at xxhdpi is 1080 px: ratio 1.44.
        assertEquals(295, view.headImage.getLayoutParams().width);
        assertEquals(345, view.headImage.getLayoutParams().height);
        assertNotNull(view.scanBar.getAnimation());

        view.setType(NewIdCardScanView.TYPE_BACK);
        assertEquals(View.GONE, view.headImage.getVisibility());
        assertEquals(View.VISIBLE, view.nationImage.getVisibility());

        view.setType(NewIdCardScanView.TYPE_FRONT);
        assertEquals(View.VISIBLE, view.headImage.getVisibility());
        assertEquals(View.GONE, view.nationImage.getVisibility());
    }
}
