/*
 * Runs a background worker that renders a template's frames one by one and hands each frame to a
 * listener as a Bitmap. The worker is a state machine on `state`, guarded by `lock`.
 * `updateTemplate` moves it to UPDATE, where it builds a VideoProcessor. It then moves to RUNNING,
 * rendering frames from `startTime` to the template's duration every `frameInterval`, and on to
 * STOP, which posts a finish message and waits. `pause` and `stop` interrupt a pass from the
 * caller's thread. Frames and the finish signal reach the listener through RenderHandler, so they
 * are delivered on the thread that built this object. `setSize` must come before `startThread`,
 * because the worker reads the target size once, when it starts.
 */
package com.dianping.video.template.process;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Message;

import com.dianping.video.log.CodeLogDelegate;
import com.dianping.video.render.FilterRenderer2;
import com.dianping.video.template.model.TemplateProject;
import com.dianping.video.template.model.tracksegment.ClipTrackSegment;
import com.dianping.video.template.utils.GlRenderHelper;
import com.dianping.video.template.utils.FileCheck;
import com.dianping.video.template.utils.TemplateConfig;
import com.dianping.video.util.ExceptionUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.lang.ref.WeakReference;
import java.nio.IntBuffer;

public class FrameRenderThread {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created and initialised by configureSize on the worker thread, which is the same thread that
     * later draws and reads pixels, and released in releaseGl.
     */
    public GlRenderHelper glHelper;
    /**
     * Created on the first rendered frame and reused for every later frame until releaseGl.
     */
    public FilterRenderer2 frameRenderer;
    /**
     * Rebuilt on each UPDATE pass and released at the end of each RUNNING pass, so it lives for
     * one template at a time.
     */
    public VideoProcessor renderConfig;
    public TemplateProject template;
    /**
     * Hold the constructor's values until configureSize replaces them with the scaled, even size
     * that every later render and read uses.
     */
    public int width;
    public int height;

    /**
     * Written by updateTemplate before it switches the state, and read by the worker at the start
     * of each RUNNING pass.
     */
    public long frameInterval;
    public long startTime;

    /**
     * Holds one int per pixel, sized width * height in configureSize and reused for every frame.
     */
    public IntBuffer pixelBuffer;
    public static final int MSG_FRAME = 0;
    public static final int MSG_FINISH = 1;
    public RenderHandler handler;
    /**
     * Volatile so that the render loop, which checks it between frames without holding the lock,
     * sees stop() promptly.
     */
    public volatile boolean quit;
    /**
     * Every transition made by callers, and the worker's own moves out of UPDATE and RUNNING,
     * happen inside synchronized(lock), paired with notify for the waiting worker.
     */
    public int state;
    public static final int STATE_IDLE =0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_STOP =2;
    public static final int STATE_UPDATE =3;

    /**
     * Monitor for the state transitions, and the object the worker waits on while idle or stopped.
     */
    public Object lock;

    public interface RenderListener{
        void onFrame(Bitmap bitmap, int count);
        void onFinished();
    }
    /**
     * Delivers worker results on the Looper of the thread that created it; MSG_FRAME carries the
     * Bitmap in obj and the frame time in arg1.
     */
    public static class RenderHandler extends Handler{

        public static ChangeQuickRedirect changeQuickRedirect;
        public WeakReference<FrameRenderThread> owner;
        /**
         * Holds the owner weakly, so that queued messages do not keep the renderer reachable.
         */
        public RenderHandler(FrameRenderThread owner){
            if(PatchProxy.isSupport(new Object[]{owner},this,changeQuickRedirect,4201841)){
                PatchProxy.accessDispatch(new Object[]{owner},this,changeQuickRedirect,4201841);
            }else{
                this.owner = new WeakReference<FrameRenderThread>(owner);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if(PatchProxy.isSupport(new Object[]{msg},this,changeQuickRedirect,14919014)){
                PatchProxy.accessDispatch(new Object[]{msg},this,changeQuickRedirect,14919014);
                return;
            }
            // Messages are dropped once the owner is gone or while no listener is set.
            FrameRenderThread thread = owner.get();
            if(thread == null || thread.listener == null){
                return;
            }
            switch (msg.what){
                case MSG_FRAME:
                    Bitmap bitmap = (Bitmap) msg.obj;
                    // The frame time was narrowed to int when it was stored in arg1.
                    int time = msg.arg1;
                    thread.listener.onFrame(bitmap, time);
                    break;
                case MSG_FINISH:
                    thread.listener.onFinished();
                    break;
            }
        }
    }
    public RenderListener listener;

    public void setListener(RenderListener listener) {
        this.listener = listener;
    }

