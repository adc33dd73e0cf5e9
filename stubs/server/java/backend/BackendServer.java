// Stand-in for the app's backend (its ASP.NET web services, report pages, payment-order pages, the app-store
// page and media files): a small HTTP/HTTPS server on 127.0.0.1 that answers every host of stubs/hosts.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/** The server: routes by the last path segment, at every host, for GET and POST alike. */
public final class BackendServer {
    static final String SERVER_HEADER = "BackendStub/1.0";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static BackendServer instance;

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Store store;
    private HttpServer http;
    private HttpsServer https;

    BackendServer(Store store) {
        this.store = store;
    }

    /** Serves {@code endpoint} (matched case-insensitively on the last path segment) with {@code route}; gives the route it replaces. */
    public Route route(String endpoint, Route route) {
        return routes.put(endpoint.toLowerCase(Locale.ROOT), route);
    }

    public Store store() {
        return store;
    }

    /** The data folder (system property backend.data, default stubs/server/data). */
    public static Path dataDir() {
        return Paths.get(System.getProperty("backend.data", "stubs/server/data"));
    }

    /** Starts the server once (HTTP on 127.0.0.1:80, HTTPS on 127.0.0.1:443) and gives it on every later call. */
    public static synchronized BackendServer startDefault() {
        if (instance != null) return instance;
        try {
            BackendServer server = new BackendServer(new Store(dataDir()));
            AppRoutes.register(server);
            ExamRoutes.register(server);
            server.listen(80, 443);
            instance = server;
            return instance;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in could not start: " + e, e);
        }
    }

    public static void main(String[] args) throws Exception {
        startDefault();
        System.out.println("Backend stand-in listening on " + bindAddress() + " ports 80 (http) and 443 (https), for the hosts of stubs/hosts");
        System.out.println("OTPs are written to " + Store.otpLog().toAbsolutePath());
        Thread.currentThread().join();
    }

    /** Where the hosts file (-Djdk.net.hosts.file) points the app's host names; 127.0.0.1 without one. */
    private static String bindAddress() {
        try {
            return InetAddress.getByName("api.example").getHostAddress();
        } catch (Exception e) {
            return "127.0.0.1";
        }
    }

    private void listen(int httpPort, int httpsPort) throws Exception {
        String keystore = System.getProperty("backend.keystore", "target/stub-tls/backend.p12");
        char[] password = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        String address = bindAddress();
        http = HttpServer.create(new InetSocketAddress(address, httpPort), 50);
        https = HttpsServer.create(new InetSocketAddress(address, httpsPort), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer s : new HttpServer[] {http, https}) {
            s.createContext("/", this::serve);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stub");
                t.setDaemon(true);
                return t;
            }));
            s.start();
        }
    }

    private void serve(HttpExchange exchange) {
        int status = 200;
        byte[] out;
        String type;
        try {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            Request request = new Request(path, query, body, exchange instanceof HttpsExchange);
            String last = path;
            while (last.endsWith("/") && last.length() > 1) last = last.substring(0, last.length() - 1);
            last = last.substring(last.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT);
            Route route = routes.get(last);
            Object reply;
            if (route == null) {
                status = 404;
                reply = "No such endpoint: " + path;
            } else {
                reply = route.handle(request);
            }
            if (reply instanceof String) {
                out = ((String) reply).getBytes(StandardCharsets.UTF_8);
                type = "text/plain; charset=utf-8";
            } else if (reply instanceof byte[]) {
                out = (byte[]) reply;
                type = "application/octet-stream";
            } else {
                out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            }
            if (request.contentType != null) type = request.contentType;
        } catch (Exception e) {
            status = 500;
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            out = trace.toString().getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        }
        try {
            exchange.getResponseHeaders().set("Server", SERVER_HEADER);
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception ignored) {
            // the client went away (e.g. the app's probe reads only the header)
        } finally {
            exchange.close();
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        in.transferTo(buf);
        return buf.toByteArray();
    }
}
