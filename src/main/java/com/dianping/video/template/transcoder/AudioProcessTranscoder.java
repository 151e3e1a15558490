/*
 * Mixes the template's audio segments with its overlay segments and encodes the mixed audio on a
 * worker thread, which hands its output to the muxer wrapper given to start3. The constructor
 * builds the mixer and picks an encoder, and start3 stores the muxer and starts the thread. run
 * starts the encoder, seeks the mixer to startTimeUs, then repeats one mix-and-encode step until
 * the encoder's last pts reaches durationUs or release sets stopped. finish blocks on lock until
 * run notifies, then rethrows any recorded error or returns the elapsed time.
 */
package com.dianping.video.template.transcoder;

import android.os.Build;
import android.os.SystemClock;

import com.dianping.video.model.AudioConfigInfo;
import com.dianping.video.model.EditInfo;
import com.dianping.video.template.audio.AudioFrame;
import com.dianping.video.template.constant.TemplateProcessException;
import com.dianping.video.template.encoder.AudioAsyncEncoder;
import com.dianping.video.template.encoder.AudioEncoder;
import com.dianping.video.template.encoder.MediaEncoder;
import com.dianping.video.template.process.AudioMixProcessor;
import com.dianping.video.util.ExceptionUtil;
import com.dianping.video.util.TemplateStubs;
import com.dianping.video.util.UnifyCodeLog;
import com.dianping.video.videofilter.transcoder.engine.MediaMuxerWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

public class AudioProcessTranscoder implements Transcoder, Runnable {

    /**
     * Each method first asks PatchProxy whether a redirect is installed for its numeric id; if so,
     * the dispatched call replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public long durationUs;
    public AudioMixProcessor audioProcessor;
    public MediaEncoder encoder;
    public MediaMuxerWrapper engine;
    public long startTimeUs;
    /**
     * Monitor shared by the worker loop, finish and release: pipeline steps, finishEncoding,
     * release and every write of error followed by a notify all happen while holding it.
     */
    public Object lock;

    /**
     * Holds the start uptime while run is working, then the run's duration in milliseconds, or
     * -100 once an exception was caught.
     */
    public long elapsedMs;
    public boolean stopped;
    /**
     * Set by run under lock when it fails; finish rethrows it to the waiting caller.
     */
    public TemplateProcessException error;

    public AudioProcessTranscoder(EditInfo project) {

        if (PatchProxy.isSupport(new Object[]{project}, this, changeQuickRedirect, 2995256)) {
            PatchProxy.accessDispatch(new Object[]{project}, this, changeQuickRedirect, 2995256);
            return;
        }
        lock = new Object();

        audioProcessor = new AudioMixProcessor(project.templateInfo.getAudioSegments(), project.templateInfo.getAudioOverlaySegments());
        audioProcessor.setConfig(project.audioConfig);
        encoder = createEncoder(project.audioConfig);

        // The start offset is the template's frame-rate value times 1000, and durationUs adds the
        // template duration times 1000; for example, 30 and 5000 give startTimeUs 30000 and
        // durationUs 5030000.
        startTimeUs = project.templateInfo.getFrameRate() * 1000L;
        this.durationUs = startTimeUs + (project.templateInfo.getDuration() * 1000L);
    }

