/*
 * Reads, writes and deletes the group_permit rows that hold a group's permit settings, keyed by
 * gid, through the database owned by a PersonalDBProxy. Reads run inside personalDB.runTask and
 * their result is handed back through a CodeValue holder. Writes run inside runWriteTask and
 * report a code to the caller's Callback through dispatchResult, with 0 for success and 10019 for
 * failure. replacePermits combines the delete and the batch insert for one group.
 */
package com.sankuai.xm.group.db;

import android.database.Cursor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.db.DBDatabase;
import com.sankuai.xm.base.tinyorm.CodeValue;
import com.sankuai.xm.base.tinyorm.TinyOrm;
import com.sankuai.xm.imui.controller.group.bean.GroupPermit;
import com.sankuai.xm.monitor.statistics.StatisticsReporter;

import java.util.ArrayList;
import java.util.List;

public class GroupPermitDBProxy extends CallbackHelper {
    /**
     * When PatchProxy.isSupport accepts a call on this redirect, each public method hands its
     * arguments to PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Supplies the database and the task runners used by every method here.
     */
    public PersonalDBProxy personalDB;
    public GroupPermitDBProxy(PersonalDBProxy db) {
        Object[] objArr = {db};
        ChangeQuickRedirect changeQuickRedirect = GroupPermitDBProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1893936)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1893936);
            return;
        }
        this.personalDB = db;
    }
    /**
     * 获取群Permit配置
     */
    public List<GroupPermit> getPermits(final long gid) {
        Object[] objArr = {new Long(gid)};
        ChangeQuickRedirect changeQuickRedirect = GroupPermitDBProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16428585)) {
            return (List<GroupPermit>) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16428585);
        }
        // The holder lets the Runnable pass its list out, and it is read as soon as runTask
        // returns; with no matching row or after an exception it is left unset.
        final CodeValue<List<GroupPermit>> result = new CodeValue<>();
        personalDB.runTask(new Runnable() {
            @Override
            public void run() {
                DBDatabase db = getPersonalDBProxy(GroupPermitDBProxy.this).getDatabase();
                Cursor cursor = null;
                try {
                    cursor = db.queryWithoutDistinct("group_permit", null,
                            "gid=?",
                            new String[]{String.valueOf(gid)}, null, null, null);
                    if (cursor == null || cursor.getCount() <= 0) {
                        return;
                    }
                    List<GroupPermit> permits = new ArrayList<>();
                    // Each row becomes one GroupPermit built by TinyOrm from the cursor's current
                    // position, so the list keeps the cursor's row order.
                    while (cursor.moveToNext()) {
                        GroupPermit permit = (GroupPermit) TinyOrm.getInstance().fromCursor(GroupPermit.class, cursor);
                        permits.add(permit);
                    }
                    result.setValue(permits);
                } catch (Exception e) {
                    StatisticsReporter.reportException("imui", "GPermitDBProxy::get", e);
                } finally {
                    // The cursor is closed on every exit path, including the early return for an
                    // empty result.
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }
        }, true, null);
        return result.getValue();
    }

    /**
     * Static accessor that the anonymous Runnables use to reach personalDB.
     */
    public static PersonalDBProxy getPersonalDBProxy(GroupPermitDBProxy proxy) {
        return proxy.personalDB;
    }

    /**
     * 批量插入permit配置
     */
    public void addOrUpdatePermits(final List<GroupPermit> newPermits, final Callback<Void> callback) {
        Object[] objArr = {newPermits, callback};
        ChangeQuickRedirect changeQuickRedirect = GroupPermitDBProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12534004)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12534004);
            return;
        }
        personalDB.runWriteTask(new Runnable() {
            @Override
            public void run() {
                DBDatabase db = getPersonalDBProxy(GroupPermitDBProxy.this).getDatabase();
                // The failure code stays in place unless every insert and setTransactionSuccessful
                // finish, so an exception on any element leaves err at 10019.
                int err = 10019;
                try {
                    db.beginTransaction();
                    for (GroupPermit permit: newPermits) {
                        // insertOrReplace makes the batch an upsert, so a permit that is already
                        // stored is overwritten rather than duplicated.
                        TinyOrm.getInstance().insertOrReplace(db, permit);
                    }
                    db.setTransactionSuccessful();
                    err = 0;
                } catch (Exception e) {
                    StatisticsReporter.reportException("imui", "GPermitDBProxy::addOrUpdate", e);
                } finally {
                    // The transaction is ended in finally whether or not it was marked successful,
                    // and the callback is notified only after that.
                    getPersonalDBProxy(GroupPermitDBProxy.this).endTransaction(db);
                    dispatchResult(callback, (Void)null, err, "addOrUpdate");
                }
            }
        }, callback);
    }

    public void deletePermitsByGroup(final long gid, final Callback<Void> callback) {
        Object[] objArr = {new Long(gid), callback};
        ChangeQuickRedirect changeQuickRedirect = GroupPermitDBProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6456858)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6456858);
            return;
        }
        personalDB.runWriteTask(new Runnable() {
            @Override
            public void run() {
                // There is no catch here, so when delete throws, the callback receives 10019 from
                // finally and the exception still propagates.
                int err = 10019;
                try {
                    DBDatabase db = getPersonalDBProxy(GroupPermitDBProxy.this).getDatabase();
                    db.delete("group_permit", "gid=?", new String[]{String.valueOf(gid)});
                    err = 0;
                } finally {
                    dispatchResult(callback, (Void)null, err, "addOrUpdate");
                }
            }
        }, callback);
    }

    public void replacePermits(final long gid, final List<GroupPermit> newPermits, final Callback<Void> callback) {
        Object[] objArr = {new Long(gid), newPermits, callback};
        ChangeQuickRedirect changeQuickRedirect = GroupPermitDBProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9015638)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9015638);
            return;
        }
        personalDB.runWriteTask(new Runnable() {
            @Override
            public void run() {
                // Both inner calls get null callbacks so that only the caller's callback is
                // notified, once, with code 0 after both calls have returned.
                deletePermitsByGroup(gid, null);
                addOrUpdatePermits(newPermits, null);
                dispatchResult(callback, (Void)null, 0, "replace");
            }
        }, callback);
    }
}
