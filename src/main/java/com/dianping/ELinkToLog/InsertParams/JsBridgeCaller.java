/*
 * Calls a named JS bridge method from native code synchronously and returns its JSON result.
 * invokeBridge first makes sure a bridge performer exists by running the pending KNB init
 * callback, then wraps the activity in a temporary CommonJsHost. It invokes the bridge with a
 * fresh callback id and blocks for up to one second on a latch until the callback hands back a
 * JSONObject. The other three methods only fix the bridge name and the argument string. A null
 * result can mean a null activity, no callback within the wait, or an interrupt.
 */
package com.dianping.ELinkToLog.InsertParams;

import android.app.Activity;

import com.dianping.titans.js.BridgeManager;
import com.dianping.titans.js.CommonJsHost;
import com.dianping.titans.js.JsCallback;
import com.dianping.titans.js.jshandler.CaptureJsHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBInitCallback;
import com.sankuai.meituan.android.knb.KNBWebManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class JsBridgeCaller {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared counter that gives each invocation its own callback id, so concurrent callers draw
     * distinct ids.
     */
    public final static AtomicInteger callbackIds = new AtomicInteger();

    public static JSONObject invokeBridge(Activity act, String name, String exData) {
        // If PatchProxy reports support for this method on changeQuickRedirect, the call goes to
        // accessDispatch and its result is returned in place of the body below.
        if (PatchProxy.isSupport(new Object[]{act, name, exData}, null, changeQuickRedirect, 2417943)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{act, name, exData}, null, changeQuickRedirect, 2417943);
        }

        if (act == null) {
            return null;
        }
        // 初始化 JSBridge，确保 BridgeManager.getJSBPerformer() 不为 null
        if (BridgeManager.getJSBPerformer() == null) {
            KNBInitCallback callback = KNBWebManager.getInitCallback();
            if (callback != null) {
                callback.init(act);
                // The callback is cleared after it runs, so later calls skip init even if the
                // performer is still null.
                KNBWebManager.setInitCallback(null);
            }
        }

        // getCapture is overridden to do nothing, so capture requests through this host are
        // ignored.
        CommonJsHost tempHost = new CommonJsHost(act) {
            @Override
            public void getCapture(final String s, final CaptureJsHandler.BitmapCallbackListener callback) {
            }
        };
        // 初始化完成后可以执行jsb
        final CountDownLatch latch = new CountDownLatch(1);
        // A one-element array lets the anonymous callback store a result that this method reads
        // after the wait.
        final JSONObject[] jsbResult = {null};
        BridgeManager task = new BridgeManager(tempHost, new JsCallback() {
            @Override
            public void jsCallback(JSONObject jsonObject) {
                jsbResult[0] = jsonObject;
                latch.countDown();
            }
        });
        // Ids count up from zero, so the first call passes "0".
        task.invoke(name, exData, String.valueOf(callbackIds.getAndIncrement()));
        try {
            // The await result is ignored. After a timeout, execution goes on and the method
            // returns whatever jsbResult[0] holds, which is null if no callback has arrived.
            latch.await(1000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag so that callers can still see it.
            Thread.currentThread().interrupt();
        }
        // The manager is destroyed whether or not the callback arrived.
        task.destory();
        return jsbResult[0];
    }

    public static JSONObject getCityInfo(Activity act) {
        if (PatchProxy.isSupport(new Object[]{act}, null, changeQuickRedirect, 7737052)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{act}, null, changeQuickRedirect, 7737052);
        }

        return invokeBridge(act, "getCityInfo", "{}");
    }

    public static JSONObject getLocation(Activity act, JSONObject request, String type) {
        if (PatchProxy.isSupport(new Object[]{act, request, type}, null, changeQuickRedirect, 9894721)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{act, request, type}, null, changeQuickRedirect, 9894721);
        }

        // request must not be null; sceneToken and type are quoted and escaped as JSON strings.
        return invokeBridge(act, "getLocation", String.format("{\"sceneToken\":%s, \"type\":%s}", JSONObject.quote(request.optString("sceneToken")), JSONObject.quote(String.valueOf(type))));
    }

    public static JSONObject getAddressInfo(Activity act, JSONObject request) {
        if (PatchProxy.isSupport(new Object[]{act, request}, null, changeQuickRedirect, 5049571)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{act, request}, null, changeQuickRedirect, 5049571);
        }

        return invokeBridge(act, "meituan.getAddressInfo", "{}");
    }
}
