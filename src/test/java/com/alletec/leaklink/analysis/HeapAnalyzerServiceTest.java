package com.alletec.leaklink.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alletec.core.ProbePrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HeapAnalyzerServiceTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private File smallDump() throws Exception {
        File dump = temp.newFile("dump.hprof");
        FileOutputStream out = new FileOutputStream(dump);
        out.write("JAVA PROFILE 1.0.3".getBytes("UTF-8"));
        out.close();
        return dump;
    }

    @Test
    public void startAnalysisRunsTheServiceWhichRejectsASmallDumpAndReportsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dump = smallDump();

        HeapAnalyzerService.startAnalysis(app, dump, 7.5f, "probe.result");

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(HeapAnalyzerService.class.getName(), started.getComponent().getClassName());
        HeapAnalyzerService service = Robolectric.buildService(HeapAnalyzerService.class, started).create().get();
        service.onHandleIntent(started);

        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent result = broadcasts.get(broadcasts.size() - 1);
        assertEquals("probe.result", result.getAction());
        assertTrue(result.getStringExtra("resultKey").contains("file size is not valid"));
        assertFalse(dump.exists());
        assertEquals(0, ProbePrefs.getAnalysisTimes(app));
    }

    @Test
    public void aDumpIsStillAnalyzedAfterAnIntentWhoseDumpIsGone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dump = smallDump();
        Intent gone = new Intent(app, HeapAnalyzerService.class);
        gone.putExtra(HeapAnalyzerService.EXTRA_DUMP_FILE, new File(temp.getRoot(), "gone.hprof"));
        gone.putExtra(HeapAnalyzerService.EXTRA_FILTER_KEY, "probe.result");
        Intent valid = new Intent(app, HeapAnalyzerService.class);
        valid.putExtra(HeapAnalyzerService.EXTRA_DUMP_FILE, dump);
        valid.putExtra(HeapAnalyzerService.EXTRA_FILTER_KEY, "probe.result");

        HeapAnalyzerService service = Robolectric.buildService(HeapAnalyzerService.class, gone).create().get();
        service.onHandleIntent(gone);
        service.onHandleIntent(valid);

        assertFalse(dump.exists());
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertTrue(broadcasts.get(broadcasts.size() - 1).getStringExtra("resultKey").contains("file size is not valid"));
    }

    @Test
    public void aDumpThatFailedTooOftenIsDroppedWithoutAnalysis() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dump = smallDump();
        for (int i = 0; i < HeapAnalyzerService.MAX_RETRY_TIMES; i++) {
            ProbePrefs.incrementAnalysisTimes(app);
        }
        int broadcastsBefore = shadowOf(app).getBroadcastIntents().size();

        Intent intent = new Intent(app, HeapAnalyzerService.class);
        intent.putExtra(HeapAnalyzerService.EXTRA_DUMP_FILE, dump);
        intent.putExtra(HeapAnalyzerService.EXTRA_FILTER_KEY, "probe.result");
        HeapAnalyzerService service = Robolectric.buildService(HeapAnalyzerService.class, intent).create().get();
        service.onHandleIntent(intent);

        assertFalse(dump.exists());
        assertEquals(0, ProbePrefs.getAnalysisTimes(app));
        assertEquals(broadcastsBefore, shadowOf(app).getBroadcastIntents().size());
    }
}
