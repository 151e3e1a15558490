/*
 * Supplies the statistics library, through AbsEnvironment overrides, with the city id, last known
 * coordinates, login type, user id and channel, each as a string. Each getter reads the shared
 * singletons CityHolder, LocationEngine and UserCenter at call time, so nothing is cached here.
 * The Context kept from the constructor is used only by the login type, user id and channel
 * lookups. Every method first asks PatchProxy.isSupport; when that is true, accessDispatch handles
 * the call and the local body is skipped.
 */
package com.meituan.qcs.client.android.app.statistics;

import android.content.Context;

import com.meituan.android.common.statistics.Interface.AbsEnvironment;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.CityHolder;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationEngine;
import com.meituan.android.qcsc.business.model.location.CityInfo2;
import com.meituan.android.qcsc.business.util.ChannelUtils;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 统计需要
 */
public class QcsEnvironment extends AbsEnvironment {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;

    public QcsEnvironment(Context context) {
        if (PatchProxy.isSupport(new Object[] {context}, this, changeQuickRedirect, 14029017)) {
            PatchProxy.accessDispatch(new Object[] {context}, this, changeQuickRedirect, 14029017);
        } else {
            // When PatchProxy dispatches the constructor, this assignment is skipped and the field
            // stays null.
            this.context = context;
        }
    }

    @Override
    public String getCityId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 209804)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 209804);
        }

        // The city chosen for order submission wins over the located city; the id is null only
        // when neither city is set.
        CityInfo2 cityInfo2 = CityHolder.getInstance().getSubmitOrderCity();
        if (cityInfo2 == null) {
            cityInfo2 = CityHolder.getInstance().getLocationCity();
        }
        return cityInfo2 != null ? cityInfo2.getCityId() : null;
    }

    @Override
    public String getLat() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6526285)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6526285);
        }

        // Double.toString formats the value, so 31.2 gives "31.2", while magnitudes below 0.001
        // come out in exponent form, e.g. 0.0001 gives "1.0E-4".
        return Double.toString(LocationEngine.getSdk().getLastLocation().getLatitude());
    }

    @Override
    public String getLng() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14671312)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14671312);
        }

        return Double.toString(LocationEngine.getSdk().getLastLocation().getLongitude());
    }

    @Override
    public String getLoginType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 663265)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 663265);
        }

        // The integer login type is sent as its decimal string, e.g. 2 becomes "2".
        return Integer.toString(UserCenter.getInstance(context).getLoginType());
    }

    @Override
    public String getUid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16351895)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16351895);
        }

        User user = UserCenter.getInstance(context).getUser();
        // With no logged-in user this yields null rather than a placeholder; otherwise it yields
        // the long id in decimal.
        return user != null ? Long.toString(user.id) : null;
    }

    @Override
    public String getCh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7486176)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7486176);
        }

        return ChannelUtils.getChannel(context);
    }
}
