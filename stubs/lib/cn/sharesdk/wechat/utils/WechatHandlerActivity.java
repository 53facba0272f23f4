// Stand-in for ShareSDK's WeChat entry base: WeChat (not present here) starts the app's
// wxapi.WXEntryActivity; this base reads the request from the starting intent and calls the
// matching callback, then closes. Intent extras: "wx_request" = "get" (WeChat asks the app for a
// message) or "show" (WeChat shows a message from the app), "extInfo" = the app-extend payload.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
        finish();
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String request = intent.getStringExtra("wx_request");
        String extInfo = intent.getStringExtra("extInfo");
        WXMediaMessage message = new WXMediaMessage(extInfo == null ? null : new WXAppExtendObject(extInfo));
        if ("get".equals(request)) {
            onGetMessageFromWXReq(message);
        } else if ("show".equals(request)) {
            onShowMessageFromWXReq(message);
        }
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
