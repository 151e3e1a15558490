package com.meituan.android.qcsc.business.bizcommon.bizinterface.ratifychain;

import java.util.List;

/**
 * One link of a ratify chain: each link deals with the item it gets and then lets the item go on
 * to the next link.
 */
public interface Ratify {

    void deal(RatifyItem chainItem);

    void onDestroy();

    /**
     * The data that travels along the chain and the position in it.
     */
    class RatifyItem {
        public final List<Ratify> chain;
        public final int index;
        public final Object data;

        public RatifyItem(List<Ratify> chain, int index, Object data) {
            this.chain = chain;
            this.index = index;
            this.data = data;
        }

        public Object getData() {
            return data;
        }

        /**
         * Hands the data to the next link; past the last link the chain ends.
         */
        public void proceed() {
            int next = index + 1;
            if (chain != null && next < chain.size()) {
                chain.get(next).deal(new RatifyItem(chain, next, data));
            }
        }
    }
}
