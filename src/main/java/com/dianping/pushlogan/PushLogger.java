/*
 * Sends push-service log messages to Logan.w, always with the fixed value 6 as the second
 * argument, and passes the tag along when one is given; init does nothing.
 */
package com.dianping.pushlogan;

import com.dianping.base.push.pushservice.OnPushLoganListener;
import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PushLogger implements OnPushLoganListener {
  public static ChangeQuickRedirect changeQuickRedirect;
  @Override
  public void logWithTag(String tag, String msg) {
    // When PatchProxy reports support for this call through changeQuickRedirect, the call goes to
    // accessDispatch and the body below is skipped; every method in these files begins this way.
    if(PatchProxy.isSupport(new Object[]{tag,msg},this,changeQuickRedirect,9364617)){
      PatchProxy.accessDispatch(new Object[]{tag,msg},this,changeQuickRedirect,9364617);
      return;
    }
    // The tag travels as the only element of the tags array, while log below sends no tags.
    Logan.w(msg,6,new String[]{tag});
  }
  @Override
  public void log(String msg) {
    if(PatchProxy.isSupport(new Object[]{msg},this,changeQuickRedirect,1914898)){
      PatchProxy.accessDispatch(new Object[]{msg},this,changeQuickRedirect,1914898);
      return;
    }
    Logan.w(msg, 6);
  }
  @Override
  public void init() {
  }
}
