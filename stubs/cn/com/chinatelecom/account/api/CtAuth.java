// Stands in for the telecom operator's one-tap login SDK (cn.com.chinatelecom.account.api); not served by any registry. Without the operator's gateway every request answers with a network failure.
package cn.com.chinatelecom.account.api;

import android.content.Context;

public class CtAuth {

    private static final CtAuth INSTANCE = new CtAuth();

    public Context context;
    public String appId;
    public String appSecret;

    public static CtAuth getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret, Object traceLogger) {
        this.context = context;
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public void requestPreLogin(CtSetting setting, ResultListener listener) {
        listener.onResult("{\"result\":-8001,\"msg\":\"no operator gateway\"}");
    }
}
