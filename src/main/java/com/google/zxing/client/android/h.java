/*
 * Decodes camera preview frames on the thread whose looper runs this handler and sends each
 * outcome to the capture host's handler: message 2 with a DecodeResult on success, message 1 on
 * failure. handleMessage dispatches by what: 0 decodes a frame, 4 reports an unfinished scan,
 * stops the accelerometer listener and quits the looper, and 5 restarts the inner decoder. When
 * QrReporter.isMtqrEnabled() is true at construction, frames go through the inner class a and a
 * MultiFrameDecoder whose onDecoded callback posts the result; otherwise i decodes inline with
 * JniUtil or CodeDetector. Field r records a delivered success so the quit message does not send a
 * second report, and q keeps the latest accelerometer reading for QrReporter.
 */
package com.google.zxing.client.android;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.privacy.aop.SensorManagerHook;

import net.sourceforge.zbar.JniUtil;

/**
 * Class to process decoding and restart decoding
 */
public final class h extends Handler implements SensorEventListener {

    public static final String t_3 = h.class.getSimpleName();

    public final BaseCaptureActivity a;
    /**
     * Start time in milliseconds for report totalDuration; set here and reset by a.e() on restart.
     */
    public long e_3;
    /**
     * Rounded sum of squares of the last accelerometer axes, with no square root taken, so a
     * device at rest gives about 96.
     */
    public long q;
    /**
     * True once message 2 has been sent; cleared by a.e() and checked at quit to skip the
     * unfinished-scan report.
     */
    public boolean r;
    /**
     * g through o hold the last frame kept by i for the report: the full frame and its size, the
     * cropped data and size, the crop origin and the frame number.
     */
    public byte[] g;
    public int i;
    public int k;
    public byte[] h_3;
    public int j;
    public int l;
    public int m;
    public int n;
    public int o;
    public SensorManager p_2;
    /**
     * Number of frames decoded inline; null frames are counted too.
     */
    public int f = 0;
    /**
     * Run of consecutive spreads below 0.4, driving the zoom step in b.
     */
    public int b_3 = 0;
    /**
     * Run of consecutive spreads strictly between 0.5 and 1.0; it is only counted here.
     */
    public int c_4 = 0;
    /**
     * Cleared at quit so messages still queued afterwards are ignored.
     */
    public boolean d = true;
    /**
     * Non-null only in the multi-frame mode; i and handleMessage route to it when set.
     */
    public a s;

    /**
     * Resets zoom and registers for accelerometer updates at UI rate only when both the sensor
     * service and the sensor exist; message 4 unregisters it.
     */
    public h(BaseCaptureActivity captureHost) {
        this.o = 0;
        this.e_3 = System.currentTimeMillis();
        this.a = captureHost;
        captureHost.getCameraManager().resetZoom();

        this.r = false;

        p_2 = (SensorManager) captureHost.getContext().getSystemService(Context.SENSOR_SERVICE);
        if (null != p_2) {
            Sensor sensor1 = SensorManagerHook.getDefaultSensor(p_2, Sensor.TYPE_ACCELEROMETER);
            if (sensor1 != null) {
                SensorManagerHook.registerListener(p_2, this, sensor1, SensorManager.SENSOR_DELAY_UI);
            }
        }
        if (QrReporter.isMtqrEnabled()) {
            this.s = new a();
        }
    }

