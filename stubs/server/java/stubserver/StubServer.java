// Stand-in for the app's backend (stubs/server): a small in-memory HTTP server on 127.0.0.1 that
// answers the endpoints that network/service/*.java and NetworkManager call, in the envelope
// {"c":code,"m":message,"d":data} that CommonResponse reads; it also serves the web pages
// (/page/<name>) and the files uploaded to it (/files/...).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    static final Gson GSON = new Gson();

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final State state = new State();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> rawRoutes = new HashMap<>();

    private StubServer(HttpServer http) {
        this.http = http;
    }

    /** Starts on the port of args[0], else 8090. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        StubServer s = start(port);
        System.out.println("Stub server listening on http://127.0.0.1:" + s.port());
    }

    /** Starts a server on 127.0.0.1 at the port (0: a free one) and answers the running instance. */
    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            StubServer s = new StubServer(http);
            registerGroups(s);
            http.createContext("/", s::serve);
            http.setExecutor(s.executor);
            http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The one place where the endpoint groups are registered. */
    private static void registerGroups(StubServer s) {
        AccountApi.register(s);
        TaskApi.register(s);
        MissionApi.register(s);
        AssetApi.register(s);
        NewsApi.register(s);
        MailApi.register(s);
        SocialApi.register(s);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The shared state of this server. */
    public State state() {
        return state;
    }

    /** Answers path (as the app calls it, e.g. "/hunter/v1/queryHunterInfo") in the CommonResponse envelope. */
    public void route(String path, Handler h) {
        routes.put(path, h);
    }

    /** Answers path with the handler's result as the whole body (the passport's PassportResponse). */
    public void rawRoute(String path, Handler h) {
        rawRoutes.put(path, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/page/")) {
                servePage(ex, path.substring("/page/".length()));
                return;
            }
            if (path.startsWith("/files/")) {
                Req r = Req.read(ex, state);
                State.StoredFile f;
                synchronized (state) {
                    f = state.files.get(path.substring("/files/".length()));
                    if (f != null && f.onOpen != null) {
                        f.onOpen.accept(r);
                    }
                }
                if (f == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, f.contentType, f.data);
                }
                return;
            }
            Handler h = routes.get(path);
            boolean raw = false;
            if (h == null) {
                h = rawRoutes.get(path);
                raw = true;
            }
            if (h == null) {
                send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = Req.read(ex, state);
            Object out;
            synchronized (state) {
                try {
                    Object d = h.handle(r);
                    out = raw ? d : envelope(0, "success", d);
                } catch (ApiError e) {
                    out = envelope(e.code, e.getMessage(), null);
                }
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static JsonObject envelope(int c, String m, Object d) {
        JsonObject o = new JsonObject();
        o.addProperty("c", c);
        o.addProperty("m", m);
        if (d != null) {
            o.add("d", GSON.toJsonTree(d));
        }
        return o;
    }

    private static void servePage(HttpExchange ex, String name) throws IOException {
        InputStream in = name.matches("[A-Za-z0-9_-][A-Za-z0-9_.-]*")
                ? StubServer.class.getResourceAsStream("/stubserver/page/" + name) : null;
        if (in == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        try (InputStream page = in) {
            send(ex, 200, contentType(name), page.readAllBytes());
        }
    }

    /** The content type of a file by its name's extension (pages, uploads). */
    static String contentType(String name) {
        String n = name == null ? "" : name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".html")) {
            return "text/html; charset=utf-8";
        } else if (n.endsWith(".png")) {
            return "image/png";
        } else if (n.endsWith(".jpg")) {
            return "image/jpeg";
        } else if (n.endsWith(".txt")) {
            return "text/plain; charset=utf-8";
        } else if (n.endsWith(".pdf")) {
            return "application/pdf";
        } else if (n.endsWith(".mp4")) {
            return "video/mp4";
        } else if (n.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
