package com.meituan.android.common.aidata.entity;

/**
 * 事件实体的常量
 */
public class EntityConstants {

    /** rtt_env 里展开到事件记录的键（按环境名猜的取值：网络类型、运营商、信号强度） */
    public static final String[] RTT_ENV_KEYS = {"nt", "mno", "signal"};
}