    /**
     * Returns the larger of the horizontal and vertical extent of the reader's points, each as a
     * fraction of the crop size. Element 0 holds the point count and x,y pairs follow. With crop
     * 400x300, x from 100 to 300 and y from 50 to 110 gives 200/400 = 0.5 and 60/300 = 0.2, so
     * 0.5.
     */
    public float a(int[] QRcodeCorner, PlanarYuvSource source) {
        int ix, xmax, ymax, xmin, ymin;
        xmin = source.getCropWidth();
        ymin = source.getCropHeight();
        xmax = ymax = 0;
        for (ix = 0; ix < QRcodeCorner[0]; ix++) {
            // Fewer than three points skips the loop, leaving xmin at the crop width and xmax at
            // 0, so both ratios are 1.0 and the result is 1.0.
            if (QRcodeCorner[0] < 3 || ix > 150) {
                break;
            }
            // Index checks keep reads within the 300-element buffer that i allocates.
            if ((ix * 2 + 1) < 300) {
                if (QRcodeCorner[(2 * ix + 1)] > xmax) {
                    xmax = QRcodeCorner[(2 * ix + 1)];
                }
                if (QRcodeCorner[(2 * ix + 1)] < xmin) {
                    xmin = QRcodeCorner[(2 * ix + 1)];
                }
            }
            if (((ix * 2 + 2) < 300)) {
                if (QRcodeCorner[(2 * ix + 2)] > ymax) {
                    ymax = QRcodeCorner[(2 * ix + 2)];
                }
                if (QRcodeCorner[(2 * ix + 2)] < ymin) {
                    ymin = QRcodeCorner[(2 * ix + 2)];
                }
            }
        }
        float xdistance = (float) Math.abs(xmax - xmin) / (float) (source.getCropWidth());
        float ydistance = (float) Math.abs(ymax - ymin) / (float) (source.getCropHeight());
        return xdistance > ydistance ? xdistance : ydistance;
    }

    /**
     * Tracks consecutive spreads. The fifth small spread in a row (below 0.4) passes a gain of
     * 50/spread to setZoomRatio() and restarts the count. For example, a spread of 0.25 gives a gain of
     * 200. Failures from that call are ignored.
     */
    public void b(float spread) {
        if (spread < 0.4) {
            b_3++;
        } else {
            b_3 = 0;
        }
        // Resetting to 0 means the next zoom step needs another five small spreads in a row.
        if (b_3 == 5) {
            b_3 = 0;
            int gain = (int) (50.0f / spread);
            try {
                a.getCameraManager().setZoomRatio(gain);
            } catch (Exception e) {
            }
        }

        // A spread of exactly 1.0, as when no points were found, resets this run.
        if (spread > 0.5 && spread < 1.0) {
            c_4++;
        } else {
            c_4 = 0;
        }
    }

    @Override
    public void handleMessage(Message message) {
        // After quit d is false, so any later message is dropped.
        if (!d) {
            return;
        }

        switch (message.what) {
            case 0: // decode a preview frame
                i((byte[]) message.obj, message.arg1, message.arg2, message.getWhen());
                break;
            case 4: // quit
                // Reports only when no success was delivered and obj is Boolean.TRUE; the inline
                // path sends a record with no result text and resultSuccess false.
                if (!r && message.obj instanceof Boolean && (Boolean) message.obj) {
                    if (s == null) {
                        k(false, System.currentTimeMillis(), message.getWhen(), null, MBarDynloader.dynLoadSuccess, false);
                    } else {
                        s.h();
                    }
                }
                d = false;
                if (p_2 != null) {
                    SensorManagerHook.unregisterListener(p_2, this);
                }
                if (s != null) {
                    s.d();
                }
                // Quits the looper of the current thread, so this handler must be running on its
                // own looper thread; the listener and decoder are stopped first.
                Looper.myLooper().quit();
                break;
            case 5: // restart decoding
                // Only the multi-frame mode restarts; the inline path keeps its counters and r.
                if (s != null) {
                    s.e();
                }
                break;
            default:
                break;
        }
    }

