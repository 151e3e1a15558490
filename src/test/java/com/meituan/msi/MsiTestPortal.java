package com.meituan.msi;

import android.app.Activity;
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
import com.meituan.msi.provider.ApiProvider;

import org.robolectric.Shadows;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A container for tests: an activity, a temporary folder for files, the events sent to the page,
 * and the activity results to hand back.
 */
public class MsiTestPortal {
    public final Activity activity;
    public final File tempDir;
    public final List<BroadcastEvent> events = new ArrayList<>();
    /**
     * Callbacks are held in the order the portal asked for results, and tests answer them by
     * position, so index n is the nth request that carried a callback.
     */
    public final List<ActivityResultCallback> pendingResults = new ArrayList<>();
    public final ApiPortal portal;
    /** The last answer of a call made with invoke, also one that comes after invoke returned. */
    public String lastAnswer;

    public MsiTestPortal(final Activity activity, final ContainerInfo info) {
        this.activity = activity;
        // The folder lives under the activity's cache dir; mkdirs' result is ignored, so a folder
        // left by an earlier run is simply reused.
        this.tempDir = new File(activity.getCacheDir(), "msi_tmp");
        tempDir.mkdirs();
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
                // The host always reports RESUMED, so any API that checks the container's
                // lifecycle sees an active page.
                return Lifecycle.State.RESUMED;
            }

            @Override
            public void startActivityForResult(int requestCode, Intent intent, ActivityResultCallback callback) {
                // The real start is recorded by the activity's Robolectric shadow for tests to
                // inspect, while the callback is kept apart; only non-null callbacks are queued,
                // so calls that pass none take no index.
                activity.startActivityForResult(intent, requestCode);
                if (callback != null) {
                    pendingResults.add(callback);
                }
            }
        });
        builder.setContainerInfoProvider(new ContainerInfoProvider() {
            @Override
            public ContainerInfo getContainerInfo() {
                return info;
            }
        });
        builder.setDispatcher(new Dispatcher2() {
            @Override
            public void dispatch(BroadcastEvent event) {
                events.add(event);
            }
        });
        builder.setApiProvider(new ApiProvider() {
            @Override
            public File getTempDir() {
                return tempDir;
            }

            @Override
            public String getRootPath() {
                return activity.getFilesDir().getAbsolutePath();
            }

            @Override
            public String getLegacyRootPath() {
                return getRootPath();
            }

            @Override
            public String createTempFileName(String name, int type) {
                // type is ignored, and a name n becomes tmp_n.
                return "tmp_" + name;
            }

            @Override
            public String getTempFilePath(String name) {
                return "msifile://tmp/" + name;
            }

            @Override
            public String getLocalPath(String path) {
                return path.startsWith("msifile://tmp/") ? new File(tempDir, path.substring("msifile://tmp/".length())).getAbsolutePath() : null;
            }

            @Override
            public String getFilePath(String localPath) {
                return null;
            }
        });
        portal = builder.build();
    }

    /**
     * Wraps the call as {"name":...,"args":...}; null args become an empty object, so an API
     * always receives an args object.
     */
    public static ApiResponse2 call(String name, JsonObject args) {
        JsonObject json = new JsonObject();
        json.addProperty("name", name);
        json.add("args", args == null ? new JsonObject() : args);
        return new ApiResponse2.ApiResponseBuilder().setInvokeData(json.toString()).build();
    }

    /** Calls the API and waits for the main thread's work; the answer as JSON. */
    public JsonObject invoke(String name, JsonObject args) {
        // A one-slot array lets the anonymous callback write the answer back to this method.
        final String[] answer = new String[1];
        portal.asyncInvoke(call(name, args), new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                answer[0] = result;
                lastAnswer = result;
            }

            @Override
            public void onFail(String errorResult) {
                answer[0] = errorResult;
                lastAnswer = errorResult;
            }
        });
        // Draining the main looper lets posted work finish; an answer that waits on a later
        // activity result is still missing at this point, so invoke returns null and the answer
        // lands in lastAnswer once the test fires the queued callback.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Success and failure answers are both parsed as JSON objects; null means nothing has
        // answered yet.
        return answer[0] == null ? null : new JsonParser().parse(answer[0]).getAsJsonObject();
    }

    public JsonObject invokeSync(String name, JsonObject args) {
        // syncInvoke returns its answer string directly, so no looper draining is needed here.
        return new JsonParser().parse(portal.syncInvoke(call(name, args))).getAsJsonObject();
    }
}
