package com.meituan.mtmap.mtsdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.json.JSONObject;

/**
 * <p>
 *     构建 Marker 选项
 * </p>
 */
public class MarkerOptions implements Parcelable {

    /**
     * Hot-fix redirect slot shared by every method of this class. While it is null, each
     * PatchProxy.isSupport check below falls through and the method body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Anchor ratios of the icon, set together through anchor(u, v). The defaults 0.5 and 1 mean
     * half the icon width and its full height.
     */
    public float anchorU;
    public float anchorV;

    public float rotate;

    public boolean isFlat;
    public boolean isInfoWindowEnable;

    public int infoWindowOffsetX;
    public int infoWindowOffsetY;

    public boolean clickable;
    public boolean draggable;

    public boolean visible;

    /**
     * Position update period. It is not written to the parcel, so a parcelled copy always comes
     * back with the default 20.
     */
    public int period;

    public String id;

    public boolean useSharedLayer;

    public BitmapDescriptor bitmapDescriptor;
    /**
     * The icon list, properties and period are never written to the parcel. After a parcel round
     * trip they hold only their constructor values, which means null for the list and properties.
     */
    public List<BitmapDescriptor> bitmapDescriptors;
    public LatLng position;
    public JSONObject properties;
    public String title;
    public String snippet;

    public boolean infoWindowAlwaysShowFlag;
    public float alpha;
    public int level;
    public float zIndex;
    //是否忽略与其他图标、文字的碰撞检测
    public boolean isIgnorePlacement;

    public boolean isAllowOverlap;

