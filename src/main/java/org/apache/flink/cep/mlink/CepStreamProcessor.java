package org.apache.flink.cep.mlink;

import org.apache.flink.cep.nfa.State;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the pattern engine's stream processor, which is not in the build:
 * it takes the states, window, skip strategy and listeners, and each event fed to it, but matches
 * nothing, so its listeners are never called.
 */
public class CepStreamProcessor<T> {

    public final List<State<T>> states;
    public final long windowTime;
    public final boolean debug;
    public final org.apache.flink.cep.nfa.aftermatch.AfterMatchSkipStrategy skipStrategy;
    public final PatternMatchListener<T> matchListener;
    public final PatternTimeoutListener timeoutListener;
    /** The most matches wanted; -1 for no limit. */
    public int maxTimes = -1;

    public CepStreamProcessor(List states, long windowTime, boolean debug, org.apache.flink.cep.nfa.aftermatch.AfterMatchSkipStrategy skipStrategy,
            PatternMatchListener<T> matchListener, PatternTimeoutListener timeoutListener) {
        this.states = states == null ? new ArrayList<State<T>>() : states;
        this.windowTime = windowTime;
        this.debug = debug;
        this.skipStrategy = skipStrategy;
        this.matchListener = matchListener;
        this.timeoutListener = timeoutListener;
    }

    /** Feeds one event to the patterns: with no engine, it is dropped. */
    public void process(T event) {
    }

    /** Sets the most matches wanted. */
    public void setMaxTimes(int maxTimes) {
        this.maxTimes = maxTimes;
    }
}
