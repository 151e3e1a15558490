/*
 * Gathers device, OS and app details for crash reports and builds their JSON payloads. The
 * constructor reads fixed fields from Build and holds the context weakly, while the id, session,
 * channel and base-JSON getters delegate to the CrashConfig and return an empty string when there
 * is none. buildJson parses the config's crash option as a base object and overlays the extras,
 * calling any ValueSupplier at that moment. getCrashInfo merges the maps from the registered
 * providers under the list's lock. Each method first asks PatchProxy whether a replacement is
 * registered; if so, it returns the dispatched result instead of running its own body.
 */
package com.meituan.crashreporter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.utils.NetworkUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashEnvironment {
    /**
     * Passed to every PatchProxy check below; it decides whether a method runs its own body or the
     * dispatched replacement.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String DEVICE_ID_KEY = "DeviceId0";
    /**
     * Filled lazily by getScreenSize and reused once it is non-empty.
     */
    public String screenSize;
    /**
     * Guarded by synchronizing on the list itself in add, remove and getCrashInfo, so iteration
     * never overlaps a modification.
     */
    public ArrayList<CrashInfoProvider> infoProviders;
    public WeakReference<Context> contextRef;
    public String appKey;
    public String osName;
    public String osVersion;
    public String sdkVersion;
    public String manufacturer;
    public String model;
    public CrashConfig source;
    /**
     * Holds either plain values or ValueSupplier instances, which buildJson calls when it runs
     * rather than when they are stored.
     */
    public Map<String, Object> extras;
    public boolean enabled;

    public CrashEnvironment(Context context, CrashConfig config) {
        if (PatchProxy.isSupport(new Object[]{context, config}, this, changeQuickRedirect, 341529)) {
            PatchProxy.accessDispatch(new Object[]{context, config}, this, changeQuickRedirect, 341529);
            return;
        }
        this.extras = new HashMap();
        this.infoProviders = new ArrayList();
        // A weak reference lets the context be garbage collected while this object lives, which is
        // why readers must handle a null from get().
        this.contextRef = new WeakReference(context);
        this.source = config;
        this.osName = "Android";
        this.osVersion = Build.VERSION.RELEASE;
        this.sdkVersion = "12.44.404";
        this.manufacturer = Build.MANUFACTURER;
        this.model = Build.MODEL;
    }

    public String getUserId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11610178)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11610178);
        } else {
            // Returns the config's device id, not a separate user id field.
            return this.source != null ? this.source.getDeviceId() : "";
        }
    }

    public String getSessionId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2819478)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2819478);
        } else {
            return this.source != null ? this.source.getSessionId() : "";
        }
    }

    public Context getContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6520511)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6520511);
        } else {
            // When the weak reference has been cleared, falls back to the process-wide context
            // from ContextProvider.
            if (this.contextRef != null) {
                Context context = (Context) this.contextRef.get();
                if (context != null) {
                    return context;
                }
            }
            return ContextProvider.getInstance().getContext();
        }
    }

    public String getBaseJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9112649)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9112649);
        } else {
            return this.source != null ? this.source.getCrashOption() : "";
        }
    }

    public JSONObject buildJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16259760)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16259760);
        } else {
            JSONObject obj;
            // If the config's crash option is not valid JSON, JSONObject throws and the payload
            // starts from an empty object.
            try {
                obj = new JSONObject(this.getBaseJson());
            } catch (JSONException e) {
                obj = new JSONObject();
            }

            // Extras are written after the base object, so an extra with the same key replaces the
            // base value.
            Iterator iterator = this.extras.entrySet().iterator();

            while (true) {
                while (iterator.hasNext()) {
                    Entry<String, Object> entry = (Entry) iterator.next();

                    try {
                        // The supplier is called now, so its value reflects the moment the payload
                        // is built.
                        if (entry.getValue() instanceof CrashEnvironment.ValueSupplier) {
                            obj.put((String) entry.getKey(), ((CrashEnvironment.ValueSupplier) entry.getValue()).get());
                        } else {
                            obj.put((String) entry.getKey(), entry.getValue());
                        }
                    } catch (Throwable t) {
                    }
                }

                return obj;
            }
        }
    }

    public JSONObject getCrashInfo(String key, boolean isAnr) {
        if (PatchProxy.isSupport(new Object[]{key, (byte) (isAnr ? 1 : 0)}, this, changeQuickRedirect, 10810051)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{key, (byte) (isAnr ? 1 : 0)}, this, changeQuickRedirect, 10810051);
        } else {
            JSONObject jsonObject = new JSONObject();

            // Holding the list's lock keeps addInfoProvider and removeInfoProvider from changing
            // the list mid-loop, which would otherwise raise ConcurrentModificationException.
            synchronized (this.infoProviders) {
                for (CrashInfoProvider provider: this.infoProviders){
                    try {
                        Map<String, String> map = provider.getCrashInfo(key, isAnr);
                        // Providers are applied in registration order, so a later provider's value
                        // overwrites an earlier one with the same key; a provider that throws or
                        // returns a null map adds nothing.
                        for (Entry<String, String> entry : map.entrySet()) {
                            jsonObject.put(entry.getKey(), entry.getValue());
                        }

                    } catch (Throwable t) {
                    }
                }

                return jsonObject;
            }

        }
    }

    public final String getNetworkType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6719949)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6719949);
        } else {
            // Unlike getContext, this has no ContextProvider fallback, so a cleared reference
            // yields "unknown".
            if (this.contextRef != null) {
                Context context = (Context) this.contextRef.get();
                if (context != null) {
                    return NetworkUtils.getNetworkType(context);
                }
            }

            return "unknown";
        }
    }

    public String getChannel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7609796)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7609796);
        } else {
            return this.source != null ? this.source.getChannel() : "";
        }
    }

    public final String getScreenSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10595545)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10595545);
        } else if (!TextUtils.isEmpty(this.screenSize)) {
            return this.screenSize;
        } else {
            if (this.contextRef != null) {
                Context context = (Context) this.contextRef.get();
                if (context != null) {
                    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                    // Formats width then height in pixels, for example 1080 and 2340 give
                    // "1080*2340".
                    this.screenSize = displayMetrics.widthPixels + "*" + displayMetrics.heightPixels;
                    return this.screenSize;
                }
            }

            // The empty result is not cached, so a later call can still compute the size if a
            // context becomes available.
            return "";
        }
    }

    public void addInfoProvider(CrashInfoProvider provider) {
        if (!PatchProxy.isSupport(new Object[]{provider}, this, changeQuickRedirect, 6308762)) {
            synchronized (this.infoProviders) {
                // Duplicates are not checked, so adding the same provider twice makes it run twice
                // per report.
                this.infoProviders.add(provider);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{provider}, this, changeQuickRedirect, 6308762);
        }
    }

    public void removeInfoProvider(CrashInfoProvider provider) {
        if (!PatchProxy.isSupport(new Object[]{provider}, this, changeQuickRedirect, 6896180)) {
            synchronized (this.infoProviders) {
                // ArrayList.remove drops only the first equal entry, so a provider added twice
                // needs two removals.
                this.infoProviders.remove(provider);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{provider}, this, changeQuickRedirect, 6896180);
        }
    }

    public void putValueProvider(String key, CrashEnvironment.ValueSupplier<?> supplier) {
        if (!PatchProxy.isSupport(new Object[]{key, supplier}, this, changeQuickRedirect, 8817132)) {
            // Shares the extras map with putExtra, so a supplier and a plain value under the same
            // key replace each other.
            this.extras.put(key, supplier);
        } else {
            PatchProxy.accessDispatch(new Object[]{key, supplier}, this, changeQuickRedirect, 8817132);
        }
    }

    public void putExtra(String key, Object value) {
        if (!PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 9366230)) {
            this.extras.put(key, value);
        } else {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 9366230);
        }
    }

    /**
     * Lets callers supply an extra whose value is computed each time buildJson runs.
     */
    public interface ValueSupplier<T> {
        T get();
    }
}
