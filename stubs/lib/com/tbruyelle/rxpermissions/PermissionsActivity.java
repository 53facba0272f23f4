// Stand-in part of the RxPermissions library (see RxPermissions.java): an invisible activity that the
// stand-in starts when asked from a Context that is no FragmentActivity; it asks the person for the
// permissions and hands the answer back to the waiting request.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.os.Bundle;

public class PermissionsActivity extends Activity {
    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_ID = "id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), RxPermissions.REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        RxPermissions.deliver(getIntent().getIntExtra(EXTRA_ID, 0), grantResults);
        finish();
    }
}
