/*
 * Gathers three device facts (an installed-apps count, a rooted flag and a payment-channel type)
 * either freshly or from local storage. collectLocal runs the three query methods. Two of them
 * also write their result to the storage center. loadCached reads those same keys back, so it sees
 * only what an earlier fresh collection stored. collectAsync pairs the two paths: the caller gets
 * the stored snapshot synchronously, and a background task then runs a fresh collection whose only
 * visible effect is updating storage for the next loadCached.
 */
package com.meituan.android.cashier.data.params;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.pay.base.context.ServiceLocator;
import com.meituan.android.pay.base.utils.compute.NumberParser;
import com.meituan.android.pay.base.utils.function.ChainableConsumer;
import com.meituan.android.paybase.asynctask.PayAsyncTask;
import com.meituan.android.paybase.utils.DeviceUtils;
import com.meituan.android.paybase.utils.StorageUtils;
import com.meituan.android.paymentchannel.utils.InstalledAppUtils;
import com.meituan.android.paymentchannel.utils.UpsePayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DeviceStatus {

    /**
     * Storage key for the app count; queryInstalledApps writes it with setInteger and loadCached
     * reads it with getInteger, so both sides must keep the integer type.
     */
    public static final String installedAppsKey = "installed_apps";

    /**
     * Storage key for the root flag; it is stored as a decimal string rather than an integer,
     * which is why loadCached has to parse it back.
     */
    public static final String rootKey = "is_root";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds -1 when loaded from storage before any fresh collection has written the count.
     */
    public int installedApps;

    /**
     * Holds -1 when read from storage that has no valid stored root flag.
     */
    public int rootStatus;

    public String upsePayType;

    public static DeviceStatus collectLocal() {

        Object[] objArr = new Object[0];

        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

        // When PatchProxy.isSupport reports a patch for this method, the patched result replaces
        // the whole body; every method guarded the same way below behaves alike.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7352143)) {

            return (DeviceStatus) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7352143);

        }

        DeviceStatus deviceStatus = new DeviceStatus();

        // The queries run in order on the calling thread, and the first two write storage, so a
        // fresh collection also refreshes what loadCached will return.
        deviceStatus.installedApps = queryInstalledApps();

        deviceStatus.rootStatus = queryRootStatus();

        deviceStatus.upsePayType = queryUpsePayType();

        return deviceStatus;

    }

    public static int queryInstalledApps() {

        Object[] objArr = new Object[0];

        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9943119)) {

            return (Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9943119);

        }

        int count = InstalledAppUtils.getInstalledApps(ServiceLocator.getContext());

        // Saving the count here is the only write of this key in the code shown; loadCached
        // depends on it.
        StorageUtils.getStorageCenter().setInteger(installedAppsKey, count);

        return count;

    }

    public static int queryRootStatus() {

        Object[] objArr = new Object[0];

        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 471457)) {

            return (Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 471457);

        }

        // The rooted check is turned into an int by NumberParser.booleanToInt before storing and
        // returning.
        int booleanToInt = NumberParser.booleanToInt(DeviceUtils.isRooted());

        StorageUtils.getStorageCenter().setString(rootKey, String.valueOf(booleanToInt));

        return booleanToInt;

    }

    public static String queryUpsePayType() {

        Object[] objArr = new Object[0];

        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8472340)) {

            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8472340);

        }

        // Nothing is written to the storage center here; loadCached takes this value from
        // UpsePayUtils.getCachedUpsePayType instead.
        return UpsePayUtils.getUpsePayType(ServiceLocator.getContext());

    }

    public static DeviceStatus loadCached() {

        Object[] objArr = new Object[0];

        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 356603)) {

            return (DeviceStatus) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 356603);

        }

        DeviceStatus deviceStatus = new DeviceStatus();

        CIPStorageCenter storage = StorageUtils.getStorageCenter();

        deviceStatus.installedApps = storage.getInteger(installedAppsKey, -1);

        // A missing key yields the text "-1", which parses to -1; the second -1 is the fallback
        // when the stored text is not a valid integer.
        deviceStatus.rootStatus = NumberParser.parseIntOrDefault(storage.getString(rootKey, "-1"), -1);

        deviceStatus.upsePayType = UpsePayUtils.getCachedUpsePayType(ServiceLocator.getContext());

        return deviceStatus;

    }

    public static DeviceStatus collect() {

        return collectLocal();

    }

    public static void loadAsync(final ChainableConsumer<DeviceStatus> callback) {

        Object[] objArr = {callback};

        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12381923)) {

            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12381923);

        } else {

            // doInBackground runs collect off the calling thread and onPostExecute hands the
            // result to the callback; with a null callback the task only refreshes storage.
            new PayAsyncTask<Object, Object, DeviceStatus>() {

                @Override
                public DeviceStatus doInBackground(Object... objArr) {

                    return DeviceStatus.collect();

                }

                @Override
                public void onPostExecute(DeviceStatus deviceStatus) {

                    ChainableConsumer consumer = callback;

                    if (consumer != null) {

                        consumer.accept(deviceStatus);

                    }

                }

            }.exe();

        }

    }

    // hands over the cached status at once and refreshes the cache in the background

    public static void collectAsync(ChainableConsumer<DeviceStatus> callback) {

        Object[] objArr = {callback};

        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15805544)) {

            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15805544);

            return;

        }

        // The callback must be non-null and receives the values stored by an earlier collection,
        // before this call's refresh has even started.
        callback.accept(loadCached());

        // The null callback means the fresh result is discarded; only its storage writes matter.
        loadAsync(null);

    }

    public int getInstalledApps() {

        return this.installedApps;

    }

    public int getRootStatus() {

        return this.rootStatus;

    }

    public String getUpsePayType() {

        return this.upsePayType;

    }

}
