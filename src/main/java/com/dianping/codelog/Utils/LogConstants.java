/*
 * Holds the fixed settings for logging: timeouts, batch and queue limits, status strings, feature
 * switches, file sizing and the report address. Every field except the array is a compile-time
 * constant, so it is copied into the code that uses it, and changing one needs those callers
 * recompiled.
 */
package com.dianping.codelog.Utils;

import com.meituan.robust.ChangeQuickRedirect;

public class LogConstants {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    public static final int SHORT_TIMEOUT = 5000;
    
    public static final int LONG_TIMEOUT = 10000;
    
    public static final int BATCH_SIZE = 50;
    
    public static final int MAX_QUEUE_SIZE = 80;
    
    public static final String NORMAL_STATUS = "normal";
    
    public static final String ERROR_STATUS = "error";
    
    public static final boolean UPLOAD_ENABLED = true;
    
    public static final boolean ENCRYPT_ENABLED = true;
    
    public static final int FILE_COUNT = 2;
    
    /**
     * LogConfig.getChunkSize divides this by FILE_COUNT, so the pair gives 204800.
     */
    public static final long MAX_LOG_SIZE = 409600L;
    
    public static final boolean COMPRESS_ENABLED = true;
    
    public static final String REPORT_URL = "https://collector.example/broker-service/applog";
    
    public static final String EMPTY_STRING = "";
    
    public static final int[] SWITCH_VALUES = { 0, 1 };
}
