/*
 * Wraps one SDK instance in a lazily built shared reader that reads an ID card or a travel
 * document from an NFC Tag. getInstance builds the reader once, and the constructor configures the
 * SDK from EidLinkConfig. The read methods hand the tag and callback straight to the SDK, so
 * results arrive only through that listener. release frees the SDK and clears the shared instance,
 * so the next getInstance call builds a fresh reader and SDK.
 */
package com.meituan.android.identifycardrecognizer.EidLinkSE;

import android.app.Activity;
import android.content.Context;
import android.nfc.Tag;

import com.eidlink.idocr.sdk.EidLinkSE;
import com.eidlink.idocr.sdk.EidLinkSEFactory;
import com.eidlink.idocr.sdk.bean.EidlinkInitParams;
import com.eidlink.idocr.sdk.listener.OnGetResultListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EidLinkReader {

    public static EidLinkReader instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    public EidLinkSE sdk;

    public EidLinkReader(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 8831503)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 8831503);
            return;
        }
        // sdk has no initializer, so this block runs on every construction; the SDK starts with
        // the default HTTP port from getTravelPort(false).
        if(null == sdk){
            sdk = EidLinkSEFactory.getEidLinkSE(new EidlinkInitParams(context,  EidLinkConfig.getAppId(),  EidLinkConfig.getHost(),  EidLinkConfig.getTravelPort(false),  EidLinkConfig.getPort()));

            //初始化完成后调用 sdk.setGetDataFromSdk(false)
            sdk.setGetDataFromSdk(false);
        }


    }

    public static EidLinkReader getInstance(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 717361)) {
            return (EidLinkReader) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 717361);
        }
        // Double-checked locking: the outer check skips the lock once the reader exists, and the
        // inner check stops two threads that both saw null from creating two readers. Later calls
        // ignore their context argument and return the first reader.
        if (instance == null) {
            synchronized(EidLinkReader.class){
                if(instance == null){
                    instance = new EidLinkReader(context);
                }
            }
        }

        return instance;
    }

    public void release(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13373662)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13373662);
            return;
        }
        if (sdk != null) {
            sdk.release();
        }
        // A caller that still holds this reader after release holds a released SDK and must fetch
        // a new reader through getInstance.
        instance = null;
    }

    public void readIdCard(Activity activity, Tag tag, OnGetResultListener callBack){
        if (PatchProxy.isSupport(new Object[]{activity, tag, callBack}, this, changeQuickRedirect, 9268950)) {
            PatchProxy.accessDispatch(new Object[]{activity, tag, callBack}, this, changeQuickRedirect, 9268950);
            return;
        }
        // The read is dropped silently when the activity is destroyed or finishing or any argument
        // is null, so the callback is never called in those cases.
        if(activity == null || activity.isDestroyed() ||activity.isFinishing()
                || tag == null || callBack == null){
            return;
        }

        if (null != sdk) {
            sdk.readIDCard(1, tag, callBack);
        }
    }

    public void readTravel(Activity activity, Tag tag, String countryCode, String secondCode, String birthDay, OnGetResultListener callBack){
        if (PatchProxy.isSupport(new Object[]{activity, tag, countryCode, secondCode, birthDay, callBack}, this, changeQuickRedirect, 13012070)) {
            PatchProxy.accessDispatch(new Object[]{activity, tag, countryCode, secondCode, birthDay, callBack}, this, changeQuickRedirect, 13012070);
            return;
        }
        if(activity == null || activity.isDestroyed() ||activity.isFinishing()
                || tag == null || callBack == null){
            return;
        }

        if (null != sdk) {
            // The SDK is switched to the travel HTTP port before the travel read starts.
            sdk.setHttpReadTravelPort(EidLinkConfig.getTravelPort(true));
            sdk.readTravel(tag, countryCode, secondCode, birthDay, true, callBack);
        }
    }
}
