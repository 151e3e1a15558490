/*
 * Static helpers over the wrapped heap objects: casting to plain objects, reading fields with null
 * passed through, walking a class's superclass chain to spot threads, and rebuilding the text of a
 * dumped String from its backing array.
 */
package com.alletec.leaklink;

import com.alletec.core.perflib.ArrayInstance;
import com.alletec.core.perflib.ClassInstance;
import com.alletec.core.perflib.ClassObj;
import com.alletec.core.perflib.Instance;
import com.squareup.haha.perflib.Type;

/**
 * Reads fields and strings out of heap dump objects.
 */
public final class HeapUtils
{
    private HeapUtils()
    {
    }

    /** The instance as a plain object, or null when it is an array or a class. */
    public static ClassInstance toClassInstance(Instance instance)
    {
        return instance instanceof ClassInstance ? (ClassInstance) instance : null;
    }

    public static Object getField(ClassInstance instance, String name)
    {
        return instance == null ? null : instance.getFieldValue(name);
    }

    /** True for java.lang.Thread and its subclasses. */
    public static boolean isThread(ClassObj classObj)
    {
        // Climbs from the class through its superclasses until the chain ends in null, comparing
        // names only.
        for (ClassObj c = classObj; c != null; c = c.getSuperClassObj())
        {
            if (Thread.class.getName().equals(c.getName()))
            {
                return true;
            }
        }
        return false;
    }

    public static String threadName(Instance thread)
    {
        // Null at any step gives null: an instance that is not a plain object, a missing name
        // field, or a name that is not a String.
        return asString(getField(toClassInstance(thread), "name"));
    }

    /** The text of a java.lang.String object of the dump (char or byte storage), or null. */
    public static String asString(Object stringObject)
    {
        ClassInstance string = stringObject instanceof ClassInstance ? (ClassInstance) stringObject : null;
        if (string == null)
        {
            return null;
        }
        Object value = string.getFieldValue("value");
        if (!(value instanceof ArrayInstance))
        {
            return null;
        }
        ArrayInstance array = (ArrayInstance) value;
        Object[] values = array.getValues();
        // When the String object has integer count and offset fields, they select a slice of the
        // array; without them the whole array is read from index 0. For example, offset 2 and
        // count 3 over a ten-entry array read entries 2 to 4.
        Object countValue = string.getFieldValue("count");
        int count = countValue instanceof Integer ? (Integer) countValue : values.length;
        Object offsetValue = string.getFieldValue("offset");
        int offset = offsetValue instanceof Integer ? (Integer) offsetValue : 0;
        StringBuilder builder = new StringBuilder();
        // The second bound stops at the array's end when offset plus count reaches past it.
        for (int i = offset; i < offset + count && i < values.length; i++)
        {
            // Arrays of any other type append nothing, so they produce an empty string rather than
            // null.
            if (array.getArrayType() == Type.CHAR)
            {
                builder.append((char) (Character) values[i]);
            }
            else if (array.getArrayType() == Type.BYTE)
            {
                // Masking maps each byte to 0 to 255, so byte -1 becomes char 255 instead of a
                // sign-extended value.
                builder.append((char) ((Byte) values[i] & 0xff));
            }
        }
        return builder.toString();
    }
}