    /**
     * f counts frames decoded inline. A null frame or a null source is reported as a failure.
     */
    public final void i(byte[] frame, int width, int height, long detectedAt) {
        if (s != null) {
            s.b(frame, width, height, detectedAt);
            return;
        }

        // Counted before the null checks so the report's decodeCount includes frames that could
        // not be read.
        ++f;
        long start = System.currentTimeMillis();
        a.L();

        if (frame == null) {
            j(false, start, detectedAt, null, null, null, MBarDynloader.dynLoadSuccess);
            return;
        }

        PlanarYuvSource source = a.getCameraManager().buildLuminanceSource(frame, width, height);

        if (source == null) {
            j(false, start, detectedAt, null, null, null, MBarDynloader.dynLoadSuccess);
            return;
        }

        byte[] data = source.getCroppedData();
        int dataWidth = source.getCropWidth();
        int dataHeight = source.getCropHeight();
        String version = null;
        DecodeResult.FrameStats frameStats = null;

        // MBarDynloader.dynLoadSuccess chooses between the JniUtil readers and CodeDetector.
        if (!MBarDynloader.dynLoadSuccess) { // JniUtil readers
            JniUtil jni = new JniUtil();
            // Filled by the QR reader with the point count in element 0 followed by coordinates,
            // later read by a.
            int[] stepsAndPoints = new int[300];
            String res = jni.MTQRcodeReader(dataWidth, dataHeight, data, stepsAndPoints);
            String qrCodeFormat = jni.getQRcodeFormat();
            // No QR text, so the frame is retried as a 1D barcode.
            if (TextUtils.isEmpty(res)) {
                long oneDStart = System.currentTimeMillis();
                byte[] oneDdata;
                int oneDwidth = dataWidth;
                int oneDheight = dataHeight;
                // Frames wider or taller than 400 are resized to exactly 400x400, so 640x480
                // becomes 400x400 without keeping the aspect ratio.
                if (oneDwidth > 400 || oneDheight > 400) {
                    oneDwidth = oneDheight = 400;
                    oneDdata = new byte[oneDheight * oneDwidth];
                    jni.resize(dataWidth, dataHeight, data, 400, 400, oneDdata);
                } else {
                    oneDdata = data;
                }
                // after rotating by 90 degrees width and height are swapped
                jni.rot90(oneDwidth, oneDheight, oneDdata);
                // Height is passed as width because rot90 swapped the axes.
                res = jni.MTOnedReader(oneDheight, oneDwidth, oneDdata, 999);
                version = jni.getBarcodeFormat();
                float spread = 1.0F;
                // A count of 300 or more leaves spread at 1.0, which resets both runs in b.
                if (stepsAndPoints[0] < 300) {
                    spread = a(stepsAndPoints, source);
                }
                b(spread);
                // res may hold a 1D result here, in which case j reports and sends success; either
                // way control falls through to the frame-keeping step below.
                j(false, oneDStart, detectedAt, res, version, frameStats, false);
            } else {
                int[] cps = jni.GetQRcodeCorner();
                // The eight corner values are copied only when the reader returned at least eight.
                if (null != cps && cps.length >= 8) {
                    frameStats = new DecodeResult.FrameStats();
                    frameStats.firstValue = cps[0];
                    frameStats.secondValue = cps[1];
                    frameStats.thirdValue = cps[2];
                    frameStats.fourthValue = cps[3];
                    frameStats.fifthValue = cps[4];
                    frameStats.sixthValue = cps[5];
                    frameStats.seventhValue = cps[6];
                    frameStats.eighthValue = cps[7];
                }
                // A QR success returns before the frame-keeping step, so the kept frame stays the
                // one from an earlier frame.
                j(true, start, detectedAt, res, qrCodeFormat, frameStats, false);
                return;
            }
        } else { // CodeDetector
            String decodeStr = CodeDetector.decode(dataWidth, dataHeight, data);

            if (!TextUtils.isEmpty(decodeStr)) {
                if (CodeDetector.detectedCodeType().equals("qrcode")) {
                    frameStats = DecodeResult.parseStats(CodeDetector.getQrCorner());
                }
                j(true, start, detectedAt, decodeStr, CodeDetector.getQrFormatName(), frameStats, true);
                return;
            } else {
                // On failure the detected code type is passed as version, but j ignores version
                // when res is null.
                j(false, start, detectedAt, null, CodeDetector.detectedCodeType(), null, true);
            }
        }

        // -1 means every frame may be kept for the report
        if (QrReporter.getReportFrameNumber() == -1 || f <= QrReporter.getReportFrameNumber()) {
            // With a limit of 3, frames 1 to 3 overwrite these fields in turn and later frames
            // leave them alone, so the report shows frame 3.
            this.g = frame;
            this.i = width;
            this.k = height;
            this.h_3 = data;
            this.j = dataWidth;
            this.l = dataHeight;
            this.m = source.getLeft();
            this.n = source.getTop();
            this.o = f;
        }
    }

