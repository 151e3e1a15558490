/*
 * Persists one toast on/off flag in CIP storage that is opened from the app context at class load.
 * The flag reads false until setToastEnabled stores a value.
 */
package com.sankuai.netlimiter.utils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.singleton.AppContextSingleton;

public final class ToastSwitchStore {

	public static CIPStorageCenter storage = CIPStorageCenter.instance(AppContextSingleton.getContext(), "hotel_net_limiter", 1);

	public static boolean isToastEnabled() {
		return storage.getBoolean("show_toast_switch", false);
	}

	public static void setToastEnabled(boolean enabled) {
		storage.setBoolean("show_toast_switch", enabled);
	}
}