    /**
     * Defaults: visible, clickable, info window on, level 2, zIndex 0, not draggable, overlap
     * allowed, placement ignored, shared layer on, alpha 1 (opaque). Keep this list identical to
     * the one in the Parcel constructor.
     */
    public MarkerOptions() {
        // 热修复补丁入口，命中补丁时由补丁完成构造
        Object[] args = new Object[0];
        // When a patch claims this constructor, the dispatch builds the object and none of the
        // defaults below are assigned.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "29b000959aa5b6557b99fd576432001d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "29b000959aa5b6557b99fd576432001d");
            return;
        }
        visible = true;
        level = 2;
        zIndex = 0;
        isInfoWindowEnable = true;
        anchorU = 0.5f;
        anchorV = 1f;
        clickable = true;
        draggable = false;
        period = 20;
        isAllowOverlap = true;
        isIgnorePlacement = true;
        useSharedLayer = true;
        alpha = 1f;
    }

    /**
     * Rebuilds an instance from a parcel. Fields are read in exactly the order writeToParcel
     * writes them. Changing, adding or removing a single read or write shifts every later value,
     * so both methods must change together.
     */
    public MarkerOptions(Parcel in) {
        // 热修复补丁入口，命中补丁时由补丁完成构造
        Object[] args = {in};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "153d7c8774eb65c2c7e2cebb1179c679",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "153d7c8774eb65c2c7e2cebb1179c679");
            return;
        }
        // Defaults are assigned first, so fields that are not in the parcel (period, icons,
        // properties) still get sensible values. Fields that are in the parcel overwrite these
        // defaults below.
        visible = true;
        level = 2;
        zIndex = 0;
        isInfoWindowEnable = true;
        anchorU = 0.5f;
        anchorV = 1f;
        clickable = true;
        draggable = false;
        period = 20;
        isAllowOverlap = true;
        isIgnorePlacement = true;
        useSharedLayer = true;
        alpha = 1f;

        id = in.readString();
        // Nested Parcelables need their own class loader to be found when unparcelling. A null
        // descriptor or position written by writeParcelable reads back as null.
        bitmapDescriptor = in.readParcelable(BitmapDescriptor.class.getClassLoader());
        position = in.readParcelable(LatLng.class.getClassLoader());
        // Booleans travel as one byte each: 1 for true, 0 for false. Any nonzero byte reads back
        // as true.
        visible = in.readByte() != 0;
        alpha = in.readFloat();
        snippet = in.readString();
        title = in.readString();
        level = in.readInt();
        zIndex = in.readFloat();
        isInfoWindowEnable = in.readByte() != 0;
        infoWindowAlwaysShowFlag = in.readByte() != 0;
        anchorU = in.readFloat();
        anchorV = in.readFloat();
        infoWindowOffsetX = in.readInt();
        infoWindowOffsetY = in.readInt();
        clickable = in.readByte() != 0;
        draggable = in.readByte() != 0;
        rotate = in.readFloat();
        isFlat = in.readByte() != 0;
        isAllowOverlap = in.readByte() != 0;
        isIgnorePlacement = in.readByte() != 0;
        useSharedLayer = in.readByte() != 0;

    }

    public int getLevel(){
        return level;
    }

    /**
     * 设置 Marker 添加层级.
     * @param level 层级
     *
     * @return 当前 MarkerOptions
     */
    public MarkerOptions level(int level){
        this.level = level;
        return this;
    }

    /**
     * 获取 Marker 同一层级内的前后顺序.
     *
     * @return 当前 zIndex
     */
    public float getZIndex(){
        return zIndex;
    }

    /**
     * 设置 Marker 同一层级内的前后顺序.
     *
     * @param zIndex 值越大，Marker在同一层级内越靠上
     *
     * @return 当前 MarkerOptions
     */
    public MarkerOptions zIndex(float zIndex){
        this.zIndex = zIndex;
        return this;
    }

    /**
     * 设置 Marker 是否忽略与其他文字的碰撞检测
     * @param isIgnorePlacement 是否忽略与其他文字的碰撞检测
     *
     * @return 当前 MarkerOptions
     */
    public MarkerOptions ignorePlacement(boolean isIgnorePlacement){
        this.isIgnorePlacement = isIgnorePlacement;
        return this;
    }

    public boolean isIgnorePlacement(){
        return isIgnorePlacement;
    }

    /**
     * 设置 Marker 是否允许碰撞
     * @param isAllowOverlap 是否允许碰撞
     *
     * @return 当前 MarkerOptions
     */
    public MarkerOptions allowOverlap(boolean isAllowOverlap) {
        this.isAllowOverlap = isAllowOverlap;
        return this;
    }

    public boolean isAllowOverlap() {
        return isAllowOverlap;
    }

    public boolean isClickable(){
        return clickable;
    }

    /**
     * 设置 Marker 是否可以被点击
     * @param clickable True代表可点击(default)，false代表不可点击
     *
     * @return 当前 MarkerOptions
     */
    public MarkerOptions clickable(boolean clickable){
        this.clickable = clickable;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public boolean isDraggable() {
        return this.draggable;
    }

    public int getInfoWindowOffsetX() {
        return infoWindowOffsetX;
    }

    public int getInfoWindowOffsetY() {
        return infoWindowOffsetY;
    }

    /**
     * Both offsets are replaced at once. No unit conversion or range check is done here; the
     * values are stored as given.
     */
    public MarkerOptions infoWindowOffset(int x, int y) {
        this.infoWindowOffsetX = x;
        this.infoWindowOffsetY = y;
        return this;
    }

    /**
     * 获取 Marker 是否可见.
     *
     * @return 当前 visible
     */
    public boolean isVisible(){
        return visible;
    }

    /**
     * 设置 Marker 是否可见，默认情况下true.
     *
     * @param visible marker是否可见
     */
    public MarkerOptions visible(boolean visible){
        this.visible = visible;
        return this;
    }

    /**
     * 获取 Marker 的id.
     *
     * @return 当前 id
     */
    public String getID() {
        return this.id;
    }

    /**
     * 设置 Marker 的id.
     *
     * @param id Marker的id
     */
    public MarkerOptions id(String id) {
        this.id = id;
        return this;
    }

    /**
     * 获取 Marker 的BitmapDescriptor
     *
     * @return 当前 BitmapDescriptor
     */
    public BitmapDescriptor getIcon(){
        return bitmapDescriptor;
    }

    /**
     * 设置 Marker 的BitmapDescriptor
     *
     * @param bitmapDescriptor Marker的BitmapDescriptor
     */
    public MarkerOptions icon(BitmapDescriptor bitmapDescriptor){
        this.bitmapDescriptor = bitmapDescriptor;
        return this;
    }

    /**
     * 设置 Marker 的BitmapDescriptor 列表
     *
     * @param bitmapDescriptors Marker的BitmapDescriptor 列表
     */
    public MarkerOptions icons(List<BitmapDescriptor> bitmapDescriptors) {
        // The list reference itself is stored, not a copy. Later changes the caller makes to the
        // list are visible through getIcons.
        this.bitmapDescriptors = bitmapDescriptors;
        return this;
    }

    public List<BitmapDescriptor> getIcons() {
        return this.bitmapDescriptors;
    }

    /**
     * 获取 Marker 的坐标位置
     *
     * @return 当前坐标位置
     */
    public LatLng getPosition(){
        return position;
    }

    /**
     * 设置 Marker 的坐标位置
     *
     * @param position Marker的坐标位置
     */
    public MarkerOptions position(LatLng position){
        this.position = position;
        return this;
    }

    /**
     * 获取 Marker 自定义属性
     *
     * @return Marker自定义属性
     */
    public JSONObject getProperties() {
        return properties;
    }

    /**
     * 设置 Marker 自定义属性
     *
     * @param properties Marker自定义属性
     */
    public MarkerOptions properties(JSONObject properties) {
        // The JSONObject reference is stored as given, and it is not parcelled.
        this.properties = properties;
        return this;
    }

    /**
     * 获取 Marker 的title
     *
     * @return 当前title
     */
    public String getTitle(){
        return title;
    }

    /**
     * 设置 Marker 的title
     *
     * @param title Marker的title
     */
    public MarkerOptions title(String title){
        this.title = title;
        return this;
    }

    /**
     * 获取 Marker 的snippet
     *
     * @return 当前snippet
     */
    public String getSnippet(){
        return this.snippet;
    }

    /**
     * 设置 Marker 的snippet
     *
     * @param snippet Marker的snippet
     */
    public MarkerOptions snippet(String snippet){
        this.snippet = snippet;
        return this;
    }

    /**
     * 获取 Marker InfoWindow 可见性.
     *
     * @return 当前 InfoWindow 是否可见
     */
    public boolean isInfoWindowEnable(){
        return this.isInfoWindowEnable;
    }

    /**
     * 设置 Marker InfoWindow 是否可见，默认是可见的.
     *
     * @param infowindowEnable InfoWindow是否可见
     */
    public MarkerOptions infoWindowEnable(boolean infowindowEnable){
        this.isInfoWindowEnable = infowindowEnable;
        return this;
    }

    /**
     * 是否总是显示 InfoWindow
     * @param alwaysShow 是否总是显示 InfoWindow
     *
     * @return 当前 MarkerOptions
     */
    public MarkerOptions infoWindowAlwaysShow(boolean alwaysShow){
        this.infoWindowAlwaysShowFlag = alwaysShow;
        return this;
    }

    public boolean isInfoWindowAlwaysShow(){
        return this.infoWindowAlwaysShowFlag;
    }

    /**
     * 获取 Marker 的alpha
     *
     * @return 当前 alpha
     */
    public float getAlpha(){
        return alpha;
    }

    /**
     * 设置 Marker 的alpha值
     *
     * @param alpha 透明度 0-1.0f  1为不透明
     */
    public MarkerOptions alpha(float alpha){
        this.alpha = alpha;
        return this;
    }

    /**
     * 设置 Marker 图标锚点偏移比例
     *
     * @param anchorU 经度偏移比例
     * @param anchorV 纬度偏移比例
     */
    public MarkerOptions anchor(float anchorU, float anchorV){
        // No clamping is applied. Values outside 0..1 are kept as they are.
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        return this;
    }

    /**
     * 获取 Marker 经度偏移比例
     */
    public float getAnchorU() {
        return anchorU;
    }

    /**
     * 获取 Marker 纬度偏移比例
     */
    public float getAnchorV() {
        return anchorV;
    }

    /**
     * 获取 Marker 旋转角度
     */
    public float getRotateAngle(){
        return rotate;
    }

    /**
     * 获取 Marker 是否倾斜
     */
    public boolean isFlat() {
        return this.isFlat;
    }

    /**
     * 设置 Marker 是否倾斜
     *
     * @param flat 是否倾斜
     */
    public void setFlat(boolean flat) {
        // Unlike the other setters, this one returns void, so it cannot be chained.
        this.isFlat = flat;
    }

    /**
     * 设置 Marker 每次更新位置的时长
     *
     * @param period 更新动画时长
     */
    public MarkerOptions period(int period) {
        this.period = period;
        return this;
    }

    /**
     * 获取 Marker 每次更新位置的时长
     */
    public int getPeriod() {
        return period;
    }

    /**
     * 设置 Marker 的旋转角度
     *
     * @param rotate 旋转角度
     */
    public MarkerOptions rotateAngle(float rotate){
        this.rotate = rotate;
        return this;
    }

    /**
     * 获取 Marker 是否使用sharedLayer
     */
    public boolean isUseSharedLayer() {
        return useSharedLayer;
    }

    /**
     * 设置 Marker 是否使用sharedLayer
     *
     * @param useSharedLayer 是否使用sharedLayer
     */
    public MarkerOptions useSharedLayer(boolean useSharedLayer) {
        this.useSharedLayer = useSharedLayer;
        return this;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor mirrors one to one: id, icon,
     * position, visible, alpha, snippet, title, level, zIndex, the two info window flags, the
     * anchors, the offsets, clickable, draggable, rotate, flat, overlap, placement, shared layer.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 热修复补丁入口，命中补丁时由补丁完成序列化
        Object[] args = {dest, flags};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9ba242dd422e5644e0701355409154dc",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9ba242dd422e5644e0701355409154dc");
            return;
        }
        // A null id or string is written by Parcel as a null marker and reads back as null.
        dest.writeString(id);
        dest.writeParcelable(bitmapDescriptor, flags);
        dest.writeParcelable(position, flags);
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeFloat(alpha);
        dest.writeString(snippet);
        dest.writeString(title);
        dest.writeInt(level);
        dest.writeFloat(zIndex);
        dest.writeByte((byte) (isInfoWindowEnable ? 1 : 0));
        dest.writeByte((byte) (infoWindowAlwaysShowFlag ? 1 : 0));
        dest.writeFloat(anchorU);
        dest.writeFloat(anchorV);
        dest.writeInt(infoWindowOffsetX);
        dest.writeInt(infoWindowOffsetY);
        dest.writeByte((byte) (clickable ? 1 : 0));
        dest.writeByte((byte) (draggable ? 1 : 0));
        dest.writeFloat(rotate);
        dest.writeByte((byte) (isFlat ? 1 : 0));
        dest.writeByte((byte) (isAllowOverlap ? 1 : 0));
        dest.writeByte((byte) (isIgnorePlacement ? 1 : 0));
        dest.writeByte((byte) (useSharedLayer ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags value is 0.
        return 0;
    }

    public static final Creator<MarkerOptions> CREATOR = new Creator<MarkerOptions>() {
        @Override
        public MarkerOptions createFromParcel(Parcel in) {
            return new MarkerOptions(in);
        }

        @Override
        public MarkerOptions[] newArray(int size) {
            return new MarkerOptions[size];
        }
    };
}
