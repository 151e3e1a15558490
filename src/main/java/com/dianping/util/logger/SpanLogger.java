/*
 * A named logger that LogManager writes messages to and finishes.
 */
package com.dianping.util.logger;

public interface SpanLogger {

  void finish();

  void setName(String name);

  void log(String msg);

  void warn(String msg);
}
