/*
 * Holds a parsed state definition as public mutable fields: a condition expression, group names,
 * NFA states, window time, repeat count, strategy, label and name.
 */
package org.apache.flink.cep.mlink.stateparser;

import java.util.List;
import java.util.Set;
import org.apache.flink.cep.mlink.ikexpression.datameta.DataValue;
import org.apache.flink.cep.mlink.ikexpression.expressionnode.ExpressionContext;

public class StateDefinition<T> {


    public ExpressionContext<DataValue> condition;
    public Set<String> groupNames;
    public List<org.apache.flink.cep.nfa.State<T>> states;
    public long windowTime;
    public int times;
    public String strategy;
    public String label;
    public String name;

    /**
     * Two string constants for skip behaviour, compared as plain strings.
     */
    public interface SkipMode{
        String NON_OVERLAP = "NonOverlap";
        String OVERLAP = "Overlap";
    }

}
