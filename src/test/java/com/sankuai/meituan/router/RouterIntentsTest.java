/*
 * Exercises two RouterIntents helpers under the Robolectric application. The first resolves a view
 * intent's URI to the class name of its target screen. The second tags an intent with the page
 * that created it, so a later check can tell whether the intent came from that page. The tests
 * show that resolution happens only when the boolean flag is true and gives null for an unknown
 * path, and that a tag matches only the page that put it.
 */
package com.sankuai.meituan.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RouterIntentsTest {

    /**
     * A second Activity class for the other page; it is static so buildActivity can create it
     * through a no-argument constructor.
     */
    public static class OtherActivity extends Activity {
    }

    @Test
    public void aRouteLinkResolvesToTheHomeScreenOnlyWhenAnalyzed() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://app.example/cab/home"));
        assertEquals("com.meituan.qcs.c.android.ui.main.QcscHomeActivity",
                RouterIntents.getTargetClassName(RuntimeEnvironment.getApplication(), link, true));
        // With the flag false the same link resolves to null, so callers that pass false get no
        // target.
        assertNull(RouterIntents.getTargetClassName(RuntimeEnvironment.getApplication(), link, false));
        // A path with no route gives null even when the flag is true.
        assertNull(RouterIntents.getTargetClassName(RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://app.example/nowhere")), true));
    }

    @Test
    public void anIntentTaggedByAPageIsKnownAsFromThatPageOnly() {
        Activity page = Robolectric.buildActivity(Activity.class).get();
        Activity other = Robolectric.buildActivity(OtherActivity.class).get();
        Intent intent = new Intent();
        RouterIntents.putIntentKey(page, intent);
        assertTrue(RouterIntents.isIntentFromCurrentPage(page, intent));
        assertFalse(RouterIntents.isIntentFromCurrentPage(other, intent));
        // A null intent is reported as not coming from the page, without throwing.
        assertFalse(RouterIntents.isIntentFromCurrentPage(page, null));
    }
}
