/*
 * Read-only ordered list of LeakTraceElements, which buildLeakTrace fills root first. toKey joins
 * every element's key into one string. toString prints one line per element, labelling the first
 * GC ROOT, the last leaks and the rest references.
 */
package com.alletec.leaklink;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LeakTrace implements Serializable
{
    public final List<LeakTraceElement> elements;

    public LeakTrace(List<LeakTraceElement> elements)
    {
        // Copies the caller's list before wrapping it, so later edits to that list do not change
        // the trace.
        this.elements = Collections.unmodifiableList(new ArrayList<>(elements));
    }

    public String toKey(){
        String key = "";
        for (LeakTraceElement element: elements) {
            key += element.toKey();
        }
        return key;
    }

    @Override public String toString()
    {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < elements.size(); i++)
        {
            LeakTraceElement element = elements.get(i);

            builder.append("* ");
            // A single-element trace gets only the GC ROOT label, because index 0 is checked
            // first.
            if (i == 0)
            {
                builder.append("GC ROOT ");
            }
            else if (i == elements.size() - 1)
            {
                builder.append("leaks ");
            }
            else
            {
                builder.append("references ");
            }

            builder.append(element);
            builder.append("\n");
        }
        return builder.toString();
    }
}
