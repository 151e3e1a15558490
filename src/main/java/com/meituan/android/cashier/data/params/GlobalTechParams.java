/*
 * Snapshots app, device and account data for the cashier into one object built by newInstance.
 * Device status arrives through DeviceStatus.collectAsync with a TechParamsConsumer, which calls
 * applyDeviceInfo on the new instance synchronously with stored values. The background refresh
 * that follows never touches this instance. toClientParams exports all twelve fields under their
 * serialized names. toServerParams exports only six app and device fields, several under different
 * keys.
 */
package com.meituan.android.cashier.data.params;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.cashier.common.CashierCommonUtils;
import com.meituan.android.neohybrid.cache.NeoDeviceCache;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.set.MemberIdStore;
import com.meituan.android.paymentchannel.utils.SchemeUtils;
import com.meituan.android.pay.base.context.ServiceLocator;
import com.meituan.android.pay.base.utils.function.MapBuilder;
import com.meituan.android.pay.base.utils.scheme.SchemeStripper;
import com.meituan.android.pay.common.data.params.ParamsProvider;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.utils.UpSePayHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.Map;

@Keep

public class GlobalTechParams implements Serializable, ParamsProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("cashier_host")

    public String host;

    @SerializedName("app_pay_sdk_version")

    public String appPaySdkVersion;

    @SerializedName("app_display_type")

    public String appDisplayType;

    @SerializedName("device_fingerprint")

    public String deviceFingerprint;

    /**
     * -1 when no root flag was ever stored; otherwise the stored int from the last fresh device
     * collection.
     */
    @SerializedName("device_rooted")

    public int deviceRooted;

    /**
     * -1 when no app count was ever stored; otherwise the count saved by the last fresh device
     * collection.
     */
    @SerializedName("device_install_apps")

    public int deviceInstallApps;

    @SerializedName("device_upse_pay_type")

    public String deviceUpSePayType;

    @SerializedName("member_id")

    public String memberId;

    @SerializedName("zone_user_id")

    public String zoneUserId;

    @SerializedName("user_id")

    public String userId;

    @SerializedName("upse_pay_status")

    public String upSePayStatus;

    @SerializedName("alipay_hk_pay_success_url")

    public String alipayHKPaySuccessUrl;

    

    /**
     * The device fields are already set when this returns, because the cached status is delivered
     * synchronously. The other fields are read from their providers in sequence on the calling
     * thread.
     */
    public static GlobalTechParams newInstance() {

        Object[] objArr = new Object[0];

        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8158430)) {

            return (GlobalTechParams) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8158430);

        }

        GlobalTechParams globalTechParams = new GlobalTechParams();

        // A fixed string literal, not read from any build setting.
        globalTechParams.appPaySdkVersion = "13.6.0";

        globalTechParams.appDisplayType = CashierCommonUtils.getAppDisplayType();

        // fills the device fields from the cached device status

        DeviceStatus.collectAsync(new TechParamsConsumer(globalTechParams));

        globalTechParams.upSePayStatus = UpSePayHelper.getInstance().getPayStatus();

        globalTechParams.deviceFingerprint = NeoDeviceCache.getDeviceFingerprint();

        // The configured host with its scheme removed by SchemeStripper.
        globalTechParams.host = SchemeStripper.stripScheme(PayConfig.getProvider().getHost());

        globalTechParams.memberId = MemberIdStore.getMemberId();

        // Taken from the account login object, unlike userId on the next line, which the provider
        // returns directly.
        globalTechParams.zoneUserId = MTPayConfig.getProvider().getAccountLogin().getUserId();

        globalTechParams.userId = MTPayConfig.getProvider().getUserId();

        // The back scheme from SchemeUtils for the current context.
        globalTechParams.alipayHKPaySuccessUrl = SchemeUtils.getBackScheme(ServiceLocator.getContext());

        return globalTechParams;

    }

    

    @Override
    public Map<String, Object> toClientParams() {

        Object[] objArr = new Object[0];

        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8221298)) {

            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8221298);

        }

        // The two int fields go through putNumber; every other field is added as a string.
        return MapBuilder.builder().putString("app_display_type", this.appDisplayType).putString("app_pay_sdk_version", this.appPaySdkVersion).putString("device_fingerprint", this.deviceFingerprint).putNumber("device_rooted", this.deviceRooted).putNumber("device_install_apps", this.deviceInstallApps).putString("device_upse_pay_type", this.deviceUpSePayType).putString("upse_pay_status", this.upSePayStatus).putString("cashier_host", this.host).putString("member_id", this.memberId).putString("zone_user_id", this.zoneUserId).putString("user_id", this.userId).putString("alipay_hk_pay_success_url", this.alipayHKPaySuccessUrl).getMap();

    }

    

    @Override
    public Map<String, Object> toServerParams() {

        Object[] objArr = new Object[0];

        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13778363)) {

            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13778363);

        }

        // Server keys differ from client ones: rooted, installed_apps, upsepay_type and
        // nb_fingerprint. The host, member and user ids, sdk version and success url are left out.
        return MapBuilder.create().put("app_display_type", this.appDisplayType).put("rooted", this.deviceRooted).put("installed_apps", this.deviceInstallApps).put("upse_pay_status", this.upSePayStatus).put("upsepay_type", this.deviceUpSePayType).put("nb_fingerprint", this.deviceFingerprint).getMap();

    }

    

    /**
     * The status is dereferenced without a check, so it must be non-null. Only the three device
     * fields are overwritten.
     */
    private static void applyDeviceStatus(GlobalTechParams params, DeviceStatus status) {

        Object[] objArr = {params, status};

        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1288670)) {

            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1288670);

            return;

        }

        params.deviceRooted = status.getRootStatus();

        params.deviceInstallApps = status.getInstalledApps();

        params.deviceUpSePayType = status.getUpsePayType();

    }

    

    /**
     * Public entry point so TechParamsConsumer, a separate class, can reach the private copy
     * logic.
     */
    public static void applyDeviceInfo(GlobalTechParams params, DeviceStatus status) {

        applyDeviceStatus(params, status);

    }

    

    public String getAppDisplayType() {

        return this.appDisplayType;

    }

    

    public String getAppPaySdkVersion() {

        return this.appPaySdkVersion;

    }

    

    public String getDeviceFingerprint() {

        return this.deviceFingerprint;

    }

    

    public int getDeviceInstallApps() {

        return this.deviceInstallApps;

    }

    

    public int getDeviceRooted() {

        return this.deviceRooted;

    }

    

    public String getHost() {

        return this.host;

    }

    

    public String getMemberId() {

        return this.memberId;

    }

    

    public String getUserId() {

        return this.userId;

    }

    

    public String getZoneUserId() {

        return this.zoneUserId;

    }

}
