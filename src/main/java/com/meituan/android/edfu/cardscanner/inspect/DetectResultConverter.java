/*
 * Turns a native DetectResult into a MultiInspectResult with a status code, per-algorithm result
 * entries and, on success, a cropped Bitmap. For scanner type 17, error 12 is moved out of the
 * CERT entry into a REMARK entry.
 */
package com.meituan.android.edfu.cardscanner.inspect;

import android.graphics.Bitmap;

import com.meituan.android.edfu.cardscanner.CardScanner;
import com.meituan.android.edfu.cardscanner.detector.DetectResult;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;

import java.nio.ByteBuffer;

public class DetectResultConverter implements InspectResultConverter<DetectResult> {
  @Override
  public MultiInspectResult convert(DetectResult detectResult) {
    MultiInspectResult ret = new MultiInspectResult();
    if (detectResult == null) {
      // A null result gets code -1 and no result entries and no image.
      ret.code = -1;
      return ret;
    }
    ret.code = 0;
    if(CardScanner.getInstance().getConfig().getScannerType() == 17){
      // 算法证件类型错误码要为0，再把真正的错误信息放到备注结果中
      if(detectResult.resultCode == 12){
        ret.appendResult(LocalAlgorithm.CERT.getValue(), 0, 1.0f);
        ret.appendResult(LocalAlgorithm.REMARK.getValue(), 12, 1.0f);
      } else {
        ret.appendResult(LocalAlgorithm.CERT.getValue(), detectResult.resultCode, 1.0f);
        ret.appendResult(LocalAlgorithm.REMARK.getValue(), 0, 1.0f);
      }
    } else {
      ret.appendResult(LocalAlgorithm.CERT.getValue(), detectResult.resultCode, 1.0f);
    }

    // A crop is decoded only when detection succeeded, so any failure leaves image null.
    if (detectResult.resultCode == 0 && detectResult.crop != null) {
      ByteBuffer b = ByteBuffer.wrap(detectResult.crop);
      b.rewind();
      // The crop bytes are read as ARGB_8888, which is 4 bytes per pixel, so a 100×50 crop needs
      // 20000 bytes; copyPixelsFromBuffer throws if the buffer is smaller.
      Bitmap bmp = Bitmap.createBitmap(detectResult.width, detectResult.height, Bitmap.Config.ARGB_8888);
      bmp.copyPixelsFromBuffer(b);
      ret.image = bmp;
    }
    return ret;
  }
}
