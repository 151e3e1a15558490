/*
 * Produces string request IDs from one shared atomic counter whose start is randomized per
 * process.
 */
package com.dianping.nvnetwork;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 请求ID，生成唯一性较高的请求ID
 */
public class RequestIdGenerator {

    /**
     * 用于生成请求的序号，起始值随机。
     * 线程安全
     * @see AtomicInteger
     */
    public final static AtomicInteger sequence = new AtomicInteger(new Random(System.nanoTime()).nextInt() % 100);

    /**
     * 取序号的低28位作为ID
     * @return final id.
     */
    public static String nextId() {
        // The mask keeps IDs non-negative, since nextInt() % 100 may start below zero; for
        // example, -5 becomes 268435451.
        return Integer.toString(sequence.getAndIncrement() & 0x0FFFFFFF);
    }
}
