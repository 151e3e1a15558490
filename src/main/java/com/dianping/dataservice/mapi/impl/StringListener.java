/*
 * Callback contract that receives a single String message through onMessage.
 */
package com.dianping.dataservice.mapi.impl;

public interface StringListener {
    
    public void onMessage(String message);

}
