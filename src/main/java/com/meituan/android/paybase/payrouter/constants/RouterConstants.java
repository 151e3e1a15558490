/*
 * Holds the router type names. Sign pay is the only one, and RouterType limits annotated strings
 * to it at compile time.
 */
package com.meituan.android.paybase.payrouter.constants;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class RouterConstants {

    public static final String ROUTER_TYPE_SIGN_PAY = "router_type_sign_pay";

    private RouterConstants() {
    }

    @StringDef({ROUTER_TYPE_SIGN_PAY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RouterType {
    }
}
