/*
 * Checks that PassportUserInfoProvider reads back the account stored through
 * SsoManager.updateUser, and that it gives null before anything has been stored.
 */
package com.meituan.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.meituan.passport.pojo.User;
import com.meituan.passport.sso.SsoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PassportUserInfoProviderTest {

    @Test
    public void theStoredSignOnAccountIsReadBackAndNothingStoredGivesNull() {
        Context context = RuntimeEnvironment.application;
        // Nothing has been stored in this fresh application yet, so the read is expected to give
        // null.
        assertNull(PassportUserInfoProvider.getUserFromPersistence(context));

        User user = new User();
        user.id = 7;
        user.token = "token-7";
        user.username = "rider";
        // The id, token and username written here are expected to come back unchanged.
        SsoManager.updateUser(context, user);

        User stored = PassportUserInfoProvider.getUserFromPersistence(context);
        assertEquals(7, stored.id);
        assertEquals("token-7", stored.token);
        assertEquals("rider", stored.username);
    }
}
