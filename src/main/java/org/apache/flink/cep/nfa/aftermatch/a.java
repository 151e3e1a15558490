package org.apache.flink.cep.nfa.aftermatch;

/**
 * What the pattern engine skips after a match (the shrunk name of its after-match skip strategy).
 */
public class a {

    private static final a NO_SKIP = new a();

    /** The strategy that skips nothing: every match is kept. */
    public static a f() {
        return NO_SKIP;
    }
}
