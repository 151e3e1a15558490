package com.meituan.android.paybase.idcard;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.idcard.adapter.PhotoSelectAdapter;
import com.meituan.android.paybase.utils.LogUtils;

import java.util.ArrayList;

/**
 * The album: the device's photos, newest first, of which the user picks maxCount; confirm is open
 * once minCount are picked and answers RESULT_PICKED with their "paths" and "upload_card" 10 (the
 * album, as the upload reads it).
 */
public class PhotoSelectorActivity extends PayBaseActivity {

    public static final int RESULT_PICKED = 20;

    private PhotoSelectAdapter adapter;
    private TextView confirm;
    private int maxCount;
    private int minCount;

    /**
     * maxCount and minCount: how many photos may and must be picked (a reading of the one call,
     * start(activity, 2, 2, 1): the two card sides).
     */
    public static void start(Activity activity, int maxCount, int minCount, int requestCode) {
        Intent intent = new Intent(activity, PhotoSelectorActivity.class);
        intent.putExtra("max_count", maxCount);
        intent.putExtra("min_count", minCount);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paybase__ocr_activity_photo_selector);
        maxCount = getIntent().getIntExtra("max_count", 1);
        minCount = getIntent().getIntExtra("min_count", 1);
        RecyclerView list = (RecyclerView) findViewById(R.id.photo_list);
        list.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new PhotoSelectAdapter(this, new ArrayList<>(), maxCount);
        list.setAdapter(adapter);
        confirm = (TextView) findViewById(R.id.photo_confirm);
        confirm.setOnClickListener(v -> confirm());
        onSelectedCountChanged(0);
        adapter.setSortedPaths(queryPhotos());
    }

    private ArrayList<String> queryPhotos() {
        ArrayList<String> paths = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        } catch (RuntimeException e) {
            LogUtils.report(e);
        }
        return paths;
    }

    /** The adapter's count of picked photos, shown on the confirm button. */
    public void onSelectedCountChanged(int count) {
        confirm.setText(getString(R.string.paybase__ocr_photo_confirm, count, maxCount));
        confirm.setEnabled(count >= minCount);
    }

    private void confirm() {
        ArrayList<String> selected = adapter.getSelectedPaths();
        Intent data = new Intent();
        data.putExtra("paths", selected.toArray(new String[0]));
        data.putExtra("upload_card", 10);
        setResult(RESULT_PICKED, data);
        finish();
    }
}
