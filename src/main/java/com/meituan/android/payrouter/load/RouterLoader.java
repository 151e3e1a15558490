/*
 * RouterLoader is the base type for loaders. Callers obtain an instance from forType, then call
 * load, or onRestore after a restore. The factory currently returns the default loader for any
 * type.
 */
package com.meituan.android.payrouter.load;

import android.support.annotation.NonNull;

import com.meituan.android.paybase.payrouter.RouterActivityProxy;
import com.meituan.android.paybase.payrouter.constants.RouterConstants;
import com.meituan.android.payrouter.adapter.PayRouterAdapterInterface;
import com.meituan.android.payrouter.router.RouterData;
import com.meituan.android.payrouter.utils.RouteMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @description: 路由数据装载接口
 */
public abstract class RouterLoader {

	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Does nothing by default; DefaultRouterLoader overrides it to reattach its callback.
	 */
	public void onRestore(RouterActivityProxy routerActivityProxy, RouterData routerData, PayRouterAdapterInterface adapter, RouterLoadCallback loadCallback) {
	}

	/**
	 * 装载数据
	 */
	public abstract void load(RouterActivityProxy routerActivityProxy, RouterData routerData, PayRouterAdapterInterface payRouterAdapterInterface, @NonNull RouterLoadCallback loadCallback);

	/**
	 * 根据路由数据类型获取对应的装载对象
	 */
	public static RouterLoader forType(@RouterConstants.RouterType String str) {
		Object[] objArray = { str };
		ChangeQuickRedirect changeQuickRedirect = com.meituan.android.payrouter.load.RouterLoader.changeQuickRedirect;
		// A static method, so PatchProxy gets null in place of this.
		if (PatchProxy.isSupport(objArray, (Object) null, changeQuickRedirect, 2008047)) {
			return (RouterLoader) PatchProxy.accessDispatch(objArray, (Object) null, changeQuickRedirect, 2008047);
		}
		// Unless dispatched, str is ignored and every call returns a new DefaultRouterLoader.
		RouteMonitor.reportRoute("RouterLoadInterface", "getDecisionByType");
		return new DefaultRouterLoader();
	}
}
