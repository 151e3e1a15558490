/*
 * Shows the first voiceprint verification screen, a tips text and a start button, as a child of
 * VoicePrintVerifyFragment, which it reads in onAttach and uses from onViewCreated onward. Tapping
 * start checks the microphone permission through the Privacy permission guard. If the check
 * returns a positive code, the parent's fragmentSwitcher replaces this screen with
 * VoicePrintSubFragment2 under the tag "voice_fragment2". Otherwise the permission is requested,
 * and permissionCallback either makes the same switch or shows a permission guide dialog, with a
 * toast as fallback. Arguments passed to newInstance are read in onCreate, and a non-empty first
 * one replaces the default tips text.
 */
package com.meituan.android.yoda.fragment.voiceprint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.privacy.interfaces.PermissionCallback;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.yoda.R;
import com.meituan.android.yoda.fragment.VoicePrintVerifyFragment;
import com.meituan.android.yoda.util.DensityUtils;
import com.meituan.android.yoda.util.DimenUtils;
import com.meituan.android.yoda.util.OpenDetailPageUtil;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.BaseTextView;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link VoicePrintSubFragment1#newInstance} factory method to
 * create an instance of this fragment.
 */
@SuppressLint("NewApi")
public class VoicePrintSubFragment1 extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";
    public static final String TAG = "VoicePrintSubFragment1";

    /**
     * A non-empty param1Value replaces the default tips text in onViewCreated.
     */
    public String param1Value;
    public String param2Value;

    public BaseButton startButton;
    public BaseTextView tipsView;
    /**
     * Parent fragment, cast in onAttach; it is null until then, and onViewCreated, onClick and
     * permissionCallback all dereference it.
     */
    public VoicePrintVerifyFragment verifyFragment;
    /**
     * Receives the outcome of the request made in onClick; a resultCode above 0 counts as granted,
     * the same threshold onClick uses for its own check.
     */
    public PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void onResult(String permissionGroup, int resultCode) {
            if (resultCode <= 0) {
                // On denial the status is checked again; both branches then build the guide dialog
                // from the same four string resources.
                int code = Privacy.createPermissionGuard().checkPermission(
                        VoicePrintSubFragment1.this.getContext(),
                        "Microphone",
                        "jcyf-0268d593bb3f5183");
                if (code == -7) {
                    try {
                        String title = DimenUtils.getString(R.string.yoda_face_verify_permission_request_title);
                        String jumpMsg = DimenUtils.getString(R.string.yoda_voice_verify_permission_request_message);
                        String positiveBtnText = DimenUtils.getString(R.string.yoda_face_verify_permission_request_positive_text);
                        String negativeBtnText = DimenUtils.getString(R.string.yoda_face_verify_permission_request_negative_text);
                        OpenDetailPageUtil.showPermissionGuideDialog(VoicePrintSubFragment1.this.getActivity(), title, jumpMsg, positiveBtnText, negativeBtnText);
                    } catch (Exception e) {
                        DensityUtils.showToast(VoicePrintSubFragment1.this.getActivity(), getActivity().getString(R.string.yoda_voice_verify_permission_request_message));
                    }
                } else {
                    try {
                        String title = DimenUtils.getString(R.string.yoda_face_verify_permission_request_title);
                        String jumpMsg = DimenUtils.getString(R.string.yoda_voice_verify_permission_request_message);
                        String positiveBtnText = DimenUtils.getString(R.string.yoda_face_verify_permission_request_positive_text);
                        String negativeBtnText = DimenUtils.getString(R.string.yoda_face_verify_permission_request_negative_text);
                        OpenDetailPageUtil.showPermissionGuideDialog(VoicePrintSubFragment1.this.getActivity(), title, jumpMsg, positiveBtnText, negativeBtnText);
                    } catch (Exception e) {
                        DensityUtils.showToast(VoicePrintSubFragment1.this.getActivity(), getActivity().getString(R.string.yoda_voice_verify_permission_request_message));
                    }
                }
            } else {
                // Granted: moves to the next step the same way onClick does when permission is
                // already held.
                getVerifyFragment(VoicePrintSubFragment1.this).fragmentSwitcher.switchFragment(new VoicePrintSubFragment2(), "voice_fragment2");
            }
        }
    };

    public VoicePrintSubFragment1() {
        // Required empty public constructor
    }

    /**
     * Both strings go into the arguments bundle rather than fields, so they are restored when the
     * system recreates the fragment.
     */
    public static VoicePrintSubFragment1 newInstance(String param1, String param2) {
        VoicePrintSubFragment1 fragment = new VoicePrintSubFragment1();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passed as a method reference to initChooseOtherTypeView; its body is empty, so invoking it
     * changes nothing here.
     */
    public static void prepare() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the plain constructor; both fields
        // then stay null and the default tips are used.
        if (getArguments() != null) {
            param1Value = getArguments().getString(ARG_PARAM1);
            param2Value = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Returns whatever onAttach stored, so it yields null if called before attachment.
     */
    public static VoicePrintVerifyFragment getVerifyFragment(VoicePrintSubFragment1 fragment) {
        return fragment.verifyFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_voice_print_sub_fragment1, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        startButton = (BaseButton) view.findViewById(R.id.btn_start_verify);
        tipsView = (BaseTextView) view.findViewById(R.id.tips);
        // TextUtils.isEmpty covers both null and "", so either falls back to the resource text,
        // which is set only while a context is available.
        if (!TextUtils.isEmpty(param1Value)) {
            tipsView.setText(param1Value);
        } else {
            if (getContext() != null) {
                String tipsText = DimenUtils.getString(R.string.yoda_voice_verify_tips1);
                tipsView.setText(tipsText);
            }
        }
        startButton.setOnClickListener(this);

        // Relies on verifyFragment from onAttach, which runs before onViewCreated; the third
        // argument is passed as null.
        verifyFragment.initChooseOtherTypeView(view, R.id.yoda_voiceprint_choose_other_type, null, VoicePrintSubFragment1::prepare);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment must be nested inside a VoicePrintVerifyFragment: otherwise the cast
        // throws, or the field is null and onViewCreated cannot use it.
        verifyFragment = (VoicePrintVerifyFragment) getParentFragment();
    }


    @Override
    public void onClick(View view) {
        // A code above 0 means the microphone may be used, so verification continues at once;
        // otherwise the request's outcome arrives in permissionCallback.
        int code = Privacy.createPermissionGuard().checkPermission(
                getContext(),
                "Microphone",
                "jcyf-0268d593bb3f5183");
        if (code > 0) {
            getVerifyFragment(this).fragmentSwitcher.switchFragment(new VoicePrintSubFragment2(), "voice_fragment2");
        } else {
            Privacy.createPermissionGuard().requestPermission(
                    getActivity(),
                    "Microphone",
                    "jcyf-0268d593bb3f5183",
                    permissionCallback);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results are delivered through permissionCallback.
    }


}
