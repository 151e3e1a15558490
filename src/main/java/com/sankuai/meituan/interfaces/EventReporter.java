/*
 * Reports an event under a key with either one string value or a list of values, plus string tags.
 */
package com.sankuai.meituan.interfaces;

import java.util.List;
import java.util.Map;

/**
 * 事件上报接口。
 */
public interface EventReporter {
    void reportSingleValue(String eventKey, String value, Map<String, String> tags);

    void reportMultiValue(String eventKey, List<String> values, Map<String, String> tags);
}
