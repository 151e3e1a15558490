package com.meituan.android.common.locate.fusionlocation.model;

import static org.junit.Assert.assertEquals;

import com.meituan.android.common.locate.fusionlocation.FusionDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class IndoorPredictUtilTest {

    @Test
    public void darknessAtNightScoresOutdoorAndLightIndoor() {
        Calendar night = Calendar.getInstance();
        night.add(Calendar.DAY_OF_YEAR, 2);
        night.set(Calendar.HOUR_OF_DAY, 22);
        FusionDataManager.getInstance().addLightData(night.getTimeInMillis(), 5);
        assertEquals(0.0, IndoorPredictUtil.getScoreByDT(null), 0);

        night.add(Calendar.DAY_OF_YEAR, 1);
        FusionDataManager.getInstance().addLightData(night.getTimeInMillis(), 300);
        assertEquals(1.0, IndoorPredictUtil.getScoreByDT(null), 0);
    }
}
