package com.sankuai.android.share.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.meituan.android.base.util.QrCodeUtils;
import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;

/**
 * Draws a share poster: a copy of the base image, with a QR code of the config's jump link in its
 * lower right corner.
 */
public class PosterBuilder {
    public Context context;
    public Bitmap posterBitmap;

    public void init(Context context, PosterConfig config) {
        this.context = context;
        this.posterBitmap = null;
    }

    /**
     * The base is the given image, else the config's loaded poster image; without either there is
     * no poster.
     */
    public void drawBaseBitmap(Bitmap baseBitmap, PosterConfig config) {
        Bitmap base = baseBitmap != null ? baseBitmap : (config == null ? null : config.getPosterBitmap());
        if (base == null || base.getWidth() <= 0 || base.getHeight() <= 0) {
            posterBitmap = null;
            return;
        }
        posterBitmap = base.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * The QR code takes a quarter of the poster's shorter side, 8 dp from its corner. The share id,
     * when given, goes along in the link as "share_id" (a name chosen here).
     */
    public void drawQRCode(PosterConfig config, boolean addQRCode, String shareId) {
        if (config == null || TextUtils.isEmpty(config.getQrCodeJumpUrl())) {
            return;
        }
        String content = config.getQrCodeJumpUrl();
        if (!TextUtils.isEmpty(shareId)) {
            content = Uri.parse(content).buildUpon().appendQueryParameter("share_id", shareId).build().toString();
        }
        drawQrCode(config, addQRCode, content);
    }

    /**
     * Draws a QR code of the given content in the poster's lower right corner.
     */
    public void drawQrCode(PosterConfig config, boolean addQRCode, String content) {
        if (!addQRCode || posterBitmap == null || TextUtils.isEmpty(content)) {
            return;
        }
        int size = Math.min(posterBitmap.getWidth(), posterBitmap.getHeight()) / 4;
        Bitmap qrCode = size > 0 ? QrCodeUtils.encodeQrCode(content, BarcodeFormat.QR_CODE, size, size) : null;
        if (qrCode == null) {
            return;
        }
        int margin = context == null ? 0 : DisplayUtils.dp2px(context, 8.0f);
        int left = Math.max(0, posterBitmap.getWidth() - qrCode.getWidth() - margin);
        int top = Math.max(0, posterBitmap.getHeight() - qrCode.getHeight() - margin);
        new Canvas(posterBitmap).drawBitmap(qrCode, left, top, null);
    }

    /**
     * The bean's poster config; null without a bean.
     */
    public static PosterConfig getPosterConfig(ShareBaseBean shareBaseBean) {
        return shareBaseBean == null ? null : shareBaseBean.getPosterConfig();
    }

    public Bitmap getPosterBitmap() {
        return posterBitmap;
    }
}
