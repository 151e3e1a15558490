/*
 * Checks the in-memory feature repository in two ways: saving a FeatureSnapshot and reading it
 * back by config, and failing on a null config and then filtering after removal. Each test builds
 * a fresh repo and a map from feature name to CacheResult2 rows, so the tests share no state.
 * Reads go through getFeaturesByConfig, which reports to a FeatureCallback. Recorder keeps
 * whatever arrives so the test can assert right after the call returns.
 */
package com.meituan.android.common.aidata.feature.repo.mem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.meituan.android.common.aidata.cache.result.CacheResult2;
import com.meituan.android.common.aidata.entity.FeatureResult;
import com.meituan.android.common.aidata.feature.FeatureCallback;
import com.meituan.android.common.aidata.feature.FeatureConfig;
import com.meituan.android.common.aidata.feature.FeatureSnapshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MemoryFeatureRepoTest {

    /**
     * Keeps the last result or error it was given. The assertions read these fields as soon as
     * getFeaturesByConfig returns, so they rely on the callback having run by then.
     */
    private static class Recorder implements FeatureCallback {
        FeatureResult result;
        Exception error;

        @Override
        public void onSuccess(FeatureResult featureResult) {
            result = featureResult;
        }

        @Override
        public void onFailed(Exception e) {
            error = e;
        }
    }

    @Test
    public void savedFeaturesAreFoundByName() throws Exception {
        MemoryFeatureRepo repo = new MemoryFeatureRepo("mem");
        CacheResult2 row = new CacheResult2();
        row.put("order_count", 3);
        Map<String, List<CacheResult2>> features = new HashMap<>();
        features.put("orders", Collections.singletonList(row));
        // An empty row list still counts as a saved feature. The split below expects two names,
        // "orders" and "pages".
        features.put("pages", Collections.<CacheResult2>emptyList());

        String saved = repo.saveFeatures(new FeatureSnapshot(features));
        assertEquals(2, saved.split(",").length);

        FeatureConfig config = new FeatureConfig();
        config.featureName = "orders";
        Recorder recorder = new Recorder();
        // Only featureName is set. The result map must then hold just "orders" and not "pages".
        repo.getFeaturesByConfig(config, recorder);

        assertNull(recorder.error);
        Map<String, List<CacheResult2>> results = recorder.result.getResultMap();
        assertEquals(1, results.size());
        // The value 3 put into the row comes back through the row's JSON form.
        assertEquals(3, results.get("orders").get(0).toJson().getInt("order_count"));
    }

    @Test
    public void missingConfigFailsAndRemovedFeaturesAreGone() {
        MemoryFeatureRepo repo = new MemoryFeatureRepo("mem");
        Map<String, List<CacheResult2>> features = new HashMap<>();
        features.put("orders", Collections.<CacheResult2>emptyList());
        repo.saveFeatures(new FeatureSnapshot(features));

        Recorder recorder = new Recorder();
        // A null config must reach onFailed instead of throwing.
        repo.getFeaturesByConfig(null, recorder);
        assertNotNull(recorder.error);

        repo.removeFeatures(new FeatureSnapshot(features));
        FeatureConfig config = new FeatureConfig();
        // The removed feature is looked up by key rather than by featureName. After removeFeatures
        // the filter finds nothing.
        config.key = "orders";
        assertEquals(0, repo.filterFeatures(config).size());
    }
}
