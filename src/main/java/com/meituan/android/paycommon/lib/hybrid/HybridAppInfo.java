/*
 * Gives the hybrid code one static place to read host app and device details. Each getter forwards
 * straight to a provider: most go to NeoInit.getProvider(), while the context, app key and
 * environment come from NeoInit itself. The pay version comes from PayConfig.getProvider(). Every
 * method first lets PatchProxy take over the call when a redirect is registered for it.
 */
package com.meituan.android.paycommon.lib.hybrid;

import android.content.Context;

import com.meituan.android.neohybrid.init.NeoInit;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HybridAppInfo {

	/**
	 * One table is shared by all getters here, which tell themselves apart by the numeric id each
	 * passes to PatchProxy.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Nothing is cached. Each call asks the provider again, so a value the provider changes at
	 * runtime shows up on the next call.
	 */
	public static String getAppName() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7092843)) {
			return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7092843);
		}
		return NeoInit.getProvider().getAppName();
	}

  
	public static String getAppVersionName() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6843173)) {
			return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6843173);
		}
		return NeoInit.getProvider().getAppVersionName();
	}

	/**
	 * Returns whatever context NeoInit holds. HybridPageUtils registers the tracker only when this
	 * is an Application instance.
	 */
	public static Context getAppContext() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10258303)) {
			return (Context) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10258303);
		}
		return NeoInit.getContext();
	}
 
	public static String getChannel() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 12527076)) {
			return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 12527076);
		}
		return NeoInit.getProvider().getChannel();
	}

	public static String getCityId() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3774123)) {
			return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3774123);
		}
		return NeoInit.getProvider().getCityId();
	}
 
	public static String getDeviceId() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3847380)) {
			return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3847380);
		}
		return NeoInit.getProvider().getDeviceId();
	}

	public static String getAppKey() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6355740)) {
			return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6355740);
		}
		return NeoInit.getAppKey();
	}

	public static String getEnvironment() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15310030)) {
			return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15310030);
		}
		return NeoInit.getEnvironment();
	}

	/**
	 * The only getter backed by PayConfig, so its answer depends on that provider rather than
	 * NeoInit's.
	 */
	public static String getPayVersion() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6279915)) {
			return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6279915);
		}
		return PayConfig.getProvider().getPayVersion();
	}

	 
	public static String getOsVersion() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4376471)) {
			return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4376471);
		}
		return NeoInit.getProvider().getOsVersion();
	}
	 
	/**
	 * Returns the provider's answer; CashierConstants.PLATFORM_ANDROID is not consulted here.
	 */
	public static String getPlatform() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5361786)) {
			return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5361786);
		}
		return NeoInit.getProvider().getPlatform();
	}
	 
	public static String getUuid() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 772915)) {
			return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 772915);
		}
		return NeoInit.getProvider().getUuid();
	}
	 
	public static String getUserId() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15543224)) {
			return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15543224);
		}
		return NeoInit.getProvider().getUserId();
	}
	 
	public static String getUserToken() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6820580)) {
			return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6820580);
		}
		return NeoInit.getProvider().getUserToken();
	}

}
