/*
 * Groups string and integer constants of the sign-in code into nested interfaces, whose fields are
 * implicitly public static final.
 */
package com.meituan.passport;

public interface PassportConstants2 {

    interface ActionConstants {
        String voiceAction = "vioce";
        String resendAction = "resend";
    }



    @Deprecated
    interface PoiConstants {
        @Deprecated
        String poiId = "poiid";
    }

    interface LoginTypeConstants {
        int loginTypeFirst = 0;
        int loginTypeSecond = 1;
        int loginTypeThird = 2;
    }
}
