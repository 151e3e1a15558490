package com.sankuai.xm.log;

/**
 * Declares no methods of its own beyond LogWriter.
 */
public interface ISDKLogWriter extends LogWriter{

}
