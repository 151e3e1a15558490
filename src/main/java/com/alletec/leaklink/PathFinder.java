package com.alletec.leaklink;

import com.alletec.core.perflib.ArrayInstance;
import com.alletec.core.perflib.ClassInstance;
import com.alletec.core.perflib.ClassObj;
import com.alletec.core.perflib.Instance;
import com.alletec.core.perflib.RootObj;
import com.alletec.core.perflib.Snapshot;
import com.squareup.haha.perflib.Field;
import com.squareup.haha.perflib.RootType;
import com.squareup.haha.perflib.Type;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Collections;

/**
 * Finds the shortest strong reference path from the GC roots to one instance, breadth first.
 * References that the config excludes are never followed when always excluded, and otherwise only
 * when no path without them exists (the result then says excludedLeak).
 */
public final class PathFinder
{
    /** The path's last node (the leaking instance, parents toward the root), or null. */
    public static final class Result
    {
        public final PathNode leakingNode;
        public final boolean excludedLeak;

        public Result(PathNode leakingNode, boolean excludedLeak)
        {
            this.leakingNode = leakingNode;
            this.excludedLeak = excludedLeak;
        }
    }

    public final AnalyzerConfig config;
    public final Deque<PathNode> toVisitQueue = new ArrayDeque<>();
    public final Deque<PathNode> toVisitIfNoPathQueue = new ArrayDeque<>();
    public final Set<Instance> visited = Collections.newSetFromMap(new IdentityHashMap<Instance, Boolean>());
    public final Set<Instance> queued = Collections.newSetFromMap(new IdentityHashMap<Instance, Boolean>());
    private final Set<Instance> strongQueued = Collections.newSetFromMap(new IdentityHashMap<Instance, Boolean>());
    public boolean canIgnoreStrings;

    public PathFinder(AnalyzerConfig config)
    {
        this.config = config;
    }

    public Result findPath(Snapshot snapshot, Instance targetReference)
    {
        clearState();
        canIgnoreStrings = !isString(targetReference);
        enqueueGcRoots(snapshot);

        boolean excludingKnownLeaks = false;
        PathNode leakingNode = null;
        while (!toVisitQueue.isEmpty() || !toVisitIfNoPathQueue.isEmpty())
        {
            PathNode node;
            if (!toVisitQueue.isEmpty())
            {
                node = toVisitQueue.poll();
            }
            else
            {
                node = toVisitIfNoPathQueue.poll();
                excludingKnownLeaks = true;
            }

            if (node.instance == targetReference)
            {
                leakingNode = node;
                break;
            }
            if (!visited.add(node.instance))
            {
                continue;
            }

            if (node.instance instanceof RootObj)
            {
                visitRootObj(node);
            }
            else if (node.instance instanceof ClassObj)
            {
                visitClassObj(node);
            }
            else if (node.instance instanceof ClassInstance)
            {
                visitClassInstance(node);
            }
            else if (node.instance instanceof ArrayInstance)
            {
                visitArrayInstance(node);
            }
        }
        return new Result(leakingNode, excludingKnownLeaks);
    }

    public void clearState()
    {
        toVisitQueue.clear();
        toVisitIfNoPathQueue.clear();
        visited.clear();
        queued.clear();
        strongQueued.clear();
    }

    public void enqueueGcRoots(Snapshot snapshot)
    {
        for (RootObj rootObj : snapshot.getGcRoots())
        {
            RootType type = rootObj.getRootType();
            if (type == RootType.UNREACHABLE || type == RootType.INVALID_TYPE || type == RootType.UNKNOWN)
            {
                continue;
            }
            ReferenceSource exclusion = null;
            if (type == RootType.JAVA_LOCAL)
            {
                Instance thread = threadOf(snapshot, rootObj);
                if (thread != null)
                {
                    exclusion = config.threadNames.get(HeapUtils.threadName(thread));
                    if (exclusion != null && exclusion.alwaysExclude)
                    {
                        continue;
                    }
                }
            }
            enqueue(exclusion, null, rootObj, null, null);
        }
    }

    public Instance threadOf(Snapshot snapshot, RootObj rootObj)
    {
        Instance next = rootObj.getNextInstance();
        return next != null && next.getClassObj() != null && HeapUtils.isThread(next.getClassObj()) ? next : null;
    }

    public void visitRootObj(PathNode node)
    {
        RootObj rootObj = (RootObj) node.instance;
        Instance child = rootObj.getReferredInstance();
        if (rootObj.getRootType() == RootType.JAVA_LOCAL)
        {
            enqueue(node.holder, node, child, "<Java Local>", LeakTraceElement.Holder.LOCAL);
        }
        else
        {
            enqueue(node.holder, node, child, null, null);
        }
    }

