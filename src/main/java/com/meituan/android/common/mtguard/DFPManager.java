/*
 * Builds a device fingerprint payload from collected device info and either hands it to a reporter
 * or returns an encrypted form of it to the caller. The dfp entry point first gets the lazily
 * created singleton. It then installs the callback, which also builds a reporter around that
 * callback, and the info provider, which configures the collector. Only then does it run refresh.
 * Refresh answers from the local fingerprint store when not forced and the store is unexpired and
 * filled; otherwise it takes device info from an in-memory cache or the collector, encrypts and
 * encodes it, wraps it in a JSON body and reports it. Because the callback, reporter and collector
 * live in fields, setCallBack and setProvider must run before refresh or getDeviceInfo, and two
 * static helpers read and write a last-report timestamp in SharedPreferences.
 */
package com.meituan.android.common.mtguard;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.meituan.android.common.dfp.CancelClickFactory;
import com.meituan.android.common.dfp.DfpCallback;
import com.meituan.android.common.dfp.DfpReporter;
import com.meituan.android.common.dfp.InfoProvider;
import com.meituan.android.common.dfp.collector.DeviceInfoCollector;
import com.meituan.android.common.dfp.collector.util.StringEncoder;
import com.meituan.android.common.dfp.store.CacheEntry;
import com.meituan.android.common.dfp.store.DfpStore;
import com.meituan.android.common.utils.mtguard.MTGConfigs;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.android.common.utils.mtguard.ZipUtil;
import com.meituan.android.common.utils.mtguard.network.MTGContentType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class DFPManager {
    /**
     * Every method passes this to PatchProxy.isSupport; when that returns true the call goes
     * through accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the double-checked locking in getInstance never lets a thread see a partly
     * constructed instance.
     */
    private static volatile DFPManager instance;
    /**
     * Static, so it is shared by every instance; refresh refuses to run while it is null.
     */
    private static DfpCallback mCallBack;
    private String UNKNOWN;
    private DeviceInfoCollector mCollector;
    private Context mContext;
    /**
     * In-memory cache of the last collected device info string, read and filled by getDeviceInfo.
     */
    private CacheEntry mStore;
    /**
     * Persistent fingerprint store; stays null when the constructor receives a null context.
     */
    private DfpStore mDfpStore;
    /**
     * Built only by setCallBack, so it is null until a callback has been installed.
     */
    private DfpReporter mReporter;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "cb65b046119e465df0906bd53ceea99f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "cb65b046119e465df0906bd53ceea99f", new Class[0], Void.TYPE);
        } else {
            instance = null;
            mCallBack = null;
        }
    }

    private static DFPManager getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "d2388c133d728772236b49f1b349da78", 4611686018427387904L, new Class[]{Context.class}, DFPManager.class)) {
            return (DFPManager) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "d2388c133d728772236b49f1b349da78", new Class[]{Context.class}, DFPManager.class);
        }
        // Double-checked locking: the context is used only by the first call, and later calls with
        // another context get that first instance back.
        if (instance == null) {
            synchronized (DFPManager.class) {
                if (instance == null) {
                    instance = new DFPManager(context);
                }
            }
        }
        return instance;
    }

    private void setCallBack(DfpCallback dfpCallback) {
        if (PatchProxy.isSupport(new Object[]{dfpCallback}, this, changeQuickRedirect, false, "de5ba227b43dbee7420277c185d05dcd", 4611686018427387904L, new Class[]{DfpCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dfpCallback}, this, changeQuickRedirect, false, "de5ba227b43dbee7420277c185d05dcd", new Class[]{DfpCallback.class}, Void.TYPE);
        } else if (dfpCallback != null) {
            mCallBack = dfpCallback;
            // A new reporter replaces the previous one on every call, and its parser is given the
            // callback so report outcomes reach it.
            this.mReporter = new DfpReporter.Builder().setContext(this.mContext).setParser(new CancelClickFactory(this.mContext, mCallBack)).create();
        } else {
            MTGuardLog.error(new NullPointerException("callBack = null"));
        }
    }

    private void setProvider(InfoProvider infoProvider) {
        if (PatchProxy.isSupport(new Object[]{infoProvider}, this, changeQuickRedirect, false, "05fbd3616553cf8d902aba0b87e7887b", 4611686018427387904L, new Class[]{InfoProvider.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{infoProvider}, this, changeQuickRedirect, false, "05fbd3616553cf8d902aba0b87e7887b", new Class[]{InfoProvider.class}, Void.TYPE);
        } else if (infoProvider != null) {
            // The collector is fetched again on each call and its provider replaced, so the most
            // recent provider wins.
            this.mCollector = DeviceInfoCollector.getInstance(this.mContext);
            this.mCollector.setProvider(infoProvider);
        } else {
            MTGuardLog.error(new NullPointerException("provider = null"));
        }
    }

    public DFPManager(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "af99e16b1cadab4548b2f150b6393bc9", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "af99e16b1cadab4548b2f150b6393bc9", new Class[]{Context.class}, Void.TYPE);
        } else {
            this.UNKNOWN = "unknown";
            this.mCollector = null;
            this.mStore = CacheEntry.getInstance();
            this.mDfpStore = null;
            this.mReporter = null;
            if (context != null) {
                // The application context is kept rather than the given one, so the long-lived
                // singleton does not hold a shorter-lived context.
                this.mContext = context.getApplicationContext();
                this.mDfpStore = DfpStore.getInstance(this.mContext);
            }
        }
    }

    public static void dfp(Context context, InfoProvider infoProvider, DfpCallback dfpCallback, boolean force) {
        if (PatchProxy.isSupport(new Object[]{context, infoProvider, dfpCallback, new Byte(force ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "9ac15aaacde30a5cd20b7a5d2e74262c", 4611686018427387904L, new Class[]{Context.class, InfoProvider.class, DfpCallback.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, infoProvider, dfpCallback, new Byte(force ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "9ac15aaacde30a5cd20b7a5d2e74262c", new Class[]{Context.class, InfoProvider.class, DfpCallback.class, Boolean.TYPE}, Void.TYPE);
        } else if (infoProvider == null) {
            MTGuardLog.error(new NullPointerException("provider = null"));
        } else if (dfpCallback == null) {
            MTGuardLog.error(new NullPointerException("idcallback = null"));
        } else {
            // Any throwable from setup or refresh is logged here and not rethrown to the caller.
            try {
                DFPManager manager = getInstance(context);
                manager.setCallBack(dfpCallback);
                manager.setProvider(infoProvider);
                manager.refresh(force);
            } catch (Throwable throwable) {
                MTGuardLog.error(throwable);
            }
        }
    }

    public static String getDfpEncData(Context context, InfoProvider infoProvider, boolean force) {
        if (PatchProxy.isSupport(new Object[]{context, infoProvider, new Byte(force ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "a9547cfd4cb171df6ddc45596a3163be", 4611686018427387904L, new Class[]{Context.class, InfoProvider.class, Boolean.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, infoProvider, new Byte(force ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "a9547cfd4cb171df6ddc45596a3163be", new Class[]{Context.class, InfoProvider.class, Boolean.TYPE}, String.class);
        }
        // Only the provider is set here, so this path works without a callback or reporter.
        DFPManager manager = getInstance(context);
        manager.setProvider(infoProvider);
        String deviceInfo = manager.getDeviceInfo(force);
        // The fallback value; the return condition below overwrites it with the encoded payload
        // once compression has succeeded.
        String str = "unknown";
        if (deviceInfo == null) {
            return str;
        }
        byte[] compress = ZipUtil.compress(deviceInfo.getBytes());
        // Only a successfully compressed and encoded payload gets the version prefix
        return (!Arrays.equals(compress, deviceInfo.getBytes()) && compress.length != 0 && !(str = StringEncoder.encode(Base64.encodeToString(MTGuard.encryptAES(compress, "aesKey".getBytes(), "AES"), 0))).equals("unknown")) ? "dfp_1.1_" + str : str;
    }

    /**
     * Synchronized so concurrent refreshes on the singleton run one at a time and see consistent
     * fields.
     */
    private synchronized void refresh(boolean force) {
        if (PatchProxy.isSupport(new Object[]{new Byte(force ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "8ac81798b8a496ebb6229f8267b6884a", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(force ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "8ac81798b8a496ebb6229f8267b6884a", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (mCallBack == null) {
            MTGuardLog.error(new NullPointerException("refresh dfp CallBack == null"));
        } else {
            // Without a forced refresh, answer from the local store when it still holds a usable value
            if (!force && !this.mDfpStore.isExpired()) {
                String dfp = this.mDfpStore.getDfp();
                long time = this.mDfpStore.getTime();
                // A time of -1 means no stored time; both the fingerprint and its time must be
                // present to answer locally.
                if (dfp != null && time != -1) {
                    mCallBack.onSuccess(dfp, time, "get dfp from local store");
                    return;
                } else {
                    MTGuardLog.debug("dfp", "Enc Store is not valid");
                    // After reporting failure, control falls through to collection and reporting,
                    // so the callback can later hear from the reporter as well.
                    mCallBack.onFailed(-100, "get dfp from local store");
                }
            }
            // A null device info becomes UNKNOWN in encode, and makePostBody returns null for
            // UNKNOWN, so nothing is reported in that case.
            JSONObject makePostBody = makePostBody(encode(getDeviceInfo(force)));
            if (makePostBody == null) {
                MTGuardLog.error(new NullPointerException("gen post body error null"));
            } else {
                // The body is sent as JSON text; how the result reaches the callback is up to the
                // reporter's parser.
                this.mReporter.report(makePostBody.toString(), MTGContentType.application_json);
            }
        }
    }

    private String encode(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "021c183a38610550e4e6523d6b2dfcd6", 4611686018427387904L, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "021c183a38610550e4e6523d6b2dfcd6", new Class[]{String.class}, String.class);
        } else if (str == null) {
            return this.UNKNOWN;
        } else {
            // Unlike getDfpEncData there is no compression step; flag 0 is Base64.DEFAULT, whose
            // output carries line breaks, before StringEncoder runs.
            return StringEncoder.encode(Base64.encodeToString(MTGuard.encryptAES(str.getBytes(), "aesKey".getBytes(), "AES"), 0));
        }
    }

    private JSONObject makePostBody(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "b7376131f213196415e0f216ad0529eb", 4611686018427387904L, new Class[]{String.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "b7376131f213196415e0f216ad0529eb", new Class[]{String.class}, JSONObject.class);
        } else if (str == null || str.equals(this.UNKNOWN)) {
            return null;
        } else {
            // ConcurrentHashMap rejects null values, so a null version from MTGConfigs would throw
            // NullPointerException here, which dfp's catch logs.
            ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap();
            concurrentHashMap.put("sdkType", "fingerprintID");
            concurrentHashMap.put("sdkVersion", MTGConfigs.getMtgVN());
            concurrentHashMap.put("data", str);
            concurrentHashMap.put("os", "Android");
            long currentTimeMillis = System.currentTimeMillis();
            // The timestamp uses the device's default locale and time zone at second precision,
            // not UTC.
            concurrentHashMap.put("dataTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Long.valueOf(currentTimeMillis)));
            return new JSONObject(concurrentHashMap);
        }
    }

    public static long getLastReportTime(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "61832cc1845c8454deb0d34e119b255c", 4611686018427387904L, new Class[]{Context.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "61832cc1845c8454deb0d34e119b255c", new Class[]{Context.class}, Long.TYPE)).longValue();
        }
        // Mode 0 is MODE_PRIVATE, and the preferences file name is the lowercased "MTGuard"; this
        // returns 0 when no time was ever saved.
        return context.getSharedPreferences("MTGuard".toLowerCase(Locale.getDefault()), 0).getLong("report_time", 0L);
    }

    public static void saveCurrentTime(Context context, long time) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(time)}, null, changeQuickRedirect, true, "a11f1ffc7f3f7ae5c81098aa908b3419", 4611686018427387904L, new Class[]{Context.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(time)}, null, changeQuickRedirect, true, "a11f1ffc7f3f7ae5c81098aa908b3419", new Class[]{Context.class, Long.TYPE}, Void.TYPE);
            return;
        }
        // Uses the same file name and key as getLastReportTime, so the two must change together.
        SharedPreferences.Editor edit = context.getSharedPreferences("MTGuard".toLowerCase(Locale.getDefault()), 0).edit();
        edit.putLong("report_time", time);
        // apply writes to disk asynchronously, but a read in this process right after sees the new
        // value from memory.
        edit.apply();
    }

    private String getDeviceInfo(boolean force) {
        if (PatchProxy.isSupport(new Object[]{new Byte(force ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "c9b30e92e137e6bb0044b8a921d72b00", 4611686018427387904L, new Class[]{Boolean.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Byte(force ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "c9b30e92e137e6bb0044b8a921d72b00", new Class[]{Boolean.TYPE}, String.class);
        } else if (this.mContext == null) {
            return null;
        } else {
            // The collector runs when the cache is null or empty or when forced; otherwise the
            // cached string is returned without collecting.
            if (this.mStore.getData() == null || this.mStore.getData().isEmpty() || force) {
                String info = this.mCollector.collect(force);
                // A null result from the collector leaves the previous cache untouched and is
                // passed back as null.
                if (info != null) {
                    this.mStore.setData(info);
                    return info;
                }
                return info;
            }
            return this.mStore.getData();
        }
    }
}
