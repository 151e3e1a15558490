package com.meituan.android.base.util;

import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.common.statistics.entity.EventInfo;
import com.meituan.android.common.statistics.entity.EventLevel;
import com.meituan.android.common.statistics.entity.EventName;
import com.meituan.android.common.statistics.utils.AppUtil;

import java.util.Map;

/**
 * Wraps Statistics channel writes behind a builder per event type.
 */
public class StatisticsHelper {

    /**
     * 事件类型定义
     */
    @Deprecated
    public static final String VIEW_TYPE = "view";
    @Deprecated
    public static final String CLICK_TYPE = "click";
    @Deprecated
    public static final String DISAPPEAR_TYPE = "disappear";

    /**
     * build model_view 行为的事件
     *
     * @param bid business id
     * @param val_lab 业务标签
     * @return EventBuilder
     */
    public static EventBuilder modelViewEvent(String bid, Map<String, Object> val_lab) {
        EventBuilder eventBuilder = new EventBuilder(bid, val_lab);
        eventBuilder.nm = EventName.MODEL_VIEW;
        return eventBuilder;
    }

    /**
     * build model_click 行为的事件
     *
     * @param bid business id
     * @param val_lab 业务标签
     * @return EventBuilder
     */
    public static EventBuilder modelClickEvent(String bid, Map<String, Object> val_lab) {
        // Sends CLICK exactly like clickEvent; there is no separate model-click event name here.
        EventBuilder eventBuilder = new EventBuilder(bid, val_lab);
        eventBuilder.nm = EventName.CLICK;
        return eventBuilder;
    }

    /**
     * build click 行为的事件
     *
     * @param bid business id
     * @param val_lab 业务标签
     * @return EventBuilder
     */
    public static EventBuilder clickEvent(String bid, Map<String, Object> val_lab) {
        EventBuilder eventBuilder = new EventBuilder(bid, val_lab);
        eventBuilder.nm = EventName.CLICK;
        return eventBuilder;
    }

    /**
     * build page_view 行为的事件代表着页面浏览
     *
     * @param bid business id
     * @param val_lab 业务标签
     * @return EventBuilder
     */
    public static EventBuilder pageViewEvent(String bid, Map<String, Object> val_lab) {
        EventBuilder eventBuilder = new EventBuilder(bid, val_lab);
        eventBuilder.nm = EventName.PAGE_VIEW;
        return eventBuilder;
    }

    /**
     * build page_disappear 行为的事件代表着页面消失
     *
     * @param bid business id
     * @param val_lab 业务标签
     * @return EventBuilder
     */
    public static EventBuilder pageDisappearEvent(String bid, Map<String, Object> val_lab) {
        EventBuilder eventBuilder = new EventBuilder(bid, val_lab);
        eventBuilder.nm = EventName.PAGE_DISAPPEAR;
        return eventBuilder;
    }

    /**
     * build model_view 行为的事件（已废弃）
     *
     * @param bid business id
     * @param val_lab 业务标签
     * @return EventBuilder
     */
    @Deprecated
    public static EventBuilder legacyModelViewEvent(String bid, Map<String, Object> val_lab) {
        EventBuilder eventBuilder = new EventBuilder(bid, val_lab);
        eventBuilder.nm = EventName.MODEL_VIEW;
        return eventBuilder;
    }

    public static class EventBuilder extends EventInfo {

        public String pageKey;

        /**
         * 标记：始终为 LEGACY_TYPE_ZERO。
         */
        @Deprecated
        public int legacyType = LEGACY_TYPE_ZERO;
        @Deprecated
        public static final int LEGACY_TYPE_ZERO = 0;
        @Deprecated
        public static final int LEGACY_TYPE_ONE = 1;

