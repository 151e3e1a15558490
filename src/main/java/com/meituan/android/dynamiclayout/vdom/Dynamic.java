/*
 * Wraps one fixed value, which may be a string, number, JSON array or object, or a parsed
 * expression, and converts it on request into boolean, numeric, string or JSON form. All numeric
 * accessors go through asNumber, which delegates to ExpressionUtils.toNumber, and each accessor
 * only uses its default or null when that conversion yields null. An expression stays unevaluated
 * until calculateExpression resolves it against an ExpressionContext and returns a new Dynamic.
 * deepClone copies nested JSON containers recursively but shares every leaf value. Many methods
 * first offer the call to the hot-fix hook in changeQuickRedirect and return the patch's result
 * when it takes over.
 */
package com.meituan.android.dynamiclayout.vdom;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.dynamiclayout.expression.ExpressionContext;
import com.meituan.android.dynamiclayout.expression.ExpressionException;
import com.meituan.android.dynamiclayout.expression.ExpressionUtils;
import com.meituan.android.dynamiclayout.expression.IExpression;
import com.meituan.android.dynamiclayout.utils.ChainedException;
import com.meituan.android.dynamiclayout.utils.NumberComparator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MTDL 数据结构 动态值 (如字符串, 数字, JSONArray 或 JSONObject, 也可以是表达式)
 */
@Keep
public class Dynamic implements Serializable {

    public static final long serialVersionUID = 3542502673683861201L;

    public static final String TAG = "Dynamic";

    // 热修复补丁入口
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * mValue is final, so this single instance can be shared wherever an absent value is needed,
     * and isNull() returns true for it.
     */
    public static final Dynamic NULL = new Dynamic(null);
    /**
     * Never reassigned after construction and may be null; every accessor reads it freshly, so no
     * converted result is cached.
     */
    public final Object mValue;

    public Dynamic(Object value) {
        mValue = value;
    }

