/*
 * Subscribes to push topics through the configured push service, in the main process only. Each
 * message in JSON form triggers a refresh in HornManager for the scene named in its "from" field.
 * start guards subscription with a volatile flag and a lock, and sets the flag only after
 * subscribe succeeds, so a failed attempt can be retried by calling start again.
 */
package com.meituan.android.common.horn2;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.common.horn.extra.sharkpush.MessageListener;
import com.meituan.android.common.horn.extra.sharkpush.SharkPushService;
import com.sankuai.common.utils.ProcessUtils;

import org.json.JSONObject;

public class SharkPushHandler implements MessageListener {

    /**
     * The topic names are joined with "|" into one string, which is passed as-is to subscribe.
     */
    public static final String TOPICS = "horn_single" +"|"+ "horn_multiple";

    public HornManager hornManager;
    public Context context;
    public volatile boolean started;

    public HornReporter logger;

    public SharkPushHandler(@NonNull HornManager hornManager, @NonNull Context context) {
        logger = new HornReporter("SharkPushMgr",4);

        this.hornManager = hornManager;
        this.context = context;
    }

    public void start(){
        if(!ProcessUtils.isMainProcess(context)){
            return;
        }
        if (started){
            return;
        }
        synchronized (this){
            // Checked again under the lock so that two threads passing the first check do not both
            // subscribe.
            if (started){
                return;
            }
            if(subscribe()){
                started = true;
            }
        }

    }

    public final boolean subscribe() {
        if(!ProcessUtils.isMainProcess(context)){
            // Outside the main process this reports success without subscribing.
            return true;
        }
        SharkPushService service = HornFacade.getConfiguration().getSharkPushService();
        if (service==null){
            // With no push service configured this returns false, so start leaves started false.
            return false;
        }
        try {
            service.init(context);
            service.subscribe(TOPICS,this);
            return true;
        }catch (Throwable e){
            e.printStackTrace();
            return false;
        }
    }


    @Override
    public void onReceive(String topic, byte[] message) {
        // contains is a substring test, so a topic such as "horn_single" matches the combined
        // string.
        if(TOPICS.contains(topic)){

            try {
                String push = new String(message);

                JSONObject jsonObject = new JSONObject(push);

                // getString throws when "from" is absent; the catch below reports that through the
                // logger instead of rethrowing.
                String sceneKey = jsonObject.getString("from");
                if(sceneKey!=null && sceneKey.length()>0){
                    hornManager.onPush(sceneKey, "sharkpush");
                }


            }catch (Throwable th){
                logger.reportError(th);
            }
        }
    }

    @Override
    public void onError(String topic, int code, String error) {
    }
}
