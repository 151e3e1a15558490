/*
 * Wraps a frame decoder with session monitoring. The constructor prepares settings, a monitor
 * config and the decoder; camera frames passed to onFrame then go to the decoder, with an optional
 * image upload. start and stop switch the decoder and the monitor session together, while release
 * frees only the decoder. Every member first offers its call to a registered redirect, which takes
 * over and skips the body when it accepts.
 */
package com.meituan.android.edfu.mbar.camera;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;

import com.dianping.nvnetwork.NVGlobal;
import com.meituan.android.edfu.cvlog.monitor.CvLogMonitor;
import com.meituan.android.edfu.cvlog.monitor.MonitorConfig;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;
import com.meituan.android.edfu.mbar.camera.decode.DecodeCallback;
import com.meituan.android.edfu.mbar.camera.decode.Decoder;
import com.meituan.android.edfu.mbar.camera.decode.impl.DecoderImpl;
import com.meituan.android.edfu.mbar.util.MBarSettings;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MBarScanner {
    public static final String TAG = "a";
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    public Decoder decoder;

    /**
     * Setup runs in this order: settings init, a monitor config request with monitoring disabled,
     * settings config load, and then decoder creation with the given callback.
     */
    public MBarScanner(Context context, DecodeCallback listener) {
        Object[] objArr = {context, listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7073694)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7073694);
            return;
        }
        this.context = context;
        MBarSettings.getInstance().init(context);
        // The session id stays "0" unless the network layer is initialised and reports an app id
        // above zero; for example, app id 10 gives "10".
        String sessionId = "0";
        if (NVGlobal.isInit() && NVGlobal.appId() > 0) {
            sessionId = "" + NVGlobal.appId();
        }
        CvLogMonitor.getInstance(context).requestConfig(new MonitorConfig.Builder()
                .setSessionId(sessionId)
                .setPageName("mbar")
                .setEnabled(false)
                .build());
        MBarSettings.loadConfig(context);
        decoder = DecoderImpl.create(context, listener);
    }

    public void onFrame(@NonNull byte[] data, int width, int height, boolean isReversed, Rect rect, RawImage edfuImage, boolean shouldLog) {
        // Booleans go into the argument array for the redirect check as bytes 1 or 0.
        Object[] objArr = {data, new Integer(width), new Integer(height), isReversed ? (byte) 1 : 0, rect, edfuImage, shouldLog ? (byte) 1 : 0};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9181599)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9181599);
            return;
        }
        // Decoding always runs first. The frame image is uploaded only when image upload is
        // enabled in settings and the caller asked for logging on this frame.
        decoder.decode(data, width, height, isReversed, rect, edfuImage);
        if (MBarSettings.enableImageUpload && shouldLog) {
            CvLogMonitor.getInstance(context).uploadImage(edfuImage, null);
        }
    }

    public void start() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2671459)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2671459);
            return;
        }
        // The decoder and the monitor session start together, and stop mirrors this pairing.
        decoder.start();
        CvLogMonitor.getInstance(context).startSession();
    }

    public void stop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9029346)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9029346);
            return;
        }
        decoder.stop();
        CvLogMonitor.getInstance(context).stop();
    }

    public boolean isRunning() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4483168)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4483168)).booleanValue();
        }
        // The running state comes from the decoder alone, not from the monitor.
        return decoder.isRunning();
    }

    public void release() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15357886)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15357886);
        } else {
            // Only the decoder is released; the monitor is stopped in stop, not here.
            decoder.release();
        }
    }
}
