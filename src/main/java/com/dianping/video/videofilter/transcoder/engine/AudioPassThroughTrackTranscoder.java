/*
 * Copies compressed audio samples from one MediaExtractor track into the muxer without decoding,
 * smoothing their timestamps on the way. Each writeNextSample call handles at most one sample. It
 * writes an end-of-stream marker once the extractor runs dry or the transcoder is stopped, and
 * leaves samples of other tracks alone. Otherwise it adjusts the timestamp, writes the sample
 * unless exact clipping is still before the start, and advances the extractor. previousDuration
 * and lastSampleTime carry timing between calls, and seekTo clears them.
 */
package com.dianping.video.videofilter.transcoder.engine;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.dianping.video.log.CodeLogDelegate;
import com.dianping.video.model.ExtractConfig;

public class AudioPassThroughTrackTranscoder extends BaseTrackTranscoder {
    public static final String TAG = "AudioPassThroughTrackTr";
    public static final long   MAX_TIMESTAMP_OFFSET = 10*1000*1000;
    public        int                    sampleRate;
    public long previousDuration;
    public long lastSampleTime;
    /**
     * Gap to the previous sample counted in samples at sampleRate, not in time units.
     */
    public long frameDuration;

    public AudioPassThroughTrackTranscoder(MediaExtractor mediaExtractor, int trackIndex, MediaMuxerWrapper mediaMuxer, MediaMuxerWrapper.TrackKind trackKind) {
        super(mediaExtractor, trackIndex, mediaMuxer, trackKind);
        sampleRate = trackFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        previousDuration =0;
        lastSampleTime =0;
        frameDuration =0;
    }

    @Override
    public boolean writeNextSample() {
        if (isEOS) {
            return false;
        }
        int sampleTrackIndex = extractor.getSampleTrackIndex();
        // An empty buffer flagged END_OF_STREAM closes the track; isEOS then makes every later
        // call return false.
        if(sampleTrackIndex < 0 || isStopped) { // drain audio track
            byteBuffer.clear();
            bufferInfo.set(0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            MuxerHelper.writeSampleData(muxer,byteBuffer,bufferInfo);
            isEOS = true;
            CodeLogDelegate.getInstance().logPrint("PassTrough","audio track end");
            return true;
        }
        // The extractor is not advanced here, so the sample stays pending for whichever transcoder
        // owns that track.
        if (sampleTrackIndex != this.trackIndex) {
            return false;
        }

        byteBuffer.clear();
        final int sampleSize = extractor.readSampleData(byteBuffer,0);
        final boolean isKeyFrame = (
                (extractor.getSampleFlags() & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0);
        long presentationTimeUs = extractor.getSampleTime();

        CodeLogDelegate.getInstance().logPrint("Audio adjust time", "origin presentationTime=" + presentationTimeUs);

        // Each time is rounded half-up to a whole sample count, e.g. at 44100 Hz, 23220 µs after 0
        // gives (1024502000/1000000) - 0 = 1024 samples.
        long presentationTimeMs = (presentationTimeUs*sampleRate+500000)/1000000 - (lastSampleTime*sampleRate+500000)/1000000;
        frameDuration = (presentationTimeMs);
        if(frameDuration < 0){
            CodeLogDelegate.getInstance().logPrint("Audio adjust time","do not support out of order frames (timestamp: " + presentationTimeUs +" < last: " + lastSampleTime + " for Audio track");
            // Clamping keeps output time from going backwards; the negative gap is then stored in
            // previousDuration, so the correction below is skipped on the next call.
            presentationTimeUs = lastSampleTime;
        }
        if ( previousDuration > 0 && frameDuration != previousDuration) {
            // rounded correction in microseconds, applied only when small
            long offset = (previousDuration - frameDuration) * 1000000 + (sampleRate/2);
            offset = offset / sampleRate;
            if(offset > -100 && offset<100) {
                presentationTimeUs += (offset);
                frameDuration = previousDuration;
            }
        }

        bufferInfo.set(
                0,
                sampleSize,
                presentationTimeUs,
                isKeyFrame ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0
        );
        ExtractConfig config = extractConfig;
        // With exact clipping, only hasReachedClipStart changes until a sample's time passes
        // clipStartTimeUs; writing starts on the calls after the flag is set.
        if(config != null && config.clipVideoExactly) {
            if (!hasReachedClipStart) {
                if (bufferInfo.presentationTimeUs > clipStartTimeUs) {
                    hasReachedClipStart = true;
                    CodeLogDelegate.getInstance().logPrint(TAG,"Muxer(clipVideoExactly) audio sample data pts < mStart ; ts= "+bufferInfo.presentationTimeUs);

                }
            } else {
                MuxerHelper.writeSampleData(muxer,byteBuffer,bufferInfo);
                CodeLogDelegate.getInstance().logPrint(TAG,"Muxer(clipVideoExactly) start to write audio sample data ts = "+bufferInfo.presentationTimeUs);
            }
        } else {
            MuxerHelper.writeSampleData(muxer, byteBuffer, bufferInfo);
        }

        // Updated even for samples that were not written, so the next gap is measured from this
        // sample.
        previousDuration = frameDuration;
        lastSampleTime = presentationTimeUs;
        CodeLogDelegate.getInstance().logPrint("Audio adjust time",
                "final presentation time=" + lastSampleTime + " duration=" + previousDuration);

        // Returning true tells the caller that work was done and it should call again.
        extractor.advance();
        return true;
    }

    @Override
    public void seekTo(long sampleTimeUs) {
        super.seekTo(sampleTimeUs);
        // Zero previousDuration disables the correction for the first sample after the seek, and
        // that sample's gap is measured from time zero.
        previousDuration =0;
        lastSampleTime =0;
        frameDuration =0;
    }

    @Override
    public long getLastSampleTime(){
        return lastSampleTime ;
    }
}
