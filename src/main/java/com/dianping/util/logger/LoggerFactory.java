/*
 * Supplies named or default SpanLoggers to LogManager, which tolerates null results.
 */
package com.dianping.util.logger;

public interface LoggerFactory {

  SpanLogger getLogger(String name);

  SpanLogger getDefaultLogger();
}
