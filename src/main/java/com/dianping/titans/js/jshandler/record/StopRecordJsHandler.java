/*
 * Handles the JS call that stops the current recording. It answers with success when the shared
 * KNBAudioManager accepted the stop, and with an error and its code otherwise. The recorded file
 * is not returned here, because the manager reports completion only to the callback given at
 * start.
 */
package com.dianping.titans.js.jshandler.record;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class StopRecordJsHandler extends BaseJsHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    public StopRecordJsHandler() {
    }

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3ace6899c958a4380d5a0127236ef99c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3ace6899c958a4380d5a0127236ef99c");
        } else {
            KNBAudioManager.log("StopRecordJsHandler", null);
            KNBAudioManager.getInstance().stopRecord(new KNBAudioManager.IRecordCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // Called synchronously inside stopRecord once a running recording has been flagged
                // to stop; the file may still be flushing.
                @Override
                public void onStart() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eb9602629e64520ad4b270380329bd37", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eb9602629e64520ad4b270380329bd37");
                    } else {
                        StopRecordJsHandler.this.jsCallback();
                    }
                }

                // Left empty: stopRecord only ever calls onStart or onFail on this callback.
                @Override
                public void onCompleted(File file, int interruptCode, int duration) {
                }

                // Passes the stop error codes 3257, 3258 or 3259 through to the page.
                @Override
                public void onFail(String errMsg, int errCode) {
                    if (PatchProxy.isSupport(new Object[]{errMsg, errCode}, this, changeQuickRedirect, false, "cb2e35bf8e4649f67885065f3a9b024a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{errMsg, errCode}, this, changeQuickRedirect, false, "cb2e35bf8e4649f67885065f3a9b024a");
                    } else {
                        StopRecordJsHandler.this.jsCallbackError(errCode, errMsg);
                    }
                }
            });
        }
    }
}
