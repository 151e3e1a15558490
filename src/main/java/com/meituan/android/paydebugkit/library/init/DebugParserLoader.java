/*
 * Filters the service loader's handlers by the Debug annotation's key. Each handler is matched
 * against the first PARSERS entry whose type it implements, and that parser is built by reflection
 * with the handler. The annotation's order and main flags are copied onto each parser before
 * sorting.
 */
package com.meituan.android.paydebugkit.library.init;

import com.meituan.android.paydebugkit.library.init.parser.ConfigParser;
import com.meituan.android.paydebugkit.library.init.parser.DebugParser;
import com.meituan.android.paydebugkit.library.init.parser.SettingParser;
import com.meituan.android.paydebugkit.library.util.ReflectUtils;
import com.meituan.android.paydebugkit.service.base.ConfigHandler;
import com.meituan.android.paydebugkit.service.base.Debug;
import com.meituan.android.paydebugkit.service.base.DebugHandler;
import com.meituan.android.paydebugkit.service.base.SettingHandler;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a business's debug parsers from the debug handlers that the service loader lists: each
 * handler marked {@link Debug} with the business's key gets the parser of its kind, main first,
 * then by order.
 */
public final class DebugParserLoader {

    /**
     * The parser of each handler kind, taking the handler in its constructor.
     */
    public static final Map<Class<? extends DebugHandler>, Class<? extends DebugParser>> PARSERS = new LinkedHashMap<>();

    static {
        // Insertion order decides ties: a handler implementing both interfaces gets a
        // SettingParser, since createParser returns on the first match.
        PARSERS.put(SettingHandler.class, SettingParser.class);
        PARSERS.put(ConfigHandler.class, ConfigParser.class);
    }

    private DebugParserLoader() {
    }

    public static List<DebugParser> getParsers(String businessKey) {
        List<DebugParser> parsers = new ArrayList<>();
        List<DebugHandler> handlers = ServiceLoader.load(DebugHandler.class, null);
        for (DebugHandler handler : handlers) {
            Debug debug = handler.getClass().getAnnotation(Debug.class);
            // Skips handlers without the annotation or with another key. The comparison is
            // case-sensitive, and a null businessKey matches none.
            if (debug == null || !debug.key().equals(businessKey)) {
                continue;
            }
            DebugParser parser = createParser(handler);
            // No registered kind matched, or the reflective constructor call failed.
            if (parser == null) {
                continue;
            }
            parser.setOrder(debug.order());
            parser.setMain(debug.main());
            parsers.add(parser);
        }
        // Main parsers come first, then ascending order; e.g. (main, 5), (other, 1), (other, 3)
        // keep that order. Collections.sort is stable, so ties keep service loader order.
        Collections.sort(parsers, (a, b) -> a.isMain() != b.isMain() ? (a.isMain() ? -1 : 1)
                : Integer.compare(a.getOrder(), b.getOrder()));
        return parsers;
    }

    private static DebugParser createParser(DebugHandler handler) {
        for (Map.Entry<Class<? extends DebugHandler>, Class<? extends DebugParser>> entry : PARSERS.entrySet()) {
            if (entry.getKey().isInstance(handler)) {
                // The parser needs a public constructor declared with exactly the handler kind's
                // interface type, because getConstructor matches that declared type.
                return ReflectUtils.newInstance((Class<DebugParser>) entry.getValue(),
                        (Class<DebugHandler>) entry.getKey(), handler);
            }
        }
        return null;
    }
}
