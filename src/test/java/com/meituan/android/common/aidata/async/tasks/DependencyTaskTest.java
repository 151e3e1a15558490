package com.meituan.android.common.aidata.async.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DependencyTaskTest {

    private static DependencyTask<String, String> fetching(String id, final String value, final Exception error) {
        return new DependencyTask<String, String>(id).setFetcher(new ValueFetcher<String, String>() {
            @Override
            public String fetch(String key, long timeout, boolean immediately) throws Exception {
                if (error != null) {
                    throw error;
                }
                return value;
            }
        });
    }

    private static void runAfterDependentWaits(final DependencyTask<String, String> dependent,
                                               DependencyTask<String, String> dependency) throws Exception {
        Thread waiter = new Thread(dependent);
        waiter.start();
        while (dependent.latch == null) {
            Thread.sleep(5);
        }
        dependency.run();
        waiter.join(3000);
    }

    @Test
    public void dependentRunsWithTheResultOfItsDependency() throws Exception {
        DependencyTask<String, String> config = fetching("config", "v1", null);
        DependencyTask<String, String> model = fetching("model", "loaded", null);
        model.dependOn(config);
        final AtomicReference<Map<String, String>> seen = new AtomicReference<>();
        final List<String> result = new ArrayList<>();
        model.addListener(new ResultCallback<String, String>() {
            @Override
            public void onResult(Map<String, String> results, String r, long startTime, List<Exception> errors) {
                seen.set(results);
                result.add(r);
            }
        });

        runAfterDependentWaits(model, config);

        assertTrue(model.isFinished());
        assertEquals("v1", seen.get().get("config"));
        assertEquals("loaded", result.get(0));
        assertTrue(model.getErrors().isEmpty());
    }

    @Test
    public void errorsOfAFailedDependencyReachTheDependent() throws Exception {
        Exception broken = new IllegalStateException("no config");
        DependencyTask<String, String> failed = new FailedDependencyTask<>("config", broken);
        DependencyTask<String, String> model = fetching("model", "loaded", null);
        model.dependOn(failed);
        final List<Exception> late = new ArrayList<>();
        failed.addListener(new ResultCallback<String, String>() {
            @Override
            public void onResult(Map<String, String> results, String r, long startTime, List<Exception> errors) {
                late.addAll(errors);
            }
        });
        assertEquals(1, late.size());

        runAfterDependentWaits(model, failed);

        assertTrue(model.getErrors().contains(broken));
        assertTrue(model.getErrorMessage().contains("no config"));
    }

    @Test
    public void aDependencyThatFinishedFirst_letsTheDependentRunAtOnce() {
        DependencyTask<String, String> config = fetching("config", "v1", null);
        final List<Boolean> immediately = new ArrayList<>();
        DependencyTask<String, String> model = new DependencyTask<String, String>("model").setFetcher(new ValueFetcher<String, String>() {
            @Override
            public String fetch(String key, long startTime, boolean allDone) {
                immediately.add(allDone);
                return "loaded";
            }
        });
        model.dependOn(config);

        config.run();
        model.run();

        assertEquals("v1", model.getResults().get("config"));
        assertTrue(immediately.get(0));
    }

    @Test
    public void fetcherFailureFinishesTheTaskWithTheError() {
        DependencyTask<String, String> task = fetching("feature", null, new RuntimeException("db closed"));
        task.run();
        assertTrue(task.isFinished());
        assertNull(task.getResult());
        assertEquals("RuntimeException: db closed", task.getErrorMessage());
    }
}
