/*
 * Logger that writes to Logan. It is a singleton through a holder class whose INSTANCE is built
 * when the holder is first used. Info messages are discarded, while warnings and errors are both
 * sent as "tag:message" with LOGAN_LEVEL as the second argument to Logan.w.
 */
package com.meituan.android.pay.base.utils.log;

import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;

public class LoganLogger implements Logger {

	public static final int LOGAN_LEVEL = 50;

	public static ChangeQuickRedirect changeQuickRedirect;

	public LoganLogger() {
	}

	public static class LoganLoggerHolder {
		public static ChangeQuickRedirect changeQuickRedirect;

		public static final LoganLogger INSTANCE = new LoganLogger();

		public static LoganLogger getInstance() {
			return INSTANCE;
		}
	}

	public static LoganLogger getInstance() {
		return LoganLoggerHolder.getInstance();
	}

	@Override
	public void logInfo(String tag, Object message) {
		return;
	}

	@Override
	public void logWarn(String tag, Object message) {
		Logan.w(tag + ":" + message, LOGAN_LEVEL);
	}

	@Override
	public void logError(String tag, Object message, Throwable throwable) {
		Logan.w(tag + ":" + message, LOGAN_LEVEL);
	}

}
