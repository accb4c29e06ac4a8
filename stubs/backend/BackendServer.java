// Stand-in for the SDK's backend server, which is not available here: an HTTP server on
// 127.0.0.1 (a free port) that decrypts the RSA-encrypted "params" with its private key and
// answers each call from what it was sent, as {"code": 0 or 1, "msg": ..., "data": ...}.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

public class BackendServer {

    //the private half of RSAUtil's public key (PKCS#8, Base64)
    private static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBAKKB9QUOiNdqoSr+ls0Zf+7A/vmdxOP+FRA8C364AYxY50cev3YCDCNxWJ3qYMjIa8nod9+pYXI2mXPAyL1dFEjgKdYOPoNnrJt3rGp4/4TNQ4NaaiJdVtbExl4MkQPvkV7LrruWcN2y7SZzZklfIaa50Wlbi9INVGW8SHu9ll2NAgMBAAECgYBwqiCxDM6aanaqVC9AqrkjUfJ0JIlod7MqujZN+Ew6fTh6+jpLGkhIGkER2niXOzxfkyfojIneoTPqKHIDtxBkCxDNiS56knyGckdulK5IGKc9tenw3yvQepdCr1rmgiIP68eBlD2T5oQ7/WSU81SiK2nAs3df5wKvOadF0dVIgQJBAM3oeMUS3dR5XvrsV3UR3OsEEWPQ8rYia7Poc40Vgybwl4UzXeykeAu0Kv9YThiJIo0tp81TeqLV1ujgIKpTHRkCQQDKCph616br+q9pRH98eZW5jKTvl14S0OVcl+LAw4V896uW2k6zM4EDSUj43PMvdrO6Q4tNOO5VivDWkkFgaZ6VAkEAqm+936qBMcmRA/QzZDT3/xRr7IpdDMOrEMzdMK/Y0pedY+Uj3qg4sb9dQ+TtJ8QDdIaQ+hUaUsTcUgCLKVEIqQJAQ4O+6G3f7cNbkoW9RE8s5VBGXXnricYcnxBySZAMr3Hj+QkCe4eeeQaoR+EtspKsBHZFuoxnuFYxnMJK7njc8QJAGNPn5oz0LNL56ZVuGtYEdm/Ldh/+2WmORpOyOPoSPEeoPpNuuoeYFMUKQ2TI3SY4rBLksFpxMEyloFSaO1rXgQ==";

    private final HttpServer server;

    private int orders;

    public BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                reply(exchange);
            }
        });
        server.start();
    }

    //the address for SDKConfig.BASE_URL
    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void reply(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject data;
        try {
            Map<String, String> params = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (params.containsKey("params")) {
                params = decrypt(params.get("params"));
            }
            data = answer(path, params, exchange.getRequestHeaders().getFirst("token"));
        } catch (GeneralSecurityException | RuntimeException e) {
            data = null;
        }
        JsonObject body = new JsonObject();
        body.addProperty("code", data == null ? 1 : 0);
        body.addProperty("msg", data == null ? "bad request: " + path : "ok");
        body.add("data", data);
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    //the reply's data for a call, or null when the call lacks what it needs
    private JsonObject answer(String path, Map<String, String> p, String token) {
        JsonObject data = new JsonObject();
        boolean signedIn = token != null && !token.isEmpty() && has(p, "uid");
        if (path.equals("/report/media") && has(p, "gameid", "media")) {
            return data;
        } else if (path.equals("/package/privacy") && has(p, "gameid", "pkgid")) {
            data.addProperty("privacy_url", getAddress() + "privacy/" + p.get("gameid") + "/" + p.get("pkgid") + ".html");
            return data;
        } else if (path.equals("/account/phone") && signedIn && has(p, "value", "verify")) {
            return user(p.get("uid"), token, p.get("value"));
        } else if (path.equals("/account/cancel") && signedIn) {
            return data;
        } else if (path.equals("/login/operator") && has(p, "token", "carrier")) {
            return login(p.get("carrier"), p.get("token"));
        } else if (path.startsWith("/login/channel/") && has(p, "chid", "data")) {
            return login(path.substring("/login/channel/".length()), p.get("chid") + p.get("data"));
        } else if (path.equals("/pay/order") && signedIn && has(p, "productid", "money")) {
            JsonObject channelData = new JsonObject();
            channelData.addProperty("productId", p.get("productid"));
            data.addProperty("out_trade_no", "YL" + (100000 + ++orders));
            data.add("channel_data", channelData);
            return data;
        } else if (path.startsWith("/pay/notify/") && token != null && has(p, "out_trade_no", "data")) {
            data.addProperty("out_trade_no", p.get("out_trade_no"));
            return data;
        }
        return null;
    }

    //the same account for the same sign-in, with a new session token
    private static JsonObject login(String type, String account) {
        String uid = String.valueOf(account.hashCode() & 0x7fffffff);
        return user(uid, UUID.randomUUID().toString(), type + "_" + uid);
    }

    private static JsonObject user(String uid, String token, String username) {
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid);
        user.addProperty("token", token);
        user.addProperty("username", username);
        return user;
    }

    private static boolean has(Map<String, String> p, String... keys) {
        for (String key : keys) {
            if (p.get(key) == null || p.get(key).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    //RSA blocks of 128 bytes, decrypted one by one, make the parameters' JSON
    private static Map<String, String> decrypt(String params) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
        byte[] encrypted = Base64.getDecoder().decode(params);
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        for (int i = 0; i < encrypted.length; i += 128) {
            byte[] block = cipher.doFinal(encrypted, i, Math.min(128, encrypted.length - i));
            plain.write(block, 0, block.length);
        }
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(plain.toString(StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
            map.put(e.getKey(), e.getValue().getAsString());
        }
        return map;
    }
}
