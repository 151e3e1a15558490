package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.client.android.camera.CameraManager;

import java.io.IOException;

/**
 * Base of the code scanning screens: it shows the camera preview and, through the capture
 * handler, decodes its frames on the decode thread. The capture handler hands each decoded code
 * to handleDecode, which passes it through D2 and b to H2 (as text); a screen overrides the step
 * it needs.
 */
public class BaseCaptureActivity extends Activity implements CaptureHost, SurfaceHolder.Callback {

    public CameraManager cameraManager;
    public CaptureHandler handler;
    public ViewfinderView viewfinderView;
    public boolean hasSurface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxing_capture);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraManager = new CameraManager(getApplication());
        viewfinderView.setCameraManager(cameraManager);
        handler = null;
        SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        cameraManager.close();
        if (!hasSurface) {
            ((SurfaceView) findViewById(R.id.preview_view)).getHolder().removeCallback(this);
        }
        super.onPause();
    }

    /** Opens the camera on the surface and starts decoding; h() when the camera can't be used. */
    public void initCamera(SurfaceHolder surfaceHolder) {
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (handler == null) {
                handler = new CaptureHandler(this, cameraManager, true);
            }
        } catch (IOException | RuntimeException e) {
            h();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void stopPreview() {
        cameraManager.stopPreview();
    }

    @Override
    public void finishCapture() {
        finish();
    }

    /** Called on the decode thread before a frame is decoded. */
    public void L() {
    }

    /** Called on the decode thread when a frame gave a code, before it is handed to handleDecode. */
    public void r() {
    }

    /** The camera can't be used: closes the screen. */
    public void h() {
        finish();
    }

    /** Called with the decoded code; hands it on to D2. */
    public void handleDecode(DecodeResult result) {
        D2(result == null ? null : new ScanResult(result.text, result.source, result.createdAt));
    }

    /** Gets the decoded code; this base hands it to b. */
    public void D2(ScanResult rawResult) {
        b(rawResult);
    }

    /** Gets the decoded code; this base gives its text to H2. */
    public void b(ScanResult result) {
        H2(result == null ? null : result.getText());
    }

    /** Gets the text of a scanned code; this base just closes the screen. */
    public void H2(String rawResult) {
        finish();
    }

    /** Called each time the preview restarts for a new scan. */
    public void onPreviewRestarted() {
    }
}
