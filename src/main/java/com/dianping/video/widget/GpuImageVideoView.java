/*
 * Plays a video source as a looping animated image inside a GPU image view. It starts when a
 * GpuImageSource is passed to setFilter, and only once three conditions hold: the view is
 * attached, the surface has started, and the host has resumed (unless considerUserVisible is
 * false). Until then the RenderTask waits in pendingTask. Once started, a single-thread scheduled
 * executor times the frames, and each tick queues a decode step onto the GL thread. The decoder's
 * callbacks store the frame index and request a render. onDrawFrame then passes the texture
 * through a copy chain, the FilterRenderer and the inherited filter group. release stops the loop,
 * frees GL objects on the GL thread and parks the task again so a later start resumes the same
 * source.
 */
package com.dianping.video.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.opengl.EGLConfig;
import android.opengl.GLES20;
import android.os.SystemClock;
import android.util.AttributeSet;

import com.dianping.video.constant.VertexConstants;
import com.dianping.video.render.FilterRenderer;
import com.dianping.video.render.RenderParams;
import com.dianping.video.template.constant.TemplateProcessException;
import com.dianping.video.template.decoder.BaseDecoder;
import com.dianping.video.template.decoder.VideoSurfaceDecoder;
import com.dianping.video.videofilter.gpuimage.GPUImageFilter;
import com.dianping.video.videofilter.gpuimage.GpuFilterChain;
import com.dianping.video.videofilter.gpuimage.GpuImageSource;
import com.dianping.video.videofilter.gpuimage.Rotation;
import com.dianping.video.videofilter.gpuimage.TextureRotationUtil;
import com.dianping.video.view.GPUImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * GPU image view that, when given a {@link GpuImageSource} filter, decodes that source frame by frame
 * and draws each frame through the filter pipeline.
 */
