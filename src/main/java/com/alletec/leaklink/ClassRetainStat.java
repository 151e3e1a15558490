/*
 * Per-class tally of summed instance sizes and instance count (starting at one), plus the heap id
 * of one representative instance.
 */
package com.alletec.leaklink;

public class ClassRetainStat
{
    public long instanceCount = 1L;
    public long objectId = 0;
    public long retainSize = 0;
    public ClassRetainStat(long id, long size){
        objectId = id;
        retainSize = size;
    }
}
