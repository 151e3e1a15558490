package com.meituan.msc.uimanager.common;

import com.meituan.msc.uimanager.TagGenerator;

/**
 * Which tags the renderer keeps as they are. A virtual tag is taken to be a root view's tag, the
 * ones TagGenerator hands out (1, 11, 21, ...), which UIManagerModule.resolveTag returns unchanged
 * while other tags are resolved to their root: a guess by that use.
 */
public class RendererTagSystem {

    public static boolean isVirtualTag(int tag) {
        return tag % TagGenerator.TAG_STEP == 1;
    }
}
