/*
 * Receives loaded sync-read records and passes successful results on for processing; failures are
 * ignored.
 */
package com.sankuai.xm.im.message.syncread;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.cache.bean.DBSyncRead;

import java.util.List;

public class SyncReadCallback implements Callback<List<DBSyncRead>> {

    public final SyncReadManager manager;

    public SyncReadCallback(SyncReadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(List<DBSyncRead> data) {
        // Each successful load goes to the sync-read controller of the client-wide message
        // processor.
        IMClient.getInstance().getMessageProcessor().getSyncReadController().handleSyncReads(data);
    }

    @Override
    public void onFailure(int code, String msg) {
    }
}
