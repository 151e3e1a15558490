package com.meituan.mtwebkit.internal.optim;

/**
 * A split strategy of the kernel's step-by-step start: for the kernel version it was set up for,
 * the number of glue tasks in all (total), the number of steps (runTaskNum) and how many tasks
 * each step runs (taskArray).
 */
public class BaseConfig2 {
    public String kernel;
    public int total;
    public int runTaskNum;
    public int[] taskArray;
    public String strategyName;
}
