/*
 * Turns a LatLng into a short letter string. Each coordinate is scaled to a whole number of
 * millionths, and its decimal digits are rewritten as letters. The two parts are joined with
 * latitude first. formatLatLng handles null input and the joining, while encodeCoordinate does the
 * work for each number.
 */
package com.sankuai.meituan.mapsdk.mapcore.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public final class LatLngFormatter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int PRECISION_DIGITS = 6;
    public static final char EVEN_DIGIT_BASE = 'a';
    public static final char ODD_DIGIT_BASE = 'h';

    /**
     * latLng格式化，纬度与经度分别编码后以 ", " 连接
     * @param latLng   经纬度数据
     * @return    返回格式化后的string，latLng 为空时返回空串
     */
    public static String formatLatLng(LatLng latLng) {
        // When PatchProxy.isSupport reports a replacement for this method, its dispatched result
        // is returned and the body is skipped; both methods here start this way.
        if (PatchProxy.isSupport(new Object[]{latLng}, null, changeQuickRedirect, 11157804)) {
            return (String)PatchProxy.accessDispatch(new Object[]{latLng}, null, changeQuickRedirect, 11157804);
        } else if (latLng == null) {
            return "";
        } else {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(encodeCoordinate(latLng.latitude));
            sb2.append(", ");
            sb2.append(encodeCoordinate(latLng.longitude));
            return sb2.toString();
        }
    }

    /**
     * 将坐标放大 10^6 取整后，偶数位数字映射为从 'a' 起的字母，奇数位数字映射为从 'h' 起的字母，
     * 先拼接偶数位再拼接奇数位；负数保留前导 "-"
     */
    public static String encodeCoordinate(double coordinate) {
        Object[] params = new Object[]{new Double(coordinate)};
        if (PatchProxy.isSupport(params, (Object)null, changeQuickRedirect, 3196599)) {
            return (String)PatchProxy.accessDispatch(params, (Object)null, changeQuickRedirect, 3196599);
        } else {
            StringBuilder evenChars = new StringBuilder();
            StringBuilder oddChars = new StringBuilder();
            // The int cast truncates toward zero, so digits past the sixth decimal are dropped;
            // the largest longitude, 180, gives 180000000, which fits in an int. Example: 1.5
            // becomes "1500000".
            String valueString = String.valueOf((int)(coordinate * Math.pow(10.0D, 6.0D)));
            if (valueString.startsWith("-")) {
                evenChars.append("-");
                valueString = valueString.substring(1);
            }

            char[] valueChars = valueString.toCharArray();
            int length = valueChars.length;

            // Walks the digits in pairs: index 2i goes to evenChars and 2i+1 to oddChars, and the
            // two checks keep an odd-length string from reading past its end. Tracing "1500000":
            // the even digits 1,0,0,0 give "baaa" and the odd digits 5,0,0 give "mhh", so 1.5
            // encodes as "baaamhh" and -1.5 as "-baaamhh".
            for(int i = 0; i < (length + 1) / 2; ++i) {
                if (i * 2 < length) {
                    evenChars.append((char)(Integer.parseInt(String.valueOf(valueChars[i * 2])) + 97));
                }

                if (i * 2 + 1 < length) {
                    oddChars.append((char)(Integer.parseInt(String.valueOf(valueChars[i * 2 + 1])) + 104));
                }
            }

            return evenChars.append(oddChars).toString();
        }
    }
}
