// Stand-in for the Baidu push SDK's PushManager: there is no push server here, so startWork
// "binds" at once. It answers the app's own receivers with a bind result (errorCode 0 and a
// channel id made from the app's package and the api key), the way the service reports a bind.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class PushManager {

    public static void startWork(Context context, int loginType, String apiKey) {
        Context appContext = context.getApplicationContext();
        String channelId = Long.toString((appContext.getPackageName() + "/" + apiKey).hashCode() & 0xffffffffL);
        Intent bind = new Intent(PushMessageReceiver.ACTION_RECEIVE);
        bind.setPackage(appContext.getPackageName());
        bind.putExtra("method", "method_bind");
        bind.putExtra("errorCode", apiKey == null || apiKey.isEmpty() ? 30602 : 0);
        bind.putExtra("appid", apiKey);
        bind.putExtra("userId", channelId);
        bind.putExtra("channelId", channelId);
        bind.putExtra("requestId", Long.toString(System.currentTimeMillis()));
        // Sent to each receiver of the app by name, since the platform drops implicit broadcasts
        // to manifest receivers.
        List<ResolveInfo> receivers = appContext.getPackageManager().queryBroadcastReceivers(bind, PackageManager.GET_META_DATA);
        if (receivers == null || receivers.isEmpty()) {
            appContext.sendBroadcast(bind);
            return;
        }
        for (ResolveInfo info : receivers) {
            Intent explicit = new Intent(bind);
            explicit.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            appContext.sendBroadcast(explicit);
        }
    }
}
