package com.meituan.android.qcsc.business.bizmodule.home.carhailing.textlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.android.qcsc.business.bizmodule.lbs.FakeServer;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationEngine;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTextLinkViewTest {
    private final FakeServer server = new FakeServer();
    private HomeTextLinkView view;
    private View divider;

    @After
    public void tearDown() {
        view.release();
        server.uninstall();
        // a location granted for a case stays out of the permission cache of later tests
        PermissionGuard.Holder.INSTANCE.hasSysPermissions.clear();
    }

    /**
     * Each device location loads the home operation places; with no text-link place in the reply
     * (or the load blocked by the app's layout interceptor while the user's position is not known)
     * the link and its divider hide.
     */
    @Test
    public void locationWithoutALinkPlaceHidesTheLink() {
        server.replies.put("iapp/v1/layout", "{\"code\":0,\"data\":{\"places\":[]}}");
        server.install();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        view = new HomeTextLinkView(activity);
        divider = new View(activity);
        view.setDivider(divider);
        activity.setContentView(view);
        view.start();
        assertEquals(View.VISIBLE, view.getVisibility());

        QcsLocation location = new QcsLocation("gps");
        location.setLatitude(39.9);
        location.setLongitude(116.4);
        LocationEngine.getSdk().onLocation(location);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, view.getVisibility());
        assertEquals(View.GONE, divider.getVisibility());
    }

    /** A second location loads the text link again: the new template view replaces the old one. */
    @Test
    public void aSecondLoadReplacesTheLinksView() {
        server.replies.put("iapp/v1/layout", "{\"code\":0,\"message\":\"\",\"data\":{\"places\":[{\"placeId\":1,\"templateType\":1,"
                + "\"templateId\":16,\"placeType\":1,\"data\":\"[{\\\"missionTitle\\\":\\\"Sign in\\\"}]\"}]}}");
        server.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        view = new HomeTextLinkView(activity);
        activity.setContentView(view);
        view.start();

        QcsLocation location = new QcsLocation("gps");
        location.setLatitude(39.9);
        location.setLongitude(116.4);
        LocationEngine.getSdk().onLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, view.getChildCount());
        LocationEngine.getSdk().onLocation(location);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, view.getChildCount());
        assertSame(view.operationView.getView(), view.getChildAt(0));
    }
}
