/*
 * Returns BaseConfig.VERSION_NAME through a static getter unless a PatchProxy replacement handles
 * the call. @Keep on the class and the method keeps both, under their names, through code
 * shrinking.
 */
package com.meituan.android.paycommon.lib;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public final class VersionInfo {

	public static ChangeQuickRedirect changeQuickRedirect;

	@Keep
	public static String getVersion() {
		Object[] objArr = new Object[0];
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 42324)) {
			return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 42324);
		}
		return BaseConfig.VERSION_NAME;
	}
}
