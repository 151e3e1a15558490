/*
 * Mutable record of one response: body, code, message, parsed JSON, timing marks and transport
 * flags. state is set to 0 explicitly; every other field keeps Java's default.
 */
package com.dianping.nvnetwork;

import org.json.JSONObject;

public class ResponseData {

    public String url;
    public byte[] body;

    public int code;
    public String message;

    public JSONObject json;

    public long sendTime;
    public long receiveTime;

    public long startTime;
    public long endTime;

    public byte protocol;
    public byte status;
    public byte flags;

    public boolean fromCache;

    public int state = 0;
    public boolean finished;
    public int retryCount;

    public boolean secureChannel;
}
