/*
 * Draws a list of sticker images over a video texture through one StickerFilterGroup. The
 * constructor only prepares the vertex buffer and two sets of texture coordinates.
 * initStickerFilter drops invalid stickers and builds the filter, and setStickerTextureCache
 * supplies the bitmap cache. After that, updateFrame reloads missing bitmaps and refreshes the
 * filter for a timestamp, and drawStickers renders onto a given texture. Both of those dereference
 * stickerFilter, so they need initStickerFilter first and must not follow release.
 */
package com.dianping.video.render;

import android.graphics.Bitmap;

import com.dianping.video.template.utils.FileCheck;
import com.dianping.video.template.utils.TemplateConfig;
import com.dianping.video.template.utils.TextureImageUtils;
import com.dianping.video.util.ConfigUtils;
import com.dianping.video.util.UnifyCodeLog;
import com.dianping.video.videofilter.gpuimage.Rotation;
import com.dianping.video.videofilter.gpuimage.TextureRotationUtil;
import com.dianping.video.videofilter.sticker.StickerFilterGroup;
import com.dianping.video.videofilter.sticker.StickerInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

/**
 * 贴纸渲染器
 */
public class StickerRenderer {
    public StickerFilterGroup stickerFilter;
    public List<StickerInfo> stickers;
    public int width, height;
    public TextureImageUtils stickerTextures;

    public FloatBuffer vertexBuffer;
    public FloatBuffer textureBuffer;
    public FloatBuffer rawTextureBuffer;

    public StickerRenderer(List<StickerInfo> stickers, int width, int height) {
        this.stickers = stickers;
        this.width = width;
        this.height = height;

        // GL reads these as direct buffers in native byte order, at four bytes per float, and
        // position(0) rewinds after put so reads start at the first coordinate. This buffer
        // differs from rawTextureBuffer only in the last flag passed to getRotation.
        float[] stickerTextureBuffer = TextureRotationUtil.getRotation(Rotation.NORMAL, false, true);
        textureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_COORDINATES.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        textureBuffer.put(stickerTextureBuffer).position(0);

        float[] rawTextureBuf = TextureRotationUtil.getRotation(Rotation.NORMAL, false, false);
        rawTextureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_COORDINATES.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        rawTextureBuffer.put(rawTextureBuf).position(0);

        // 加载OpenGL需要的顶点坐标
        float[] CubeVertices = FileCheck.VERTEX_COORDINATES;
        vertexBuffer = ByteBuffer.allocateDirect(CubeVertices.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(CubeVertices).position(0);
    }

    /**
     * Nulling the filter makes a second call do nothing.
     */
    public void release() {
        if (stickerFilter != null) {
            stickerFilter.destroy();
            stickerFilter = null;
        }
    }

    /**
     * 从配置的贴纸数组中移除非法贴纸
     */
    public final void removeInvalidStickers() {
        // A sticker is dropped when its width or height is not positive, or when it has neither a
        // file at path that passes the file check nor a bitmap. After remove, the next element
        // shifts into index i, so i-- makes the loop test it. With [A, B] and A invalid, i goes 0
        // → -1 → 0 and B is checked.
        if (stickers != null) {
            for (int i = 0; i < stickers.size(); i++) {
                StickerInfo stickerInfo = stickers.get(i);
                if (stickerInfo.width <= 0
                        || stickerInfo.height <= 0
                        || !(ConfigUtils.isValidFile(stickerInfo.path, TemplateConfig.fileCheckContext, TemplateConfig.fileCheckOption) || stickerInfo.bitmap != null)) {
                    UnifyCodeLog.e("remove_sticker", "stickerInfo is " + stickerInfo.toString());
                    stickers.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * 初始化贴纸滤镜
     */
    public void initStickerFilter() {
        //初始化前移除非法贴纸
        removeInvalidStickers();
        stickerFilter = new StickerFilterGroup();
        stickerFilter.setUseFramebuffer(true);
        stickerFilter.setStickers(stickers);
        stickerFilter.init();
        stickerFilter.onOutputSizeChanged(width, height);
    }

    /**
     * 绘制贴纸到输出纹理
     */
    public int drawStickers(int textureId) {
        //draw sticker
        if (stickerFilter.hasStickers()) {
            // With no stickers, the input texture id comes back unchanged.
            stickerFilter.drawStickers(textureId, vertexBuffer, textureBuffer, rawTextureBuffer);
            textureId = stickerFilter.getTextureId();
        }
        return textureId;
    }

    /**
     * 为下帧准备 sticker bitmap 和 filter 状态
     */
    public void updateFrame(long currentTs) {
        //刷新下帧的sticker
        for (StickerInfo stickerInfo : stickers) {
            Bitmap stickerBmp = stickerInfo.bitmap;
            if (stickerBmp == null || stickerBmp.isRecycled()) {
                // Sticker width and height scale the renderer size to pixels, e.g. 0.25 × 1080
                // gives 270. The cache from setStickerTextureCache must be set by now.
                stickerInfo.bitmap = stickerTextures.getBitmap(
                        stickerInfo.path, (int) (stickerInfo.width * width), (int) (stickerInfo.height * height));
            }
        }
        stickerFilter.refreshStickers(currentTs);
    }

    public void setStickerTextureCache(TextureImageUtils cache) {
        this.stickerTextures = cache;
    }
}
