/*
 * Checks LocateRequestBuilder's return codes and the JSON it writes. The first call has no
 * permission; the second has both location permissions and the GPS provider enabled.
 */
package com.meituan.android.common.locate.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocateRequestBuilderTest {

    @Test
    public void requestNeedsPermissionAndSomeSignal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextProvider.init(app);
        LocateRequestBuilder builder = new LocateRequestBuilder();

        JSONObject holder = new JSONObject();
        // Without permission the builder returns 9 and writes nothing into the holder.
        assertEquals(9, builder.buildRequestBody(holder));
        assertEquals(0, holder.length());

        // Both permissions and an enabled GPS provider are set before the second call. The holder
        // is reused, so the fields read below come from that call.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // No cell and no Wi-Fi is seen here: the request is filled but reported as having no signal.
        assertEquals(1, builder.buildRequestBody(holder));
        assertEquals(app.getPackageName(), holder.getString("appname"));
        assertEquals(0, holder.getJSONArray("cell_towers").length());
        // lackperm is written even when nothing is missing, but its value no longer starts with
        // that word.
        assertFalse(holder.getString("lackperm").startsWith("lackperm"));
    }
}
