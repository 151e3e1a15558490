package com.meituan.android.paybase.idcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.common.activity.PayBaseActivity;

/**
 * The example of the hand-held ID-card photo, before it is taken: its button opens the capture;
 * back ends the verification as cancelled on the ID-card page.
 */
public class PeopleOcrDemoActivity extends PayBaseActivity {

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, PeopleOcrDemoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paybase__ocr_activity_people_demo);
        findViewById(R.id.people_start_capture).setOnClickListener(
                v -> startActivity(new Intent(this, PeopleCaptureActivity.class)));
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, IdCardOcrDemoActivity.class);
        intent.putExtra("result", "cancel");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
