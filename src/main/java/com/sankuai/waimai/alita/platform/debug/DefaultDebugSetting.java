/*
 * Provides a single lazily created DebugConfig whose answers are fixed: bundleProd and hornDevelop
 * are true, dataDownloadDevelop and openQALog are false. DebugSettings copies these values when it
 * has no config of its own.
 */
package com.sankuai.waimai.alita.platform.debug;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DefaultDebugSetting implements DebugConfig {

	public static volatile DefaultDebugSetting instance;
	public static String name = "DebugSettingDefaultImpl";
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Because the method is synchronized, concurrent first calls still create only one instance.
	 */
	public static synchronized DefaultDebugSetting getInstance() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14028729)) {
			return (DefaultDebugSetting) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect,
					14028729);
		}
		if (instance == null) {
			instance = new DefaultDebugSetting();
		}
		return instance;
	}

	@Override
	public boolean isBundleProd() {
		return true;
	}

	@Override
	public boolean isHornDevelop() {
		return true;
	}

	@Override
	public boolean isDataDownloadDevelop() {
		return false;
	}

	@Override
	public boolean isOpenQALog() {
		return false;
	}
}
