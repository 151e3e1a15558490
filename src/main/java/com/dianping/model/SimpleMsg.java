package com.dianping.model;

/**
 * The message that the server sends with a failed mapi response: its error code, title, content,
 * a display flag and extra data.
 */
public class SimpleMsg {
    public static final com.dianping.archive.DecodingFactory<SimpleMsg> DECODER = new com.dianping.archive.DecodingFactory<SimpleMsg>() {
    };

    public int errorCode;
    public String title;
    public String content;
    public int flag;
    public String data;

    public SimpleMsg(int errorCode, String title, String content, int flag, String data) {
        this.errorCode = errorCode;
        this.title = title;
        this.content = content;
        this.flag = flag;
        this.data = data;
    }

    public int errorCode() {
        return errorCode;
    }

    public String title() {
        return title;
    }

    public String content() {
        return content;
    }

    public int flag() {
        return flag;
    }

    public String data() {
        return data;
    }
}
