/*
 * Callback contract for receiving each incoming ArenaAbTestConfig event.
 */
package com.sankuai.waimai.alita.core.event.autorunner;

import com.sankuai.waimai.alita.core.event.ArenaAbTestConfig;

/**
 * 事件监听
 */
public interface EventListener {
    void onEvent(ArenaAbTestConfig event);
}
