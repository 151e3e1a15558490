/*
 * Checks RetrievePassportActivity as a trampoline: a static starter puts an intent on a host
 * activity, launch builds the real activity from that intent, and the activity then starts a web
 * page intent and finishes. Password retrieval passes the phone and country code as query
 * parameters and leaves them out when they are empty or null. Minor mode waits the given delay on
 * the main looper before it opens the binding page with its flags.
 */
package com.meituan.passport.retrieve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RetrievePassportActivityTest {

    private Activity host;

    @Before
    public void startTheApp() {
        // The terms are accepted and the app is running, as after the splash; the screens that
        // open this one are activities.
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        host = Robolectric.buildActivity(Activity.class).create().get();
    }

    private ActivityController<RetrievePassportActivity> launch(Activity app) {
        // Robolectric records started intents without launching them, so the intent is taken from
        // the host and used to build the real activity by hand. The class check fails the test if
        // the starter aimed at another screen.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RetrievePassportActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(RetrievePassportActivity.class, started).create();
    }

    @Test
    public void passwordPageForwardsToTheWebPageWithThePhoneAndCloses() {
        Activity app = host;
        // With "13800000000" and "86", the web URL begins with RETRIEVE_PASSWORD_URL and carries
        // phoneNumber=13800000000 and countryCode=86.
        RetrievePassportActivity.startPasswordPage(app, "13800000000", "86");
        RetrievePassportActivity activity = launch(app).get();

        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        Uri uri = web.getData();
        assertTrue(uri.toString().startsWith(RetrievePassportActivity.RETRIEVE_PASSWORD_URL));
        assertEquals("13800000000", uri.getQueryParameter("phoneNumber"));
        assertEquals("86", uri.getQueryParameter("countryCode"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyPhoneIsLeftOutOfTheWebPage() {
        Activity app = host;
        // An empty phone and a null country code both leave their parameter out, so
        // getQueryParameter returns null for each.
        RetrievePassportActivity.startPasswordPage(app, "", null);
        RetrievePassportActivity activity = launch(app).get();

        Uri uri = shadowOf(activity).getNextStartedActivity().getData();
        assertNull(uri.getQueryParameter("phoneNumber"));
        assertNull(uri.getQueryParameter("countryCode"));
    }

    @Test
    public void minorModeOpensTheBindingPageAfterTheDelay() {
        Activity app = host;
        RetrievePassportActivity.startMinorMode(app, 500, true, "taxi");
        RetrievePassportActivity activity = launch(app).get();
        // Right after create nothing has started yet, because the binding page waits out the 500
        // ms delay on the main looper.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Advancing exactly 500 ms fires it; the flags true and "taxi" come back as
        // isSelectedPeople=true and businessType=taxi.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        Uri uri = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("true", uri.getQueryParameter("isSelectedPeople"));
        assertEquals("taxi", uri.getQueryParameter("businessType"));
        assertTrue(activity.isFinishing());
    }
}
