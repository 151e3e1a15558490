/*
 * Runs JS bridge handlers the way the container does: ServiceLoader finds the handler registered
 * under a method name, the handler gets a host page and a JsBean, and exec is called. Each answer
 * is a single script that calls the callback function with the id cb1 and a JSON object, which
 * call cuts out and parses.
 */
package com.dianping.titans.js.jshandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHost;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TitansJsHandlersTest {

    /** A page that keeps the scripts the handler runs in it. */
    static class FakeHost implements JsHost {
        final List<String> scripts = new ArrayList<>();

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public Activity getActivity() {
            // No activity, so handlers here get only the application as their context.
            return null;
        }

        @Override
        public void loadJs(String js) {
            scripts.add(js);
        }
    }

    /** Runs the handler registered under method as the container does and returns its answer. */
    private static JSONObject call(String method, JSONObject args) throws Exception {
        List<BaseJsHandler> handlers = ServiceLoader.load(BaseJsHandler.class, method);
        // Exactly one handler must be registered under each method name.
        assertEquals(1, handlers.size());
        BaseJsHandler handler = handlers.get(0);
        FakeHost host = new FakeHost();
        JsBean bean = new JsBean();
        bean.method = method;
        bean.argsJson = args;
        bean.callbackId = "cb1";
        handler.setJsHost(host);
        handler.setJsBean(bean);
        handler.exec();
        // Both handlers tested here answer synchronously, with exactly one script during exec.
        assertEquals(1, host.scripts.size());
        String script = host.scripts.get(0);
        String prefix = "javascript:" + BaseJsHandler.CALLBACK_FUNCTION + "(\"cb1\",";
        assertTrue(script.startsWith(prefix));
        // Drops the prefix and the last two characters that close the call, leaving the JSON
        // argument.
        return new JSONObject(script.substring(prefix.length(), script.length() - 2));
    }

    @Test
    public void isInstalledAppTellsInstalledPackagesAndRejectsBadNames() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.other";
        // Robolectric's package manager now reports this package as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);

        JSONObject installed = call("isInstalledApp", new JSONObject().put("package", "com.example.other"));
        assertEquals("success", installed.getString("status"));
        assertEquals(1, installed.getInt("installed"));

        JSONObject missing = call("isInstalledApp", new JSONObject().put("package", "com.example.none"));
        assertEquals(0, missing.getInt("installed"));

        // A name that is not a valid package name answers installed 0, not a failure.
        JSONObject invalid = call("isInstalledApp", new JSONObject().put("package", "1bad name"));
        assertEquals(0, invalid.getInt("installed"));
    }

    @Test
    public void syncLogNeedsADatePattern() throws Exception {
        // No date gives error 520, a date pattern that fails to parse gives 500, and a valid
        // pattern succeeds.
        JSONObject noDate = call("syncLog", new JSONObject());
        assertEquals("fail", noDate.getString("status"));
        assertEquals(520, noDate.getInt("errorCode"));

        JSONObject badPattern = call("syncLog", new JSONObject().put("date", "qqq"));
        assertEquals("fail", badPattern.getString("status"));
        assertEquals(500, badPattern.getInt("errorCode"));

        JSONObject ok = call("syncLog", new JSONObject().put("date", "yyyyMMdd"));
        assertEquals("success", ok.getString("status"));
    }
}
