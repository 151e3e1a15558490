/*
 * Splits each stream's bytes into binary frames. feed sends a TlsFrame's buffer to that stream's
 * FrameDecoder, creating the decoder on first use. The decoder parses as many frames as the buffer
 * holds and appends them to a queue that getFrames returns. A data frame is a 0x02 marker byte,
 * one flags byte, a base-128 varint length of up to four bytes, then the payload; a single 0x00
 * byte is a control frame. Per-frame flags persist between calls, so a frame cut across buffers
 * resumes where it stopped, and reset clears them after each finished frame.
 */
package com.dianping.nvbinarytunnel;

import android.support.annotation.NonNull;

import com.dianping.nvtlstunnel.TlsFrame;
import com.dianping.nvtunnelkit.utils.ByteBufferUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * Keeps one frame decoder per stream id.
 *
 * @see FrameDecoder#decodeBuffer(TlsFrame)
 */
public class BinaryStreamDecoder {
  /**
   * When a patch is installed here, each PatchProxy.isSupport check below hands the call to
   * accessDispatch and skips the method's own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Keyed by stream id; feed adds entries and only releaseStream removes them.
   */
  public Map<Integer, FrameDecoder> decoders;
  public int maxFrameLength;

  public BinaryStreamDecoder(int maxFrameLength) {
    if (PatchProxy.isSupport(new Object[] { Integer.valueOf(maxFrameLength) }, this, changeQuickRedirect, 8838515)) {
      PatchProxy.accessDispatch(new Object[] { Integer.valueOf(maxFrameLength) }, this, changeQuickRedirect, 8838515);
      return;
    }
    this.decoders = new HashMap();
    this.maxFrameLength = maxFrameLength;
  }

  public void releaseStream(int streamId) {
    if (PatchProxy.isSupport(new Object[] { Integer.valueOf(streamId) }, this, changeQuickRedirect, 9345231)) {
      PatchProxy.accessDispatch(new Object[] { Integer.valueOf(streamId) }, this, changeQuickRedirect, 9345231);
      return;
    }

    // A stream id that has no decoder is ignored.
    FrameDecoder decoder = this.decoders.get(Integer.valueOf(streamId));
    if (decoder == null) return;

    // Queued frames are dropped; the decoder is removed once no frame is in progress, so a frame
    // split across buffers still carries over to the next call.
    FrameDecoder.framesOf(decoder).clear();
    if (!decoder.started) this.decoders.remove(Integer.valueOf(streamId));
  }

  public void feed(TlsFrame tlsFrame, int stream) throws Exception {
    if (PatchProxy.isSupport(new Object[] { tlsFrame, Integer.valueOf(stream) }, this, changeQuickRedirect, 6733817)) {
      PatchProxy.accessDispatch(new Object[] { tlsFrame, Integer.valueOf(stream) }, this, changeQuickRedirect, 6733817);
      return;
    }

    FrameDecoder frameDecoder;
    if(this.decoders.containsKey(stream))
      frameDecoder = this.decoders.get(stream);
    else {
      // Every decoder created by this object gets the same maxFrameLength as its payload bound.
      frameDecoder = new FrameDecoder(this.maxFrameLength);
      this.decoders.put(stream, frameDecoder);
    }

    frameDecoder.decodeBuffer(tlsFrame);
  }

  public Queue<BinaryFrame> getFrames(int streamId) {
    if (PatchProxy.isSupport(new Object[] { Integer.valueOf(streamId) }, this, changeQuickRedirect, 6708720)) return (Queue)PatchProxy.accessDispatch(new Object[] { Integer.valueOf(streamId) }, this, changeQuickRedirect, 6708720);
    // The stream must already have been passed to feed and not removed. The returned queue is the
    // decoder's own, so polling it consumes frames.
    return this.decoders.get(Integer.valueOf(streamId)).getFrames();
  }

  public static class FrameDecoder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * started is true from a 0x02 marker until the frame is queued. The next three flags record
     * whether the flags byte, the length and the payload are done.
     */
    public boolean started;
    public boolean typeRead;
    public boolean lengthDecoded;
    public boolean payloadRead;
    public boolean frameReady;
    public BinaryFrame currentFrame;
    public Queue<BinaryFrame> frames;
    /**
     * Holds varint bytes across calls when the length is split between buffers; readLength empties
     * it once the length is decoded.
     */
    public ByteArrayOutputStream lengthBytes;
    public int maxLength;
    public boolean varintComplete;

