/*
 * Removes the smooth background from an 8-bit grayscale frame: it subtracts 0.99 of a very wide
 * Gaussian blur from the frame and scales what is left by about 100. The blur is separable, with a
 * horizontal pass over all rows followed by a vertical pass over all columns, and each pass is
 * split across two worker threads. For each line, samples are spread onto a grid of one cell per
 * tile (up to 16 pixels) with quadratic B-spline weights. That grid is then convolved with a small
 * Gaussian kernel and interpolated back onto the pixels with cubic B-spline weights. The
 * constructor sizes every kernel, weight table and buffer for one fixed width and height.
 */
package com.google.zxing.client.android;

/**
 * Large-radius Gaussian filter that works on a downsampled grid. {@link #blur(byte[])} uses it to
 * remove the smooth background from a single-channel 8-bit frame.
 */
public class GaussianBlur {
    public static final int CHANNEL_COUNT = 1;
    public final double kernelLimit;
    /**
     * Gaussian samples below 1% of the peak are dropped when sizing a kernel; sqrt(-2 ln 0.01) is
     * about 3.03 standard deviations.
     */
    public final double tolerance;
    public final float blendFactor;
    public final int radius;
    public final int threadCount;
    public final double sigmaFactor;
    public int width;
    public int height;
    public int tileWidth;
    public float[][] source;
    public float[][] blurred;
    public float[][] kernelH;
    public int blockCountX;
    public int offsetX;
    public float[] quadraticWeightsX;
    public float[] cubicWeightsX;
    public int tileHeight;
    public float[][] kernelV;
    public int blockCountY;
    public int offsetY;
    public float[] quadraticWeightsY;
    public float[] cubicWeightsY;

    public GaussianBlur() {
        this.kernelLimit = 64.0;
        this.tolerance = 0.01;
        this.blendFactor = 0.99f;
        // ceil(5 * 64) = 320; blurAxes passes this as the horizontal margin, where it is clamped
        // to the row range 0..height.
        this.radius = (int)Math.ceil(5.0 * this.kernelLimit);
        this.threadCount = 2;
        this.sigmaFactor = 4.0;
    }

    public GaussianBlur(final int width, final int height) {
        this();
        this.width = width;
        this.height = height;
        // The tile is 16 pixels, or the whole width for frames narrower than that.
        this.tileWidth = Math.min((int)Math.floor(16.0), this.width);
        // Subtracting 1/3 and 1/4, the variances of the cubic and quadratic B-splines in cell
        // units, leaves the three stages with a combined variance of (64/tile)^2 cells. For a tile
        // of 16: sqrt(16 - 0.583) ≈ 3.93 cells.
        final double sigma = Math.sqrt(4096.0 / (this.tileWidth * this.tileWidth) - 0.3333333333333333 - 0.25);
        // Passes the number of grid cells, ceil(width / tile) + 6, as the cap on the kernel
        // length.
        this.kernelH = this.gaussianKernel(sigma, (this.width + this.tileWidth - 1) / this.tileWidth + 6);
        this.quadraticWeightsX = this.quadraticWeights(this.tileWidth);
        this.cubicWeightsX = this.cubicWeights(this.tileWidth);
        final float[][] kernelH = this.kernelH;
        final int length = kernelH[0].length;
        // The clamps always give startX = 0 and endX = width. For a width of 640 and a tile of 16,
        // blockCountX is 40 + 6 = 46 and offsetX is -48, which puts three padding cells on each
        // side.
        int startX = 0 - length * this.tileWidth;
        if (startX < 0) {
            startX = 0;
        }
        int endX = length * this.tileWidth + width;
        if (endX > width) {
            endX = width;
        }
        this.blockCountX = (endX - startX + this.tileWidth - 1) / this.tileWidth + 6;
        this.offsetX = startX - 3 * this.tileWidth;
        this.tileHeight = Math.min((int)Math.floor(16.0), this.height);
        final double sigma2 = Math.sqrt(4096.0 / (this.tileHeight * this.tileHeight) - 0.3333333333333333 - 0.25);
        this.kernelV = this.gaussianKernel(sigma2, (this.height + this.tileHeight - 1) / this.tileHeight + 6);
        this.quadraticWeightsY = this.quadraticWeights(this.tileHeight);
        this.cubicWeightsY = this.cubicWeights(this.tileHeight);
        final int length2 = this.kernelV[0].length;
        int startY = 0 - length2 * this.tileHeight;
        if (startY < 0) {
            startY = 0;
        }
        int endY = length2 * this.tileHeight + height;
        if (endY > height) {
            endY = height;
        }
        this.blockCountY = (endY - startY + this.tileHeight - 1) / this.tileHeight + 6;
        this.offsetY = startY - 3 * this.tileHeight;
        // There is one channel, with a width*height float buffer for the input copy and one for
        // the working data.
        this.source = new float[1][];
        this.blurred = new float[1][];
        for (int size = width * height, i = 0; i < 1; ++i) {
            this.source[i] = new float[size];
            this.blurred[i] = new float[size];
        }
    }

