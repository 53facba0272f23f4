package com.lanrelio.health.app.pmi_ningbo_pro.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebView that talks to the page's WebViewJavascriptBridge over the nbybt:// scheme. The page
 * signals queued messages with nbybt://..., the owner's WebViewClient then calls
 * flushMessageQueue(), and the page answers with nbybt://return/_fetchQueue/<json>, which the
 * client hands to handleReturnData(url). Messages queued before the first page finish wait in the
 * startup list.
 */
public class BridgeWebView extends WebView {

    private final Map<String, MessageHandler> messageHandlers = new HashMap<String, MessageHandler>();
    private final Map<String, ResponseCallback> responseCallbacks = new HashMap<String, ResponseCallback>();
    private final MessageHandler defaultHandler = new DefaultHandler();
    private List<Message2> startupMessage = new ArrayList<Message2>();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
    }

    public List<Message2> getStartupMessage() {
        return startupMessage;
    }

    public void setStartupMessage(List<Message2> startupMessage) {
        this.startupMessage = startupMessage;
    }

    public void registerHandler(String handlerName, MessageHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /**
     * Takes a decoded nbybt://return/<function>/<data> URL and hands the data to the callback
     * waiting for that function.
     */
    public void handleReturnData(String url) {
        String functionName = BridgeUtil.getFunctionFromReturnUrl(url);
        ResponseCallback callback = responseCallbacks.remove(functionName);
        if (callback != null) {
            callback.respond(BridgeUtil.getDataFromReturnUrl(url));
        }
    }

    /**
     * Asks the page for its queued messages and handles them: answers to our own calls go to their
     * waiting callbacks, requests go to the registered handler (or the default one).
     */
    public void flushMessageQueue() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(this::flushMessageQueue);
            return;
        }
        responseCallbacks.put(BridgeUtil.FUNCTION_FETCH_QUEUE, new ResponseCallback() {
            @Override
            public void respond(String data) {
                if (data == null || data.isEmpty()) {
                    return;
                }
                for (Message2 m : Message2.parseList(data)) {
                    String responseId = m.getResponseId();
                    if (responseId != null && !responseId.isEmpty()) {
                        ResponseCallback waiting = responseCallbacks.remove(responseId);
                        if (waiting != null) {
                            waiting.respond(m.getResponseData());
                        }
                        continue;
                    }
                    ResponseCallback reply;
                    final String callbackId = m.getCallbackId();
                    if (callbackId != null && !callbackId.isEmpty()) {
                        reply = new ResponseCallback() {
                            @Override
                            public void respond(String data) {
                                Message2 answer = new Message2();
                                answer.setResponseId(callbackId);
                                answer.setResponseData(data);
                                queueMessage(answer);
                            }
                        };
                    } else {
                        reply = new ResponseCallback() {
                            @Override
                            public void respond(String data) {
                                // the page asked for no answer
                            }
                        };
                    }
                    MessageHandler handler = m.getHandlerName() != null ? messageHandlers.get(m.getHandlerName()) : null;
                    if (handler == null) {
                        handler = defaultHandler;
                    }
                    handler.handler(m.getData(), reply);
                }
            }
        });
        evaluateJavascript(BridgeUtil.JS_FETCH_QUEUE, null);
    }

    private void queueMessage(Message2 m) {
        if (startupMessage != null) {
            startupMessage.add(m);
        } else {
            dispatchMessage(m);
        }
    }

    /**
     * Hands one message to the page, always on the main thread.
     */
    public void dispatchMessage(Message2 m) {
        String json = m.toJson();
        if (json == null) {
            return;
        }
        json = json.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
        final String script = String.format(BridgeUtil.JS_HANDLE_MESSAGE, json);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }
}
