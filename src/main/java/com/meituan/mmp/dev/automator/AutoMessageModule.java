/*
 * Exposes one service API, "sendAutoMessage", which logs its JSON parameter and passes it as text
 * to the automator manager returned by AutomatorFactory. It reports success with an empty JSON
 * object, or failure when no manager is available.
 */
package com.meituan.mmp.dev.automator;

import android.support.annotation.NonNull;

import com.meituan.mmp.lib.api.ServiceApi;
import com.meituan.mmp.lib.devtools.automator.AutomatorFactory;
import com.meituan.mmp.lib.devtools.automator.IAutomatorManager;
import com.meituan.mmp.lib.trace.ServiceTrace;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

public class AutoMessageModule extends ServiceApi {
    public static final String TAG = "AutoMessageModule";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String[] getApiNames() {
        return new String[]{"sendAutoMessage"};
    }

    @Override
    public void invoke(@NonNull String apiName, @NonNull JSONObject param, @NonNull IApiCallback callback) {
        ServiceTrace.info(TAG, "param:" + param);
        IAutomatorManager automatorManager = AutomatorFactory.getAutomatorManager();
        if (automatorManager != null) {
            // The boolean returned by sendMessage is not checked, so success is reported whether
            // the manager sent the text or only queued it.
            automatorManager.sendMessage(param.toString());
            callback.onSuccess(new JSONObject());
        } else {
            callback.onFail();
        }
    }
}
