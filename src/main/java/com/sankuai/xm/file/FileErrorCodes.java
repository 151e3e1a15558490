/*
 * Numeric result codes for the file module: 0 for success and a consecutive run from 11001 to
 * 11018 for errors. A code maps to message text through getErrorMessage.
 */
package com.sankuai.xm.file;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FileErrorCodes {
    public static ChangeQuickRedirect changeQuickRedirect = null;
    public static final int ERROR_CODE_11001 = 11001;
    public static final int ERROR_CODE_11002 = 11002;
    public static final int ERROR_CODE_11003 = 11003;
    public static final int ERROR_CODE_11004 = 11004;
    public static final int ERROR_CODE_11005 = 11005;
    public static final int ERROR_CODE_11006 = 11006;
    public static final int ERROR_CODE_11007 = 11007;
    public static final int ERROR_CODE_11008 = 11008;
    public static final int ERROR_CODE_11009 = 11009;
    public static final int ERROR_CODE_11010 = 11010;
    public static final int ERROR_CODE_11011 = 11011;
    public static final int ERROR_CODE_11012 = 11012;
    public static final int ERROR_CODE_11013 = 11013;
    public static final int ERROR_CODE_11014 = 11014;
    public static final int ERROR_CODE_11015 = 11015;
    public static final int ERROR_CODE_11016 = 11016;
    public static final int ERROR_CODE_11017 = 11017;
    public static final int ERROR_CODE_11018 = 11018;
    public static final int SUCCESS = 0;

    /**
     * Unless the method is patched, every code yields the same fixed text, including SUCCESS and
     * unknown values. Callers cannot tell codes apart by this message.
     */
    public static String getErrorMessage(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9517239) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9517239) : "File error";
    }
}
