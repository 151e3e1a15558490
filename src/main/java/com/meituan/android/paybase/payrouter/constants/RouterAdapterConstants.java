/*
 * Names the known router adapter types as string constants. A list checks a value at run time, and
 * a source-only annotation checks the same four values at compile time.
 */
package com.meituan.android.paybase.payrouter.constants;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.List;

public final class RouterAdapterConstants {

    public static final String ROUTER_ADAPTER_TYPE_HYBRID_SIGN_PAY_KNB = "router_adapter_type_hybrid_sign_pay_knb";
    public static final String ROUTER_ADAPTER_TYPE_HYBRID_SIGN_PAY_NEO = "router_adapter_type_hybrid_sign_pay_neo";
    public static final String ROUTER_ADAPTER_TYPE_NATIVE_SIGN_PAY = "router_adapter_type_native_sign_pay";
    public static final String ROUTER_ADAPTER_TYPE_PAY_RESULT = "router_adapter_type_pay_result";

    /**
     * Must hold the same values as the AdapterType annotation below. A type added to only one of
     * them is accepted by one check and rejected by the other.
     */
    private static final List<String> ADAPTER_TYPES = Arrays.asList(ROUTER_ADAPTER_TYPE_HYBRID_SIGN_PAY_KNB,
            ROUTER_ADAPTER_TYPE_HYBRID_SIGN_PAY_NEO, ROUTER_ADAPTER_TYPE_NATIVE_SIGN_PAY, ROUTER_ADAPTER_TYPE_PAY_RESULT);

    private RouterAdapterConstants() {
    }

    /**
     * Whether the type is one of the known adapter types.
     */
    public static boolean contain(String adapterType) {
        // Uses an exact, case-sensitive equals match, and null gives false because the list holds
        // no null.
        return ADAPTER_TYPES.contains(adapterType);
    }

    /**
     * With SOURCE retention the annotation is gone after compiling, so it can't be checked at run
     * time; contain() is the run-time check.
     */
    @StringDef({ROUTER_ADAPTER_TYPE_HYBRID_SIGN_PAY_KNB, ROUTER_ADAPTER_TYPE_HYBRID_SIGN_PAY_NEO,
            ROUTER_ADAPTER_TYPE_NATIVE_SIGN_PAY, ROUTER_ADAPTER_TYPE_PAY_RESULT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AdapterType {
    }
}
