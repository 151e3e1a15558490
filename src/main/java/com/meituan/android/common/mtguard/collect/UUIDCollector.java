/*
 * Holds one cached UUID string per process and notifies the native bridge when it changes. The
 * constructor registers two GetUUID listeners. One ignores empty or unchanged values, and the
 * other ignores only empty ones. Both store the new value in mUUID and then call NBridge.main3
 * with 50 and UUID_INDEX. getInstance creates the instance lazily, start forces a first fetch, and
 * getUUID returns the cache or fetches when it is empty.
 */
package com.meituan.android.common.mtguard.collect;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.mtguard.NBridge;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;
import com.meituan.uuid.UUIDChangedListener;
import com.meituan.uuid.UUIDListener;

/**
 * Keeps the current UUID and notifies the native bridge whenever it changes.
 */
public class UUIDCollector {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile lets the unsynchronized first null check in getInstance see a fully constructed
     * instance.
     */
    public static volatile UUIDCollector sInstance;
    public Context mContext;
    public String mUUID;

    public static final int UUID_INDEX = 153;

    public UUIDCollector(Context context) {
        // When PatchProxy reports a dispatch, the call goes to accessDispatch and the body below
        // is skipped; every method here opens with this guard.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "9b32d5b5a6021019039e7e5cc7ade13f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "9b32d5b5a6021019039e7e5cc7ade13f");
            return;
        }
        mUUID = "";
        mContext = context;
        GetUUID.getInstance().registerUUIDListener(new UUIDListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void notify(Context context, String uuid) {
                if (PatchProxy.isSupport(new Object[]{context, uuid}, this, changeQuickRedirect, false, "095842bcc3544b2f4ee4fa3c26c82657", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{context, uuid}, this, changeQuickRedirect, false, "095842bcc3544b2f4ee4fa3c26c82657");
                    return;
                }
                // Example: with mUUID "abc", a second "abc" is dropped without a bridge call; null
                // or empty values are dropped too.
                if (TextUtils.isEmpty(uuid) || uuid.equals(mUUID)) {
                    return;
                }
                mUUID = uuid;
                com.meituan.android.common.mtguard.NBridge.main3(50, new Object[]{UUID_INDEX});
            }
        });
        GetUUID.getInstance().registerUUIDChangedListener(new UUIDChangedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void notifyChanged(String switchInfoFrom, String uuidNew) {
                if (PatchProxy.isSupport(new Object[]{switchInfoFrom, uuidNew}, this, changeQuickRedirect, false, "be62695c4995b4a15eb69d4342392e31", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{switchInfoFrom, uuidNew}, this, changeQuickRedirect, false, "be62695c4995b4a15eb69d4342392e31");
                    return;
                }
                // Unlike the first listener, a value equal to mUUID still reaches the bridge call;
                // only null or empty is dropped.
                if(TextUtils.isEmpty(uuidNew)) {
                    return;
                }
                mUUID = uuidNew;
                com.meituan.android.common.mtguard.NBridge.main3(50, new Object[]{UUID_INDEX});

            }
        });
    }

    /**
     * Only the first caller's context is kept; later calls return the existing instance.
     */
    public static UUIDCollector getInstance(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "9cc2336dbd8b6952b00cade0b2ef8989", 4611686018427387904L)) {
            return (UUIDCollector) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "9cc2336dbd8b6952b00cade0b2ef8989");
        }
        if (sInstance == null) {
            synchronized (UUIDCollector.class) {
                if (sInstance == null) {
                    sInstance = new UUIDCollector(context);
                }
            }
        }
        return sInstance;
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9bbbbb7a7056e87f5da6744a18e628bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9bbbbb7a7056e87f5da6744a18e628bd");
            return;
        }
        try {
            // The result is discarded; the call only fills mUUID, and any Throwable is logged
            // rather than thrown.
            getUUID();
        } catch (Throwable e) {
            MTGuardLog.setErrorLogan(e);
        }
    }

    public String getUUID() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "612c53fa656e5707da4aa8e8ac68f846", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "612c53fa656e5707da4aa8e8ac68f846");
        }
        // A value already set by a listener is returned as is; a value fetched here is cached
        // without a bridge notification.
        if (TextUtils.isEmpty(mUUID)) {
            mUUID = com.meituan.uuid.GetUUID.getInstance().getUUID(mContext);
        }
        return mUUID;
    }
}