    public void visitClassObj(PathNode node)
    {
        ClassObj classObj = (ClassObj) node.instance;
        Map<String, ReferenceSource> ignoredStaticFields = config.staticFieldNameByClassName.get(classObj.getName());
        for (Map.Entry<Field, Object> entry : classObj.getStaticFieldValues().entrySet())
        {
            Field field = entry.getKey();
            if (field.getType() != Type.OBJECT || !(entry.getValue() instanceof com.squareup.haha.perflib.Instance))
            {
                continue;
            }
            String fieldName = field.getName();
            if ("$staticOverhead".equals(fieldName))
            {
                continue;
            }
            Instance child = classObj.snapshot.wrap((com.squareup.haha.perflib.Instance) entry.getValue());
            ReferenceSource exclusion = ignoredStaticFields != null ? ignoredStaticFields.get(fieldName) : null;
            if (exclusion == null || !exclusion.alwaysExclude)
            {
                enqueue(exclusion, node, child, fieldName, LeakTraceElement.Holder.STATIC_FIELD);
            }
        }
    }

    public void visitClassInstance(PathNode node)
    {
        ClassInstance classInstance = (ClassInstance) node.instance;
        Map<String, ReferenceSource> ignoredFields = new LinkedHashMap<>();
        ReferenceSource classExclusion = null;
        for (ClassObj superClassObj = classInstance.getClassObj(); superClassObj != null; superClassObj = superClassObj.getSuperClassObj())
        {
            ReferenceSource exclusion = config.classNames.get(superClassObj.getName());
            if (exclusion != null && (classExclusion == null || !classExclusion.alwaysExclude))
            {
                classExclusion = exclusion;
            }
            Map<String, ReferenceSource> classIgnoredFields = config.fieldNameByClassName.get(superClassObj.getName());
            if (classIgnoredFields != null)
            {
                ignoredFields.putAll(classIgnoredFields);
            }
        }
        if (classExclusion != null && classExclusion.alwaysExclude)
        {
            return;
        }

        List<com.squareup.haha.perflib.ClassInstance.FieldValue> values = classInstance.getValues();
        for (com.squareup.haha.perflib.ClassInstance.FieldValue fieldValue : values)
        {
            ReferenceSource fieldExclusion = classExclusion;
            Field field = fieldValue.getField();
            if (field.getType() != Type.OBJECT || !(fieldValue.getValue() instanceof com.squareup.haha.perflib.Instance))
            {
                continue;
            }
            Instance child = classInstance.snapshot.wrap((com.squareup.haha.perflib.Instance) fieldValue.getValue());
            String fieldName = field.getName();
            ReferenceSource exclusion = ignoredFields.get(fieldName);
            if (exclusion != null && (fieldExclusion == null || exclusion.alwaysExclude))
            {
                fieldExclusion = exclusion;
            }
            if (fieldExclusion == null || !fieldExclusion.alwaysExclude)
            {
                enqueue(fieldExclusion, node, child, fieldName, LeakTraceElement.Holder.INSTANCE_FIELD);
            }
        }
    }

    public void visitArrayInstance(PathNode node)
    {
        ArrayInstance arrayInstance = (ArrayInstance) node.instance;
        if (arrayInstance.getArrayType() != Type.OBJECT)
        {
            return;
        }
        Object[] values = arrayInstance.getValues();
        for (int i = 0; i < values.length; i++)
        {
            if (values[i] instanceof Instance)
            {
                enqueue(null, node, (Instance) values[i], "[" + i + "]", LeakTraceElement.Holder.ARRAY_ENTRY);
            }
        }
    }

    public void enqueue(ReferenceSource exclusion, PathNode parent, Instance child, String fieldName, LeakTraceElement.Holder referenceType)
    {
        if (child == null || child instanceof ArrayInstance && ((ArrayInstance) child).getArrayType() != Type.OBJECT)
        {
            return;
        }
        if (visited.contains(child))
        {
            return;
        }
        if (canIgnoreStrings && isString(child))
        {
            return;
        }
        // Only the first exclusion on a path is kept.
        ReferenceSource pathExclusion = parent != null && parent.holder != null ? parent.holder : exclusion;
        if (queued.contains(child) && (pathExclusion != null || strongQueued.contains(child)))
        {
            return;
        }
        PathNode childNode = new PathNode(pathExclusion, child, parent, fieldName, referenceType);
        queued.add(child);
        if (pathExclusion == null)
        {
            strongQueued.add(child);
            toVisitQueue.add(childNode);
        }
        else
        {
            toVisitIfNoPathQueue.add(childNode);
        }
    }

    public static boolean isString(Instance instance)
    {
        return instance != null && instance.getClassObj() != null && String.class.getName().equals(instance.getClassObj().getName());
    }
}
