/*
 * Holds one analytics event (bid, cid, page key, business key, a mis flag and a value map) and
 * fills it through a fluent builder. The builder writes straight into a single LXData instance, so
 * build() returns that same object rather than a copy. A builder that wraps an existing LXData
 * changes it in place. Each new instance starts with a default cid, a default business key and an
 * empty HashMap, so valLab is non-null unless a caller assigns the public field directly.
 */
package com.meituan.android.payrouter.utils.report;

import android.support.annotation.Keep;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Keep
public class LXData implements Serializable {
    public String bid;
    public String cid;
    public String pageInfoKey;
    public String businessKey;
    public boolean mis;
    public Map<String, Object> valLab;

    public LXData() {
        cid = "c_pay_k446ypme";
        businessKey = "com.meituan.android.cashier.common.CashierStaticsUtils";
        valLab = new HashMap<>();
    }

    public static LXDataBuilder builder() {
        return new LXDataBuilder();
    }

    public static LXDataBuilder builder(LXData lxData) {
        return new LXDataBuilder(lxData);
    }

    /**
     * Shortcut for builder().setBid(bid): a fresh LXData with its defaults plus the given bid.
     */
    public static LXDataBuilder bid(String bid) {
        return new LXDataBuilder().setBid(bid);
    }

    public String getBid() {
        return bid;
    }

    public String getCid() {
        return cid;
    }

    public String getPageInfoKey() {
        return pageInfoKey;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public boolean isMis() {
        return mis;
    }

    public Map<String, Object> getValLab() {
        return valLab;
    }

    public static class LXDataBuilder {
        /**
         * The object every setter writes to, and the same reference that build() hands out.
         */
        public LXData instance;

        public LXDataBuilder() {
            instance = new LXData();
        }

        public LXDataBuilder(LXData ld) {
            // A null argument falls back to a fresh LXData with defaults, so builder(null) behaves
            // like builder().
            instance = (ld != null) ? ld : new LXData();
        }

        public LXDataBuilder setBid(String bid) {
            instance.bid = bid;
            return this;
        }

        public LXDataBuilder setCid(String cid) {
            instance.cid = cid;
            return this;
        }

        public LXDataBuilder setPageInfoKey(String pageInfoKey) {
            instance.pageInfoKey = pageInfoKey;
            return this;
        }

        public LXDataBuilder setBusinessKey(String businessKey) {
            instance.businessKey = businessKey;
            return this;
        }

        /**
         * One-way switch: no builder method sets mis back to false.
         */
        public LXDataBuilder setMis() {
            instance.mis = true;
            return this;
        }

        public LXDataBuilder putVal(String key, Serializable val) {
            // Empty or null keys and null values are dropped silently. For example, putVal("", x)
            // leaves valLab unchanged, while a repeated key overwrites the earlier value.
            if (!TextUtils.isEmpty(key) && val != null) {
                instance.valLab.put(key, val);
            }
            return this;
        }

        public LXDataBuilder putAllVals(Map<String, Object> extras) {
            if (extras != null) {
                // Copies the entries without filtering, so null values from extras are kept,
                // unlike with putVal.
                instance.valLab.putAll(extras);
            }
            return this;
        }

        public LXData build() {
            return instance;
        }
    }
}
