/*
 * Decodes an animated WebP stream into a GifDrawableResource. decode buffers the whole stream with
 * toByteArray, then decodeBytes starts a WebpDecoder on those bytes and builds a GifDrawable from
 * the raw data and the first frame. A read failure or a missing first frame yields null rather
 * than an exception. The result also carries MonitorData describing the input size, frame size,
 * view size and decoder status.
 */
package com.bumptech.glide.load.resource.webp;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;
import com.bumptech.glide.load.resource.UnitTransformation;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawableResource;
import com.bumptech.glide.Glide;
import com.bumptech.glide.webpdecoder.WebpDecoder;
import com.squareup.picasso.MonitorData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class WebpResourceDecoder implements ResourceDecoder<InputStream, GifDrawable> {
  public static final String TAG = "WebpResourceDecoder";

  public final Context context;
  public final BitmapPool bitmapPool;

  public WebpResourceDecoder(Context context) {
    this(context, Glide.getBitmapPool(context));
  }

  public WebpResourceDecoder(Context context, BitmapPool pool) {
    this.context = context;
    bitmapPool = pool;
  }

  @Override
  public GifDrawableResource decode(InputStream source, int width, int height) {
    // The whole stream is read into memory before decoding; toByteArray returns null on
    // IOException, in which case no result is returned.
    final byte[] data = toByteArray(source);
    if (data == null) {
      return null;
    }
    return decodeBytes(data, width, height);
  }

  public static byte[] toByteArray(InputStream is) {
    try {
      byte[] buf;
      int total;
      // available() is only an estimate and may be zero, so it is used just as the initial buffer
      // size. The read buffer is never empty, so read(buf) eventually reaches -1.
      total = is.available();
      final ByteArrayOutputStream baos = new ByteArrayOutputStream(total);
      // Each read takes at least 4096 bytes, so an available() of 0 still gives a working buffer.
      buf = new byte[Math.max(total, 4096)];
      int count;
      while ((count = is.read(buf)) != -1) {
        baos.write(buf, 0, count);
      }
      baos.flush();
      return baos.toByteArray();
    } catch (IOException e) {
      return null;
    }
  }

  /**
   * setData must come before start, and the decoder is returned already started on these bytes.
   */
  public final WebpDecoder createDecoder(byte[] data) {
    WebpDecoder decoder = new WebpDecoder();
    decoder.setData(data);
    decoder.start();
    return decoder;
  }

  public final GifDrawableResource decodeBytes(byte[] data, int viewWidth, int viewHeight) {
    WebpDecoder decoder = createDecoder(data);
    final Bitmap firstFrame = decoder.getFirstFrame();
    // A null first frame is treated as a failed decode, and no drawable is created.
    if (firstFrame == null) {
      return null;
    }
    UnitTransformation<Bitmap> unitTransformation = UnitTransformation.get();
    // The drawable gets the original bytes rather than this decoder, plus the first frame, a no-op
    // transformation and the requested view size.
    GifDrawable gifDrawable = new GifDrawable(context, null, bitmapPool,
        unitTransformation, viewWidth, viewHeight, null, data, firstFrame,
        ImageHeaderParser.ImageType.ANIMATED_WEBP);
    GifDrawableResource result = new GifDrawableResource(gifDrawable);

    // monitor
    MonitorData data2 = new MonitorData();
    // The calls pass, in order, the encoded byte length, a MIME-type string, the first-frame size,
    // the requested view size and the bitmap config text.
    data2.x(data.length);
    data2.D("image/animated_webp");
    data2.C(firstFrame.getWidth());
    data2.B(firstFrame.getHeight());
    data2.I(viewWidth);
    data2.H(viewHeight);
    // A bitmap can have a null config, so an empty string is passed instead of calling toString on
    // null.
    data2.w(firstFrame.getConfig() == null ? "" : firstFrame.getConfig().toString());
    data2.v(firstFrame.getWidth());
    data2.u(firstFrame.getHeight());
    data2.s(true);
    data2.y(decoder.getStatus());
    result.setMonitorData(data2);
    return result;
  }

  @Override
  public String getId() {
    return "";
  }
}
