package com.meituan.android.qcsc.business.util.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Asks the user for one runtime permission and emits the answer once. A permission already held
 * is answered at once; otherwise a headless fragment makes the request and gets the result.
 */
public class PermissionRequester {

    public static final String FRAGMENT_TAG = "qcsc_permission_requester";
    public static final int REQUEST_CODE = 0x5151;

    public Activity activity;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param shark the purpose the permission is asked for, kept with the request
     * @param permission the permission name
     */
    public Observable<Permission2> request(String shark, String permission) {
        if (activity == null || activity.isFinishing()) {
            return Observable.just(new Permission2(permission, false));
        }
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return Observable.just(new Permission2(permission, true));
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return Observable.just(new Permission2(permission, false));
        }
        FragmentManager manager = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return fragment.request(shark, permission);
    }

    /**
     * Makes the system request and hands the result to the waiting subject.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static class RequestFragment extends Fragment {

        public PublishSubject<Permission2> subject;
        public String shark;
        private String pendingPermission;

        public Observable<Permission2> request(String shark, String permission) {
            this.shark = shark;
            this.pendingPermission = permission;
            subject = PublishSubject.create();
            requestPermissions(new String[]{permission}, REQUEST_CODE);
            return subject.first();
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || subject == null) {
                return;
            }
            if (permissions.length == 0) {
                subject.onNext(new Permission2(pendingPermission, false));
                subject.onCompleted();
                return;
            }
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean rationale = !granted && ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[0]);
            subject.onNext(new Permission2(permissions[0], granted, rationale));
            subject.onCompleted();
        }
    }
}