public class GpuImageVideoView extends GPUImageView implements BaseDecoder.DecodeCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG2="PeacockImageView";
    /**
     * Integer division gives 33333 microseconds, the target delay between frames for about 30 fps.
     */
    public static final int FRAME_INTERVAL_US = 1000000 / 30;
    /**
     * 5000 microseconds, the shortest delay allowed when a frame load overruns the 30 fps budget.
     */
    public static final int MIN_FRAME_INTERVAL_US = 1000000 / 200;
    /**
     * A second full-screen quad built in onSurfaceCreated for the last pass through filterGroup,
     * with texture coordinates flipped vertically.
     */
    public FloatBuffer vertexBuffer2, textureBuffer2;
    /**
     * Created on the GL thread by RenderTask from the source's HDR flag and rotation, and set to
     * null by release; onVideoInfo fills in width and height.
     */
    public RenderParams renderParams;
    public VideoSurfaceDecoder decoder;
    /**
     * True while the frame loop should keep rescheduling itself; release clears it, and so does a
     * failed texture load.
     */
    public volatile boolean scheduled = false;
    public ScheduledFuture<?> frameFuture;
    public FilterRenderer frameRenderer;
    public GpuFilterChain filterChain;
    /**
     * Only times frames; all decoder work is forwarded to the GL thread through queueEvent. It is
     * shut down only when release(true) is called.
     */
    public ScheduledExecutorService executor = Jarvis.newSingleThreadScheduledExecutor("dynamic-frame");
    public GpuImageSource imageSource;

    /**
     * Set by onDecodeComplete; the next frame tick consumes it by seeking the decoder back to 0,
     * which makes playback loop.
     */
    public boolean frameAvailable=false;
    /**
     * Set in onStart and cleared by setPaused(true).
     */
    public boolean surfaceReady=false;
    /**
     * Set in onResume and cleared by setPaused(false); it is only required when
     * considerUserVisible is true.
     */
    public boolean ready=false;
    public boolean considerUserVisible=false;

    /**
     * Called at the end of every onDrawFrame that got past the null-bitmap check, on the render
     * thread.
     */
    public interface FrameListener {
        void onDrawn();
    }

    public FrameListener frameListener;

    public void setConsiderUserVisible(boolean b) {
        considerUserVisible=b;
    }

    /**
     * Set when a RenderTask is run and cleared under lock by release. Setup work that was queued
     * before a release checks it and does nothing.
     */
    public volatile boolean runActive = false;
    /**
     * Serializes decoder and renderParams setup in RenderTask against the teardown of that state
     * in release.
     */
    public Object lock = new Object();
    public RenderTask renderTask;
    /**
     * Task waiting for the start conditions. release copies renderTask here so a later attach,
     * start or resume restarts the same source.
     */
    public RenderTask pendingTask;

    public GpuImageVideoView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch redirect is registered for this method, the call goes there and the body
        // below is skipped; every method below follows the same pattern.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9227882)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9227882);
            return;
        }
    }

    public GpuImageVideoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4689466)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4689466);
        }
    }

    @Override
    public void setFilter(GPUImageFilter gPUImageFilter) {
        Object[] objArr = {gPUImageFilter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6758817)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6758817);
            return;
        }
        // Stops any running source first. This also copies the old renderTask into pendingTask,
        // which both branches below then overwrite or clear.
        release(false);
        if (gPUImageFilter instanceof GpuImageSource) {
            imageSource = (GpuImageSource) gPUImageFilter;
            renderTask = new RenderTask(this.imageSource);
            // Start rule, e.g. attached and surfaceReady with considerUserVisible false: the task
            // runs now without waiting for onResume. If any condition is missing, the matching
            // lifecycle callback runs it later.
            if (isAttachedToWindow() && surfaceReady && (ready||!considerUserVisible)) {
                renderTask.run();
            } else {
                pendingTask = renderTask;
            }
            // The source is not handed to the base class as a filter; its frames reach the screen
            // through onDrawFrame.
            super.setFilter(null);
        } else {
            // Any other filter goes to the base class, and all video state is dropped so no
            // lifecycle callback restarts the old source.
            super.setFilter(gPUImageFilter);
            this.imageSource = null;
            this.renderTask=null;
            this.pendingTask=null;
        }
    }

    @Override
    public void onDrawFrame() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6508484)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6508484);
            return;
        }
        if(bitmap==null){
            return;
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Runs the work queued through runOnDraw, including a RenderTask's decoder setup, so the
        // decoder is created on this thread before the frame is drawn.
        runPendingTasks();

        // Built on the first draw because it needs the GL context: one pass-through filter that
        // renders to a texture sized to the surface.
        if (filterChain==null) {
            filterChain=new GpuFilterChain();
            filterChain.addFilter(new GPUImageFilter());
            filterChain.setRenderToTexture(true);
            filterChain.init();
            filterChain.onOutputSizeChanged(getSurfaceWidth(), getSurfaceHeight());
        }
        // The base texture is copied into the chain's texture. FilterRenderer then processes it
        // for the current frameIndex, and filterGroup draws the result using the flipped second
        // quad.
        filterChain.onDraw(textureId, vertexBuffer, textureBuffer);
        int outTexture = filterChain.getOutputTexture();
        if (frameRenderer!=null) {
            outTexture = frameRenderer.drawFrame(frameIndex,outTexture);
        }
        if (filterGroup!=null) {
            filterGroup.onDraw(outTexture, vertexBuffer2, textureBuffer2);
        }
        if (frameListener != null) {
            frameListener.onDrawn();
        }
    }

    /**
     * Written by the decoder callback and read in onDrawFrame to tell FilterRenderer which frame
     * it is drawing.
     */
    public int frameIndex;
    @Override
    public void onTextureReady(String tag, int index, long ts) {
        Object[] objArr = {tag, new Integer(index), new Long(ts)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7837454)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7837454);
            return;
        }
        // The index is stored before requestRender so the draw that follows uses this frame.
        frameIndex = index;
        requestRender();
    }

    @Override
    public void onSurfaceCreated(EGLConfig config) {
        Object[] objArr = {config};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2365170)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2365170);
            return;
        }
        super.onSurfaceCreated(config);
        // Direct buffers in native byte order, 4 bytes per float, as GL vertex attributes need.
        // position(0) rewinds each buffer after put so GL reads from the first element.
        float vertexVertices[] = VertexConstants.vertices;
        vertexBuffer2 = ByteBuffer.allocateDirect(vertexVertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer2.put(vertexVertices).position(0);
        float[] textureCords = TextureRotationUtil.getRotation(Rotation.NORMAL, false, true);
        textureBuffer2 = ByteBuffer.allocateDirect(textureCords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureBuffer2.put(textureCords).position(0);
    }

    public void setPaused(boolean paused){
        Object[] objArr = {new Byte(paused?(byte)1:(byte)0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12830076)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12830076);
            return;
        }
        // Pausing clears surfaceReady, so only onStart restarts playback. Unpausing clears ready,
        // so playback waits for onResume. In both cases release parks the current task in
        // pendingTask.
        if(paused) {
            surfaceReady=false;
        } else {
            ready=false;
        }
        release(false);
    }

    @Override
    public void onVideoInfo(String path, int w, int h, int rotation, int fps, long dur, long remain) {
        Object[] objArr = {path, new Integer(w), new Integer(h), new Integer(rotation), new Integer(fps), new Long(dur), new Long(remain)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1090927)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1090927);
            return;
        }
        // Expects the renderParams that RenderTask creates before preparing the decoder; the
        // decoder's reported size is copied into it.
        renderParams.height = h;
        renderParams.width = w;
        // Any previous renderer is released before a new one is built at the surface size for the
        // new video dimensions.
        if (frameRenderer!=null){
            frameRenderer.release();
        }
        frameRenderer = new FilterRenderer(renderParams,getSurfaceWidth(),getSurfaceHeight());
        frameRenderer.setupPipeline(true);
    }

    @Override
    public void onFormatChanged(String path, MediaFormat format) {
    }

    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7353122)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7353122);
            return;
        }
        ready=true;
        // considerUserVisible is not checked here because ready has just become true; attachment
        // and surfaceReady still have to hold.
        if (pendingTask != null && isAttachedToWindow() && surfaceReady) {
            pendingTask.run();
            pendingTask = null;
        }
    }

    public void scheduleNextFrame() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5274366)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5274366);
            return;
        }
        // Cancels any outstanding tick so that only one frame loop runs; the first frame then
        // comes 33333 microseconds later.
        if(this.frameFuture!=null){
            this.frameFuture.cancel(true);
            this.frameFuture=null;
        }
        scheduled=true;
        this.frameFuture=executor.schedule(frameRunnable, FRAME_INTERVAL_US, TimeUnit.MICROSECONDS);
    }

    public void release(boolean pDestroy) {
        Object[] objArr = {new Byte(pDestroy?(byte)1:(byte)0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12887788)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12887788);
            return;
        }
        // Taken under lock so that queued RenderTask setup either finishes first or then sees
        // runActive false and returns.
        synchronized (lock) {
            renderParams=null;
            scheduled = false;
            runActive=false;
            // Keeps the current source queued so the next lifecycle start can run it again.
            pendingTask=renderTask;
        }
        if(this.frameFuture!=null){
            this.frameFuture.cancel(true);
            this.frameFuture=null;
        }
        if (decoder != null) {
            // Decoding is stopped right away on the calling thread. Freeing the renderer and
            // decoder is queued onto the GL thread, where their GL resources live.
            decoder.cancel();
        }
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (frameRenderer != null) {
                    frameRenderer.release();
                    frameRenderer = null;
                }
                if (decoder != null) {
                    decoder.release();
                    decoder = null;
                }
            }
        });
        // Only destroy passes true; pause and detach leave the executor usable so playback can be
        // rescheduled.
        if(pDestroy) {
            executor.shutdown();
        }
    }

    @Override
    public void onAttachedToWindow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11211744)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11211744);
            return;
        }
        super.onAttachedToWindow();
        // Same start rule as setFilter, checked again now that attachment, the last missing
        // condition, holds.
        if (pendingTask!=null && surfaceReady && (ready||!considerUserVisible)) {
            pendingTask.run();
            pendingTask=null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5522661)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5522661);
            return;
        }
        // Detaching stops decoding and parks the task, so attaching again restarts the same
        // source.
        release(false);
        super.onDetachedFromWindow();
    }



    @Override
    public void onStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7948897)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7948897);
            return;
        }
        super.onStart();
        // Marks the surface usable and runs a waiting task if the view is attached and either
        // resumed or not gated on visibility.
        surfaceReady = true;
        if (pendingTask != null && isAttachedToWindow() && (ready||!considerUserVisible)) {
            pendingTask.run();
            pendingTask=null;
        }
    }

    // Loads the next frame and reschedules itself at roughly 30 fps, or immediately after a completed decode.
    public Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            queueEvent(
                    new Runnable() {
                        @Override
                        public void run() {
                            // The previous load finished the stream, so the decoder is rewound to
                            // 0 before loading again.
                            if (frameAvailable) {
                                frameAvailable = false;
                                if (decoder != null) {
                                    decoder.seekTo(0);
                                }
                            }
                            // Wall time of the load is measured so the next delay can subtract it.
                            long ts = SystemClock.uptimeMillis();
                            try {
                                if (decoder != null) {
                                    decoder.loadTexture();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                scheduled = false;
                            }
                            // Example: a 10 ms load gives 33333 - 10000 = 23333 microseconds. A 40
                            // ms load gives a negative value, which is clamped to 5000.
                            long interval = Math.max(FRAME_INTERVAL_US - (SystemClock.uptimeMillis() - ts) * 1000, MIN_FRAME_INTERVAL_US);
                            // If the stream ended during this load, the next tick runs at once so
                            // the rewind happens without waiting out a frame.
                            if (frameAvailable) {
                                interval = 0;
                            }
                            // Reschedules only while playback is active and a decoder exists, so
                            // release or a missing decoder ends the loop.
                            if (scheduled && decoder != null) {
                                frameFuture = executor.schedule(frameRunnable, interval, TimeUnit.MICROSECONDS);
                            }
                        }
                    });
        }
    };

    @Override
    public void loadBitmap(Bitmap bitmap, boolean recycle) {
        Object[] objArr = {bitmap, new Byte(recycle?(byte)1:(byte)0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3112722)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3112722);
            return;
        }
        super.loadBitmap(bitmap, recycle);
    }

    public void destroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 794875)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 794875);
            return;
        }
        // Shuts down the frame executor as well as the decoder and renderer.
        release(true);
    }

    @Override
    public void onDecodeComplete(String tag) {
        // Consumed on the next frame tick, which rewinds the decoder to loop the video.
        frameAvailable=true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int risp, int hisp) {
        Object[] objArr = {surfaceTexture, new Integer(risp), new Integer(hisp)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10669909)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10669909);
            return;
        }
        super.onSurfaceTextureAvailable(surfaceTexture,risp,hisp);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        Object[] objArr = {surfaceTexture};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15239059)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15239059)).booleanValue();
        }
        return super.onSurfaceTextureDestroyed(surfaceTexture);
    }

    /**
     * Deferred start of one source. run marks playback active and queues setup on the render
     * thread. The setup returns if a release happened or setFilter installed a different source.
     * Otherwise it builds RenderParams from the source, creates and prepares a decoder that
     * reports to this view, and starts the frame loop. If preparation throws
     * TemplateProcessException, the partly built decoder is released and no frame is scheduled.
     */
    public class RenderTask implements Runnable {

        public static ChangeQuickRedirect changeQuickRedirect;
        public GpuImageSource source;
        public RenderTask(GpuImageSource source){
            Object[] objArr = {GpuImageVideoView.this, source};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8933936)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8933936);
                return;
            }
            this.source=source;
        }
        @Override
        public void run() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7685292)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7685292);
                return;
            }
            runActive=true;
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    synchronized(lock) {
                        if (!runActive || imageSource!=source){
                            return;
                        }
                        renderParams=new RenderParams();
                        renderParams.hdrEnabled = source.getHdrEnabled();
                        renderParams.rotation= source.getRotation();
                        try {
                            decoder=new VideoSurfaceDecoder(source.getPath(),"image");
                            decoder.setListener(GpuImageVideoView.this);
                            decoder.prepare();
                            scheduleNextFrame();
                        } catch (TemplateProcessException e) {
                            if (decoder!=null) {
                                decoder.release();
                                decoder=null;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns this so the setter can be chained after construction.
     */
    public GpuImageVideoView setFrameListener(FrameListener frameListener) {
        this.frameListener = frameListener;
        return this;
    }
}