    /**
     * Only a null value falls back to the default. Any other value, including an expression
     * object, goes through ExpressionUtils.isTrue.
     */
    public boolean asBoolean(boolean defaultBoolean) {
        // The primitive argument is boxed into the patch argument array, with true as 1 and false
        // as 0, so a patch receives the same inputs as the method.
        Object[] args = {new Byte(defaultBoolean ? (byte) 1 : (byte) 0)};
        // When a registered patch claims this method, its result is cast and returned and the code
        // below never runs; the same guard opens most methods here.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9df8dfc645e7d48f5373c770b7459435",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "9df8dfc645e7d48f5373c770b7459435");
        }
        if (mValue == null) {
            return defaultBoolean;
        }
        return ExpressionUtils.isTrue(mValue);
    }

    /**
     * Unlike the overload above, there is no null check here, so a null value is passed straight
     * to ExpressionUtils.isTrue.
     */
    public Boolean asBoolean() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "da88bccb2b854810b8972dac08adc78c",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "da88bccb2b854810b8972dac08adc78c");
        }
        return ExpressionUtils.isTrue(mValue);
    }

    public Number asNumber() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7389fce636402f2c751fc1ea7558c16a",
                4611686018427387904L)) {
            return (Number) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "7389fce636402f2c751fc1ea7558c16a");
        }
        return ExpressionUtils.toNumber(mValue);
    }

    public int asInteger(int defaultInteger) {
        Object[] args = {new Integer(defaultInteger)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7c65fe471ca22e05b92d3a62598f3a8d",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "7c65fe471ca22e05b92d3a62598f3a8d");
        }
        // asNumber decides the conversion; intValue then truncates, so 3.7 becomes 3, and only a
        // null number falls back to defaultInteger.
        Number n = asNumber();
        return n != null ? n.intValue() : defaultInteger;
    }

    public Integer asInteger() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9f6c60c1d899638c39a708863b809fe5",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "9f6c60c1d899638c39a708863b809fe5");
        }
        Number n = asNumber();
        // Returns null instead of a default when no number can be obtained, so callers must check
        // before unboxing to int.
        return n != null ? n.intValue() : null;
    }

    public long asLong(long defaultLong) {
        Object[] args = {new Long(defaultLong)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f98f5641ab1a63a2acc292b81a7884ed",
                4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "f98f5641ab1a63a2acc292b81a7884ed");
        }
        Number n = asNumber();
        // Same pattern as asInteger(int), but longValue keeps values beyond the int range.
        return n != null ? n.longValue() : defaultLong;
    }

    public double asDouble(double defaultDouble) {
        Object[] args = {new Double(defaultDouble)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ca2740be1a4bf9d8c3e1681bc6d3ab4b",
                4611686018427387904L)) {
            return (Double) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "ca2740be1a4bf9d8c3e1681bc6d3ab4b");
        }
        Number n = asNumber();
        // A null number yields defaultDouble; otherwise the number is widened or kept as a double.
        return n != null ? n.doubleValue() : defaultDouble;
    }

    public Double asDouble() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e20b41a0681f767c10c7988db623f1f4",
                4611686018427387904L)) {
            return (Double) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "e20b41a0681f767c10c7988db623f1f4");
        }
        Number n = asNumber();
        // Returns null when no number can be obtained; callers unboxing to double must check
        // first.
        return n != null ? n.doubleValue() : null;
    }

    public String asString() {
        // Unlike most accessors it has no patch guard, and toString relies on it directly.
        return ExpressionUtils.toText(mValue);
    }

    public JSONArray asJSONArray() throws ConversionException {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ea6f62730e5730df9b817bb9ebb1864d",
                4611686018427387904L)) {
            return (JSONArray) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "ea6f62730e5730df9b817bb9ebb1864d");
        }
        // A null value gives null rather than an exception; an empty string below does the same.
        if (mValue == null) {
            return null;
        } else if (mValue instanceof JSONArray) {
            return (JSONArray) mValue;
        } else if (mValue instanceof String) {
            try {
                String value = (String) mValue;
                if (!TextUtils.isEmpty(value)) {
                    // A string such as "[1,2]" is parsed into a new JSONArray on every call, so
                    // repeated calls return distinct arrays.
                    return new JSONArray(value);
                }
                return null;
            } catch (JSONException e) {
                // The parse error is kept as the cause so the original JSON message stays
                // available.
                throw new ConversionException(mValue, JSONArray.class, e);
            }
        }
        // Any other type, such as a Number, a JSONObject or an unevaluated expression, is rejected
        // with no cause.
        throw new ConversionException(mValue, JSONArray.class, null);
    }

    public JSONObject asJSONObject() throws ConversionException {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "69f841d44d931503ae92c3763fcd0ff4",
                4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "69f841d44d931503ae92c3763fcd0ff4");
        }
        if (mValue == null) {
            return null;
        } else if (mValue instanceof JSONObject) {
            return (JSONObject) mValue;
        } else if (mValue instanceof String) {
            try {
                String value = (String) mValue;
                if (!TextUtils.isEmpty(value)) {
                    // A non-empty string is parsed into a fresh JSONObject on each call; malformed
                    // text ends in the catch below.
                    return new JSONObject(value);
                }
                return null;
            } catch (JSONException e) {
                throw new ConversionException(mValue, JSONObject.class, e);
            }
        }
        // Values of any type other than JSONObject or String, including expressions, cannot be
        // converted and raise an exception with no cause.
        throw new ConversionException(mValue, JSONObject.class, null);
    }

    public Object getRaw() {
        return mValue;
    }

    public boolean isNull() {
        return mValue == null;
    }

    public boolean isEmptyString() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "5a14ff8cf058e8b89d01981c45e0fcde",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "5a14ff8cf058e8b89d01981c45e0fcde");
        }
        // Only a zero-length String counts; " " is not empty, and null fails the instanceof test
        // and returns false.
        return mValue instanceof String && ((String) mValue).isEmpty();
    }

    public boolean isNullOrEmptyString() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "2513602df825939f866383e05b113f3b",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "2513602df825939f866383e05b113f3b");
        }
        // True for both a null value and "", so callers can treat both as absent with one check.
        return isNull() || isEmptyString();
    }

    public boolean isExpression() {
        return mValue instanceof IExpression;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Dynamic)) return false;
        // Equality compares the wrapped values through NumberComparator rather than by identity.
        return NumberComparator.equals(mValue, ((Dynamic) o).mValue);
    }

    @Override
    public int hashCode() {
        // Uses the same helper as equals so that Dynamic values that compare equal also hash
        // alike.
        return NumberComparator.hashCode(mValue);
    }

    public static Dynamic calculateExpression(Dynamic value, ExpressionContext context) throws ExpressionException {
        Object[] args = {value, context};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "1172da5ab64171d7273742c992eb9d6b",
                4611686018427387904L)) {
            return (Dynamic) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "1172da5ab64171d7273742c992eb9d6b");
        }
        // Only an expression produces a new Dynamic holding its calculated result; null and plain
        // values come back as the same instance, and an ExpressionException from calculate
        // propagates.
        if (value != null && value.isExpression()) {
            return new Dynamic(((IExpression) value.getRaw()).calculate(context));
        }
        return value;
    }

    public Dynamic deepClone() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9b59ba79e455cf2107c95eb1038d38f8",
                4611686018427387904L)) {
            return (Dynamic) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "9b59ba79e455cf2107c95eb1038d38f8");
        }
        // Always returns a new wrapper, even when the value itself is a shared leaf.
        return new Dynamic(deepClone(mValue));
    }

    private static Object deepClone(Object value) {
        Object[] args = {value};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "fdee94f9ec222eedca060157c98d4373",
                4611686018427387904L)) {
            return PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "fdee94f9ec222eedca060157c98d4373");
        }
        // Builds a new JSONObject key by key, recursing so nested objects and arrays are copied as
        // well.
        if (value instanceof JSONObject) {
            JSONObject jsonObject = new JSONObject();
            JSONObject sourceJSONObject = ((JSONObject) value);
            Iterator<String> keys = sourceJSONObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    jsonObject.put(key, deepClone(sourceJSONObject.opt(key)));
                } catch (JSONException e) {
                    // JSONException is checked, so it is rethrown unchecked to keep deepClone free
                    // of a throws clause.
                    throw new RuntimeException(e);
                }
            }
            return jsonObject;
        } else if (value instanceof JSONArray) {
            JSONArray jsonArray = new JSONArray();
            JSONArray sourceArray = (JSONArray) value;
            for (int i = 0; i < sourceArray.length(); i++) {
                try {
                    // put with the index keeps each element at its original position in the copy.
                    jsonArray.put(i, deepClone(sourceArray.opt(i)));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
            return jsonArray;
        }
        // Strings, numbers, expressions and any other non-JSON values are returned as they are and
        // shared with the source.
        return value;
    }

    @Override
    public String toString() {
        return asString();
    }

    /**
     * Carries the value that could not be converted and the target type; the message is built from
     * them only when requested.
     */
    public static class ConversionException extends ChainedException {

        public static ChangeQuickRedirect changeQuickRedirect;

        public Object value;
        public Class<?> type;

        public ConversionException(Object value, @NonNull Class<?> type, Throwable throwable) {
            // A null message is passed up because getMessage below builds the text from value and
            // type.
            super(null, throwable);
            Object[] args = {value, type, throwable};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "afc8fdfbb03dc20e326ec14a3abae154",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "afc8fdfbb03dc20e326ec14a3abae154");
                return;
            }
            this.value = value;
            this.type = type;
        }

        @Override
        public String getMessage() {
            // For example, value abc and type JSONObject give: Dynamic value "abc" can't be
            // convert to type "JSONObject".
            return String.format("Dynamic value \"%s\" can't be convert to type \"%s\"", value, type.getSimpleName());
        }
    }

}
