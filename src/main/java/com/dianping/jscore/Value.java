package com.dianping.jscore;

/**
 * A value passed to or returned from the JS engine: a string, a number, a boolean or null.
 */
public class Value {

    public final Object value;

    public Value(String value) {
        this.value = value;
    }

    public Value(double value) {
        this.value = value;
    }

    public Value(boolean value) {
        this.value = value;
    }

    /** An object, handed to the engine as JSON. */
    public Value(org.json.JSONObject value) {
        this.value = value;
    }

    public boolean isNull() {
        return value == null;
    }

    /** The value as a boolean, JS style: null, false, 0, NaN and "" are false. */
    public boolean bool() {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Double) {
            double d = (Double) value;
            return d != 0 && !Double.isNaN(d);
        }
        if (value instanceof String) {
            return !((String) value).isEmpty();
        }
        return value != null;
    }

    /** The value as a string, JS style; null for null. */
    public String string() {
        if (value == null) {
            return null;
        }
        if (value instanceof Double) {
            double d = (Double) value;
            if (d == Math.rint(d) && !Double.isInfinite(d)) {
                return String.valueOf((long) d);
            }
        }
        return String.valueOf(value);
    }

    @Override
    public String toString() {
        return string();
    }
}
