/*
 * Checks the two ways DFPManager's flow produces a result. A fingerprint still valid in DfpStore
 * is handed back through the callback straight from the store. A server answer parsed by
 * CancelClickFactory either fails with its code, leaving the store empty and expired, or is saved
 * with its expiry and reported as a success. Recorder turns each callback into one string, so the
 * order and content of callbacks can be compared directly.
 */
package com.meituan.android.common.mtguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.meituan.android.common.dfp.CancelClickFactory;
import com.meituan.android.common.dfp.DfpCallback;
import com.meituan.android.common.dfp.InfoProvider;
import com.meituan.android.common.dfp.store.DfpStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DFPManagerTest {

    private static final InfoProvider PROVIDER = new InfoProvider() {
        @Override
        public String getUUID() {
            return "uuid-1";
        }

        @Override
        public String getChannel() {
            return "test";
        }

        @Override
        public String getUserId() {
            return "";
        }
    };

    private static class Recorder implements DfpCallback {
        final List<String> results = new ArrayList<>();

        @Override
        public void onSuccess(String dfp, long time, String message) {
            // Success lines join the fingerprint, time and message with colons, as in
            // ok:dfp-kept:1234 followed by the message.
            results.add("ok:" + dfp + ":" + time + ":" + message);
        }

        @Override
        public void onFailed(int code, String message) {
            results.add("failed:" + code);
        }
    }

    @Test
    public void whileTheStoredFingerprintHoldsItIsAnsweredFromTheStore() {
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // The saved entry expires 60 s from now, so the store still counts as valid when dfp is
        // called.
        DfpStore.getInstance(context).save("dfp-kept", 1234L, now + 60_000L);
        Recorder recorder = new Recorder();

        DFPManager.dfp(context, PROVIDER, recorder, false);

        // By the time dfp returns, the callback has fired exactly once, with the store's values.
        assertEquals(1, recorder.results.size());
        assertEquals("ok:dfp-kept:1234:get dfp from local store", recorder.results.get(0));
    }

    @Test
    public void aGoodServerAnswerIsKeptAndABadOneIsAFailureThatKeepsNothing() {
        Context context = RuntimeEnvironment.getApplication();
        DfpStore store = DfpStore.getInstance(context);
        // The preferences are cleared and committed first, so a fingerprint saved by another test
        // cannot make the store look filled.
        store.preferences.edit().clear().commit();
        Recorder recorder = new Recorder();
        CancelClickFactory parser = new CancelClickFactory(context, recorder);

        assertFalse(parser.parse("{\"code\":500,\"message\":\"busy\"}"));
        assertEquals("failed:500", recorder.results.get(0));
        assertNull(store.getDfp());
        assertTrue(store.isExpired());

        // An expiry one hour ahead keeps the newly saved fingerprint from counting as expired.
        long later = System.currentTimeMillis() + 3_600_000L;
        assertTrue(parser.parse("{\"code\":0,\"data\":{\"dfp\":\"dfp-new\",\"expireTime\":" + later + "}}"));
        assertEquals("dfp-new", store.getDfp());
        assertFalse(store.isExpired());
        assertTrue(recorder.results.get(1).startsWith("ok:dfp-new:"));
    }
}
