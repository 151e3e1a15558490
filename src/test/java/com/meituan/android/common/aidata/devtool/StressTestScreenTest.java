/*
 * Runs the stress test screen over a table holding a single record for a model bundle that is
 * never loaded. The test checks that starting the run logs the persona user out, stores the model
 * error in the record, and shows progress and then completion. The table is emptied first, so the
 * row count and the running 1/1 text depend only on the record inserted here.
 */
package com.meituan.android.common.aidata.devtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.database.DbManager;
import com.meituan.android.common.aidata.devtool.ui.activity.DevToolStressTestActivity;
import com.meituan.android.common.aidata.devtool.ui.activity.db.StressTestRecord;
import com.meituan.android.common.aidata.devtool.ui.activity.db.StressTestTable;
import com.meituan.android.common.aidata.feature.persona.PersonaUser;
import com.meituan.android.common.aidata.feature.persona.UserCenterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StressTestScreenTest {

    @Test
    public void start_runsEachStoredRecord_andStoresTheModelError() {
        AIData.init(RuntimeEnvironment.getApplication());
        StressTestTable table = DbManager.getInstance().getTable(StressTestTable.class);
        table.delete(null, null);
        StressTestRecord record = new StressTestRecord();
        record.modelName = "ddblue_model_ctr";
        record.modelVersion = "1";
        table.insert(record);
        // The user is logged in so the test can see the run log them out for a record that has no
        // user.
        UserCenterManager.getInstance().userLogin(new PersonaUser("u1"));

        DevToolStressTestActivity screen = Robolectric.buildActivity(DevToolStressTestActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DevToolStressTestActivity.class)).setup().get();
        screen.startButton.performClick();
        // the stored record has no user: the persona user logs out before the model runs
        assertNull(UserCenterManager.getInstance().getCurrentUser());
        // Runs five seconds of delayed main-looper work, enough for the record to be processed;
        // the done text needs three more seconds below.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        List<StressTestRecord> rows = table.query("SELECT * FROM " + StressTestTable.TABLE_NAME);
        assertEquals(1, rows.size());
        // The stored error is passed as the failure message so a mismatch shows it; the bundle
        // name appears without its ddblue_model_ prefix.
        assertTrue(rows.get(0).modelError, rows.get(0).modelError.contains("model bundle not loaded: ctr"));
        assertEquals("running: 1/1", screen.tvState.getText().toString());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("done: 1", screen.tvState.getText().toString());
    }
}
