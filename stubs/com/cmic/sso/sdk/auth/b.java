// Stands in for the mobile operator's one-tap login SDK (com.cmic.sso.sdk, shrunk TokenListener); not served by any registry.
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface b {
    void a(JSONObject result);
}
