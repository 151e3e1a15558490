package com.dianping.imagemanager.animated;

/**
 * Where one frame of an animated image is drawn and how it meets the frames around it: blended
 * over the previous frame or not, and whether its area is cleared to the background after it.
 */
public class AnimatedFrame {

    public enum BlendMode {
        BLEND_WITH_PREVIOUS,
        NO_BLEND
    }

    public enum DisposeMode {
        DISPOSE_DO_NOT,
        DISPOSE_TO_BACKGROUND,
        DISPOSE_TO_PREVIOUS
    }

    public final int frameNumber;
    public final int xOffset;
    public final int yOffset;
    public final int width;
    public final int height;
    public final BlendMode blendOperation;
    public final DisposeMode disposalMethod;

    public AnimatedFrame(int frameNumber, int xOffset, int yOffset, int width, int height,
                         BlendMode blendOperation, DisposeMode disposalMethod) {
        this.frameNumber = frameNumber;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.width = width;
        this.height = height;
        this.blendOperation = blendOperation;
        this.disposalMethod = disposalMethod;
    }
}
