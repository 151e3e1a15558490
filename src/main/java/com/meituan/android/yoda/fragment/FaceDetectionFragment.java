package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.privacy.interfaces.PermissionCallback;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.yoda.R;
import com.meituan.android.yoda.data.VerifyTypes;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.DimenUtils;
import com.meituan.android.yoda.util.OpenDetailPageUtil;

import java.util.HashMap;

/**
 * The face check's page (type 108, face compared with the one on file): "start" asks for the
 * camera, takes the face image and uploads it through {@link #verify}; the server's answer ends
 * the check or, for a retry error, leaves the page for another try. The camera is a device and has
 * a plain stand-in here: it gives no image, so an empty one is uploaded, which the server (absent
 * here) can't pass.
 */
public class FaceDetectionFragment extends BaseFragment {

    public static final String PERMISSION_TOKEN = "jcyf-0268d593bb3f5183";

    /** What the last upload sent, kept for a retry. */
    public HashMap<String, String> uploadData;

    public final PermissionCallback cameraCallback = new PermissionCallback() {
        @Override
        public void onResult(String permissionGroup, int resultCode) {
            if (resultCode > 0) {
                upload(capture());
            } else {
                OpenDetailPageUtil.showPermissionGuideDialog(getActivity(),
                        DimenUtils.getString(R.string.yoda_face_verify_permission_request_title),
                        DimenUtils.getString(R.string.yoda_face_verify_permission_request_message),
                        DimenUtils.getString(R.string.yoda_face_verify_permission_request_positive_text),
                        DimenUtils.getString(R.string.yoda_face_verify_permission_request_negative_text));
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_face_detection, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.yoda_face_start).setOnClickListener(v -> Privacy.createPermissionGuard()
                .requestPermission(getActivity(), "Camera", PERMISSION_TOKEN, cameraCallback));
        bindOtherTypeEntry(view, R.id.yoda_face_choose_other_type, null, null);
    }

    /** The face image of the camera's stand-in: none. */
    public HashMap<String, String> capture() {
        HashMap<String, String> data = new HashMap<>();
        data.put("faceImage", "");
        data.put("verifyType", String.valueOf(getVerifyType()));
        return data;
    }

    public void upload(HashMap<String, String> data) {
        uploadData = data;
        showProgress();
        verify(data, verifyListener);
    }

    @Override
    public void onSuccess(String requestCode, String response) {
        hideProgress();
    }

    @Override
    public void onError(String requestCode, Error error) {
        hideProgress();
        onUploadFailed(requestCode, error);
    }

    /** A failed upload: a retry error keeps the page for another try, any other ends the check. */
    public void onUploadFailed(String requestCode, Error error) {
        handleError(requestCode, error, true);
    }

    /** The verify type the page uploads for. */
    public int getVerifyType() {
        return VerifyTypes.FACE_VERIFY;
    }

    @Override
    public int getPageType() {
        return getVerifyType();
    }

    @Override
    public String getCid() {
        return "c_yoda_face";
    }
}
