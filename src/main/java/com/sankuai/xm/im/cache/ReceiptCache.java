/*
 * Keeps an in-memory map of receipt records, keyed by message UUID, that mirrors the receipt_info
 * table. Writes are handed to dbProxy.execute, run on its queue through TinyORM, and only then
 * update the map. Reads go through ensureLoaded, which queues a one-time full table load, and then
 * look up the map. Every access to the map holds lock, while the volatile loaded flag tells
 * callers whether the load has finished; clear empties the map and resets that flag so the table
 * is read again.
 */
package com.sankuai.xm.im.cache;

import android.database.Cursor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.db.DBDatabase;
import com.sankuai.xm.base.db.DBException;
import com.sankuai.xm.base.tinyorm.CodeValue;
import com.sankuai.xm.base.tinyorm.TinyORM;
import com.sankuai.xm.base.trace.Tracing;
import com.sankuai.xm.im.cache.bean.DBReceipt;
import com.sankuai.xm.im.utils.IMLog;

import java.util.HashMap;

public class ReceiptCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    public DBProxy dbProxy;
    /**
     * Holds one receipt per msgUuid; both queue-thread writers and caller-thread readers use it,
     * so each access is made inside synchronized(lock).
     */
    public HashMap<String, DBReceipt> receipts;
    /**
     * Only loadOnQueue sets this true and only clear sets it false again; volatile lets callers
     * see a load finished on the queue thread without taking lock.
     */
    public volatile boolean loaded;
    public Object lock;

    public ReceiptCache(DBProxy dbProxy) {
        // When PatchProxy.isSupport reports a redirect for this method id, accessDispatch handles
        // the call and the body below is skipped; every method here follows the same pattern.
        if (PatchProxy.isSupport(new Object[]{dbProxy}, this, changeQuickRedirect, 4940725)) {
            PatchProxy.accessDispatch(new Object[]{dbProxy}, this, changeQuickRedirect, 4940725);
        } else {
            this.dbProxy = dbProxy;
            receipts = new HashMap<>();
            lock = new Object();
            loaded = false;
        }
    }

    public void addReceipt(final DBReceipt receipt, final Callback<DBReceipt> callback) {
        if (PatchProxy.isSupport(new Object[]{receipt, callback}, this, changeQuickRedirect, 427104)) {
            PatchProxy.accessDispatch(new Object[]{receipt, callback}, this, changeQuickRedirect, 427104);
            return;
        }
        ensureLoaded();
        // The callback goes to execute as well as into the task; insertOnQueue itself reports the
        // insert result to it.
        dbProxy.execute(Tracing.wrap(new Runnable() {
            @Override
            public void run() {
                insertOnQueue(receipt, callback);
            }
        }), callback);
    }

    //queue thread
    public final void insertOnQueue(DBReceipt receipt, Callback<DBReceipt> callback) {
        if (PatchProxy.isSupport(new Object[]{receipt, callback}, this, changeQuickRedirect, 12309026)) {
            PatchProxy.accessDispatch(new Object[]{receipt, callback}, this, changeQuickRedirect, 12309026);
            return;
        }
        DBDatabase database = dbProxy.getDatabase();
        // TinyORM returns -1 for a failed insert; any other value is treated as success.
        long rst = TinyORM.getInstance().insert(database, receipt);
        // The callback fires before the map is updated, so a getReceipt call made from inside
        // onSuccess may not yet find this receipt.
        if (callback != null) {
            if (rst != -1){
                callback.onSuccess(receipt);
            }else{
                callback.onFailure(10019, "添加回执消息详情失败");
            }
        }
        synchronized (lock) {
            if (rst != -1){
                // Failed inserts never reach the map; a repeated msgUuid replaces the earlier
                // entry.
                receipts.put(receipt.getMsgUuid(), receipt);
            }
        }
    }

    public void updateReceipt(DBReceipt receipt, Callback<DBReceipt> callback) {

        if (PatchProxy.isSupport(new Object[]{receipt, callback}, this, changeQuickRedirect, 877620)) {
            PatchProxy.accessDispatch(new Object[]{receipt, callback}, this, changeQuickRedirect, 877620);
            return;
        }
        // Passes null as the field list and leaves its meaning to TinyORM's update.
        updateReceiptFields(receipt, null, callback);
    }

    public void updateReceiptFields(final DBReceipt receipt, final String[] updateFields, final Callback<DBReceipt> callback) {
        if (PatchProxy.isSupport(new Object[]{receipt, updateFields, callback}, this, changeQuickRedirect, 9985594)) {
            PatchProxy.accessDispatch(new Object[]{receipt, updateFields, callback}, this, changeQuickRedirect, 9985594);
            return;
        }
        ensureLoaded();
        dbProxy.execute(Tracing.wrap(new Runnable() {
            @Override
            public void run() {
                updateOnQueue(receipt, updateFields, callback);
            }
        }), callback);
    }

    public DBReceipt getReceipt(String msgUuid) {
        if (PatchProxy.isSupport(new Object[]{msgUuid}, this, changeQuickRedirect, 2882568)) {
            return (DBReceipt) PatchProxy.accessDispatch(new Object[]{msgUuid}, this, changeQuickRedirect, 2882568);
        }
        if (!ensureLoaded()) {
            return null;
        }
        synchronized (lock) {
            // An unknown msgUuid gives null.
            return receipts.containsKey(msgUuid) ? receipts.get(msgUuid) : null;
        }
    }

    // falls back to an insert when no row was updated
    public final void updateOnQueue(DBReceipt receipt, String[] updateFields, Callback<DBReceipt> callback) {
        if (PatchProxy.isSupport(new Object[]{receipt, updateFields, callback}, this, changeQuickRedirect, 9245206)) {
            PatchProxy.accessDispatch(new Object[]{receipt, updateFields, callback}, this, changeQuickRedirect, 9245206);
            return;
        }
        DBDatabase database = dbProxy.getDatabase();
        CodeValue<Object> oldRecord = new CodeValue<>();
        // rst is the row count TinyORM reports for the update, and oldRecord is filled with
        // whatever record TinyORM hands back.
        int rst = TinyORM.getInstance().update(database, receipt, updateFields, oldRecord);
        if (rst > 0) {
            DBReceipt old = (DBReceipt) oldRecord.getValue();
            // The map changes only when TinyORM supplied a record, and the value stored is that
            // record rather than the receipt argument.
            if (old != null) {
                synchronized (lock) {
                    receipts.put(receipt.getMsgUuid(), old);
                }
            }
            if (callback != null) {
                callback.onSuccess(receipt);
            }
        } else {
            // With rst of 0 or less the receipt is inserted instead, and insertOnQueue reports
            // success or failure to the callback.
            insertOnQueue(receipt, callback);
        }
    }

    public boolean ensureLoaded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11656631)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11656631)).booleanValue();
        }
        if (loaded) {
            return true;
        }
        // The load runs on the database queue, the same place the writes run.
        dbProxy.executeOnQueue(Tracing.wrap(new Runnable() {
            @Override
            public void run() {
                // Several callers can queue a load before the first one runs, so loaded is checked
                // again here and later tasks do nothing.
                if (!loaded) {
                    loadOnQueue();
                }
            }
        }), true, null);
        // The value is whatever loaded holds once executeOnQueue returns; if the load failed or
        // has not finished, getReceipt gives null.
        return loaded;
    }

    public final void loadOnQueue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3987564)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3987564);
            return;
        }
        Cursor cursor = null;
        try {
            DBDatabase database = dbProxy.getDatabase();
            if (database != null) {
                cursor = database.query("receipt_info", null, null, null, null, null, null, null);
                if (cursor == null) {
                    return;
                }
                // Emptying the map first means entries for rows that are gone from the table do
                // not survive a reload.
                synchronized (lock) {
                    receipts.clear();
                }
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        DBReceipt recipt = (DBReceipt) TinyORM.getInstance().fromCursor(DBReceipt.class, cursor);
                        // Rows that TinyORM cannot turn into a DBReceipt are skipped.
                        if (recipt != null) {
                            synchronized (lock) {
                                receipts.put(recipt.getMsgUuid(), recipt);
                            }
                        }
                    }
                    loaded = true;
                    // The cursor stays open here and is closed by the finally block.
                    return;
                }
                // An empty table still marks the cache loaded, so later calls do not query it
                // again.
                cursor.close();
                cursor = null;
                loaded = true;
            }
        } catch (Exception e) {
            IMLog.logError(e, "ReceiptDBProxy::loadOnQueue = > exception");
            dbProxy.reportDBError("ReceiptDBProxy.loadOnQueue", e.toString());
            // The error is logged, reported through dbProxy and rethrown; loaded stays false, so
            // the next ensureLoaded queues another attempt.
            throw new DBException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12305262)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12305262);
            return;
        }
        synchronized (lock) {
            receipts.clear();
        }
        // With loaded false, the next read or write queues a fresh load from the table.
        loaded = false;
    }
}