    public FrameDecoder(int maxLength) {
      if (PatchProxy.isSupport(new Object[] { Integer.valueOf(maxLength) }, this, changeQuickRedirect, 7491719)) {
        PatchProxy.accessDispatch(new Object[] { Integer.valueOf(maxLength) }, this, changeQuickRedirect, 7491719);
        return;
      }
      this.maxLength = maxLength;
      this.frames = new LinkedList();
      this.lengthBytes = new ByteArrayOutputStream();
      reset();
    }

    // Decodes a little-endian base-128 varint (7 bits per byte).
    public final int decodeLength(@NonNull byte[] buf) throws Exception {
      if (PatchProxy.isSupport(new Object[] { buf }, this, changeQuickRedirect, 14026205)) return ((Integer)PatchProxy.accessDispatch(new Object[] { buf }, this, changeQuickRedirect, 14026205)).intValue();
      // Example: bytes 0x96 0x01 give 0x16*1 + 0x01*128 = 150. With the four-byte cap in
      // readVarint, the largest value is 268435455.
      int value = 0;
      int multiplier = 1;
      for (int i = 0; i < buf.length; i++) {
        value += (buf[i] & 0x7f) * multiplier;
        multiplier *= 128;
        // limit to 268435456 = 0x10000000 = 256M
        if (multiplier > 268435456) {
          VariableLengthCodec.reportParseError("Frame length too long", 2);
        }
      }
      return value;
    }

    public void decodeBuffer(TlsFrame tlsFrame) throws Exception {
      if (PatchProxy.isSupport(new Object[] { tlsFrame }, this, changeQuickRedirect, 1615892)) {
        PatchProxy.accessDispatch(new Object[] { tlsFrame }, this, changeQuickRedirect, 1615892);
        return;
      }
      ByteBuffer buffer = tlsFrame.getBuffer();
      while (buffer.hasRemaining()) {
        if (!this.started) {
          // This byte is read only between frames, and its value chooses a control frame (0) or a
          // data frame (2).
          int flag = buffer.get() & 0xFF;

          if (flag == 0) {
            // A control frame is complete in its one byte, so it is queued at once with timestamp
            // 0 and a one-byte zero payload. started stays false, so the next byte is read as a
            // marker again.
            currentFrame = new BinaryFrame(0);
            currentFrame.type = BinaryFrame.TYPE_CONTROL;
            currentFrame.payload = ByteBuffer.wrap(new byte[1]);
            this.frames.add(currentFrame);
            continue;
          }

          if (flag == 2) {
            // The data frame is stamped with the timestamp of the buffer that holds its marker,
            // even if its payload arrives in later buffers.
            currentFrame = new BinaryFrame(tlsFrame.getTimestamp());
            currentFrame.type = BinaryFrame.TYPE_DATA;
            this.started = true;
          } else {
            VariableLengthCodec.reportParseError("binary frame flag error", 0);
          }
        }

        if (currentFrame.type == BinaryFrame.TYPE_DATA) {
          readFrame(buffer);
        }

        // A partial frame reaches here with frameReady false, and the loop ends when the buffer is
        // empty, leaving state for the next call. Example: 02 05 03 AA BB CC yields one data frame
        // with flags 5, length 3 and payload AA BB CC.
        if (this.frameReady) {   // the whole frame has been read
          currentFrame.recordDuration();
          frames.add(currentFrame);
          reset();
        }

      }
    }

    public void readFrame(ByteBuffer buffer) throws Exception {
      if (PatchProxy.isSupport(new Object[] { buffer }, this, changeQuickRedirect, 3898917)) {
        PatchProxy.accessDispatch(new Object[] { buffer }, this, changeQuickRedirect, 3898917);
        return;
      }

      if (buffer == null) return;

      // packet flag
      if (!this.typeRead) {
        if (buffer.hasRemaining()) {
          // The flags byte is read at most once per frame, because typeRead stays true until
          // reset.
          currentFrame.flags = (byte)(buffer.get() & 0xFF);
          this.typeRead = true;
        }
      }

      // varint length
      readLength(buffer);
      // payload
      readPayload(buffer);
    }

