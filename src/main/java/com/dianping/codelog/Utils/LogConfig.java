/*
 * Exposes the fixed values in LogConstants through static getters and one shared instance whose
 * deprecated methods report file sizing. Nothing is read from outside, so each getter returns the
 * same constant on every call unless PatchProxy dispatch replaces the body for that method's
 * number.
 */
package com.dianping.codelog.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LogConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * The holder class is initialised, and the instance built, only on the first call; class
     * initialisation makes that one-time step thread-safe under the language's rules.
     */
    public static LogConfig getInstance() {
        return SingletonHolder.instance;
    }
    
    public static String getNormalStatus() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2907871)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2907871);
        }
        return LogConstants.NORMAL_STATUS;
    }
    
    public static String getErrorStatus() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4053151)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4053151);
        }
        return LogConstants.ERROR_STATUS;
    }
    
    /**
     * Returns the shared constant array itself, so any change a caller makes to its elements is
     * seen by every other caller.
     */
    public static int[] getSwitchValues() {
        return LogConstants.SWITCH_VALUES;
    }
    
    public static String getReportUrl(boolean debug) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, before it is passed to the
        // dispatcher.
        if (PatchProxy.isSupport(new Object[] { new Byte(debug ? (byte) 1 : (byte) 0) }, null, changeQuickRedirect, 13135131)) {
            return (String) PatchProxy.accessDispatch(new Object[] { new Byte(debug ? (byte) 1 : (byte) 0) }, null, changeQuickRedirect, 13135131);
        }
        // Only debug callers get the report address; any other caller receives an empty string.
        return debug ? LogConstants.REPORT_URL : "";
    }
    
    public static final class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        
        public static final LogConfig instance;
        
        static {
            instance = new LogConfig();
        }
    }
    
    @Deprecated
    public int getSplitCount() {
        return LogConstants.FILE_COUNT;
    }
    
    @Deprecated
    public long getMaxLogSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13846887)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13846887)).longValue();
        }
        return LogConstants.MAX_LOG_SIZE;
    }
    
    @Deprecated
    public long getChunkSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12261592)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12261592)).longValue();
        }
        // Divides the total size by the split count: 409600 / 2 gives 204800.
        return getMaxLogSize() / getSplitCount();
    }
    
    public static boolean isUploadEnabled() {
        return LogConstants.UPLOAD_ENABLED;
    }
    
    public static boolean isEncryptEnabled() {
        return LogConstants.ENCRYPT_ENABLED;
    }
}
