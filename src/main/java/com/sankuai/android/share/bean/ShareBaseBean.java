package com.sankuai.android.share.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.sankuai.android.share.interfaces.ShareHandler;

import java.util.HashMap;

/**
 * What is shared: title, content, link and image, with the page id (cid) the share is reported
 * under.
 */
public class ShareBaseBean implements Parcelable {
    public String title;
    public String content;
    public String url;
    public String imageUrl;
    public String cid;
    public String miniProgramId;
    public String miniProgramPath;
    public String shareLink;
    /** A picture share sends the picture at pictureUrl instead of a link. */
    public boolean pictureShare;
    public String pictureUrl;
    /** A local image file to share. */
    public String imagePath;
    /** The switch for sharing to WeChat as a mini program. */
    public boolean useMiniProgram;
    /** Images that single channels show instead of imageUrl, by channel name. */
    public HashMap<String, String> channelImageUrls = new HashMap<>();
    /** The business the share comes from; the panel's custom items and bubbles match it. */
    public String bizId;
    /** The business name reported with the share. */
    public String buName;
    /** The share sends only the image (imagePath), no link. */
    public boolean imageShare;
    /** Bubble texts shown over channels, by channel. */
    public HashMap<String, String> bubbleMap;
    /** The key and title of the vote channel. */
    public String voteChannelKey;
    public String voteChannelTitle;
    /** What the MiCar channel navigates to; the content when none. */
    public String micarContent;
    /** The image URL is a path on this device (the Weibo channel hands it on as a path). */
    public boolean localImage;
    /** The business group the share is reported under. */
    public String bgName;
    /** The business's trace of the share, JSON text. */
    public String trace;
    /** The share is a web page (H5), even without a link of its own. */
    public boolean h5Share;
    /** The share's id, sent along in the link's lch and the share path. */
    public String shareId;
    /** A path the share opens (the share id goes along as mt_share_id), and the business that owns it. */
    public String sharePath;
    public String pathOwner;
    /** The custom item the business hands in, and what it matched in the remote config. */
    public transient CustomConfig customConfig;
    public transient com.sankuai.android.share.util.CustomConfigMatcher customConfigMatcher;
    /** A silent share tells its caller of no failure (the poster and save channels still log it). */
    public boolean silent;
    /** The poster a poster or save share makes, whether its QR code is drawn, and the poster switches. */
    public PosterConfig posterConfig;
    public boolean showQrCode;
    public boolean posterEnabled;
    public boolean posterHidden;
    /** The app share value reported with a poster or save share. */
    public String appShare;

    public ShareBaseBean() {
    }

    public ShareBaseBean(String title, String content) {
        this(title, content, null, null);
    }

    public ShareBaseBean(String title, String content, String url) {
        this(title, content, url, null);
    }

