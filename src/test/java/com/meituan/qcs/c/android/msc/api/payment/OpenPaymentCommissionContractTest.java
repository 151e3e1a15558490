/*
 * Invokes openPaymentCommissionContract through MsiTestPortal on a bare activity and reads the
 * page address from the url query parameter of the intent that the call starts. The env argument
 * chooses the host only while AppEnvironment is TEST; tearDown restores RELEASE, so the case that
 * sets nothing runs in release.
 */
package com.meituan.qcs.c.android.msc.api.payment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.meituan.android.qcsc.basesdk.env.AppEnvironment;
import com.meituan.msi.MsiTestPortal;
import com.meituan.msi.bean.ContainerInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's deduction agreement API, called through the portal: the caller's env picks a test
 * payment host only outside the release environment.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenPaymentCommissionContractTest {

    /**
     * AppEnvironment is static state shared across cases, and resetting it keeps TEST from leaking
     * into the release case when the cases run in another order.
     */
    @After
    public void tearDown() {
        AppEnvironment.setCurrent(AppEnvironment.RELEASE);
    }

    /**
     * Returns the page that the API opens: the started intent's data carries the target page in
     * its url parameter, which is parsed again as its own Uri.
     */
    private Uri openWithEnv(String env) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MsiTestPortal container = new MsiTestPortal(activity, new ContainerInfo(ContainerInfo.CONTAINER_MSC, "app1", "1.0"));
        JsonObject args = new JsonObject();
        args.addProperty("env", env);
        container.invoke("openPaymentCommissionContract", args);
        Intent started = shadowOf(activity).getNextStartedActivity();
        return Uri.parse(started.getData().getQueryParameter("url"));
    }

    @Test
    public void testEnvironmentTakesTheCallersTestHost() {
        // TEST as the current environment plus env "test" from the caller gives the test host over
        // plain http.
        AppEnvironment.setCurrent(AppEnvironment.TEST);
        Uri page = openWithEnv("test");
        assertEquals("http", page.getScheme());
        assertEquals("stable.pay.test.example", page.getAuthority());
    }

    @Test
    public void releaseEnvironmentKeepsTheReleaseHost() {
        // With RELEASE current, the caller's "staging" env is ignored and the https release host
        // is kept.
        Uri page = openWithEnv("staging");
        assertEquals("https", page.getScheme());
        assertEquals("npay.example", page.getAuthority());
    }
}
