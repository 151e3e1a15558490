/*
 * Holds an audio transform entry under the category "audio_transform": an input path, an output
 * path and a pair of scale factors. Scale is set as an x/y pair through setScale, while the two
 * paths have separate setters. All values start at Java defaults (0.0f and null) until assigned.
 */
package com.dianping.video.template.model.material.extra;

import com.dianping.video.template.model.IndexedMaterial;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AudioTransform extends IndexedMaterial {
    // Robust hot-patch hook
    public static ChangeQuickRedirect changeQuickRedirect;
    public float scaleX, scaleY;

    public String inputPath;
    public String outputPath;

    /**
     * Stores both factors as given; zero or negative values are not rejected.
     */
    public void setScale(float x, float y) {
        scaleX = x;
        scaleY = y;
    }

    public AudioTransform(String id) {
        super("audio_transform", id);
        Object[] args = {id};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 891132)) {
            PatchProxy.accessDispatch(args, this, redirect, 891132);
        }
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public String getInputPath() {
        return inputPath;
    }

    public String getOutputPath() {
        return outputPath;
    }

    @SuppressWarnings("unused")
    public void setInputPath(String inputPath) {
        this.inputPath = inputPath;
    }

    @SuppressWarnings("unused")
    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }
}
