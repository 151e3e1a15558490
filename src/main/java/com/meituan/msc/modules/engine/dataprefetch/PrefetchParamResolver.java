/*
 * Resolves double-brace placeholder templates into values supplied by an ordered list of prefetch
 * providers. parseTemplate strips the braces, splits off a "??" default or a trailing "?" optional
 * marker, then tries each "||"-separated key through resolveFromHandlers until one yields
 * non-null. parseTemplateToString turns that value into text, and isNotOptional reads the same
 * markers without resolving anything.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import android.text.TextUtils;

import com.meituan.msc.lib.interfaces.prefetch.PrefetchProvider;
import com.meituan.msc.lib.interfaces.prefetch.PrefetchURLConfig;

import java.util.List;

/**
 * URL占位参数解析器。
 *
 * 支持的模板语法：
 * <pre>
 *   {{key}}               必填参数，找不到抛 {@link ParamParseException}
 *   {{key?}}              可选参数，找不到返回 null
 *   {{key??default}}      带默认值参数，找不到返回 default
 *   {{k1||k2||k3}}        多 key fallback，按顺序尝试，第一个非 null 的命中
 * </pre>
 *
 * 不是 {{}} 包裹的模板原样返回。
 */
public class PrefetchParamResolver {

    /**
     * 解析模板并转为字符串。
     *
     * @throws ParamParseException 必填 key 全部找不到时抛
     */
    public static String parseTemplateToString(String template, List<PrefetchProvider> providers, PrefetchURLConfig config) throws ParamParseException {
        Object result = parseTemplate(template, providers, config);
        if (result == null) {
            return null;
        }
        // Boxed numbers and booleans become their plain text, e.g. Integer 3 gives "3" and Double
        // 3 gives "3.0".
        if (result instanceof Double || result instanceof Integer || result instanceof Boolean) {
            return String.valueOf(result);
        }
        if (result instanceof String) {
            return (String) result;
        }
        return result.toString();
    }

    /**
     * 解析单字段模板，返回 Object。
     * 整段是 {{key}} 时返回 provider 的原生类型（保留类型信息）。
     *
     * @throws ParamParseException key 中含 ? 或必填 key 全部找不到时抛
     */
    public static Object parseTemplate(String template, List<PrefetchProvider> providers, PrefetchURLConfig config) throws ParamParseException {
        // Null or empty input comes back unchanged, so null yields null and "" yields "".
        if (TextUtils.isEmpty(template)) {
            return template;
        }

        // Only a wrapper around the whole string counts, so "a{{x}}" is returned as literal text.
        if (template.startsWith("{{") && template.endsWith("}}")) {
            String allKey = template.substring(2, template.length() - 2);
            int length = allKey.length();

            ParamSpec paramSpec = new ParamSpec();

            String keys;
            // For "{{a||b??0}}" allKey is "a||b??0", "??" sits at index 4, the default becomes "0"
            // and keys becomes "a||b"; nothing after "??" gives a default of "" rather than null.
            int defReference = allKey.indexOf("??");
            if (defReference != -1) {
                if (length > defReference + 2) {
                    paramSpec.defaultValue = allKey.substring(defReference + 2, length);
                } else {
                    paramSpec.defaultValue = "";
                }
                keys = allKey.substring(0, defReference);
            } else {
                keys = allKey;
            }

            // The trailing "?" check runs only when no default was found, so "{{a?}}" yields key
            // "a" marked optional.
            if (paramSpec.defaultValue == null && allKey.endsWith("?")) {
                paramSpec.optional = true;
                keys = allKey.substring(0, length - 1);
            }

            // Any "?" left in the keys, as in "{{a?b}}", is rejected.
            if (keys.indexOf("?") != -1) {
                throw new ParamParseException("parser param failed, condition key has ？ :" + allKey);
            }

            Object key = null;
            // Keys are tried left to right and the first non-null value wins.
            String[] split = keys.split("\\|\\|");
            if (split != null && split.length > 0) {
                for (String key1 : split) {
                    key = resolveFromHandlers(key1, config, providers);
                    if (key != null) {
                        break;
                    }
                }
            }

            // The default applies only when every key resolved to null.
            if (key == null) {
                key = paramSpec.defaultValue;
            }

            // An optional template whose keys all miss returns null instead of throwing.
            if (key == null && !paramSpec.optional) {
                throw new ParamParseException("parser param failed: " + allKey);
            }
            return key;
        }
        return template;
    }


    /**
     * 按顺序遍历 providers，由第一个 canPrefetch 命中的 provider 解析：
     * 先按配置解析，结果为 null 时再按 key 解析。
     */
    public static Object resolveFromHandlers(String key, PrefetchURLConfig urlConfig, List<PrefetchProvider> providers) {
        // With no providers every key is unresolved.
        if (providers == null || providers.size() == 0) {
            return null;
        }
        for (PrefetchProvider p : providers) {
            // The first provider that accepts the key decides the result; later providers are
            // never asked, even when both of its lookups return null.
            if (p != null && p.canPrefetch(key)) {
                Object value = p.prefetchWithConfig(key, urlConfig);
                if (value != null) {
                    return value;
                }
                value = p.prefetch(key);

                return value;
            }
        }
        return null;
    }

    /**
     * 判断模板是否为必填（非 ? 结尾且无 ?? default）。
     */
    public static boolean isNotOptional(String template) {
        // Empty and unwrapped templates count as required; only the markers are inspected and no
        // key is resolved.
        if (TextUtils.isEmpty(template)) {
            return true;
        }
        if (template.startsWith("{{") && template.endsWith("}}")) {
            String allKey = template.substring(2, template.length() - 2);
            int defReference = allKey.indexOf("??");
            // Any "??" default makes the template optional, since parseTemplate never throws for
            // such a template.
            if (defReference != -1) {
                return false;
            }
            if (allKey.endsWith("?")) {
                return false;
            }
            return true;
        }
        return true;
    }
}
