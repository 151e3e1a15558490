/*
 * Holds one debug resource entry, which is filled from a JSON object through the keys declared
 * here or from a Parcel, and is written back to a Parcel so it can pass between Android
 * components. The JSON constructor copies each raw field into its list-facing alias (type,
 * bundleName, url, value, content, valueType), so both sets carry the same data after parsing.
 * writeToParcel and the Parcel constructor must keep exactly the same field order, because Parcel
 * reads are positional. Each constructor and writeToParcel first offers the call to PatchProxy,
 * and skips its own body when that dispatch is taken.
 */
package com.meituan.android.common.aidata.devtool.bundle;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class BundleResource implements Parcelable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Integer codes 0, 1 and 2 for a download outcome, kept as interface constants so they can be
     * compared with plain ints.
     */
    public interface DownloadResultCode {
        int SUCCESS = 0;
        int FAILURE = 1;
        int CANCELLED = 2;
    }

    /**
     * Key names in the resource JSON; the JSON constructor looks up ten of them, from resourceId
     * through resourceContentType.
     */
    public static final String RESOURCE_ID_KEY = "resourceId";

    public static final String RESOURCE_TYPE_KEY = "resourceType";

    public static final String NAME_KEY = "name";

    public static final String VERSION_KEY = "version";

    public static final String BIZ_KEY = "biz";

    public static final String DD_BUNDLE_NAME_KEY = "ddBundleName";

    public static final String RESOURCE_URL_KEY = "resourceUrl";

    public static final String SUCCESS_KEY = "success";

    public static final String BUNDLE_TYPE_KEY = "bundleType";

    public static final String DOWNLOAD_RESULT_KEY = "downloadResult";

    public static final String RESOURCE_CONTENT_KEY = "resourceContent";

    public static final String RESOURCE_CONTENT_TYPE_KEY = "resourceContentType";

    /**
     * Replaces an empty or missing JSON version, so version is never empty after a non-null JSON
     * object has been parsed.
     */
    public static final String DEFAULT_VERSION = "0.0.0";

    /**
     * Boxed so that null can be kept through parceling, because writeToParcel puts a presence byte
     * before the int.
     */
    public Integer resourceId; // 资源ID

    public Integer resourceType; // RESOURCE_TYPE

    public String version;

    public String name; // RESOURCE_ NAME

    public String biz;

    public String ddBundleName;

    public String resourceUrl;

    /**
     * Neither the JSON constructor nor the (bundleType, name) constructor sets this, so it stays 0
     * until it is assigned or read from a Parcel.
     */
    public int downloadStatus;

    public int bundleType;

    public String resourceContent; //资源内容

    public int resourceContentType; //资源内容类型

    // 推送处理和列表所用的名字：type 为资源类型（1 算子、2 JS 特征、3 SQL 特征、4 CEP、5 模型、6 特征值、7 批量特征、8 自定义 JS），
    // bundleName、url、value/content、valueType 取自 ddBundleName、resourceUrl、resourceContent、resourceContentType
    public int type;
    public String bundleName;
    public String url;
    public String value;
    public String content;
    public int valueType;
    // 加载状态：2 加载中、1 已加载、0 失败
    public int state;


    /**
     * Builds a bare entry; here type mirrors bundleType, whereas the JSON constructor takes type
     * from resourceType instead.
     */
    public BundleResource(int bundleType, String name) {
        if (PatchProxy.isSupport(new Object[]{bundleType, name},this, changeQuickRedirect, 3745323)) {
            PatchProxy.accessDispatch(new Object[]{bundleType, name},this, changeQuickRedirect, 3745323);
            return;
        }
        this.bundleType = bundleType;
        this.type = bundleType;
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, flags},this, changeQuickRedirect, 13726237)) {
            PatchProxy.accessDispatch(new Object[]{dest, flags},this, changeQuickRedirect, 13726237);
            return;
        }
        // A presence byte (0 means null, 1 means an int follows) goes before each boxed Integer,
        // because writeInt cannot carry null. Example: a null resourceId writes only byte 0, and
        // resourceId 7 writes byte 1 followed by int 7.
        if (resourceId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(resourceId);
        }
        if (resourceType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(resourceType);
        }
        // The remaining fields follow a fixed order that the Parcel constructor repeats read for
        // read, so adding, removing or reordering a field here needs the same change there.
        dest.writeString(name);
        dest.writeString(version);
        dest.writeString(biz);
        dest.writeString(ddBundleName);
        dest.writeString(resourceUrl);
        dest.writeInt(downloadStatus);
        dest.writeInt(bundleType);
        dest.writeString(resourceContent);
        dest.writeInt(resourceContentType);
        dest.writeInt(type);
        dest.writeString(bundleName);
        dest.writeString(url);
        dest.writeString(value);
        dest.writeString(content);
        dest.writeInt(valueType);
        dest.writeInt(state);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * Android needs this to rebuild instances from a Parcel; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<BundleResource> CREATOR = new Creator<BundleResource>() {
        @Override
        public BundleResource createFromParcel(Parcel in) {
            return new BundleResource(in);
        }

        @Override
        public BundleResource[] newArray(int size) {
            return new BundleResource[size];
        }
    };

    /**
     * Indexes 0 to 8 follow the same field order as the first nine values written by
     * writeToParcel.
     */
    public interface ResourceFieldIndex {
        int RESOURCE_ID = 0;
        int RESOURCE_TYPE = 1;
        int NAME = 2;
        int VERSION = 3;
        int BIZ = 4;
        int DD_BUNDLE_NAME = 5;
        int RESOURCE_URL = 6;
        int DOWNLOAD_STATUS = 7;
        int BUNDLE_TYPE = 8;
    }

    /**
     * Reads the resource fields from its JSON description; an empty version
     * falls back to DEFAULT_VERSION.
     */
    public BundleResource(JSONObject resourceJson) {
        if (PatchProxy.isSupport(new Object[]{resourceJson},this, changeQuickRedirect, 4562364)) {
            PatchProxy.accessDispatch(new Object[]{resourceJson},this, changeQuickRedirect, 4562364);
            return;
        }
        // A null JSON leaves every field at its default, null or 0.
        if (resourceJson != null) {
            // optInt yields 0 for a missing or non-numeric key, so after this path resourceId and
            // resourceType are never null, unlike after a Parcel read.
            this.resourceId = resourceJson.optInt(RESOURCE_ID_KEY);
            this.resourceType = resourceJson.optInt(RESOURCE_TYPE_KEY);
            // optString gives an empty string for a missing key, so the string fields are non-null
            // on this path.
            this.name = resourceJson.optString(NAME_KEY);
            this.version = resourceJson.optString(VERSION_KEY);
            if (TextUtils.isEmpty(version)) {
                version = DEFAULT_VERSION;
            }
            this.biz = resourceJson.optString(BIZ_KEY);
            this.ddBundleName = resourceJson.optString(DD_BUNDLE_NAME_KEY);
            this.resourceUrl = resourceJson.optString(RESOURCE_URL_KEY);
            this.bundleType = resourceJson.optInt(BUNDLE_TYPE_KEY);
            this.resourceContent = resourceJson.optString(RESOURCE_CONTENT_KEY);
            this.resourceContentType = resourceJson.optInt(RESOURCE_CONTENT_TYPE_KEY);
            // Unboxing resourceType cannot throw here because optInt above always stored a value;
            // value and content both receive resourceContent.
            this.type = resourceType;
            this.bundleName = ddBundleName;
            this.url = resourceUrl;
            this.value = resourceContent;
            this.content = resourceContent;
            this.valueType = resourceContentType;
        }
    }

    public BundleResource(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in},this, changeQuickRedirect, 12428868)) {
            PatchProxy.accessDispatch(new Object[]{in},this, changeQuickRedirect, 12428868);
            return;
        }
        // Mirrors writeToParcel: a 0 presence byte restores null, and any other value means the
        // next int is read.
        if (in.readByte() == 0) {
            resourceId = null;
        } else {
            resourceId = in.readInt();
        }
        if (in.readByte() == 0) {
            resourceType = null;
        } else {
            resourceType = in.readInt();
        }
        name = in.readString();
        version = in.readString();
        biz = in.readString();
        ddBundleName = in.readString();
        resourceUrl = in.readString();
        downloadStatus = in.readInt();
        bundleType = in.readInt();
        resourceContent = in.readString();
        resourceContentType = in.readInt();
        type = in.readInt();
        bundleName = in.readString();
        url = in.readString();
        value = in.readString();
        content = in.readString();
        valueType = in.readInt();
        state = in.readInt();
    }

}
