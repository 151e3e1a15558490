package com.meituan.android.yoda.model;

import android.view.View;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.yoda.R;

import java.util.Collections;
import java.util.Map;

/**
 * Reports what the user does with a view of a risk-check page to the statistics channel, under
 * the statistics id that the page bound to the view.
 */
public class EventReporter {

    public static final String CHANNEL = "techportal";

    private final String bid;

    private EventReporter(String bid) {
        this.bid = bid;
    }

    /**
     * The reporter of the view, under the statistics id of its collection fields or else the one
     * the page bound to it.
     */
    public static EventReporter get(View view) {
        if (view instanceof CollectionEvent && ((CollectionEvent) view).getBid() != null) {
            return new EventReporter(((CollectionEvent) view).getBid());
        }
        Object bid = view.getTag(R.id.yoda_view_bid);
        return new EventReporter(bid instanceof String ? (String) bid : null);
    }

    /**
     * An input view of a page that keeps the fields its events are reported with.
     */
    public interface CollectionEvent {
        CollectionEvent setBid(String bid);

        String getBid();

        CollectionEvent setConfirmType(int confirmType);

        int getConfirmType();

        CollectionEvent setRequestCode(String requestCode);

        String getRequestCode();

        CollectionEvent setPageDuration(long duration);

        long getPageDuration();

        CollectionEvent setAction(String action);

        String getAction();

        CollectionEvent setPageCid(String pageCid);

        String getPageCid();

        CollectionEvent setPageInfoKey(String pageInfoKey);

        String getPageInfoKey();
    }

    /**
     * The fields of a {@link CollectionEvent}.
     */
    public static class CollectionModel implements CollectionEvent {
        public String bid;
        public int confirmType;
        public String requestCode;
        public long pageDuration;
        public String action;
        public String pageCid;
        public String pageInfoKey;

        @Override
        public CollectionEvent setBid(String bid) {
            this.bid = bid;
            return this;
        }

        @Override
        public String getBid() {
            return bid;
        }

        @Override
        public CollectionEvent setConfirmType(int confirmType) {
            this.confirmType = confirmType;
            return this;
        }

        @Override
        public int getConfirmType() {
            return confirmType;
        }

        @Override
        public CollectionEvent setRequestCode(String requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        @Override
        public String getRequestCode() {
            return requestCode;
        }

        @Override
        public CollectionEvent setPageDuration(long duration) {
            this.pageDuration = duration;
            return this;
        }

        @Override
        public long getPageDuration() {
            return pageDuration;
        }

        @Override
        public CollectionEvent setAction(String action) {
            this.action = action;
            return this;
        }

        @Override
        public String getAction() {
            return action;
        }

        @Override
        public CollectionEvent setPageCid(String pageCid) {
            this.pageCid = pageCid;
            return this;
        }

        @Override
        public String getPageCid() {
            return pageCid;
        }

        @Override
        public CollectionEvent setPageInfoKey(String pageInfoKey) {
            this.pageInfoKey = pageInfoKey;
            return this;
        }

        @Override
        public String getPageInfoKey() {
            return pageInfoKey;
        }
    }

    /** The view took the focus; nothing is reported for a view without a statistics id. */
    public void reportFocus() {
        if (bid != null) {
            Statistics.getChannel(CHANNEL).writeModelClick(null, bid,
                    Collections.<String, Object>singletonMap("action", "focus"), null);
        }
    }

    /** The event of the fields a page built (see {@link StatisticsModel}). */
    public static StatisticsModel create(Map<String, Object> params) {
        return StatisticsModel.create(params);
    }
}
