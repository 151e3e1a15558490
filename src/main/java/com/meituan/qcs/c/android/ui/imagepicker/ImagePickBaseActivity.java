/*
 * Base activity that holds image-picking state: a selection limit, the preselected URIs, the
 * current result URIs and the completion text. onCreate reads these from saved state, or else from
 * the launch intent extras, or else from defaults. onSaveInstanceState writes them back under the
 * same keys, so a recreated activity resumes its selection. toggleSelection changes resultUris
 * within the limit, and finishWithResult returns resultUris to the caller.
 */
package com.meituan.qcs.c.android.ui.imagepicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.qcsc.business.base.BaseActivity;
import com.meituan.qcs.client.android.R;

import java.util.ArrayList;

public class ImagePickBaseActivity extends BaseActivity {

    /**
     * The same keys serve as intent extras from the launcher and as saved-state keys.
     */
    public static final String EXTRA_LIMIT = "lmits";

    public static final String EXTRA_SELECTED = "selected";

    public static final String EXTRA_COMPLETION_TEXT = "completion_text";

    public static final String EXTRA_RESULTS = "results";

    public static final int DEFAULT_LIMIT = 1;
    /**
     * 最多可以选择的照片数
     */
    public int limit;
    /**
     * 默认已经选择的照片
     */
    public ArrayList<Uri> selectedUris;
    /**
     * 当前选择的照片
     */
    public ArrayList<Uri> resultUris;

    public String completionText;

    public void finishWithResult(int resultCode) {
        // Only RESULT_OK carries the list under EXTRA_RESULTS; any other code returns no data.
        if (resultCode == Activity.RESULT_OK) {
            Intent data = new Intent();
            data.putExtra(EXTRA_RESULTS, resultUris);
            setResult(resultCode, data);
        } else {
            setResult(resultCode);
        }
        finish();
    }

    /**
     * Returns false only when an add is refused at the limit. For example, with limit 2 and two
     * URIs held, selecting a third shows the dialog and leaves the list unchanged. Removing an
     * absent URI or adding a present one does nothing and returns true.
     */
    public boolean toggleSelection(Uri uri, boolean selected) {
        int index = resultUris.indexOf(uri);
        if (index >= 0) {
            if (!selected) {
                resultUris.remove(index);
            }
        } else {
            if (selected) {
                if (resultUris.size() < limit) {
                    resultUris.add(uri);
                } else {
                    new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.review_image_pick_count_prompt, "" + limit))
                        .setPositiveButton(R.string.review_image_pick_count_prompt_ok, null)
                        .show();
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh start has no saved state, so launch extras are used, then an empty bundle so the
        // reads below never see null.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
            if (savedInstanceState == null) {
                savedInstanceState = new Bundle();
            }
        }

        selectedUris = savedInstanceState.getParcelableArrayList(EXTRA_SELECTED);
        // A missing limit becomes 1.
        limit = savedInstanceState.getInt(EXTRA_LIMIT, DEFAULT_LIMIT);
        completionText = savedInstanceState.getString(EXTRA_COMPLETION_TEXT);
        if (TextUtils.isEmpty(completionText)) {
            completionText = getString(R.string.review_complete);
        }
        resultUris = savedInstanceState.getParcelableArrayList(EXTRA_RESULTS);
        if (selectedUris == null) {
            selectedUris = new ArrayList<>(0);
        }

        if (resultUris == null) {
            // A copy, so changes to the results leave selectedUris as passed in.
            resultUris = new ArrayList<>(selectedUris);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_LIMIT, limit);
        outState.putParcelableArrayList(EXTRA_SELECTED, selectedUris);
        outState.putParcelableArrayList(EXTRA_RESULTS, resultUris);
        outState.putString(EXTRA_COMPLETION_TEXT, completionText);
    }
}
