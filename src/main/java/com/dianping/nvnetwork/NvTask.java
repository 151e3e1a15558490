package com.dianping.nvnetwork;

/**
 * One request sent over a tunnel, as its {@link TaskCallback} names it (only the type: no file in
 * the build reads its members).
 */
public class NvTask {
}
