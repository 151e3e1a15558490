/*
 * Builds CameraUpdate objects, each wrapping one CameraOperation that describes a single map
 * camera change: moving to a full camera position, centring on a coordinate, fitting a bounds area
 * with padding, scrolling by screen pixels, or zooming. Every public member first asks PatchProxy
 * whether the call on changeQuickRedirect is taken over; if so, the value from accessDispatch is
 * returned and the body is skipped. Most builders then make a second such check against
 * CameraOperations.changeQuickRedirect, which may supply the operation. Otherwise the operation is
 * filled in here or obtained from a CameraOperations helper. Null input is reported through
 * CameraOperations.reportError and becomes a null return wherever the method tests the operation
 * for null.
 */
package com.meituan.mtmap.mtsdk.api.model;

import android.graphics.Point;

import com.meituan.mtmap.mtsdk.core.camera.BoundsPixelOperation;
import com.meituan.mtmap.mtsdk.core.camera.CameraOperation;
import com.meituan.mtmap.mtsdk.core.camera.CameraOperations;
import com.meituan.mtmap.mtsdk.core.camera.PositionOperation;
import com.meituan.mtmap.mtsdk.core.camera.ScrollOperation;
import com.meituan.mtmap.mtsdk.core.camera.ZoomOperation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 用于改变地图的展现状态
 */
