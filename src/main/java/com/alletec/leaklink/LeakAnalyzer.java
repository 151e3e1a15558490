/*
 * Parses an HPROF heap dump into a Snapshot, keeps one GC root per root type and id, computes
 * retained sizes, then picks suspicious instances from the heap named "app" and traces each one
 * toward a GC root. analyzeDump and analyzeForReport both parse the file, call deduplicateGcRoots,
 * computeRetainedSizes and findSuspiciousInstances, then call findLeakTrace once per chosen
 * instance. analyzeDump returns the LeakResult list, while analyzeForReport first filters the list
 * with removeDuplicates and writes text lines into the report field. findSuspiciousInstances ranks
 * instances with heapifyTopK, siftDown and swap and fills retainStats with per-class totals.
 * findLeakTrace builds the path with PathFinder, buildLeakTrace and buildPathElement, and adds
 * bitmap sizes through bitmapRetainedSize and isChainedTo.
 */
package com.alletec.leaklink;

import android.util.Log;

import com.alletec.core.ProbeLog;
import com.alletec.core.perflib.ArrayInstance;
import com.alletec.core.perflib.ClassInstance;
import com.alletec.core.perflib.ClassObj;
import com.alletec.core.perflib.Heap;
import com.alletec.core.perflib.HprofParser;
import com.alletec.core.perflib.Instance;
import com.alletec.core.perflib.MemoryProfiler;
import com.alletec.core.perflib.RootObj;
import com.alletec.core.perflib.Snapshot;
import com.squareup.haha.perflib.RootType;
import com.squareup.haha.perflib.Type;
import com.squareup.haha.perflib.io.MemoryMappedFileBuffer;
import com.squareup.haha.trove.THashMap;
import com.squareup.haha.trove.TObjectProcedure;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Instances carry state between calls. analyzeForReport sets percentThreshold, fileLength and
 * report, which findSuspiciousInstances then reads, and findSuspiciousInstances sets retainStats,
 * which analyzeForReport reads afterwards. An analyzer used only through analyzeDump keeps
 * fileLength at 0 and report at null.
 */
public final class LeakAnalyzer
{
    /** 最大查找对象数 */
    public static int maxLeakCount = 5;

    /** 按 retainSize 统计输出的 TOP 类数量 */
    public static int retainTopCount = 5;

    /**
     * Compared against the file length divided by 1024 twice, so a 64.5 MB dump is rejected and a
     * 65.0 MB dump is parsed.
     */
    public static final int MIN_DUMP_SIZE_MB = 65;
    /**
     * 524,288 bytes; analyzeForReport compares it with a result's retainSize multiplied by the
     * instance count found in retainStats.
     */
    public static final int LARGE_RETAIN_SIZE = 512*1024;

    /**
     * Matches names that end in a dollar sign followed only by digits: "a.Foo$3" matches,
     * "a.Foo$Inner" and "a.Foo$3a" do not.
     */
    public static final String ANONYMOUS_CLASS_PATTERN = "^.+\\$\\d+$";

    /**
     * Looked up by exact class name from isLeakCandidate (object arrays only) and
     * isIgnoredInstance (class instances only); both results exclude an instance from the
     * per-class statistics and from removeDuplicates' output.
     */
    public static final Set<String> IGNORED_CLASS_NAMES = new HashSet<>(
            Arrays.asList(Boolean.class.getName(),
                    Character.class.getName(),
                    Float.class.getName(),
                    Double.class.getName(),
                    Byte.class.getName(),
                    Short.class.getName(),
                    Integer.class.getName(),
                    Long.class.getName(),
                    "java.lang.ref.Finalizer",
                    "java.lang.ref.FinalizerReference",
                    "FinalizerWatchdogDaemon",
                    "java.lang.DexCache",
                    "java.lang.reflect.ArtMethod",
                    "java.lang.reflect.ArtMethod[]",
                    "java.lang.Object",
                    "java.lang.Object[]",
                    "java.lang.reflect.ArtField",
                    "java.lang.reflect.ArtField[]"));

    /**
     * Passed unchanged to each PathFinder created in findLeakTrace.
     */
    public final AnalyzerConfig excludedRefs;
    /**
     * A percentage of the dump file length, not a byte count; analyzeForReport overwrites it on
     * every call.
     */
    public float percentThreshold = 5.0f;
    /**
     * Recreated by each analyzeForReport call; findSuspiciousInstances appends to it only when it
     * is non-null.
     */
    public ArrayList<String> report;