    public final void blurPass(final float[][] data, final boolean horizontal, final int margin) {
        final int lineLength = horizontal ? this.width : this.height;
        final int stride = horizontal ? 1 : this.width;
        final int lineStep = horizontal ? this.width : 1;
        int first;
        if ((first = 0 - margin) < 0) {
            first = 0;
        }
        int last;
        // The lines processed are all rows 0..height for the horizontal pass, or all columns
        // 0..width for the vertical one, because the margin only widens a range that is clamped
        // back.
        if ((last = margin + (horizontal ? this.height : this.width)) > (horizontal ? this.height : this.width)) {
            last = (horizontal ? this.height : this.width);
        }
        final int end = horizontal ? this.width : this.height;
        final Thread[] threads = new Thread[2];
        final int tile = horizontal ? this.tileWidth : this.tileHeight;
        final float[][] kernel = horizontal ? this.kernelH : this.kernelV;
        final int blockCount = horizontal ? this.blockCountX : this.blockCountY;
        final int offset = horizontal ? this.offsetX : this.offsetY;
        final float[] quadratic = horizontal ? this.quadraticWeightsX : this.quadraticWeightsY;
        final float[] cubic = horizontal ? this.cubicWeightsX : this.cubicWeightsY;
        final int firstLine = first;
        final int lastLine = last;
        // Each worker gets its own coarse and smoothed grids, so the threads share only the data
        // array, and they write to different lines of it.
        for (int i = 0; i < 2; ++i) {
            final float[][] coarse = new float[1][];
            final float[][] smoothed = new float[1][];
            for (int j = 0; j < 1; ++j) {
                coarse[j] = new float[blockCount];
                smoothed[j] = new float[blockCount];
            }
            final int threadIndex = i;
            // Each worker handles every second line, starting at its own index
            final Runnable task = new Runnable() {
                @Override
                public final void run() {
                    // Each line follows three steps: scatter it onto the grid, smooth the grid,
                    // then interpolate it back in place. The in-place write is possible because
                    // the scatter has already read the whole line.
                    for (int line = firstLine + threadIndex, index = lineStep * line; line < lastLine; line += 2, index += lineStep * 2) {
                        GaussianBlur.this.scatterKernel(data, coarse, quadratic, tile, index, offset, lineLength, stride, blockCount);
                        // Only cells 1..blockCount-2 are smoothed; cells 0 and blockCount-1 stay
                        // zero, and convolveColumns never reads them.
                        GaussianBlur.this.convolveRows(coarse, smoothed, kernel, 1, blockCount - 1, 0, 1);
                        GaussianBlur.this.convolveColumns(smoothed, data, cubic, tile, index, offset, 0, end, stride);
                    }
                }
            };
            final Thread thread = new Thread(task, "GaussianBlur-" + i);
            thread.setPriority(Thread.currentThread().getPriority());
            threads[i] = thread;
            thread.start();
        }
        // The pass returns only after both workers finish, so the vertical pass in blurAxes always
        // sees a complete horizontal result.
        for (int k = 0; k < 2; ++k) {
            try {
                if (threads[k] != null) {
                    threads[k].join();
                }
            }
            catch (InterruptedException ex) {
                // Stop the workers, wait for them and keep the interrupt flag
                int interrupted = 0;
                int joined = 0;
                while (interrupted < 2) {
                    threads[interrupted].interrupt();
                    ++interrupted;
                }
                while (joined < 2) {
                    try {
                        threads[joined].join();
                        ++joined;
                    }
                    catch (InterruptedException ignored) {
                        break;
                    }
                }
                Thread.currentThread().interrupt();
                break;
            }
        }
    }

