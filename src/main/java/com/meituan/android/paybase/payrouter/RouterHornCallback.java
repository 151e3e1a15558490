/*
 * Forwards each Horn config notification, with its change flag and config text, to
 * RouterHornService.parseConfig together with the service this callback was created for.
 */
package com.meituan.android.paybase.payrouter;

import com.meituan.android.common.horn.HornCallback;

public final class RouterHornCallback implements HornCallback {
    public final RouterHornService service;

    public RouterHornCallback(RouterHornService service) {
        this.service = service;
    }

    public static HornCallback create(RouterHornService service) {
        return new RouterHornCallback(service);
    }

    @Override // com.meituan.android.common.horn.HornCallback
    public void onChanged(boolean z, String str) {
        RouterHornService.parseConfig(this.service, z, str);
    }
}