    /**
     * Sorted by retainSize, largest first; rebuilt only when findSuspiciousInstances gets past its
     * early returns, so a small or missing heap leaves the previous list in place.
     */
    public List<ClassRetainStat> retainStats;
    /**
     * Dump size in bytes, set only by analyzeForReport and used for the percentage threshold in
     * findSuspiciousInstances.
     */
    public double fileLength;

    public LeakAnalyzer(AnalyzerConfig excludedRefs)
    {
        this.excludedRefs = excludedRefs;
    }

    /**
     * True only for a byte array that has a wrapper object; callers then substitute the wrapper
     * for the array.
     */
    public static boolean isWrappedByteArray(Object obj)
    {
        if (obj instanceof ArrayInstance)
        {
            ArrayInstance instance = (ArrayInstance) obj;
            return instance.getArrayType() == Type.BYTE && instance.wrapper != null;
        }
        else
        {
            return false;
        }
    }

    /**
     * For arrays only: a wrapped byte array gives false, any other primitive array gives true, and
     * an object array gives true only when its class name is in IGNORED_CLASS_NAMES; every
     * non-array gives false.
     */
    public static boolean isLeakCandidate(Object obj)
    {
        if (!(obj instanceof ArrayInstance))
        {
            return false;
        }
        ArrayInstance instance = (ArrayInstance) obj;
        if (instance.getArrayType() == Type.BYTE && instance.wrapper != null)
        {
            return false;
        }
        if (instance.getArrayType() != Type.OBJECT)
        {
            return true;
        }
        else
        {
            return IGNORED_CLASS_NAMES.contains(instance.getClassObj().getName());
        }
    }

    /**
     * True only for a ClassInstance whose class name is in IGNORED_CLASS_NAMES; arrays and class
     * objects give false.
     */
    public static boolean isIgnoredInstance(Object object)
    {
        if (!(object instanceof ClassInstance))
        {
            return false;
        }
        return IGNORED_CLASS_NAMES.contains(((ClassInstance) object).getClassObj().getName());
    }

