/*
 * Logging contract with info, warn and error entries; PayLog picks which implementation receives
 * the calls.
 */
package com.meituan.android.pay.base.utils.log;

public interface Logger {

	void logInfo(String tag, Object message);

	void logWarn(String tag, Object message);

	void logError(String tag, Object message, Throwable throwable);

}
