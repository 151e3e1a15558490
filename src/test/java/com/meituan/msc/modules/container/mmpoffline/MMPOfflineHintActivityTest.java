package com.meituan.msc.modules.container.mmpoffline;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.meituan.msc.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MMPOfflineHintActivityTest {

    @Test
    public void theOfflineLinkOpensTheHintNamingTheApp() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("rideapp://www.exampleapp.example/mmpoffline?appId=a1&mmpAppName=Rides"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(MMPOfflineHintActivity.class.getName(), info.activityInfo.name);

        MMPOfflineHintActivity activity = Robolectric.buildActivity(MMPOfflineHintActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.load_fail_btn_container).getVisibility());
        assertEquals("Rides服务已下线，请联系官方客服",
                ((TextView) activity.findViewById(R.id.msc_load_failed_subtitle)).getText().toString());
    }

    /**
     * A link that names no app keeps the plain offline text.
     */
    @Test
    public void theOfflineLinkWithoutAnAppNameShowsThePlainHint() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("rideapp://www.exampleapp.example/mmpoffline?appId=a1"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());

        MMPOfflineHintActivity activity = Robolectric.buildActivity(MMPOfflineHintActivity.class, intent).setup().get();
        assertEquals("服务已下线，请联系官方客服",
                ((TextView) activity.findViewById(R.id.msc_load_failed_subtitle)).getText().toString());
    }
}
