package com.sankuai.xm.imui.common.preview;

import com.sankuai.xm.im.message.bean.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The messages of the session whose pictures the previewer shows, kept by session for the
 * previewer's screen.
 */
public class ImagePreviewCache {

    private static final ImagePreviewCache INSTANCE = new ImagePreviewCache();

    private final Map<String, List<IMMessage>> messages = new HashMap<>();

    public static ImagePreviewCache getInstance() {
        return INSTANCE;
    }

    public synchronized void putMessages(String sessionId, List<IMMessage> list) {
        messages.put(sessionId, new ArrayList<>(list));
    }
}
