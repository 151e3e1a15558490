/*
 * Four enums pair each constant with the lowercase string that reports carry. BusinessType,
 * LiveType and MetricSource expose that string through getValue, and PlayerType exposes it through
 * getTypeName.
 */
package com.sankuai.meituan.mtliveqos.common;

/**
 * The kinds that a LiveStatistic names; each is reported under its value.
 */
public class QosTypes {

    /**
     * LiveStatistic.toTags sends getValue of this type under the MTLIVE_BUSINESS_TYPE key.
     */
    public enum BusinessType {
        UNKNOWN("unknown"),
        VOD("vod");

        private final String value;

        BusinessType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * This enum is read with getTypeName rather than getValue, and its unknown constant is spelled
     * UNKNOW. LiveStatistic starts with UNKNOW and sends getTypeName under MTLIVE_PLAYER_TYPE.
     */
    public enum PlayerType {
        UNKNOW("unknown"),
        MT_VOD_PLAYER("mt_vod"),
        TX_VOD_PLAYER("tx_vod"),
        ANDROID_VOD_PLAYER("android_vod"),
        KS_VOD_PLAYER("ks_vod");

        private final String value;

        PlayerType(String value) {
            this.value = value;
        }

        public String getTypeName() {
            return value;
        }
    }

    public enum LiveType {
        UNKNOWN("unknown");

        private final String value;

        LiveType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum MetricSource {
        UNKNOWN("unknown");

        private final String value;

        MetricSource(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
