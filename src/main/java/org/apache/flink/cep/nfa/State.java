package org.apache.flink.cep.nfa;

/**
 * A state of the pattern automaton, known by its name.
 */
public class State<T> {

    public final String name;

    public State(String name) {
        this.name = name;
    }
}
