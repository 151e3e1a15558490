package com.meituan.msi.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.meituan.msi.MsiTestPortal;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.ContainerInfo;
import com.meituan.msi.dispather.Dispatcher2;
import com.meituan.msi.util.GrayscaleManager;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The screenshot module, loaded through ServiceRegistry as msi does: a new image in the media
 * store while the container is in front becomes an "onUserCaptureScreen" event.
 */
@RunWith(RobolectricTestRunner.class)
public class OnScreenCaptureEventTest {

    @Test
    public void aNewImageWhileInFrontIsReportedOnceUntilUnsubscribed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MsiTestPortal container = new MsiTestPortal(activity, new ContainerInfo(ContainerInfo.CONTAINER_MSC, "app1", "1.0"));
        List<ApiModule> modules = ServiceRegistry.load(ApiModule.class, "onScreenCapture");
        assertEquals(1, modules.size());
        ApiModule module = modules.get(0);

        final List<BroadcastEvent> events = new ArrayList<>();
        Dispatcher2 dispatcher = new Dispatcher2() {
            @Override
            public void dispatch(BroadcastEvent event) {
                events.add(event);
            }
        };
        ApiCallback call = new ApiCallback(null) {
            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onFail(String message, ApiError error) {
            }

            @Override
            public void dispatchEvent(String name, Object data, String taskId) {
            }

            @Override
            public void dispatchScopedEvent(String scope, String name, Object data, String taskId) {
            }
        };
        call.portal = container.portal;
        module.handleCall(call);
        module.subscribe(activity, dispatcher);

        Uri image = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "42");
        activity.getContentResolver().notifyChange(image, null);
        assertEquals(1, events.size());
        assertEquals("onUserCaptureScreen", events.get(0).getName());

        // A second change in the same second is the same capture; a change of the whole
        // collection is none.
        activity.getContentResolver().notifyChange(image, null);
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        activity.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        assertEquals(1, events.size());

        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        module.unsubscribe(activity);
        activity.getContentResolver().notifyChange(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "43"), null);
        assertEquals(1, events.size());
    }

    @Test
    public void withTheAnrFixOnTheObserverIsRegisteredAndUnregisteredOnTheMainThread() {
        GrayscaleManager.updateConfig(true, "{\"" + OnScreenCaptureEvent.ANR_FIX_SWITCH + "\":true}");
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            ApiModule module = ServiceRegistry.load(ApiModule.class, "onScreenCapture").get(0);
            module.subscribe(activity, null);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, shadowOf(activity.getContentResolver()).getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).size());

            module.unsubscribe(activity);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shadowOf(activity.getContentResolver()).getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).isEmpty());
        } finally {
            GrayscaleManager.grayscaleConfig = null;
        }
    }

    @Test
    public void screenshotsAreToldApartByName() {
        assertTrue(ScreenCaptureHelper.isScreenshotName("Screenshot_20240101-101010.png"));
        assertTrue(ScreenCaptureHelper.isScreenshotName("\u622a\u5c4f_1.jpg"));
        assertEquals(false, ScreenCaptureHelper.isScreenshotName("IMG_0001.jpg"));
    }
}
