package com.sankuai.xm.im.cache;

import com.sankuai.xm.base.db.DbChangeListener;
import com.sankuai.xm.base.db.DbStatus;
import com.sankuai.xm.im.IMClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The message store of the account logged in to IM, and who hears of its state.
 */
public class DBProxy {

    private static final DBProxy INSTANCE = new DBProxy();

    private final List<DbChangeListener> listeners = new CopyOnWriteArrayList<>();

    public static DBProxy getInstance() {
        return INSTANCE;
    }

    /** The store is open while an account is logged in to IM. */
    public boolean isReady() {
        return IMClient.getInstance().getUid() != 0;
    }

    public void registerListener(DbChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(DbChangeListener listener) {
        listeners.remove(listener);
    }

    /** Tells the listeners that the account's store changed state. */
    public void notifyState(String accountId, DbStatus.State state) {
        for (DbChangeListener listener : listeners) {
            listener.onDbStateChanged(accountId, state);
        }
    }
}
