package com.meituan.android.aurora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskDispatcherTest {

    static class RecordingTask extends AuroraTask {
        final List<String> log;

        RecordingTask(String name, int priority, List<String> log) {
            super(name, priority);
            this.log = log;
        }

        @Override
        public void execute() {
            log.add(getName());
        }
    }

    @Test
    public void drainRunsEveryTaskHighestPriorityFirst() {
        List<String> log = new ArrayList<>();
        ItemTable items = new ItemTable("launch");
        BundleTable bundle = new BundleTable(items)
                .add(new RecordingTask("low", 1, log))
                .add(new RecordingTask("high", 9, log))
                .add(new RecordingTask("mid-a", 5, log))
                .add(new RecordingTask("mid-b", 5, log));

        TaskDispatcher.startDraining(items, bundle);

        assertEquals(Arrays.asList("high", "mid-a", "mid-b", "low"), log);
        assertFalse(TaskDispatcher.hasPending());
        assertEquals(0, TaskDispatcher.getQueue(items).size());
    }

    @Test
    public void schedulerRunsTheTasksOfAStageWhenItStarts() {
        List<String> log = new ArrayList<>();
        AuroraScheduler scheduler = new AuroraScheduler(null);
        scheduler.addTask(new RecordingTask("later", 0, log), 4);
        scheduler.addTask(new RecordingTask("first", 3, log), 4);
        scheduler.addTask(new RecordingTask("other stage", 9, log), 5);

        scheduler.startStage(4);

        assertEquals(Arrays.asList("first", "later"), log);
        scheduler.startStage(4);
        assertEquals(2, log.size());
    }

    @Test
    public void itemComparatorPutsTheCostliestFirst() {
        List<Item> items = new ArrayList<>(Arrays.asList(new Item("b", 3), new Item("a", 3), new Item("c", 10)));
        java.util.Collections.sort(items, ItemComparator.getInstance());
        assertEquals("c", items.get(0).name);
        assertEquals("a", items.get(1).name);
        assertEquals("b", items.get(2).name);
    }
}
