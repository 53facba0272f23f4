/*
 * Adapts the Baidu location SDK callback to NearByAgencyActivity: every BDLocation the SDK reports
 * through onReceiveLocation is passed unchanged to the activity's onLocationReceived method.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

final class NearByAgencyLocationListener implements BDLocationListener {
    private final NearByAgencyActivity activity;

    private NearByAgencyLocationListener(NearByAgencyActivity activity) {
        this.activity = activity;
    }

    public static BDLocationListener create(NearByAgencyActivity activity) {
        return new NearByAgencyLocationListener(activity);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        this.activity.onLocationReceived(location);
    }
}
