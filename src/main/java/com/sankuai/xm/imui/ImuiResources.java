package com.sankuai.xm.imui;

/**
 * The chat UI's resources, by kind, as its screens name them.
 */
public class ImuiResources {

    public static class layout {
        public static final int xm_sdk_fragment_session_list = R.layout.xm_sdk_fragment_session_list;
    }

    public static class id {
        public static final int loading_progress_bar = R.id.loading_progress_bar;
        public static final int session_list = R.id.session_list;
    }
}
