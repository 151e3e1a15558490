/*
 * Tests the SQL query screens and the sql_query feature producer against a sensor table seeded
 * with two rows in setUp. drain() waits for an empty task on the producer's query executor and
 * then idles the main looper, the two steps a query result is expected to need before a view shows
 * it. The query-test screen has an executor of its own and is drained by hand in the same two
 * steps.
 */
package com.meituan.android.common.aidata.devtool;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;

import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.cache.result.CacheResult2;
import com.meituan.android.common.aidata.data.bean.SensorBean;
import com.meituan.android.common.aidata.data.table.SensorTable;
import com.meituan.android.common.aidata.database.SensorDataHelper;
import com.meituan.android.common.aidata.devtool.ui.activity.DevToolQueryTestActivity;
import com.meituan.android.common.aidata.devtool.ui.activity.SqlQueryActivity;
import com.meituan.android.common.aidata.devtool.ui.activity.SqlQueryResultActivity;
import com.meituan.android.common.aidata.feature.producer.FeatureProducerRequest;
import com.meituan.android.common.aidata.feature.producer.FeatureRequest;
import com.meituan.android.common.aidata.feature.producer.ProducerCallback;
import com.meituan.android.common.aidata.raptoruploader.RaptorUploadResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SqlQueryScreensTest {

    /**
     * Selects two columns; the result strings below list them as collect_id then seq.
     */
    private static final String SQL = "SELECT collect_id, seq FROM SensorTable";

    @Before
    public void setUp() {
        AIData.init(RuntimeEnvironment.getApplication());
        // Nulling the helper instance makes the next getInstance build a new helper for the rows
        // inserted below.
        SensorDataHelper.instance = null;
        // Inserts collect_1 with seq 1 and collect_2 with seq 2; the queries below count these
        // rows.
        for (int seq = 1; seq <= 2; seq++) {
            SensorBean bean = new SensorBean();
            bean.collectId = "collect_" + seq;
            bean.seq = seq;
            SensorDataHelper.getInstance().getTable(SensorTable.class).insert(bean);
        }
    }

    private static void drain() throws Exception {
        // get() blocks until the empty task has run, letting query work submitted before it go
        // first when the executor runs tasks in order.
        FeatureProducerRequest.QUERY_EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void queryScreen_showsRowCount_andOpensResultScreenListingEachRow() throws Exception {
        SqlQueryActivity query = Robolectric.buildActivity(SqlQueryActivity.class).setup().get();
        query.sqlInput.setText(SQL);
        query.startButton.performClick();
        drain();
        // The amount text is label, count and unit joined; with both seeded rows the count is 2.
        assertEquals(query.getString(ResourceIds.StringRes2.text_data_amount) + 2
                + query.getString(ResourceIds.StringRes2.text_data_amount_unit), query.amountView.getText().toString());

        // The option button is expected to start the result screen with the typed SQL in the sql
        // extra.
        query.optionButton.performClick();
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SqlQueryResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(SQL, intent.getStringExtra("sql"));

        SqlQueryResultActivity result = Robolectric.buildActivity(SqlQueryResultActivity.class, intent).setup().get();
        drain();
        assertEquals(2, result.results.size());
        // Each result entry is a JSON array string for one row; the first holds collect_1 with seq
        // 1.
        assertEquals("[{\"collect_id\":\"collect_1\",\"seq\":1}]", result.results.get(0));
        assertEquals(2, result.adapter.getItemCount());
    }

    @Test
    public void producer_answersAnErrorForARequestWithoutSql() throws Exception {
        final RaptorUploadResult[] error = new RaptorUploadResult[1];
        // A request with a null value carries no SQL; the producer is expected to call onError
        // with code -150003 and leave onSuccess unused.
        new FeatureProducerRequest("sql_query").requestAsync(new FeatureRequest("sql_query", "sql_query", null), new ProducerCallback() {
            @Override
            public void onSuccess(Map<String, List<CacheResult2>> result) {
            }

            @Override
            public void onError(RaptorUploadResult uploadResult) {
                error[0] = uploadResult;
            }
        });
        drain();
        assertEquals("-150003", error[0].getErrorCode());
    }

    @Test
    public void queryTestScreen_runsTheClausesOnTheChosenSubTable() throws Exception {
        DevToolQueryTestActivity activity = Robolectric.buildActivity(DevToolQueryTestActivity.class).setup().get();
        // With the sub-table box checked, seq > 1 keeps only collect_2, so the total shown should
        // be one row.
        activity.subTableCheckBox.setChecked(true);
        activity.fromEt.setText("SensorTable");
        activity.selectEt.setText("collect_id, seq");
        activity.whereEt.setText("seq > 1");
        activity.queryBtn.performClick();
        // This screen queries on its own executor, so it is waited on directly rather than through
        // drain().
        activity.executor.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("查询总条数：1", activity.queryTotalView.getText().toString());
    }
}
