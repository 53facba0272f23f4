package com.lanrelio.health.app.pmi_ningbo_pro.jsbridge;

import android.content.Context;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Helpers of the JS bridge: the nbybt:// protocol URLs and the injected script.
 */
public final class BridgeUtil {

    static final String SCHEME = "nbybt://";
    static final String RETURN_DATA = SCHEME + "return/";
    static final String FETCH_QUEUE = RETURN_DATA + "_fetchQueue/";
    static final String JS_FETCH_QUEUE = "WebViewJavascriptBridge._fetchQueue();";
    static final String JS_HANDLE_MESSAGE = "WebViewJavascriptBridge._handleMessageFromNative('%s');";
    static final String FUNCTION_FETCH_QUEUE = "_fetchQueue";

    private BridgeUtil() {
    }

    /**
     * nbybt://return/_fetchQueue/[{...}] gives "[{...}]"; a URL with no data part gives null.
     */
    static String getDataFromReturnUrl(String url) {
        String rest = url.substring(RETURN_DATA.length());
        int slash = rest.indexOf('/');
        return slash < 0 ? null : rest.substring(slash + 1);
    }

    /**
     * nbybt://return/_fetchQueue/[{...}] gives "_fetchQueue".
     */
    static String getFunctionFromReturnUrl(String url) {
        String rest = url.substring(RETURN_DATA.length());
        int slash = rest.indexOf('/');
        return slash < 0 ? rest : rest.substring(0, slash);
    }

    /**
     * Runs a script's source (not a path) in the page. evaluateJavascript leaves '%' in the source
     * alone, where a javascript: URL would be percent-decoded.
     */
    public static void loadJavascript(WebView view, String jsSource) {
        view.evaluateJavascript(jsSource, null);
    }

    public static String assetFileToString(Context context, String assetName) {
        return readAssetFile(context, assetName);
    }

    /**
     * Reads a script from the assets as one line. Lines that
     * are only a // comment are dropped. Returns null when the asset cannot be read.
     */
    public static String readAssetFile(Context context, String assetName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().startsWith("//")) {
                    sb.append(line).append(' ');
                }
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
