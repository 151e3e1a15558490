/*
 * Checks that LocationReportReqHelper.fillLocationBuilder copies the fields of a QcsLocation into
 * the protobuf upload Location. The test builds the message, serialises it to bytes and parses it
 * back, so a field passes only if it survives the wire format. Each expected value is the one set
 * on the location above, compared exactly.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.locationreporter;

import static org.junit.Assert.assertEquals;

import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;
import com.meituan.android.qcsc.business.ws.UserUploadLocations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationReportReqHelperTest {

    @Test
    public void aLocationGoesIntoTheUploadMessageAndReadsBackWhole() throws Exception {
        // The string given to the constructor is what comes back as the message's provider field.
        QcsLocation location = new QcsLocation("gps");
        location.setLatitude(39.9);
        location.setLongitude(116.4);
        location.setTime(1700000000123L);
        location.setAccuracy(8f);
        location.setSpeed(3f);
        location.setBearing(90f);
        location.setErrorNo(7);
        location.setSourceProvider("mars");
        location.setIndoorType(2);

        UserUploadLocations.Location.LocationBuilder builder = UserUploadLocations.Location.newBuilder();
        new LocationReportReqHelper().fillLocationBuilder(builder, location);
        // The toByteArray then parseFrom round trip means the asserts read the parsed copy, not
        // the builder.
        byte[] bytes = builder.build().toByteArray();
        UserUploadLocations.Location read = UserUploadLocations.Location.parseFrom(bytes);

        assertEquals(39.9, read.getLatitude(), 0.0);
        assertEquals(116.4, read.getLongitude(), 0.0);
        assertEquals(1700000000123L, read.getTimestamp());
        assertEquals(8.0, read.getAccuracy(), 0.0);
        assertEquals(90.0, read.getBearing(), 0.0);
        assertEquals("gps", read.getProvider());
        assertEquals(7, read.getErrorNo());
        assertEquals("mars", read.getSourceProvider());
        // No extra was set on the location, so the assert expects the field's unset default.
        assertEquals("", read.getExtra());
        assertEquals(2, read.getIndoorType());
    }
}
