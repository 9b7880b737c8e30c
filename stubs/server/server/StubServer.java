// Stand-in for the app's server (not available): a small HTTP and HTTPS server with its data in memory.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Listens on ports 80 and 443 of the address the hosts file maps the app's hosts to (127.0.0.1) and answers
 * the actions the app posts to /api/a.php?a=ACTION with JSON. One server runs per JVM: starting it
 * from another class loader (another Robolectric sandbox) stops the earlier one, data and all.
 */
public final class StubServer {
    public interface Action {
        Object handle(Map<String, String> form, Map<String, String> query) throws IOException;
    }

    private static final String STOP_KEY = "stubs.server.stop";
    private static StubServer instance;

    public final Store store = new Store();
    private final Map<String, Action> actions = new HashMap<>();
    private HttpServer http;
    private HttpsServer https;

    public static synchronized StubServer start() throws Exception {
        if (instance != null) return instance;
        Object stop = System.getProperties().get(STOP_KEY);
        if (stop instanceof Runnable) ((Runnable) stop).run();
        StubServer server = new StubServer();
        server.listen();
        System.getProperties().put(STOP_KEY, (Runnable) server::stop);
        instance = server;
        return server;
    }

    public static synchronized StubServer get() throws Exception {
        return start();
    }

    private StubServer() {
        new Accounts(store).register(actions);
        new MainScreen(store).register(actions);
        new Dialogs(store).register(actions);
        new Profiles(store).register(actions);
        new Chat(store).register(actions);
        new Search(store).register(actions);
        new Inbox(store).register(actions);
        new Encounters(store).register(actions);
        new Settings(store).register(actions);
        new Watch(store).register(actions);
        new Sync(store).register(actions);
    }

    private void listen() throws Exception {
        InetAddress address = InetAddress.getByName("server.example");
        http = HttpServer.create(new InetSocketAddress(address, 80), 0);
        https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("test.tls.keystore"))) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", this::serve);
            server.setExecutor(Executors.newFixedThreadPool(4));
            server.start();
        }
    }

    private synchronized void stop() {
        http.stop(0);
        https.stop(0);
        instance = null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            String path = exchange.getRequestURI().getPath();
            // the API's actions by "a" (the pages a.php serves by "w" as "w=<page>"), the other pages (a String reply) by their path
            Action action = path.endsWith("/a.php") ? actions.get(query.containsKey("w") ? "w=" + query.get("w") : query.get("a")) : actions.get(path);
            byte[] file;
            synchronized (store) {
                file = store.files.get(path);
            }
            if (file != null) {
                send(exchange, HttpURLConnection.HTTP_OK, "image/jpeg", file);
                return;
            }
            if (action == null) {
                send(exchange, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", new byte[0]);
                return;
            }
            Object reply;
            synchronized (store) {
                reply = action.handle(form, query);
            }
            if (reply instanceof String) {
                send(exchange, HttpURLConnection.HTTP_OK, "text/html; charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
            } else if (reply instanceof byte[]) {
                send(exchange, HttpURLConnection.HTTP_OK, "image/jpeg", (byte[]) reply);
            } else {
                send(exchange, HttpURLConnection.HTTP_OK, "application/json", Json.write(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, HttpURLConnection.HTTP_INTERNAL_ERROR, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> values = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return values;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    /** An error reply as every reply handler of the app reads it. */
    static Map<String, Object> error(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("e", true);
        reply.put("em", message);
        return reply;
    }

    static Map<String, Object> ok() {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("e", false);
        return reply;
    }
}
