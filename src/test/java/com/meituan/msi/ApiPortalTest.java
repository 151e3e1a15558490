/*
 * Builds an ApiPortal around a stub container and checks three things: synchronous results, an
 * asynchronous call that starts an activity, and the error codes for unknown APIs, missing
 * parameters and unreadable call JSON. setUp wires a container host backed by a real test activity
 * that reports itself as resumed, a container info provider, and a dispatcher that collects
 * broadcast events. Each call is a JSON object with name and args, wrapped in an ApiResponse2 as
 * its invoke data. Each result is a JSON string, parsed back to read its status code, errno,
 * message or data.
 */
package com.meituan.msi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.msi.api.ResultCallback;
import com.meituan.msi.bean.ApiResponse2;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.ContainerInfo;
import com.meituan.msi.context.ActivityResultCallback;
import com.meituan.msi.context.ContainerHost;
import com.meituan.msi.context.ContainerInfoProvider;
import com.meituan.msi.dispather.Dispatcher2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Calls msi's APIs the way a container does: through an ApiPortal, by the JSON of the call.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiPortalTest {
    Activity activity;
    ApiPortal portal;
    /**
     * Broadcast events the portal sends through the Dispatcher2 stub are added here.
     */
    final List<BroadcastEvent> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApiPortal.Builder builder = new ApiPortal.Builder();
        builder.setContainerHost(new ContainerHost() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public Context getContext() {
                return activity;
            }

            @Override
            public Lifecycle.State getLifecycle() {
                return Lifecycle.State.RESUMED;
            }

            @Override
            public void startActivityForResult(int requestCode, Intent intent, ActivityResultCallback callback) {
                // The request goes straight to the activity and the callback is not kept; the
                // tests only inspect which intent was started.
                activity.startActivityForResult(intent, requestCode);
            }
        });
        builder.setContainerInfoProvider(new ContainerInfoProvider() {
            @Override
            public ContainerInfo getContainerInfo() {
                // Every call reports an MSC container for the app app1.
                return new ContainerInfo(ContainerInfo.CONTAINER_MSC, "app1", "1.0");
            }
        });
        builder.setDispatcher(new Dispatcher2() {
            @Override
            public void dispatch(BroadcastEvent event) {
                events.add(event);
            }
        });
        portal = builder.build();
    }

    static ApiResponse2 call(String name, JsonObject args) {
        JsonObject json = new JsonObject();
        json.addProperty("name", name);
        json.add("args", args == null ? new JsonObject() : args);
        // A null args becomes an empty object, so every call carries an args field.
        return new ApiResponse2.ApiResponseBuilder().setInvokeData(json.toString()).build();
    }

    static JsonObject parse(String result) {
        return new JsonParser().parse(result).getAsJsonObject();
    }

    @Test
    public void syncCallAnswersWithTheApisResult() {
        // With no permission granted, the status is 200 and cameraAuthorized is false; the data
        // also carries a _mt field.
        JsonObject result = parse(portal.syncInvoke(call("getAppAuthorizeSetting", null)));
        assertEquals(200, result.get("statusCode").getAsInt());
        assertFalse(result.getAsJsonObject("data").get("cameraAuthorized").getAsBoolean());
        assertNotNull(result.getAsJsonObject("data").get("_mt"));

        Application app = RuntimeEnvironment.getApplication();
        // Granting CAMERA through the application's shadow makes the next answer true, so each
        // call reads the current permission state.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        result = parse(portal.syncInvoke(call("getAppAuthorizeSetting", null)));
        assertTrue(result.getAsJsonObject("data").get("cameraAuthorized").getAsBoolean());
    }

    @Test
    public void asyncCallRunsOnTheMainThreadAndOpensTheDialer() {
        JsonObject args = new JsonObject();
        args.addProperty("phoneNumber", "10086");
        final String[] answer = new String[2];
        portal.asyncInvoke(call("makePhoneCall", args), new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                answer[0] = result;
            }

            @Override
            public void onFail(String errorResult) {
                answer[1] = errorResult;
            }
        });
        // The call is posted to the main thread, so the dialer intent exists only after the main
        // looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        // The intent uses ACTION_DIAL with a tel: URI built from the given number.
        assertEquals("tel:10086", started.getDataString());
    }

    @Test
    public void unknownApiAndBrokenParamsFail() {
        JsonObject result = parse(portal.syncInvoke(call("noSuchApi", null)));
        // An unknown name is answered with 404 and errno ERROR_NOT_IMPLEMENTED.
        assertEquals(404, result.get("statusCode").getAsInt());
        assertEquals(ApiPortal.ERROR_NOT_IMPLEMENTED, result.get("errno").getAsInt());

        // addPhoneCalendar requires a title.
        JsonObject args = new JsonObject();
        args.addProperty("startTime", 1700000000L);
        final String[] failure = new String[1];
        portal.asyncInvoke(call("addPhoneCalendar", args), new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFail(String errorResult) {
                failure[0] = errorResult;
            }
        });
        // No looper idle happens before this read, so the parameter check must fail inside
        // asyncInvoke itself.
        result = parse(failure[0]);
        assertEquals(400, result.get("statusCode").getAsInt());
        // The failure is a 400 whose errMsg names the missing field.
        assertTrue(result.get("errMsg").getAsString().contains("title"));

        // Invoke data that is not valid JSON is also answered with 400.
        result = parse(portal.syncInvoke(new ApiResponse2.ApiResponseBuilder().setInvokeData("{").build()));
        assertEquals(400, result.get("statusCode").getAsInt());
    }
}
