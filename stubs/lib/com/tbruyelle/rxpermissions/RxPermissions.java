// Stand-in for the RxPermissions library (RxJava 1 API), which no registry serves: request()
// emits one Boolean, true only when every permission is granted. Permissions already granted are
// answered at once from the platform's state; from a FragmentActivity the missing ones are asked
// for through a headless fragment and the user's real answer is emitted.
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public class RxPermissions {

    private static final String FRAGMENT_TAG = "RxPermissionsFragment";
    private static final int REQUEST_CODE = 42;

    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            List<String> missing = new ArrayList<String>();
            for (String permission : permissions) {
                if (!isGranted(permission)) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                return Observable.just(true);
            }
            if (!(context instanceof FragmentActivity) || Build.VERSION.SDK_INT < 23) {
                return Observable.just(false);
            }
            FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
            PermissionsFragment fragment = (PermissionsFragment) fm.findFragmentByTag(FRAGMENT_TAG);
            if (fragment == null) {
                fragment = new PermissionsFragment();
                fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
            }
            PublishSubject<Boolean> subject = PublishSubject.create();
            fragment.pending.add(subject);
            fragment.requestPermissions(missing.toArray(new String[missing.size()]), REQUEST_CODE);
            return subject;
        });
    }

    /**
     * Headless fragment that receives the platform's answer to a permission request.
     */
    public static class PermissionsFragment extends Fragment {
        final List<PublishSubject<Boolean>> pending = new ArrayList<PublishSubject<Boolean>>();

        public PermissionsFragment() {
            setRetainInstance(true);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || pending.isEmpty()) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            PublishSubject<Boolean> subject = pending.remove(0);
            subject.onNext(granted);
            subject.onCompleted();
        }
    }
}
