package com.sankuai.waimai.mach.animator;

import com.sankuai.waimai.mach.utils.NumberUtils;
import com.sankuai.waimai.mach.utils.ParseUtils;

/**
 * CSS值解析工具.
 */
public class CssValueParser {

    public static String[] splitValues(String rawValue) {
        // Splits on runs of whitespace outside parentheses, so function arguments stay in one token.
        return rawValue.trim().split("\\s+(?![^(]*\\))");
    }

    /**
     * CSS中动画时间值解析
     *
     * @param duration 形如1000ms、1s
     *
     * @return 毫秒表示的动画时长，默认1000ms
     */
    public static long parseDuration(String duration) {
        if (duration.endsWith("ms")) {
            return (long) ParseUtils.parseFloat(duration.substring(0, duration.length() - 2));
        } else if (duration.endsWith("s")) {
            return (long) (ParseUtils.parseFloat(duration.substring(0, duration.length() - 1)) * 1000);
        }
        // 缺少单位时返回默认值1000ms
        return 1000;
    }

    /**
     * CSS中数值解析，支持px、dp、deg
     *
     * @param value 带单位的值解析
     * @param fraction 为true时始终按尺寸值解析
     *
     * @return 数值
     */
    public static float parseValue(String value, boolean fraction) {
        // When fraction is true, or the value ends in px or dp, it goes through the dimension
        // parser; deg strips only its suffix, and anything else parses as a plain float.
        if (fraction || value.endsWith("px") || value.endsWith("dp")) {
            return parseFloat(value);
        }
        if (value.endsWith("deg")) { // 角度处理
            return ParseUtils.parseFloat(value.substring(0, value.length() - 3));
        }
        return ParseUtils.parseFloat(value);
    }

    /**
     * CSS中比例值解析,只支持%
     * <p> 如：50%表示为0.5f
     *
     * @param value 带单位的值解析
     *
     * @return 比例，即小数表示
     */
    public static float parseFraction(String value) {
        if (value.endsWith("%")) {
            // Example: "50%" gives 0.5; a value without % is returned unscaled, so "50" gives 50.
            return 0.01f * ParseUtils.parseFloat(value.substring(0, value.length() - 1));
        }
        return ParseUtils.parseFloat(value);
    }

    public static float parseFloat(String value) {
        return NumberUtils.parseDimension(value);
    }

    /**
     * CSS中函数名称解析
     * <p> 如 <code>rotate(90)</code>，则解析结果为 <code>rotate</code>
     *
     * @param value 包含函数名及变量
     *
     * @return 函数名
     */
    public static String parseFunctionName(String value) {
        // Needs an opening parenthesis in the value; without one, indexOf returns -1 and substring
        // throws.
        return value.substring(0, value.indexOf("("));
    }

    /**
     * 解析函数变量
     * <p> 如<code>rotate(90)</code>，则解析结果为<code>[90f]</code>
     *
     * @param value 包含函数名及变量
     *
     * @return 函数参数数组
     */
    public static float[] parseFunctionArgs(String value, boolean fraction) {
        // Uses the first closing parenthesis, so nested calls are not supported. Arguments are
        // split on commas without trimming, so "1, 2" passes " 2" to parseValue.
        String argsString = value.substring(value.indexOf("(") + 1, value.indexOf(")"));
        if (!argsString.contains(",")) {
            return new float[]{parseValue(argsString, fraction)};
        }
        String[] rawArgs = argsString.split(",");
        float[] args = new float[rawArgs.length];
        for (int i = 0; i < rawArgs.length; ++i) {
            args[i] = parseValue(rawArgs[i], fraction);
        }
        return args;
    }
}
