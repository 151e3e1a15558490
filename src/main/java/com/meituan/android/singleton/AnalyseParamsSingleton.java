/*
 * Gives out a ParamAppender that forwards each parameter string to the INetFactory's
 * appendAnalyzeParams. The appender lives in a static field of the nested holder class, so it is
 * built when that class is first initialized. The outer get triggers this through
 * AnalyseParamsHolder.get.
 */
package com.meituan.android.singleton;

import com.meituan.android.base.analyse.ParamAppender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.INetFactory;

public class AnalyseParamsSingleton {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class AnalyseParamsHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static ParamAppender analyser = createAnalyser();

        public static ParamAppender createAnalyser() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14403500)) {
                return (ParamAppender) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14403500);
            }
            // The factory is fetched once here and captured by the lambda. Later calls keep using
            // this instance even if ContainerHost afterwards returns a different one.
            INetFactory iNetFactory = ContainerHost.getNetFactory();
            return (param) -> appendParams(iNetFactory, param);
        }

        public static String appendParams(INetFactory iNetFactory, String param) {
            if (PatchProxy.isSupport(new Object[]{iNetFactory, param}, null, changeQuickRedirect, 2350346)) {
                return (String) PatchProxy.accessDispatch(new Object[]{iNetFactory, param}, null, changeQuickRedirect, 2350346);
            }
            return iNetFactory.appendAnalyzeParams(param);
        }

        public static ParamAppender get() {
            return analyser;
        }
    }

    public static ParamAppender get() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 16182816)) {
            return (ParamAppender) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 16182816);
        }
        return AnalyseParamsHolder.get();
    }
}
