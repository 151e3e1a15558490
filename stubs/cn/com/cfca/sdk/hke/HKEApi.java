// Stands in for the CFCA certificate SDK (cn.com.cfca.sdk.hke; not served by any registry). The
// SDK keeps the user's certificate in its own native key store, which this build does not ship:
// every call answers with an error.
package cn.com.cfca.sdk.hke;

import android.content.Context;

import cn.com.cfca.sdk.hke.data.AuthenticateInfo;
import cn.com.cfca.sdk.hke.data.CFCACertificate;

public class HKEApi {

    /** Error code of a call that the missing key store cannot serve. */
    public static final int ERROR_UNAVAILABLE = -1;

    private static final HKEApi INSTANCE = new HKEApi();

    public static HKEApi getInstance() {
        return INSTANCE;
    }

    /** Sets up the SDK for the organisation and app in the service's environment: nothing to set up here. */
    public static void initialize(Context context, String orgId, String appId, HKEServiceType serviceType) {
    }

    public void authenticateWithServerSignature(String serverSignature, Callback<AuthenticateInfo> callback) {
        callback.onError(unavailable());
    }

    public void downloadCertificate(String downloadParam, Callback<CFCACertificate> callback) {
        callback.onError(unavailable());
    }

    public void requestHKEServerRandom(String first, String second, String third, String fourth,
            String fifth, Callback<String> callback) {
        callback.onError(unavailable());
    }

    public void signMessageWithBusinessMessage(String message, String businessMessage, Callback<String> callback) {
        callback.onError(unavailable());
    }

    private static HKEException unavailable() {
        return new HKEException(ERROR_UNAVAILABLE, "HKE key store unavailable");
    }
}
