package com.meituan.snare;

/**
 * What the crash recorder keeps: whether Java and native crashes are recorded and how many
 * records are kept on disk.
 */
public class RecordConfig {

    public boolean recordJavaCrash = true;
    public boolean recordNativeCrash = true;
    public int maxRecordCount = 10;
}
