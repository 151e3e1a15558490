// Stands in for the mobile operator's one-tap login SDK (com.cmic.sso.sdk, shrunk AuthnHelper); not served by any registry. Without the operator's gateway every request answers with the SDK's no-network result.
package com.cmic.sso.sdk.auth;

import android.content.Context;

import com.cmic.sso.sdk.e.j;

import org.json.JSONException;
import org.json.JSONObject;

public class a {

    public static final int CODE_NO_GATEWAY = 102101;

    private static a instance;
    public static boolean debug;

    public long timeout;

    public static synchronized a m(Context context) {
        if (instance == null) {
            instance = new a();
        }
        j.a().context = context.getApplicationContext();
        return instance;
    }

    public static void s(boolean debugMode) {
        debug = debugMode;
    }

    public void t(long timeoutMs) {
        this.timeout = timeoutMs;
    }

    /** Pre-login: asks the gateway for the masked number of the SIM. */
    public void p(String appKey, String appId, b listener) {
        listener.a(noGateway());
    }

    /** Login: asks the gateway for the token of the SIM's number. */
    public void q(String appKey, String appId, b listener) {
        listener.a(noGateway());
    }

    /** The operator and network type the SDK sees. */
    public JSONObject o(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("operatortype", j.a().b(null));
            json.put("networktype", "0");
        } catch (JSONException ignored) {
        }
        return json;
    }

    private static JSONObject noGateway() {
        JSONObject json = new JSONObject();
        try {
            json.put("resultCode", CODE_NO_GATEWAY);
            json.put("desc", "no operator gateway");
            json.put("resultDesc", "no operator gateway");
        } catch (JSONException ignored) {
        }
        return json;
    }
}
