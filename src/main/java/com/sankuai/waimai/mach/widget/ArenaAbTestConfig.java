package com.sankuai.waimai.mach.widget;

import com.sankuai.waimai.mach.EventSender;

import java.util.Map;

/**
 * An event sender that also holds the environment values the template's script reads as "env"
 * before each report call.
 */
public interface ArenaAbTestConfig extends EventSender {
    Map<String, Object> getEnv();
}
