package com.meituan.robust.assistant;

import android.content.Context;

import java.io.File;
import java.util.List;

/**
 * Finds the patches of this app and checks them before they are used.
 */
public interface PatchManipulate {

    List<File> fetchPatchList(Context context);

    boolean verifyPatch(Context context, File patch);
}
