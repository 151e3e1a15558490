/*
 * Holds integer flag constants 1 and 0 beside a static patch redirect hook.
 */
package com.sankuai.xm.video;

import com.meituan.robust.ChangeQuickRedirect;

public class VideoConstants {

    public static ChangeQuickRedirect changeQuickRedirect;
    
    public static final int FLAG_ONE = 1;
     
    public static final int FLAG_ZERO = 0;
    
}
