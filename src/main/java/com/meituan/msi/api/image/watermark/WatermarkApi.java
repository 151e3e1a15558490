/*
 * Produces a watermarked copy of a local image. The image is scaled to screen width and set as the
 * background of an inflated layout. A block of icon-and-text items is laid over it on a
 * translucent or blurred backing, and a global text view gets a WaterMarkDrawable background.
 * addWatermarkToImage validates spanCount, resolves and decodes the source, calls renderWatermark
 * on the callback's Activity, then saves the drawn view as a JPEG in the provider's temp
 * directory. renderWatermark needs layoutWatermarkItems to fill the container before the whole
 * layout is measured to the scaled bitmap's exact size. Each failing stage maps to its own error
 * code.
 */
package com.meituan.msi.api.image.watermark;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.msi.api.image.WaterMaskParam;
import com.meituan.msi.api.image.WaterMaskResponse;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.msi.need.R;
import com.meituan.msi.util.ColorUtils2;
import com.meituan.msi.util.BitmapUtils;
import com.meituan.msi.util.DisplayUtils;
import com.meituan.msi.util.file.FileUtils;
import com.meituan.msi.provider.ApiProvider;
import com.meituan.msi.log.MsiLogger;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * 所谓的生成图片水印，就是将原图叠加为背面，同时将以文字和图标构建的水印View绘制到画布，最终生成一张新图
 */
public class WatermarkApi {
    /**
     * Only 1 and 2 pass the check in addWatermarkToImage, and only 2 turns on pairing in
     * layoutWatermarkItems; 3 to 5 are rejected.
     */
    public static final int SPAN_COUNT_ONE = 1;
    public static final int SPAN_COUNT_TWO = 2;
    public static final int SPAN_COUNT_THREE = 3;
    public static final int SPAN_COUNT_FOUR = 4;
    public static final int SPAN_COUNT_FIVE = 5;

    // 路径转换错误，图片无法加载，渲染失败，写入失败
    public static final int ERROR_PATH_CONVERT = 20001;
    public static final int ERROR_LOAD_IMAGE = 20002;
    public static final int ERROR_RENDER_FAILED = 20003;
    public static final int ERROR_WRITE_FAILED = 20004;

    public final void applyWatermarkText(View root, String text) {
        // With empty or null text the global view is hidden, so nothing is drawn over the whole
        // image.
        if (TextUtils.isEmpty(text)) {
            root.setVisibility(View.GONE);
            return;
        }
        WaterMarkConfig config = new WaterMarkConfig.Builder().setText(text).build();
        WaterMarkDrawable drawable = new WaterMarkDrawable(config);
        root.setBackground(drawable);
    }

    public void addWatermarkToImage(ApiCallback apiCallback, WaterMaskParam param) {
        // A value outside 1..2, such as 3, fails before any path lookup or decoding.
        if (param.spanCount < SPAN_COUNT_ONE || param.spanCount > SPAN_COUNT_TWO) {
            apiCallback.onError("spanCount只能是1或者2", ApiError.of(29999));
            return;
        }

        ApiProvider provider = apiCallback.getApiProvider();
        // The provider maps the caller's src to a file path; an empty result means it could not be
        // mapped.
        String path = provider.getLocalPath(param.src);
        if (TextUtils.isEmpty(path)) {
            apiCallback.onError(String.format("路径转换错误: %s", param.src), ApiError.of(ERROR_PATH_CONVERT));
            return;
        }
        Bitmap originBitmap = null;
        try {
            // decodeFile gives null for a missing or undecodable file. Throwables such as running
            // out of memory on a large image are caught here too. Both cases lead to
            // ERROR_LOAD_IMAGE.
            originBitmap = BitmapFactory.decodeFile(path);
        } catch (Throwable error) {
            MsiLogger.log(error.getMessage());
        }
        if (originBitmap == null) {
            apiCallback.onError(String.format("加载图片失败，路径: %s图片不存在", param.src), ApiError.of(ERROR_LOAD_IMAGE));
            return;
        }

        Bitmap newBitmap = null;
        Activity activity = apiCallback.getActivity();
        // Rendering needs an Activity context; without one newBitmap stays null and
        // ERROR_RENDER_FAILED is reported.
        if (activity != null) {
            newBitmap = renderWatermark(activity, originBitmap, param);
        }

        if (newBitmap == null) {
            apiCallback.onError("生成图片水印失败", ApiError.of(ERROR_RENDER_FAILED));
            return;
        }

        String filePath = provider.createTempFileName(UUID.randomUUID() + ".jpg", 0);
        File outFile = new File(provider.getTempDir(), filePath);
        String outFilePath = outFile.getAbsolutePath();

        // Success requires the save to succeed and a temp path from the provider.
        boolean saved = FileUtils.saveBitmap(newBitmap, outFile, Bitmap.CompressFormat.JPEG, 100);
        // The rendered bitmap is freed right after saving, before success is checked. The log then
        // compares source and output file sizes.
        newBitmap.recycle();
        MsiLogger.log("加水印原图文件大小:" + FileUtils.getFileSize(path) + ", 加水印后文件大小:" + FileUtils.getFileSize(outFilePath));

        String tempPath = provider.getTempFilePath(filePath);
        if (saved && !TextUtils.isEmpty(tempPath)) {
            WaterMaskResponse resp = new WaterMaskResponse();
            resp.tempFilePath = tempPath;
            apiCallback.onSuccess(resp);
        } else {
            apiCallback.onError("生成水印图片后，写入本地失败", ApiError.of(ERROR_WRITE_FAILED));
        }
    }

