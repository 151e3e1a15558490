/*
 * Plain bean for one aggregated message that holds its type, tag, content and extra text,
 * reachable through public fields or matching getters and setters.
 */
package com.dianping.sdk.pike.agg;

public class AggItem {
    public String msgType;
    public String tag;
    public String content;
    public String extra;

    /**
     * All four fields stay null until set.
     */
    public AggItem() {
    }

    public String getMsgType() {
        return msgType;
    }

    public String getTag() {
        return tag;
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

}
