/*
 * Draws an inline image inside text, taken either from a drawable resource looked up by name or
 * from a URL fetched through PhotoDownloader. The URL constructor first tries the downloader's
 * result for the request and starts a download only when that gives no Bitmap. Download callbacks
 * write loadResult and the bitmap, then call update() on the weakly held RichTextLayoutInfo so the
 * text can be laid out and drawn again. getSize reserves the image's height above the baseline,
 * and draw asks getDrawable for the resource, bitmap or placeholder that fits the current state,
 * then shifts it by scaledOffset and the alignment rule.
 */
package com.dianping.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.dianping.imagemanager.base.ImageConfig;
import com.dianping.imagemanager.utils.downloadphoto.DownloadListener;
import com.dianping.imagemanager.utils.downloadphoto.DownloadPhotoTask;
import com.dianping.imagemanager.utils.downloadphoto.DownloadRequest;
import com.dianping.imagemanager.utils.downloadphoto.DownloadResult;
import com.dianping.imagemanager.utils.downloadphoto.PhotoDownloader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class RichTextImageSpan extends DynamicDrawableSpan {
  /**
   * Each method below first asks PatchProxy whether its id is supported; if so the call goes to
   * accessDispatch and the body after it is skipped.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  public static final int ALIGN_CENTER = 1;
  public static final String DEF_TYPE_DRAWABLE = "drawable";

  public int width;
  public int height;
  public int lineHeight;
  /**
   * ALIGN_CENTER or 2 changes the vertical position in draw, but only when lineHeight is not zero.
   */
  public int alignment;

  public String resourceName;

  public int scaledOffset;

  // 1 when the image is loaded from imageUrl, 0 when it is a drawable resource
  public int urlMode;

  public int stateIdle;
  public int stateLoaded;
  public int stateFailed;

  public Context context;

  public String imageUrl;

  /**
   * Holds one of STATE_IDLE, STATE_LOADED or STATE_FAILED; it starts at STATE_IDLE, which
   * getDrawable shows as the loading placeholder.
   */
  public int loadResult;

  public static final int STATE_IDLE = 0;
  public static final int STATE_LOADED = 1;
  public static final int STATE_FAILED = 2;

  public Drawable loadingDrawable;

  public Bitmap bitmap;

  /**
   * Weak, so the span does not keep the layout info reachable; get() can return null once it is
   * collected, and notifyUpdate then does nothing.
   */
  public WeakReference<RichTextLayoutInfo> listenerRef;

  public Drawable errorDrawable;

  public PhotoDownloader photoDownloader;

  public RichTextImageSpan(Context context, String resourceName, int width, int height, int lineHeight, int align) {
    super();
    if(PatchProxy.isSupport(new Object[]{context,resourceName,width,height,lineHeight,align},this,changeQuickRedirect,3058266)){
      PatchProxy.accessDispatch(new Object[]{context,resourceName,width,height,lineHeight,align},this,changeQuickRedirect,3058266);
      return;
    }
    urlMode = 0;
    stateIdle = 0;
    stateLoaded = 1;
    stateFailed = 2;
    photoDownloader = PhotoDownloader.getInstance();
    this.context = context;
    //url mode off;
    urlMode = 0;
    this.resourceName = resourceName;
    this.width = width;
    this.height = height;
    this.lineHeight = lineHeight;
    this.alignment = align;
    // computeOffset depends on height, so it runs only after height is set.
    this.computeOffset();
    loadingDrawable = this.context.getResources().getDrawable(R.drawable.placeholder_loading);
    errorDrawable = this.context.getResources().getDrawable(R.drawable.placeholder_error);
  }

  public RichTextImageSpan(Context context, String imageUrl, int width, int height, int lineHeight, int align, RichTextLayoutInfo richtextlayoutinfo) {
    super();
    if(PatchProxy.isSupport(new Object[]{context,imageUrl,width,height,lineHeight,align,richtextlayoutinfo},this,changeQuickRedirect,13711663)){
      PatchProxy.accessDispatch(new Object[]{context,imageUrl,width,height,lineHeight,align,richtextlayoutinfo},this,changeQuickRedirect,13711663);
      return;
    }
    this.urlMode = 0;
    this.stateIdle = 0;
    this.stateLoaded = 1;
    this.stateFailed = 2;
    this.photoDownloader = PhotoDownloader.getInstance();
    this.context = context;
    this.urlMode = 1;
    this.imageUrl = imageUrl;
    this.width = width;
    this.height = height;
    this.lineHeight = lineHeight;
    this.alignment = align;
    this.listenerRef = new WeakReference<RichTextLayoutInfo>(richtextlayoutinfo);

    this.computeOffset();
    this.loadingDrawable = this.context.getResources().getDrawable(R.drawable.placeholder_loading);
    this.errorDrawable = this.context.getResources().getDrawable(R.drawable.placeholder_error);

    // Checks the downloader for an existing result before any download, with type 0 and flag true
    // on the request.
    ImageConfig.getInstance().init(context);
    DownloadRequest.Builder builder = new DownloadRequest.Builder(imageUrl);
    builder.setType(0);
    builder.setFlag(true);
    DownloadResult result = photoDownloader.getResult(builder.build());
    // listenerRef was just assigned, so in practice a download starts whenever the result is
    // missing or does not hold a Bitmap.
    if (listenerRef != null && (result == null || !(result.getData() instanceof Bitmap))) {
      loadImage();
    } else if (result != null && result.getData() instanceof Bitmap) {
      loadResult = STATE_LOADED;
      this.bitmap = (Bitmap) result.getData();
    }
  }

  public void computeOffset() {
    if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,23784)){
      PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,23784);
      return;
    }
    // The offset scales with image height; with referenceHeight 20 and referenceOffset 2, for
    // example, a 40-pixel image gets scaledOffset 4.
    this.scaledOffset = (int) (this.height / RichTextUtils.referenceHeight * RichTextUtils.referenceOffset);
  }

  @Override
  public int getSize(
      Paint paint,
      CharSequence text,
      int start,
      int end,
      Paint.FontMetricsInt fontMetricsInt) {
    if(PatchProxy.isSupport(new Object[]{paint,text,start,end,fontMetricsInt},this,changeQuickRedirect,3992985)){
      return(int)PatchProxy.accessDispatch(new Object[]{paint,text,start,end,fontMetricsInt},this,changeQuickRedirect,3992985);
    }
    // Setting top and ascent to -height and bottom and descent to 0 makes the line reserve exactly
    // the image height above the baseline and nothing below it; a height of 40 gives top -40.
    if (fontMetricsInt != null) {
      int tempHeight = -height;
      fontMetricsInt.top = tempHeight;
      fontMetricsInt.ascent = tempHeight;
      fontMetricsInt.bottom = 0;
      fontMetricsInt.descent = 0;
    }
    // The returned value is the horizontal advance, so the text after the span starts width pixels
    // later.
    return width;
  }

  @Override
  public Drawable getDrawable() {
    if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,10435034)){
      return(Drawable)PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,10435034);
    }
    Drawable drawable = null;
    if (this.urlMode == 1) {
      if (this.loadResult == STATE_LOADED) {
        // A new BitmapDrawable wraps the stored bitmap on every call.
        drawable = new BitmapDrawable(context.getResources(), bitmap);
      } else if (this.loadResult == STATE_IDLE) {
        drawable = loadingDrawable;

      } else {
        drawable = errorDrawable;
      }
    } else {
      try {
        // getIdentifier returns 0 when no drawable has that name, and getDrawable(0) then throws,
        // so an unknown name lands in the catch and shows errorDrawable.
        drawable = context.getResources().getDrawable(context.getResources().getIdentifier(resourceName, DEF_TYPE_DRAWABLE,
            context.getPackageName()));
      } catch (Exception ex) {
        drawable = errorDrawable;
        new StringBuilder().append("Unable to find resource: ").append(resourceName);
      }
    }
    if (drawable != null) {
      // Every drawable shown, placeholders included, is stretched to width by height, which draw
      // relies on through getBounds().bottom.
      drawable.setBounds(0, 0, width, height);
    } else {
      drawable = errorDrawable;
    }
    return drawable;
  }

  public final void loadImage(){
      if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,15596986)){
        PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,15596986);
        return;
      }
      // Each callback below reads listenerRef, so it has to be set before this method runs.
      DownloadRequest request = new DownloadRequest.Builder(imageUrl).build();
      photoDownloader.download(request, new DownloadListener() {
        @Override
        public void onStart(DownloadPhotoTask downloadPhotoTask) {
          // The state goes back to idle so the loading placeholder shows while the download runs.
          RichTextImageSpan.this.loadResult = STATE_IDLE;
          RichTextImageSpan.this.notifyUpdate(RichTextImageSpan.this.listenerRef.get());
        }

        @Override
        public void onProgress(DownloadPhotoTask downloadPhotoTask, int i, int i1) {

        }

        @Override
        public void onCancel(DownloadPhotoTask downloadPhotoTask) {

        }

        @Override
        public void onComplete(DownloadPhotoTask downloadPhotoTask, DownloadResult downloadResult) {
          // A result that is not a Bitmap counts as a failure, in the same way onError does.
          if(downloadResult != null && downloadResult.getData() instanceof Bitmap) {
            RichTextImageSpan.this.loadResult = STATE_LOADED;
            RichTextImageSpan.this.bitmap = (Bitmap) downloadResult.getData();
          } else {
            RichTextImageSpan.this.loadResult = STATE_FAILED;
          }
          RichTextImageSpan.this.notifyUpdate(RichTextImageSpan.this.listenerRef.get());
        }

        @Override
        public void onError(DownloadPhotoTask downloadPhotoTask, DownloadResult downloadResult) {
          RichTextImageSpan.this.loadResult = STATE_FAILED;
          RichTextImageSpan.this.notifyUpdate(RichTextImageSpan.this.listenerRef.get());
        }
      });
  }

  public void setUpdateListener(RichTextLayoutInfo richTextLayoutInfo) {
    if(PatchProxy.isSupport(new Object[]{richTextLayoutInfo},this,changeQuickRedirect,8215896)){
      PatchProxy.accessDispatch(new Object[]{richTextLayoutInfo},this,changeQuickRedirect,8215896);
      return;
    }
    this.listenerRef = new WeakReference<RichTextLayoutInfo>(richTextLayoutInfo);
    // Idle covers both a download that never started and one still running, so this call can also
    // issue a new download request for a span that is still loading.
    if (this.urlMode == 1) {
      if (this.loadResult == STATE_IDLE) {
          loadImage();
      }
    }
}

  public final void notifyUpdate(RichTextLayoutInfo richTextLayoutInfo) {
    if(PatchProxy.isSupport(new Object[]{richTextLayoutInfo},this,changeQuickRedirect,14875386)){
      PatchProxy.accessDispatch(new Object[]{richTextLayoutInfo},this,changeQuickRedirect,14875386);
      return;
    }
    // A listener that has already been collected is skipped without error.
    if (richTextLayoutInfo != null) {
      richTextLayoutInfo.update();
    }
  }

  @Override
  public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
    if(PatchProxy.isSupport(new Object[]{canvas,text,start,end,x,top,y,bottom,paint},this,changeQuickRedirect,12268688)){
      PatchProxy.accessDispatch(new Object[]{canvas,text,start,end,x,top,y,bottom,paint},this,changeQuickRedirect,12268688);
      return;
    }
    Drawable drawable = getDrawable();
    canvas.save();
    // The drawable's bottom edge lands on the baseline y, and a positive scaledOffset moves it
    // down. With y 50, height 40 and offset 4, transY is 14.
    int transY = y - drawable.getBounds().bottom + scaledOffset;
    if (lineHeight != 0) {
      if (alignment == ALIGN_CENTER) {
        // Centring moves the image up by half the spare line height, rounded up. With lineHeight
        // 60 and height 40 that is 10, so transY becomes 4.
        transY -= (int) Math.ceil((lineHeight - height) / 2.0f);
      } else if (alignment == 2) {
        // shift up by the whole gap between line height and image height
        transY -= lineHeight - height;
      }
    }
    // Translating the canvas lets the drawable keep its bounds at the origin; restore afterwards
    // undoes the shift for later spans.
    canvas.translate(x, transY);
    drawable.draw(canvas);
    canvas.restore();
  }
}
