/*
 * Reads and deletes rows of the at_me_info table through a shared PersonalDBProxy, passing each
 * operation to its execute method as a Runnable. queryAll maps every row to an AtMeInfo and
 * reports to a non-null callback only through onSuccess. The two delete methods take no callback
 * and return no result. The proxy must be built with a non-null PersonalDBProxy, because every
 * method dereferences it when scheduling work.
 */
package com.sankuai.xm.group.db;

import android.database.Cursor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.db.DBDatabase;
import com.sankuai.xm.base.tinyorm.CodeValue;
import com.sankuai.xm.base.tinyorm.OrmMapper;
import com.sankuai.xm.imui.controller.group.bean.AtMeInfo;
import com.sankuai.xm.monitor.statistics.StatisticsHelper;

import java.util.ArrayList;
import java.util.List;

public class AtMeInfoDBProxy {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This field is public and set only by the constructor. Every operation schedules its work
     * through it.
     */
    public PersonalDBProxy dbProxy;

    public AtMeInfoDBProxy(PersonalDBProxy db) {
        Object[] args = new Object[]{db};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11015719)) {
            PatchProxy.accessDispatch(args, this, redirect, 11015719);
        } else {
            this.dbProxy = db;
        }
    }

    public void queryAll(final Callback<List<AtMeInfo>> callback) {
        Object[] args = new Object[]{callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1788679)) {
            PatchProxy.accessDispatch(args, this, redirect, 1788679);
        } else {
            // The callback is also handed to execute, in addition to being captured for delivering
            // the result.
            this.dbProxy.execute(new Runnable() {
                public void run() {
                    CodeValue<List<AtMeInfo>> result = new CodeValue();
                    DBDatabase database = AtMeInfoDBProxy.this.dbProxy.getDatabase();
                    Cursor cursor = null;

                    try {
                        cursor = database.queryWithoutDistinct("at_me_info", null, null, null, null, null, null);
                        // Returning here still runs the finally block. So a null cursor or an
                        // empty table reaches the callback without setValue ever having been
                        // called.
                        if (cursor == null || cursor.getCount() <= 0) {
                            return;
                        }

                        ArrayList list = new ArrayList();

                        while (cursor.moveToNext()) {
                            // OrmMapper turns each row into a new AtMeInfo, and the list keeps the
                            // rows in cursor order.
                            AtMeInfo info = (AtMeInfo) OrmMapper.getInstance().fromCursor(AtMeInfo.class, cursor);
                            list.add(info);
                        }

                        result.setValue(list);
                    } catch (Exception e) {
                        // Failures are only reported, and the callback still gets onSuccess, never
                        // onFailure. No list reaches it in that case, because setValue runs only
                        // after the loop finishes.
                        StatisticsHelper.reportException("imui", "AtMeInfoDBProxy::queryAll", e);
                    } finally {
                        // The callback always receives the (possibly empty) result
                        if (cursor != null && !cursor.isClosed()) {
                            // The cursor is closed before the callback is invoked.
                            cursor.close();
                        }

                        if (callback != null) {
                            callback.onSuccess(result.getValue());
                        }

                    }

                }
            }, callback);
        }
    }

    public void deleteByGid(final long gid) {
        Object[] args = new Object[]{new Long(gid)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10913953)) {
            PatchProxy.accessDispatch(args, this, redirect, 10913953);
        } else {
            this.dbProxy.execute(new Runnable() {
                public void run() {
                    // Deletes every row whose gid matches; for gid 42 the bound argument is the
                    // string "42". No callback is passed to execute, so completion is never
                    // reported.
                    AtMeInfoDBProxy.this.dbProxy.getDatabase().delete("at_me_info", "gid=?", new String[]{String.valueOf(gid)});
                }
            }, null);
        }
    }

    public void deleteByUuid(final String uuid) {
        Object[] args = new Object[]{uuid};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13173928)) {
            PatchProxy.accessDispatch(args, this, redirect, 13173928);
        } else {
            // A null uuid schedules nothing and returns at once.
            if (uuid == null) {
                return;
            }

            this.dbProxy.execute(new Runnable() {
                public void run() {
                    AtMeInfoDBProxy.this.dbProxy.getDatabase().delete("at_me_info", "uuid=?", new String[]{uuid});
                }
            }, null);
        }
    }
}
