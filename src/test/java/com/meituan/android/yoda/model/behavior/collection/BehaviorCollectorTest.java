/*
 * Tests the behavior collector singleton. setUp clears the static instance so each test starts
 * from a fresh getInstance. The first test records 16 touches and one text entry, has addToken put
 * a Base64 JSON token into a parameter map, and decodes it to check the touch window, that typed
 * text is left out, the sign length, and that recorded data is consumed. The second test shows
 * destroy stops recording and that getInstance then builds a new collector.
 */
package com.meituan.android.yoda.model.behavior.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class BehaviorCollectorTest {

    @Before
    public void setUp() {
        // Without this, touches and text recorded by an earlier test would stay in the shared
        // instance.
        BehaviorCollector.instance = null;
    }

    @Test
    public void theTokenCarriesTheLastTouchesOnceAndAMapWithATokenKeepsIt() throws Exception {
        BehaviorCollector collector = BehaviorCollector.getInstance();
        collector.markStart();
        View view = new View(RuntimeEnvironment.application);
        for (int i = 0; i < 16; i++) {
            long now = SystemClock.uptimeMillis();
            // The x of touch i is i, so once touch 0 is dropped the first kept entry reads "1.0".
            collector.recordTouch(view, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, i, 0, 0));
        }
        collector.recordText("secret", 1);

        HashMap<String, String> params = new HashMap<>();
        params.put("requestCode", "r1");
        collector.addToken(params);
        // The token is Base64 (NO_WRAP) of UTF-8 JSON; its "aT" field is itself a JSON array
        // written as a string.
        JSONObject token = new JSONObject(new String(Base64.decode(params.get("_token"), Base64.NO_WRAP), "UTF-8"));
        JSONArray touches = new JSONArray(token.getString("aT"));
        // Touch keeps 15: the first of 16 is gone.
        assertEquals(15, touches.length());
        assertEquals("1.0", touches.getJSONArray(0).getString(0));
        assertFalse(token.getString("kT").contains("secret"));
        assertFalse(token.getBoolean("isSigCheckOK"));
        assertEquals(64, token.getString("sign").length());
        // The data went with the token; a map that has one is left alone.
        assertEquals("[]", collector.getTouchData(false));
        String first = params.get("_token");
        collector.addToken(params);
        assertEquals(first, params.get("_token"));
        assertTrue(collector.enabled);
    }

    @Test
    public void aDestroyedCollectorRecordsNothingAndTheNextOneIsNew() throws Exception {
        BehaviorCollector collector = BehaviorCollector.getInstance();
        // After destroy, the same object stores nothing: recordText leaves its text data at "[]".
        collector.destroy();
        collector.recordText("a", 0);
        assertEquals("[]", collector.getTextData(false));
        // Once destroyed, getInstance builds a new collector, and that one records normally.
        BehaviorCollector next = BehaviorCollector.getInstance();
        assertNotSame(collector, next);
        next.recordText("a", 0);
        assertEquals(1, new JSONArray(next.getTextData(false)).length());
    }
}
