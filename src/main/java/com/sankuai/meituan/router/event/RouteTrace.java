/*
 * Records one hop of a route: the original and final targets, the source and target of this hop
 * and its parameters. It also carries whether the data came from local or remote, plus a transfer
 * flag.
 */
package com.sankuai.meituan.router.event;

import java.util.Map;

/**
 * MTRouter：路由事件信息，用于记录路由过程
 */
public class RouteTrace {
    /** 数据来源标识 */
    public static final int FROM_LOCAL = 0;

    public static final int FROM_REMOTE = 1;

    public String originUri;

    public String originActivity;

    public String targetFinalUri;

    public String targetFinalActivity;

    /** 路径跳转内容 */
    public String srcUri;

    public String srcActivity;

    public String targetUri;

    public String targetActivity;

    public Map<String, String> params;

    /** 默认数据来源为本地 */
    public int dataFrom = FROM_LOCAL;

    /** 默认需要转移 */
    public int needTransfer = 1;

    @Override
    public String toString() {
        // Every field is printed, nulls as "null", and params through the map's own toString, so
        // the output always has the same labelled lines.
        return "\n"
                + "dataFrom:"
                + dataFrom
                + ";\n"
                + "needTransfer:"
                + needTransfer
                + ";\n"
                + "originUri:"
                + originUri
                + ";\n"
                + "originActivity:"
                + originActivity
                + ";\n"
                + "targetFinalUri:"
                + targetFinalUri
                + ";\n"
                + "targetFinalActivity:"
                + targetFinalActivity
                + ";\n"
                + "srcUri:"
                + srcUri
                + ";\n"
                + "srcActivity:"
                + srcActivity
                + ";\n"
                + "targetUri:"
                + targetUri
                + ";\n"
                + "targetActivity:"
                + targetActivity
                + ";\n"
                + "params:"
                + params;
    }
}
