package org.apache.flink.cep.mlink.ikexpression.datameta;

import org.json.JSONObject;

/**
 * The value of an expression. Numbers convert between their types; a value of another type, or
 * one that does not parse, converts to null.
 */
public class DataValue extends DataArg {

    /** No value: the start of a sum or a max, and the result of an empty input. */
    public static final DataValue EMPTY = new DataValue(DataType.DATATYPE_NULL, null);
    /** The result of a path that leads nowhere. */
    public static final DataValue NOT_FOUND = new DataValue(DataType.DATATYPE_NULL, null);

    public DataValue(DataType dataType, Object value) {
        super(dataType, value);
    }

    /** The value, with the JSON null read as null. */
    public Object getRaw() {
        return value == JSONObject.NULL ? null : value;
    }

    public boolean isNull() {
        return getRaw() == null || dataType == DataType.DATATYPE_NULL;
    }

    public boolean isNumber() {
        return dataType == DataType.DATATYPE_INT || dataType == DataType.DATATYPE_LONG
                || dataType == DataType.DATATYPE_FLOAT || dataType == DataType.DATATYPE_DOUBLE;
    }

    /** The value as text; null for no value. */
    public String getString() {
        Object raw = getRaw();
        return raw == null ? null : raw.toString();
    }

    public String asString() {
        return getString();
    }

    /** True, false, or null when the value is not a boolean (nor "true"/"false", nor a number). */
    public Boolean asBoolean() {
        Object raw = getRaw();
        if (raw instanceof Boolean) {
            return (Boolean) raw;
        }
        if (raw instanceof Number) {
            return ((Number) raw).doubleValue() != 0;
        }
        if (raw instanceof String) {
            if ("true".equalsIgnoreCase((String) raw)) {
                return Boolean.TRUE;
            }
            if ("false".equalsIgnoreCase((String) raw)) {
                return Boolean.FALSE;
            }
        }
        return null;
    }

    public Integer asInteger() {
        Number number = asNumber();
        return number == null ? null : number.intValue();
    }

    public Long asLong() {
        Number number = asNumber();
        return number == null ? null : number.longValue();
    }

    public Float asFloat() {
        Number number = asNumber();
        return number == null ? null : number.floatValue();
    }

    public Double asDouble() {
        Number number = asNumber();
        return number == null ? null : number.doubleValue();
    }

    /** The value as a number: numbers as they are, text that parses as a number. */
    public Number asNumber() {
        Object raw = getRaw();
        if (raw instanceof Number) {
            return (Number) raw;
        }
        if (raw instanceof String) {
            try {
                String text = ((String) raw).trim();
                if (text.contains(".") || text.contains("e") || text.contains("E")) {
                    return Double.parseDouble(text);
                }
                return Long.parseLong(text);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DataValue)) {
            return false;
        }
        DataValue other = (DataValue) o;
        Object raw = getRaw();
        Object otherRaw = other.getRaw();
        return dataType == other.dataType && (raw == null ? otherRaw == null : raw.equals(otherRaw));
    }

    @Override
    public int hashCode() {
        Object raw = getRaw();
        return 31 * dataType.hashCode() + (raw == null ? 0 : raw.hashCode());
    }

    @Override
    public String toString() {
        return String.valueOf(getRaw());
    }
}
