package com.alletec.core.perflib;

import java.util.List;

/**
 * A plain object of a heap dump, with its field values.
 */
public class ClassInstance extends Instance {

    public ClassInstance(com.squareup.haha.perflib.ClassInstance source, Snapshot snapshot) {
        super(source, snapshot);
    }

    public List<com.squareup.haha.perflib.ClassInstance.FieldValue> getValues() {
        return ((com.squareup.haha.perflib.ClassInstance) source).getValues();
    }

    /**
     * The value of the field of that name (the one of the subclass when several classes of the
     * hierarchy use the name); objects come back as {@link Instance}, null when there is no such
     * field.
     */
    public Object getFieldValue(String name) {
        for (com.squareup.haha.perflib.ClassInstance.FieldValue fieldValue : getValues()) {
            if (fieldValue.getField().getName().equals(name)) {
                Object value = fieldValue.getValue();
                if (value instanceof com.squareup.haha.perflib.Instance) {
                    return snapshot.wrap((com.squareup.haha.perflib.Instance) value);
                }
                return value;
            }
        }
        return null;
    }
}
