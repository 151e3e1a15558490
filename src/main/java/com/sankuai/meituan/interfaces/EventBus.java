package com.sankuai.meituan.interfaces;

/**
 * The bus that the preload manager implementation is set up with.
 */
public class EventBus {
}
