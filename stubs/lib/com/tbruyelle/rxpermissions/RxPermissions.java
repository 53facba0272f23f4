// Stand-in for the RxPermissions library (RxJava 1 API), which no registry serves: request()
// emits one Boolean, true only when every permission is granted. Permissions already granted are
// answered at once from the platform's state; the missing ones are asked for, from a FragmentActivity
// through a headless fragment, from any other Context through the invisible PermissionsActivity
// (started with NEW_TASK), and the user's real answer is emitted.
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.subjects.PublishSubject;

public class RxPermissions {

    private static final String FRAGMENT_TAG = "RxPermissionsFragment";
    static final int REQUEST_CODE = 42;
    private static final Map<Integer, PublishSubject<Boolean>> asked = new ConcurrentHashMap<Integer, PublishSubject<Boolean>>();
    private static final AtomicInteger lastId = new AtomicInteger();

    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    /**
     * Each call here makes a new object holding the given Context, whereas the library's
     * getInstance keeps a single instance built on the application context.
     */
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
            // Below API 23, a permission the platform reports as not granted gives false here; the
            // library treats every permission as granted before API 23 and emits true.
            if (Build.VERSION.SDK_INT < 23) {
                return Observable.just(false);
            }
            if (!(context instanceof FragmentActivity)) {
                PublishSubject<Boolean> subject = PublishSubject.create();
                int id = lastId.incrementAndGet();
                asked.put(id, subject);
                context.startActivity(new Intent(context, PermissionsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(PermissionsActivity.EXTRA_PERMISSIONS, missing.toArray(new String[missing.size()]))
                        .putExtra(PermissionsActivity.EXTRA_ID, id));
                return subject;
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
            emit(pending.remove(0), grantResults);
        }
    }

    /** The answer PermissionsActivity got for the request with this id. */
    static void deliver(int id, int[] grantResults) {
        PublishSubject<Boolean> subject = asked.remove(id);
        if (subject != null) {
            emit(subject, grantResults);
        }
    }

    private static void emit(PublishSubject<Boolean> subject, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        subject.onNext(granted);
        subject.onCompleted();
    }
}