    /**
     * The worker body is built here, but it does not run until startThread; width and height are
     * stored after it is built, so they are in place by the time the worker reads them.
     */
    public FrameRenderThread(int width, int height){
        if (PatchProxy.isSupport(new Object[]{width,height}, this, changeQuickRedirect, 14111579)) {
            PatchProxy.accessDispatch(new Object[]{width,height}, this, changeQuickRedirect, 14111579);
        }else{
            // A no-argument Handler binds to the constructing thread's Looper, which decides the
            // thread the listener callbacks run on.
            this.handler = new RenderHandler(this);
            this.quit = false;
            this.state = STATE_IDLE;
            this.lock  = new Object();
            this.workerRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // Scales the size and creates the GL helper before any state is handled,
                        // so every branch below draws into it.
                        configureSize();
                        while (!quit) {
                            switch (state) {
                                case STATE_IDLE:
                                    // After a wake-up the outer loop re-reads the state, so a
                                    // spurious or interrupted wake just comes back here.
                                    waitWhileState(STATE_IDLE);
                                    break;
                                case STATE_STOP:
                                    // Sent on every entry into STOP, both after a finished pass
                                    // and after pause().
                                    handler.sendEmptyMessage(MSG_FINISH);
                                    waitWhileState(STATE_STOP);
                                    break;
                                case STATE_RUNNING:
                                    try {
                                        // Example: with startTime 0, frameInterval 500 and a
                                        // duration of 2000, frames are rendered at 0, 500, 1000,
                                        // 1500 and 2000, because the end time is inclusive.
                                        long time = startTime;
                                        while (time <= template.getDuration() && state == STATE_RUNNING && !quit) {
                                            // The time is multiplied by 1000 before renderFrameAt;
                                            // the resulting texture is then drawn into the GL
                                            // target that readBitmap reads.
                                            renderConfig.renderFrameAt(time * 1000);
                                            int texture = renderConfig.renderFrame();
                                            if (frameRenderer == null) {
                                                frameRenderer = new FilterRenderer2(width, height, false);
                                            }
                                            frameRenderer.drawFrame(texture);
                                            Message msg = new Message();
                                            msg.obj = readBitmap();
                                            msg.what = MSG_FRAME;
                                            msg.arg1 = (int) time;
                                            // A frame that finishes rendering after pause, stop or
                                            // a new update has been read but is not posted, so the
                                            // listener never sees stale output.
                                            if (state != STATE_RUNNING || quit) {
                                                break;
                                            }
                                            handler.sendMessage(msg);
                                            time += frameInterval;
                                        }
                                    } catch (Throwable error) {
                                        CodeLogDelegate.getInstance().logDebug(FrameRenderThread.class,
                                                "getTemplateFrame error ",
                                                "error message = " + ExceptionUtil.getStackTraceString(error));
                                        error.printStackTrace();
                                    }
                                    try {
                                        if (renderConfig != null) {
                                            renderConfig.release();
                                        }
                                    } catch (Throwable error) {
                                        CodeLogDelegate.getInstance().logDebug(FrameRenderThread.class,
                                                "getTemplateFrame error ",
                                                "error message = " + ExceptionUtil.getStackTraceString(error));
                                        error.printStackTrace();
                                    }
                                    // Moves to STOP only if nobody changed the state meanwhile.
                                    // When updateTemplate set UPDATE during the pass, the state is
                                    // left alone and the next loop rebuilds for the new template.
                                    synchronized (lock) {
                                        if (state == STATE_RUNNING) {
                                            state = STATE_STOP;
                                        }
                                    }
                                    break;
                                case STATE_UPDATE:
                                    try {
                                        // Crop rects are set against the scaled width and height
                                        // that configureSize fixed, before the processor is built
                                        // with that same size.
                                        for (ClipTrackSegment segment : template.getVideoSegments()) {
                                            segment.setCropRect(segment.getLayer(), width, height);
                                        }
                                        renderConfig = new VideoProcessor.Builder().setSize(width, height)
                                                .setDurationLimit(template.getDuration() + template.getFrameRate())
                                                .setVideoSegments(template.getVideoSegments())
                                                .setEffectSegments(template.getEffectSegments())
                                                .setStickers(template.getStickerSegments())
                                                .setPhotoSegments(template.getVideoOverlaySegments())
                                                .setExtraSegments(template.getTextureEffectSegments())
                                                .setSoftwareDecode(false).build();
                                        // When pause or stop arrived during the build, the new
                                        // processor is released at once instead of being rendered.
                                        synchronized (lock) {
                                            if (state == STATE_UPDATE) {
                                                state = STATE_RUNNING;
                                            } else {
                                                renderConfig.release();
                                            }
                                        }
                                    } catch (Exception error) {
                                        CodeLogDelegate.getInstance().logDebug(FrameRenderThread.class,
                                                "getTemplateFrame error ",
                                                "error" + ExceptionUtil.getStackTraceString(error));
                                        // A failed build falls to STOP, which makes the next loop
                                        // post MSG_FINISH and wait, unless another call has
                                        // already changed the state.
                                        synchronized (lock) {
                                            if (state == STATE_UPDATE) {
                                                state = STATE_STOP;
                                            }
                                        }
                                    }
                                    break;
                            }
                        }
                    } catch (Exception error) {
                        CodeLogDelegate.getInstance().logDebug(FrameRenderThread.class,
                                "getTemplateFrame error ",
                                "error" + ExceptionUtil.getStackTraceString(error));
                    }
                    try {
                        // Runs after the loop ends, or after an Exception escapes it, on the
                        // thread that owns the GL objects.
                        releaseGl();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            this.width = width;
            this.height = height;
        }

    }