    /**
     * Performs our heap dump analysis and builds the result.
     *
     * This method may be slow, and shouldn't be called from the main thread.
     */
    public ArrayList<LeakResult> analyzeDump(File heapDumpFile)
    {
        List<LeakResult> result = new ArrayList<>();
        long analysisStartNanoTime = System.nanoTime();
        // A missing file yields an empty list, while a parse failure or missing GC roots yields
        // null, so callers must handle both.
        if (!heapDumpFile.exists())
        {
            return (ArrayList<LeakResult>) result;
        }

        Snapshot snapshot;
        try
        {
            MemoryMappedFileBuffer buffer = new MemoryMappedFileBuffer(heapDumpFile);
            HprofParser parser = new HprofParser(buffer);
            snapshot = parser.parse();
            // Root deduplication has to run before roots are read, because it rewrites the
            // snapshot's root list in place.
            deduplicateGcRoots(snapshot);

            if (snapshot.getGcRoots() == null)
            {
                return null;
            }

            // Runs before any path tracing; findLeakTrace and bitmapRetainedSize walk the snapshot
            // afterwards.
            snapshot.computeRetainedSizes();

        }
        catch (Throwable e)
        {
            // Every Throwable from mapping, parsing or computing sizes is turned into a null
            // return, with nothing logged.
            return null;
        }

        // The percentage threshold here uses fileLength, which only analyzeForReport sets; on a
        // fresh analyzer it is 0, so every instance with a positive size counts as above the
        // threshold.
        List<Instance> suspicious = findSuspiciousInstances(snapshot);
        Collections.sort(suspicious, new Comparator<Instance>()
        {
            @Override
            public int compare(Instance lhs, Instance rhs){
                long v1 = lhs.getSize();
                long v2 = rhs.getSize();
                if(v1 > v2){
                    return -1;
                } else if(v1 < v2){
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        // findSuspiciousInstances returns the configured window plus every above-threshold
        // instance; all are traced.
        for (Instance leakingInstance : suspicious)
        {
            result.add(findLeakTrace(analysisStartNanoTime, snapshot, leakingInstance));
        }
        return (ArrayList<LeakResult>) result;
    }

    /**
     * Returns null only for a null file; every other outcome, including failures, is reported as
     * lines in the returned report list, which is also kept in the report field.
     */
    public ArrayList<String> analyzeForReport(File heapDumpFile, float percentThreshold)
    {
        if (heapDumpFile == null)
        {
            return null;
        }
        // Stored before findSuspiciousInstances runs, because that method reads the field rather
        // than taking a parameter.
        this.percentThreshold = percentThreshold;

        long analysisStartNanoTime = System.nanoTime();

        report = new ArrayList<>();

        if (!heapDumpFile.exists())
        {
            report.add("File does not exist: ");
            return (ArrayList<String>)report;
        }

        fileLength = heapDumpFile.length();
        // Example: 70,254,592 bytes gives 67.0 MB, which passes the 65 MB minimum.
        double fileMB = fileLength/1024.0/1024.0;
        report.add("dump hprof fileLength " + fileMB + " MB\n");

        //检查dump文件有效性, 太小的认为无效,不进行解析
        if (fileMB < MIN_DUMP_SIZE_MB)
        {
            report.add("file size is not valid");
            return (ArrayList<String>) report;
        }

        Snapshot snapshot;
        try
        {
            MemoryMappedFileBuffer buffer = new MemoryMappedFileBuffer(heapDumpFile);
            HprofParser parser = new HprofParser(buffer);
            snapshot = parser.parse();

            // Memory is logged after each heavy step so peak use can be traced through the log.
            ProbeLog.appendLog("hprof file mtparse finish:" + ProbeLog.getUsedMemoryMb() + "MB");
            deduplicateGcRoots(snapshot);
            ProbeLog.appendLog("deduplicateGcRoots finish:" + ProbeLog.getUsedMemoryMb() + "MB");
            if (snapshot.getGcRoots() == null)
            {
                report.add("analysis failed gc root is null");
                return (ArrayList<String>) report;
            }

            long startTime = System.currentTimeMillis();
            report.add("compute start:" + System.currentTimeMillis());
            snapshot.computeRetainedSizes();
            // Integer division truncates, so 1,999 ms is reported as 0 s.
            long timeInSec = (System.currentTimeMillis() - startTime)/1000;
            ProbeLog.appendLog("compute finish in:" + timeInSec + " "+ ProbeLog.getUsedMemoryMb() + "MB");
            report.add("compute finish in:" + timeInSec + "s\n");

        }
        catch (Throwable e)
        {
            // The stack trace goes into the report, so the caller sees the failure without reading
            // the log.
            report.add("analysis failed\n" + Log.getStackTraceString(e));
            return (ArrayList<String>) report;
        }

        ArrayList<Instance> suspiciousMTInstances = findSuspiciousInstances(snapshot);
        ProbeLog.appendLog("suspiciousMTInstances.size() "+ suspiciousMTInstances.size());

        // removeDuplicates removes entries from the list passed in and returns that same list.
        ArrayList<Instance> dedupSuspiciousMTInstances = removeDuplicates(suspiciousMTInstances);
        ProbeLog.appendLog("suspiciousMTInstances.size() after dedu size:"+ dedupSuspiciousMTInstances.size());
        report.add("suspiciousMTInstances size: " + dedupSuspiciousMTInstances.size() + "\n");

        long startTime = System.currentTimeMillis();
        ProbeLog.appendLog("leak trace start:" + System.currentTimeMillis());
        report.add("leak trace start:" + System.currentTimeMillis() + "\n");
        List<LeakResult> suspiciousResult = new ArrayList<>();
        for (Instance instance : dedupSuspiciousMTInstances)
        {
            try
            {
                // Each instance gets its own try block, so one failing trace is logged and the
                // loop moves on to the next.
                LeakResult result = findLeakTrace(analysisStartNanoTime, snapshot, instance);
                ProbeLog.appendLog("finish findLeakTrace "+ ProbeLog.getUsedMemoryMb() + "MB");

                String minfo="";
                long num = 1L;
                // Only instances whose id equals a stat's objectId match, mainly those appended
                // from the top per-class totals; if several stats match, the last one sets num.
                if (retainStats != null)
                {
                    for (ClassRetainStat stat : retainStats)
                    {
                        if (stat.objectId == instance.getId())
                        {
                            minfo += "* MTInstance num: " + stat.instanceCount;
                            num = stat.instanceCount;
                        }
                    }
                }

                try{
                    // For an object array with at least one element, the first element's string
                    // form and the array length are appended, giving text like "X(num:12)".
                    if(instance instanceof ArrayInstance){
                        ArrayInstance arrayInstance = (ArrayInstance)instance;
                        //创建一个转换过的集合
                        List<String> arrayValueStings = new ArrayList<String>();
                        if(arrayInstance.getArrayType() == Type.OBJECT){
                            Object[] values = arrayInstance.getValues();
                            int dataLen = values.length;
                            if (dataLen>0) {
                                arrayValueStings.add("["+0+"] = "+values[0]);
                                minfo += values[0] + "(num:" + String.valueOf(dataLen) + ")";
                            }
                        }
                    }
                }catch (Throwable e){
                    ProbeLog.appendLog(Log.getStackTraceString(e));
                }

                // A result with no trace skips the size check and the report line but is still
                // counted in suspiciousResult. With a trace, retainSize 200,000 and num 3 give
                // 600,000, which passes; with num 1 the result is dropped and not counted.
                if (result.trace != null)
                {
                    // 总占用不足 LARGE_RETAIN_SIZE 的不输出也不计入结果
                    if (result.retainSize * num < LARGE_RETAIN_SIZE)
                    {
                        continue;
                    }
                    report.add("\n" + result.trace.toString() + "*\n" + minfo + "\n" + "*retainSize:" + result.retainSize);
                }

                suspiciousResult.add(result);

            }
            catch (Throwable e)
            {
                ProbeLog.appendLog(Log.getStackTraceString(e));
            }

        }
        long timeInSec = (System.currentTimeMillis() - startTime)/1000;
        ProbeLog.appendLog("leak trace finish in :" + timeInSec);
        // The count includes results without traces, so this line appears only when every instance
        // was dropped by the size check or threw.
        if (suspiciousResult.size() == 0)
        {
            report.add("None of suspiciousInstances is critical");
        }

        //debug info
        report.add(MemoryProfiler.getInstance().getSummary());
        // The value is in whole seconds, measured from the start of the tracing loop only.
        report.add("\nleak trace finish in:" + timeInSec + "s\n");
        ProbeLog.appendLog(report.toString());

        return (ArrayList<String>) report;
    }

    /**
     * Sums an int total over every Bitmap instance that isChainedTo links to the given instance;
     * each bitmap adds its own size, or its size plus its mBuffer array's size when the array is
     * larger. Example: bitmap 64 bytes and buffer 4,096 bytes add 4,160; bitmap 64 and buffer 32
     * add 64.
     */
    public final int bitmapRetainedSize(Snapshot snapshot, Instance instance) {
        int totalRetainedSize = 0;
        ClassObj bitmapClass = snapshot.findClass("android.graphics.Bitmap");
        for (Instance bitmap : bitmapClass.getInstances()) {
            if (isChainedTo(instance, bitmap)) {
                ClassInstance bitmapInstance = HeapUtils.toClassInstance(bitmap);
                ArrayInstance mBufferInstance = (ArrayInstance)HeapUtils.getField(bitmapInstance, "mBuffer");
                // Bitmaps whose mBuffer field gives null add nothing.
                if (null == mBufferInstance) {
                    continue;
                }
                long mBufferInstanceSize = mBufferInstance.getSize();
                long bitmapInstanceSize = bitmap.getSize();
                if (bitmapInstanceSize < mBufferInstanceSize) {
                    bitmapInstanceSize += mBufferInstanceSize;
                }
                totalRetainedSize += bitmapInstanceSize;
            }
        }
        return totalRetainedSize;
    }

    /**
     * Keeps the first root seen for each instanceKey and refills the snapshot's own root list, so
     * later lookups see the reduced list. The refill order follows the hash map's iteration order,
     * not the original order.
     */
    public void deduplicateGcRoots(final Snapshot snapshot) {
        final THashMap<String, RootObj> uniqueRootMap = new THashMap<>();
        // The cast requires the snapshot to return an ArrayList, and clearing it changes the
        // snapshot's list itself rather than a copy.
        final List<RootObj> gcRoots = (ArrayList<RootObj>) snapshot.getGcRoots();
        for (RootObj root : gcRoots) {
            String key = instanceKey(root);
            if (!uniqueRootMap.containsKey(key)) {
                uniqueRootMap.put(key, root);
            }
        }

        // Refill the GC roots with one root per instanceKey.
        gcRoots.clear();
        // Returning add's result (always true for an ArrayList) keeps forEachKey visiting every
        // key.
        uniqueRootMap.forEachKey(new TObjectProcedure<String>() {
            @Override public boolean execute(String key) {
                return gcRoots.add(uniqueRootMap.get(key));
            }
        });
    }

    /**
     * Example: a root of type T with id 255 gives "T@0x000000ff"; two roots share a key only when
     * both type name and id match.
     */
    public final String instanceKey(RootObj rootObj) {
        return String.format("%s@0x%08x", rootObj.getRootType().getName(), rootObj.getId());
    }

    /**
     * Collects instances to drop and then removes them all from the input list, which is mutated
     * and returned. Candidates and ignored instances are dropped; for any other instance whose
     * dominator is also in the list, the dominator is dropped. Example: if A dominates B and both
     * are listed, A is removed and B stays.
     */
    public final ArrayList<Instance> removeDuplicates(ArrayList<Instance> instanceList) {
        ArrayList<Instance> dedupInstanceList = new ArrayList<>();
        for (Instance instance : instanceList) {
            // 1. Remove candidate.
            if (isLeakCandidate(instance) || isIgnoredInstance(instance)) {
                dedupInstanceList.add(instance);
            }

            // 2. Remove dominators that are themselves in the list.
            Instance dominator = instance.getDominator();
            if (dominator != null && instanceList.contains(dominator)) {
                if (!isLeakCandidate(instance) && !isIgnoredInstance(instance)) {
                    dedupInstanceList.add(dominator);
                }
            }
        }
        // removeAll uses equals, so every copy of a dropped instance goes, including duplicates
        // that came from the appended top-class instances.
        instanceList.removeAll(dedupInstanceList);
        return instanceList;
    }

    /**
     * Returns the ranked window of largest instances, then every instance above the percentage
     * threshold, then the representative instances of the top per-class totals. The list is sorted
     * by size only over the window and may hold the same instance more than once.
     */
    public final ArrayList<Instance> findSuspiciousInstances(Snapshot snapshot)
    {
        ArrayList<Instance> suspiciousInstances = new ArrayList<>();

        HashMap<String, ClassRetainStat> retainStatMap = new HashMap<>();

        Heap MTHeap = snapshot.findHeap("app");


        // A null heap means the dump has no heap named "app", so nothing can be ranked.
        if (MTHeap == null)
        {
            // report is assigned only by analyzeForReport, so the note is added only when that
            // method has run first.
            if (report != null)
            {
                report.add("MTHeap = null, hprof内存dump文件已损坏或不完整!\n");
            }
            return suspiciousInstances;
        }

        // only consider instance in main process (MTHeap)
        if (MTHeap.getInstances() != null)
        {
            for (Instance instance : MTHeap.getInstances())
            {
                // 0. "安卓的bitmap/byteArray 需要unwrap"
                if (isWrappedByteArray(instance)) {
                    // The wrapper takes the byte array's size as its retained size in this heap,
                    // so later comparisons by size treat the wrapper as if it held the array.
                    instance.wrapper.setRetainedSize(snapshot.getHeapIndex(MTHeap), instance.getSize());
                    suspiciousInstances.add(instance.wrapper);
                } else {
                    suspiciousInstances.add(instance);
                }

                // 1. take first maxLeakCount instances as suspicious temp
                if(suspiciousInstances.size() >= maxLeakCount)
                {
                    // Stops once the window is full, so at most maxLeakCount instances come from
                    // this first pass.
                    break;
                }

            }

        }
        else
        {
            return suspiciousInstances;
        }


        // 2. suspiciousInstances as a min-heap by instance size
        if(suspiciousInstances.size() < maxLeakCount)
        {
            // Too few instances to fill the window: they are returned unranked and retainStats is
            // left as it was.
            return suspiciousInstances;
        }
        else
        {
            // heapifyTopK fully sorts the window by size in ascending order, so index 0 always
            // holds the smallest member.
            heapifyTopK(suspiciousInstances, maxLeakCount);
        }


        // Example: a 104,857,600-byte file at 5 percent gives 5,242,880 bytes.
        double percentThresholdByte = fileLength * percentThreshold / 100;
        int windowSize = maxLeakCount;
        // Counts down so that the first N instances of this second iteration are treated as the
        // window's members; this matches the first pass only when getInstances returns the same
        // order both times.
        int firstPassLeft = suspiciousInstances.size();
        // 3. Keep the largest instances and collect retain statistics per class.
        for (Instance instance : MTHeap.getInstances())
        {
            // The first instances are already in the window: they are not added again, and only
            // those under the threshold are counted below.
            boolean inWindow = firstPassLeft-- > 0;
            // Instances above the threshold always continue before the statistics step, so they
            // never add to retainStats.
            if (instance.getSize() > percentThresholdByte) {//超过设置的阈值
                if (inWindow) {
                    continue;
                }
                // 0. "安卓的bitmap/byteArray 需要unwrap"
                if (isWrappedByteArray(instance)) {
                    instance.wrapper.setRetainedSize(snapshot.getHeapIndex(MTHeap), instance.getSize());
                    suspiciousInstances.add(instance.wrapper);
                } else {
                    suspiciousInstances.add(instance);
                }
                // The window grows by one for each instance added here, and the re-sort covers it,
                // so index 0 stays the smallest of all ranked entries.
                heapifyTopK(suspiciousInstances, ++windowSize);
                continue;
            }


            // Wrapped byte arrays are replaced by their wrapper before the comparison and the
            // statistics, as in the first pass.
            if (isWrappedByteArray(instance)) {
                instance.wrapper.setRetainedSize(snapshot.getHeapIndex(MTHeap), instance.getSize());
                instance = instance.wrapper;
            }
            // Example: window sizes [10, 20, 30] and a new instance of size 25 give [25, 20, 30],
            // which the re-sort turns into [20, 25, 30]. In-window instances are skipped here
            // because they are already ranked.
            if (!inWindow && instance.getSize() > suspiciousInstances.get(0).getSize()) {
                suspiciousInstances.set(0, instance);
                heapifyTopK(suspiciousInstances, windowSize);
            }

            // Every instance below the threshold, including window members, is counted here per
            // class name.
            if (instance.getClassObj() != null)
            {
                String classObjName = instance.getClassObj().getName();

                //retainSize统计, 通过hprof解析类型对象
                if (retainStatMap.containsKey(classObjName))
                {
                    // Once a class has an entry, every later instance adds to it without the
                    // candidate and ignore checks.
                    ClassRetainStat stat = retainStatMap.get(classObjName);
                    stat.retainSize += instance.getSize();
                    stat.instanceCount++;
                }
                else
                {
                    //只统计以下数据
                    if (!isLeakCandidate(instance) && !isIgnoredInstance(instance)) {
                        // The first counted instance's id becomes the stat's objectId, and that id
                        // is later used to pick a representative instance.
                        ClassRetainStat stat = new ClassRetainStat(instance.getId(), instance.getSize());

                        //合并 MemoryProfiler 中该类的分配统计
                        MemoryProfiler.AllocStat allocStat = MemoryProfiler.getInstance().allocStats.get(classObjName);
                        if (allocStat != null)
                        {
                            // Totals from MemoryProfiler for the same class name are added, so
                            // retainSize and instanceCount can exceed what this heap alone holds.
                            stat.retainSize += allocStat.getTotalSize();
                            stat.instanceCount += allocStat.getCount();

                            //有记录的objectId时使用记录的objectId
                            MemoryProfiler.ClassRecord record = MemoryProfiler.getInstance().classRecords.get(classObjName);
                            if (record != null)
                            {
                                // A recorded objectId replaces the first instance's id only when
                                // it is positive.
                                if(record.objectId > 0)
                                {
                                    stat.objectId = record.objectId;
                                }
                            }
                        }

                        retainStatMap.put(classObjName, stat);
                    }

                }

            }
        }


        Collection<ClassRetainStat> values = retainStatMap.values();
        // The list is rebuilt on each full run, replacing the previous field value.
        retainStats =  new ArrayList<>(values);
        // Sorted largest first with explicit comparison for the same overflow reason as in
        // analyzeDump.
        Collections.sort(retainStats, new Comparator<ClassRetainStat>()
        {
            @Override
            public int compare(ClassRetainStat lhs, ClassRetainStat rhs){
                long v1 = lhs.retainSize;
                long v2 = rhs.retainSize;
                if(v1 > v2){
                    return -1;
                } else if(v1 < v2){
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        //find top retainSize class
        List<Instance> realSuspicious = new ArrayList<>();
        int reportMax = retainTopCount;
        ProbeLog.appendLog("start ------------- RetainSize TOP" + retainTopCount + " ---------------");
        // Bounded by both retainTopCount and the number of classes, so fewer classes than the
        // limit simply give fewer entries.
        for(int i=0; i < reportMax && i < retainStats.size(); i++)
        {
            // An objectId taken from MemoryProfiler may not exist in this heap; such entries are
            // only logged.
            Instance instance = MTHeap.getInstance(retainStats.get(i).objectId);
            if (instance != null) {
                realSuspicious.add(instance);
                if (instance.getClassObj() != null) {
                    ProbeLog.appendLog(instance.getClassObj().getName() + " retainsize: " + retainStats.get(i).retainSize);
                }
            } else {
                ProbeLog.appendLog("instance== null   retainsize: " + retainStats.get(i).retainSize);
            }
        }

        // Appended after the ranked entries and not re-sorted, so these may repeat instances
        // already in the window.
        suspiciousInstances.addAll(realSuspicious);
        ProbeLog.appendLog("finish ------------- RetainSize TOP" + retainTopCount + " ---------------");

        return suspiciousInstances;
    }

    /**
     * Finds a strong reference path from the instance to a GC root; with no path it returns a
     * no-leak result holding only the elapsed time. Otherwise the retained size is the path's end
     * instance size plus the sizes of bitmaps chained to it.
     */
    public final LeakResult findLeakTrace(long analysisStartNanoTime, Snapshot snapshot, Instance leakingInstance)
    {
        // A new PathFinder is created per call, so no search state carries over between instances.
        PathFinder pathFinder = new PathFinder(excludedRefs);
        PathFinder.Result result = pathFinder.findPath(snapshot, leakingInstance);

        String className = "";
        if (leakingInstance.getClassObj() != null)
        {
            className = leakingInstance.getClassObj().getName();
        }

        ProbeLog.appendLog("finish findPath "+ ProbeLog.getUsedMemoryMb() + "MB");
        // False alarm, no strong reference path to GC Roots.
        if (result.leakingNode == null)
        {
            ProbeLog.appendLog("result.leakingNode is null");
            return LeakResult.noLeak(analysisDurationMs(analysisStartNanoTime));
        }

        LeakTrace leakTrace = buildLeakTrace(result.leakingNode);
        ProbeLog.appendLog("finish buildLeakTrace " + ProbeLog.getUsedMemoryMb() + "MB");
        Instance instance = result.leakingNode.instance;
        // getSize of the leaking node plus bitmapRetainedSize, which scans every Bitmap instance
        // in the snapshot on each call.
        long retainSize = instance.getSize() + bitmapRetainedSize(snapshot, instance);

        return LeakResult.leak(result.excludedLeak, className, leakTrace, retainSize, analysisDurationMs(analysisStartNanoTime));
    }

    /**
     * Walks parent links from the leaking node toward the root and inserts each element at the
     * front, so the finished trace runs from the root side to the leak.
     */
    public final LeakTrace buildLeakTrace(PathNode leakingNode)
    {
        List<LeakTraceElement> elements = new ArrayList<>();
        // We iterate from the leak to the GC root
        PathNode resultPathNode = new PathNode(null, null, leakingNode, null, null);
        // A node built with every other argument null wraps leakingNode, so the first pass makes
        // an element whose holder is the leaking instance itself, with a null reference name.
        while (resultPathNode != null)
        {
            LeakTraceElement element = buildPathElement(resultPathNode);
            if (element != null)
            {
                // Inserting at index 0 reverses the walk order; nodes with no element are skipped
                // without breaking the chain.
                elements.add(0, element);
            }
            resultPathNode = resultPathNode.parent;
        }

        return new LeakTrace(elements);
    }

    /**
     * Describes the reference from node.parent's instance to node: no element for the root end (no
     * parent, a null holder or a RootObj holder); otherwise the holder is classified as class,
     * array, thread or object.
     */
    public final LeakTraceElement buildPathElement(PathNode node)
    {
        // 如果 node.parent == null 说明已经达到GC ROOT， 返回空
        if (node.parent == null)
        {
            return null;
        }

        Instance holder = node.parent.instance;
        if (holder == null || holder instanceof RootObj)
        {
            return null;
        }

        String referenceName = node.fieldName;
        LeakTraceElement.Holder holderType = node.refType;

        String className;
        LeakTraceElement.Type type;
        String extra = null;
        // A ClassObj holder means the reference comes from a static field of that class.
        if (holder instanceof ClassObj)
        {
            ClassObj classObj = (ClassObj) holder;
            type = LeakTraceElement.Type.CLASS;
            className = classObj.getName();
        }
        else if (holder instanceof ArrayInstance)
        {
            ArrayInstance arrayInstance = (ArrayInstance) holder;
            type = LeakTraceElement.Type.ARRAY;
            className = arrayInstance.getClassObj().getName();

        }
        else
        {
            // Every holder that is neither ClassObj nor ArrayInstance is cast to ClassInstance
            // here.
            ClassInstance classInstance = (ClassInstance) holder;
            ClassObj classObj = holder.getClassObj();
            className = classObj.getName();
            // For threads, the extra text carries the thread name read from the heap.
            if (HeapUtils.isThread(classObj))
            {
                type = LeakTraceElement.Type.THREAD;
                String threadName = HeapUtils.threadName(holder);
                extra = "(named '" + threadName + "')";
            }
            else if (className.matches(ANONYMOUS_CLASS_PATTERN))
            {
                // For anonymous classes, the superclass name decides the extra text: Object leads
                // to an interface lookup, anything else is named directly.
                String parentClassName = classObj.getSuperClassObj().getName();
                if (Object.class.getName().equals(parentClassName))
                {
                    type = LeakTraceElement.Type.OBJECT;
                    try
                    {
                        // Makes it easier to figure out which anonymous class we're looking at...
                        Class<?> actualClass = Class.forName(classObj.getName());
                        // Class.forName loads the class into the analyzing process, so this only
                        // works when that class is on this process's classpath; otherwise extra
                        // stays null. Only the first declared interface is named.
                        Class<?>[] interfaces = actualClass.getInterfaces();
                        extra = (interfaces.length > 0) ? "(anonymous implementation of " + interfaces[0].getName() + ")" : "(anonymous subclass of java.lang.Object)";
                    }
                    catch (ClassNotFoundException e)
                    {
                        // Ignore.
                    }
                }
                else
                {
                    // Example: a class named "a.Foo$2" extending "a.Base" gives "(anonymous
                    // subclass of a.Base)".
                    type = LeakTraceElement.Type.OBJECT;
                    // Makes it easier to figure out which anonymous class we're looking at...
                    extra = "(anonymous subclass of " + parentClassName + ")";
                }
            }
            else
            {
                type = LeakTraceElement.Type.OBJECT;
            }
        }
        // The element also receives node.holder and an empty list.
        return new LeakTraceElement(referenceName, holderType, type, className, extra, node.holder, new ArrayList<>());
    }

    /**
     * Sorts the first size elements by getSize in ascending order: a max-heap is built, then the
     * largest element is moved to the end repeatedly. Example: [4, 1, 3] becomes [1, 3, 4]. Any
     * exception, such as size exceeding the list length, ends the sort silently and leaves the
     * list partly ordered.
     */
    public final void heapifyTopK(List<Instance> temp, int size)
    {
        try
        {
            // (size - 2) / 2 is the last parent index; for size 3 only index 0 is sifted.
            for (int i = (size - 2) / 2; i >= 0; i--)
            {
                siftDown(temp, size, i);
            }

            // Each step swaps the current maximum into the last unsorted slot and restores the
            // heap over the shrunken prefix.
            for (int i = 0; i < size; i++)
            {
                swap(temp, 0, size - i - 1);
                siftDown(temp, size - i - 1, 0);
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Restores the max-heap property below index within the first size elements, moving the parent
     * down while a child is larger. Example: [1, 5, 3] becomes [5, 1, 3].
     */
    public void siftDown(List<Instance> ints, int size, int index)
    {
        int parent = index;
        int child = parent * 2 + 1;

        while (child < size)
        {
            // Picks the larger of the two children, so the parent is compared with the one that
            // must rise.
            if (child + 1 < size && ints.get(child).getSize() < ints.get(child + 1).getSize())
            {
                child = child + 1;
            }

            // Equal sizes stop the loop, so ties are not swapped.
            if (ints.get(parent).getSize() < ints.get(child).getSize())
            {
                swap(ints, parent, child);
                parent = child;
                child = parent * 2 + 1;
            }
            else
            {
                break;
            }
        }
    }

    /**
     * Walks the dominator chain upward from instance. When the dominator is a root of UNKNOWN
     * type, the walk continues from instance.getNextInstance() instead and sets the flag. It
     * returns true only if needle is reached after at least one such step, and false when the
     * chain ends.
     */
    public final boolean isChainedTo(Instance needle, Instance instance) {
        boolean ret = false;
        for (;;) {
            Instance dom = instance.getDominator();
            if (dom instanceof RootObj && ((RootObj) dom).getRootType() == RootType.UNKNOWN) {
                dom = instance.getNextInstance();
                ret = true;
            }
            // Reaching the top of the chain without finding needle means there is no link.
            if (dom == null) { return false; }
            if (dom == needle) { return ret; }
            instance = dom;
        }
    }

    /**
     * Exchanges two list positions in place; used by both heap steps.
     */
    public void swap(List<Instance> ints, int parent, int child)
    {
        Instance tmp = ints.get(parent);
        ints.set(parent, ints.get(child));
        ints.set(child, tmp);
    }

    /**
     * Truncates to whole milliseconds, so 2,500,000 ns gives 2 ms.
     */
    public final long analysisDurationMs(long analysisStartNanoTime)
    {
        long analysisDurationNs = System.nanoTime() - analysisStartNanoTime;
        return TimeUnit.NANOSECONDS.toMillis(analysisDurationNs);
    }

}
