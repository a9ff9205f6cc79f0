// Stand-in for the app's backend: HTTP/1.1 server on 127.0.0.1 serving both the app API and the LanrevanUtils API.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Start: {@code java -jar stubs/server/target/stub-server.jar [port]} (port 0 or none = any free port).
 * Prints one line {@code STUB SERVER PORT <port>}, then one log line per request ({@code METHOD path status})
 * and the confirmation codes and links it generates. The app reaches it through {@code -Dbackend.url=http://127.0.0.1:<port>}.
 *
 * <p>A small socket loop instead of com.sun.net.httpserver: that server rewrites response header names
 * ("X-Resource-Items" goes out as "X-resource-items"), and the JDK's HttpURLConnection, which the
 * LanrevanUtils client uses under Robolectric, looks header names up case-sensitively.
 */
public final class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final ServerSocket socket;
    private final ExecutorService pool;
    private final PrintStream log;
    private final Catalogue catalogue;
    private final Store store;
    private final Api api;
    private final Resources resources;
    private volatile boolean running = true;
    private final List<String> requests = java.util.Collections.synchronizedList(new ArrayList<>());
    /** Requests ("GET /hot-picks") a test makes fail with 500 until it removes them. */
    public final java.util.Set<String> failing = java.util.concurrent.ConcurrentHashMap.newKeySet();

    private StubServer(int port, PrintStream log) throws IOException {
        this.log = log;
        this.catalogue = new Catalogue(StubServer.class.getResourceAsStream("/catalogue.json"));
        this.store = new Store(catalogue, log);
        this.api = new Api(catalogue, store);
        this.resources = new Resources(catalogue, log);
        this.socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        pool.execute(this::acceptLoop);
    }

    /** Starts a server on the given port (0 = any free port) and returns once it listens. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port, System.out);
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not listen on port " + port, e);
        }
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** The base URL to pass as -Dbackend.url. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public Store store() {
        return store;
    }

    public Catalogue catalogue() {
        return catalogue;
    }

    public Resources resources() {
        return resources;
    }

    /** "METHOD path" of every request served so far, in order (query strings left off). */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        running = false;
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer server = start(port);
        System.out.println("STUB SERVER PORT " + server.port());
        System.out.flush();
        Thread.currentThread().join();
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = socket.accept();
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                if (running) log.println("accept failed: " + e);
            }
        }
    }

    /** Serves requests on one connection until the client closes it or asks for close. */
    private void serve(Socket s) {
        try (s) {
            s.setSoTimeout(60_000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                Req req = Req.read(in);
                if (req == null) return;
                Res res = dispatch(req);
                log.println(req.method + " " + req.target + " " + res.status);
                requests.add(req.method + " " + req.path);
                // Only an explicit "Connection: close" ends the connection here, and the response
                // then says close; every other request, HTTP/1.0 ones included, gets keep-alive,
                // although HTTP/1.0 closes by default.
                boolean close = "close".equalsIgnoreCase(req.header("connection"));
                res.write(out, close);
                if (close) return;
            }
        } catch (SocketTimeoutException | SocketException ignored) {
        } catch (IOException e) {
            log.println("connection error: " + e);
        }
    }

    /** App API and LanrevanUtils paths; analytics calls (Countly /i, /o; Mixpanel /track, /engage, ...) are accepted and only logged. */
    private Res dispatch(Req req) {
        try {
            if (failing.contains(req.method + " " + req.path)) return Res.envelope(500, "Server error", null);
            String first = req.segments.isEmpty() ? "" : req.segments.get(0);
            switch (first) {
                case "configuration": case "localization": case "resources": case "startup": case "media": case "web":
                    return resources.handle(req, store);
                case "i": case "o":
                    return new Res(200, "application/json", "{\"result\":\"Success\"}".getBytes(StandardCharsets.UTF_8));
                case "track": case "engage": case "groups": case "decide": case "import":
                    return new Res(200, "text/plain", "1".getBytes(StandardCharsets.UTF_8));
                default:
                    return api.handle(req);
            }
        } catch (Res.Failure f) {
            return Res.envelope(f.status, f.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace(log);
            return Res.envelope(500, "Server error: " + e, null);
        }
    }

    /** One parsed request. Header names are kept lower-case; the body is raw bytes. */
    static final class Req {
        String method;
        String target;
        String path;
        List<String> segments = new ArrayList<>();
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();
        byte[] body = new byte[0];

        String header(String name) {
            return headers.get(name.toLowerCase());
        }

        String seg(int i) {
            return i < segments.size() ? segments.get(i) : null;
        }

        /** http://host:port of this server as the client addressed it. */
        String base() {
            String host = header("host");
            return "http://" + (host != null ? host : "127.0.0.1");
        }

        /** The body as JSON; a trailing ".<64 hex>" signature is split off and not checked. */
        JsonObject json() {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            int dot = text.lastIndexOf('.');
            if (dot > 0 && text.length() - dot - 1 == 64 && text.substring(dot + 1).matches("[0-9a-fA-F]{64}")) {
                text = text.substring(0, dot);
            }
            if (text.isEmpty()) return new JsonObject();
            try {
                JsonElement e = GSON.fromJson(text, JsonElement.class);
                if (e != null && e.isJsonObject()) return e.getAsJsonObject();
            } catch (RuntimeException ignored) {
            }
            throw new Res.Failure(400, "Request body is not a JSON object");
        }

        static Req read(InputStream in) throws IOException {
            String line = readLine(in);
            while (line != null && line.isEmpty()) line = readLine(in);
            if (line == null) return null;
            String[] parts = line.split(" ");
            if (parts.length < 2) throw new IOException("bad request line: " + line);
            Req r = new Req();
            r.method = parts[0].toUpperCase();
            r.target = parts[1];
            for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                int c = h.indexOf(':');
                if (c > 0) r.headers.put(h.substring(0, c).trim().toLowerCase(), h.substring(c + 1).trim());
            }
            int q = r.target.indexOf('?');
            r.path = q >= 0 ? r.target.substring(0, q) : r.target;
            if (q >= 0) {
                for (String kv : r.target.substring(q + 1).split("&")) {
                    int e = kv.indexOf('=');
                    if (e > 0) r.query.put(decode(kv.substring(0, e)), decode(kv.substring(e + 1)));
                    else if (!kv.isEmpty()) r.query.put(decode(kv), "");
                }
            }
            for (String s : r.path.split("/")) if (!s.isEmpty()) r.segments.add(decode(s));
            if ("chunked".equalsIgnoreCase(r.header("transfer-encoding"))) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                for (int n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); n > 0;
                     n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
                    buf.write(in.readNBytes(n));
                    readLine(in);
                }
                for (String t = readLine(in); t != null && !t.isEmpty(); t = readLine(in)) { }
                r.body = buf.toByteArray();
            } else if (r.header("content-length") != null) {
                r.body = in.readNBytes(Integer.parseInt(r.header("content-length")));
            }
            return r;
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        private static String readLine(InputStream in) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            int c;
            while ((c = in.read()) != -1) {
                if (c == '\n') break;
                if (c != '\r') b.write(c);
            }
            if (c == -1 && b.size() == 0) return null;
            return b.toString(StandardCharsets.ISO_8859_1);
        }
    }

    /** One response. Header names are written exactly as given. */
    static final class Res {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Res(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        /** {meta:{code,msg},data}; code repeats the HTTP status. */
        static Res envelope(int status, String msg, Object data) {
            JsonObject meta = new JsonObject();
            meta.addProperty("code", status);
            meta.addProperty("msg", msg == null ? "" : msg);
            JsonObject root = new JsonObject();
            root.add("meta", meta);
            root.add("data", data == null ? null : GSON.toJsonTree(data));
            return new Res(status, "application/json; charset=utf-8", GSON.toJson(root).getBytes(StandardCharsets.UTF_8));
        }

        static Res ok(Object data) {
            return envelope(200, "", data);
        }

        Res header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        void write(OutputStream out, boolean close) throws IOException {
            StringBuilder h = new StringBuilder("HTTP/1.1 ").append(status).append(' ').append(reason(status)).append("\r\n");
            h.append("Content-Type: ").append(contentType).append("\r\n");
            h.append("Content-Length: ").append(body.length).append("\r\n");
            for (Map.Entry<String, String> e : headers.entrySet()) h.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
            h.append("Connection: ").append(close ? "close" : "keep-alive").append("\r\n\r\n");
            out.write(h.toString().getBytes(StandardCharsets.ISO_8859_1));
            out.write(body);
            out.flush();
        }

        private static String reason(int s) {
            switch (s) {
                case 200: return "OK";
                case 400: return "Bad Request";
                case 401: return "Unauthorized";
                case 403: return "Forbidden";
                case 404: return "Not Found";
                case 409: return "Conflict";
                case 426: return "Upgrade Required";
                case 428: return "Precondition Required";
                // Codes not listed get a generic phrase, so 500 goes out as "500 Error" rather
                // than the standard "Internal Server Error"; HTTP/1.1 clients are not meant to
                // depend on the phrase.
                default: return s < 400 ? "OK" : "Error";
            }
        }

        /** Thrown by handlers to answer with an error envelope. */
        static final class Failure extends RuntimeException {
            final int status;

            Failure(int status, String msg) {
                super(msg);
                this.status = status;
            }
        }
    }
}
