/*
 * Stores a record as a class name plus a map from field name to value. Each typed getter returns
 * null, 0 or false when the field is missing or holds another type. Edits go through an Editor,
 * which copies the map, takes chained puts and builds a new DPObject.
 */
package com.dianping.archive;

import java.util.HashMap;
import java.util.Map;

/**
 * A named record of fields (strings, numbers, flags and arrays of records), read by field name.
 * An edit gives an Editor that builds a changed copy.
 */
public class DPObject {
    public static final DecodingFactory<DPObject> DECODER = new DecodingFactory<DPObject>() {
    };


    public final String className;
    public final Map<String, Object> fields;

    public DPObject() {
        this(null);
    }

    public DPObject(String className) {
        this(className, new HashMap<String, Object>());
    }

    /**
     * The given map is used as the field store itself, so later changes to it show through this
     * object.
     */
    public DPObject(String className, Map<String, Object> fields) {
        this.className = className;
        this.fields = fields;
    }

    public String getClassName() {
        return className;
    }

    public boolean contains(String name) {
        return fields.containsKey(name);
    }

    public String getString(String name) {
        Object value = fields.get(name);
        return value instanceof String ? (String) value : null;
    }

    public int getInt(String name) {
        Object value = fields.get(name);
        // Any Number is narrowed, so a Long of 5000000000 reads as 705032704 through getInt.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public long getLong(String name) {
        Object value = fields.get(name);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public boolean getBoolean(String name) {
        Object value = fields.get(name);
        // A missing field, a null value and a non-Boolean all read as false.
        return value instanceof Boolean && (Boolean) value;
    }

    public DPObject getObject(String name) {
        Object value = fields.get(name);
        return value instanceof DPObject ? (DPObject) value : null;
    }

    public DPObject[] getArray(String name) {
        Object value = fields.get(name);
        // Only an array whose runtime type is DPObject[] or a subclass array matches, so an
        // Object[] holding DPObjects gives null.
        return value instanceof DPObject[] ? (DPObject[]) value : null;
    }

    public String[] getStringArray(String name) {
        Object value = fields.get(name);
        return value instanceof String[] ? (String[]) value : null;
    }

    public Editor edit() {
        return new Editor(this);
    }

    /** Builds a copy of a DPObject with changed fields; the original stays as it was. */
    public static class Editor {
        public final String className;
        public final Map<String, Object> fields;

        public Editor(DPObject source) {
            this.className = source.className;
            // The map is copied, so puts on the Editor leave the source object's fields unchanged,
            // while the field values themselves are shared.
            this.fields = new HashMap<>(source.fields);
        }

        public Editor putString(String name, String value) {
            fields.put(name, value);
            return this;
        }

        public Editor putInt(String name, int value) {
            fields.put(name, value);
            return this;
        }

        public Editor putLong(String name, long value) {
            fields.put(name, value);
            return this;
        }

        public Editor putBoolean(String name, boolean value) {
            fields.put(name, value);
            return this;
        }

        public Editor putObject(String name, DPObject value) {
            fields.put(name, value);
            return this;
        }

        public Editor putArray(String name, DPObject[] value) {
            fields.put(name, value);
            return this;
        }

        public Editor putStringArray(String name, String[] value) {
            fields.put(name, value);
            return this;
        }

        public DPObject build() {
            // The Editor's own map becomes the new object's store, so puts made through this
            // Editor after build also change the built object.
            return new DPObject(className, fields);
        }
    }
}
