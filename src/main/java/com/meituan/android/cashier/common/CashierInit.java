/*
 * Initializes the cashier SDK through the IInitSDK hook by registering the "cashier" mesh service
 * and then running a fixed series of setup calls with the supplied context.
 */
package com.meituan.android.cashier.common;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.cashier.common.mesh.CashierService;
import com.meituan.android.cashier.data.params.DeviceStatus;
import com.meituan.android.cashier.launcher.CashierResultNotifier;
import com.meituan.android.paybase.config.OceanConfigService;
import com.meituan.android.paycommon.lib.IInitSDK;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 收银台初始化
 */
public class CashierInit implements IInitSDK {
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void init(@NonNull  Context context) {
		// The numeric id keys this method for PatchProxy; when a patch claims it, the whole call
		// goes to accessDispatch and none of the setup below runs.
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 8927961)) {
			PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 8927961);
		} else {
			com.sankuai.mesh.core.MeshServiceRegistry.register("cashier", CashierService.class);
			CashierRouterHornService.getInstance().registerHorn(context);
			EventBus.getInstance().init(context);
			OceanConfigService.getInstance().register(context);
			CashierResultNotifier.registerReceiver2();
			DeviceStatus.loadAsync(null);
		}
	}
}
