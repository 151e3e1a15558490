package com.google.zxing.client.android;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.meituan.android.cipstorage.CIPStorageCenter;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Static helpers that convert between 8-bit gray frames and ARGB pixels, and that encode frames as
 * JPEG or PNG.
 */
public final class ImageUtils {

  /**
   * Converts the data of a gray image into an ARGB pixels array.
   *
   * @param data the data of a gray image.
   * @return ARGB pixels array.
   */
  public static int[] grayToArgb(byte[] data) {
    int length = data.length;
    int[] pixels = new int[length];
    for (int i = 0; i < length; i++) {
      // The mask undoes sign extension, so a byte of -1 becomes 255 and not -1.
      int val = data[i] & 0xff;
      // Copies the gray value into red, green and blue with full alpha; gray 0x80 becomes
      // 0xFF808080.
      pixels[i] = (0xff << 24) | (val << 16) | (val << 8) | val;
    }
    return pixels;
  }

  /**
   * The three weights are public and mutable, and argbToWeightedGray reads them on every call.
   * Their sum should stay at or below 1, or bright pixels overflow the cast to byte.
   */
  public static double rw = 1d / 3;
  public static double gw = 1d / 3;
  public static double bw = 1d / 3;

  /**
   * Converts an ARGB pixels array into the data of a gray image.
   *
   * @param pixels ARGB pixels array.
   * @return the data of a gray image.
   */
  public static byte[] argbToWeightedGray(int[] pixels) {
    double[] rgbArray = new double[3];

    rgbArray[0] = rw;
    rgbArray[1] = gw;
    rgbArray[2] = bw;

    int length = pixels.length;
    double cr = rgbArray[0];
    double cg = rgbArray[1];
    double cb = rgbArray[2];
    byte[] data = new byte[length];
    for (int i = 0; i < length; i++) {
      int rgb = pixels[i];
      // Adding 0.5 rounds to nearest before truncation. With equal thirds, (255, 0, 0) gives 85.5,
      // which truncates to 85.
      data[i] = (byte) (((rgb & 0x00ff0000) >> 16) * cr + ((rgb & 0x0000ff00) >> 8) * cg + (rgb & 0x000000ff) * cb + 0.5);
    }
    return data;
  }

  /**
   * Converts an ARGB pixels array into the data of a gray image.
   *
   * @param pixels ARGB pixels array.
   * @return the data of a gray image.
   */
  public static byte[] argbToGrayFrame(int[] pixels, int width, int height) {
    // The pixels array must hold at least width * height entries, or the loop throws
    // ArrayIndexOutOfBoundsException.
    byte[] data = new byte[width * height];
    int i = 0;
    for (int y = 0; y < height; y++) {
      int pos = y * width;
      for (int x = 0; x < width; x++) {
        // For a pixel whose red, green and blue are all g, the low 24 bits equal g * 65793
        // (0x010101), so dividing recovers g exactly. Non-gray pixels give a truncated, mixed
        // value.
        int g = (pixels[i + x] & 0x00ffffff) / 65793;
        data[pos + x] = (byte) (g & 0xff);
      }
      i += width;
    }
    return data;
  }

  /**
   * Converts the data of a gray image into an ARGB pixels array.
   *
   * @param data the data of a gray image.
   * @return ARGB pixels array.
   */
  public static int[] grayToArgbFrame(byte[] data, int width, int height) {
    int[] pixels = new int[width * height];
    int i = 0;
    for (int y = 0; y < height; y++) {
      int pos = y * width;
      for (int x = 0; x < width; x++) {
        int val = data[i + x] & 0xFF;
        // Multiplying by 0x010101 copies the gray value into all three color bytes; gray 0x40
        // becomes 0xFF404040.
        pixels[pos + x] = 0xff000000 | (val * 0x010101);
      }
      i += width;
    }
    return pixels;
  }

  /**
   * Compresss the data of an image use {@link BitmapFactory#decodeByteArray(byte[], int, int, BitmapFactory.Options)}
   * and {@link Bitmap#compress(Bitmap.CompressFormat, int, java.io.OutputStream)}.
   *
   * @param data   the data of the image.
   * @param width  the width of the image.
   * @param height the height of the image.
   * @return the compressed data.
   */
  public static byte[] compressToJpeg(byte[] data, int width, int height) {
    // Encodes in two passes. The first is a JPEG at quality 10; the second decodes it at half size
    // and re-encodes at quality 100.
    int[] pixels = ImageUtils.grayToArgbFrame(data, width, height);
    Bitmap bitmap = Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);

    ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(out);
    try {
      // Quality 10 keeps the intermediate JPEG small, so less data is decoded in the second pass.
      bitmap.compress(Bitmap.CompressFormat.JPEG, 10, bufferedOutputStream);
      data = out.toByteArray();
    } finally {
      try {
        out.close();
        bufferedOutputStream.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    if (data == null) return null;

    BitmapFactory.Options options = new BitmapFactory.Options();
    // An inSampleSize of 2 halves each dimension: a 640x480 frame decodes to 320x240.
    options.inSampleSize = 2;
    // decodeByteArray returns null for data it cannot decode, and the next compress call would
    // then throw.
    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
    out = new ByteArrayOutputStream(data.length);
    bufferedOutputStream = new BufferedOutputStream(out);
    try {
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
      data = out.toByteArray();
    } finally {
      try {
        out.close();
        bufferedOutputStream.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    return data;
  }

  @TargetApi(Build.VERSION_CODES.KITKAT)
  public void saveFrame(Context context, byte[] data, int width, int height, String filename) {
    int[] pixels = grayToArgbFrame(data, width, height);
    Bitmap bmp = Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
    // Logs the bitmap's allocation size, which for ARGB_8888 is width * height * 4 bytes.
    // getAllocationByteCount needs KitKat, hence the annotation above.
    System.out.printf("开始存储图片，图片大小为%d\n", bmp.getAllocationByteCount());
    try {
      saveBitmapPng(context, bmp, filename);
      System.out.printf("图片存储成功\n");
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public final void saveBitmapPng(Context context, Bitmap mBitmap, String filename) throws IOException {
    // The output path comes from CIPStorageCenter for StorageConfig.category. An existing file at
    // that path is deleted and replaced.
    File file = CIPStorageCenter.requestExternalFilePath(context, StorageConfig.category, filename);
    if (file.exists()) {
      file.delete();
    }
    File parentFile = file.getParentFile();
    if (parentFile != null && !parentFile.exists()) {
      parentFile.mkdirs();
    }
    FileOutputStream outStream = null;
    try {
      outStream = new FileOutputStream(file);
      // 压缩到文件中
      if (mBitmap.compress(Bitmap.CompressFormat.PNG, 90, outStream)) {
        outStream.flush();
        outStream.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
      if (outStream != null) {
        try {
          outStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }
}
