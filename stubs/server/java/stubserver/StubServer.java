// Stand-in for the maker's content and API server, written for this app's callers (JDK HTTP server on 127.0.0.1).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the files under its data folder by path and answers the JSON API (every answer is
 * {"data": payload}). Addresses in payloads are built from the server's own address:
 * {{server}} in API/apps.json is replaced by url().
 */
public class StubServer {

    /**
     * These routes are compared with the whole request path, so a trailing slash or an extra
     * segment falls through to file serving.
     */
    private static final String API = "/APP_DG/API/";
    /**
     * This has no leading slash because it is appended both to url, which ends with "/", and to
     * dataDir as a relative folder.
     */
    private static final String EDITOR = "APP_DG/APP/PhotoEditor/";

    private final HttpServer server;
    private final ExecutorService executor;
    private final File dataDir;
    private final String url;

    private StubServer(HttpServer server, ExecutorService executor, File dataDir) {
        this.server = server;
        this.executor = executor;
        this.dataDir = dataDir;
        // The port is read back from the bound address, so starting on port 0 still yields the
        // real port the system chose.
        this.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port) serving dataDir. */
    public static StubServer start(int port, File dataDir) {
        try {
            // The server binds to the loopback address only. A backlog of 0 lets the JDK use its
            // default queue length.
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            // Handler threads are daemons, so these worker threads alone do not keep the JVM
            // running.
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            // dataDir is made canonical so that the prefix check in handle compares it with other
            // canonical paths.
            final StubServer stub = new StubServer(http, executor, dataDir.getCanonicalFile());
            http.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    try {
                        stub.handle(exchange);
                    } finally {
                        // Closing in finally releases the exchange even when handle throws, for
                        // example when country.txt is absent.
                        exchange.close();
                    }
                }
            });
            http.setExecutor(executor);
            http.start();
            return stub;
        } catch (IOException e) {
            // Startup failures, such as a port already in use, come back as an unchecked
            // exception.
            throw new UncheckedIOException(e);
        }
    }

    /** e.g. http://127.0.0.1:41234/ (always ends with /). */
    public String url() {
        return url;
    }

    public void stop() {
        // stop(0) does not wait for open exchanges, and shutdownNow then interrupts the worker
        // threads.
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        // Every method other than GET and HEAD gets 405 before any routing happens.
        if (!"GET".equals(ex.getRequestMethod()) && !"HEAD".equals(ex.getRequestMethod())) {
            send(ex, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String payload = null;
        if (path.equals(API + "sticker")) {
            payload = stickers();
        } else if (path.equals(API + "frame")) {
            payload = frames();
        } else if (path.equals(API + "navigate_ads")) {
            payload = "{\"advertisement\":" + apps("advertisement") + "}";
        } else if (path.equals(API + "more_app")) {
            payload = "{\"appInfo\":" + apps("appInfo") + ",\"listMoreApp\":" + apps("apps") + "}";
        } else if (path.equals(API + "more_app_suggest")) {
            payload = "{\"listMoreApp\":" + apps("apps") + "}";
        } else if (path.equals(API + "more_app_full_banner")) {
            payload = "{\"moreAppFullBanners\":" + apps("fullBanners") + "}";
        } else if (path.equals(API + "country")) {
            // The country answer is sent as the raw text file, without the {"data": ...} wrapper.
            send(ex, 200, "text/plain; charset=utf-8",
                    Files.readAllBytes(new File(dataDir, "APP_DG/API/country.txt").toPath()));
            return;
        }
        if (payload != null) {
            send(ex, 200, "application/json; charset=utf-8",
                    ("{\"data\":" + payload + "}").getBytes(StandardCharsets.UTF_8));
            return;
        }
        // Any path that is not an API route is resolved under dataDir. Making it canonical
        // collapses ".." segments before the containment check.
        File file = new File(dataDir, path).getCanonicalFile();
        // Adding the separator to the prefix rejects sibling folders: with dataDir /d, the file
        // /d2/x fails the check. Directories, and dataDir itself, get 404.
        if (file.isFile() && file.getPath().startsWith(dataDir.getPath() + File.separator)) {
            send(ex, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
        } else {
            send(ex, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        // A length of -1 tells HttpExchange there is no body, which HEAD needs. An empty body
        // (length 0) is sent chunked, by HttpExchange's rules.
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String contentType(String name) {
        // Extensions are matched case-insensitively, so "A.PNG" is served as image/png.
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        if (n.endsWith(".txt")) return "text/plain; charset=utf-8";
        return "application/octet-stream";
    }

    /** A top-level value of API/apps.json, with {{server}} replaced by this server's address. */
    private String apps(String key) throws IOException {
        // apps.json is read again on every request, so edits show up without a restart. {{server}}
        // is replaced before parsing, so values carry the live address.
        String json = read(new File(dataDir, "APP_DG/API/apps.json")).replace("{{server}}", url);
        String value = field(json, key);
        // A key missing from apps.json is written as the JSON literal null.
        return value == null ? "null" : value;
    }

    /** Sticker categories from Sticker/<folder>/image_1.png..image_N.png (+ icon.png). */
    private String stickers() {
        StringBuilder sb = new StringBuilder("{\"listCateSticker\":[");
        String base = EDITOR + "Sticker/";
        for (File dir : folders(base)) {
            String folder = dir.getName();
            // Counting stops at the first gap: with image_1, image_2 and image_4 present,
            // totalImage is 2.
            int total = count(dir, "image_", ".png");
            String icon = new File(dir, "icon.png").isFile() ? "icon.png" : "image_1.png";
            // The builder ends in '[' only before the first entry, so every later entry is
            // preceded by a comma.
            if (sb.charAt(sb.length() - 1) != '[') sb.append(',');
            // The display name is the folder name with its first letter upper-cased, so "animal"
            // becomes "Animal".
            sb.append("{\"name\":").append(q(Character.toUpperCase(folder.charAt(0)) + folder.substring(1)))
                    .append(",\"folder\":").append(q(folder))
                    .append(",\"icon\":").append(q(url + base + folder + "/" + icon))
                    .append(",\"totalImage\":").append(total).append('}');
        }
        return sb.append("]}").toString();
    }

    /** Frame categories from Frames/<folder>/frame1.png..frameN.png, cover.png and define.json. */
    private String frames() throws IOException {
        StringBuilder sb = new StringBuilder("[");
        String base = EDITOR + "Frames/";
        for (File dir : folders(base)) {
            String folder = dir.getName();
            int total = count(dir, "frame", ".png");
            File define = new File(dir, "define.json");
            // A missing define.json is treated as an empty object, so all three fields below come
            // out null and take their fallbacks.
            String json = define.isFile() ? read(define) : "{}";
            String nameEn = field(json, "nameEn");
            String nameVi = field(json, "nameVi");
            String ranges = field(json, "defineFrame");
            if (sb.length() > 1) sb.append(',');
            // nameEn and nameVi are inserted as raw JSON text, quotes included. Without
            // defineFrame, 5 frames give [{"start":1,"end":5,"result":1}].
            sb.append("{\"nameFolder\":").append(q(folder))
                    .append(",\"nameEn\":").append(nameEn == null ? q(folder) : nameEn)
                    .append(",\"nameVi\":").append(nameVi == null ? q(folder) : nameVi)
                    .append(",\"urlCover\":").append(q(url + base + folder + "/cover.png"))
                    .append(",\"totalFrame\":").append(total)
                    .append(",\"defineFrame\":")
                    .append(ranges == null ? "[{\"start\":1,\"end\":" + total + ",\"result\":1}]" : ranges)
                    .append('}');
        }
        return sb.append(']').toString();
    }

    private File[] folders(String relative) {
        // listFiles returns null when the folder is missing; that case yields an empty list, so
        // the category array is empty.
        File[] dirs = new File(dataDir, relative).listFiles(File::isDirectory);
        if (dirs == null) return new File[0];
        // Sorting by path keeps the category order stable and alphabetical across requests.
        Arrays.sort(dirs);
        return dirs;
    }

    /** How many of prefix1suffix, prefix2suffix, ... exist in a row. */
    private static int count(File dir, String prefix, String suffix) {
        int n = 0;
        while (new File(dir, prefix + (n + 1) + suffix).isFile()) n++;
        return n;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static String q(String s) {
        // Only backslashes and double quotes are escaped.
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** The raw text of a top-level member of a JSON object, or null. */
    static String field(String json, String key) {
        // Scanning starts just after the first '{'. With no '{', indexOf gives -1, i becomes 0,
        // the loop never runs and the result is null.
        int i = json.indexOf('{') + 1;
        while (i > 0 && i < json.length()) {
            i = skipSpace(json, i);
            // The loop ends when the next member does not start with a quote, such as at the
            // closing '}'.
            if (i >= json.length() || json.charAt(i) != '"') break;
            // end() stops just past a top-level string, so the key text excludes both quotes.
            // Escapes inside keys are not decoded.
            int keyEnd = end(json, i);
            String k = json.substring(i + 1, keyEnd - 1);
            i = skipSpace(json, json.indexOf(':', keyEnd) + 1);
            // For {"a": 1, "b":[2,3]} with key b, this spans "[2,3]". For the bare value 1, it
            // stops at the following comma.
            int valueEnd = end(json, i);
            if (k.equals(key)) return json.substring(i, valueEnd).trim();
            i = skipSpace(json, valueEnd);
            // The comma is skipped, so the next pass starts at the following key.
            if (i < json.length() && json.charAt(i) == ',') i++;
        }
        return null;
    }

    private static int skipSpace(String s, int i) {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        return i;
    }

    /** The index just past the JSON value that starts at i. */
    private static int end(String s, int i) {
        // depth counts open brackets from i, and a value ends where its nesting returns to the
        // starting level.
        int depth = 0;
        boolean inString = false;
        for (int j = i; j < s.length(); j++) {
            char c = s.charAt(j);
            if (inString) {
                if (c == '\\') {
                    // The escaped character is skipped, so \" does not end the string.
                    j++;
                } else if (c == '"') {
                    inString = false;
                    // A string closing at depth 0 is a whole value, such as a key or a string
                    // member.
                    if (depth == 0) return j + 1;
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{' || c == '[') {
                depth++;
            } else if (c == '}' || c == ']') {
                // At depth 0 the value's own bracket closed, so the bracket is included. Below 0
                // the enclosing object's '}' ended a bare value, so the value stops before it.
                if (--depth <= 0) return depth == 0 ? j + 1 : j;
            } else if (c == ',' && depth == 0) {
                // A top-level comma ends a bare value such as a number or true.
                return j;
            }
        }
        // An unterminated value runs to the end of the text.
        return s.length();
    }

    /** Usage: StubServer [port (0 = any)] [data dir, default stubs/server/data]. */
    public static void main(String[] args) {
        // A non-numeric port argument throws NumberFormatException.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        StubServer stub = start(port, data);
        // The URL is printed so that a caller can learn the chosen port when port 0 was given.
        System.out.println(stub.url());
    }
}
