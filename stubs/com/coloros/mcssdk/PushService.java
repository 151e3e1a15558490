// Stands in for com.coloros.mcssdk.PushService of the OPPO push SDK (shrunk names; not served by any registry).
package com.coloros.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.coloros.mcssdk.e.a_2;
import com.coloros.mcssdk.e.d_2;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** A message arrived. */
    public void a(Context context, a_2 message) {
    }

    /** A command answer arrived. */
    public void a(Context context, d_2 command) {
    }
}
