package com.sankuai.xm.imui.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.TextView;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.listener.CallerVerifier;
import com.sankuai.xm.imui.listener.ConfirmClickFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The chat's file screen, started through its intent: a text file on the device is shown in the
 * reader; a file not yet downloaded is fetched from the file server, which is out of reach here,
 * so the download fails and says so.
 */
@RunWith(RobolectricTestRunner.class)
public class FileDownloadActivityTest {

    private static FileDownloadActivity start(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileDownloadActivity.class).putExtras(extras);
        FileDownloadActivity activity = Robolectric.buildActivity(FileDownloadActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void storedTextFileIsShownInTheReader() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write("pick-up at gate 3\r\nthanks".getBytes("UTF-8"));
        out.close();

        FileDownloadActivity activity = start(new Intent().putExtra("name", "notes.txt")
                .putExtra("filePath", file.getPath()).putExtra("size", file.length()).putExtra("url", "https://files.example/notes.txt"));

        TextView text = (TextView) activity.findViewById(R.id.uisdk_file_download_show_text_with_textview);
        assertEquals("pick-up at gate 3\nthanks", text.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_file_download_show_text).getVisibility());
    }

    @Test
    public void downloadThatCannotReachTheServerFailsAndLeavesNoFile() throws Exception {
        IMClient.getInstance().context = RuntimeEnvironment.getApplication();
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "trip.pdf");
        FileDownloadActivity activity = start(new Intent().putExtra("name", "trip.pdf")
                .putExtra("filePath", target.getPath()).putExtra("size", 2048L).putExtra("url", "http://127.0.0.1:1/trip.pdf"));
        Button open = (Button) activity.findViewById(R.id.btn_file_download_open);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_file_download).getVisibility());
        assertEquals(activity.getString(R.string.xm_sdk_file_download_progress, "2.0KB"), open.getText().toString());

        final int[] failure = {0};
        ConfirmClickFactory.getInstance().addListener("test", new CallerVerifier() {
            @Override
            public void onProgress(String url, int percent) {
            }

            @Override
            public void onSuccess(String url, String filePath) {
            }

            @Override
            public void onFailure(String url, int errorCode, String error) {
                failure[0] = errorCode;
            }
        });
        try {
            open.performClick();
            long deadline = System.currentTimeMillis() + 10000;
            while (failure[0] == 0 && System.currentTimeMillis() < deadline) {
                Thread.sleep(50);
            }
            ShadowLooper.idleMainLooper();
        } finally {
            ConfirmClickFactory.getInstance().removeListener("test");
        }
        assertEquals(IMClient.ERR_NOT_CONNECTED, failure[0]);
        assertFalse(target.exists());
    }

    @Test
    public void fileKeptInTheCacheOpensWithAnotherApp() throws Exception {
        IMClient.getInstance().context = RuntimeEnvironment.getApplication();
        String url = "https://files.example/receipt.pdf";
        File cached = IMClient.getInstance().getCacheFile(8, url);
        cached.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(cached);
        out.write("%PDF-1.4".getBytes("UTF-8"));
        out.close();
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.PdfActivity");
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        pdf.addDataType("application/pdf");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, pdf);

        FileDownloadActivity activity = start(new Intent().putExtra("name", "receipt.pdf")
                .putExtra("filePath", new File(RuntimeEnvironment.getApplication().getFilesDir(), "receipt.pdf").getPath())
                .putExtra("size", cached.length()).putExtra("url", url));
        activity.findViewById(R.id.btn_file_download_open).performClick();
        ShadowLooper.idleMainLooper();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("/files/xm/media/8/receipt.pdf", opened.getData().getPath());
    }
}
