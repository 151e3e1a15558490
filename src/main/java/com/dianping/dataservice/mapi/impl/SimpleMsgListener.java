/*
 * Callback contract that receives a decoded SimpleMsg error through onError.
 */
package com.dianping.dataservice.mapi.impl;

import com.dianping.model.SimpleMsg;

public interface SimpleMsgListener {
    
    public void onError(SimpleMsg error);

}
