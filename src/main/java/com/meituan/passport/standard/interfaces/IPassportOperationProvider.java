/*
 * Contract for a provider that supplies a token and records tracking events;
 * PassportProviderHolder looks implementations up under PROVIDER_NAME and forwards its calls to
 * them.
 */
package com.meituan.passport.standard.interfaces;

import java.util.HashMap;

public interface IPassportOperationProvider {
    String PROVIDER_NAME = "passport.operation.provider";

    String getToken();

    void trackEvent(String category, String action, int type, HashMap<String, String> params);

    void trackEventNow(String category, String action, int type, HashMap<String, String> params);
}
