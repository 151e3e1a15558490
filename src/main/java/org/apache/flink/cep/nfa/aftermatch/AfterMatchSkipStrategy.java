package org.apache.flink.cep.nfa.aftermatch;

/**
 * What the pattern engine skips after a match.
 */
public class AfterMatchSkipStrategy {

    private static final AfterMatchSkipStrategy NO_SKIP = new AfterMatchSkipStrategy();

    /** The strategy that skips nothing: every match is kept. */
    public static AfterMatchSkipStrategy noSkip() {
        return NO_SKIP;
    }
}
