/*
 * Holds numeric result codes and one success test, isSuccess, under which only code 0 counts as
 * success and every other value, including -1 and -9999, means failure. Three of the codes are
 * declared as short rather than int. The test can be replaced at runtime through a Robust patch
 * hook before its own body runs.
 */
package com.sankuai.xm.base;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ResultCode {
    /**
     * Robust patch hook; while it is null or reports no patch for a method, that method runs its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public final static int CODE_0 = 0;
    public final static int CODE_10000 = 10000;
    public final static int CODE_10001 = 10001;
    public final static int CODE_10002 = 10002;
    public final static int CODE_10003 = 10003;
    public final static int CODE_10004 = 10004;
    public final static int CODE_10005 = 10005;
    public final static int CODE_10006 = 10006;
    public final static int CODE_10007 = 10007;
    public final static int CODE_10008 = 10008;
    public final static int CODE_10009 = 10009;
    public final static int CODE_10010 = 10010;
    public final static int CODE_10011 = 10011;
    public final static int CODE_10012 = 10012;
    public final static int CODE_10013 = 10013;
    public final static int CODE_10014 = 10014;
    public final static int CODE_10015 = 10015;
    public final static int CODE_10016 = 10016;
    public final static int CODE_10017 = 10017;
    public final static int CODE_10018 = 10018;
    public final static int CODE_10019 = 10019;
    public final static int CODE_10020 = 10020;
    public final static int CODE_10021 = 10021;
    public final static int CODE_10022 = 10022;
    public final static int CODE_NEG_9999 = -9999;
    public final static int CODE_NEG_1 = -1;
    public final static int CODE_10023 = 10023;
    public final static int CODE_10024 = 10024;
    /**
     * These three are short; their values stay below 32767, so they fit without loss.
     */
    public final static short CODE_10029 = 10029;
    public final static short CODE_10030 = 10030;
    public final static short CODE_10031 = 10031;
    public final static int CODE_10032 = 10032;
    public final static int CODE_10033 = 10033;
    public final static int CODE_10100 = 10100;
    public final static int CODE_11000 = 11000;
    public final static int CODE_19100 = 19100;


    /**
     * 接口调用结果是否成功
     */
    public static boolean isSuccess(int resultCode) {
        // When a patch is installed, its result is unboxed and returned, and the comparison below
        // is skipped.
        if(PatchProxy.isSupport(new Object[]{resultCode}, null, changeQuickRedirect, 12133083)){
            return (Boolean)PatchProxy.accessDispatch(new Object[]{resultCode}, null, changeQuickRedirect, 12133083);
        }
        // Exact match only: 10000 and -1 both give false.
        return resultCode == CODE_0;
    }
}
