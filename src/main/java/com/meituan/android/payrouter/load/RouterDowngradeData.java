/*
 * RouterDowngradeData is a serializable holder for the product type and adapter type a route goes
 * to when it is downgraded. The constructor and every getter and setter report their own name to
 * RouteMonitor before they touch a field. The fields are also public, so direct reads and writes
 * skip that report. @Keep keeps the class from being removed or renamed by code shrinking.
 */
package com.meituan.android.payrouter.load;

import android.support.annotation.Keep;

import com.meituan.android.paybase.payrouter.constants.RouterAdapterConstants;
import com.meituan.android.payrouter.utils.RouteMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * @description: 降级数据类
 */
@Keep
public class RouterDowngradeData implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable as long as the class stays
	 * compatible.
	 */
	public static final long serialVersionUID = 6937470720730552665L;

	public static ChangeQuickRedirect changeQuickRedirect;

	// 降级时router路由跳向的产品类型
	public String destProductType;

	// 降级时router路由跳向的adapter类型
	public String destAdapterType;

	/**
	 * Stores both values as given, with no null or value check.
	 */
	public RouterDowngradeData(String destProductType, @RouterAdapterConstants.AdapterType String destAdapterType) {
		Object[] objArray = { destProductType, destAdapterType };
		com.meituan.robust.ChangeQuickRedirect changeQuickRedirect = com.meituan.android.payrouter.load.RouterDowngradeData.changeQuickRedirect;
		// If the call is dispatched here, the assignments below are skipped.
		if (PatchProxy.isSupport(objArray, (Object) this, changeQuickRedirect, 16375094)) {
			PatchProxy.accessDispatch(objArray, (Object) this, changeQuickRedirect, 16375094);
			return;
		}
		RouteMonitor.reportRoute("RouterDowngradeData", "constructor");
		this.destProductType = destProductType;
		this.destAdapterType = destAdapterType;
	}

	public String getDestAdapterType() {
		Object[] objArray = new Object[0];
		com.meituan.robust.ChangeQuickRedirect changeQuickRedirect = com.meituan.android.payrouter.load.RouterDowngradeData.changeQuickRedirect;
		if (PatchProxy.isSupport(objArray, (Object) this, changeQuickRedirect, 16757228)) {
			return (String) PatchProxy.accessDispatch(objArray, (Object) this, changeQuickRedirect, 16757228);
		}
		// Every read through a getter sends a route report, so calling getters in a loop sends one
		// report per call.
		RouteMonitor.reportRoute("RouterDowngradeData", "getDestAdapterType");
		return destAdapterType;
	}

	public String getDestProductType() {
		Object[] objArray = new Object[0];
		com.meituan.robust.ChangeQuickRedirect changeQuickRedirect = com.meituan.android.payrouter.load.RouterDowngradeData.changeQuickRedirect;
		if (PatchProxy.isSupport(objArray, (Object) this, changeQuickRedirect, 6425730)) {
			return (String) PatchProxy.accessDispatch(objArray, (Object) this, changeQuickRedirect, 6425730);
		}
		RouteMonitor.reportRoute("RouterDowngradeData", "getDestProductType");
		return destProductType;
	}

	public void setDestAdapterType(String str) {
		Object[] objArray = { str };
		com.meituan.robust.ChangeQuickRedirect changeQuickRedirect = com.meituan.android.payrouter.load.RouterDowngradeData.changeQuickRedirect;
		if (PatchProxy.isSupport(objArray, (Object) this, changeQuickRedirect, 4042918)) {
			PatchProxy.accessDispatch(objArray, (Object) this, changeQuickRedirect, 4042918);
			return;
		}
		RouteMonitor.reportRoute("RouterDowngradeData", "setDestAdapterType");
		// Plain overwrite; null is accepted.
		this.destAdapterType = str;
	}

	public void setDestProductType(String str) {
		Object[] objArray = { str };
		com.meituan.robust.ChangeQuickRedirect changeQuickRedirect = com.meituan.android.payrouter.load.RouterDowngradeData.changeQuickRedirect;
		if (PatchProxy.isSupport(objArray, (Object) this, changeQuickRedirect, 7673755)) {
			PatchProxy.accessDispatch(objArray, (Object) this, changeQuickRedirect, 7673755);
			return;
		}
		RouteMonitor.reportRoute("RouterDowngradeData", "setDestProductType");
		this.destProductType = str;
	}
}