    /**
     * Blocks the worker only if the state still equals wState when checked under the lock. Because
     * callers change the state under the same lock before notifying, a change made just before
     * this check is seen and no wait happens.
     */
    public final void waitWhileState(int wState){
        if(PatchProxy.isSupport(new Object[]{wState},this,changeQuickRedirect,2834858)){
            PatchProxy.accessDispatch(new Object[]{wState},this,changeQuickRedirect,2834858);
        }else{
            synchronized (lock){
                try {
                    if (state == wState) {
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    public int targetWidth;
    public int targetHeight;

    /**
     * Starts a fresh worker thread that runs workerRunnable.
     */
    public void startThread(){
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,12181127)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,12181127);
        }else{
            Thread thread = Jarvis.newThread("frame_create", workerRunnable);
            thread.start();
        }

    }


    public Runnable workerRunnable;

    public void stop(){
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,11391098)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,11391098);
        }else{
            // Setting quit also ends a running pass at the next frame check, before its frame is
            // posted.
            quit = true;
            synchronized (lock){
                // a state no branch handles, so the worker just wakes and leaves its loop
                state = 100;
                lock.notify();
            }
        }

    }

    /**
     * Ends a running pass after its current frame; the worker then posts MSG_FINISH and waits
     * until updateTemplate sets UPDATE again.
     */
    public void pause(){
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,628688)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,628688);
        }else{
            synchronized (lock){
                state = STATE_STOP;
                lock.notify();
            }
        }
    }


    /**
     * Called by the worker as it exits; it drops the pixel buffer along with the GL objects.
     */
    public final void releaseGl() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,610416)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,610416);
            return;
        }
        glHelper.release();
        pixelBuffer = null;
        if (frameRenderer != null) {
            frameRenderer.release();
            frameRenderer = null;
        }
    }

    /**
     * Reads the frame just drawn from the current GL framebuffer, width by height in RGBA bytes,
     * which is four bytes for each int slot of pixelBuffer.
     */
    public final Bitmap readBitmap(){
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,15395003)){
            return (Bitmap) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,15395003);
        }else{
            GLES20.glReadPixels(0,0,width,height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE,pixelBuffer);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            if (bitmap != null) {
                // copyPixelsFromBuffer advances the position of the buffer it is given; wrapping
                // the array hands it a fresh buffer at position 0, so pixelBuffer itself is left
                // ready for the next read.
                bitmap.copyPixelsFromBuffer(IntBuffer.wrap(pixelBuffer.array()));
            }
            return bitmap;
        }
    }

    /**
     * Calls with the same project instance are ignored (identity comparison), as are projects
     * whose files fail the check; accepted ones wake the worker into UPDATE.
     */
    public void updateTemplate(TemplateProject project, long startTime, long frameInterval, String path) {
        if (PatchProxy.isSupport(new Object[]{project, startTime, frameInterval, path}, this, changeQuickRedirect, 5119707)) {
            PatchProxy.accessDispatch(new Object[]{project, startTime, frameInterval, path}, this, changeQuickRedirect, 5119707);
            return;
        }
        // The path is set globally before the worker is woken, so the processor built in UPDATE
        // resolves files against it.
        if (template != project && FileCheck.checkTemplateFiles(TemplateConfig.appContext, project, path)) {
            TemplateConfig.setTemplatePath(path);
            this.template = project;
            this.startTime = startTime;
            this.frameInterval = frameInterval;
            synchronized (lock){
                this.state = STATE_UPDATE;
                lock.notify();
            }

        }
    }


    /**
     * Scale example: a 540x960 template with a 300x300 target gives max(0.556, 0.3125) = 0.556;
     * the width becomes 300 and the height 533, trimmed to 532.
     */
    public final void configureSize(){
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,11851678)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,11851678);
        }else{
            // scale to the target size and keep both sides even
            float scale = Math.max(((float) targetWidth / width), ((float) targetHeight / height));
            // The compound assignment multiplies in float and truncates back to int.
            width *= scale;
            height *= scale;
            if (width % 2 != 0) {
                width -= 1;
            }
            if (height % 2 != 0) {
                height -= 1;
            }

            glHelper = new GlRenderHelper(width, height);
            glHelper.init();
            // One int per pixel, matching the RGBA bytes that glReadPixels writes in readBitmap.
            pixelBuffer = IntBuffer.allocate(width * height);
        }

    }

    /**
     * Stores only the target; configureSize reads it once when the worker starts.
     */
    public void setSize(int width,int height){
        this.targetHeight = height;
        this.targetWidth = width;
    }
}
