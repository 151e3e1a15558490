package com.sankuai.android.share.keymodule.shareChannel.miCar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareHandler;
import com.sankuai.android.share.keymodule.shareChannel.service.ShareServiceDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MicarShareChannelTest {

    @Test
    public void theMicarChannelOpensTheCarAppAtTheSharedPlaceOrFailsWithoutIt() {
        final List<String> heard = new ArrayList<>();
        ShareCallback callback = new ShareCallback() {
            @Override
            public void onShareResult(ShareHandler.ShareChannel channel, ShareResult result) {
                heard.add(channel + " " + result);
            }
        };
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ShareBaseBean bean = new ShareBaseBean("title", "place");

        ShareServiceDispatcher.dispatch(screen, ShareHandler.ShareChannel.MICAR, bean, callback);
        assertEquals("MICAR FAILED", heard.get(0));

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(MicarShareChannel.POI_URI_PREFIX + "place"));
        ResolveInfo car = new ResolveInfo();
        car.activityInfo = new ActivityInfo();
        car.activityInfo.packageName = "com.example.car";
        car.activityInfo.name = "CarMapActivity";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(view, car);
        ShareServiceDispatcher.dispatch(screen, ShareHandler.ShareChannel.MICAR, bean, callback);
        assertEquals("MICAR COMPLETE", heard.get(1));
        assertEquals("micar://www.micar.com/car/map/poi?source=MT&content=place",
                shadowOf(screen).getNextStartedActivity().getData().toString());
    }

    @Test
    public void anAddressWithAnAmpersandReachesTheCarAppWhole() {
        final List<String> heard = new ArrayList<>();
        ShareCallback callback = new ShareCallback() {
            @Override
            public void onShareResult(ShareHandler.ShareChannel channel, ShareResult result) {
                heard.add(channel + " " + result);
            }
        };
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ShareBaseBean bean = new ShareBaseBean("title", "Shop A&B #2");
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(MicarShareChannel.POI_URI_PREFIX + Uri.encode("Shop A&B #2")));
        ResolveInfo car = new ResolveInfo();
        car.activityInfo = new ActivityInfo();
        car.activityInfo.packageName = "com.example.car";
        car.activityInfo.name = "CarMapActivity";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(view, car);

        ShareServiceDispatcher.dispatch(screen, ShareHandler.ShareChannel.MICAR, bean, callback);
        assertEquals("MICAR COMPLETE", heard.get(0));
        assertEquals("Shop A&B #2", shadowOf(screen).getNextStartedActivity().getData().getQueryParameter("content"));
    }
}
