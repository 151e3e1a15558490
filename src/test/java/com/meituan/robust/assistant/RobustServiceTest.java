/*
 * Covers RobustService and the patch code behind it. startVerifyService builds a start intent
 * carrying the patch extras. A service run finishes after startCommand returns by writing the
 * verify file and killing its own process. PatchManipulateImpl with PatchHelper.executeSync sorts
 * the files in the patch directory into good and bad patches. The static verify paths, the
 * PatchHelper instance and the shadow's kill records are reset inside the tests so each run starts
 * from a known state.
 */
package com.meituan.robust.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.meituan.robust.resource.util.ProcessUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class RobustServiceTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void startVerifyServiceStartsTheServiceFromTheMainProcess() {
        Application app = RuntimeEnvironment.getApplication();
        // Asserted first, so a failure here is not mistaken for a failure of startVerifyService.
        assertTrue(ProcessUtil.isMainProcess(app));

        RobustService.startVerifyService(app, "3.0.1", "market", 7L, "hash", "uuid-1", 1002);

        // getNextStartedService returns the intent the shadow application recorded. Of the extras
        // passed in, only the version, user id and strategy are checked.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RobustService.class.getName(), started.getComponent().getClassName());
        assertEquals("3.0.1", started.getStringExtra("PATCH_APP_VERSION"));
        assertEquals(7L, started.getLongExtra("PATCH_USER_ID", 0L));
        assertEquals(1002, started.getIntExtra("PATCH_USE_STRATEGY", 0));
    }

    @Test
    public void serviceChecksThePatchesThenMarksTheVerifyFileAndEndsItsProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the shared PatchHelper instance keeps state from an earlier test out of this
        // run.
        PatchHelper.instance = null;
        // Clears earlier kill records so wasKilled below only reflects this run.
        ShadowProcess.clearKilledProcesses();
        File verifyFile = new File(temp.getRoot(), "verified");
        // Both verify paths are static fields; pointing them into the temporary folder lets the
        // test look for the file, and the rule removes it afterwards.
        PreVerifyUtils.PATCH_VERIFY_FILE = verifyFile.getAbsolutePath();
        PreVerifyUtils.PATCH_VERIFY_FILE_LOCK = new File(temp.getRoot(), "verify.lock").getAbsolutePath();

        Intent intent = new Intent(app, RobustService.class);
        intent.putExtra("PATCH_APP_VERSION", "3.0.1");
        // create and startCommand with start id 1 drive the service lifecycle directly, without
        // startService.
        Robolectric.buildService(RobustService.class, intent).create().startCommand(0, 1);

        // The work finishes after startCommand returns, so the test polls every 20 ms for up to
        // 5000 ms until the shadow records this pid as killed.
        long deadline = System.currentTimeMillis() + 5000;
        while (!ShadowProcess.wasKilled(android.os.Process.myPid()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // The file at the redirected path was written by the service run.
        assertTrue(verifyFile.exists());
    }

    @Test
    public void onlyZipsWithDexCountAsGoodPatches() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The patch directory for this application receives three files: a zip holding a
        // classes.dex entry, a file that is not a zip, and a .txt file.
        File dir = new File(PatchManipulateImpl.getPatchDirPath(app));
        dir.mkdirs();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, "good.jar")));
        zip.putNextEntry(new ZipEntry("classes.dex"));
        zip.write(new byte[]{1, 2, 3});
        zip.closeEntry();
        zip.close();
        FileOutputStream bad = new FileOutputStream(new File(dir, "bad.jar"));
        bad.write("not a zip".getBytes("UTF-8"));
        bad.close();
        // The .txt file is never fetched, since the fetched count below is 2.
        new File(dir, "notes.txt").createNewFile();

        final List<String> applied = new ArrayList<>();
        final int[] fetched = new int[1];
        final boolean[] ended = new boolean[1];
        // Version 3.0.1, user id 0, two null arguments and strategy 1001. The callback records the
        // fetched count and each applied file with its result.
        PatchManipulateImpl manipulate = new PatchManipulateImpl("3.0.1", "market", 0L, null, null, 1001,
                new RobustCallBack() {
                    @Override
                    public void onPatchListFetched(boolean result, List<File> patches) {
                        fetched[0] = patches.size();
                    }

                    @Override
                    public void onPatchApplied(boolean result, File patch) {
                        applied.add(patch.getName() + "=" + result);
                    }

                    @Override
                    public void exceptionNotify(Throwable throwable, String where) {
                        // Throwing here turns any exception the patch code reports into a test
                        // failure.
                        throw new AssertionError(where, throwable);
                    }
                });
        // executeSync runs on the test thread, so every callback has fired before the assertions.
        // The same PatchManipulateImpl is passed as both of the first two arguments.
        new PatchHelper(app).executeSync(manipulate, manipulate, new PatchExecutorStartEndCallBack() {
            @Override
            public void start() {
            }

            @Override
            public void end() {
                ended[0] = true;
            }
        });

        assertEquals(2, fetched[0]);
        // bad.jar is applied first and fails, and good.jar still follows and succeeds, so one
        // broken patch does not stop the rest.
        assertEquals("bad.jar=false", applied.get(0));
        assertEquals("good.jar=true", applied.get(1));
        assertTrue(ended[0]);
        // A file that does not exist fails verification rather than throwing.
        assertFalse(manipulate.verifyPatch(app, new File(dir, "missing.jar")));
    }
}