    public ShareBaseBean(String title, String content, String url, String imageUrl) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    protected ShareBaseBean(Parcel in) {
        title = in.readString();
        content = in.readString();
        url = in.readString();
        imageUrl = in.readString();
        cid = in.readString();
        miniProgramId = in.readString();
        miniProgramPath = in.readString();
        shareLink = in.readString();
        pictureShare = in.readInt() != 0;
        pictureUrl = in.readString();
        imagePath = in.readString();
        useMiniProgram = in.readInt() != 0;
        in.readMap(channelImageUrls, String.class.getClassLoader());
        bizId = in.readString();
        buName = in.readString();
        imageShare = in.readInt() != 0;
        bubbleMap = (HashMap<String, String>) in.readSerializable();
        voteChannelKey = in.readString();
        voteChannelTitle = in.readString();
        micarContent = in.readString();
        localImage = in.readInt() != 0;
        bgName = in.readString();
        trace = in.readString();
        h5Share = in.readInt() != 0;
        shareId = in.readString();
        sharePath = in.readString();
        pathOwner = in.readString();
        silent = in.readInt() != 0;
        posterConfig = in.readParcelable(PosterConfig.class.getClassLoader());
        showQrCode = in.readInt() != 0;
        posterEnabled = in.readInt() != 0;
        posterHidden = in.readInt() != 0;
        appShare = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /** Sets the page id. */
    public void s0(String cid) {
        setCid(cid);
    }

    /** Sets the link. */
    public void m1(String url) {
        setUrl(url);
    }

    /** Sets the image. */
    public void D0(String imageUrl) {
        setImageUrl(imageUrl);
    }

    /** The title. */
    public String U() {
        return title;
    }

    /** The content. */
    public String i() {
        return content;
    }

    /** The image. */
    public String t() {
        return imageUrl;
    }

    /** Sets the content. */
    public void t0(String content) {
        setContent(content);
    }

    /** Sets the id of the mini program the share opens. */
    public void H0(String miniProgramId) {
        this.miniProgramId = miniProgramId;
    }

    /** Sets the page path inside that mini program. */
    public void J0(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }

    /** Sets the link shown with the share where a channel takes one apart from the main link. */
    public void y0(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getMiniProgramId() {
        return miniProgramId;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public boolean isUseMiniProgram() {
        return useMiniProgram;
    }

    public boolean isPictureShare() {
        return pictureShare;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    /** The image the channel shows; null when it has none of its own. */
    public String getChannelImageUrl(ShareHandler.ShareChannel channel) {
        return channel == null ? null : channelImageUrls.get(channel.name());
    }

    public String getBizId() {
        return bizId;
    }

    public String getBuName() {
        return buName;
    }

    public String getBgName() {
        return bgName;
    }

    public CustomConfig getCustomConfigKey() {
        return customConfig;
    }

    public HashMap<String, String> getBubbleMap() {
        return bubbleMap;
    }

    public void setBubbleMap(HashMap<String, String> bubbleMap) {
        this.bubbleMap = bubbleMap;
    }

    public void setCustomConfigMatcher(com.sankuai.android.share.util.CustomConfigMatcher customConfigMatcher) {
        this.customConfigMatcher = customConfigMatcher;
    }

    /** The image file a picture-only share sends. */
    public void setShareImage(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageShare(boolean imageShare) {
        this.imageShare = imageShare;
    }

    public boolean isImageShare() {
        return imageShare;
    }

    public boolean isH5Share() {
        return h5Share;
    }

    public String getShareId() {
        return shareId;
    }

    public String getSharePath() {
        return sharePath;
    }

    public void setSharePath(String sharePath) {
        this.sharePath = sharePath;
    }

    public String getPathOwner() {
        return pathOwner;
    }

    public String getVoteChannelKey() {
        return voteChannelKey;
    }

    public String getMicarContent() {
        return micarContent;
    }

    public String getVoteChannelTitle() {
        return voteChannelTitle;
    }

    public boolean isSilent() {
        return silent;
    }

    /** Same as {@link #isSilent()}. */
    public boolean s() {
        return isSilent();
    }

    /** The subtitle reported with a share: the content. */
    public String getSubTitle() {
        return content;
    }

    public PosterConfig getPosterConfig() {
        return posterConfig;
    }

    /** Same as {@link #getPosterConfig()}. */
    public PosterConfig H() {
        return getPosterConfig();
    }

    /** Sets the poster config. */
    public void R0(PosterConfig posterConfig) {
        this.posterConfig = posterConfig;
    }

    public boolean isShowQrCode() {
        return showQrCode;
    }

    public boolean isPosterEnabled() {
        return posterEnabled;
    }

    public boolean isPosterHidden() {
        return posterHidden;
    }

    public String getAppShare() {
        return appShare;
    }

    /** Same as {@link #getAppShare()}. */
    public String d() {
        return getAppShare();
    }

    /** Same as {@link #getBgName()}. */
    public String e() {
        return getBgName();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeString(imageUrl);
        dest.writeString(cid);
        dest.writeString(miniProgramId);
        dest.writeString(miniProgramPath);
        dest.writeString(shareLink);
        dest.writeInt(pictureShare ? 1 : 0);
        dest.writeString(pictureUrl);
        dest.writeString(imagePath);
        dest.writeInt(useMiniProgram ? 1 : 0);
        dest.writeMap(channelImageUrls);
        dest.writeString(bizId);
        dest.writeString(buName);
        dest.writeInt(imageShare ? 1 : 0);
        dest.writeSerializable(bubbleMap);
        dest.writeString(voteChannelKey);
        dest.writeString(voteChannelTitle);
        dest.writeString(micarContent);
        dest.writeInt(localImage ? 1 : 0);
        dest.writeString(bgName);
        dest.writeString(trace);
        dest.writeInt(h5Share ? 1 : 0);
        dest.writeString(shareId);
        dest.writeString(sharePath);
        dest.writeString(pathOwner);
        dest.writeInt(silent ? 1 : 0);
        dest.writeParcelable(posterConfig, flags);
        dest.writeInt(showQrCode ? 1 : 0);
        dest.writeInt(posterEnabled ? 1 : 0);
        dest.writeInt(posterHidden ? 1 : 0);
        dest.writeString(appShare);
    }

    public static final Creator<ShareBaseBean> CREATOR = new Creator<ShareBaseBean>() {
        @Override
        public ShareBaseBean createFromParcel(Parcel in) {
            return new ShareBaseBean(in);
        }

        @Override
        public ShareBaseBean[] newArray(int size) {
            return new ShareBaseBean[size];
        }
    };
}
