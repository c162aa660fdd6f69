/*
 * Game-server stand-in: the account, order and voice servers of the game, as one JDK HttpServer on
 * 127.0.0.1 behind a TLS tunnel that is the JVM's HTTPS proxy, so the SDKs' fixed https URLs reach it.
 * Login answers an account made from the uid; an order answers a bill code made from the goods
 * number; a POSTed voice record is kept and served back at the URL that the POST answers.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class GameServer {
    private final HttpServer http;
    private final Map<String, byte[]> voices = new ConcurrentHashMap<>();
    private final SSLContext tls;
    private final ServerSocket tunnel = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());

    private GameServer() throws IOException, GeneralSecurityException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        String store = GameServer.class.getResource("tls.p12").getPath();
        for (String kind : new String[] { "keyStore", "trustStore" }) {
            System.setProperty("javax.net.ssl." + kind, store);
            System.setProperty("javax.net.ssl." + kind + "Password", "standin");
        }
        tls = SSLContext.getDefault();
        new Thread(this::tunnel).start();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "" + tunnel.getLocalPort());
    }

    public static GameServer start() throws IOException, GeneralSecurityException {
        return new GameServer();
    }

    public void stop() throws IOException {
        tunnel.close();
        http.stop(0);
    }

    /** Answers each CONNECT, then serves the TLS stream that follows from the HTTP server. */
    private void tunnel() {
        try {
            while (true) {
                Socket client = tunnel.accept();
                for (int last = 0, c; (c = client.getInputStream().read()) >= 0 && (last = last << 8 | c) != 0x0d0a0d0a;);
                client.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client, null, 0, true);
                secure.setUseClientMode(false);
                Socket plain = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort());
                pipe(secure, plain);
                pipe(plain, secure);
            }
        } catch (IOException e) {
            // stopped
        }
    }

    private static void pipe(Socket from, Socket to) {
        new Thread(() -> {
            try (from; to) {
                from.getInputStream().transferTo(to.getOutputStream());
            } catch (IOException e) {
                // one side closed
            }
        }).start();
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
            body = ("https://" + ex.getRequestHeaders().getFirst("Host") + voice).getBytes(StandardCharsets.UTF_8);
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
