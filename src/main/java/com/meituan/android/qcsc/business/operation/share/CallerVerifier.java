package com.meituan.android.qcsc.business.operation.share;

import android.content.ActivityNotFoundException;
import android.content.Context;

import com.meituan.android.qcsc.business.util.OrderShareHelper;

/**
 * The share step of an operation pop-up: start opens the system share sheet with the order and
 * tells the listener whether the sheet could be opened; release drops the listener.
 */
public class CallerVerifier {

    /**
     * Told the end of a share: true when the share sheet was opened.
     */
    public interface ChangeDestinationPresenter {
        void onShareResult(boolean call);
    }

    private final Context context;
    private final String orderId;
    private final String pageCid;
    private ChangeDestinationPresenter listener;

    public CallerVerifier(Context context, String orderId, String pageCid) {
        this.context = context;
        this.orderId = orderId;
        this.pageCid = pageCid;
    }

    public void setListener(ChangeDestinationPresenter listener) {
        this.listener = listener;
    }

    public void start() {
        boolean shared = false;
        if (context != null) {
            try {
                OrderShareHelper.share(context, "orderId=" + orderId + "&cid=" + pageCid);
                shared = true;
            } catch (ActivityNotFoundException e) {
                shared = false;
            }
        }
        if (listener != null) {
            listener.onShareResult(shared);
        }
    }

    public void release() {
        listener = null;
    }
}
