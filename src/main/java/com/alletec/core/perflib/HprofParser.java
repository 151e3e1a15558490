package com.alletec.core.perflib;

import com.squareup.haha.perflib.io.HprofBuffer;

/**
 * Parses an HPROF heap dump into a {@link Snapshot}.
 */
public class HprofParser {
    public final HprofBuffer buffer;

    public HprofParser(HprofBuffer buffer) {
        this.buffer = buffer;
    }

    public Snapshot parse() {
        return new Snapshot(new com.squareup.haha.perflib.HprofParser(buffer).parse());
    }
}
