/*
 * Static helpers that turn JSONArray feature data into numeric model inputs: scalar add, multiply
 * and divide, bucketing by boundaries or by consecutive differences, table lookup, padding masks,
 * one-hot vectors, min-max normalization and standardization. Every public method first returns
 * the PatchProxy.accessDispatch result when PatchProxy.isSupport answers yes. The scalar
 * arithmetic runs on decimal-string BigDecimal values, then maps infinities to plus or minus
 * Double.MAX_VALUE and NaN to Double.MIN_VALUE, keeping results acceptable to
 * JSONArray.put(double), which rejects non-finite numbers. Arrays are read with optDouble, which
 * yields NaN for missing or non-numeric entries, and each builder returns a new array.
 */
package com.meituan.android.common.aidata.ai.mlmodel.operator.producer.common;

import com.meituan.android.common.aidata.ai.mlmodel.operator.util.TypeMatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class NumericArrayUtils {
    // Robust hot-patch redirect
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only finite pairs may go through BigDecimal, because its string constructor cannot parse the
     * NaN or Infinity text that Double.toString produces.
     */
    private static boolean isFinite(double d) {
        return !Double.isNaN(d) && !Double.isInfinite(d);
    }

    public static double add2(double v1, double v2) {
        Object[] args = {new Double(v1), new Double(v2)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 12654462)) {
            return (Double) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 12654462);
        }
        Double result;
        if (isFinite(v1) && isFinite(v2)) {
            // Double.toString gives the shortest decimal form, so 0.1 + 0.2 is added as exact
            // decimals and yields 0.3 rather than 0.30000000000000004.
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));

            result = b1.add(b2).doubleValue();
        } else {
            // Non-finite inputs use plain double addition: Infinity + 1 is Infinity, and Infinity
            // + -Infinity is NaN.
            result = v1 + v2;
        }
        // A finite sum can still overflow in doubleValue; for example, Double.MAX_VALUE +
        // Double.MAX_VALUE becomes Infinity and is clamped to Double.MAX_VALUE here.
        if (result.isInfinite()){
            if(result < 0){
                return -Double.MAX_VALUE;
            } else {
                return Double.MAX_VALUE;
            }
        } else if (result.isNaN()){
            // NaN compares false against zero, so this branch always returns the positive
            // Double.MIN_VALUE.
            if(result < 0){
                return -Double.MIN_VALUE;
            } else {
                return Double.MIN_VALUE;
            }
        }

        return result;
    }
    
    public static JSONArray addScalarToArray(JSONArray data, double scalar) {
        Object[] args = {data, new Double(scalar)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11302968)) {
            return (JSONArray) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11302968);
        }
        JSONArray outList = new JSONArray();
        // A missing or non-numeric element reads as NaN, which add2 turns into Double.MIN_VALUE,
        // so each input element still yields one output value.
        for (int i = 0, size = data.length(); i < size; i++) {
            try {
                outList.put(add2(data.optDouble(i), scalar));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return outList;
    }

    /**
     * Returns the index of the first boundary the value does not exceed, or boundaries.size() when
     * it exceeds them all; boundaries are expected in ascending order. With [0, 10, 100], -3 gives
     * 0, 10 gives 1 and 150 gives 3. A NaN value fails every comparison and lands in the last
     * bucket, and an empty list always gives 0.
     */
    public static int findBucketIndex(Number value, List<Number> boundaries) {
        Object[] args = {value, boundaries};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6908602)) {
            return (Integer) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6908602);
        }
        for (int i = 0; i < boundaries.size(); i++) {
            if (value.doubleValue() <= boundaries.get(i).doubleValue()) {
                return i;
            }
        }
        return boundaries.size();
    }

    public static JSONArray bucketizeArray(JSONArray data, List<Number> boundaries) {
        Object[] args = {data, boundaries};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 7947296)) {
            return (JSONArray) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 7947296);
        }
        JSONArray result = new JSONArray();
        for (int i = 0, size = data.length(); i < size; i++) {
            result.put(findBucketIndex(data.optDouble(i), boundaries));
        }
        return result;
    }

    /**
     * Buckets the first element against 0 and each later element by its difference from the one
     * before. With data [3, 5, 12] and boundaries [1, 5], the differences 3, 2 and 7 map to
     * buckets 1, 1 and 2. An empty input gives an empty result.
     */
    public static JSONArray bucketizeDiffs(JSONArray data, List<Number> boundaries) {
        Object[] args = {data, boundaries};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5958532)) {
            return (JSONArray) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5958532);
        }
        JSONArray result = new JSONArray();
        if (data.length() > 0) {
            result.put(findBucketIndex(data.optDouble(0) - 0.0, boundaries));
            for (int i = 1, size = data.length(); i < size; i++) {
                result.put(findBucketIndex(data.optDouble(i) - data.optDouble(i - 1), boundaries));
            }
        }
        return result;
    }

    public static double divide2(double v1, double v2) {
        Object[] args = {new Double(v1), new Double(v2)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 842919)) {
            return (Double) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 842919);
        }
        // A divisor within 1e-6 of zero leaves the dividend unchanged, so 8 / 0 returns 8 instead
        // of Infinity. A NaN divisor fails this test and goes on to the division.
        if (Math.abs(v2) < 1e-6) {
            return v1;
        }

        Double result;
        if (isFinite(v1) && isFinite(v2)) {
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            // DECIMAL128 rounds to 34 significant digits, so a quotient with no finite decimal
            // expansion, such as 1 / 3, is rounded instead of making BigDecimal.divide throw
            // ArithmeticException.
            result = b1.divide(b2, MathContext.DECIMAL128).doubleValue();
        } else {
            result = v1 / v2;
        }
        // Clamping matches add2: infinities become plus or minus Double.MAX_VALUE, and NaN becomes
        // Double.MIN_VALUE.
        if (result.isInfinite()) {
            if (result < 0) {
                return -Double.MAX_VALUE;
            } else {
                return Double.MAX_VALUE;
            }
        } else if (result.isNaN()) {
            if (result < 0) {
                return -Double.MIN_VALUE;
            } else {
                return Double.MIN_VALUE;
            }
        }

        return result;
    }

    public static JSONArray divideArrayBy(JSONArray data, double value) {
        Object[] args = {data, new Double(value)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 4273055)) {
            return (JSONArray) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 4273055);
        }
        JSONArray outList = new JSONArray();
        for (int i = 0, size = data.length(); i < size; i++) {
            try {
                outList.put(divide2(data.optDouble(i), value));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return outList;
    }

    /**
     * A key absent from the table maps to Double.MIN_VALUE, the same value the arithmetic helpers
     * use in place of NaN.
     */
    public static double lookupValue(String key, Map<String, Number> table) {
        Object[] args = {key, table};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8271130)) {
            return (Double) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8271130);
        }
        if (table.containsKey(key)) {
            return table.get(key).doubleValue();
        }
        return Double.MIN_VALUE;
    }

    public static JSONArray lookupArray(JSONArray data, Map<String, Number> table) {
        Object[] args = {data, table};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14206027)) {
            return (JSONArray) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14206027);
        }
        JSONArray result = new JSONArray();
        // Elements are read with optString, so table keys must match each element's string form; a
        // missing element reads as an empty string.
        for (int i = 0, size = data.length(); i < size; i++) {
            try {
                result.put(lookupValue(data.optString(i), table));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static JSONArray makeMaskOfLength(JSONArray data, int length) {
        Object[] args = {data, new Integer(length)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 4540999)) {
            return (JSONArray) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 4540999);
        }
        // The output length always equals length: indexes below the data size get 1 and the rest
        // get 0. Data of size 3 with length 5 gives [1, 1, 1, 0, 0]; longer data is cut to length,
        // and a length of zero or less gives an empty mask.
        JSONArray mask = new JSONArray();
        int dataSize = data.length();
        for (int i = 0; i < length; ++i) {
            if (i < dataSize) {
                mask.put(1);
            } else {
                mask.put(0);
            }
        }
        return mask;
    }

    public static JSONArray minMaxNormalizeArray(JSONArray data, double dataMin, double dataMax) {
        Object[] args = {data, new Double(dataMin), new Double(dataMax)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5612885)) {
            return (JSONArray) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5612885);
        }
        JSONArray result = new JSONArray();
        for (int i = 0, size = data.length(); i < size; i++) {
            try {
                // A NaN element stays NaN through minMaxNormalize and is replaced by
                // Double.MIN_VALUE. With a degenerate range, an infinite element passes through
                // unchanged, makes put throw JSONException, and is left out of the result after
                // the stack trace is printed.
                double normalized = minMaxNormalize(data.optDouble(i), dataMin, dataMax);
                result.put(Double.isNaN(normalized) ? Double.MIN_VALUE : normalized);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static double multiply2(double v1, double v2) {
        Object[] args = {new Double(v1), new Double(v2)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11493512)) {
            return (Double) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11493512);
        }
        Double result;
        if (isFinite(v1) && isFinite(v2)) {
            // Decimal-string conversion keeps 1.1 * 3 at 3.3 instead of 3.3000000000000003.
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));

            result = b1.multiply(b2).doubleValue();
        } else {
            result = v1 * v2;
        }
        // Overflow and NaN are clamped exactly as in add2.
        if (result.isInfinite()){
            if(result < 0){
                return -Double.MAX_VALUE;
            } else {
                return Double.MAX_VALUE;
            }
        } else if (result.isNaN()){
            if(result < 0){
                return -Double.MIN_VALUE;
            } else {
                return Double.MIN_VALUE;
            }
        }

        return result;
    }
    public static JSONArray multiplyArrayBy(JSONArray data, double value) {
        Object[] args = {data, new Double(value)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6193681)) {
            return (JSONArray) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6193681);
        }
        JSONArray outList = new JSONArray();
        for (int i = 0, size = data.length(); i < size; i++) {
            try {
                outList.put(multiply2(data.optDouble(i), value));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return outList;
    }

    public static Object orDefault(Object input, Object orV) {
        Object[] args = {input, orV};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 15353504)) {
            return PatchProxy.accessDispatch(args, null, changeQuickRedirect, 15353504);
        }
        // Null, an empty String and an empty List all count as absent and yield orV; any other
        // value, including zero or a blank string of spaces, is returned as is.
        if(input == null) return orV;
        if(TypeMatcher.isInstanceOf(input, String.class)){
            if("".equals(input)) return orV;
        }
        if(TypeMatcher.isInstanceOf(input, List.class)){
            if(((List) input).isEmpty()) return orV;
        }
        return input;
    }

    public static JSONArray oneHot(double input, double arraySize) {
        Object[] args = {new Double(input), new Double(arraySize)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 7741774)) {
            return (JSONArray) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 7741774);
        }
        JSONArray outList = new JSONArray();

        // The remainder picks the hot position: input 7 with arraySize 5 gives index 2 and [0, 0,
        // 1, 0, 0]. A fractional input is truncated, so 2.7 gives 2. A negative input with a
        // nonzero remainder gives a negative index that no position matches, producing all zeros.
        int targetIndex = (int) (input % arraySize);

        // The loop bound is a double, so a fractional arraySize such as 4.5 yields 5 entries, and
        // an arraySize of 0 yields an empty array.
        for (int i = 0; i < arraySize; i++) {
            if (i == targetIndex) {
                try {
                    outList.put(1d);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    outList.put(0d);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return outList;
    }

    public static JSONArray standardizeArray(JSONArray data, double dataMean, double dataStd) {
        Object[] args = {data, new Double(dataMean), new Double(dataStd)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 1070846)) {
            return (JSONArray) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 1070846);
        }
        JSONArray result = new JSONArray();
        for (int i = 0, size = data.length(); i < size; i++) {
            try {
                // A NaN element stays NaN through standardize and is replaced by Double.MIN_VALUE.
                // An infinite element stays infinite, makes put throw, and is left out of the
                // result.
                double standardized = standardize(data.optDouble(i), dataMean, dataStd);
                result.put(Double.isNaN(standardized) ? Double.MIN_VALUE : standardized);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static double minMaxNormalize(double data, double dataMin, double dataMax) {
        Object[] args = {new Double(data), new Double(dataMin), new Double(dataMax)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11041353)) {
            return (Double) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11041353);
        }
        // An empty or near-zero range returns the value unchanged. Otherwise values are clamped to
        // [0, 1]: with min 10 and max 20, 15 gives 0.5, 25 gives 1.0 and 5 gives 0.0.
        if (dataMin >= dataMax || Math.abs(dataMax - dataMin) < 1e-6) return data;
        if (data < dataMin) return 0.0;
        if (data > dataMax) return 1.0;
        return (data - dataMin) / (dataMax - dataMin);
    }

    public static double standardize(double data, double dataMean, double dataStd) {
        Object[] args = {new Double(data), new Double(dataMean), new Double(dataStd)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 621632)) {
            return (Double) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 621632);
        }
        // A standard deviation within 1e-6 of zero returns the value unchanged. Otherwise data 12
        // with mean 10 and std 4 gives 0.5, and a negative std is accepted and flips the sign.
        if(Math.abs(dataStd) < 1e-6) return data;
        return (data - dataMean) / dataStd;
    }
}
