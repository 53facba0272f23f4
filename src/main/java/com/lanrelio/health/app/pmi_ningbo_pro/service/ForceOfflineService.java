package com.lanrelio.health.app.pmi_ningbo_pro.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.lanrelio.health.app.pmi_ningbo_pro.receiver.ForceOfflineReceiver;

/**
 * Started with "messageValue", "title" and "content" extras. It registers its own receiver for
 * "com.dhcc.AppOffline" and then broadcasts that action with the same extras.
 */
public class ForceOfflineService  extends Service {

    ForceOfflineReceiver receiver;
    private String messageValue;
    private String title;
    private String content;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        messageValue = intent.getStringExtra("messageValue");
        title		 = intent.getStringExtra("title");
        content		 = intent.getStringExtra("content");
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dhcc.AppOffline");
        // Registration comes before the broadcast so that this service's receiver is already
        // listening for the action it sends. A later start finds it registered by the first.
        if (receiver == null) {
            receiver = new ForceOfflineReceiver();
            if (Build.VERSION.SDK_INT >= 33) {
                // From Android 14 on a receiver for an app-defined action must say whether others
                // may send to it; this one only hears the app's own broadcast.
                registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(receiver, filter);
            }
        }

        Intent broadcastIntent = new Intent("com.dhcc.AppOffline");
        broadcastIntent.putExtra("messageValue", messageValue);
        broadcastIntent.putExtra("title", title);
        broadcastIntent.putExtra("content", content);
        getApplicationContext().sendBroadcast(broadcastIntent);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver held in the field, which is the one registered by the first
        // start.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

}