    @Override
    public void runPipelines() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 7101334)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 7101334);
            return;
        }
        //read -> decode -> mix -> encode
        AudioFrame buffer = audioProcessor.mixNext();

        encoder.encodeAudioData(buffer);

        UnifyCodeLog.i("AudioAsyncProcessTranscoder runPipelines", "current pts = " + getCurrentPts() + " : durationUs = " + durationUs);
    }

    public final MediaEncoder createEncoder(AudioConfigInfo audioConfigInfo) {

        if (PatchProxy.isSupport(new Object[]{audioConfigInfo}, this, changeQuickRedirect, 7979270)) {
            return (MediaEncoder) PatchProxy.accessDispatch(new Object[]{audioConfigInfo}, this, changeQuickRedirect, 7979270);
        }
        // A soft encoder is tried first when enabled, and a null result falls through; otherwise
        // the async encoder is used only on API 23 or later with enableAsyncEncode set, so
        // enableAsyncEncode on API 22 still yields AudioEncoder.
        if (audioConfigInfo.enableSoftEncode) {
            final MediaEncoder stubEncoder = TemplateStubs.createEncoder(audioConfigInfo);
            if (stubEncoder != null) {
                return stubEncoder;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && audioConfigInfo.enableAsyncEncode) {
            return new AudioAsyncEncoder(audioConfigInfo);
        } else {
            return new AudioEncoder(audioConfigInfo);
        }
    }

    @Override
    public boolean isFinished() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 405092)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 405092);
        }
        // durationUs already includes startTimeUs, so the encoder's pts is compared on the same
        // offset timeline the mixer was seeked to.
        return encoder.getLastPresentationTimeUs() >= durationUs;
    }

    @Override
    public long finish() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11905658)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11905658);
        }
        UnifyCodeLog.i("AudioAsyncProcessTranscoder finish", "mAudioEncoder.pts = " + encoder.getLastPresentationTimeUs() + " : durationUs = " + durationUs);
        synchronized (lock) {
            // The wait happens at most once; after any wake-up, including an interrupt, the checks
            // below decide the outcome.
            if (!encoder.isFinished() && error == null) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (error != null) {
                throw error;
            }
            // Woken without an error but with the encoder still unfinished, the caller gets a
            // -20049 time-out.
            if (!encoder.isFinished()) {
                throw new TemplateProcessException(-20049, "audio time out ");
            }
        }

        return elapsedMs;
    }

    @Override
    public void start3(MediaMuxerWrapper engine) {
        if (PatchProxy.isSupport(new Object[]{engine}, this, changeQuickRedirect, 6914893)) {
            PatchProxy.accessDispatch(new Object[]{engine}, this, changeQuickRedirect, 6914893);
            return;
        }
        this.engine = engine;

        Jarvis.newThread("peacock_audio_processor", this).start();

    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 2311172)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 2311172);
            return;
        }
        // Holding lock keeps release from interleaving with a pipeline step, and stopped makes the
        // loop exit before the next step.
        synchronized (lock) {
            stopped = true;
            audioProcessor.release();
            encoder.release();
        }
    }

    @Override
    public void run() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 3064152)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 3064152);
            return;
        }
        try {
            elapsedMs = SystemClock.uptimeMillis();
            encoder.start2(engine);
            // The seek runs after the encoder has started and before the first mix, so the mixing
            // begins at startTimeUs.
            seekTo(startTimeUs);
            while (!isFinished() && !stopped) {
                synchronized (lock) {
                    // The loop condition reads stopped without the lock, so it is checked again
                    // here to avoid a step on objects release has already freed.
                    if (stopped) {
                        break;
                    }
                    runPipelines();
                }
            }
            synchronized (lock) {
                // After release, finishEncoding is skipped because the encoder has been released.
                if (!stopped) {
                    encoder.finishEncoding();
                }
            }
            elapsedMs = SystemClock.uptimeMillis() - elapsedMs;
            synchronized (lock) {
                lock.notifyAll();
            }
        } catch (Exception e) {
            synchronized (lock) {
                // Any other exception is wrapped with code -20047 so finish always rethrows a
                // TemplateProcessException.
                error = e instanceof TemplateProcessException ? (TemplateProcessException) e : new TemplateProcessException(-20047, e);
                lock.notifyAll();
            }
            UnifyCodeLog.e("Audioapt" + error.getErrorCode(), "error is " + ExceptionUtil.formatException(e));
            elapsedMs = -100;
        }
    }

    @Override
    public long getCurrentPts() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 2581425)) {
            return (long) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 2581425);
        }
        return encoder.getLastPresentationTimeUs();
    }

    public String getEncoderName() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 12818952)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 12818952);
        }
        return encoder.getEncoderName();
    }

    public void seekTo(long timeUs) {
        if (PatchProxy.isSupport(new Object[]{timeUs}, this, changeQuickRedirect, 10899135)) {
            PatchProxy.accessDispatch(new Object[]{timeUs}, this, changeQuickRedirect, 10899135);
            return;
        }
        audioProcessor.seekTo(timeUs);
    }
}