    public final void blurAxes(final float[][] data) {
        this.blurPass(data, true, this.radius);
        this.blurPass(data, false, 0);
    }

    /**
     * Works in place, and the frame must hold at least width*height bytes. Example with the result
     * (s - 0.99 b) / 0.01: s = 118 and b = 118 gives about 118, so flat areas keep their level,
     * while s = 120 and b = 118 gives about 318, which is clipped to 255.
     */
    public void blur(final byte[] frame) {
        if (frame == null || frame.length == 0) {
            return;
        }
        final int size = this.width * this.height;
        this.readInput(frame);
        for (int i = 0; i < size; ++i) {
            // The blur overwrites the buffer it is given, so it runs on a copy and source keeps
            // the original values for the subtraction.
            this.blurred[0][i] = this.source[0][i];
        }
        this.blurAxes(this.blurred);
        for (int channel = 0; channel < 1; ++channel) {
            for (int y = 0; y < this.height; ++y) {
                for (int index = this.width * y + 0, x = 0; x < this.width; ++x, ++index) {
                    this.blurred[channel][index] = (this.source[channel][index] - this.blendFactor * this.blurred[channel][index]) / 0.00999999f;
                }
            }
        }
        this.writeOutput(frame);
    }

    public final void readInput(final byte[] frame) {
        final int size = this.width * this.height;
        for (int i = 0; i < size; ++i) {
            this.source[0][i] = (float)(frame[i] & 0xFF);
        }
    }

    public final void writeOutput(final byte[] frame) {
        final int size = this.width * this.height;
        for (int i = 0; i < size; ++i) {
            // Adding 0.5 before the truncating cast rounds to the nearest value. The clamp keeps
            // the result in 0..255, which the byte cast stores as unsigned bits.
            float value = this.blurred[0][i] + 0.5f;
            if (value < 0.0f) {
                value = 0.0f;
            }
            if (value > 255.0f) {
                value = 255.0f;
            }
            frame[i] = (byte)value;
        }
    }

    /**
     * Returns the half kernel in row 0 and the remaining tail sums in row 1.
     */
    public final float[][] gaussianKernel(final double sigma, final int maxLength) {
        // For sigma 3.93: ceil(3.03 * 3.93) + 1 = 13 taps, which is below the limit of 50.
        int kernelLength = (int)Math.ceil(Math.sqrt(-2.0 * Math.log(this.tolerance)) * sigma) + 1;
        int limit = maxLength;
        // The cap is never below 50 taps, whatever the grid length.
        if (maxLength < 50) {
            limit = 50;
        }
        if (kernelLength > limit) {
            kernelLength = limit;
        }
        final float[][] kernel = new float[2][kernelLength];
        for (int i = 0; i < kernelLength; ++i) {
            kernel[0][i] = (float)Math.exp(-0.5 * i * i / sigma / sigma);
        }
        if (kernelLength < limit && kernelLength > 3) {
            // Replace the truncated tail with a quadratic that reaches zero at the end of the kernel
            double slope = Double.MAX_VALUE;
            int tailStart;
            // Walks in from the end and keeps the smallest sqrt(g)/(distance to end), stopping at
            // the first rise or at the middle. This gives the parabola that starts the flattened
            // tail.
            for (int j = tailStart = kernelLength; j > kernelLength / 2; --j) {
                final double ratio = Math.sqrt(kernel[0][j - 1]) / (kernelLength - (j - 1));
                if (ratio < slope) {
                    slope = ratio;
                    tailStart = j - 1;
                }
                else {
                    tailStart = j - 1;
                    break;
                }
            }
            for (int k = tailStart + 2; k < kernelLength; ++k) {
                // The tail becomes slope^2 * (kernelLength - k)^2, which falls to zero exactly one
                // step past the last tap.
                kernel[0][k] = (float)((kernelLength - k) * (kernelLength - k) * slope * slope);
            }
        }
        double sum;
        // A kernel that was not cut off is normalised by its own two-sided sum. A kernel cut off
        // at the cap uses the full Gaussian integral sigma*sqrt(2*pi), and the mass lost to the
        // cut stays in the tail sums.
        if (kernelLength < limit) {
            sum = kernel[0][0];
            for (int i = 1; i < kernelLength; ++i) {
                sum += 2.0f * kernel[0][i];
            }
        }
        else {
            sum = sigma * Math.sqrt(6.283185307179586);
        }
        int l = 0;
        // Starts at half the total weight plus half the center tap, so each tails[l] ends up as
        // the summed weight of the taps beyond l on one side. convolveRows multiplies this by the
        // edge value to extend the edge outward.
        double remaining = kernel[0][0] * 0.5 / sum + 0.5;
        while (l < kernelLength) {
            final double weight = kernel[0][l] / sum;
            kernel[0][l] = (float)weight;
            remaining -= weight;
            kernel[1][l] = (float)remaining;
            ++l;
        }
        return kernel;
    }

