package com.meituan.android.aurora;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The tasks of one startup stage. start() hands them to TaskDispatcher, highest priority first;
 * tasks of equal priority keep the order they were added in.
 */
public class BundleTable {
    public final ItemTable itemTable;
    public final List<ContainerHost> tasks = new ArrayList<>();

    public BundleTable(ItemTable itemTable) {
        this.itemTable = itemTable;
    }

    public BundleTable add(ContainerHost task) {
        if (task != null) {
            tasks.add(task);
        }
        return this;
    }

    public void start() {
        List<ContainerHost> sorted = new ArrayList<>(tasks);
        Collections.sort(sorted, new Comparator<ContainerHost>() {
            @Override
            public int compare(ContainerHost o1, ContainerHost o2) {
                return o2.getPriority() - o1.getPriority();
            }
        });
        for (ContainerHost task : sorted) {
            TaskDispatcher.enqueue(itemTable, task.getName());
            TaskDispatcher.taskQueue.add(task);
        }
    }
}
