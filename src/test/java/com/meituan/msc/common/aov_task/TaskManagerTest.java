/*
 * Runs small dependency graphs through TaskManager, using Step tasks that record their names when
 * executed and finish only when the test completes their Future2. The tests check that a task
 * starts only after its dependency's future completes and that the run's future yields the
 * manager. They also check that reading an unfinished result throws, and that a failed dependency
 * fails the run and leaves its dependents unfinished. Class lookup is checked to be scoped to an
 * anchor's dependencies.
 */
package com.meituan.msc.common.aov_task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.meituan.msc.common.aov_task.context.TaskContext;
import com.meituan.msc.common.aov_task.exception.DuplicateTaskException;
import com.meituan.msc.common.aov_task.exception.TaskExecutionException;
import com.meituan.msc.common.aov_task.exception.UnfinishedTaskException;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.support.java.util.concurrent.CompletableFuture;
import com.meituan.msc.common.support.java.util.concurrent.Future2;
import com.meituan.msc.modules.apploader.launchtasks.StartPageFinishTask;
import com.meituan.msc.modules.reporter.ReporterLogger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {

    private final List<String> runs = new ArrayList<>();

    /**
     * Each Step returns the one future it holds, so the test decides when and how the step
     * finishes.
     */
    private class Step extends BaseTask<String> {
        final Future2<String> result = new Future2<>();

        Step(String name) {
            super(name);
        }

        @Override
        public Future2<String> execute(TaskContext tc) {
            // The shared runs list counts executions in the order they start.
            runs.add(getName());
            return result;
        }
    }

    @After
    public void tearDown() {
        // Debug logging is a static switch, so it is turned off again to keep it from affecting
        // other tests.
        ReporterLogger.setDebugEnabled(false);
    }

    @Test
    public void startPageFinishRunsAfterItsDependenciesAndDumpsTheGraph() throws Exception {
        ReporterLogger.setDebugEnabled(true);
        TaskManager manager = new TaskManager();
        Step fetch = manager.addTask(new Step("fetch"));
        Step render = manager.addTask(new Step("render"), fetch);
        StartPageFinishTask finish = manager.addTask(new StartPageFinishTask(), render);

        CompletableFuture<TaskManager> done = manager.executeTask(finish);
        // Only fetch has run, because render waits on fetch's future.
        assertEquals(1, runs.size());
        fetch.result.complete("pkg");
        // Completing fetch starts render within the same call, so the count reaches 2
        // synchronously.
        assertEquals(2, runs.size());
        assertFalse(done.isDone());
        try {
            manager.getTaskResult(finish);
            fail();
        } catch (UnfinishedTaskException expected) {
            assertSame(finish, expected.getTask());
        }

        render.result.complete("page");
        // Completing render lets StartPageFinishTask run, and the run's future yields the manager
        // itself.
        assertSame(manager, done.get());
        assertEquals("page", manager.getTaskResult(render));
        // The dump lists each edge as dependency -> dependent.
        assertTrue(manager.dumpGraph().contains("render -> StartPageFinishTask"));
    }

    @Test
    public void aFailingDependencyFailsTheRunAndSkipsItsDependents() {
        TaskManager manager = new TaskManager();
        Step fetch = manager.addTask(new Step("fetch"));
        StartPageFinishTask finish = manager.addTask(new StartPageFinishTask(), fetch);

        CompletableFuture<TaskManager> done = manager.executeTask(finish);
        fetch.result.completeExceptionally(new IllegalStateException("offline"));
        try {
            done.get();
            fail();
        } catch (InterruptedException | ExecutionException e) {
            // The ExecutionException wraps a TaskExecutionException that names the failed task.
            assertTrue(e.getCause() instanceof TaskExecutionException);
            assertSame(fetch, ((TaskExecutionException) e.getCause()).getTask());
        }
        // finish never ran, so it is not marked finished.
        assertFalse(manager.isFinished(finish));
    }

    @Test
    public void classLookupIsScopedToTheAnchorAndRefusesTwoMatches() {
        TaskManager manager = new TaskManager();
        Step a = manager.addTask(new Step("a"));
        Step b = manager.addTask(new Step("b"));
        StartPageFinishTask finish = manager.addTask(new StartPageFinishTask(), a);

        // With finish as the anchor only its dependency a is searched, so one Step is found; a
        // null anchor widens the search to both Steps and throws.
        assertSame(a, manager.findTaskByClass(Step.class, finish));
        try {
            manager.findTaskByClass(Step.class, null);
            fail();
        } catch (DuplicateTaskException expected) {
            // a and b are both Steps
        }
        // b was added but never linked to finish.
        assertFalse(manager.getDependencyTasks(finish).contains(b));
    }
}
