/*
 * Page side of the app's JavaScript bridge (the Java side is jsbridge/BridgeWebView).
 * The app injects this file after each page load through a "javascript:" URL, so the file keeps
 * to plain ASCII, uses block comments only, ends every statement with a semicolon and holds no
 * percent or hash signs: the reader may join its lines and the URL must pass unchanged.
 *
 * Protocol, scheme nbybt:
 *  - page to app: the page queues {handlerName, data, callbackId} or {responseId, responseData}
 *    and points a hidden iframe at nbybt://__QUEUE_MESSAGE__/ ; the app then calls _fetchQueue(),
 *    which answers by pointing the iframe at nbybt://return/_fetchQueue/ followed by the queue as
 *    URI-encoded JSON (the app URL-decodes it once).
 *  - app to page: the app calls _handleMessageFromNative with one message as a JSON string:
 *    {responseId, responseData} answers a call of the page, {handlerName, data, callbackId} asks a
 *    handler the page registered (or the one given to init) and wants an answer if callbackId is set.
 * Data travels as strings: pages pass JSON strings and parse the answers themselves.
 */
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }

    var SCHEME = 'nbybt://';
    var QUEUE_SIGNAL = SCHEME + '__QUEUE_MESSAGE__/';
    var FETCH_RETURN = SCHEME + 'return/_fetchQueue/';

    var outgoing = [];
    var waiting = [];
    var handlers = {};
    var callbacks = {};
    var defaultHandler = null;
    var initialised = false;
    var nextId = 1;
    var frame = null;

    function signal(url) {
        if (!frame) {
            frame = document.createElement('iframe');
            frame.style.display = 'none';
            document.documentElement.appendChild(frame);
        }
        frame.src = url;
    }

    function enqueue(message, responseCallback) {
        if (responseCallback) {
            var callbackId = 'cb_' + (nextId++) + '_' + new Date().getTime();
            callbacks[callbackId] = responseCallback;
            message.callbackId = callbackId;
        }
        outgoing.push(message);
        signal(QUEUE_SIGNAL);
    }

    function callHandler(handlerName, data, responseCallback) {
        enqueue({ handlerName: handlerName, data: data }, responseCallback);
    }

    function send(data, responseCallback) {
        enqueue({ data: data }, responseCallback);
    }

    function registerHandler(handlerName, handler) {
        handlers[handlerName] = handler;
    }

    function fetchQueue() {
        var queue = JSON.stringify(outgoing);
        outgoing = [];
        signal(FETCH_RETURN + encodeURIComponent(queue));
    }

    function answerFor(callbackId) {
        if (!callbackId) {
            return function () {};
        }
        return function (responseData) {
            enqueue({ responseId: callbackId, responseData: responseData });
        };
    }

    function deliver(message) {
        if (message.responseId) {
            var callback = callbacks[message.responseId];
            if (callback) {
                delete callbacks[message.responseId];
                callback(message.responseData);
            }
            return true;
        }
        var handler = message.handlerName ? handlers[message.handlerName] : null;
        if (!handler) {
            handler = defaultHandler;
        }
        if (!handler) {
            return false;
        }
        try {
            handler(message.data, answerFor(message.callbackId));
        } catch (e) {
            if (window.console && console.log) {
                console.log('WebViewJavascriptBridge: handler threw ' + e);
            }
        }
        return true;
    }

    function handleMessageFromNative(messageJSON) {
        var message = typeof messageJSON === 'string' ? JSON.parse(messageJSON) : messageJSON;
        setTimeout(function () {
            if (!deliver(message) && !initialised) {
                waiting.push(message);
            }
        }, 0);
    }

    function init(messageHandler) {
        if (initialised) {
            throw new Error('WebViewJavascriptBridge.init called twice');
        }
        initialised = true;
        defaultHandler = messageHandler || null;
        var held = waiting;
        waiting = [];
        for (var i = 0; i < held.length; i++) {
            deliver(held[i]);
        }
    }

    window.WebViewJavascriptBridge = {
        init: init,
        send: send,
        registerHandler: registerHandler,
        callHandler: callHandler,
        _fetchQueue: fetchQueue,
        _handleMessageFromNative: handleMessageFromNative
    };

    var readyEvent = document.createEvent('Events');
    readyEvent.initEvent('WebViewJavascriptBridgeReady', false, false);
    readyEvent.bridge = window.WebViewJavascriptBridge;
    document.dispatchEvent(readyEvent);
})();