    /**
     * A non-null res means success. The report is sent first, then message 2 carries the DecodeResult.
     * r is set only if the host handler exists, and that is what stops a second report at quit. A
     * null res sends message 1.
     */
    public final void j(boolean qrFlag, long oneDStart, long detectedAt, String res, String version, DecodeResult.FrameStats frameStats, boolean newVersion) {
        System.currentTimeMillis();
        // A null host handler means no message is sent and r is not set.
        Handler handler = a.getHandler();
        if (res != null) {
            // The report is built before the message is sent, using the fields kept so far.
            k(qrFlag, oneDStart, detectedAt, res, newVersion, true);
            DecodeResult result = new DecodeResult(res, BarcodeFormats.parseFormat(version), System.currentTimeMillis(), frameStats);
            if (handler != null) {
                a.r();
                // 2: decode succeeded
                Message message = Message.obtain(handler, 2, result);
                message.sendToTarget();
                r = true;
            }
        } else {
            if (handler != null) {
                // 1: decode failed
                Message message = Message.obtain(handler, 1);
                message.sendToTarget();
            }
        }
    }

    /**
     * Reports times measured from construction, from frame detection and from decode start,
     * together with the last kept frame, the accelerometer magnitude q and the frame rate range from
     * getPreviewFpsRange().
     */
    public final void k(boolean qrFlag, long oneDStart, long detectedAt, String res, boolean newVersion, boolean resultSuccess) {
        long now = System.currentTimeMillis();
        QrReporter.ScanRecord report = new QrReporter.ScanRecord();
        // blockDuration uses uptimeMillis because detectedAt comes from Message.getWhen(), which
        // is on the uptime clock.
        report.totalDuration = now - e_3;
        report.blockDuration = SystemClock.uptimeMillis() - detectedAt;
        report.decodeDuration = now - oneDStart;
        report.decodeCount = f;
        report.lastImage = g;
        // cropLeft and cropTop receive the full frame width and height kept by i.
        report.cropLeft = i;
        report.cropTop = k;
        report.lastFrame = h_3;
        report.frameWidth = j;
        report.frameHeight = l;
        report.frameLeft = m;
        report.frameTop = n;
        report.selectedFrameNumber = o;
        report.resultText = res;
        report.accelerometer = q;
        new StringBuilder().append("MBarDynloader.DynLoadSuceess :").append(MBarDynloader.dynLoadSuccess);
        report.newVersion = newVersion;
        report.resultSuccess = resultSuccess;
        // Filled by the camera manager with the minimum and maximum preview frame rate.
        int[] range = new int[2];
        a.getCameraManager().getPreviewFpsRange(range);
        report.minimumFps = range[0];
        report.maximumFps = range[1];
        QrReporter.report(qrFlag, report);
    }

