package com.meituan.android.mss.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The parts to combine when a multipart upload completes; parts finish on several threads.
 */
public class CompleteMultipartUpload {
    public final List<Part> parts = new CopyOnWriteArrayList<>();
}
