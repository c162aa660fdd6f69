/*
 * Game-server stand-in: the account, order and voice servers of the game, as one JDK HttpServer
 * on 127.0.0.1 that makes itself the JVM's HTTP proxy, so the fixed URLs of the SDKs reach it.
 * Login answers an account made from the uid; an order answers a bill code made from the goods
 * number; a POSTed voice record is kept and served back at the URL that the POST answers.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GameServer {
    private final HttpServer http;
    private final Map<String, byte[]> voices = new ConcurrentHashMap<>();

    private GameServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + http.getAddress().getPort());
    }

    public static GameServer start() throws IOException {
        return new GameServer();
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String uid = q.getOrDefault("uid", "");
        String goods = q.getOrDefault("goods_number", "");
        byte[] body = null;
        if ("POST".equals(ex.getRequestMethod())) {
            String voice = "/voice/" + voices.size() + ".amr";
            voices.put(voice, ex.getRequestBody().readAllBytes());
            body = ("http://" + ex.getRequestHeaders().getFirst("Host") + voice).getBytes(StandardCharsets.UTF_8);
        } else if (voices.containsKey(path)) {
            body = voices.get(path);
        } else if (path.endsWith("/Account/Baidu/login")) {
            body = (uid.isEmpty() ? "{\"code\":1}" : "{\"code\":0,\"account\":\"bd" + uid
                    + "\",\"password\":\"" + Integer.toHexString(uid.hashCode()) + "\"}").getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/Order/")) {
            body = (q.getOrDefault("order_id", "").isEmpty() || goods.isEmpty() ? "{\"code\":1}"
                    : "{\"code\":0,\"billChar\":\"bill" + goods + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
        if (body != null) ex.getResponseBody().write(body);
        ex.close();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }
}
