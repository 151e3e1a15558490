/*
 * Bridges user-account and context data to React Native under the name "QcscUserCenter". Login
 * state and the user JSON are returned through callbacks, and only when the application context is
 * non-null. Logout builds a LogoutInfo and passes it to UserSession. The blocking synchronous
 * getters return values directly to JS. Enterprise and city data come from a
 * DefaultMenuInfoProvider created in the constructor and are copied field by field into new maps;
 * a map stays empty when the provider returns null. The activity and recharge getters return null,
 * and the channel getter reads from the current activity.
 */
package com.sankuai.rn.qcsc.base.user;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.meituan.android.qcsc.basesdk.BaseSdkGson;
import com.meituan.android.qcsc.basesdk.user.UserSession;
import com.meituan.android.qcsc.business.im.common.CityIdUtils;
import com.meituan.android.qcsc.business.model.location.CityInfo2;
import com.meituan.android.qcsc.business.mrn.menu.MenuInfoProvider;
import com.meituan.android.qcsc.business.mrn.menu.DefaultMenuInfoProvider;
import com.meituan.android.qcsc.business.order.model.trip.enterprise.StaffBindInfo;
import com.meituan.android.qcsc.business.util.ChannelUtils;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.passport.pojo.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.rn.qcsc.QcscReactContextBaseJavaModule;
import com.sankuai.rn.qcsc.QcscTracer;

/**
 * 用户中心相关的模块提供方法
 */
public class QcscUserCenterModule extends QcscReactContextBaseJavaModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor; getEnterpriseConfig and getCityInfo query it again on every
     * call, so nothing is cached here.
     */
    public MenuInfoProvider mMenuInfoProvider;

    public QcscUserCenterModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mMenuInfoProvider = new DefaultMenuInfoProvider();
    }

    @ReactMethod
    public void checkLogin(Callback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "");
            return;
        }
        QcscTracer.trace(String.format("%s.checkLogin", getName()));
        if (getReactApplicationContext() != null) {
            // The callback gets a single boolean. If the context is null, it is never invoked and
            // JS receives no answer.
            callback.invoke(UserCenter.getInstance(getReactApplicationContext()).isLogin());
        }
    }

    @ReactMethod
    public void getUser(Callback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "");
            return;
        }
        QcscTracer.trace(String.format("%s.getUser", getName()));
        if (getReactApplicationContext() != null) {
            User user = UserCenter.getInstance(getReactApplicationContext()).getUser();
            // A logged-out user gives the string "{}" rather than null, so JS can always parse an
            // object.
            String userStr = user != null ? BaseSdkGson.gson().toJson(user) : "{}";
            callback.invoke(userStr);
        }
    }

    @ReactMethod
    public void logout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        QcscTracer.trace(String.format("%s.logout", getName()));
        if (getReactApplicationContext() != null) {
            // The fixed reason text and source tag are carried in LogoutInfo; its third argument
            // is null.
            LogoutInfo.DefaultData defaultData = new LogoutInfo.DefaultData("mrn check invalid token");
            LogoutInfo logoutInfo = new LogoutInfo("com.meituan.android.qcsc.util", defaultData, null);
            UserSession.logoutWithInfo(getReactApplicationContext(), logoutInfo);
        }
    }

    /**
     * 获取企业配置
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getEnterpriseConfig() {
        // With isBlockingSynchronousMethod, the JS thread waits for this return value, so slow
        // provider work here stalls JS.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (WritableMap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        QcscTracer.trace(String.format("%s.getEnterpriseConfig", getName()));
        // A map is always returned. For example, a config whose enterprise is null gives only
        // staffBindAttribute and bindTips, and a null config gives an empty map.
        WritableMap wmap = Arguments.createMap();
        StaffBindInfo enterpriseConfig = mMenuInfoProvider.getEnterpriseConfig();
        if (enterpriseConfig != null) {
            wmap.putInt("staffBindAttribute", enterpriseConfig.staffBindAttribute);
            wmap.putString("bindTips", enterpriseConfig.bindTips);
            if (enterpriseConfig.enterprise != null) {
                WritableMap enterprise = Arguments.createMap();
                // entId and entName are renamed to "id" and "name" in the nested map sent to JS.
                enterprise.putInt("id", enterpriseConfig.enterprise.entId);
                enterprise.putString("name", enterpriseConfig.enterprise.entName);
                wmap.putMap("enterprise", enterprise);
            }
        }
        return wmap;
    }

    /**
     * 获取活动信息
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableArray getActiveInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (WritableArray) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        QcscTracer.trace(String.format("%s.getActiveInfo", getName()));
        // JS receives null from this call.
        return null;
    }

    /**
     * 获取充值信息
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getRecharInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (WritableMap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        QcscTracer.trace(String.format("%s.getRecharInfo", getName()));
        // JS receives null from this call as well.
        return null;
    }

    /**
     * 获取城市信息
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getCityInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (WritableMap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        QcscTracer.trace(String.format("%s.getCityInfo", getName()));
        WritableMap wmap = Arguments.createMap();
        CityInfo2 cityLocation = mMenuInfoProvider.getCityLocation();
        if (cityLocation != null) {
            // The raw cityId is converted by CityIdUtils.getCityId and stored with putDouble, like
            // the coordinates below.
            wmap.putDouble("cityID", CityIdUtils.getCityId(cityLocation.cityId));
            wmap.putString("name", cityLocation.cityName);
            wmap.putDouble("latitude", cityLocation.lat);
            wmap.putDouble("longitude", cityLocation.lng);
        }
        return wmap;
    }

    /**
     * 获取渠道
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getQcsChannel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        QcscTracer.trace(String.format("%s.getQcsChannel", getName()));
        // With no current activity, an empty string is returned rather than a channel lookup.
        return getCurrentActivity() != null ? ChannelUtils.getChannel(getCurrentActivity()) : "";
    }

    @Override
    public String getName() {
        // JS looks the module up by this name, and every trace string in this class is built from
        // it.
        return "QcscUserCenter";
    }
}
