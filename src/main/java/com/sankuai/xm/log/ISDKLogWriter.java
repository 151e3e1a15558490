package com.sankuai.xm.log;

/**
 * A LogWriter that can encrypt its records.
 */
public interface ISDKLogWriter extends LogWriter{

    boolean isEncryptEnabled();
}
