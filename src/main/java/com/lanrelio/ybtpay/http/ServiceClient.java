package com.lanrelio.ybtpay.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends one request of the pay module to its server: the parameters go form-encoded (UTF-8) in the
 * body, and the reply body is returned as text. A failed connection or an HTTP error status throws
 * IOException.
 */
public class ServiceClient {

    public enum RequestMethod {
        POST
    }

    /**
     * Address of the pay server (scheme, host, port and an optional path prefix, e.g.
     * "http://127.0.0.1:8080"). Unset by default: each request then goes to the URL its task names.
     * When set, it takes the place of the scheme and host of every request URL; the path is kept.
     */
    private static volatile String serverAddress = null;

    /**
     * Base64 X.509 RSA public key that PayRequestEncoder encrypts the module's requests with.
     * Unset by default: the key built into the module is used then.
     */
    private static volatile String rsaPublicKey = null;

    private static final int TIMEOUT_MILLIS = 15000;

    private final String url;
    private final RequestMethod method;
    private final List<String[]> params = new ArrayList<String[]>();

    public ServiceClient(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public static void setServerAddress(String address) {
        serverAddress = address;
    }

    public static String getServerAddress() {
        return serverAddress;
    }

    public static void setRsaPublicKey(String key) {
        rsaPublicKey = key;
    }

    public static String getRsaPublicKey() {
        return rsaPublicKey;
    }

    /**
     * A null value is sent as an empty one.
     */
    public void addParameter(String name, String value) {
        params.add(new String[]{name, value == null ? "" : value});
    }

    public String execute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(requestUrl()).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod(method.name());
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] body = encodeParams().getBytes("UTF-8");
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status + " from " + connection.getURL());
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
                return buffer.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    private String requestUrl() {
        String address = serverAddress;
        if (address == null || address.length() == 0) {
            return url;
        }
        URI uri = URI.create(url);
        String rest = uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        while (address.endsWith("/")) {
            address = address.substring(0, address.length() - 1);
        }
        return address + rest;
    }

    private String encodeParams() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String[] param : params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(param[0], "UTF-8")).append('=').append(URLEncoder.encode(param[1], "UTF-8"));
        }
        return sb.toString();
    }
}
