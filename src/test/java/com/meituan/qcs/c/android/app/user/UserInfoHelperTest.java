/*
 * UserInfoHelper.mergeUser folds a user fetched from the server into the one UserCenter holds. The
 * server's username wins, while the token, talentPageIcon, saveTimes and newreg of the signed-in
 * session are kept. When no one is signed in, nothing is stored, the server object gets no token,
 * and fetchUser returns null.
 */
package com.meituan.qcs.c.android.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfoHelperTest {

    /**
     * UserCenter is a per-process singleton, so logging out after each test keeps user 7 from
     * reaching later tests.
     */
    @After
    public void tearDown() {
        UserCenter.getInstance(RuntimeEnvironment.application).positiveLogout();
    }

    @Test
    public void serverUserKeepsSessionTokenAndLocalFields() {
        Context context = RuntimeEnvironment.application;
        UserCenter userCenter = UserCenter.getInstance(context);
        User session = new User();
        session.id = 7;
        session.token = "session-token";
        session.talentPageIcon = "icon";
        session.saveTimes = 3;
        session.newreg = 1;
        userCenter.loginSuccess(session);

        // The server copy has the same id, a new username and no token; after the merge the stored
        // user has "new name" and still "session-token".
        User fromServer = new User();
        fromServer.id = 7;
        fromServer.username = "new name";
        UserInfoHelper.mergeUser(userCenter, fromServer, context);

        User stored = userCenter.getUser();
        assertEquals("new name", stored.username);
        assertEquals("session-token", stored.token);
        assertEquals("icon", stored.talentPageIcon);
        assertEquals(3, stored.saveTimes);
        assertEquals(1, stored.newreg);
    }

    @Test
    public void nothingIsMergedOrFetchedWhenLoggedOut() {
        Context context = RuntimeEnvironment.application;
        UserCenter userCenter = UserCenter.getInstance(context);
        userCenter.positiveLogout();

        User fromServer = new User();
        fromServer.username = "someone";
        UserInfoHelper.mergeUser(userCenter, fromServer, context);

        assertFalse(userCenter.isLogin());
        assertNull(userCenter.getUser());
        // The token stays null, showing that no session field was copied into the server object
        // while logged out.
        assertNull(fromServer.token);
        // With no one signed in, fetchUser returns null.
        assertNull(UserInfoHelper.fetchUser(context));
    }
}
