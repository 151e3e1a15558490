// Stands in for the open API of the QQ wallet SDK (shrunk name), as the cashier's QQ pay callback calls it.
package com.tencent.a.a.a;

import android.content.Context;
import android.content.Intent;

/**
 * The QQ app is not on this device, so no intent ever carries its payment answer: handling an
 * intent answers false and never calls the handler; QQ counts as not installed, supporting no API,
 * and no pay request is sent.
 */
public class a_2 {

    public final Context context;
    public final String appId;

    public a_2(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public boolean a(Intent intent, b_2 handler) {
        return false;
    }

    public boolean a() {
        return false;
    }

    public boolean a(String api) {
        return false;
    }

    public boolean a(com.tencent.a.a.b.b.a_2 request) {
        return false;
    }
}
