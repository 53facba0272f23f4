// Stand-in for the app's backend (account, cms, publicquery, push and ybquery services), which can't be had here.
// A small working HTTP server on a loopback port chosen at run time, started in the same JVM by the start and the tests.
// It keeps its state in memory, seeded from seed.json, reads requests as the app sends them (the RSA-encrypted
// `paramList` of the account service, decrypted with a key pair made at run time) and answers in the protocol the app
// decodes (the account converters' two AES layers, plain JSON elsewhere).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {

    /** How a route's reply is written: plain JSON, the account service's AES envelope (data, or data and dfList), a file's bytes, or the payment server's AES envelope (PayRoutes). */
    enum Reply { PLAIN, ACCOUNT, HOME_PAGE, FILE, PAY }

    /** What the handlers read: query and form fields, and the decrypted `paramList`. */
    public static final class Request {
        public final String method, path;
        public final Map<String, String> fields = new HashMap<>();
        public JsonObject params = new JsonObject();
        /** The raw body (multipart uploads are read from it by SettingsRoutes). */
        public byte[] body = new byte[0];

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String field(String name) {
            if (params.has(name) && !params.get(name).isJsonNull()) return params.get(name).getAsString();
            return fields.get(name);
        }
    }

    private static final String AES_PASSWORD = "YOUR_AES_KEY";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final byte[] AES_IV = {0x0A, 0x01, 0x0B, 0x05, 0x04, 0x0F, 0x07, 0x09, 0x17, 0x03, 0x01, 0x06, 0x08, 0x0C, 0x0D, 0x5B};

    final Gson gson = new Gson();
    final JsonObject seed;
    final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Medicare-number appeals by the phone number they came from (SettingsRoutes); the appellant may have no account. */
    final Map<String, JsonArray> appeals = new ConcurrentHashMap<>();
    private final Map<String, Reply> replies = new LinkedHashMap<>();
    private final Map<String, Function<Request, Object>> routes = new LinkedHashMap<>();
    private final KeyPair keyPair;
    private final HttpServer http;

    private BackendServer() throws Exception {
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement user : seed.getAsJsonArray("users")) {
            users.put(user.getAsJsonObject().get("userName").getAsString(), user.getAsJsonObject());
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keyPair = generator.generateKeyPair();
        Routes.register(this);
        AccountRoutes.register(this);
        SettingsRoutes.register(this);
        NearbyRoutes.register(this);
        WebRoutes.register(this);
        SystemRoutes.register(this);
        PayRoutes.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public static BackendServer start() {
        try {
            return new BackendServer();
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    /** The address the app's server setting points at. */
    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Base64 X.509 form of the public half of the key pair, for the app's RSA setting. */
    public String publicKey() {
        return Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
    }

    /** The last SMS code "sent" to a phone, as its owner would read it from the text message. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public JsonObject user(String userName) {
        return users.get(userName);
    }

    /** "Sends" a new six-digit code to the phone: its owner reads it through smsCode. */
    JsonObject sendCode(String phone) {
        smsCodes.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
        return result("200", "验证码已发送");
    }

    boolean codeMatches(String phone, String code) {
        return phone != null && code != null && code.equals(smsCodes.get(phone));
    }

    /** Checks the code and uses it up, so that it opens only one final step. */
    boolean takeCode(String phone, String code) {
        return codeMatches(phone, code) && smsCodes.remove(phone, code);
    }

    /** The appeals filed from a phone, null when none. */
    public JsonArray appeals(String phone) {
        return appeals.get(phone);
    }

    void route(String path, Reply reply, Function<Request, Object> handler) {
        routes.put(path, handler);
        replies.put(path, reply);
    }

    static JsonObject result(String code, String msg) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("msg", msg);
        return json;
    }

    static JsonObject ok(String key, JsonElement value) {
        JsonObject json = result("200", "成功");
        if (value != null) json.add(key, value);
        return json;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Request request = new Request(exchange.getRequestMethod(), path);
        parseFields(exchange.getRequestURI().getRawQuery(), request.fields);
        byte[] body = exchange.getRequestBody().readAllBytes();
        request.body = body;
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseFields(new String(body, StandardCharsets.UTF_8), request.fields);
        }
        int status = 200;
        String text;
        Function<Request, Object> handler = routes.get(path);
        if (handler != null && replies.get(path) == Reply.FILE) {
            byte[] file = (byte[]) handler.apply(request);
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(file);
            }
            return;
        }
        try {
            if (handler == null) {
                status = 404;
                text = gson.toJson(result("404", "no such service: " + path));
            } else {
                String paramList = request.fields.get("paramList");
                if (paramList != null) request.params = JsonParser.parseString(decryptRsa(paramList)).getAsJsonObject();
                text = encode(replies.get(path), gson.toJsonTree(handler.apply(request)).getAsJsonObject());
            }
        } catch (RuntimeException e) {
            status = 500;
            text = gson.toJson(result("500", String.valueOf(e.getMessage())));
        }
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseFields(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** The account service wraps its reply in AES twice: the payload fields, then the whole envelope. */
    private String encode(Reply reply, JsonObject json) {
        if (reply == Reply.PLAIN) return gson.toJson(json);
        if (reply == Reply.PAY) return PayRoutes.encode(json);
        for (String key : reply == Reply.ACCOUNT ? new String[]{"data"} : new String[]{"data", "dfList"}) {
            if (json.has(key)) json.addProperty(key, aes(AES_PASSWORD, Cipher.ENCRYPT_MODE, gson.toJson(json.get(key))));
        }
        return aes(AES_PASSWORD, Cipher.ENCRYPT_MODE, gson.toJson(json));
    }

    /** The AES that the app and the payment module share: a PBKDF2 key from the password, zero salt, CBC with a fixed IV, Base64. */
    static String aes(String password, int mode, String text) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), new byte[16], 10, 128);
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(AES_IV));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** `paramList`: the request JSON in RSA blocks of the key's size, joined and Base64-encoded. */
    private String decryptRsa(String text) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            byte[] data = Base64.getMimeDecoder().decode(text);
            int block = (((RSAPrivateKey) keyPair.getPrivate()).getModulus().bitLength() + 7) / 8;
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            for (int i = 0; i < data.length; i += block) {
                plain.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
            }
            return plain.toString(StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("paramList can't be read: " + e.getMessage(), e);
        }
    }

    /** A data file of its own beside seed.json, for one area's endpoints. */
    JsonObject data(String name) {
        try (InputStream in = BackendServer.class.getResourceAsStream(name + ".json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonArray array(JsonObject seed, String name) {
        return seed.getAsJsonArray(name).deepCopy();
    }
}
