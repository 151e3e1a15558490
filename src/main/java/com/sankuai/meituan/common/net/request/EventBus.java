package com.sankuai.meituan.common.net.request;

/**
 * The bus that a request posts its events on; a RequestContext carries it.
 */
public class EventBus {
}
