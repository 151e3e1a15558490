/*
 * Holds one upward aggregation message as plain mutable fields. AggClient.send fills alias and
 * content, and sendMessage checks only that content is not null.
 */
package com.dianping.sdk.pike.agg;

/**
 * A message sent up to an aggregation room: its tag, alias, content and priority.
 */
public class AggMessage {

    public enum Priority {
        ORDINARY,
        IMPORTENT
    }

    public String tag;
    public String alias;
    public String content;
    /**
     * Defaults to ORDINARY, and setPriority maps null back to it. Only a direct write to this
     * public field can leave it null.
     */
    public Priority priority = Priority.ORDINARY;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        this.priority = priority == null ? Priority.ORDINARY : priority;
    }
}
