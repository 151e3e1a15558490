package com.meituan.qcs.xchannel.publish;

import android.support.annotation.Nullable;

/**
 * Receives connection state changes for the channel.
 */
public interface ConnectListener {

   int STATE_CONNECTED = 1;
   int STATE_FAILED = 2;

   int CODE_UNKNOWN = -1;

   // 'service' state code
   int CODE_BASE = 3000;
   int CODE_RETRY = 3001;
   int CODE_TIMEOUT = 3002;
   int CODE_CLOSED = 3003;
   int CODE_ERROR = 3004;

   void onDisconnected();
   void onConnected();

   /**
    * Called when the channel fails to connect
    * @param code     code of connect error
    * @param message dump of the error
    */
   void onFailed(int code, @Nullable String message);

}
