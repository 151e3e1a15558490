/*
 * Builds the ordered list of config sources for a setting and passes it to the shared INSTANCE's
 * inherited load call. The list holds a debug source only when debugging is on, then a local-file
 * source, then a remote source, in that order. Local file names get a suffix taken from the
 * ConfigOption, or "_" plus the app name when the option gives none. The static handlers are
 * shared by every fetcher these methods create, and fetchJsonConfig reads local JSON through the
 * same suffix rule.
 */
package com.meituan.android.mrn.config;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.android.mrn.config.handler.DebugHandler;
import com.meituan.android.mrn.config.handler.LocalFetcher;
import com.meituan.android.mrn.config.handler.LocalHandler;
import com.meituan.android.mrn.config.handler.RemoteHandler;
import com.meituan.android.mrn.config.handler.ValueConverter;
import com.meituan.android.mrn.debug.DebugConfig;
import com.meituan.android.mrn.utils.config.ConfigFactory;
import com.meituan.android.mrn.utils.config.ConfigFetcher;
import com.meituan.android.mrn.utils.config.ConfigOption;

import java.lang.reflect.Type;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class MRNConfigLoader extends ConfigFactory {
    public static final MRNConfigLoader INSTANCE = new MRNConfigLoader();

    public static final LocalHandler localHandler = new LocalHandler();
    public static final DebugHandler debugHandler = new DebugHandler();
    public static final RemoteHandler remoteHandler = new RemoteHandler();

    /**
     * Reads the JSON from the suffixed file name, so the same name gives different files per app
     * unless the option sets its own suffix.
     */
    public JsonObject fetchJsonConfig(String fileName, ConfigOption option) {
        return localHandler.loadJson(appendAppNameSuffix(fileName, option));
    }


    /**
     * 为文件名追加后缀，未指定时默认为 _appName
     * */
    public static String appendAppNameSuffix(String fileName, ConfigOption option) {
        // A null suffix means "use the default", while an empty suffix means "append nothing". For
        // example, "mrn_config" with no option and app name "group" gives "mrn_config_group", but
        // with suffix "" it stays "mrn_config".
        String suffix = option != null ? option.suffix : null;
        if (suffix == null) {
            suffix = "_" + AppInfo.getInstance().getAppName();
        }
        if (!TextUtils.isEmpty(suffix)) {
            fileName += suffix;
        }
        return fileName;
    }

    public static void loadConfig(@NonNull String name, @NonNull Type type, Object preset, @NonNull String mmcFileName, String onLoadId) {
        loadConfigWithHandlers(name, type, preset, mmcFileName, onLoadId, null);
    }

    public static void loadConfigWithHandlers(@NonNull String name, @NonNull Type type, Object preset, @NonNull String mmcFileName, @Nullable String handlerId, @Nullable ConfigOption option) {
        // debug模式下额外增加调试配置来源
        List<ConfigFetcher> fetchers = new ArrayList<>();
        if (DebugConfig.isEnabled()) {
            fetchers.add(createDebugFetcher(name));
        }
        // The local key is the part after the last dot, so "a.b.timeout" gives "timeout". A name
        // with no dot gives -1 + 1 = 0 and keeps the whole name.
        fetchers.add(createFetcher(mmcFileName, name.substring(name.lastIndexOf('.') + 1), option));
        fetchers.add(createRemoteFetcher(name));
        INSTANCE.load(name, handlerId, type, preset, fetchers, option);
    }

    public static ConfigFetcher createFetcher(String mmcFileName, String name, ConfigOption option) {
        return createLocalFetcher(appendAppNameSuffix(mmcFileName, option), name);
    }

    public static ConfigFetcher createLocalFetcher(String mmcFileName, String name) {
        return new LocalFetcher(localHandler, mmcFileName, name);
    }

    public static ConfigFetcher createDebugFetcher(String name) {
        // The lambda receives the target type at load time and converts the debug handler's raw
        // value for this name to that type.
        return type -> ValueConverter.convert(debugHandler.get(name), type);
    }

    public static ConfigFetcher createRemoteFetcher(String name) {
        return type -> ValueConverter.convert(remoteHandler.get(name), type);
    }

    public interface ContainsChecker {
        boolean contains(Object item);
    }

    /**
     * The list reports size 0 and returns null from get, so iterating it yields nothing. Only
     * contains gives an answer, and it comes from the checker, so the list only suits code that
     * calls contains.
     */
    public static <T> List<T> wrapContainsChecker(final ContainsChecker checker) {
        return new AbstractList<T>() {
            @Override
            public T get(int position) {
                return null;
            }

            @Override
            public int size() {
                return 0;
            }

            @Override
            public boolean contains(Object object) {
                return checker.contains(object);
            }
        };
    }
}
