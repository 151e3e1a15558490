/*
 * Reports image display outcomes for one ad to LxReporter as a view event under fixed category and
 * event ids. The ad id and image URL are set through the setters before the callback fires.
 * onSuccess sends issuccess = 1, while onShow sends issuccess = 0 and also raises a logger alarm.
 * Both build the same map, adding url only when it is non-empty, and the OperationCallback
 * visibility change is ignored.
 */
package com.meituan.android.qcsc.business.operation;

import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.operation.picture.PictureShowCallback;
import com.meituan.android.qcsc.log.QcscLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class AdImageLoadCallback implements PictureShowCallback.PictureShowListener, OperationCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String EVENT_CATEGORY = "c_a28sf63g";
    public static final String EVENT_NAME = "b_9l82h95u";
    public static final int SUCCESS = 1;
    public static final int FAILURE = 0;
    /**
     * Stays 0 until setAdId is called, so an event fired earlier is reported with ad_id 0.
     */
    public int adId;
    public String imageUrl;

    public AdImageLoadCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3979068)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3979068);
            return;
        }
        this.adId = 0;
    }

    @Override
    public void onShow() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6327065)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6327065);
            return;
        }
        // The alarm text carries the ad id, for example "loading fail,42" when adId is 42.
        QcscLogger.getInstance().alarm("ImageShowCallback", "loading fail," + this.adId);
        Map<String, Object> map = new HashMap<>();
        map.put("ad_id", this.adId);
        // A null or empty URL is left out of the event instead of being sent as an empty value.
        if (!TextUtils.isEmpty(imageUrl)) {
            map.put("url", this.imageUrl);
        }
        map.put("issuccess", FAILURE);
        LxReporter.trackView(EVENT_CATEGORY, EVENT_NAME, map);
    }

    @Override
    public void onOperationChanged(boolean visibility) {
        // no-op
    }

    @Override
    public void onSuccess() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16334195)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16334195);
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("ad_id", this.adId);
        if (!TextUtils.isEmpty(imageUrl)) {
            map.put("url", this.imageUrl);
        }
        map.put("issuccess", SUCCESS);
        LxReporter.trackView(EVENT_CATEGORY, EVENT_NAME, map);

    }

    public void setAdId(int adId) {

        this.adId = adId;
    }

    public void setImageUrl(String imageUrl) {

        this.imageUrl = imageUrl;
    }
}
