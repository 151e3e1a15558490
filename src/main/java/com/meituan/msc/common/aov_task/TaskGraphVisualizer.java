/*
 * Turns a TaskGraph's dependency map into Graphviz dot text and into a link to an online dot
 * viewer. Each listed dependency becomes an edge pointing toward the task that needs it, and tasks
 * with no dependencies get an edge from a shared Start node. Node names are handed out and cached
 * per task by getNodeName, and are kept unique, so one instance keeps assigning the same names
 * across repeated calls.
 */
package com.meituan.msc.common.aov_task;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.msc.common.aov_task.task.Task;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 辅助类，用于可视化 TaskGraph，导出 dot 格式
 */
public class TaskGraphVisualizer {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TaskGraph graph;

    public String startLabel;

    // 缓存已经生成的 node 名
    public Map<Task<?>, String> nodeNames;

    // 所有生成过的 node 名
    public Set<String> usedNames;

    public TaskGraphVisualizer(TaskGraph graph) {
        if (PatchProxy.isSupport(new Object[]{graph}, this, changeQuickRedirect, 16227023)) {
            PatchProxy.accessDispatch(new Object[]{graph}, this, changeQuickRedirect, 16227023);
            return;
        }
        startLabel = "Start";
        nodeNames = new HashMap<>();
        usedNames = new HashSet<>();
        this.graph = graph;
    }

    /**
     * Writes one edge line per dependency pair; a task that appears in several entries may produce
     * duplicate node references but keeps a single name.
     */
    public String toDotGraph() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11603122)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11603122);
        }

        Set<Task<?>> discoveredTasks = new HashSet<>();

        StringBuilder dot = new StringBuilder("digraph MSC {\n"); // start a directed graph

        for (Map.Entry<Task<?>, List<Task<?>>> entry : graph.getDependencyMap().entrySet()) {
            Task<?> task = entry.getKey();
            List<Task<?>> children = entry.getValue();

            for (Task<?> child : children) {
                // The arrow runs from the dependency to the dependent task, so the picture reads
                // in execution order.
                dot.append(getNodeName(child)).append(" -> ").append(getNodeName(task)).append(";\n");
                discoveredTasks.add(child);
            }

            // 如果有入度为0的节点，我们默认它是被调用的
            if (children.isEmpty()) {
                // The literal Start node is the reason getNodeName refuses to hand out Start as a
                // task name.
                dot.append("Start").append(" -> ").append(getNodeName(task)).append(";\n");
            }

            discoveredTasks.add(task);
        }

        // 处理各自独立没有联系的节点
        for (Task<?> task : graph.getDependencyMap().keySet()) {
            if (!discoveredTasks.contains(task)) {
                dot.append(getNodeName(task)).append(";\n");
            }
        }

        dot.append("}"); // end the graph

        return dot.toString();
    }

    /**
     * The name comes from task.getName(), which must not return null because indexOf is called on
     * it.
     */
    public final String getNodeName(@NonNull final Task<?> task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, 9400649)) {
            return (String) PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, 9400649);
        }
        String nodeName = nodeNames.get(task);
        if (nodeName == null) {
            nodeName = task.getName();
            // 节点存在空格时，名字前后需要添加双引号
            if (nodeName.indexOf(' ') >= 0) nodeName = "\"" + nodeName + "\"";
            // Two tasks both named Init come out as Init and Init_ plus the second task's
            // hashCode; a task named Start is also suffixed so it stays separate from the start
            // node.
            if (usedNames.contains(nodeName) || TextUtils.equals(nodeName, "Start")) {
                // 名字相同或存在与系统预留冲突时，需要附加上对象的 hashCode 来保证节点名唯一
                nodeName += ("_" + task.hashCode());
            }
            usedNames.add(nodeName);
            nodeNames.put(task, nodeName);
        }
        return nodeName;
    }

    public String getVisualizationUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6097490)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6097490);
        }
        // Builds fresh dot text each call, though node names are reused through the cache.
        String graph = toDotGraph();
        String baseUrl = "https://dreampuf.github.io/GraphvizOnline/?engine=dot";
        // 使用 Uri.encode 对特殊字符转义
        String encodedGraph = Uri.encode(graph);
        return baseUrl + "#" + encodedGraph;
    }
}
