/*
 * Groups what one edit needs: a path, video and audio settings, and optional sticker and template
 * data. After normal construction videoConfig and audioConfig hold default objects. path,
 * stickerInfo and templateInfo stay null until a caller assigns them.
 */
package com.dianping.video.model;

import com.dianping.video.template.model.TemplateProject;
import com.dianping.video.videofilter.sticker.StickerInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EditInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String path;
    public VideoConfigInfo videoConfig;
    public AudioConfigInfo audioConfig;
    public StickerInfo stickerInfo;
    public TemplateProject templateInfo;

    public EditInfo() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12893683)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12893683);
            return;
        }
        videoConfig = new VideoConfigInfo();
        audioConfig = new AudioConfigInfo();
    }

}
