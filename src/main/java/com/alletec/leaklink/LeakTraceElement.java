package com.alletec.leaklink;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One step of a {@link LeakTrace}: the object that holds the next one, and the reference it
 * holds it by.
 */
public final class LeakTraceElement implements Serializable
{
    /** The kind of the holding object. */
    public enum Type
    {
        OBJECT, CLASS, THREAD, ARRAY
    }

    /** The kind of reference from the holder to the next object. */
    public enum Holder
    {
        INSTANCE_FIELD, STATIC_FIELD, LOCAL, ARRAY_ENTRY
    }

    public final String referenceName;
    public final Holder holderType;
    public final Type type;
    public final String className;
    public final String extra;
    /** The excluded reference that the path went through, or null. */
    public final ReferenceSource source;
    public final List<String> fields;

    public LeakTraceElement(String referenceName, Holder holderType, Type type, String className, String extra, ReferenceSource source, List<String> fields)
    {
        this.referenceName = referenceName;
        this.holderType = holderType;
        this.type = type;
        this.className = className;
        this.extra = extra;
        this.source = source;
        this.fields = fields != null ? new ArrayList<>(fields) : new ArrayList<String>();
    }

    /** Class and reference name, without the parts that change from one dump to another. */
    public String toKey()
    {
        return className + "#" + referenceName + ";";
    }

    @Override public String toString()
    {
        String string = "";
        if (holderType == Holder.STATIC_FIELD)
        {
            string += "static ";
        }
        if (type == Type.ARRAY || type == Type.THREAD)
        {
            string += type.name().toLowerCase() + " ";
        }
        string += className;
        if (referenceName != null)
        {
            string += "." + referenceName;
        }
        if (extra != null)
        {
            string += " " + extra;
        }
        if (source != null)
        {
            string += " , matching exclusion " + source;
        }
        return string;
    }
}
