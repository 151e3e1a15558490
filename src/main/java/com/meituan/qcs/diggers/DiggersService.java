package com.meituan.qcs.diggers;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The process that keeps the recorded events: its binder is the RemoteDiggers, and it stops
 * itself when a command turns recording off.
 */
public class DiggersService extends Service implements RemoteDiggers.StopCallback {

    private RemoteDiggers diggers;

    @Override
    public void onCreate() {
        super.onCreate();
        diggers = new RemoteDiggers(this, this);
        diggers.setRuntime(new DiggersRuntime());
        diggers.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return diggers;
    }

    @Override
    public void onStopRequested() {
        stopSelf();
    }

    @Override
    public void onDestroy() {
        diggers.onDestroy();
        super.onDestroy();
    }
}
