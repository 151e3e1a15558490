// Stands in for the mobile operator's one-tap login SDK (com.cmic.sso.sdk, shrunk SIM info helper); not served by any registry.
package com.cmic.sso.sdk.e;

import android.content.Context;
import android.telephony.TelephonyManager;

public class j {

    private static final j INSTANCE = new j();

    public Context context;

    public static j a() {
        return INSTANCE;
    }

    /**
     * The operator of the SIM from its MCC+MNC: "1" mobile, "2" unicom, "3" telecom, "-1" unknown
     * or no SIM.
     */
    public String b(Object subscription) {
        if (context == null) {
            return "-1";
        }
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getSimOperator();
        if (operator == null) {
            return "-1";
        }
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return "1";
            case "46001":
            case "46006":
            case "46009":
                return "2";
            case "46003":
            case "46005":
            case "46011":
                return "3";
            default:
                return "-1";
        }
    }
}
