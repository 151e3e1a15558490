/*
 * Checks channel filters against bare ShareItems, where accept returning true means the channel is
 * left out. WeixinCircleFilter drops channel 256 for a link with no image of its own and says
 * nothing about other channels; ChannelLinkFilter with a null bean drops a channel it judges.
 * MiniProgramFilter drops 131072 unless useMiniProgram is set. NetworkShareFilter drops different
 * channels depending on which constructor is used.
 */
package com.sankuai.android.share.common.filter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareFilterTest {

    /**
     * Only the channel id matters to these filters; the icon and title are filler.
     */
    private static ShareItem item(int channel) {
        return new ShareItem(channel, 0, "");
    }

    @Test
    public void channelsAreLeftOutWhenTheBeanLacksWhatTheyNeed() {
        ShareBaseBean link = new ShareBaseBean("title", "content", "https://example.com/a");
        // A link to the timeline needs an image of its own.
        assertTrue(new WeixinCircleFilter(link).accept(item(256)));
        // Once the bean has a local image path, accept returns false and the timeline channel is
        // kept.
        link.imagePath = "/sdcard/a.png";
        assertFalse(new WeixinCircleFilter(link).accept(item(256)));
        // Other channels are not judged by the timeline filter; with no bean every judged channel goes.
        assertFalse(new WeixinCircleFilter(link).accept(item(128)));
        assertTrue(new ChannelLinkFilter(null).accept(item(128)));

        // A bean built from title and content alone, with no URL. The mini program id and path by
        // themselves still leave 131072 filtered out; only useMiniProgram set to true keeps it.
        ShareBaseBean mini = new ShareBaseBean("title", "content");
        mini.miniProgramId = "gh_1";
        mini.miniProgramPath = "pages/index";
        assertTrue(new MiniProgramFilter(mini).accept(item(131072)));
        mini.useMiniProgram = true;
        assertFalse(new MiniProgramFilter(mini).accept(item(131072)));
    }

    @Test
    public void weChatChannelsGoWithoutTheWeChatSdk() {
        Context context = RuntimeEnvironment.getApplication();
        // With only a context, the filter drops 131072 and keeps 128. With the boolean constructor
        // and true, it drops 128 and keeps 512.
        assertTrue(new NetworkShareFilter(context).accept(item(131072)));
        assertFalse(new NetworkShareFilter(context).accept(item(128)));
        assertTrue(new NetworkShareFilter(context, true).accept(item(128)));
        assertFalse(new NetworkShareFilter(context, true).accept(item(512)));
    }
}
