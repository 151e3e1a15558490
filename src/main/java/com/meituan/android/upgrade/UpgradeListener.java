/*
 * Callback contract for an upgrade run: onStart receives a total, onProgress two longs, onFinished
 * a string and a long, and onError an UpgradeException whose code tells which stage failed.
 */
package com.meituan.android.upgrade;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public interface UpgradeListener {
    void onProgress(long l, long l2);

    void onFinished(String str, long j);

    void onError(UpgradeException exception);

    void onStart(long total);

    /**
     * Unchecked exception carrying a stage code taken from the TYPE_ fields: 0 none, 1 download, 2
     * install, 3 verify, 4 network.
     */
    class UpgradeException extends RuntimeException {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static int TYPE_DOWNLOAD = 1;
        public static int TYPE_INSTALL = 2;
        public static int TYPE_NONE = 0;
        public static int TYPE_VERIFY = 3;
        public static int TYPE_NETWORK = 4;
        public int code;

        public UpgradeException(Throwable th, int type) {
            super(th);
            Object[] objArr = {th, Integer.valueOf(type)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2877369)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2877369);
                return;
            }
            // If PatchProxy takes the call this line is skipped and code keeps its default 0, the
            // same value as TYPE_NONE.
            this.code = type;
        }

        public UpgradeException(String str, Throwable th, int type) {
            super(str, th);
            Object[] objArr = {str, th, Integer.valueOf(type)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1369910)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1369910);
                return;
            }
            this.code = type;
        }

        /**
         * Returns the type passed to the constructor.
         */
        public int getCode() {
            return this.code;
        }
    }
}
