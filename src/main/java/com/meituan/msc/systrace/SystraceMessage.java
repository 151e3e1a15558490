/*
 * Builds a section name by appending each key=value pair after a space, and on flush begins that
 * section through Systrace. For example, beginSection(t, "draw").arg("id", 3) begins "draw id=3".
 */
package com.meituan.msc.systrace;

/**
 * A trace section named with its arguments: begun when the message is flushed.
 */
public class SystraceMessage {
    private final long tag;
    private final StringBuilder name;

    private SystraceMessage(long tag, String sectionName) {
        this.tag = tag;
        this.name = new StringBuilder(sectionName);
    }

    public static SystraceMessage beginSection(long tag, String sectionName) {
        return new SystraceMessage(tag, sectionName);
    }

    /**
     * Returns this so that calls can be chained.
     */
    public SystraceMessage arg(String key, Object value) {
        name.append(' ').append(key).append('=').append(value);
        return this;
    }

    public void flush() {
        Systrace.beginSection(tag, name.toString());
    }
}
