/*
 * Paints a WaterMarkConfig as repeated, rotated text across the drawable's bounds. The constructor
 * copies the config values and creates one Paint. On each draw() call that Paint is set up from
 * the copied values, the canvas is rotated and the text is tiled in staggered rows. setAlpha and
 * setColorFilter do nothing, so the alpha comes only from the config.
 */
package com.meituan.msi.api.image.watermark;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WaterMarkDrawable extends Drawable {
  public static ChangeQuickRedirect changeQuickRedirect;
  public Paint paint;
  public String text;
  public int textColor;
  public int alpha;
  public float textSize;
  public float rotation;

  public WaterMarkDrawable(WaterMarkConfig waterMarkConfig) {
    if (PatchProxy.isSupport(new Object[]{waterMarkConfig}, this, changeQuickRedirect, 3421965)) {
      PatchProxy.accessDispatch(new Object[]{waterMarkConfig}, this, changeQuickRedirect, 3421965);
      return;
    }
    text = waterMarkConfig.getText();
    textColor = waterMarkConfig.getTextColor();
    alpha = waterMarkConfig.getAlpha();
    textSize = waterMarkConfig.getTextSize();
    rotation = waterMarkConfig.getRotation();
    paint = new Paint();
  }

  @Override
  public void draw(Canvas canvas) {
    if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, 1878062)) {
      PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, 1878062);
      return;
    }
    // Uses right and bottom rather than width and height, so the covered area runs from the canvas
    // origin to the far corner of the bounds.
    int width = getBounds().right;
    int height = getBounds().bottom;
    // Rows run out to the diagonal length so the rotated grid still reaches the corners; bounds of
    // 300x400 give sqrt(90000+160000) = 500.
    int diagonalLen = (int) Math.sqrt((width * width + height * height));
    paint.setColor(textColor);
    paint.setAlpha(alpha);
    paint.setTextSize(textSize);
    paint.setAntiAlias(true);
    float textWidth = paint.measureText(text);
    canvas.drawColor(Color.TRANSPARENT);
    // Rotates about the canvas origin (0,0) by the configured number of degrees.
    canvas.rotate(rotation);
    int index = 0;
    // The first row sits at diagonal/10 and each next row is diagonal/8 lower; with 500 the rows
    // are at y = 50, 112, 174, 236, 298, 360, 422 and 484.
    for (int positionY = diagonalLen / 10; positionY <= diagonalLen; positionY += (diagonalLen / 8)) {
      // alternate rows are shifted by one text width
      float fromX = -width + index % 2 * textWidth;
      index++;
      // Each row starts a full width left of the origin to fill the area the rotation exposes.
      // Copies are 2.5 text widths apart, which leaves a gap of 1.5 widths between them.
      for (float positionX = fromX; positionX < width; positionX += (textWidth * 2.5)) {
        canvas.drawText(text, positionX, positionY, paint);
      }
    }
  }

  @Override
  public void setAlpha(int i) {

  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {

  }

  @Override
  public int getOpacity() {
    // Reported as translucent because the text is drawn with partial alpha over transparent space.
    return PixelFormat.TRANSLUCENT;
  }
}