    /**
     * Returns 3*size quadratic B-spline samples divided by size. Each third holds one neighbouring
     * cell's weights, so a pixel's three weights sum to 1/size, and a constant line gives that
     * same constant in every cell.
     */
    public final float[] quadraticWeights(final int size) {
        final int length = 3 * size;
        final int center = length / 2;
        final float[] weights = new float[length];
        for (int i = 0; i <= size / 2; ++i) {
            final float weight = (float)((0.75 - (i / (double)size) * (i / (double)size)) / size);
            weights[center - i] = weight;
            weights[center + i] = weight;
        }
        for (int j = size / 2 + 1; j < (length + 1) / 2; ++j) {
            final float weight = (float)(((j / (double)size - 1.0) * 0.5 * (j / (double)size - 2.0) + 0.125) / size);
            weights[center - j] = weight;
            weights[center + j] = weight;
        }
        return weights;
    }

    /**
     * Returns 4*size cubic B-spline samples centred at 2*size. Index 0 is set explicitly because
     * the outer loop stops at index 1. Taps taken size apart sum to 1.
     */
    public final float[] cubicWeights(final int size) {
        final int center = 2 * size;
        final float[] weights = new float[2 * center];
        weights[0] = 0.0f;
        for (int i = 0; i < size; ++i) {
            final float weight = (float)(0.6666666666666666 - i / (double)size * (i / (double)size) * (1.0 - 0.5 * (i / (double)size)));
            weights[center + i] = weight;
            weights[center - i] = weight;
        }
        for (int j = size; j < center; ++j) {
            final float weight = (float)((2.0 - (double)j / size) * ((2.0 - (double)j / size) * (2.0 - (double)j / size)) / 6.0);
            weights[center + j] = weight;
            weights[center - j] = weight;
        }
        return weights;
    }

    /**
     * Spreads one line of the input onto the coarse grid using the quadratic weights.
     */
    public final void scatterKernel(final float[][] input, final float[][] output, final float[] weights, final int tile, final int start, final int offset, final int length, final int stride, final int count) {
        // last is the index of the line's final sample. Reads are clamped to [start, last], so
        // positions outside the line repeat its edge values.
        final int last = (length - 1) * stride + start;
        for (int i = 0; i < 1; ++i) {
            final float[] in = input[i];
            final float[] out = output[i];
            // Reading begins half a tile before cell -1, so each tile of samples is centred on
            // cell j.
            int pos = start + (offset - 3 * tile / 2) * stride;
            for (int j = -1; j <= count; ++j) {
                float toPrevious = 0.0f;
                float toCurrent = 0.0f;
                float toNext = 0.0f;
                for (int k = 0; k < tile; ++k) {
                    final float value = in[Math.max(start, Math.min(pos, last))];
                    toPrevious += value * weights[k + tile * 2];
                    toCurrent += value * weights[k + tile];
                    toNext += value * weights[k];
                    pos += stride;
                }
                if (j > 0) {
                    out[j - 1] += toPrevious;
                }
                if (j >= 0 && j < count) {
                    out[j] += toCurrent;
                }
                if (j + 1 < count) {
                    // This is an assignment rather than an addition, so each cell is reset when it
                    // first receives data, and the per-thread grid needs no clearing between
                    // lines.
                    out[j + 1] = toNext;
                }
            }
        }
    }