        /**
         * 构造 EventBuilder
         *
         * @param val_bid 此类型事件的 bid
         * @param val_lab 监听的业务对象
         */
        public EventBuilder(String val_bid, Map<String, Object> val_lab) {
            // Every event built here is marked URGENT.
            level = EventLevel.URGENT;
            this.val_bid = val_bid;
            // A null label map leaves the inherited val_lab unchanged instead of storing null.
            if (val_lab != null) {
                this.val_lab = val_lab;
            }
        }

        /**
         * 设置 index
         *
         * @param idx index
         * @return this
         */
        public EventBuilder withIndex(String idx) {
            index = idx;
            return this;
        }

        /**
         * 若填写Bid和Page信息,示例代码如下:
         * <pre>
         *          Map<String, Object> val_lab = new HashMap<String, Object>();
         *          val_lab.put(KEY_NAME, VAL_NAME);
         *          StatisticsHelper.modelViewEvent(bid, val_lab).withPage(this, cid).send();
         * </pre>
         *
         * @param page 当前页面对象
         * @param cid  当前页面标记
         * @return this
         */
        public EventBuilder withPage(Object page, String cid) {
            this.pageKey = AppUtil.generatePageInfoKey(page);
            this.val_cid = cid;
            return this;
        }

        /**
         * 若只想发送Bid,示例代码如下:
         * <pre>
         *         Map<String, Object> val_lab = new HashMap<String, Object>();
         *         val_lab.put(KEY_NAME, VAL_NAME);
         *         StatisticsHelper.modelViewEvent(bid, val_lab).withoutPage(cid).send();
         * </pre>
         *
         * @param cid 当前页面标记
         * @return this
         */
        public EventBuilder withoutPage(String cid) {
            // A null pageKey means the event is not tied to a page object.
            this.pageKey = null;
            this.val_cid = cid;
            return this;
        }

        /**
         * 页面全路径
         * @param pageKey 页面key
         * @return this
         */
        public EventBuilder withPageKey(String pageKey, String cid) {
            this.pageKey = pageKey;
            this.val_cid = cid;
            return this;
        }

        /**
         * 发送行为
         */
        public void send() {
            Channel channel = Statistics.getChannel();
            // Events are dropped silently when no statistics channel is available.
            if (channel == null) {
                return;
            }
            // Without an index, the overloads that take no index are used.
            if (TextUtils.isEmpty(index)) {
                // Event names other than these four are not sent.
                if (nm == EventName.CLICK) {
                    channel.writeModelClick(pageKey, val_bid, val_lab, val_cid);
                } else if (nm == EventName.MODEL_VIEW) {
                    channel.writeModelView(pageKey, val_bid, val_lab, val_cid);
                } else if (nm == EventName.PAGE_VIEW) {
                    channel.writePageView(pageKey, val_cid, val_lab);
                } else if (nm == EventName.PAGE_DISAPPEAR) {
                    channel.writePageDisappear(pageKey, val_cid);
                }
            } else {
                // A non-numeric index such as "a1" still sends the event, with index -1.
                int idx = -1;
                try {
                    idx = Integer.parseInt(index);
                } catch (Exception e) {
                    //ignore
                }
                if (nm == EventName.CLICK) {
                    channel.writeModelClick(pageKey, val_bid, val_lab, val_cid, idx);
                } else if (nm == EventName.MODEL_VIEW) {
                    channel.writeModelView(pageKey, val_bid, val_lab, val_cid, idx);
                } else if (nm == EventName.PAGE_VIEW) {
                    // Page events ignore the index.
                    channel.writePageView(pageKey, val_cid, val_lab);
                } else if (nm == EventName.PAGE_DISAPPEAR) {
                    channel.writePageDisappear(pageKey, val_cid);
                }
            }
        }

        /**
         * 已废弃，不做任何处理。
         *
         * @return this
         */
        @Deprecated
        public EventBuilder legacyBid(String bid) {
            // Returns this only so existing call chains keep compiling.
            return this;
        }

        /**
         * 已废弃，不做任何处理。
         *
         * @return this
         */
        @Deprecated
        public EventBuilder legacyAction(String actionCode) {
            return this;
        }
    }
}
