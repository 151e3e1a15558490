/*
 * Process-wide helpers for the reporting code. A shared application context must be set before the
 * package-name, version and network helpers can use it. The app version is looked up once and
 * cached. Sample-rate weights are parsed from JSON. Close and end-transaction helpers swallow any
 * errors.
 */
package com.meituan.qcs.carrier;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class CarrierUtils {
    /**
     * Null until setAppContext runs. Before that, getPackageName4 throws a NullPointerException,
     * getAppVersion falls back to ("", 0) and isNetworkAvailable reports false.
     */
    public static final AtomicReference<Context> appContext = new AtomicReference<>();
    /**
     * Lazy cache for getAppVersion; it stays null, and the lookup is retried on each call, until a
     * package lookup succeeds.
     */
    public static Pair<String, Integer> appVersion = null;

    public static Context getAppContext() {
        return appContext.get();
    }

    public static String getPackageName4() {
        return appContext.get().getPackageName();
    }

    public static void setAppContext(@NonNull Context context) {
        // Keeps the application-level context so that passing an Activity does not leave that
        // Activity reachable from this static field.
        appContext.set(context.getApplicationContext());
    }

    public static boolean isNetworkAvailable() {
        boolean available = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    appContext.get().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                available = networkInfo != null && networkInfo.isAvailable();
            }
        } catch (Throwable ignored) {
        }
        return available;
    }

    @Nullable
    public static Map<String, Double> parseWeights(String content) {
        // Returns null for null content or any parse failure. Returns an empty map when the JSON
        // has no sampleRates, and otherwise one entry per valid rate keyed "type:subtype".
        if (content == null) return null;
        try {
            Map<String, Double> weights = new HashMap<>();
            SampleRateConfig config = GsonProvider2.getGson().fromJson(content, SampleRateConfig.class);
            if (config != null && config.sampleRates != null) {
                for (SampleRate sampleRate : config.sampleRates) {
                    // Keeps only rates in [0,1]; NaN fails both comparisons and is skipped too.
                    // Example: type "net", subtype "err", rate 0.5 gives "net:err" → 0.5, and a
                    // later entry with the same key overwrites it.
                    if (!(sampleRate.rate >= 0 && sampleRate.rate <= 1)) {
                        continue;
                    }
                    weights.put(sampleRate.type + ":" + sampleRate.subtype, sampleRate.rate);
                }
            }
            return weights;
        } catch (Throwable ignored) {
        }
        return null;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void endTransactionQuietly(SQLiteDatabase database) {
        if (database != null) {
            try {
                database.endTransaction();
            } catch (Throwable ignored) {
            }
        }
    }

    @NonNull
    public static Pair<String, Integer> getAppVersion() {
        if (appVersion == null) {
            try {
                Context appContext = getAppContext();
                PackageInfo packageInfo = appContext.getPackageManager()
                        .getPackageInfo(getPackageName4(), PackageManager.GET_META_DATA);
                appVersion = Pair.create(packageInfo.versionName, packageInfo.versionCode);
            } catch (Throwable ignored) {
            }
        }
        // A failed lookup returns ("", 0) without caching it, so it is tried again next time.
        return appVersion == null ? Pair.create("", 0) : appVersion;
    }

    public static void logDebug(String tag, String msg) {
        if (Carrier.isEnabled()) {
            // the tag is built but nothing is written
            new StringBuilder().append("Carrier_").append(tag);
        }
    }

    public static void logError(String tag, String msg) {
        if (Carrier.isEnabled()) {
            // the tag is built but nothing is written
            new StringBuilder().append("Carrier_").append(tag);
        }
    }
}
