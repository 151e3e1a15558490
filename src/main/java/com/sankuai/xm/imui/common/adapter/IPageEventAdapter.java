package com.sankuai.xm.imui.common.adapter;

/**
 * Receives the events of a chat session screen (the tree's callers name none of its callbacks).
 */
public interface IPageEventAdapter {
}
