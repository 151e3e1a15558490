/*
 * Mutable per-scan state whose constructor starts it in MODE_OFF with ready true and the start
 * time, count and index at zero. debugEnabled is static, so one flag is shared by all instances.
 */
package com.meituan.android.edfu.mbar.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScanState {

    public final static String TAG = "i";
    public final static int MODE_OFF = 0;
    public final static int MODE_ON = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    public int status;

    public boolean ready;

    public long startTime;

    public int count;
    public int index;
    public static boolean debugEnabled = false;

    public ScanState() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6132757)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6132757);
        }else{
            this.status = MODE_OFF;
            this.ready = true;
            this.startTime = 0L;
            this.count = 0;
            this.index = 0;
        }
    }
}
