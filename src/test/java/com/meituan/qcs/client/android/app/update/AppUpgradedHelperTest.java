package com.meituan.qcs.client.android.app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.meituan.android.qcsc.business.bizmodule.lbs.location.CityHolder;
import com.meituan.android.qcsc.business.model.location.CityInfo2;
import com.meituan.android.upgrade.UpgradeManager;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUpgradedHelperTest {

    @Test
    public void upgradeIsSetUpOnceWithUserAndCity() {
        Context context = RuntimeEnvironment.application;
        UserCenter userCenter = UserCenter.getInstance(context);
        userCenter.positiveLogout();
        CityInfo2 savedCity = CityHolder.getInstance().locationCity;
        try {
            AppUpgradedHelper.startUpgrade(context);
            com.meituan.android.upgrade.UpgradeAppConfig config = UpgradeManager.L().config;

            // Logged out: the user id is "0"; without a numeric city id the city is "".
            assertEquals("0", config.getUserId());
            CityHolder.getInstance().locationCity = null;
            assertEquals("", config.getCityId());
            CityInfo2 city = new CityInfo2();
            city.cityId = "1a";
            CityHolder.getInstance().locationCity = city;
            assertEquals("", config.getCityId());
            city.cityId = "99999999999";
            assertEquals("", config.getCityId());
            city.cityId = "10";
            assertEquals("10", config.getCityId());

            User user = new User();
            user.id = 42;
            user.token = "t";
            userCenter.loginSuccess(user);
            assertEquals("42", config.getUserId());

            // A second start keeps the first setup.
            AppUpgradedHelper.startUpgrade(context);
            assertSame(config, UpgradeManager.L().config);
        } finally {
            CityHolder.getInstance().locationCity = savedCity;
            userCenter.positiveLogout();
        }
    }
}
