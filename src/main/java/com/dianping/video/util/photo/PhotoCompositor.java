/*
 * Applies up to three edits to an Android Bitmap in a fixed order. crop2 cuts and rotates a
 * region, addFilter2 renders a filter through FilterRenderer, and addSticker2 draws stickers by
 * way of drawStickers. composite2 chains these three so that each stage takes the previous stage's
 * output. Each public method first asks PatchProxy whether a redirect exists for its id, and if so
 * returns the dispatched result instead of running its body. Several invalid-input and failure
 * cases return the stage's input bitmap unchanged.
 */
package com.dianping.video.util.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.dianping.codelog.CodeLogger;
import com.dianping.video.videofilter.gpuimage.BitmapFilter;
import com.dianping.video.videofilter.gpuimage.FilterRenderer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Photo合成器
 */
public class PhotoCompositor {
    /**
     * Shared by every method's PatchProxy check; each method passes its own numeric id alongside
     * it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 给图片添加滤镜
     * @param origin 原始的Bitmap
     * @param context android平台的Application Context
     * @param compositeFilterModel 要添加的滤镜
     * @return 返回添加滤镜后的Bitmap, 如果原始的Bitmap为空或滤镜对象不合法, 则直接返回原始Bitmap
     */
    public static Bitmap addFilter2(Bitmap origin, Context context, CompositeFilterModel compositeFilterModel) {
        if(PatchProxy.isSupport(new Object[]{origin, context, compositeFilterModel}, null, changeQuickRedirect, 5455881)){
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{origin, context, compositeFilterModel}, null, changeQuickRedirect, 5455881);
        } else {
            CodeLogger.info(PhotoCompositor.class, "addFilter() called with: origin = [" + origin + "], context = [" + context + "], compositeFilterModel = [" + compositeFilterModel);
            if (origin == null || context == null || compositeFilterModel == null) {
                return origin;
            }

            // A null filter image or a zero intensity is treated as no filter, so the input is
            // returned before any renderer is created.
            if (compositeFilterModel.filterBitmap == null || compositeFilterModel.intensity == 0) {
                return origin;
            }

            BitmapFilter filter = new BitmapFilter();
            filter.setFilterBitmap(compositeFilterModel.filterBitmap);
            filter.setIntensity(compositeFilterModel.intensity);
            // A new renderer is built on each call, given the source bitmap and the configured
            // filter, and then asked for the filtered bitmap.
            FilterRenderer gpuImage = new FilterRenderer(context);
            gpuImage.setImage(origin);
            gpuImage.setFilter(filter);
            Bitmap result = null;
            try {
                result = gpuImage.getBitmapWithFilterApplied();
            } catch (OutOfMemoryError error) {
                CodeLogger.error(PhotoCompositor.class, "photo apply filter happen oom");
                return origin;
            }

            if (result == null) {
                CodeLogger.error(PhotoCompositor.class, "photo apply filter error");
                result = origin;
            }

            return result;
        }
    }

    /**
     * 给图片添加贴纸的方法
     * @param origin 原始的Bitmap
     * @param stickerInfoList 要添加的贴纸列表
     * @return 返回新的Bitmap
     */
    public static Bitmap addSticker2(Bitmap origin, List<CompositeStickerModel> stickerInfoList) {
        if(PatchProxy.isSupport(new Object[]{origin, stickerInfoList}, null, changeQuickRedirect, 1975304)){
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{origin, stickerInfoList}, null, changeQuickRedirect, 1975304);
        }else {
            CodeLogger.info(PhotoCompositor.class, "addSticker() called with: origin = [" + origin + "], stickerInfoList = [" + stickerInfoList + "]");
            // Stickers are placed against the input's own size with no rotation swap. Because
            // origin is non-null here, drawStickers draws onto a copy and never takes its
            // 1080-pixel upscale branch.
            return drawStickers(stickerInfoList, origin, origin.getWidth(), origin.getHeight(), 0, false);
        }
    }

    /**
     * 将贴纸绘制到origin的副本上; origin为空时按给定宽高新建透明Bitmap(宽度不足1080时放大到1080)
     */
    public static Bitmap drawStickers(List<CompositeStickerModel> stickerInfoList, Bitmap origin, int itemWidth, int itemHeight, int rotateDegrees, boolean hasFilterAndCrop){

        if(PatchProxy.isSupport(new Object[]{stickerInfoList, origin, new Integer(itemWidth), new Integer(itemHeight), new Integer(rotateDegrees), new Byte(hasFilterAndCrop ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 13777331)){
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{stickerInfoList, origin, new Integer(itemWidth), new Integer(itemHeight), new Integer(rotateDegrees), new Byte(hasFilterAndCrop ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 13777331);
        }else {
            CodeLogger.info(PhotoCompositor.class, "addSticker() called with: stickerInfoList = [" + stickerInfoList + "], origin = [" + origin + "], width = [" + itemWidth + "], height = [" + itemHeight + "], rotation = [" + rotateDegrees + "], isCropped = [" + hasFilterAndCrop + "]");
            // A null or empty list returns origin itself, possibly null, rather than a copy.
            if (stickerInfoList == null || stickerInfoList.isEmpty()) {
                return origin;
            }

            // The given size is measured before rotation, and a quarter turn swaps it: 1920x1080
            // with 90 becomes 1080x1920, so margins and sizes use the rotated frame.
            if (rotateDegrees == 90 || rotateDegrees == 270) {
                int temp = itemWidth;
                itemWidth = itemHeight;
                itemHeight = temp;
            }

            // Only a new blank canvas narrower than 1080 is scaled up, keeping the aspect ratio
            // with integer math: 720x1280 becomes 1080x(1080*1280/720), which is 1080x1920.
            if (itemWidth < 1080 && origin == null && !hasFilterAndCrop) {
                itemHeight = 1080 * itemHeight / itemWidth;
                itemWidth = 1080;
            }

            Bitmap bitmap;

            if (origin == null) {
                bitmap = Bitmap.createBitmap(itemWidth, itemHeight, Bitmap.Config.ARGB_8888);
            } else {
                // Drawing goes onto a mutable ARGB_8888 copy, so the caller's bitmap keeps its
                // pixels.
                bitmap = origin.copy(Bitmap.Config.ARGB_8888, true);
            }

            Canvas canvas = new Canvas(bitmap);
            Matrix sticketMatrix = new Matrix();
            Paint sticketPaint = new Paint();
            sticketPaint.setAntiAlias(true);

            // This count is only logged; the loop reads size() again on each pass.
            final int stickerSize = stickerInfoList.size();
            CodeLogger.info(PhotoCompositor.class, "stickerInfoList size is " + stickerSize);

            for (int i = 0; i < stickerInfoList.size(); i++) {
                CompositeStickerModel compositeStickerModel = stickerInfoList.get(i);
                if (compositeStickerModel == null) {
                    continue;
                }

                Bitmap stickerBitmap = compositeStickerModel.stickerBitmap;
                if (stickerBitmap == null) {
                    CodeLogger.info(PhotoCompositor.class, "stickerToBitmap stickerBitmap is null");
                    continue;
                }

                // The matrix and paint are reused across stickers, so the matrix is reset before
                // each one is built.
                sticketMatrix.reset();

                // Sizes and margins are fractions of the frame. With a ratio of 0.25 on a
                // 1080-wide frame and a 540x360 sticker, the width is 270, the height is
                // 360*270/540=180 and the scale is 0.5. A left margin of 0.1 gives 108 px.
                float stickerRealWidth = (float) (compositeStickerModel.stickerSizeRatioWidth * itemWidth);
                float stickerRealHeight = stickerBitmap.getHeight() * stickerRealWidth / stickerBitmap.getWidth();
                float stickerLeftMarginPixel = (float) (compositeStickerModel.stickerLeftMargin * itemWidth);
                float stickerTopMarginPixel = (float) (compositeStickerModel.stickerTopMargin * itemHeight);

                float stampScale = stickerRealWidth / stickerBitmap.getWidth();
                sticketMatrix.setScale(stampScale, stampScale);

                // Scale first, then rotate about the scaled sticker's centre (135,90 in the
                // example above), then translate. The margin therefore places the unrotated
                // top-left corner, and rotation leaves the centre where the margin puts it.
                sticketMatrix.postRotate(compositeStickerModel.stickerRotation % 360, stickerRealWidth / 2, stickerRealHeight / 2);
                sticketMatrix.postTranslate(stickerLeftMarginPixel, stickerTopMarginPixel);
                canvas.drawBitmap(stickerBitmap, sticketMatrix, sticketPaint);
            }
            return bitmap;
        }
    }

    /**
     * 给图片合成裁切、滤镜、贴纸的方法
     * @param origin 原始的Bitmap
     * @param context android平台的Application Context
     * @param compositePhotoCropModel 进行裁切(包括旋转操作的model)
     * @param compositeFilterModel 要添加的滤镜
     * @param stickerInfoList 要添加的贴纸列表
     * @return 返回新的Bitmap
     */
    public static Bitmap composite2(Bitmap origin, Context context, CompositePhotoCropModel compositePhotoCropModel, CompositeFilterModel compositeFilterModel, List<CompositeStickerModel> stickerInfoList) {
        if(PatchProxy.isSupport(new Object[]{origin, context, compositePhotoCropModel, compositeFilterModel, stickerInfoList}, null, changeQuickRedirect, 4792543)){
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{origin, context, compositePhotoCropModel, compositeFilterModel, stickerInfoList}, null, changeQuickRedirect, 4792543);
        }else {
            CodeLogger.info(PhotoCompositor.class, "composite() called with: " +
                    "originBitmap = [" + origin +
                    "], context = [" + context +
                    "], compositePhotoCropModel = [" + compositePhotoCropModel +
                    "], compositeFilterModel = [" + compositeFilterModel +
                    "], stickerInfoList = [" + stickerInfoList + "]");

            // Without a source nothing can be composed, so null is returned.
            if (origin == null) {
                return null;
            }

            CodeLogger.info(PhotoCompositor.class, "composite Picture,before crop, originBitmap:" + origin);
            Bitmap result = origin;

            //做裁切
            if (compositePhotoCropModel != null) {
                result = crop2(result, compositePhotoCropModel);
            }

            CodeLogger.info(PhotoCompositor.class, "composite Picture,after crop, result:" + result);

            //添加滤镜
            if (context != null && compositeFilterModel != null) {
                result = addFilter2(result, context, compositeFilterModel);
            }
            CodeLogger.info(PhotoCompositor.class, "composite Picture,after addFilter, result:" + result);

            //添加贴纸
            if (stickerInfoList != null) {
                // Stickers come last and are laid out against the cropped and filtered size, not
                // the original size.
                result = addSticker2(result, stickerInfoList);
            }

            CodeLogger.info(PhotoCompositor.class, "composite Picture,after addSticker, result:" + result);
            return result;
        }
    }

    /**
     * 做裁切操作的方法
     * @param originBitmap 原始Bitmap
     * @param compositePhotoCropModel 裁切和旋转操作相关的参数model
     * @return 返回裁切、旋转操作后的Bitmap
     */
    public static Bitmap crop2(Bitmap originBitmap, CompositePhotoCropModel compositePhotoCropModel) {
        if(PatchProxy.isSupport(new Object[]{originBitmap, compositePhotoCropModel}, null, changeQuickRedirect, 5007820)){
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{originBitmap, compositePhotoCropModel}, null, changeQuickRedirect, 5007820);
        }else {
            if (originBitmap == null) {
                return null;
            } else if (compositePhotoCropModel == null) {
                return originBitmap;
            } else {
                Matrix matrix;
                CodeLogger.info(PhotoCompositor.class, "on crop(), originBitmap.getWidth():" + originBitmap.getWidth() + ", originBitmap.getHeight():" + originBitmap.getHeight() +
                        ", photoCropRotateModel.x:" + compositePhotoCropModel.x + ", photoCropRotateModel.y:" + compositePhotoCropModel.y + ", photoCropRotateModel.width:" + compositePhotoCropModel.width + ", photoCropRotateModel.height:" + compositePhotoCropModel.height + ", photoCropRotateModel.degree:" + compositePhotoCropModel.degree);
                // The region must fit inside the bitmap, otherwise the error is logged and the
                // uncropped source is returned. For example, x=100 with width=1000 on a 1080-wide
                // bitmap fails because 1100>1080.
                if (compositePhotoCropModel.x + compositePhotoCropModel.width > originBitmap.getWidth()) {
                    CodeLogger.error(PhotoCompositor.class, "x + width must be <= bitmap.width()");
                    return originBitmap;
                } else if (compositePhotoCropModel.y + compositePhotoCropModel.height > originBitmap.getHeight()) {
                    CodeLogger.error(PhotoCompositor.class, "y + height must be <= bitmap.height()");
                    return originBitmap;
                } else {
                    matrix = new Matrix();
                    // createBitmap applies this rotation to the cut region, so the output follows
                    // the rotated shape: a 400x300 crop with degree 90 comes back as 300x400.
                    // Passing true enables filtering during the transform.
                    matrix.postRotate(compositePhotoCropModel.degree);
                    return Bitmap.createBitmap(originBitmap, compositePhotoCropModel.x, compositePhotoCropModel.y, compositePhotoCropModel.width, compositePhotoCropModel.height, matrix, true);
                }
            }
        }
    }

}
