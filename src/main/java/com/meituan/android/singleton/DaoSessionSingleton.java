/*
 * Lazily opens the database file meituan.db through MeituanDbHelper and hands out one DaoSession
 * built on its writable database. The helper, database and session are all created inside
 * Lazy.create on the first getDaoSession call, so the Context from ContextSingleton must be set by
 * then.
 */
package com.meituan.android.singleton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.model.MeituanDbHelper;
import com.sankuai.meituan.model.dao.DaoMaster;
import com.sankuai.meituan.model.dao.DaoSession;

public class DaoSessionSingleton {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Lazy<DaoSession> daoSessionProvider = new Lazy<DaoSession>() {
        @Override
        public DaoSession create() {
            MeituanDbHelper meituanDbHelper = new MeituanDbHelper(ContextSingleton.getContext(), "meituan.db", null);
            return new DaoMaster(meituanDbHelper.getWritableDatabase()).newSession();
        }
    };

    public static DaoSession getDaoSession() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DaoSessionSingleton.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 13562127)) {
            return (DaoSession) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 13562127);
        }
        return daoSessionProvider.get();
    }
}
