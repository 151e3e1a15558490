/*
 * Plain JUnit, with no Android runtime, checks the builders and the serialization of
 * UserUploadLocations. A list of two locations written with toByteArray must read back through
 * parseFrom with the same count, order and field values. A message built earlier must not change
 * when its builder goes on adding locations.
 */
package com.meituan.android.qcsc.business.ws;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UserUploadLocationsTest {

    /**
     * Only the longitude, the time and the provider vary. Latitude 39.9 and 7 satellites are
     * fixed, so the checks below rely on them.
     */
    private static UserUploadLocations.Location location(double lng, long time, String provider) {
        UserUploadLocations.Location.LocationBuilder builder = UserUploadLocations.Location.newBuilder();
        builder.setLongitude(lng);
        builder.setLatitude(39.9);
        builder.setTimestamp(time);
        builder.setProvider(provider);
        builder.setSatellites(7);
        return builder.build();
    }

    @Test
    public void uploadedLocationsReadBackInOrder() throws Exception {
        UserUploadLocations.UserLocations.UserLocationsBuilder builder = UserUploadLocations.UserLocations.newBuilder();
        builder.addLocations(location(116.3, 1000L, "gps"));
        builder.addLocations(location(116.4, 2000L, "network"));
        UserUploadLocations.UserLocations sent = builder.build();

        byte[] bytes = sent.toByteArray();
        // The serialized size must match the number of bytes actually written.
        assertEquals(sent.getSerializedSize(), bytes.length);

        UserUploadLocations.UserLocations read = UserUploadLocations.UserLocations.parseFrom(bytes);
        assertEquals(2, read.getLocationsCount());
        // A delta of 0.0 asks for exact equality, so the double must survive the round trip with
        // every bit unchanged.
        assertEquals(116.4, read.getLocations(1).getLongitude(), 0.0);
        assertEquals(2000L, read.getLocations(1).getTimestamp());
        // Index 0 is still the first location added ("gps"), so parsing keeps the order in which
        // the locations were added.
        assertEquals("gps", read.getLocations(0).getProvider());
        assertEquals(7, read.getLocations(0).getSatellites());
    }

    @Test
    public void aBuiltMessageStaysAsItWasWhenItsBuilderGoesOn() {
        UserUploadLocations.UserLocations.UserLocationsBuilder builder = UserUploadLocations.UserLocations.newBuilder();
        builder.addLocations(location(116.3, 1000L, "gps"));
        UserUploadLocations.UserLocations first = builder.build();
        builder.addLocations(location(116.4, 2000L, "gps"));
        // first keeps one location after the builder gains a second one, so build() does not share
        // its list with the builder.
        assertEquals(1, first.getLocationsCount());
        assertEquals(2, builder.build().getLocationsCount());
    }
}
