package org.apache.flink.cep.nfa;

/**
 * A state of the pattern automaton (the shrunk name of the engine's state), known by its name.
 */
public class d<T> {

    public final String name;

    public d(String name) {
        this.name = name;
    }
}
