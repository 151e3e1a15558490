/*
 * Immutable link in a reference path: the instance reached, the parent node it was reached from,
 * and the field name, reference kind and source describing that reference.
 */
package com.alletec.leaklink;

import com.alletec.core.perflib.Instance;

public final class PathNode
{
    public final ReferenceSource holder;
    public final Instance instance;
    public final PathNode parent;
    public final String fieldName;
    public final LeakTraceElement.Holder refType;

    public PathNode(ReferenceSource holder, Instance instance, PathNode parent, String fieldName, LeakTraceElement.Holder refType)
    {
        this.holder = holder;
        this.instance = instance;
        this.parent = parent;
        this.fieldName = fieldName;
        this.refType = refType;
    }

}
