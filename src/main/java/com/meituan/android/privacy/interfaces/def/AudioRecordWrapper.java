/*
 * Exposes one platform AudioRecord through the AudioRecorder interface. The recorder is created in
 * the constructor, and each recording, reading, listener and query call is forwarded to it with
 * arguments and results unchanged. Most methods first box their arguments into an Object array and
 * ask PatchProxy whether a replacement is registered under the method's own id. If so, that
 * dispatch's value is unboxed and returned instead. The last three getters skip that check.
 * Callers keep AudioRecord's order: startRecording or startWithSync before reads, stop to end
 * capture, release last.
 */
package com.meituan.android.privacy.interfaces.def;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaSyncEvent;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import com.meituan.android.privacy.interfaces.AudioRecorder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;

public class AudioRecordWrapper implements AudioRecorder {
    /**
     * Shared by all instances and copied into a local at the start of each checked method, so one
     * assignment affects every wrapper.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created only on the constructor's normal path; every forwarding method reads it, so it must
     * be set before any of them runs.
     */
    public AudioRecord audioRecord;

    public AudioRecordWrapper(int i, int i2, int i3, int i4, int i5) {
        // Primitives are boxed because the dispatch takes only an Object array. The five values
        // keep AudioRecord's constructor order: audio source, sample rate in Hz, channel
        // configuration, encoding format and buffer size in bytes. So a second argument of 44100
        // records at 44.1 kHz.
        Object[] objArr = {new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4), new Integer(i5)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10032715)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10032715);
            return;
        }
        // Invalid parameters make the platform constructor throw IllegalArgumentException. A
        // recorder that fails to initialize shows this only through getState, so callers check
        // that before startRecording.
        this.audioRecord = new AudioRecord(i, i2, i3, i4, i5);
    }

    @Override // com.meituan.android.privacy.interfaces.AudioRecorder
    public int readBuffer(@NonNull ByteBuffer byteBuffer, int i) {
        Object[] objArr = {byteBuffer, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2271011)) {
            // The dispatch returns an Object, so the Integer cast and intValue turn it back into
            // the int the interface promises.
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2271011)).intValue();
        }
        // i is the number of bytes to read into the buffer. The platform leaves the buffer's
        // position unchanged, and returns the byte count read or a negative error code.
        return this.audioRecord.read(byteBuffer, i);
    }

    @Override // com.meituan.android.privacy.interfaces.AudioRecorder
    @RequiresApi(api = 23)
    public AudioFormat getFormat() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4707202)) {
            return (AudioFormat) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4707202);
        }
        return this.audioRecord.getFormat();
    }

    @Override // com.meituan.android.privacy.interfaces.AudioRecorder
    public void setPositionUpdateListener(AudioRecord.OnRecordPositionUpdateListener onRecordPositionUpdateListener) {
        Object[] objArr = {onRecordPositionUpdateListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1647024)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1647024);
            return;
        }
        // Callbacks arrive on the looper of the thread that created the recorder; the handler
        // variant further down lets the caller choose the thread instead.
        this.audioRecord.setRecordPositionUpdateListener(onRecordPositionUpdateListener);
    }

    @Override // com.meituan.android.privacy.interfaces.AudioRecorder
    public int getRecordingState() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11848301)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11848301)).intValue();
        }
        // Reports whether capture is running or stopped, which differs from getState's
        // initialized/uninitialized result.
        return this.audioRecord.getRecordingState();
    }

    @Override // com.meituan.android.privacy.interfaces.AudioRecorder
    @RequiresApi(api = 23)
    public int readShortsBlocking(@NonNull short[] shortsBlocking, int offsetInShorts, int sizeInShorts, int readMode) {
        Object[] objArr = {shortsBlocking, new Integer(offsetInShorts), new Integer(sizeInShorts), new Integer(readMode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11050442)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11050442)).intValue();
        }
        // Offset and size count shorts, not bytes, so with 16-bit PCM a request for 1024 shorts
        // covers 2048 bytes of audio.
        return this.audioRecord.read(shortsBlocking, offsetInShorts, sizeInShorts, readMode);
    }

    @Override // com.meituan.android.privacy.interfaces.AudioRecorder
    public int readShorts(@NonNull short[] shorts, int i, int i2) {
        Object[] objArr = {shorts, new Integer(i), new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4844549)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4844549)).intValue();
        }
        // The three-argument platform form always reads in blocking mode, with i as the offset and
        // i2 as the count in shorts.
        return this.audioRecord.read(shorts, i, i2);
    }

    @Override // com.meituan.android.privacy.interfaces.AudioRecorder
    public void startRecording() throws IllegalStateException {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16022089)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16022089);
            return;
        }
        // Throws IllegalStateException when the recorder was not initialized, which is why the
        // signature declares it.
        this.audioRecord.startRecording();
    }

    @Override // com.meituan.android.privacy.interfaces.AudioRecorder
    public int getState() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11052999)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11052999)).intValue();
        }
        // Returns the platform's initialization state; check it after construction, before any
        // recording starts.
        return this.audioRecord.getState();
    }

    @Override // com.meituan.android.privacy.interfaces.AudioRecorder
    public int getAudioSource() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 267693)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 267693)).intValue();
        }
        return this.audioRecord.getAudioSource();
    }

    @Override // com.meituan.android.privacy.interfaces.AudioRecorder
    public void startWithSync(MediaSyncEvent mediaSyncEvent) {
        Object[] objArr = {mediaSyncEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 899269)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 899269);
            return;
        }
        // Capture begins only when the given sync event occurs on its audio session, rather than
        // immediately as with startRecording.
        this.audioRecord.startRecording(mediaSyncEvent);
    }

    @Override // com.meituan.android.privacy.interfaces.AudioRecorder
    @RequiresApi(api = 23)
    public int readByteBuffer(@NonNull ByteBuffer byteBuffer, int i, int i2) {
        Object[] objArr = {byteBuffer, new Integer(i), new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3417349)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3417349)).intValue();
        }
        // Here the second argument is the byte count and the third the read mode, matching the
        // platform's read(ByteBuffer, int, int).
        return this.audioRecord.read(byteBuffer, i, i2);
    }

    @Override // com.meituan.android.privacy.interfaces.AudioRecorder
    @RequiresApi(api = 23)
    public int readFloats(@NonNull float[] fArr, int i, int i2, int i3) {
        Object[] objArr = {fArr, new Integer(i), new Integer(i2), new Integer(i3)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5083203)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5083203)).intValue();
        }
        // Counts are in floats. This form applies to recorders built with the float PCM encoding,
        // and the last argument is the read mode.
        return this.audioRecord.read(fArr, i, i2, i3);
    }

    @Override // com.meituan.android.privacy.interfaces.AudioRecorder
    public int getSampleRate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6844361)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6844361)).intValue();
        }
        return this.audioRecord.getSampleRate();
    }

    @Override // com.meituan.android.privacy.interfaces.AudioRecorder
    public void setPositionUpdateListenerWithHandler(AudioRecord.OnRecordPositionUpdateListener onRecordPositionUpdateListener, Handler handler) {
        Object[] objArr = {onRecordPositionUpdateListener, handler};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13318949)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13318949);
            return;
        }
        // The handler decides which thread's looper delivers the marker and period callbacks.
        this.audioRecord.setRecordPositionUpdateListener(onRecordPositionUpdateListener, handler);
    }

    @Override // com.meituan.android.privacy.interfaces.AudioRecorder
    @RequiresApi(api = 23)
    public int readBytesWithFlags(@NonNull byte[] bArr, int i, int i2, int i3) {
        Object[] objArr = {bArr, new Integer(i), new Integer(i2), new Integer(i3)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5595933)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5595933)).intValue();
        }
        // Byte-array read with an explicit read mode as the last argument; offset and size count
        // bytes.
        return this.audioRecord.read(bArr, i, i2, i3);
    }

    @Override // com.meituan.android.privacy.interfaces.AudioRecorder
    public int getAudioFormat() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6722142)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6722142)).intValue();
        }
        return this.audioRecord.getAudioFormat();
    }

    @Override // com.meituan.android.privacy.interfaces.AudioRecorder
    public int getAudioSessionId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6228394)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6228394)).intValue();
        }
        return this.audioRecord.getAudioSessionId();
    }

    @Override // com.meituan.android.privacy.interfaces.AudioRecorder
    public int read(byte[] bArr, int i, int i2) {
        Object[] objArr = {bArr, new Integer(i), new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3851882)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3851882)).intValue();
        }
        // The three-argument byte read always blocks, and returns the number of bytes read or a
        // negative error code.
        return this.audioRecord.read(bArr, i, i2);
    }

    @Override // com.meituan.android.privacy.interfaces.AudioRecorder
    public void release() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4130869)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4130869);
            return;
        }
        // Frees the recorder's native resources; the wrapped AudioRecord cannot record again
        // afterwards, so this comes after stop.
        this.audioRecord.release();
    }

    @Override // com.meituan.android.privacy.interfaces.AudioRecorder
    public void stop() throws IllegalStateException {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1818481)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1818481);
            return;
        }
        // Like startRecording, throws IllegalStateException when the recorder was never
        // initialized.
        this.audioRecord.stop();
    }

    @Override
    public int getBufferSizeInFrames() {
        // The platform method exists only from API 23, so older releases get 0. For example, on
        // API 22 the result is 0, and on 23 or later it is the recorder's buffer size in frames.
        return Build.VERSION.SDK_INT >= 23 ? this.audioRecord.getBufferSizeInFrames() : 0;
    }

    @Override
    public int getChannelCount() {
        // This getter and its two neighbours skip the PatchProxy check, so they always reach the
        // recorder directly.
        return this.audioRecord.getChannelCount();
    }

    @Override
    public int getMarkerPosition() {
        // Forwards to getNotificationMarkerPosition, the frame position that triggers the
        // listener's marker callback.
        return this.audioRecord.getNotificationMarkerPosition();
    }
}
