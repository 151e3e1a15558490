/*
 * Lets a developer type a SQL string and run it through the feature producer registry under the
 * "sql_query" name. A text watcher copies each edit into the sql field, which is the single value
 * both buttons read. The start button calls runQuery here and shows only the elapsed time and the
 * row count. The option button passes the same string to SqlQueryResultActivity through the "sql"
 * extra, and that screen lists the rows. Empty input is stopped on both paths with a snackbar.
 */
package com.meituan.android.common.aidata.devtool.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.common.aidata.cache.result.CacheResult2;
import com.meituan.android.common.aidata.devtool.ResourceIds;
import com.meituan.android.common.aidata.feature.producer.FeatureProducerRequest;
import com.meituan.android.common.aidata.feature.producer.FeatureRequest;
import com.meituan.android.common.aidata.feature.producer.ProducerCallback;
import com.meituan.android.common.aidata.feature.producer.ProducerRegistry;
import com.meituan.android.common.aidata.raptoruploader.RaptorUploadResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

import java.util.List;
import java.util.Map;

public class SqlQueryActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Checked at the top of each method: when PatchProxy reports support, the call goes to
     * accessDispatch and the rest of that method is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public ImageView backIcon;
    public TextView leftTitle;
    public TextView titleView;
    public Button startButton;
    public Button optionButton;
    public EditText sqlInput;
    /**
     * durationView and amountView are written only from the query callbacks, and always through
     * runOnUiThread.
     */
    public TextView durationView;
    public TextView amountView;
    /**
     * Mirrors the input box. It starts as an empty string, so pressing either button before typing
     * shows the empty-SQL snackbar.
     */
    public String sql;

    public SqlQueryActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12021791)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12021791);
            return;
        }
        // If the call is dispatched, this assignment is skipped and sql stays null;
        // TextUtils.isEmpty treats null as empty, so both buttons still show the snackbar.
        sql = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 4691205)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 4691205);
            return;
        }
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceIds.LayoutRes2.activity_sql_query);

        backIcon = this.findViewById(ResourceIds.ResourceId.iv_left);
        backIcon.setVisibility(View.VISIBLE);
        backIcon.setOnClickListener(this);
        leftTitle = this.findViewById(ResourceIds.ResourceId.tv_left);
        leftTitle.setVisibility(View.VISIBLE);
        leftTitle.setText(getResources().getString(ResourceIds.StringRes2.blue_title_debug));
        titleView = this.findViewById(ResourceIds.ResourceId.tv_title);
        titleView.setText(getResources().getString(ResourceIds.StringRes2.text_title_sql_query));

        sqlInput = this.findViewById(ResourceIds.ResourceId.edt_input_query_sql);
        startButton = this.findViewById(ResourceIds.ResourceId.btn_start);
        startButton.setOnClickListener(this);
        optionButton = this.findViewById(ResourceIds.ResourceId.btn_option);
        optionButton.setText(getResources().getString(ResourceIds.StringRes2.text_show_result));
        optionButton.setOnClickListener(this);
        durationView = this.findViewById(ResourceIds.ResourceId.tv_duration);
        amountView = this.findViewById(ResourceIds.ResourceId.tv_amount);

        // onTextChanged fires on every edit, so sql always holds the full current text; s + ""
        // turns the CharSequence into a String snapshot.
        sqlInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                sql = s + "";
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 12839481)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 12839481);
            return;
        }
        if (view.getId() == ResourceIds.ResourceId.iv_left) {
            this.finish();
        } else if (view.getId() == ResourceIds.ResourceId.btn_start) {
            runQuery();
        } else if (view.getId() == ResourceIds.ResourceId.btn_option) {
            // This is the same empty check that runQuery makes, repeated here because this path
            // never calls runQuery.
            if (TextUtils.isEmpty(sql)) {
                SnackbarBuilder.make(
                                SqlQueryActivity.this,
                                getResources().getString(ResourceIds.StringRes2.text_sql_empty),
                                -1)
                        .show();
                return;
            }
            // SqlQueryResultActivity reads this "sql" extra in queryData and runs the query
            // itself, so the rows are fetched again rather than passed along.
            Intent intent = new Intent(this, SqlQueryResultActivity.class);
            intent.putExtra("sql", sql);
            startActivity(intent);
        }
    }

    /**
     * Runs the current sql asynchronously and reports how long the callback took to arrive and how
     * many rows came back.
     */
    public final void runQuery() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12070908)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12070908);
            return;
        }
        // Registration comes before the empty check, so it happens on every press of start, even
        // when the query is then refused.
        ProducerRegistry.getInstance().register(new FeatureProducerRequest("sql_query"));
        if (TextUtils.isEmpty(sql)) {
            SnackbarBuilder.make(
                            SqlQueryActivity.this,
                            getResources().getString(ResourceIds.StringRes2.text_sql_empty),
                            -1)
                    .show();
            return;
        }
        // The request uses the same "sql_query" name that was registered just above.
        FeatureRequest request = new FeatureRequest("sql_query", "sql_query", sql);
        new StringBuilder().append("SqlQueryActivity, sql = ").append(sql);
        // The callback captures startTime and counts. counts is a one-element array because an
        // anonymous class can capture only effectively final locals but still has to add to the
        // count. Each call creates a fresh array, so each run starts from 0.
        final long startTime = System.currentTimeMillis();
        final int[] counts = {0};
        ProducerRegistry.getInstance()
                .requestAsync(
                        request,
                        new ProducerCallback() {
                            @Override
                            public void onSuccess(@Nullable Map<String, List<CacheResult2>> result) {
                                // Duration is wall-clock milliseconds from just before
                                // requestAsync to the callback; for example, a start at 1000 and a
                                // callback at 1250 show 250.
                                final long duration = System.currentTimeMillis() - startTime;
                                // A null result leaves the count at 0 but still updates both
                                // labels.
                                if (result != null) {
                                    for (Map.Entry<String, List<CacheResult2>> entry : result.entrySet()) {
                                        new StringBuilder().append("      result entry key:").append(entry.getKey());
                                        // Added across all result keys, so the shown count is the
                                        // total; for example sizes 3 then 5 show 8.
                                        counts[0] += entry.getValue().size();
                                    }
                                }
                                // The view updates are posted through runOnUiThread so they happen
                                // on the UI thread, whichever thread delivers the callback.
                                runOnUiThread(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                durationView.setText(
                                                        getResources().getString(ResourceIds.StringRes2.text_query_duration)
                                                                + duration
                                                                + getResources()
                                                                .getString(
                                                                        ResourceIds.StringRes2.text_query_duration_unit));
                                                amountView.setText(
                                                        getResources().getString(ResourceIds.StringRes2.text_data_amount)
                                                                + counts[0]
                                                                + getResources()
                                                                .getString(
                                                                        ResourceIds.StringRes2.text_data_amount_unit));
                                            }
                                        });
                            }

                            @Override
                            public void onError(@Nullable RaptorUploadResult result) {
                                // Errors still report the elapsed time. counts[0] is shown as it
                                // stands, which is 0 unless onSuccess has already added to this
                                // run's array.
                                final long duration = System.currentTimeMillis() - startTime;
                                new StringBuilder().append("produce success:").append(result);
                                runOnUiThread(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                durationView.setText(
                                                        getResources().getString(ResourceIds.StringRes2.text_query_duration)
                                                                + duration
                                                                + getResources()
                                                                .getString(
                                                                        ResourceIds.StringRes2.text_query_duration_unit));
                                                amountView.setText(
                                                        getResources().getString(ResourceIds.StringRes2.text_data_amount)
                                                                + counts[0]
                                                                + getResources()
                                                                .getString(
                                                                        ResourceIds.StringRes2.text_data_amount_unit));
                                            }
                                        });
                            }
                        });
    }
}