    public final void readPayload(ByteBuffer buffer) {
      if (PatchProxy.isSupport(new Object[] { buffer }, this, changeQuickRedirect, 4704622)) {
        PatchProxy.accessDispatch(new Object[] { buffer }, this, changeQuickRedirect, 4704622);
        return;
      }

      if (this.frameReady) return;

      // Input left over after readLength means the length is decoded, so the payload buffer
      // exists. The second case lets a zero-length payload finish even when the length's last byte
      // ended the buffer.
      if(buffer.hasRemaining() || (this.lengthDecoded && !currentFrame.payload.hasRemaining())) {
        ByteBufferUtils.transfer(buffer, currentFrame.payload);
        // A zero length payload is completed here even when no input remains.
        if (!currentFrame.payload.hasRemaining()) {
          // flip makes the filled payload readable from position 0 for whoever drains the queue.
          currentFrame.payload.flip();
          this.payloadRead = true;

          this.frameReady = true;
        }
      }
    }

    public final void readLength(ByteBuffer buffer) throws Exception {
      if (PatchProxy.isSupport(new Object[] { buffer }, this, changeQuickRedirect, 16517908)) {
        PatchProxy.accessDispatch(new Object[] { buffer }, this, changeQuickRedirect, 16517908);
        return;
      }
      if (this.lengthDecoded) return;

      if (buffer.hasRemaining()) {
        // A varint may span buffers: readVarint appends to lengthBytes and sets varintComplete
        // only when a byte without the high bit arrives.
        readVarint(buffer);
        if(this.varintComplete) {
          this.varintComplete = false;
          currentFrame.length = decodeLength(this.lengthBytes.toByteArray());
          this.lengthBytes.reset();

          // 申请内存区域
          currentFrame.payload = ByteBufferUtils.allocate(currentFrame.length, maxLength);
          // The payload is sized through ByteBufferUtils.allocate with maxLength passed as the
          // bound, and clear readies it for filling from position 0.
          currentFrame.payload.clear();
          this.lengthDecoded = true;
        }
      }
    }

    public final void readVarint(ByteBuffer buffer) throws Exception {
      if (PatchProxy.isSupport(new Object[] { buffer }, this, changeQuickRedirect, 4739705)) {
        PatchProxy.accessDispatch(new Object[] { buffer }, this, changeQuickRedirect, 4739705);
        return;
      }
      if (buffer == null || !buffer.hasRemaining()) return;

      int value;

      do {
        // get returns a signed byte, but testing 0x80 on the sign-extended int still reads the
        // continuation bit.
        value = buffer.get();
        this.lengthBytes.write(value);
        // More than four varint bytes are reported as a parse error, which keeps the length within
        // 28 bits.
        if (this.lengthBytes.size() > 4) {
          VariableLengthCodec.reportParseError("Variable block oversize", 1);
        }
      } while (buffer.hasRemaining() && (value & 0x80) != 0);

      // If the buffer ran out on a continuation byte, varintComplete stays false and the next
      // buffer continues the same varint.
      if ((value & 0x80) == 0) this.varintComplete = true;
    }

    public final void reset() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8139097)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8139097);
        return;
      }
      // lengthBytes and varintComplete are left alone here because readLength already cleared them
      // when the length was decoded. The frames queue also survives reset.
      this.started = false;
      this.typeRead = false;
      this.lengthDecoded = false;
      this.payloadRead = false;
      this.frameReady = false;
      currentFrame = null;
    }

    /**
     * Static access to the same queue that getFrames returns, used by releaseStream.
     */
    public static Queue framesOf(FrameDecoder decoder) {
      return decoder.frames;
    }

    public Queue<BinaryFrame> getFrames() {
      return this.frames;
    }

    /**
     * True only from the payload completing until decodeBuffer queues the frame and calls reset.
     */
    public boolean isFrameReady() {
      return this.frameReady;
    }
  }
}
