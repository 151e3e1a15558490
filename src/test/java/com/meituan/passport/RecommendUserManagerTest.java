package com.meituan.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.meituan.passport.pojo.RecommendBean;
import com.meituan.passport.pojo.User;
import com.meituan.passport.sso.SsoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecommendUserManagerTest {

    private static User user(long id, String ticket) {
        User user = new User();
        user.id = id;
        user.mobile = "1380000000" + id;
        user.username = "user" + id;
        user.loginAuthTicket = ticket;
        return user;
    }

    @Test
    public void keepsTheLastThreeAccountsNewestFirstAndStoresThem() throws Exception {
        // One account signs in; the list is written on a worker thread and a new manager reads it.
        RecommendUserManager first = new RecommendUserManager();
        first.addUser(user(9, "t9"), RecommendUserManager.TYPE_TENCENT);
        List<RecommendBean> stored = null;
        for (int i = 0; i < 100 && stored == null; i++) {
            Thread.sleep(20);
            stored = SsoManager.loadRecommendList(RecommendUserManager.MAX_SIZE);
        }
        RecommendUserManager reloaded = new RecommendUserManager();
        reloaded.initUserList();
        RecommendBean current = reloaded.getCurrentUser();
        assertNotNull(current);
        assertEquals(9, current.userId);
        assertEquals("t9", current.ticket);
        assertEquals("tencent", reloaded.getChannelName(current.createUserApiType));

        RecommendUserManager manager = new RecommendUserManager();
        manager.addUser(user(1, "t1"), RecommendUserManager.TYPE_DYNAMIC);
        manager.addUser(user(2, "t2"), RecommendUserManager.TYPE_ACCOUNT);
        manager.addUser(user(3, "t3"), RecommendUserManager.TYPE_WEIXIN);
        // No ticket, or a channel without a type: not offered again.
        manager.addUser(user(4, null), RecommendUserManager.TYPE_DYNAMIC);
        manager.addUser(user(5, "t5"), manager.getCreateUserApiType("unknown"));
        // Signing in again moves the account to the front; a fourth one pushes the oldest out.
        manager.addUser(user(1, "t1b"), RecommendUserManager.TYPE_DYNAMIC);
        manager.addUser(user(6, "t6"), RecommendUserManager.TYPE_TENCENT);

        List<RecommendBean> list = manager.getUserList();
        assertEquals(3, list.size());
        assertEquals(6, list.get(0).userId);
        assertEquals(1, list.get(1).userId);
        assertEquals("t1b", list.get(1).ticket);
        assertEquals(3, list.get(2).userId);
        assertEquals(1, list.get(0).isLastLogin);
        assertEquals(0, list.get(1).isLastLogin);
        assertNull(manager.findUser(2));
    }

    @Test
    public void deletingTheOnlyAccountIsStored() throws Exception {
        RecommendUserManager manager = new RecommendUserManager();
        manager.addUser(user(8, "t8"), RecommendUserManager.TYPE_DYNAMIC);
        manager.deleteUser(8);
        PassportTestServer.waitFor(() -> {
            List<RecommendBean> stored = SsoManager.loadRecommendList(RecommendUserManager.MAX_SIZE);
            return stored != null && stored.isEmpty();
        });
        RecommendUserManager reloaded = new RecommendUserManager();
        reloaded.initUserList();
        assertNull(reloaded.getCurrentUser());
    }
}
