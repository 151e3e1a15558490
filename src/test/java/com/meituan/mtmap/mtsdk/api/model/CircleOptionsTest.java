package com.meituan.mtmap.mtsdk.api.model;

import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CircleOptionsTest {

    @Test
    public void aDottedBorderSurvivesAParcel() {
        Parcel parcel = Parcel.obtain();
        new CircleOptions().radius(100).dottedLine(true).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);

        CircleOptions restored = CircleOptions.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertTrue(restored.isDottedLine());
    }
}
