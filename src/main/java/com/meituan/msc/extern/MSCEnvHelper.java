package com.meituan.msc.extern;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.msc.modules.api.map.ILocationLoader;
import com.meituan.msc.modules.api.map.ILocationLoaderProvider;
import com.meituan.msc.modules.api.map.MapLocationCallback;
import com.meituan.msc.modules.container.ContainerHelper;
import com.meituan.msi.api.location.MsiLocation;
import com.meituan.msi.api.location.MsiLocationLoaderCreator;
import com.meituan.msi.location.LocationCallback;
import com.meituan.msi.location.LocationController;
import com.meituan.msi.provider.LocationOptions;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The container's view of its host: the host calls {@link #init} once at start with its
 * environment, then sets its city controller and user center; the container reads them here.
 */
public class MSCEnvHelper {
    public static final String DEFAULT_PREFERENCES_NAME = "msc_default";

    /** Whether the container's new init order is used; off by default. */
    public static volatile boolean enableMSCInitChange = false;

    public static final ContextProvider CONTEXT_GETTER = new ContextProvider() {
        @Override
        public Context getContext() {
            return MSCEnvHelper.getContext();
        }
    };

    private static volatile IEnvInfo envInfo;
    private static volatile Context context;
    private static volatile CityInfoProvider cityController;
    private static volatile AuthTokenProvider userCenter;
    private static final Map<String, Object> tags = new ConcurrentHashMap<>();

    public static synchronized void init(IEnvInfo info) {
        envInfo = info;
        if (info != null && info.getApplicationContext() != null) {
            setContext(info.getApplicationContext().getApplicationContext());
        }
    }

    /**
     * Called where the container is reached before the host's init: keeps the application
     * context so that preferences can already be read.
     */
    public static synchronized void startHostInit(Context ctx) {
        if (context == null && ctx != null) {
            setContext(ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx);
        }
    }

    /**
     * The container follows the host's screens from the moment it has the application.
     */
    private static void setContext(Context ctx) {
        if (context != ctx && ctx instanceof Application) {
            ((Application) ctx).registerActivityLifecycleCallbacks(ContainerHelper.activityHolder);
        }
        context = ctx;
    }

    /**
     * The host sets everything up at once in {@link #init}, so no part of the init is left
     * pending here.
     */
    public static void ensureFullInited() {
    }

    public static boolean isInited() {
        return envInfo != null;
    }

    public static IEnvInfo getEnvInfo() {
        return envInfo;
    }

    public static Context getContext() {
        return context;
    }

    public static void setCityController(CityInfoProvider controller) {
        cityController = controller;
    }

    public static CityInfoProvider getCityController() {
        return cityController;
    }

    public static void setMSCUserCenter(AuthTokenProvider center) {
        userCenter = center;
    }

    /**
     * The pages' location loaders: msi's loader creator that the service registry lists, its
     * results told in the map callback's form; a loader is null without a creator.
     */
    public static ILocationLoaderProvider getILocationLoaderProvider() {
        return new ILocationLoaderProvider() {
            @Override
            public ILocationLoader create(Activity activity, LocationOptions options) {
                List<MsiLocationLoaderCreator> creators = ServiceRegistry.loadServices(MsiLocationLoaderCreator.class,
                        "msi_location_loader_creator");
                if (creators == null || creators.isEmpty()) {
                    return null;
                }
                final LocationController controller = creators.get(0).create(activity, options);
                return new ILocationLoader() {
                    @Override
                    public void startLocation(final MapLocationCallback callback, String coordType) {
                        controller.start(new LocationCallback() {
                            @Override
                            public void onResult(int resultCode, MsiLocation location, String errorMessage) {
                                callback.onLocationResult(resultCode, location, errorMessage);
                            }
                        }, coordType);
                    }

                    @Override
                    public void stopLocation() {
                        controller.stop();
                    }
                };
            }
        };
    }

    public static AuthTokenProvider getMSCUserCenter() {
        return userCenter;
    }

    public static SharedPreferences getSharedPreferences(String name) {
        return getSharedPreferences(getContext(), name);
    }

    public static SharedPreferences getSharedPreferences(Context ctx, String name) {
        return ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getDefaultSharedPreferences() {
        return getSharedPreferences(DEFAULT_PREFERENCES_NAME);
    }

    public static boolean needHideFirstPageNavigationBarBackImage() {
        return false;
    }

    /** Whether the old mini-program container is offline, so its apps open here; it is not. */
    public static boolean isMMPOffline() {
        return false;
    }

    public static void setTag(String key, Object value) {
        if (value == null) {
            tags.remove(key);
        } else {
            tags.put(key, value);
        }
    }

    public static Object getTag(String key) {
        return tags.get(key);
    }
}
