/*
 * Registers the map native module and view managers with React Native and gives them one shared
 * MapProvider, chosen by the constructor used. The two list-based deprecated constructors build a
 * provider that looks up mapSources and initializers by key at call time, so setMapSources and
 * setInitializers change its answers later. The provider and config constructors keep the given
 * object as is. Static fields hold process-wide logging state: the current MapLogger, whose
 * default forwards to logInfo and logThrowable, and the loggingEnabled switch that those helpers
 * turn off after their first failure.
 */
package com.meituan.android.mrn.component.map;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.networklog.Logan;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.ReactPackage;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.android.mrn.component.map.viewmanager.MRNHeatMapOverlayManager;
import com.meituan.android.mrn.component.map.viewmanager.MRNMapArcViewManager;
import com.meituan.android.mrn.component.map.viewmanager.MRNMapCalloutManager;
import com.meituan.android.mrn.component.map.viewmanager.MRNMapCircleViewManager;
import com.meituan.android.mrn.component.map.viewmanager.MRNMapMarkerContentManager;
import com.meituan.android.mrn.component.map.viewmanager.MRNMapMarkerViewManager;
import com.meituan.android.mrn.component.map.viewmanager.MRNMapPolygonViewManager;
import com.meituan.android.mrn.component.map.viewmanager.MRNMapPolylineViewV2Manager;
import com.meituan.android.mrn.component.map.viewmanager.map.MRNMTNativeMapViewManager;
import com.meituan.android.mrn.component.map.viewmanager.map.MRNMTNativeTextureMapViewManager;
import com.meituan.android.mrn.component.map.viewmanager.map.MRNMTTencentMapViewManager;
import com.meituan.android.mrn.component.map.viewmanager.map.MRNMTTencentTextureMapViewManager;
import com.meituan.android.mrn.component.map.viewmanager.map.MRNTencentMapViewManager;
import com.meituan.android.mrn.component.map.viewmanager.map.MRNTencentTextureMapViewManager;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.interfaces.LocationSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MRNMapPackage implements ReactPackage {
    /**
     * Shared by logInfo and logThrowable. Once either catches a Throwable from Logan.w, it is set
     * false and nothing in this class sets it back, so all later logging through them in the
     * process is skipped.
     */
    public static boolean loggingEnabled = true;
    public static boolean debugMode;
    public static boolean verboseMode;
    /**
     * Default logger: logEvent drops its values, while log and logError go through the static
     * helpers and so obey loggingEnabled.
     */
    public static MapLogger logger = new MapLogger() {
        @Override
        public void logEvent(String module, String eventId, Map<String, Number> values) {
        }

        @Override
        public void log(String module, String level, String message) {
            MRNMapPackage.logInfo(module, level, message);
        }

        @Override
        public void logError(String module, String level, Throwable throwable, String message) {
            MRNMapPackage.logThrowable(module, level, throwable, message);
        }
    };

    /**
     * Handed to MRNMapModule and to each map view manager in createViewManagers. It is null only
     * if a null provider or config is passed to a constructor.
     */
    public MapProvider mapProvider;
    /**
     * Read only by the provider built in the first two constructors; with the provider or config
     * constructor it is stored but not consulted in this class.
     */
    public List<MapSource> mapSources;
    public List<MapInitializer> initializers;

    @Deprecated
    public MRNMapPackage() {
        // This provider reads mapSources and initializers on each call, so both may be set after
        // construction. Until setInitializers is called, initMap does nothing.
        mapProvider = new MapProvider() {
            @Override
            public File getCacheDir() {
                return null;
            }

            @Override
            public LocationSource getMap(String source) {
                // Returns the map of the first non-null source whose key equals the requested one.
                // TextUtils.equals treats null as equal to null, so a null source matches an entry
                // with a null key. Example: with keys x and y, getMap("y") returns the second
                // entry's map and getMap("z") returns null.
                if (mapSources == null) return null;
                for (MapSource mapSource : mapSources) {
                    if (null != mapSource && TextUtils.equals(mapSource.getKey(), source)) {
                        return mapSource.getMap();
                    }
                }
                return null;
            }

            @Override
            public void initMap(String source, Context context, MTMap map) {
                // Only the first matching initializer runs, then the loop returns; with no match
                // the map is left untouched.
                if (initializers == null) return;
                for (MapInitializer mapInitializer : initializers) {
                    if (mapInitializer != null && TextUtils.equals(mapInitializer.getKey(), source)) {
                        mapInitializer.initialize(context, map);
                        return;
                    }
                }
            }
        };
    }

    @Deprecated
    public MRNMapPackage(List<MapSource> mapSources) {
        mapProvider = new MapProvider() {
            @Override
            public File getCacheDir() {
                return null;
            }

            @Override
            public LocationSource getMap(String source) {
                if (MRNMapPackage.this.mapSources == null) return null;
                for (MapSource mapSource : MRNMapPackage.this.mapSources) {
                    if (null != mapSource && TextUtils.equals(mapSource.getKey(), source)) {
                        return mapSource.getMap();
                    }
                }
                return null;
            }

            @Override
            public void initMap(String source, Context context, MTMap map) {
                if (initializers == null) return;
                for (MapInitializer mapInitializer : initializers) {
                    if (mapInitializer != null && TextUtils.equals(mapInitializer.getKey(), source)) {
                        mapInitializer.initialize(context, map);
                        return;
                    }
                }
            }
        };
        // Assigned after the provider is built, which works because the provider reads the field
        // when called, not when created.
        this.mapSources = mapSources;
    }

    @Deprecated
    public MRNMapPackage(MapProvider mapProvider) {
        // The provider is kept as given; mapSources and initializers play no part on this path.
        this.mapProvider = mapProvider;
    }

    public MRNMapPackage(MapConfig2 mapConfig2) {
        this.mapProvider = mapConfig2;
    }


    public static MapLogger getLogger() {
        return logger;
    }


    /**
     * A null argument is ignored, so the current logger stays in place.
     */
    public static void setLogger(MapLogger logger) {
        if (logger != null) {
            MRNMapPackage.logger = logger;
        }
    }

    public static void setDebugFlags(boolean debug, boolean verbose) {
        debugMode = debug;
        verboseMode = verbose;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // Only one native module is created, and it shares the same provider as the map view
        // managers.
        modules.add(new MRNMapModule(reactContext, mapProvider));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> managers = new ArrayList<>();
        // The first six managers render maps and all receive the shared provider; the eight
        // overlay managers below take no arguments. A new set of instances is built on each call.
        managers.add(new MRNMTTencentMapViewManager(mapProvider));
        managers.add(new MRNMTTencentTextureMapViewManager(mapProvider));
        managers.add(new MRNTencentMapViewManager(mapProvider));
        managers.add(new MRNTencentTextureMapViewManager(mapProvider));
        managers.add(new MRNMTNativeMapViewManager(mapProvider));
        managers.add(new MRNMTNativeTextureMapViewManager(mapProvider));
        managers.add(new MRNMapMarkerViewManager());
        managers.add(new MRNMapPolygonViewManager());
        managers.add(new MRNMapCalloutManager());
        managers.add(new MRNMapMarkerContentManager());
        managers.add(new MRNMapCircleViewManager());
        managers.add(new MRNMapPolylineViewV2Manager());
        managers.add(new MRNHeatMapOverlayManager());
        managers.add(new MRNMapArcViewManager());
        return managers;
    }


    public static void logInfo(String module, String level, String message) {
        if (loggingEnabled) {
            try {
                // The text is "[module][level]" followed directly by the message with no
                // separator. Any Throwable, including a linkage error, turns logging off for the
                // rest of the process.
                Logan.w("[" + module + "][" + level + "]" + message, 3);
            } catch (Throwable e) {
                loggingEnabled = false;
            }
        }

    }

    public static void logThrowable(String module, String level, Throwable t, String message) {
        if (loggingEnabled) {
            try {
                // Only the stack trace of t is written; module, level and message are not part of
                // the output.
                Logan.w(Log.getStackTraceString(t), 3);
            } catch (Throwable e) {
                loggingEnabled = false;
            }
        }
    }

    public interface MapLogger {

        void logEvent(String module, String eventId, Map<String, Number> values);

        void log(String module, String level, String message);

        void logError(String module, String level, Throwable throwable, String message);

    }

    @Deprecated
    public void setMapSources(List<MapSource> mapSources) {
        // Affects later getMap calls only when the package was built with one of the two
        // list-based constructors.
        this.mapSources = mapSources;
    }

    @Deprecated
    public void setInitializers(List<MapInitializer> initializers) {
        // Affects later initMap calls only when the package was built with one of the two
        // list-based constructors.
        this.initializers = initializers;
    }

}
