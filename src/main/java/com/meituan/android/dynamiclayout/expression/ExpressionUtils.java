package com.meituan.android.dynamiclayout.expression;

/**
 * Value rules of the expression language: truthiness, conversion to numbers and to text.
 */
public class ExpressionUtils {

    /**
     * null, false, 0 (and NaN), "", "false" and "0" are false; every other value is true.
     */
    public static boolean isTrue(Object value) {
        if (value == null) {
            return false;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            return d != 0 && !Double.isNaN(d);
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            if (text.isEmpty() || "false".equalsIgnoreCase(text)) {
                return false;
            }
            Number number = parseNumber(text);
            return number == null || isTrue(number);
        }
        return true;
    }

    /**
     * A number as it is, a boolean as 1 or 0, a string parsed as a number; null when the value
     * has no number form.
     */
    public static Number toNumber(Object value) {
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1L : 0L;
        }
        if (value instanceof String) {
            return parseNumber((String) value);
        }
        return null;
    }

    public static Double toDouble(Object value) {
        Number number = toNumber(value);
        return number == null ? null : number.doubleValue();
    }

    /**
     * A value whose number form is whole, as Integer (an index); null otherwise.
     */
    public static Integer toInteger(Object value) {
        Number number = toNumber(value);
        if (number == null) {
            return null;
        }
        double d = number.doubleValue();
        return d == (int) d ? (int) d : null;
    }

    /**
     * A whole number as Long, any other number as Double; null when the text is not a number.
     */
    public static Number parseNumber(String text) {
        if (text == null) {
            return null;
        }
        text = text.trim();
        if (text.isEmpty()) {
            return null;
        }
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            // not a whole number
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * A value was there but gave no result.
     */
    public static boolean isConversionFailed(Object source, Object result) {
        return source != null && result == null;
    }

    public static boolean isConvertFailed(Object source, Object result) {
        return isConversionFailed(source, result);
    }

    /**
     * Text of a value; a whole floating number is written without its fraction (2.0 as "2").
     */
    public static String toText(Object value) {
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            if (d == (long) d) {
                return String.valueOf((long) d);
            }
        }
        return String.valueOf(value);
    }
}