    /**
     * 水印渲染，使用View布局原图与水印，再绘制为一张Bitmap
     */
    public final Bitmap renderWatermark(Context context, Bitmap bitmap, WaterMaskParam param) {
        String watermarkText = param.watermarkText;
        List<WatermarkInfo> watermarkInfoArray = param.watermarkInfoArray;
        try {
            // 1.原图缩放至设备宽度
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Scale is screen width over image width: a 1080 px screen and a 2160 x 1440 image
            // give 0.5 and a 1080 x 720 result. Narrower images are enlarged.
            float scale = 1.0f * DisplayUtils.getScreenWidth(context) / width;
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            width = bitmap.getWidth();
            // width and height now hold the scaled size, which the blur crop and the exact measure
            // specs below depend on.
            height = bitmap.getHeight();
            // 2.布局加载底层原图
            View layout = View.inflate(context, R.layout.watermark_layout, null);
            ImageView bgView = layout.findViewById(R.id.watermark_bg);
            bgView.setImageBitmap(bitmap);
            // 3.布局加载水印文案
            LinearLayout container = layout.findViewById(R.id.watermark_container);
            View globalView = layout.findViewById(R.id.global_watermark);

            boolean isDarkStyle = TextUtils.equals(param.style, "dark");
            // 3.1布局加载水印Info
            int layoutHeight = layoutWatermarkItems(context, width, container, watermarkInfoArray, isDarkStyle, param.spanCount);
            // 3.2绘制水印文案背景色块
            if (layoutHeight != 0) {
                // Translucent black for the dark style, near-opaque white otherwise; the same
                // value tints the blurred strip or fills the container directly.
                int bgColor = ColorUtils2.parseColor(isDarkStyle ? "#33000000" : "#E6FFFFFF");
                if (param.blurMode) {
                    // Takes the bottom strip of the scaled image, layoutHeight tall, and blurs it
                    // with radius 6. If layoutHeight exceeds the image height, createBitmap throws
                    // and the catch below returns null.
                    Bitmap waterBg = Bitmap.createBitmap(bitmap, 0, height - layoutHeight, width, layoutHeight);
                    Bitmap blurBitmap = BitmapUtils.blur(context, waterBg, 6);
                    container.setBackground(new ColorOverlayDrawable(blurBitmap, bgColor));
                } else {
                    container.setBackground(new ColorDrawable(bgColor));
                }
            }
            // 4.覆盖全局水印文案
            applyWatermarkText(globalView, watermarkText);
            // 5.原图完成缩放，因此view需要重新尺寸测量布局
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            layout.measure(widthSpec, heightSpec);
            if (layout.getMeasuredHeight() <= 0 || layout.getMeasuredWidth() <= 0) {
                return null;
            }
            layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
            // 6.最终也是最终的，将View绘制为一张Bitmap，生成一张水印图片
            Bitmap resBitmap = Bitmap.createBitmap(layout.getMeasuredWidth(), layout.getMeasuredHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(resBitmap);
            layout.draw(canvas);
            return resBitmap;
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * 水印item布局加载
     */
    public final int layoutWatermarkItems(Context context, int width, LinearLayout container, List<WatermarkInfo> infos, boolean isDark, int spanCount) {
        if (infos == null) {
            return 0;
        }
        // 去除空内容的信息
        Iterator<WatermarkInfo> it = infos.iterator();
        // Removes entries in place, so the caller's param.watermarkInfoArray also loses the
        // entries with empty desc.
        while (it.hasNext()) {
            if (TextUtils.isEmpty(it.next().desc)) {
                it.remove();
            }
        }
        // 信息为空，没必要做后续操作
        if (infos.isEmpty()) {
            return 0;
        }
        // 外侧预留左右各16的空间
        int margin = DisplayUtils.dp2px(16.0F);
        // 底部预留10的空间
        int marginBottom = DisplayUtils.dp2px(10.0F);

        int spanGap = DisplayUtils.dp2px(12.0F);
        // Each column's width in a paired row; for example, width 1080 at density 3 gives (1080 -
        // 96 - 36) / 2 = 474 px.
        int width2 = (width - (margin * 2) - spanGap) / 2;
        boolean isTwoSpan = spanCount == SPAN_COUNT_TWO;
        for (int i = 0; i < infos.size(); ) {
            // 创建item view
            View child = createWatermarkItemView(context, infos.get(i), isDark);
            int itemWidth = measureWidth(child);
            // span模式且当前item宽度足够
            if (isTwoSpan && itemWidth <= width2) {
                //如果已经是最后一个了
                if (i + 1 == infos.size()) {
                    addItemToLayout(container, child, marginBottom);
                    break;
                }
                // 找出合适的配对，必须要宽度小于等于通栏的一半
                View child2 = createWatermarkItemView(context, infos.get(i + 1), isDark);
                // If the next item is too wide, only the current one is added. The next item is
                // checked again on the following pass, since i then advances by one.
                if (measureWidth(child2) <= width2) {
                    LinearLayout temp = new LinearLayout(context);
                    LinearLayout.LayoutParams tempParam = new LinearLayout.LayoutParams(width2, ViewGroup.LayoutParams.WRAP_CONTENT);
                    temp.addView(child, tempParam);
                    // An empty spacer view spanGap wide separates the two columns.
                    temp.addView(new View(context), new LinearLayout.LayoutParams(spanGap, 5));
                    temp.addView(child2, tempParam);

                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    param.bottomMargin = marginBottom;
                    container.addView(temp, param);
                    //需要后移一位
                    i++;
                } else {
                    addItemToLayout(container, child, marginBottom);
                }
            } else {
                addItemToLayout(container, child, marginBottom);
            }
            //i每次循环都需要自增，正常情况下是自增1，跳过情况下是自增2
            i++;
        }
        // Measured with UNSPECIFIED specs, so this is the content's natural height, which
        // renderWatermark uses as the blur strip height.
        return measureHeight(container);
    }

    public final void addItemToLayout(LinearLayout container, View child, int marginBottom) {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.bottomMargin = marginBottom;
        container.addView(child, param);
    }

    /**
     * 单个水印item view的绘制，包含icon与Text两部分
     */
    public final View createWatermarkItemView(Context context, WatermarkInfo info, boolean isDark) {
        View child = View.inflate(context, R.layout.watermark_item, null);
        ImageView iconView = child.findViewById(R.id.watermark_icon);
        TextView descView = child.findViewById(R.id.watermark_desc);
        int textColor = isDark ? Color.WHITE : Color.BLACK;
        // When no bitmap loads for info.icon, the icon view is hidden and only the text shows.
        Bitmap iconBitmap = BitmapUtils.loadBitmap(info.icon);
        if (iconBitmap != null) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageBitmap(iconBitmap);
            // The icon is tinted with the text colour so both match the chosen style.
            iconView.setColorFilter(textColor);
        } else {
            iconView.setVisibility(View.GONE);
        }
        descView.setText(info.desc);
        descView.setTextColor(textColor);
        return child;
    }

    public final int measureHeight(View view) {
        // UNSPECIFIED on both axes yields the view's natural size, with no width constraint from
        // the container.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, widthSpec);
        return view.getMeasuredHeight();
    }

    public final int measureWidth(View view) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, widthSpec);
        return view.getMeasuredWidth();
    }
}
