/*
 * Checks how UpdateInfoCache keeps records. A record stored through one cache is read by a later
 * cache made for the same business. Records are separate per key pair and per business, and a
 * record is gone after removal. A lookup that finds nothing gives a record whose version is null,
 * rather than null itself.
 */
package com.meituan.android.mrn.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BundleUpdateInfoTest {

    @Test
    public void aRecordIsKeptPerBusinessAcrossCaches() {
        Application app = RuntimeEnvironment.getApplication();
        BundleUpdateInfo info = new BundleUpdateInfo();
        info.setVersion("1.2.0");
        // The cache used for writing is dropped at once, so the read below must come from storage
        // shared between instances.
        new BundleUpdateInfo.UpdateInfoCache(app, "qcsc").putUpdateInfo("rn_qcsc_a", "12", info);

        BundleUpdateInfo.UpdateInfoCache again = new BundleUpdateInfo.UpdateInfoCache(app, "qcsc");
        assertEquals("1.2.0", again.getUpdateInfo("rn_qcsc_a", "12").getVersion());
        // another size, another business: a fresh record
        assertNull(again.getUpdateInfo("rn_qcsc_a", "13").getVersion());
        // The constructor without a business reads a different store, so the same key pair has no
        // version there.
        assertNull(new BundleUpdateInfo.UpdateInfoCache(app).getUpdateInfo("rn_qcsc_a", "12").getVersion());

        again.removeUpdateInfo("rn_qcsc_a", "12");
        assertNull(new BundleUpdateInfo.UpdateInfoCache(app, "qcsc").getUpdateInfo("rn_qcsc_a", "12").getVersion());
    }
}
