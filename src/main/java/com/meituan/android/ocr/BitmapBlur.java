/*
 * Rescales a bitmap and applies a stack blur to a mutable copy. The blur runs as two separable
 * passes over the packed ARGB pixels. The horizontal pass writes blurred red, green and blue into
 * three per-pixel channel arrays. The vertical pass reads those arrays column by column and writes
 * the final colours back, keeping each pixel's original alpha. A PatchProxy check runs first and
 * can replace the whole call.
 */
package com.meituan.android.ocr;

import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Array;

public class BitmapBlur {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Scales the bitmap by the given factor and applies a stack blur with the given radius
     * to a mutable copy. Returns null when the radius is less than 1.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, float scale, int radius) {
        Object[] args = {bitmap, new Float((float) scale), new Integer(radius)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If PatchProxy.isSupport accepts these arguments with the static redirect, the call is
        // handed to accessDispatch and its result is returned without blurring.
        if (PatchProxy.isSupport(args, null, redirect, 6357364)) {
            return (Bitmap) PatchProxy.accessDispatch(args, null, redirect, 6357364);
        }
        // Each side is multiplied by scale and rounded, so scale 0.5 turns 200×100 into 100×50;
        // the copy is mutable so setPixels can write into it at the end.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(((float) bitmap.getWidth()) * scale), Math.round(((float) bitmap.getHeight()) * scale), false);
        Bitmap copy = scaled.copy(scaled.getConfig(), true);
        if (radius < 1) {
            return null;
        }
        int width = copy.getWidth();
        int height = copy.getHeight();
        int size = width * height;
        int[] pixels = new int[size];
        copy.getPixels(pixels, 0, width, 0, 0, width, height);
        int maxX = width - 1;
        int maxY = height - 1;
        int div = (radius + radius) + 1;
        int[] reds = new int[size];
        int[] greens = new int[size];
        int[] blues = new int[size];
        int[] limits = new int[Math.max(width, height)];
        // halfDiv is radius+1 and divSum is its square, which equals the sum of the triangular
        // weights. With radius 2, div is 5, the weights 1,2,3,2,1 add to 9, the largest weighted
        // sum is 255×9 = 2295, and tableSize 9×256 = 2304 covers it, so divTable[sum] gives sum/9
        // without a division per pixel.
        int halfDiv = (div + 1) >> 1;
        int divSum = halfDiv * halfDiv;
        int tableSize = divSum * 256;
        int[] divTable = new int[tableSize];
        for (int k = 0; k < tableSize; k++) {
            divTable[k] = k / divSum;
        }
        // Ring buffer of div slots, each holding one pixel's red, green and blue, mirroring the
        // pixels currently inside the window.
        int[][] stack = (int[][]) Array.newInstance(int.class, new int[]{div, 3});
        int weightBase = radius + 1;
        int rowIndex = 0;
        int rowOffset = 0;
        // Horizontal pass
        for (int y = 0; y < height; y++) {
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            // Fills the window for x=0: positions left of the row clamp to its first pixel and
            // those past maxX to the last, so edges repeat rather than read out of bounds.
            for (int k = -radius; k <= radius; k++) {
                int pixel = pixels[rowIndex + Math.min(maxX, Math.max(k, 0))];
                int[] entry = stack[k + radius];
                entry[0] = (pixel & 16711680) >> 16;
                entry[1] = (pixel & 65280) >> 8;
                entry[2] = pixel & 255;
                int weight = weightBase - Math.abs(k);
                redSum += entry[0] * weight;
                greenSum += entry[1] * weight;
                blueSum += entry[2] * weight;
                // Pixels right of centre go into the in sums; the centre and left pixels go into
                // the out sums, whose weights drop when the window slides right.
                if (k > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
            }
            int stackPointer = radius;
            for (int x = 0; x < width; x++) {
                reds[rowIndex] = divTable[redSum];
                greens[rowIndex] = divTable[greenSum];
                blues[rowIndex] = divTable[blueSum];
                // Sliding one step: subtracting the out sums lowers every left and centre weight
                // by one, then the oldest slot is removed from them and reused for the incoming
                // pixel.
                redSum -= redOutSum;
                greenSum -= greenOutSum;
                blueSum -= blueOutSum;
                int[] entry = stack[((stackPointer - radius) + div) % div];
                redOutSum -= entry[0];
                greenOutSum -= entry[1];
                blueOutSum -= entry[2];
                // The clamped index of the entering pixel depends only on x, so it is computed on
                // the first row and reused for the rest.
                if (y == 0) {
                    limits[x] = Math.min(x + radius + 1, maxX);
                }
                int pixel = pixels[rowOffset + limits[x]];
                entry[0] = (pixel & 16711680) >> 16;
                entry[1] = (pixel & 65280) >> 8;
                entry[2] = pixel & 255;
                redInSum += entry[0];
                greenInSum += entry[1];
                blueInSum += entry[2];
                redSum += redInSum;
                greenSum += greenInSum;
                blueSum += blueInSum;
                stackPointer++;
                stackPointer %= div;
                // After advancing, this slot holds the new centre, so it moves from the in sums to
                // the out sums.
                int[] next = stack[stackPointer % div];
                redOutSum += next[0];
                greenOutSum += next[1];
                blueOutSum += next[2];
                redInSum -= next[0];
                greenInSum -= next[1];
                blueInSum -= next[2];
                rowIndex++;
            }
            rowOffset += width;
        }
        // Vertical pass
        for (int x = 0; x < width; x++) {
            // Starts radius rows above the column; Math.max clamps those rows to row 0 while the
            // prefill loop walks the taps top-down.
            int offset = -radius * width;
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            for (int k = -radius; k <= radius; k++) {
                int index = Math.max(0, offset) + x;
                int[] entry = stack[k + radius];
                entry[0] = reds[index];
                entry[1] = greens[index];
                entry[2] = blues[index];
                int weight = weightBase - Math.abs(k);
                redSum += reds[index] * weight;
                greenSum += greens[index] * weight;
                blueSum += blues[index] * weight;
                if (k > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
                // Stops moving down once k reaches maxY, so taps below the image repeat the last
                // row; for a two-row image with radius 2 the taps read rows 0,0,0,1,1.
                if (k < maxY) {
                    offset += width;
                }
            }
            int pixelIndex = x;
            int stackPointer = radius;
            for (int y = 0; y < height; y++) {
                // Keeps the source pixel's alpha byte and replaces red, green and blue with the
                // averaged values from divTable.
                pixels[pixelIndex] = (pixels[pixelIndex] & -16777216) | (divTable[redSum] << 16) | (divTable[greenSum] << 8) | divTable[blueSum];
                redSum -= redOutSum;
                greenSum -= greenOutSum;
                blueSum -= blueOutSum;
                int[] entry = stack[((stackPointer - radius) + div) % div];
                redOutSum -= entry[0];
                greenOutSum -= entry[1];
                blueOutSum -= entry[2];
                if (x == 0) {
                    // Stores the clamped start offset of the entering row; it is computed in the
                    // first column and reused, and limits is sized to the larger dimension so both
                    // passes fit.
                    limits[y] = Math.min(y + weightBase, maxY) * width;
                }
                int index = limits[y] + x;
                entry[0] = reds[index];
                entry[1] = greens[index];
                entry[2] = blues[index];
                redInSum += entry[0];
                greenInSum += entry[1];
                blueInSum += entry[2];
                redSum += redInSum;
                greenSum += greenInSum;
                blueSum += blueInSum;
                stackPointer++;
                stackPointer %= div;
                int[] next = stack[stackPointer];
                redOutSum += next[0];
                greenOutSum += next[1];
                blueOutSum += next[2];
                redInSum -= next[0];
                greenInSum -= next[1];
                blueInSum -= next[2];
                pixelIndex += width;
            }
        }
        copy.setPixels(pixels, 0, width, 0, 0, width, height);
        return copy;
    }
}
