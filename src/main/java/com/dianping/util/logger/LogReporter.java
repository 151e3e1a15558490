/*
 * Receives counts, values and errors that LogManager forwards when a reporter is set.
 */
package com.dianping.util.logger;

import java.util.Map;

public interface LogReporter {

  public void reportValue(String name, float value, Map<String, String> tags);

  public void reportError(Class cls, String category, String msg, Exception e);

  public void reportCount(String name, int value, int mode);
}
