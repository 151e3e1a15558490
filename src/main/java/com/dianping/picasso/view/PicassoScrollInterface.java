/*
 * Contract a list view implements so PicassoScrollActionHelper can pull the JSON payloads for
 * onScroll, onScrollEnd and onEndDragging, plus its visible items. It also carries callbacks for
 * pull-down progress, refresh and scroll offsets.
 */
package com.dianping.picasso.view;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 列表视图
 * 需要实现获取列表的事件数据，获取列表每个元素的方法
 * PicassoScrollActionHelper 通过此接口获取事件数据
 * */
public interface PicassoScrollInterface {
    /**
     * 获取列表的onScrollEnd 事件数据
     * */
    JSONObject getScrollEndData();

    /**
     * 获取列表的滚动事件数据
     * */
    JSONObject getOnScrollData();

    /**
     * 获取列表的onEndDragging事件数据
     * */
    JSONObject getEndDragData();

    /**
     * 获取列表的所有可见项信息
     * */
    JSONObject getVisibleItems() throws JSONException;

    /**
     * 下拉刷新回调
     */
    void onPullingDown(int percentage);

    void onRefresh();

    void onScrollEvent(float preOffset, float nextOffset);

}
