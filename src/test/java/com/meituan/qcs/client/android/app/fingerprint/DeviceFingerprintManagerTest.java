/*
 * Checks that the device fingerprint is Base64 of a JSON object that holds the stored uuid, a
 * fixed magic number and the channel. Both the Rx form and the synchronous form are checked.
 */
package com.meituan.qcs.client.android.app.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.util.Base64;

import com.meituan.uuid.GetUUID;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceFingerprintManagerTest {

    @Test
    public void fingerprintCarriesTheAppFactsAndTheStoredUuid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String uuid = GetUUID.getInstance().getUUID(app);
        assertFalse(uuid.isEmpty());
        // The uuid is made once and handed out again.
        assertEquals(uuid, GetUUID.getInstance().getSyncUUID(app, null));

        // toBlocking().single() waits for the observable and fails unless it emits exactly one
        // value.
        String fingerprint = DeviceFingerprintManager.getInstance().fetchDeviceFingerprint(app)
                .toBlocking().single();

        // Decoded with the same NO_WRAP flag, then parsed as JSON so single fields can be read.
        JSONObject facts = new JSONObject(new String(Base64.decode(fingerprint, Base64.NO_WRAP)));
        assertEquals(uuid, facts.getString("uuid"));
        assertEquals("<FINGERPRINT_MAGIC_NUMBER>", facts.getString("magicNumber"));
        // Compared with a fresh DfpInfoProvider's channel, so the check holds whatever channel the
        // build carries.
        assertEquals(new DfpInfoProvider(app).getChannel(), facts.getString("channel"));

        // The synchronous form gives the same facts.
        String direct = DeviceFingerprintManager.getInstance().getDeviceFingerprint(app);
        JSONObject directFacts = new JSONObject(new String(Base64.decode(direct, Base64.NO_WRAP)));
        assertEquals(uuid, directFacts.getString("uuid"));
    }
}
