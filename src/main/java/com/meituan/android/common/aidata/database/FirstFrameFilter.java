package com.meituan.android.common.aidata.database;

/**
 * 查询 SQL 里的关键字占位符及其替换值；树里没有哪段代码说出有哪些关键字，所以这里没有一项，
 * SqlQuery 的 SQL 原样使用
 */
public enum FirstFrameFilter {
    ;

    public String getKey() {
        return name();
    }

    public static String getMappedValue(FirstFrameFilter filter) {
        return filter.name();
    }
}