    @Override
    public void onSensorChanged(SensorEvent se) {
        float[] values = se.values;
        // Reads three axes from values; the result is stored for the next report only.
        q = Math.round(values[0] * values[0] + values[1] * values[1] + values[2] * values[2]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * Frame decoder used when QrReporter.isMtqrEnabled() is true. b_3 stops further frames once a result is delivered
     * or the decoder is stopped. d chains results through setPrevious(), and e is the last result within the
     * QrReporter.getReportFrameNumber() frame limit.
     */
    public class a implements com.google.zxing.client.android.decode.MultiFrameDecoderCallback {

        /**
         * Receives frames from f and calls onDecoded back on this object.
         */
        public com.google.zxing.client.android.decode.MultiFrameDecoder a;
        public volatile boolean b_3;
        /**
         * Frame counter; b increments it before each frame, so counts start at 1.
         */
        public int c;
        public com.google.zxing.client.android.decode.DecodeFrame d;
        public com.google.zxing.client.android.decode.DecodeFrame e;

        public a() {
            this.a = new com.google.zxing.client.android.decode.MultiFrameDecoder(h.this.a.getContext(), this);
        }

        @Override
        public synchronized void onDecoded(com.google.zxing.client.android.decode.DecodeFrame frameResult, DecodeResult decodeResult) {
            final Handler handler = h.this.a.getHandler();
            if (!b_3 && decodeResult != null && handler != null) {
                long cost = System.currentTimeMillis() - e_3;
                String.format("total cost %d", cost);
                b_3 = true;
                g(frameResult, decodeResult);
                h.this.a.r();
                Message message = Message.obtain(handler, 2, decodeResult);
                message.sendToTarget();
                r = true;
            }
        }

        public void b(byte[] frame, int width, int height, long detectedAt) {
            // Time the frame waited since its message time, on the uptime clock; it becomes the
            // frame's waited value in reports.
            long decodeStart = SystemClock.uptimeMillis() - detectedAt;
            String.format("----------%d", decodeStart);
            synchronized (this) {
                // Checked under the lock so a frame arriving after a result or stop is dropped.
                if (b_3) {
                    return;
                }
                h.this.a.L();
            }
            // The counter advances even when c drops a null frame or source.
            c(frame, width, height, ++c, decodeStart);
            // Each frame not stopped by a result produces a message 1 to the host.
            i();
        }

        /**
         * States passed to f: 0 for the JniUtil path, 2 when CodeDetector finds nothing, 1 for a
         * barcode and 3 for a QR code. A detection that is neither barcode nor QR code is not
         * passed on.
         */
        public final void c(byte[] frame, int width, int height, int decodeCount, long decodeStart) {
            if (frame == null) {
                return;
            }
            long decodeEnd = System.currentTimeMillis();
            PlanarYuvSource source = h.this.a.getCameraManager().buildLuminanceSource(frame, width, height);
            if (source == null) {
                return;
            }
            byte[] frameData = source.getCroppedData();
            com.google.zxing.client.android.decode.DecodeFrame result =
                    new com.google.zxing.client.android.decode.DecodeFrame(decodeCount, decodeEnd, decodeStart);
            result.setFrame(frame, width, height);
            result.setRect(source.getCropRect());
            if (!MBarDynloader.dynLoadSuccess) { // JniUtil readers
                result.setData(frameData, source.getCropWidth(), source.getCropHeight());
                f(0, result);
            } else { // CodeDetector
                CodeDetector.DetectResult resultHolder = CodeDetector.createDetectResult(source.getCropWidth(), source.getCropHeight(), frameData);
                if (resultHolder == null) {
                    result.setData(frameData, source.getCropWidth(), source.getCropHeight());
                    f(2, result);
                } else {
                    result.setData(resultHolder.getData(), resultHolder.getWidth(), resultHolder.getHeight())
                            .setDetected(true);
                    if (resultHolder.isBarcode()) {
                        f(1, result);
                    } else if (resultHolder.isQrCode()) {
                        f(3, result);
                    }
                }
            }
        }

        /**
         * Sets the flag under the lock so f, b and onDecoded ignore further frames, then stops the
         * decoder.
         */
        public void d() {
            synchronized (this) {
                b_3 = true;
            }
            a.stop();
        }

        /**
         * Clears the frame chain and kept frame, resets the start time and r, then restarts the
         * decoder.
         */
        public void e() {
            synchronized (this) {
                b_3 = false;
                d = null;
                e = null;
                e_3 = System.currentTimeMillis();
                r = false;
            }
            a.restart();
        }

        /**
         * Each accepted frame links to the one before it through setPrevious(), forming the chain
         * that g and h walk.
         */
        public final void f(int state, com.google.zxing.client.android.decode.DecodeFrame result) {
            if (!b_3) {
                result.setPrevious(d);
                d = result;
                a.decode(state, result);
                // remember the latest frame within the reported frame limit
                if (result.getCount() <= QrReporter.getReportFrameNumber()) {
                    e = result;
                }
            }
        }

        /**
         * Builds the report from the given frame's timings; with a null decodeResult,
         * resultSuccess and qrFlag stay false.
         */
        public final void g(@NonNull com.google.zxing.client.android.decode.DecodeFrame lastResult, @Nullable DecodeResult decodeResult) {
            long now = System.currentTimeMillis();
            QrReporter.ScanRecord report = new QrReporter.ScanRecord();
            report.totalDuration = now - e_3;
            report.blockDuration = lastResult.getWaited();
            report.decodeDuration = now - lastResult.getStartedAt();
            report.decodeCount = lastResult.getCount();
            boolean mbarSucc = false;
            boolean qrFlag = false;
            if (decodeResult != null) {
                report.resultSuccess = true;
                report.resultText = decodeResult.getText();
                report.successDuration = decodeResult.getDetectedAt();
                // qrFlag also selects the report kind passed to QrReporter.report().
                qrFlag = (decodeResult.getSource() == ScanSource.QR_CODE);
                DecodeResult.StrategyInfo strategyInfo = decodeResult.getStrategy();
                if (strategyInfo != null) {
                    mbarSucc = (TextUtils.equals("mbar", strategyInfo.algorithm) && qrFlag);
                    report.extras = strategyInfo.toMap();
                }
            }
            com.google.zxing.client.android.decode.DecodeFrame selected;
            // With no frame limit (-1), the report uses the last frame when mbar decoded a QR
            // code, and otherwise the frame chained before it through getPrevious().
            if (QrReporter.getReportFrameNumber() == -1) {
                selected = mbarSucc ? lastResult : lastResult.getPrevious();
            } else {
                selected = e;
            }
            if (selected != null) {
                report.lastImage = selected.getFrame();
                report.cropLeft = selected.getFrameWidth();
                report.cropTop = selected.getFrameHeight();
                // lastFrame is left null; the crop region comes from the frame's rectangle
                // instead.
                report.lastFrame = null;
                report.selectedFrameNumber = selected.getCount();
                report.remoteSelectedFrameNumber = QrReporter.getReportFrameNumber();
                Rect rect = selected.getRect();
                if (rect != null) {
                    report.frameWidth = rect.width();
                    report.frameHeight = rect.height();
                    report.frameLeft = rect.left;
                    report.frameTop = rect.top;
                }
            }
            report.accelerometer = q;
            report.newVersion = MBarDynloader.dynLoadSuccess;
            report.mtqrVersion = 1;
            report.activityName = h.this.a.getClass().getName();
            int[] range = new int[2];
            h.this.a.getCameraManager().getPreviewFpsRange(range);
            report.minimumFps = range[0];
            report.maximumFps = range[1];
            QrReporter.report(qrFlag, report);
        }

        /**
         * Called at quit when no success was delivered; reports the latest chained frame with no
         * result, and does nothing if no frame was accepted.
         */
        public void h() {
            com.google.zxing.client.android.decode.DecodeFrame previous = d;
            if (previous != null) {
                g(previous, null);
            }
        }

        /**
         * Synchronized with onDecoded so a failure message is not sent after a success has been
         * flagged.
         */
        public final synchronized void i() {
            Handler handler = h.this.a.getHandler();
            if (!b_3 && handler != null) {
                Message message = Message.obtain(handler, 1);
                message.sendToTarget();
            }
        }
    }

}
