/*
 * Test helper shared by the Recce tests. initRecce starts Recce on the current Robolectric
 * application with a fixed AppEnvProvider. openPage starts Recce again and builds a RecceContext
 * for a bundle URL on a given activity. Errors that a page reports through handleNotifyError are
 * collected in notifiedErrors as "code:msg", so a test can read them once the main looper has run.
 * newActivity gives a set-up plain Activity to host a page.
 */
package com.meituan.android.recce;

import android.app.Activity;
import android.app.Application;

import com.meituan.android.recce.context.RecceBusinessContextCompat;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.exception.RecceExceptionHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Starts Recce as the host does (Recce.init with the app's env) and opens pages on an activity.
 */
public final class RecceTestPages {

    /**
     * Each notified error is stored as the code and the message joined by a colon, so 7 and "boom"
     * give "7:boom". The list is static and nothing here clears it, so entries stay across tests,
     * and a test that reads it clears it first.
     */
    public static final List<String> notifiedErrors = Collections.synchronizedList(new ArrayList<String>());

    private RecceTestPages() {
    }

    public static void initRecce() {
        Application app = RuntimeEnvironment.getApplication();
        // Each test has its own application: start Recce again on it.
        Recce.initialized = false;
        // The env values are fixed so tests can assert them. For example, the env bridge answers
        // appVersion "1.0.0" and uuid "uuid-1".
        Recce.init(app, new AppEnvProvider() {
            @Override
            public String getAppName() {
                return "qcs";
            }

            @Override
            public String getAppId() {
                return "10";
            }

            @Override
            public String getAppVersion() {
                return "1.0.0";
            }

            @Override
            public String getUserId() {
                return "42";
            }

            @Override
            public String getUuid() {
                return "uuid-1";
            }

            @Override
            public String getLongitude() {
                return "0";
            }

            @Override
            public String getLatitude() {
                return "0";
            }

            @Override
            public String getCityId() {
                return "1";
            }

            @Override
            public String getNetworkType() {
                return "wifi";
            }

            @Override
            public String getChannel() {
                return "test";
            }

            @Override
            public String getUserToken() {
                return "";
            }

            @Override
            public List<String> getExperimentTags() {
                return new ArrayList<>();
            }
        });
    }

    /**
     * A page of the bundle in url, run by the business "container" (the one the web container
     * uses), on a new activity.
     */
    public static RecceContext openPage(Activity activity, String url) {
        // Every page open calls initRecce, so each page runs under the fixed env on the
        // application of the current test.
        initRecce();
        // Only the exception handler carries behaviour: handleNotifyError records into
        // notifiedErrors and handleException ignores what it gets.
        RecceBusinessContextCompat businessContext = new RecceBusinessContextCompat(activity, url, "container",
                null, new RecceExceptionHandler() {
                    @Override
                    public void handleNotifyError(int code, String msg, String extra) {
                        notifiedErrors.add(code + ":" + msg);
                    }

                    @Override
                    public void handleException(int code, String info, Throwable throwable) {
                    }
                }, null, false, 0);
        return new RecceContext(activity, businessContext);
    }

    public static Activity newActivity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }
}
