package com.sankuai.meituan.abtestv2.mode;

/**
 * The server's answer to a strategy request: its code and data.
 */
public class ABTestResponseBody {

    public int code;
    public String msg;
    public ABTestServerData body;
}
