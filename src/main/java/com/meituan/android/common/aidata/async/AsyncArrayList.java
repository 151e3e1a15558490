package com.meituan.android.common.aidata.async;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 线程安全的 ArrayList
 */
public class AsyncArrayList<E> extends CopyOnWriteArrayList<E> {
}