public class CameraUpdateFactory {
    /**
     * Every PatchProxy.isSupport check in this class reads this static field, so its value
     * decides, for each method, whether the method runs its own body or returns the dispatched
     * result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 避免初始化该类
     */
    public CameraUpdateFactory() {
        // Construction always fails with UnsupportedOperationException unless the redirect check
        // takes over the call, because every builder here is static.
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ea60c729c2e1651e97d7300931acd22d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ea60c729c2e1651e97d7300931acd22d");
        } else {
            throw new UnsupportedOperationException("Utility classes should not be constructed.");
        }
    }

    /**
     * 返回地图移动到该点的操作
     *
     * @param cameraPosition 记录地图状态参数的对象
     * @return 为null时返回null
     */
    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        // The argument array and method key passed here must match those handed to accessDispatch
        // on the next line; when the check passes, the dispatched value is cast and returned, and
        // nothing below runs.
        if (PatchProxy.isSupport(new Object[]{cameraPosition}, null, changeQuickRedirect, true, "d9db1f3a30acf989d92be1e923d22ee2", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(new Object[]{cameraPosition}, null, changeQuickRedirect, true, "d9db1f3a30acf989d92be1e923d22ee2");
        }
        CameraOperation operation;
        // A second check, against CameraOperations.changeQuickRedirect, may provide the operation
        // instead of building it here; whatever it returns still goes through the null test below.
        if (PatchProxy.isSupport(new Object[]{cameraPosition}, null, CameraOperations.changeQuickRedirect, true, "c3237bb8aeebca5b054138f5bb83052e", 4611686018427387904L)) {
            operation = (CameraOperation) PatchProxy.accessDispatch(new Object[]{cameraPosition}, null, CameraOperations.changeQuickRedirect, true, "c3237bb8aeebca5b054138f5bb83052e");
        } else if (cameraPosition == null) {
            CameraOperations.reportError("cameraPosition==null");
            operation = null;
        } else {
            // Only the type and the position are set, and the padding fields stay untouched; the
            // type value tells the consumer to use the position as given.
            operation = new PositionOperation();
            operation.operationType = CameraOperation.OperationType.newCameraPosition;
            operation.cameraPosition = cameraPosition;
        }
        // A null operation, from the null input or from the dispatched branch, becomes a null
        // CameraUpdate and not a wrapper around null.
        if (operation == null) {
            return null;
        }
        return new CameraUpdate(operation);
    }

    /**
     * 返回地图移动到该点的操作
     *
     * @param cameraPosition 记录地图状态参数的对象
     * @return 为null时返回null
     */
    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        if (PatchProxy.isSupport(new Object[]{cameraPosition, paddingLeft, paddingTop, paddingRight, paddingBottom}, null, changeQuickRedirect, true, "d4b811e5a0824af1d648db11e1f81d21", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(new Object[]{cameraPosition, paddingLeft, paddingTop, paddingRight, paddingBottom}, null, changeQuickRedirect, true, "d4b811e5a0824af1d648db11e1f81d21");
        }
        CameraOperation operation;
        if (PatchProxy.isSupport(new Object[]{cameraPosition, paddingLeft, paddingTop, paddingRight, paddingBottom}, null, CameraOperations.changeQuickRedirect, true, "d7ae5ea8aa44bdf58856dbdcd9cd5354", 4611686018427387904L)) {
            operation = (CameraOperation) PatchProxy.accessDispatch(new Object[]{cameraPosition, paddingLeft, paddingTop, paddingRight, paddingBottom}, null, CameraOperations.changeQuickRedirect, true, "d7ae5ea8aa44bdf58856dbdcd9cd5354");
        } else if (cameraPosition == null) {
            CameraOperations.reportError("cameraPosition==null");
            operation = null;
        } else {
            operation = new PositionOperation();
            // With this type the consumer also reads the four padding values, which are stored in
            // the order left, top, right, bottom, matching this method's parameters.
            operation.operationType = CameraOperation.OperationType.newCameraPositionWithPadding;
            operation.cameraPosition = cameraPosition;
            operation.paddingLeft = paddingLeft;
            operation.paddingTop = paddingTop;
            operation.paddingRight = paddingRight;
            operation.paddingBottom = paddingBottom;
        }
        if (operation == null) {
            return null;
        }
        return new CameraUpdate(operation);
    }

    /**
     * 返回地图中心更改为给定经纬度的操作
     *
     * @param latLng 地图的中心值
     * @return 为null时返回null
     */
    public static CameraUpdate newLatLng(LatLng latLng) {
        if (PatchProxy.isSupport(new Object[]{latLng}, null, changeQuickRedirect, true, "55c883e72c8359dba64b663a55281af9", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(new Object[]{latLng}, null, changeQuickRedirect, true, "55c883e72c8359dba64b663a55281af9");
        }
        CameraOperation operation;
        if (PatchProxy.isSupport(new Object[]{latLng}, null, CameraOperations.changeQuickRedirect, true, "b8cf1eec4e3291c983d389748493ac97", 4611686018427387904L)) {
            operation = (CameraOperation) PatchProxy.accessDispatch(new Object[]{latLng}, null, CameraOperations.changeQuickRedirect, true, "b8cf1eec4e3291c983d389748493ac97");
        } else if (latLng == null) {
            CameraOperations.reportError("LatLng == null");
            operation = null;
        } else {
            operation = new PositionOperation();
            // Only the target is set for a change of centre, so zoom and the other camera values
            // are not carried by this operation.
            operation.operationType = CameraOperation.OperationType.changeCenter;
            operation.target = latLng;
        }
        if (operation == null) {
            return null;
        }
        return new CameraUpdate(operation);
    }

    /**
     * 返回将地图显示到给定区域的操作，四边使用相同的边距
     *
     * @param latLngBounds 地图显示区域对应的LatLngBounds
     * @return 为null时返回null
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds latLngBounds, int padding) {
        if (PatchProxy.isSupport(new Object[]{latLngBounds, padding}, null, changeQuickRedirect, true, "2b6e9c0b7e7b9bdef5dbb5a9f689de06", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(new Object[]{latLngBounds, padding}, null, changeQuickRedirect, true, "2b6e9c0b7e7b9bdef5dbb5a9f689de06");
        }
        CameraOperation operation;
        if (PatchProxy.isSupport(new Object[]{latLngBounds, padding}, null, CameraOperations.changeQuickRedirect, true, "2386ea897f4e4c899d5ec15b4492026c", 4611686018427387904L)) {
            operation = (CameraOperation) PatchProxy.accessDispatch(new Object[]{latLngBounds, padding}, null, CameraOperations.changeQuickRedirect, true, "2386ea897f4e4c899d5ec15b4492026c");
        } else {
            // The helper takes padding as left, right, top, bottom; because the same value fills
            // all four slots, the order does not matter here. For example, padding 16 gives an
            // operation with 16 on each side. This method makes no null check of its own, so null
            // bounds are left to the helper, and a null result leads to a null return below.
            operation = CameraOperations.newLatLngBoundsRect(latLngBounds, padding, padding, padding, padding);
        }
        if (operation == null) {
            return null;
        }
        return new CameraUpdate(operation);
    }

    /**
     * 将当前镜头移动到指定坐标，同时平移屏幕坐标系到并使指定点居中
     *
     * @param latLngBounds 地图显示区域对应的LatLngBounds
     * @param translateX   x方向平移像素
     * @param translateY   y方向平移像素
     * @param padding      四边的边距
     * @return 为null时返回null
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds latLngBounds, int translateX, int translateY, int padding) {
        if (PatchProxy.isSupport(new Object[]{latLngBounds, translateX, translateY, padding}, null, changeQuickRedirect, true, "c3024b4b21e6e1b78ed137f1dbbed992", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(new Object[]{latLngBounds, translateX, translateY, padding}, null, changeQuickRedirect, true, "c3024b4b21e6e1b78ed137f1dbbed992");
        }
        CameraOperation operation;
        if (PatchProxy.isSupport(new Object[]{latLngBounds, translateX, translateY, padding}, null, CameraOperations.changeQuickRedirect, true, "80ca153227a5c2da67258584e96a7de5", 4611686018427387904L)) {
            operation = (CameraOperation) PatchProxy.accessDispatch(new Object[]{latLngBounds, translateX, translateY, padding}, null, CameraOperations.changeQuickRedirect, true, "80ca153227a5c2da67258584e96a7de5");
        } else if (latLngBounds == null) {
            CameraOperations.reportError("bounds == null");
            operation = null;
        } else {
            // A BoundsPixelOperation carries both the uniform padding and a pixel shift. For
            // example, translateX 100, translateY -50 and padding 20 yield paddingLeft,
            // paddingTop, paddingRight and paddingBottom all 20, with translateX 100 and
            // translateY -50.
            operation = new BoundsPixelOperation();
            operation.operationType = CameraOperation.OperationType.newLatLngBoundsWithPixel;
            operation.bounds = latLngBounds;
            operation.paddingLeft = padding;
            operation.paddingTop = padding;
            operation.paddingRight = padding;
            operation.paddingBottom = padding;
            operation.translateX = translateX;
            operation.translateY = translateY;
        }
        if (operation == null) {
            return null;
        }
        return new CameraUpdate(operation);
    }

    /**
     * 返回将地图缩放到给定区域并保留各边距的操作
     *
     * @param latLngBounds 地图显示区域对应的LatLngBounds
     * @return 为null时返回null
     */
    public static CameraUpdate newLatLngBoundsRect(LatLngBounds latLngBounds, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {
        if (PatchProxy.isSupport(new Object[]{latLngBounds, paddingLeft, paddingRight, paddingTop, paddingBottom}, null, changeQuickRedirect, true, "489a1d89b677b1e4824f7e5f4f9985f7", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(new Object[]{latLngBounds, paddingLeft, paddingRight, paddingTop, paddingBottom}, null, changeQuickRedirect, true, "489a1d89b677b1e4824f7e5f4f9985f7");
        }
        // No second redirect check is made here; the helper builds the operation directly. Its
        // padding order is left, right, top, bottom, the same as this method's parameters, but not
        // the same as the left, top, right, bottom order of newCameraPosition with padding, so
        // callers switching between the two must reorder their values.
        CameraOperation operation = CameraOperations.newLatLngBoundsRect(latLngBounds, paddingLeft, paddingRight, paddingTop, paddingBottom);
        if (operation == null) {
            return null;
        }
        return new CameraUpdate(operation);
    }

    /**
     * 返回地图中心更改和缩放为给定值的操作
     *
     * @param latLng      地图中心点
     * @param zoomLevel   需要达到的缩放层级
     * @return 为null时返回null
     */
    public static CameraUpdate newLatLngZoom(LatLng latLng, double zoomLevel) {
        if (PatchProxy.isSupport(new Object[]{latLng, zoomLevel}, null, changeQuickRedirect, true, "686dfbdecc51c241a88386f0f9df9994", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(new Object[]{latLng, zoomLevel}, null, changeQuickRedirect, true, "686dfbdecc51c241a88386f0f9df9994");
        }
        CameraOperation operation;
        if (PatchProxy.isSupport(new Object[]{latLng, zoomLevel}, null, CameraOperations.changeQuickRedirect, true, "70a4c67294dbfe3ee4cccf1e71b8b76e", 4611686018427387904L)) {
            operation = (CameraOperation) PatchProxy.accessDispatch(new Object[]{latLng, zoomLevel}, null, CameraOperations.changeQuickRedirect, true, "70a4c67294dbfe3ee4cccf1e71b8b76e");
        } else if (latLng == null) {
            CameraOperations.reportError("LatLng == null");
            operation = null;
        } else {
            operation = new PositionOperation();
            // Centre and zoom travel together in one operation of this type; the zoom goes through
            // setZoom and is not assigned as a field the way the target is.
            operation.operationType = CameraOperation.OperationType.changeGeoCenterZoom;
            operation.target = latLng;
            operation.setZoom(zoomLevel);
        }
        if (operation == null) {
            return null;
        }
        return new CameraUpdate(operation);
    }

    /**
     * 生成一个按照给定x、y值（屏幕像素）移动地图的操作
     *
     * @param xPixel x像素值
     * @param yPixel y像素值
     */
    public static CameraUpdate scrollBy(float xPixel, float yPixel) {
        if (PatchProxy.isSupport(new Object[]{xPixel, yPixel}, null, changeQuickRedirect, true, "53d1cc7869782109a0bda2d00a40728a", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(new Object[]{xPixel, yPixel}, null, changeQuickRedirect, true, "53d1cc7869782109a0bda2d00a40728a");
        }
        CameraOperation operation;
        if (PatchProxy.isSupport(new Object[]{xPixel, yPixel}, null, CameraOperations.changeQuickRedirect, true, "193df6399cfa169f55175c286bbe0158", 4611686018427387904L)) {
            operation = (CameraOperation) PatchProxy.accessDispatch(new Object[]{xPixel, yPixel}, null, CameraOperations.changeQuickRedirect, true, "193df6399cfa169f55175c286bbe0158");
        } else {
            // No input check is needed because float arguments cannot be null; both pixel values
            // are stored as given, signs included, and the order of the two assignments has no
            // effect.
            operation = new ScrollOperation();
            operation.operationType = CameraOperation.OperationType.scrollBy;
            operation.yPixel = yPixel;
            operation.xPixel = xPixel;
        }
        if (operation == null) {
            return null;
        }
        return new CameraUpdate(operation);
    }

    /**
     * 返回基于当前值的地图缩放值的增量操作,其中待改变的地图的当前缩放值作为增量地图缩放中的参考比例
     */
    public static CameraUpdate zoomBy(double amount, Point focus) {
        if (PatchProxy.isSupport(new Object[]{amount, focus}, null, changeQuickRedirect, true, "4b5c0a145fafb7385dc18c98d13b794f", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(new Object[]{amount, focus}, null, changeQuickRedirect, true, "4b5c0a145fafb7385dc18c98d13b794f");
        }
        // The focus point is passed through unchanged and may be null; the single-argument zoomBy
        // relies on this by passing null. A null operation from the helper turns into a null
        // return.
        CameraOperation operation = CameraOperations.zoomBy(amount, focus);
        if (operation == null) {
            return null;
        }
        return new CameraUpdate(operation);
    }

    /**
     * 生成一个增量地图的缩放的操作,其中待改变的地图的当前缩放值作为增量地图缩放中的参考比例
     *
     * @param amount 指定增量地图缩放的比值
     */
    public static CameraUpdate zoomBy(double amount) {
        if (PatchProxy.isSupport(new Object[]{amount}, null, changeQuickRedirect, true, "e161c2011e73d005fe37604cacd74b37", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(new Object[]{amount}, null, changeQuickRedirect, true, "e161c2011e73d005fe37604cacd74b37");
        }
        // The second redirect check and the helper call are folded into one expression, and the
        // operation is wrapped without a null test, so the body path always returns a new
        // CameraUpdate even when the operation it holds is null. Passing null as the focus
        // delegates the choice of zoom centre to CameraOperations.zoomBy.
        return new CameraUpdate(PatchProxy.isSupport(new Object[]{amount}, null, CameraOperations.changeQuickRedirect, true, "8d87bf5a9faeca775d124ac3eb1e31cd", 4611686018427387904L) ? (CameraOperation) PatchProxy.accessDispatch(new Object[]{amount}, null, CameraOperations.changeQuickRedirect, true, "8d87bf5a9faeca775d124ac3eb1e31cd") : CameraOperations.zoomBy(amount, null));
    }

    /**
     * 返回一个在原有值的基础上地图放大一级的操作
     */
    public static CameraUpdate zoomIn() {
        // There is no second redirect check; the helper's operation is wrapped directly, so the
        // body path always returns a new CameraUpdate, whatever the helper returned.
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "e94914fbb54f4e5034bc836de2c37f38", 4611686018427387904L) ? (CameraUpdate) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "e94914fbb54f4e5034bc836de2c37f38") : new CameraUpdate(CameraOperations.zoomIn());
    }

    /**
     * 返回一个在原有值的基础上地图缩小一级的操作
     */
    public static CameraUpdate zoomOut() {
        // Mirrors zoomIn in structure, asking the helper for its zoom-out operation and wrapping
        // it without a null test.
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "657be3e59aba659512de7b6706b9ae79", 4611686018427387904L) ? (CameraUpdate) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "657be3e59aba659512de7b6706b9ae79") : new CameraUpdate(CameraOperations.zoomOut());
    }


    /**
     * 返回一个将地图缩放到给定地图缩放级别的操作。
     *
     * @param zoom 用于行动的缩放级别
     */
    public static CameraUpdate zoomTo(double zoom) {
        if (PatchProxy.isSupport(new Object[]{zoom}, null, changeQuickRedirect, true, "db651d23479dea7d961f3d5b6950406f", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(new Object[]{zoom}, null, changeQuickRedirect, true, "db651d23479dea7d961f3d5b6950406f");
        }
        CameraOperation operation;
        if (PatchProxy.isSupport(new Object[]{zoom}, null, CameraOperations.changeQuickRedirect, true, "7ac2e38d93ccdb8d5d450448b7b24c08", 4611686018427387904L)) {
            operation = (CameraOperation) PatchProxy.accessDispatch(new Object[]{zoom}, null, CameraOperations.changeQuickRedirect, true, "7ac2e38d93ccdb8d5d450448b7b24c08");
        } else {
            // zoomTo sets an absolute level through setZoom, unlike zoomBy, which CameraOperations
            // builds from a relative amount and an optional focus point.
            operation = new ZoomOperation();
            operation.operationType = CameraOperation.OperationType.zoomTo;
            operation.setZoom(zoom);
        }
        // The operation is wrapped without the null test that the position and bounds builders
        // use, so whatever the redirect branch or the constructor above supplies ends up inside
        // the returned CameraUpdate.
        return new CameraUpdate(operation);
    }
}
