// Stand-in for the Baidu push SDK's receiver base: the push service is a remote server that can't
// be reached here, so this class only turns the broadcasts below into the SDK's callbacks. Whoever
// plays the push service (PushManager.startWork, a test) sends them to the app's receiver:
//   action com.baidu.android.pushservice.action.RECEIVE, extra "method":
//     "method_bind"      -> onBind(errorCode, appid, userId, channelId, requestId)
//     "method_unbind"    -> onUnbind(errorCode, requestId)
//     "method_set_tags"  -> onSetTags(errorCode, sucessTags, failTags, requestId)
//     "method_del_tags"  -> onDelTags(errorCode, sucessTags, failTags, requestId)
//     "method_listtags"  -> onListTags(errorCode, tags, requestId)
//   action com.baidu.android.pushservice.action.MESSAGE              -> onMessage(message, customContentString)
//   action com.baidu.android.pushservice.action.notification.ARRIVED -> onNotificationArrived(title, description, customContentString)
//   action com.baidu.android.pushservice.action.notification.CLICK   -> onNotificationClicked(title, description, customContentString)
// Extras carry the callback's parameter names: "errorCode" (int), "appid", "userId", "channelId",
// "requestId", "message", "title", "description", "customContentString" (String),
// "sucessTags", "failTags", "tags" (String[]).
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    static final String ACTION_NOTIFICATION_ARRIVED = "com.baidu.android.pushservice.action.notification.ARRIVED";
    static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description, String customContentString);

    public abstract void onNotificationArrived(Context context, String title, String description, String customContentString);

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent.getStringExtra("message"), intent.getStringExtra("customContentString"));
        } else if (ACTION_NOTIFICATION_CLICK.equals(action)) {
            onNotificationClicked(context, intent.getStringExtra("title"), intent.getStringExtra("description"),
                    intent.getStringExtra("customContentString"));
        } else if (ACTION_NOTIFICATION_ARRIVED.equals(action)) {
            onNotificationArrived(context, intent.getStringExtra("title"), intent.getStringExtra("description"),
                    intent.getStringExtra("customContentString"));
        } else if (ACTION_RECEIVE.equals(action)) {
            int errorCode = intent.getIntExtra("errorCode", 0);
            String requestId = intent.getStringExtra("requestId");
            String method = intent.getStringExtra("method");
            if ("method_bind".equals(method)) {
                onBind(context, errorCode, intent.getStringExtra("appid"), intent.getStringExtra("userId"),
                        intent.getStringExtra("channelId"), requestId);
            } else if ("method_unbind".equals(method)) {
                onUnbind(context, errorCode, requestId);
            } else if ("method_set_tags".equals(method)) {
                onSetTags(context, errorCode, list(intent, "sucessTags"), list(intent, "failTags"), requestId);
            } else if ("method_del_tags".equals(method)) {
                onDelTags(context, errorCode, list(intent, "sucessTags"), list(intent, "failTags"), requestId);
            } else if ("method_listtags".equals(method)) {
                onListTags(context, errorCode, list(intent, "tags"), requestId);
            }
        }
    }

    private static List<String> list(Intent intent, String key) {
        String[] values = intent.getStringArrayExtra(key);
        return values == null ? Collections.<String>emptyList() : Arrays.asList(values);
    }
}
