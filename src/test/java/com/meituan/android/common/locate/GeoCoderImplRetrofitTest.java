/*
 * Checks that an address parsed from a network location answer is stored by geohash and found
 * later for a nearby point without a new request. parseGeoInfos puts the address onto the
 * Location, and addGeoHashFromGears stores it under that location's geohash. getAddress for a
 * point in the same cell then returns the city id, city, district and detail from that entry.
 */
package com.meituan.android.common.locate;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import com.meituan.android.common.locate.controller.GeoController;
import com.meituan.android.common.locate.repo.response.GearsResponseBody;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GeoCoderImplRetrofitTest {

    @Test
    public void theAddressOfANetworkAnswerIsFoundNearbyWithoutAsking() throws Exception {
        JSONObject data = new JSONObject("{\"address\":{\"city\":\"Beijing\",\"district\":\"Chaoyang\","
                + "\"detail\":\"Road 1\",\"mt_cityid\":1}}");
        Location answered = new Location("gears");
        answered.setLatitude(39.9);
        answered.setLongitude(116.4);
        GearsResponseBody body = new GearsResponseBody();
        // Copies the address fields from data onto the answered location, as the district check
        // below shows.
        body.parseGeoInfos(answered, data);
        assertEquals("Chaoyang", new MtLocation(answered).getMtAddress().getDistrict());
        GeoController.addGeoHashFromGears(RuntimeEnvironment.getApplication(), answered);

        // Some ten meters away, in the same geohash cell.
        Location nearby = new Location("mars");
        nearby.setLatitude(39.90005);
        nearby.setLongitude(116.40005);
        // A new GeoCoderImplRetrofit is used, so the match comes from the store filled above and
        // not from any state of this instance.
        AddressResult result = new GeoCoderImplRetrofit().getAddress(nearby);

        assertEquals(1, result.getCityId());
        assertEquals("Beijing", result.getCity());
        assertEquals("Chaoyang", result.getDistrict());
        assertEquals("Road 1", result.getDetail());
    }
}
