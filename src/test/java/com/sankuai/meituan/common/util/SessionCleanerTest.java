/*
 * Checks that SessionCleaner.clearAllUserData empties the user data table, clears favorites and
 * cookies, and calls the registered logout listener once. setUp resets the database and favorites
 * singletons so they are rebuilt on the test context, and installs a provider whose listener
 * counts logouts. tearDown resets them again so no later test inherits them.
 */
package com.sankuai.meituan.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.CookieManager;

import com.meituan.android.singleton.CommonUtilSingleton;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.android.singleton.DaoSessionSingleton;
import com.meituan.android.singleton.FavoriteControllerSingleton;
import com.meituan.android.singleton.Lazy;
import com.sankuai.android.favorite.rx.config.FavoriteController;
import com.sankuai.android.favorite.rx.config.FavoriteServices;
import com.sankuai.meituan.model.dao.UserDataDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionCleanerTest {

    private Context context;
    /**
     * Incremented by the listener that setUp's provider creates; the test expects exactly one
     * logout.
     */
    private int logouts;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // As the application sets them up; the singletons are rebuilt on this test's context.
        ContextSingleton.setContext(context);
        // Clearing the cached values makes the next getter build a fresh instance on the context
        // set just above.
        DaoSessionSingleton.daoSessionProvider.value = null;
        FavoriteControllerSingleton.favoriteControllerProvider.value = null;
        CommonUtilSingleton.setProvider(new Lazy<LogoutListener>() {
            @Override
            public LogoutListener create() {
                return new LogoutListener() {
                    @Override
                    public void logout() {
                        logouts++;
                    }
                };
            }
        });
    }

    @After
    public void tearDown() {
        CommonUtilSingleton.setProvider(null);
        DaoSessionSingleton.daoSessionProvider.value = null;
        FavoriteControllerSingleton.favoriteControllerProvider.value = null;
    }

    @Test
    public void clearAllUserDataWipesTheUserTableAndFavoritesThenLogsOut() {
        // The row is inserted with plain SQL, and queryNumEntries later counts the table itself,
        // so the cleaner must remove the stored row.
        SQLiteDatabase db = DaoSessionSingleton.getDaoSession().getDatabase();
        ContentValues values = new ContentValues();
        values.put("KEY", "last_order");
        values.put("VALUE", "42");
        db.insert(UserDataDao.TABLENAME, null, values);
        FavoriteController favorites = FavoriteControllerSingleton.getFavoriteController();
        favorites.setFavorite(7L, true);
        // Getting the favorite controller through the singleton is expected to also set
        // FavoriteServices' controller and city provider.
        assertEquals(FavoriteServices.favoriteController, favorites);
        assertNotNull(FavoriteServices.cityProvider);
        // The far-future expiry makes this a persistent cookie, so it is gone afterwards only if
        // the cleaner clears it.
        CookieManager.getInstance().setCookie("https://example.com", "persist=1; expires=Fri, 01 Jan 2100 00:00:00 GMT");

        SessionCleaner.clearAllUserData(context);

        assertEquals(0, DatabaseUtils.queryNumEntries(db, UserDataDao.TABLENAME));
        assertFalse(favorites.isFavorite(7L));
        assertNull(CookieManager.getInstance().getCookie("https://example.com"));
        // The listener from setUp's provider is expected to be called exactly once during the
        // clear.
        assertEquals(1, logouts);
    }
}