    /**
     * Interpolates the coarse grid back onto one line with the cubic weights.
     */
    public final void convolveColumns(final float[][] input, final float[][] output, final float[] weights, final int tile, final int start, final int offset, final int from, final int to, final int stride) {
        for (int i = 0; i < 1; ++i) {
            final float[] out = output[i];
            final float[] in = input[i];
            for (int outIndex = start + stride * from, pos = from; pos < to; ++pos, outIndex += stride) {
                // Example with a tile of 16 and an offset of -48: pixel 0 gives shifted 63, block
                // 3 and phase 0. That reads cells 1..4 with weights 0, 1/6, 2/3 and 1/6.
                final int shifted = pos - offset + tile - 1;
                final int block = shifted / tile;
                final int phase = tile - 1 - shifted % tile;
                out[outIndex] = in[block - 2] * weights[phase] + in[block - 1] * weights[tile + phase] + in[block] * weights[2 * tile + phase] + in[block + 1] * weights[3 * tile + phase];
            }
        }
    }

    /**
     * Convolves the coarse grid with the symmetric kernel; edges use the tail sums.
     */
    public final void convolveRows(final float[][] input, final float[][] output, final float[][] kernel, final int from, final int to, final int outOffset, final int outStride) {
        for (int i = 0; i < 1; ++i) {
            final float[] out = output[i];
            final float[] in = input[i];
            // The output is filled in three parts: a left-edge part where taps fall below index 0,
            // a middle part with all taps in range, and a right-edge part where taps pass the end.
            // Missing taps are replaced by the tail sums times in[0] or in[length-1].
            final int length = in.length;
            final float firstValue = in[0];
            final float lastValue = in[length - 1];
            final float[] weights = kernel[0];
            final float center = weights[0];
            final float[] tails = kernel[1];
            final int kernelLength = weights.length;
            int bound;
            if ((bound = kernelLength) >= length) {
                bound = length;
            }
            int pos;
            int outIndex;
            for (outIndex = outOffset + from * outStride, pos = from; pos < bound; ++pos, outIndex += outStride) {
                // At this point pos is below kernelLength, so the weight of the taps left of index
                // 0, tails[pos], always applies.
                float sum = in[pos] * center + tails[pos] * firstValue;
                if (pos + kernelLength > length) {
                    // Taps at pos+j >= length have a combined weight of tails[length-pos-1].
                    sum += tails[length - pos - 1] * lastValue;
                }
                for (int j = 1; j < kernelLength; ++j) {
                    float left = 0.0f;
                    if (pos - j >= 0) {
                        left = 0.0f + in[pos - j];
                    }
                    float pair = left;
                    if (pos + j < length) {
                        pair = left + in[pos + j];
                    }
                    sum += weights[j] * pair;
                }
                out[outIndex] = sum;
            }
            // For 46 cells and 13 taps, the middle part covers positions 13..32 and the right-edge
            // part covers 33..44.
            for (bound = length - kernelLength, bound = ((bound < to) ? bound : to); pos < bound; ++pos, outIndex += outStride) {
                float sum = in[pos] * center;
                for (int k = 1; k < kernelLength; ++k) {
                    sum += weights[k] * (in[pos - k] + in[pos + k]);
                }
                out[outIndex] = sum;
            }
            while (pos < to) {
                float sum = in[pos] * center;
                if (pos < kernelLength) {
                    sum += tails[pos] * firstValue;
                }
                if (pos + kernelLength >= length) {
                    sum += tails[length - pos - 1] * lastValue;
                }
                for (int l = 1; l < kernelLength; ++l) {
                    float left = 0.0f;
                    if (pos - l >= 0) {
                        left = 0.0f + in[pos - l];
                    }
                    float pair = left;
                    if (pos + l < length) {
                        pair = left + in[pos + l];
                    }
                    sum += weights[l] * pair;
                }
                out[outIndex] = sum;
                ++pos;
                outIndex += outStride;
            }
        }
    }
}
