/*
 * Stand-in for every server the app talks to, on one port (127.0.0.1:80; stubs/hosts maps the
 * hosts to it):
 * - the CMS SOAP endpoint http://content-server.example/services/cmsservices (active_terminal,
 *   get_channels, get_categories, get_focus, get_doclist, get_hot_message, search_doc,
 *   get_doc_html, get_doc, get_messagecenter_data, check_version),
 * - the JSON actions on http://server.example/ (UserServiceAction, CMSServiceAction comments,
 *   TradeServiceAction points store, TaskServiceAction) and the tip upload
 *   http://content-server.example/ExposeAction!ajaxUpload.action,
 * - the public weather web service http://www.webxml.com.cn/WebServices/WeatherWebService.asmx
 *   (getWeatherbyCityName, SOAP 1.1 and the plain GET/POST form),
 * - the hosts that serve images and web pages (content.example, mobilecontent.example,
 *   images.example, media.example, content.app.example, mobilecontent.portal.example): GET of a
 *   path serves the file under data/files/ for that path, whatever the host.
 * It works from the seed data in stubs/server/data/ and keeps what the app sends (terminals,
 * users, comments, orders, points, tasks, tips, feedback) in memory while it runs.
 * JDK only: com.sun.net.httpserver and the JDK's XML parser; JSON is read and written by hand.
 */
package com.elbevia.icity.phone.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * All members are static, so there is one server per class loader; each start reloads the seed,
 * and the mutable state is guarded by LOCK.
 */
public final class StandInServer {

    /** The address the app's host names resolve to (stubs/hosts, or the hosts file given). */
    public static final String HOST = hostAddress();
    public static final int PORT = 80;

    /**
     * Non-null only between a successful start and stop in this class loader; start, stop and
     * isRunning read it under the class lock.
     */
    private static HttpServer server;
    /**
     * Runs the exchanges on daemon threads; stop shuts it down right after the server.
     */
    private static ExecutorService executor;
    /**
     * Set by findDataDir on each start; readJson, readText and serveFile resolve every file
     * against it.
     */
    private static File dataDir;

    // Seed data (read at start).
    private static List<Object> channels;
    /**
     * Keyed by channel id, each value a list of category maps; keys starting with "_" are skipped
     * wherever this map is walked.
     */
    private static Map<String, Object> categories;
    /**
     * Read-only after loadSeed, so content lookups read it without LOCK.
     */
    private static List<Object> docs;
    /**
     * The same map objects as docs, keyed by id in seed order; a repeated id keeps the last doc.
     */
    private static Map<String, Map<String, Object>> docById;
    /**
     * Extra detail per doc id for get_doc; shopDetail needs both this entry and the doc.
     */
    private static Map<String, Object> shops;
    /**
     * Keyed by list id; each entry names a doc_id and may override that doc's fields.
     */
    private static Map<String, Object> focus;
    /**
     * The "days" array of messages.json; each day has days_ago, time and a msg list of doc ids.
     */
    private static List<Object> messageDays;
    /**
     * Seed task maps, never changed; which user finished which task today lives in tasksDone.
     */
    private static List<Object> tasks;
    private static Map<String, Object> version;
    private static Map<String, Object> weather;
    /**
     * The article page text with the ${title}, ${source}, ${date}, ${body} and ${links}
     * placeholders that articleHtml fills.
     */
    private static String articleTemplate;
    /**
     * Points given to users registered while the server runs; an empty value means "0".
     */
    private static String newUserPoints;

    // State (kept while the server runs; all access under LOCK).
    private static final Object LOCK = new Object();
    /**
     * Keyed by user_name; each map holds the plain password, and points as text.
     */
    private static Map<String, Map<String, Object>> users;
    /**
     * Keyed by product_id in file order; each value is a copy of the seed map, which buy changes
     * in place.
     */
    private static Map<String, Map<String, Object>> products;
    /**
     * Per doc id, newest first, since commentAdd inserts at index 0.
     */
    private static Map<String, List<Map<String, Object>>> comments;
    /**
     * Every user's orders, newest first; boughtBy and orderList scan the whole list.
     */
    private static List<Map<String, Object>> orders;
    /**
     * device_code to the id active_terminal handed out for it.
     */
    private static Map<String, String> terminals;
    /**
     * Keyed "user_name@yyyy-MM-dd", so a day's completions stop counting when the date changes;
     * old keys are never removed.
     */
    private static Map<String, Set<String>> tasksDone;
    /**
     * Uploaded bytes by path without a leading slash; serveFile looks here before data/files.
     */
    private static Map<String, byte[]> uploads;
    private static List<Map<String, Object>> tips;
    private static List<Map<String, Object>> feedbacks;
    /**
     * One counter for terminal, user, comment, order, upload and tip ids; each loadSeed resets it
     * to 1000, so ids repeat after a restart.
     */
    private static int nextId;

    private StandInServer() {
    }

    /**
     * Resolves the API host name once, at class initialization, with the system resolver; when it
     * does not resolve, the loopback address is used.
     */
    private static String hostAddress() {
        try {
            return java.net.InetAddress.getByName("server.example").getHostAddress();
        } catch (java.net.UnknownHostException e) {
            return "127.0.0.1";
        }
    }

    /** Starts the server on port 80 of HOST (127.0.0.1 with stubs/hosts) with fresh state; does nothing when it already runs. */
    public static synchronized void start() throws IOException {
        // A second start while running leaves the running server and its state untouched.
        if (server != null) {
            return;
        }
        HttpServer s;
        try {
            // Binding comes before any seed is read, so a taken port is found first; 50 is the
            // backlog of pending connections.
            s = HttpServer.create(new InetSocketAddress(HOST, PORT), 50);
        } catch (BindException e) {
            // Another copy of this class (another class loader of the same JVM, e.g. a
            // Robolectric sandbox) may already serve the port: then the server is up.
            if (answersOnPort()) {
                // Returning here leaves server null, so this copy's stop does nothing and
                // isRunning relies on the ping.
                return;
            }
            throw e;
        }
        try {
            // The directory is searched again and every collection rebuilt on each start, so a
            // stop followed by start forgets all the app sent.
            dataDir = findDataDir();
            loadSeed();
        } catch (IOException | RuntimeException e) {
            // The socket is already bound; stopping it frees the port before the failure goes to
            // the caller.
            s.stop(0);
            throw e;
        }
        // A single context for every path: handle routes each request by path, method and content
        // type.
        s.createContext("/", StandInServer::handle);
        // A cached pool grows with concurrent requests; its threads are daemons so they never keep
        // the JVM alive.
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        s.setExecutor(executor);
        // Started from a daemon thread, the server's dispatcher thread is a daemon too, so a
        // running server does not keep the JVM alive.
        Thread starter = new Thread(s::start, "stand-in-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            // Joining means start returns only after HttpServer.start has run, so a request sent
            // right after start finds the dispatcher up.
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Set last, so a start that failed above leaves server null and may be tried again.
        server = s;
    }

    public static synchronized void stop() {
        if (server != null) {
            // Delay 0 does not wait for open exchanges; seed and state stay in memory until the
            // next start reloads them.
            server.stop(0);
            // shutdownNow interrupts handler threads still running.
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    /** True when this class serves the port, or another copy of it in this JVM does. */
    public static synchronized boolean isRunning() {
        // The ping makes this true also when a copy in another class loader holds the port, the
        // case start treats as already up.
        return server != null || answersOnPort();
    }

    /**
     * Answered before any other routing with the plain text answersOnPort checks.
     */
    private static final String PING = "/stand-in-server";

    private static boolean answersOnPort() {
        try {
            // Connect and read wait 2000 ms each, so a port held by something that never answers
            // gives false after a few seconds.
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + HOST + ":" + PORT + PING).openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(2000);
            try {
                // Both status 200 and the exact body must match, so another HTTP server on the
                // port does not count as this one.
                return c.getResponseCode() == 200 && new String(readAll(c.getInputStream()), StandardCharsets.UTF_8).equals("stand-in server");
            } finally {
                c.disconnect();
            }
        } catch (IOException e) {
            // A refused connection, a timeout or any read error means no copy of this server
            // answers.
            return false;
        }
    }

    /** Runs the server until the process is ended. */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server on http://" + HOST + ":" + PORT + "/, data " + dataDir);
        // Joining its own thread never returns, so the non-daemon main thread keeps the process
        // alive while the daemon server threads work.
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- seed and state

    private static File findDataDir() throws IOException {
        // Candidates are tried in order: the standin.data property, stubs/server/data under the
        // working directory, then that path under every parent of the class's code location; a
        // directory counts only when it holds channels.json.
        String prop = System.getProperty("standin.data");
        if (prop != null && new File(prop, "channels.json").isFile()) {
            return new File(prop);
        }
        File rel = new File("stubs/server/data");
        if (new File(rel, "channels.json").isFile()) {
            return rel.getAbsoluteFile();
        }
        try {
            // For classes in target/classes, for example, this tries target/classes, target, the
            // project directory and so on upward until one holds stubs/server/data.
            File dir = new File(StandInServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; dir != null; dir = dir.getParentFile()) {
                File d = new File(dir, "stubs/server/data");
                if (new File(d, "channels.json").isFile()) {
                    return d;
                }
            }
        } catch (URISyntaxException | RuntimeException e) {
            // fall through
        }
        // Reached when no candidate holds channels.json; start then stops the bound server and
        // rethrows.
        throw new IOException("stubs/server/data not found (set -Dstandin.data=<dir>)");
    }

    private static Object readJson(String name) throws IOException {
        // Each seed file is read as UTF-8 and must be one complete JSON value; Json.parse throws
        // IllegalArgumentException otherwise, which start handles like an IOException.
        return Json.parse(readText(new File(dataDir, name)));
    }

    private static String readText(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @SuppressWarnings("unchecked")
    private static void loadSeed() throws IOException {
        // The casts assume each file's top-level shape; a file of another shape fails with
        // ClassCastException and start stops the server.
        channels = (List<Object>) readJson("channels.json");
        categories = (Map<String, Object>) readJson("categories.json");
        docs = (List<Object>) readJson("docs.json");
        // Indexed in seed order over the same map objects as docs.
        docById = new LinkedHashMap<>();
        for (Object o : docs) {
            Map<String, Object> d = (Map<String, Object>) o;
            docById.put(str(d, "id"), d);
        }
        shops = (Map<String, Object>) readJson("shops.json");
        focus = (Map<String, Object>) readJson("focus.json");
        // Only the days array of messages.json is kept.
        messageDays = (List<Object>) ((Map<String, Object>) readJson("messages.json")).get("days");
        tasks = (List<Object>) readJson("tasks.json");
        version = (Map<String, Object>) readJson("version.json");
        weather = (Map<String, Object>) readJson("weather.json");
        articleTemplate = readText(new File(dataDir, "article.html"));

        // Rebuilt under LOCK, the monitor every handler uses for this state.
        synchronized (LOCK) {
            // Seed orders and comments take ids from 1000 upward before any request, so their ids
            // follow the seed order.
            nextId = 1000;
            terminals = new HashMap<>();
            tasksDone = new HashMap<>();
            uploads = new HashMap<>();
            tips = new ArrayList<>();
            feedbacks = new ArrayList<>();
            // Products are loaded before users because seed orders copy product fields through
            // newOrder.
            products = new LinkedHashMap<>();
            for (Object o : (List<Object>) readJson("products.json")) {
                // Copied into a new map so buy can change product_stock without touching the
                // parsed seed.
                Map<String, Object> p = new LinkedHashMap<>((Map<String, Object>) o);
                products.put(str(p, "product_id"), p);
            }
            Map<String, Object> u = (Map<String, Object>) readJson("users.json");
            newUserPoints = str(u, "new_user_points");
            users = new LinkedHashMap<>();
            orders = new ArrayList<>();
            for (Object o : (List<Object>) u.get("users")) {
                Map<String, Object> user = new LinkedHashMap<>((Map<String, Object>) o);
                // A seed user's orders are removed from the user map, so they never show in user
                // replies, and become entries of the shared orders list.
                List<Object> seedOrders = (List<Object>) user.remove("orders");
                users.put(str(user, "user_name"), user);
                if (seedOrders != null) {
                    for (Object so : seedOrders) {
                        Map<String, Object> s = (Map<String, Object>) so;
                        // days_ago times -1440 minutes puts the order that many days back at the
                        // current time of day, e.g. days_ago "3" gives now minus 4320 minutes; an
                        // unknown product_id gives an order with empty product fields.
                        Map<String, Object> order = newOrder(user, products.get(str(s, "product_id")),
                                dateTime(intOf(str(s, "days_ago")) * -1440));
                        // The seed status replaces the "10" that newOrder sets.
                        order.put("status", str(s, "status"));
                    }
                }
            }
            // Comments are loaded after users because each may name a seed user; an unknown or
            // missing user_name makes it a guest comment with the seed nick.
            comments = new HashMap<>();
            Map<String, Object> seedComments = (Map<String, Object>) readJson("comments.json");
            for (Map.Entry<String, Object> e : seedComments.entrySet()) {
                // Keys starting with "_" are skipped and never become comment lists.
                if (e.getKey().startsWith("_")) {
                    continue;
                }
                List<Map<String, Object>> list = new ArrayList<>();
                for (Object co : (List<Object>) e.getValue()) {
                    Map<String, Object> c = (Map<String, Object>) co;
                    Map<String, Object> user = users.get(str(c, "user_name"));
                    // minutes_ago becomes a negative offset for dateTime; a missing value means
                    // now.
                    list.add(newComment(user, str(c, "nick"), str(c, "content"), str(c, "location"),
                            dateTime(-intOf(str(c, "minutes_ago")))));
                }
                comments.put(e.getKey(), list);
            }
        }
    }

    // ---------------------------------------------------------------- HTTP

    private static final class Request {
        String method;
        String path;
        /**
         * Filled from the query first, then from form fields or multipart text parts, so a later
         * source overwrites an earlier one of the same name.
         */
        Map<String, String> params = new LinkedHashMap<>();
        /**
         * File parts by field name in body order; several parts may share one name, as the tip
         * images do.
         */
        Map<String, List<Part>> files = new LinkedHashMap<>();
        /**
         * The whole request body, read before any parsing, for every method.
         */
        byte[] body;
        /**
         * Never null after handle starts: a missing header becomes "".
         */
        String contentType;
    }

    private static final class Part {
        String fileName;
        String contentType;
        byte[] data;
    }

    /**
     * Routes in a fixed order: the ping path, any name ending in .action, an XML POST as SOAP, the
     * weather call by name, a POST to a .jsp page, then GET or HEAD as a file, and 405 for
     * anything else; any exception becomes a 500 with its text, and the exchange is always closed.
     */
    private static void handle(HttpExchange ex) throws IOException {
        try {
            Request r = new Request();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getRawPath();
            // The body is read fully first so multipart, form and XML handling can each look at
            // the bytes.
            r.body = readAll(ex.getRequestBody());
            r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (r.contentType == null) {
                r.contentType = "";
            }
            parseQuery(ex.getRequestURI().getRawQuery(), r.params);
            String lct = r.contentType.toLowerCase(Locale.ROOT);
            if (lct.startsWith("multipart/form-data")) {
                parseMultipart(r);
            } else if (lct.startsWith("application/x-www-form-urlencoded")) {
                // Read as ISO-8859-1 so each byte becomes one char; percentDecode and utf8 then
                // turn them into text.
                parseForm(new String(r.body, StandardCharsets.ISO_8859_1), r.params);
            }
            // Only the last path segment picks the handler, whatever the host or directories:
            // /a/b/UserServiceAction!login.action and /UserServiceAction!login.action reach the
            // same action.
            String name = r.path.substring(r.path.lastIndexOf('/') + 1);

            if (r.path.equals(PING)) {
                send(ex, 200, "text/plain; charset=utf-8", bytes("stand-in server"));
            } else if (name.endsWith(".action")) {
                String reply;
                if (name.equals("ExposeAction!ajaxUpload.action")) {
                    reply = tipUpload(r);
                } else {
                    // The suffix is cut off, e.g. TradeServiceAction!buy.action becomes
                    // TradeServiceAction!buy.
                    reply = action(name.substring(0, name.length() - ".action".length()), r);
                }
                if (reply == null) {
                    send(ex, 404, "text/plain; charset=utf-8", bytes("no such action: " + name));
                } else {
                    send(ex, 200, "application/json; charset=utf-8", bytes(reply));
                }
            } else if (r.method.equals("POST") && isXml(r)) {
                // Tested after the .action names, so an action posted with an XML body still goes
                // to action.
                soap(ex, r);
            } else if (name.equals("getWeatherbyCityName")) {
                send(ex, 200, "text/xml; charset=utf-8", bytes(weatherArrayXml(r.params.get("theCityName"), true)));
            } else if (r.method.equals("POST") && name.endsWith(".jsp")) {
                send(ex, 200, "text/html; charset=utf-8", bytes(pagePost(name, r)));
            } else if (r.method.equals("GET") || r.method.equals("HEAD")) {
                // Any path not caught above is served from uploads or data/files.
                serveFile(ex, r);
            } else {
                // Reached, for example, by PUT, or by a POST that is neither XML, an action, the
                // weather call nor a .jsp page.
                send(ex, 405, "text/plain; charset=utf-8", bytes("method not allowed"));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", bytes("server error: " + t));
        } finally {
            ex.close();
        }
    }

    /**
     * A content type mentioning xml counts at once; otherwise the first 64 body bytes, trimmed,
     * must start with '<', so an empty body is not XML.
     */
    private static boolean isXml(Request r) {
        String ct = r.contentType.toLowerCase(Locale.ROOT);
        if (ct.contains("xml")) {
            return true;
        }
        String head = new String(r.body, 0, Math.min(r.body.length, 64), StandardCharsets.ISO_8859_1).trim();
        return head.startsWith("<");
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // One request a connection: a client never reuses a connection the server has dropped.
        ex.getResponseHeaders().set("Connection", "close");
        if (ex.getRequestMethod().equals("HEAD")) {
            // -1 tells HttpServer that no body follows, as a HEAD reply needs.
            ex.sendResponseHeaders(code, -1);
            return;
        }
        // A length of 0 would mean a chunked body to HttpServer, so an empty reply is sent with -1
        // instead.
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            // Closing the body stream ends the response.
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // read gives -1 at end of stream; 0 cannot occur because the buffer is never empty.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * The app builds its GET queries without encoding values, so only %XX sequences are decoded
     * ('+' stays); text the HTTP server read as ISO-8859-1 is turned back into UTF-8.
     */
    private static void parseQuery(String raw, Map<String, String> into) {
        // Example: a=1&b&c=%C3%A9 gives a="1", b="" and c="é"; a repeated key keeps its last
        // value.
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(utf8(percentDecode(k, false)), utf8(percentDecode(v, false)));
        }
    }

    /**
     * Unlike the query, '+' becomes a space here, as form encoding writes spaces; empty pairs such
     * as the middle of a=1&&b=2 are skipped.
     */
    private static void parseForm(String raw, Map<String, String> into) {
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(utf8(percentDecode(k, true)), utf8(percentDecode(v, true)));
        }
    }

    /** Decodes %XX into single chars 0-255 (bytes); utf8() then joins them into text. */
    private static String percentDecode(String s, boolean plusIsSpace) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // A '%' not followed by two hex digits is kept as text, so "100%" and "%4" stay as
            // they are.
            if (c == '%' && i + 2 < s.length()
                    && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
                // The byte value becomes one char from 0 to 255; utf8 later joins multi-byte
                // sequences into characters.
                sb.append((char) Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c == '+' && plusIsSpace) {
                sb.append(' ');
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String utf8(String latin1) {
        // A char above 0xFF shows the text is already decoded, so it is returned as is; otherwise
        // each char is taken as one byte and the bytes decoded as UTF-8, so the chars 0xC3 0xA9
        // become "é" and plain ASCII is unchanged.
        for (int i = 0; i < latin1.length(); i++) {
            if (latin1.charAt(i) > 0xff) {
                return latin1;
            }
        }
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    /**
     * The name must open the header text or follow ';' or whitespace, so the name inside
     * filename="..." is never taken for the field name.
     */
    private static final Pattern NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    /** multipart/form-data as httpmime writes it (BROWSER_COMPATIBLE: text parts in UTF-8). */
    private static void parseMultipart(Request r) {
        // The boundary may be quoted; it runs to the next quote or semicolon.
        Matcher bm = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(r.contentType);
        if (!bm.find()) {
            return;
        }
        // Every part starts right after "--" plus the boundary, read as raw bytes.
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] b = r.body;
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            // A delimiter followed by "--" is the closing one; anything after it is ignored.
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') {
                break;
            }
            // The CRLF ending the delimiter line is not part of the headers.
            if (start + 1 < b.length && b[start] == '\r' && b[start + 1] == '\n') {
                start += 2;
            }
            // A part with no delimiter after it, as in a cut-off body, is dropped.
            int next = indexOf(b, delim, start);
            if (next < 0) {
                break;
            }
            int end = next;
            // The CRLF before the next delimiter belongs to that delimiter, so it is trimmed from
            // the content.
            if (end >= 2 && b[end - 2] == '\r' && b[end - 1] == '\n') {
                end -= 2;
            }
            // Headers end at the first blank line; a part without one, or whose blank line lies
            // past its end, is skipped.
            int hdrEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (hdrEnd >= 0 && hdrEnd < end) {
                // Headers are read as UTF-8 so non-ASCII file names come through.
                String headers = new String(b, start, hdrEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(b, hdrEnd + 4, end);
                Matcher nm = NAME.matcher(headers);
                Matcher fm = FILENAME.matcher(headers);
                if (nm.find()) {
                    String name = nm.group(1);
                    // A filename attribute, even an empty one, makes a file part; without it the
                    // content becomes a text parameter decoded as UTF-8.
                    if (fm.find()) {
                        Part p = new Part();
                        p.fileName = fm.group(1);
                        Matcher cm = Pattern.compile("(?im)^content-type:\\s*(\\S+)").matcher(headers);
                        // Without a Content-Type header the part is taken as
                        // application/octet-stream.
                        p.contentType = cm.find() ? cm.group(1) : "application/octet-stream";
                        p.data = content;
                        r.files.computeIfAbsent(name, k -> new ArrayList<>()).add(p);
                    } else {
                        r.params.put(name, new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next;
        }
    }

    /**
     * Plain byte search starting at from (a negative from means 0); -1 when the needle is absent
     * or longer than what remains.
     */
    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void serveFile(HttpExchange ex, Request r) throws IOException {
        // The raw path is percent-decoded as UTF-8 and leading slashes dropped, so /upload/x.png
        // and //upload/x.png both look up upload/x.png.
        String path = utf8(percentDecode(r.path, false));
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        byte[] up;
        synchronized (LOCK) {
            // An upload wins over a file of the same path in data/files.
            up = uploads.get(path);
        }
        if (up != null) {
            send(ex, 200, mimeType(path), up);
            return;
        }
        File root = new File(dataDir, "files").getCanonicalFile();
        // Canonical paths resolve ".." and links, so a path leading out of data/files, or naming
        // that directory itself, gets 404 like a missing file.
        File f = new File(root, path).getCanonicalFile();
        if (path.isEmpty() || !f.getPath().startsWith(root.getPath() + File.separator) || !f.isFile()) {
            send(ex, 404, "text/plain; charset=utf-8", bytes("not found: /" + path));
            return;
        }
        // The whole file is read into memory and sent with its length.
        send(ex, 200, mimeType(path), Files.readAllBytes(f.toPath()));
    }

    /**
     * Chosen by extension alone, ignoring case; .jsp is served as HTML and any other extension as
     * application/octet-stream.
     */
    private static String mimeType(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (p.endsWith(".png")) {
            return "image/png";
        } else if (p.endsWith(".gif")) {
            return "image/gif";
        } else if (p.endsWith(".html") || p.endsWith(".htm") || p.endsWith(".jsp")) {
            return "text/html; charset=utf-8";
        } else if (p.endsWith(".css")) {
            return "text/css; charset=utf-8";
        } else if (p.endsWith(".js")) {
            return "application/javascript; charset=utf-8";
        }
        return "application/octet-stream";
    }

    // ---------------------------------------------------------------- SOAP

    private static void soap(HttpExchange ex, Request r) throws IOException {
        String method;
        Map<String, String> p = new LinkedHashMap<>();
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            // Without namespace handling the tags keep their prefixes, such as soap:Body or
            // n0:get_channels, and localName strips them, so any prefix works.
            f.setNamespaceAware(false);
            f.setExpandEntityReferences(false);
            try {
                // Where the parser supports this feature, a request carrying a DOCTYPE fails to
                // parse and gets a soap:Client fault.
                f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (Exception ignored) {
                // not supported: the request carries no doctype anyway
            }
            Document d = f.newDocumentBuilder().parse(new ByteArrayInputStream(r.body));
            // The Body is searched depth-first by local name anywhere under the root, and its
            // first child element names the method.
            Element body = findByLocalName(d.getDocumentElement(), "Body");
            Element call = body == null ? null : firstChildElement(body);
            if (call == null) {
                fault(ex, "soap:Client", "no method element in the SOAP body");
                return;
            }
            method = localName(call.getTagName());
            NodeList kids = call.getChildNodes();
            for (int i = 0; i < kids.getLength(); i++) {
                Node n = kids.item(i);
                if (n instanceof Element) {
                    Element e = (Element) n;
                    // Only direct children are parameters; one marked nil or null as "true", as
                    // the envelope here writes i:null for a null value, reads as "", and a
                    // repeated name keeps the last value.
                    p.put(localName(e.getTagName()), isNil(e) ? "" : e.getTextContent());
                }
            }
        } catch (Exception e) {
            fault(ex, "soap:Client", "bad SOAP request: " + e.getMessage());
            return;
        }

        String payload;
        switch (method) {
            // The weather reply has its own envelope, outside the JSON wrapping below.
            case "getWeatherbyCityName":
                send(ex, 200, "text/xml; charset=utf-8", bytes(weatherSoapXml(p.get("theCityName"))));
                return;
            case "active_terminal":
                payload = activeTerminal(p);
                break;
            case "get_channels":
                payload = Json.write(channels);
                break;
            case "get_categories":
                payload = Json.write(subCategories(p.get("parent_id")));
                break;
            case "get_focus":
                payload = Json.write(focusItems(p.get("parent_id")));
                break;
            // Example: start_index 0 and offset 10 give the ten newest items of that list and its
            // categories.
            case "get_doclist":
                payload = Json.write(page(docList(p.get("parent_id")), p.get("start_index"), p.get("offset")));
                break;
            case "get_hot_message":
                payload = Json.write(hotList());
                break;
            case "search_doc":
                payload = Json.write(page(search(p.get("parent_id"), p.get("keyword")), p.get("start_index"), p.get("offset")));
                break;
            case "get_doc_html":
                payload = articleHtml(p.get("id"));
                break;
            case "get_doc":
                // Null when the doc or its shops entry is missing, which leads to a fault below.
                Map<String, Object> shop = shopDetail(p.get("id"));
                payload = shop == null ? null : Json.write(shop);
                break;
            case "get_messagecenter_data":
                payload = Json.write(page(messageGroups(), p.get("start_index"), p.get("offset")));
                break;
            case "check_version":
                payload = Json.write(version);
                break;
            default:
                fault(ex, "soap:Client", "unknown method " + method);
                return;
        }
        // A null payload, from an unknown id for get_doc_html or get_doc, becomes a soap:Server
        // fault with status 500.
        if (payload == null) {
            fault(ex, "soap:Server", method + ": nothing with that id");
            return;
        }
        // The JSON or HTML payload is escaped into the text of one element, e.g. get_channels
        // answers with get_channelsResponse holding get_channelsReturn, whose text is the JSON
        // array.
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><" + method + "Response><" + method + "Return>" + xmlEscape(payload)
                + "</" + method + "Return></" + method + "Response></soap:Body></soap:Envelope>";
        send(ex, 200, "text/xml; charset=utf-8", bytes(xml));
    }

    /**
     * Status 500 carries the Fault; HttpTransportSE parses it from the error stream and then
     * throws.
     */
    private static void fault(HttpExchange ex, String code, String text) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + xmlEscape(text)
                + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
        send(ex, 500, "text/xml; charset=utf-8", bytes(xml));
    }

    /**
     * Drops everything up to the first ':', so soap:Body gives Body, and a name without prefix
     * comes back unchanged.
     */
    private static String localName(String tag) {
        int i = tag.indexOf(':');
        return i < 0 ? tag : tag.substring(i + 1);
    }

    /**
     * Attribute names are compared by local name, and the value must be "true" after trimming.
     */
    private static boolean isNil(Element e) {
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Node a = attrs.item(i);
            String an = localName(a.getNodeName());
            if ((an.equals("nil") || an.equals("null")) && a.getNodeValue().trim().equals("true")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first, the element itself first, then each child subtree in document order.
     */
    private static Element findByLocalName(Element e, String name) {
        if (localName(e.getTagName()).equals(name)) {
            return e;
        }
        NodeList kids = e.getChildNodes();
        for (int i = 0; i < kids.getLength(); i++) {
            if (kids.item(i) instanceof Element) {
                Element found = findByLocalName((Element) kids.item(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Element firstChildElement(Element e) {
        NodeList kids = e.getChildNodes();
        for (int i = 0; i < kids.getLength(); i++) {
            if (kids.item(i) instanceof Element) {
                return (Element) kids.item(i);
            }
        }
        return null;
    }

    private static String xmlEscape(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                // A raw CR would be turned into LF by the XML parser reading the reply; the
                // character reference keeps it.
                case '\r': sb.append("&#13;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- CMS content

    private static String activeTerminal(Map<String, String> p) {
        String device = p.getOrDefault("device_code", "");
        synchronized (LOCK) {
            // A known device_code gets back its id; an empty or missing one gets a fresh id on
            // every call. The id is "T" plus the first 16 hex digits of MD5 of device, ':' and the
            // counter, e.g. device abc with nextId 1000 hashes "abc:1000".
            String id = terminals.get(device);
            if (id == null || device.isEmpty()) {
                id = "T" + md5(device + ":" + (nextId++)).substring(0, 16);
                terminals.put(device, id);
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("active", id);
            return Json.write(reply);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Object> subCategories(String parentId) {
        List<Object> out = new ArrayList<>();
        // A null id, or one starting with "_", gives an empty list.
        Object list = parentId == null || parentId.startsWith("_") ? null : categories.get(parentId);
        if (list == null) {
            return out;
        }
        for (Object o : (List<Object>) list) {
            // Each category is copied, so adding parent_id and doc_total leaves the seed
            // unchanged.
            Map<String, Object> c = new LinkedHashMap<>((Map<String, Object>) o);
            c.put("parent_id", parentId);
            int total;
            // Type "60" counts every product, under LOCK because buy and loadSeed change products;
            // other types count the docs docList finds for the category id.
            if ("60".equals(str(c, "type"))) {
                synchronized (LOCK) {
                    total = products.size();
                }
            } else {
                total = docList(str(c, "id")).size();
            }
            c.put("doc_total", String.valueOf(total));
            out.add(c);
        }
        return out;
    }

    /** Category (or channel) name and parent channel of a list id. */
    @SuppressWarnings("unchecked")
    private static String[] categoryOf(String id) {
        // Categories are searched before channels: a category gives its title and the key of its
        // channel, a channel its name and its own id, anything else two empty strings, which
        // search reads as no scope.
        for (Map.Entry<String, Object> e : categories.entrySet()) {
            if (e.getKey().startsWith("_")) {
                continue;
            }
            for (Object o : (List<Object>) e.getValue()) {
                if (id.equals(str((Map<String, Object>) o, "id"))) {
                    return new String[]{str((Map<String, Object>) o, "title"), e.getKey()};
                }
            }
        }
        for (Object o : channels) {
            if (id.equals(str((Map<String, Object>) o, "id"))) {
                return new String[]{str((Map<String, Object>) o, "name"), id};
            }
        }
        return new String[]{"", ""};
    }

    /** The list item the app reads (parseNewsItems), computed from a seed doc and the comments. */
    private static Map<String, Object> newsItem(Map<String, Object> d) {
        Map<String, Object> m = new LinkedHashMap<>();
        String id = str(d, "id");
        m.put("id", id);
        m.put("category_id", str(d, "parent_id"));
        m.put("category_name", categoryOf(str(d, "parent_id"))[0]);
        m.put("title", str(d, "title"));
        m.put("description", str(d, "description"));
        m.put("type", str(d, "type"));
        m.put("content_style", str(d, "content_style"));
        m.put("publish_date", publishDate(d));
        // Read under LOCK because commentAdd changes the comment lists.
        synchronized (LOCK) {
            List<Map<String, Object>> c = comments.get(id);
            m.put("comment_total", String.valueOf(c == null ? 0 : c.size()));
        }
        m.put("image_url", str(d, "image_url"));
        m.put("source", str(d, "source"));
        // A doc without a version reports "1".
        m.put("version", str(d, "version").isEmpty() ? "1" : str(d, "version"));
        m.put("extern_url", str(d, "extern_url"));
        return m;
    }

    /**
     * Today minus days_ago at the seed time, in the JVM's default time zone: days_ago "2" and time
     * "09:30" give the date two days back followed by 09:30:00; with no time 08:00:00 is used, and
     * a time not 5 chars long is kept as is.
     */
    private static String publishDate(Map<String, Object> d) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -intOf(str(d, "days_ago")));
        String time = str(d, "time").isEmpty() ? "08:00" : str(d, "time");
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime()) + " "
                + (time.length() == 5 ? time + ":00" : time);
    }

    /** Items of a list id, newest first: the docs of that id and of the sub-categories under it. */
    @SuppressWarnings("unchecked")
    private static List<Object> docList(String parentId) {
        // The id itself and its direct categories are matched against each doc's parent_id; deeper
        // levels are not followed, and a null id matches nothing.
        Set<String> ids = new HashSet<>();
        if (parentId != null) {
            ids.add(parentId);
            Object subs = parentId.startsWith("_") ? null : categories.get(parentId);
            if (subs != null) {
                for (Object o : (List<Object>) subs) {
                    ids.add(str((Map<String, Object>) o, "id"));
                }
            }
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Object o : docs) {
            Map<String, Object> d = (Map<String, Object>) o;
            if (ids.contains(str(d, "parent_id"))) {
                found.add(d);
            }
        }
        return newestFirst(found);
    }

    private static List<Object> newestFirst(List<Map<String, Object>> found) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> d : found) {
            items.add(newsItem(d));
        }
        // The fixed-width date text sorts newest first as a plain string; List.sort is stable, so
        // equal dates keep seed order.
        items.sort((a, b) -> str(b, "publish_date").compareTo(str(a, "publish_date")));
        return new ArrayList<Object>(items);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> hotList() {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Object o : docs) {
            Map<String, Object> d = (Map<String, Object>) o;
            // Json keeps true as the text "true", so hot must be exactly that text.
            if ("true".equals(str(d, "hot"))) {
                found.add(d);
            }
        }
        return newestFirst(found);
    }

    /** Items whose title or description holds the keyword, under the list id when it is one. */
    @SuppressWarnings("unchecked")
    private static List<Object> search(String parentId, String keyword) {
        String k = keyword == null ? "" : keyword.trim();
        // The scope applies only when categoryOf knows the id; a null or unknown id searches every
        // doc.
        List<Object> scope = parentId != null && !categoryOf(parentId)[1].isEmpty() ? docList(parentId) : null;
        Set<String> inScope = new HashSet<>();
        if (scope != null) {
            for (Object o : scope) {
                inScope.add(str((Map<String, Object>) o, "id"));
            }
        }
        List<Map<String, Object>> found = new ArrayList<>();
        // A blank or missing keyword gives an empty result, whatever the scope.
        if (!k.isEmpty()) {
            for (Object o : docs) {
                Map<String, Object> d = (Map<String, Object>) o;
                // Matching is a case-sensitive substring test on title and description.
                if ((scope == null || inScope.contains(str(d, "id")))
                        && (str(d, "title").contains(k) || str(d, "description").contains(k))) {
                    found.add(d);
                }
            }
        }
        return newestFirst(found);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> focusItems(String parentId) {
        List<Object> out = new ArrayList<>();
        // A null id, or one starting with "_", gives an empty list.
        Object list = parentId == null || parentId.startsWith("_") ? null : focus.get(parentId);
        if (list == null) {
            return out;
        }
        for (Object o : (List<Object>) list) {
            Map<String, Object> f = (Map<String, Object>) o;
            Map<String, Object> d = docById.get(str(f, "doc_id"));
            // Focus entries pointing at an unknown doc are left out.
            if (d == null) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            // id is the focus entry's own id; doc_id is the doc it shows.
            m.put("id", str(f, "id"));
            m.put("doc_id", str(d, "id"));
            m.put("parent_id", parentId);
            m.put("content_style", orDoc(f, d, "content_style"));
            m.put("title", orDoc(f, d, "title"));
            m.put("description", orDoc(f, d, "description"));
            m.put("version", orDoc(f, d, "version"));
            m.put("image_url", orDoc(f, d, "image_url"));
            m.put("extern_url", orDoc(f, d, "extern_url"));
            m.put("type", orDoc(f, d, "type"));
            out.add(m);
        }
        return out;
    }

    /**
     * A key present in the focus entry wins even when its value is empty or null (then ""); only a
     * missing key falls back to the doc.
     */
    private static String orDoc(Map<String, Object> f, Map<String, Object> d, String key) {
        return f.containsKey(key) ? str(f, key) : str(d, key);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> messageGroups() {
        List<Object> out = new ArrayList<>();
        // One group per seed day in seed order, dated days_ago back with the seed time appended as
        // is; doc ids not in docById are dropped from its msg list.
        for (Object o : messageDays) {
            Map<String, Object> day = (Map<String, Object>) o;
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -intOf(str(day, "days_ago")));
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime()) + " " + str(day, "time"));
            List<Object> msg = new ArrayList<>();
            for (Object id : (List<Object>) day.get("msg")) {
                Map<String, Object> d = docById.get(String.valueOf(id));
                if (d != null) {
                    msg.add(newsItem(d));
                }
            }
            g.put("msg", msg);
            out.add(g);
        }
        return out;
    }

    /** start_index is 0-based, offset is the page size. */
    private static List<Object> page(List<Object> all, String start, String offset) {
        // Example with 35 items: start "20" and offset "10" give items 20-29, start "30" gives
        // 30-34 and start "40" nothing; a missing, zero, negative or bad offset means 20, a
        // negative or bad start means 0.
        int from = Math.max(0, intOf(start));
        int size = intOf(offset);
        if (size <= 0) {
            size = 20;
        }
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        // The sublist is copied so the reply does not stay a view on the full list.
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** The article page: the template filled from the doc, keeping the app's image contract. */
    @SuppressWarnings("unchecked")
    private static String articleHtml(String id) {
        Map<String, Object> d = id == null ? null : docById.get(id);
        if (d == null) {
            return null;
        }
        StringBuilder body = new StringBuilder();
        List<Object> content = (List<Object>) d.get("content");
        // A doc with no content gets one paragraph made of its description and a full stop.
        if (content == null || content.isEmpty()) {
            content = new ArrayList<>();
            content.add(str(d, "description") + "。");
        }
        for (Object o : content) {
            String para = String.valueOf(o);
            // An "img:" paragraph is a picture path with an optional "|caption", e.g.
            // img:pics/a.jpg|Harbor gives the picture and a caption paragraph.
            if (para.startsWith("img:")) {
                String path = para.substring(4);
                String caption = "";
                int bar = path.indexOf('|');
                if (bar >= 0) {
                    caption = path.substring(bar + 1);
                    path = path.substring(0, bar);
                }
                // Self-closing <img> with the remote path in data: the app downloads it and
                // rewrites src to images/<name> (CachePaths.localizeImages).
                body.append("<p class=\"image\"><a href=\"icity://image/").append(htmlEscape(path)).append("\">")
                        .append("<img src=\"../../../resource/html_image_default.jpg\" data=\"")
                        .append(htmlEscape(path)).append("\"/></a></p>\n");
                if (!caption.isEmpty()) {
                    body.append("<p class=\"caption\">").append(htmlEscape(caption)).append("</p>\n");
                }
            } else {
                body.append("<p>").append(htmlEscape(para)).append("</p>\n");
            }
        }
        StringBuilder links = new StringBuilder();
        List<Object> related = (List<Object>) d.get("related");
        List<Object> extra = (List<Object>) d.get("links");
        if ((related != null && !related.isEmpty()) || (extra != null && !extra.isEmpty())) {
            links.append("<div class=\"links\">\n");
            if (related != null && !related.isEmpty()) {
                links.append("<h3>相关阅读</h3>\n");
                for (Object rid : related) {
                    Map<String, Object> rd = docById.get(String.valueOf(rid));
                    // Related ids that match no doc are skipped.
                    if (rd == null) {
                        continue;
                    }
                    // A related doc of content_style "70" links to its extern_url; others get a
                    // docnormal link with title, id, content_style and type in the query, not
                    // URL-encoded, then HTML-escaped as a whole.
                    String href = "70".equals(str(rd, "content_style"))
                            ? "icity://docweblink?url=" + str(rd, "extern_url")
                            : "icity://docnormal?title=" + str(rd, "title") + "&docid=" + str(rd, "id")
                                    + "&contentstyle=" + str(rd, "content_style") + "&type=" + str(rd, "type");
                    links.append("<a href=\"").append(htmlEscape(href)).append("\">")
                            .append(htmlEscape(str(rd, "title"))).append("</a>\n");
                }
            }
            if (extra != null) {
                for (Object o : extra) {
                    Map<String, Object> l = (Map<String, Object>) o;
                    links.append("<a href=\"").append(htmlEscape(str(l, "href"))).append("\">")
                            .append(htmlEscape(str(l, "text"))).append("</a>\n");
                }
            }
            links.append("</div>");
        }
        // ${date} is the publish date cut to yyyy-MM-dd HH:mm; String.replace fills every
        // occurrence of each placeholder, one placeholder after another.
        return articleTemplate.replace("${title}", htmlEscape(str(d, "title")))
                .replace("${source}", htmlEscape(str(d, "source")))
                .replace("${date}", htmlEscape(publishDate(d).substring(0, 16)))
                .replace("${body}", body.toString())
                .replace("${links}", links.toString());
    }

    /**
     * '&' goes first so the entities added by the later replacements are not escaped again; single
     * quotes stay as they are.
     */
    private static String htmlEscape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> shopDetail(String id) {
        // Both the doc and a shops entry must exist, else null and get_doc answers with a fault.
        Map<String, Object> d = id == null ? null : docById.get(id);
        Map<String, Object> s = id == null || id.startsWith("_") ? null : (Map<String, Object>) shops.get(id);
        if (d == null || s == null) {
            return null;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("type", str(d, "type"));
        m.put("content_style", str(d, "content_style"));
        m.put("name", str(d, "title"));
        m.put("description", str(d, "description"));
        m.put("version", str(d, "version"));
        // Shop fields are copied after the doc's, so a shop key such as name overrides the doc's
        // value; related is rebuilt below.
        for (Map.Entry<String, Object> e : s.entrySet()) {
            if (!e.getKey().equals("related")) {
                m.put(e.getKey(), e.getValue());
            }
        }
        List<Object> related = new ArrayList<>();
        Object rel = s.get("related");
        if (rel != null) {
            // Each related id is turned into a short item from its doc; unknown ids are skipped.
            for (Object rid : (List<Object>) rel) {
                Map<String, Object> rd = docById.get(String.valueOf(rid));
                if (rd == null) {
                    continue;
                }
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("id", str(rd, "id"));
                r.put("type", str(rd, "type"));
                r.put("name", str(rd, "title"));
                r.put("image_url", str(rd, "image_url"));
                r.put("content_style", str(rd, "content_style"));
                r.put("version", str(rd, "version"));
                r.put("extern_url", str(rd, "extern_url"));
                related.add(r);
            }
        }
        m.put("related", related);
        return m;
    }

    // ---------------------------------------------------------------- weather

    @SuppressWarnings("unchecked")
    private static List<String> weatherStrings(String city) {
        Map<String, Object> cities = (Map<String, Object>) weather.get("cities");
        String name = city == null ? "" : city.trim();
        // Cities are looked up by the exact trimmed name; an unknown or missing city gives a
        // one-string list holding the fixed message.
        Map<String, Object> c = (Map<String, Object>) cities.get(name);
        List<String> out = new ArrayList<>();
        if (c == null) {
            out.add("查询结果为空！");
            return out;
        }
        List<Object> days = (List<Object>) weather.get("days");
        Calendar cal = Calendar.getInstance();
        // The order is fixed: province, city, code, picture, the current hour, then per day
        // temperature, date with brief, wind and two icons, with now and advice after the first
        // day, and last the description, 23 strings in all.
        out.add(str(c, "province"));
        out.add(name);
        out.add(str(c, "code"));
        out.add(str(c, "picture"));
        out.add(new SimpleDateFormat("yyyy-MM-dd HH:00:00", Locale.CHINA).format(cal.getTime()));
        for (int i = 0; i < 3; i++) {
            // Days past the end of the seed list reuse its last day, so a one-day seed fills all
            // three.
            Map<String, Object> day = (Map<String, Object>) days.get(Math.min(i, days.size() - 1));
            Calendar dc = Calendar.getInstance();
            dc.add(Calendar.DAY_OF_MONTH, i);
            // Calendar months start at 0, hence +1: the third day of February shows month 2, day
            // 3.
            String date = (dc.get(Calendar.MONTH) + 1) + "月" + dc.get(Calendar.DAY_OF_MONTH) + "日";
            out.add(str(day, "temperature"));
            out.add(date + " " + str(day, "brief"));
            out.add(str(day, "wind"));
            out.add(str(day, "icon1"));
            out.add(str(day, "icon2"));
            if (i == 0) {
                out.add(str(c, "now"));
                out.add(str(c, "advice"));
            }
        }
        out.add(str(c, "description"));
        return out;
    }

    private static String weatherStringElements(String city) {
        StringBuilder sb = new StringBuilder();
        for (String s : weatherStrings(city)) {
            // Each string is escaped separately inside its own string element.
            sb.append("<string>").append(xmlEscape(s)).append("</string>");
        }
        return sb.toString();
    }

    /**
     * The SOAP reply wraps the same string elements as weatherArrayXml inside
     * getWeatherbyCityNameResult.
     */
    private static String weatherSoapXml(String city) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                + "<soap:Body><getWeatherbyCityNameResponse xmlns=\"http://WebXml.com.cn/\">"
                + "<getWeatherbyCityNameResult>" + weatherStringElements(city) + "</getWeatherbyCityNameResult>"
                + "</getWeatherbyCityNameResponse></soap:Body></soap:Envelope>";
    }

    /**
     * Always called with header true here; the XML declaration is then prepended.
     */
    private static String weatherArrayXml(String city, boolean header) {
        return (header ? "<?xml version=\"1.0\" encoding=\"utf-8\"?>" : "")
                + "<ArrayOfString xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns=\"http://WebXml.com.cn/\">"
                + weatherStringElements(city) + "</ArrayOfString>";
    }

    // ---------------------------------------------------------------- JSON actions

    private static Map<String, Object> ok() {
        // error "0" marks success; callers put their own fields beside result in the returned map.
        Map<String, Object> m = new LinkedHashMap<>();
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("error", "0");
        result.put("title", "0");
        result.put("message", "0");
        m.put("result", result);
        return m;
    }

    /**
     * A failed reply has the same result shape, with the reason code as error and the text as both
     * title and message, returned as JSON text.
     */
    private static String fail(String code, String text) {
        Map<String, Object> m = new LinkedHashMap<>();
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("error", code);
        result.put("title", text);
        result.put("message", text);
        m.put("result", result);
        return Json.write(m);
    }

    // Reason codes of failed replies.
    static final String E_PARAM = "1";
    static final String E_LOGIN = "101";
    static final String E_NAME_TAKEN = "102";
    static final String E_AUTH = "103";
    static final String E_NO_PRODUCT = "201";
    static final String E_POINTS = "202";
    static final String E_STOCK = "203";
    static final String E_LIMIT = "204";
    static final String E_NOT_TRADABLE = "205";
    static final String E_NO_TASK = "301";
    static final String E_TASK_DONE = "302";
    static final String E_NO_DOC = "401";

    /**
     * The whole handler runs under LOCK, so the handlers below change users, orders and the rest
     * without locking; an unknown name gives null, which handle answers with 404.
     */
    private static String action(String name, Request r) {
        Map<String, String> p = r.params;
        synchronized (LOCK) {
            switch (name) {
                case "UserServiceAction!register":
                    return register(p);
                case "UserServiceAction!login":
                    return login(p);
                case "UserServiceAction!info_basic_update":
                    return updateInfo(r);
                case "CMSServiceAction!comment_add":
                    return commentAdd(p);
                case "CMSServiceAction!comment_list":
                    return commentList(p);
                case "CMSServiceAction!comment_num":
                    return commentNum(p);
                case "TradeServiceAction!product_list":
                    return productList(p);
                case "TradeServiceAction!product_detail":
                    return productDetail(p);
                case "TradeServiceAction!info_account":
                    return accountInfo(p);
                case "TradeServiceAction!buy":
                    return buy(p);
                case "TradeServiceAction!order_list":
                    return orderList(p);
                case "TaskServiceAction!list":
                    return taskList(p);
                case "TaskServiceAction!update":
                    return taskUpdate(p);
                default:
                    return null;
            }
        }
    }

    /**
     * authUser compares hash_password with this value and userReply hands it out; it is MD5 of a
     * fixed prefix, the name and the password, so changing the password makes earlier hashes fail.
     */
    private static String hash(String userName, String password) {
        return md5("icity:" + userName + ":" + password);
    }

    private static String md5(String s) {
        try {
            byte[] h = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : h) {
                // Each byte gives two lowercase hex digits, 32 in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user whose name and hash_password match, or null. */
    private static Map<String, Object> authUser(Map<String, String> p) {
        // The name is not trimmed here, unlike in login; the expected hash is recomputed from the
        // stored password on each call.
        Map<String, Object> u = users.get(p.getOrDefault("user_name", ""));
        if (u == null) {
            return null;
        }
        String h = hash(str(u, "user_name"), str(u, "password"));
        return h.equals(p.get("hash_password")) ? u : null;
    }

    /**
     * The plain password is never sent, only its hash, and points are left out.
     */
    private static Map<String, Object> userReply(Map<String, Object> u) {
        Map<String, Object> m = ok();
        m.put("user_name", str(u, "user_name"));
        m.put("user_id", str(u, "user_id"));
        m.put("hash_password", hash(str(u, "user_name"), str(u, "password")));
        for (String k : new String[]{"nick", "sex", "head", "birthday_year", "birthday_month", "birthday_day", "introduction"}) {
            m.put(k, str(u, k));
        }
        return m;
    }

    private static String register(Map<String, String> p) {
        // The name is trimmed but the password kept as sent; both must be non-empty.
        String name = p.getOrDefault("user_name", "").trim();
        String password = p.getOrDefault("password", "");
        if (name.isEmpty() || password.isEmpty()) {
            return fail(E_PARAM, "用户名和密码不能为空");
        }
        if (users.containsKey(name)) {
            return fail(E_NAME_TAKEN, "该用户名已被注册");
        }
        Map<String, Object> u = new LinkedHashMap<>();
        // user_id comes from the shared counter, so it never clashes with ids handed out before in
        // this run.
        u.put("user_id", String.valueOf(nextId++));
        u.put("user_name", name);
        u.put("password", password);
        u.put("nick", p.getOrDefault("nick", ""));
        u.put("sex", p.getOrDefault("sex", "0"));
        u.put("head", "");
        u.put("birthday_year", p.getOrDefault("birthday_year", ""));
        u.put("birthday_month", p.getOrDefault("birthday_month", ""));
        u.put("birthday_day", p.getOrDefault("birthday_day", ""));
        u.put("introduction", p.getOrDefault("introduction", ""));
        // A seed without new_user_points gives new users "0".
        u.put("points", newUserPoints == null || newUserPoints.isEmpty() ? "0" : newUserPoints);
        users.put(name, u);
        return Json.write(userReply(u));
    }

    private static String login(Map<String, String> p) {
        // The plain password is compared as sent, without trimming.
        Map<String, Object> u = users.get(p.getOrDefault("user_name", "").trim());
        if (u == null || !str(u, "password").equals(p.get("password"))) {
            return fail(E_LOGIN, "用户名或密码错误");
        }
        return Json.write(userReply(u));
    }

    private static String updateInfo(Request r) {
        Map<String, String> p = r.params;
        Map<String, Object> u = authUser(p);
        if (u == null) {
            return fail(E_AUTH, "请先登录");
        }
        // Only keys present in the request change; a present but empty value clears the field.
        for (String k : new String[]{"nick", "sex", "birthday_year", "birthday_month", "birthday_day", "introduction"}) {
            if (p.containsKey(k)) {
                u.put(k, p.get(k));
            }
        }
        List<Part> head = r.files.get("head");
        // A head part counts only with some bytes; the extension is .jpg only for a name ending in
        // .jpg, so photo.jpeg is stored as .png.
        if (head != null && !head.isEmpty() && head.get(0).data.length > 0) {
            String ext = head.get(0).fileName.toLowerCase(Locale.ROOT).endsWith(".jpg") ? ".jpg" : ".png";
            // Stored in uploads under a path such as upload/head/1005_1012.jpg, which serveFile
            // then serves.
            String path = "upload/head/" + str(u, "user_id") + "_" + (nextId++) + ext;
            uploads.put(path, head.get(0).data);
            u.put("head", path);
        }
        return Json.write(userReply(u));
    }

    /**
     * With no user the comment is a guest one: empty user_name and head, sex "0", and the given
     * nick or a fixed default; with a user, nick, sex and head are copied now, so later profile
     * changes do not reach old comments.
     */
    private static Map<String, Object> newComment(Map<String, Object> user, String guestNick, String content,
            String location, String time) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("comment_id", String.valueOf(nextId++));
        c.put("content", content);
        c.put("user_name", user == null ? "" : str(user, "user_name"));
        c.put("nick", user == null ? (guestNick == null || guestNick.isEmpty() ? "南充网友" : guestNick) : str(user, "nick"));
        c.put("sex", user == null ? "0" : str(user, "sex"));
        c.put("head", user == null ? "" : str(user, "head"));
        c.put("create_time", time);
        c.put("location", location == null ? "" : location);
        return c;
    }

    private static String commentAdd(Map<String, String> p) {
        String docId = p.getOrDefault("doc_id", "");
        // The app sends each newline as the two characters \n.
        String content = p.getOrDefault("comment", "").replace("\\n", "\n").trim();
        // Checks run in order: doc, content, then login; without a user_name the comment is posted
        // as a guest, while a name with a wrong hash fails with E_AUTH.
        if (!docById.containsKey(docId)) {
            return fail(E_NO_DOC, "文章不存在");
        }
        if (content.isEmpty()) {
            return fail(E_PARAM, "评论内容不能为空");
        }
        Map<String, Object> user = null;
        if (!p.getOrDefault("user_name", "").isEmpty()) {
            user = authUser(p);
            if (user == null) {
                return fail(E_AUTH, "登录已失效，请重新登录");
            }
        }
        Map<String, Object> c = newComment(user, null, content, "南充", dateTime(0));
        // Inserted at index 0 to keep the list newest first.
        comments.computeIfAbsent(docId, k -> new ArrayList<>()).add(0, c);
        Map<String, Object> m = ok();
        // The reply is ok() merged with the comment's fields, so result and comment_id sit at the
        // same level.
        m.putAll(c);
        return Json.write(m);
    }

    private static final int COMMENT_PAGE = 10;

    private static String commentList(Map<String, String> p) {
        String docId = p.getOrDefault("doc_id", "");
        if (!docById.containsKey(docId)) {
            return fail(E_NO_DOC, "文章不存在");
        }
        List<Map<String, Object>> all = comments.getOrDefault(docId, new ArrayList<>());
        // page_index is 1-based and below 1 means 1: with 13 comments page 1 gives indexes 0-9,
        // page 2 gives 10-12, page 3 nothing.
        int pageIndex = Math.max(1, intOf(p.get("page_index")));
        List<Object> list = new ArrayList<>();
        for (int i = (pageIndex - 1) * COMMENT_PAGE; i < Math.min(all.size(), pageIndex * COMMENT_PAGE); i++) {
            // Each comment is copied so the reply holds no live state.
            list.add(new LinkedHashMap<>(all.get(i)));
        }
        Map<String, Object> m = ok();
        m.put("comment_list", list);
        return Json.write(m);
    }

    private static String commentNum(Map<String, String> p) {
        String docId = p.getOrDefault("doc_id", "");
        if (!docById.containsKey(docId)) {
            return fail(E_NO_DOC, "文章不存在");
        }
        List<Map<String, Object>> all = comments.get(docId);
        Map<String, Object> m = ok();
        m.put("doc_id", docId);
        m.put("num", String.valueOf(all == null ? 0 : all.size()));
        return Json.write(m);
    }

    private static final int PRODUCT_PAGE = 10;

    private static String productList(Map<String, String> p) {
        // Products keep file order and are paged in tens as in commentList; each item carries only
        // the six list fields.
        int pageIndex = Math.max(1, intOf(p.get("page_index")));
        List<Map<String, Object>> all = new ArrayList<>(products.values());
        List<Object> list = new ArrayList<>();
        for (int i = (pageIndex - 1) * PRODUCT_PAGE; i < Math.min(all.size(), pageIndex * PRODUCT_PAGE); i++) {
            Map<String, Object> pr = all.get(i);
            Map<String, Object> item = new LinkedHashMap<>();
            for (String k : new String[]{"product_id", "product_name", "product_price", "product_image", "product_stock", "product_tradable"}) {
                item.put(k, str(pr, k));
            }
            list.add(item);
        }
        Map<String, Object> m = ok();
        m.put("list", list);
        return Json.write(m);
    }

    /**
     * Counts every order of that user for the product, seed orders and any status included.
     */
    private static int boughtBy(String userName, String productId) {
        int n = 0;
        for (Map<String, Object> o : orders) {
            if (str(o, "user_name").equals(userName) && str(o, "product_id").equals(productId)) {
                n++;
            }
        }
        return n;
    }

    /**
     * product_limit = how many one user may take ("0" = no limit); user_limit = "true" when the
     * user named in the request has reached it.
     */
    @SuppressWarnings("unchecked")
    private static String productDetail(Map<String, String> p) {
        Map<String, Object> pr = products.get(p.getOrDefault("product_id", ""));
        if (pr == null) {
            return fail(E_NO_PRODUCT, "商品不存在");
        }
        Map<String, Object> m = ok();
        for (String k : new String[]{"product_id", "product_name", "product_price", "product_image", "product_stock",
                "product_tradable", "product_description", "product_limit"}) {
            m.put(k, str(pr, k));
        }
        int limit = intOf(str(pr, "product_limit"));
        String userName = p.getOrDefault("user_name", "");
        // user_name is taken without checking the hash; with no name or limit "0" the answer is
        // false, and with limit 1 and one order for this user it is "true".
        boolean reached = limit > 0 && !userName.isEmpty() && boughtBy(userName, str(pr, "product_id")) >= limit;
        m.put("user_limit", reached ? "true" : "false");
        List<Object> images = new ArrayList<>();
        Object il = pr.get("product_imagelist");
        if (il != null) {
            for (Object url : (List<Object>) il) {
                Map<String, Object> img = new LinkedHashMap<>();
                // Each image URL is wrapped in its own object under "url".
                img.put("url", String.valueOf(url));
                images.add(img);
            }
        }
        m.put("product_imagelist", images);
        return Json.write(m);
    }

    private static String accountInfo(Map<String, String> p) {
        Map<String, Object> u = authUser(p);
        if (u == null) {
            return fail(E_AUTH, "请先登录");
        }
        Map<String, Object> m = ok();
        List<Object> account = new ArrayList<>();
        Map<String, Object> a = new LinkedHashMap<>();
        // Points are reported as the single account entry.
        a.put("money_num", str(u, "points"));
        a.put("money_unit", "积分");
        account.add(a);
        m.put("account", account);
        return Json.write(m);
    }

    private static Map<String, Object> newOrder(Map<String, Object> u, Map<String, Object> pr, String time) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("order_id", String.valueOf(nextId++));
        // Every new order starts in status "10"; loadSeed overwrites it for seed orders.
        o.put("status", "10");
        // The key is written cteate_time, and orderList copies it as is.
        o.put("cteate_time", time);
        o.put("user_name", str(u, "user_name"));
        o.put("nick", str(u, "nick"));
        o.put("product_id", pr == null ? "" : str(pr, "product_id"));
        o.put("product_name", pr == null ? "" : str(pr, "product_name"));
        o.put("product_image", pr == null ? "" : str(pr, "product_image"));
        // Inserted at the front, so orders stay newest first; seed orders are added in file order
        // and so end up reversed.
        orders.add(0, o);
        return o;
    }

    /**
     * Checks run in order: login, product, tradable, stock, per-user limit, points; only when all
     * pass are points and stock lowered and an order added, e.g. 500 points, price 200 and stock 3
     * leave 300 points and stock 2.
     */
    private static String buy(Map<String, String> p) {
        Map<String, Object> u = authUser(p);
        if (u == null) {
            return fail(E_AUTH, "请先登录");
        }
        Map<String, Object> pr = products.get(p.getOrDefault("product_id", ""));
        if (pr == null) {
            return fail(E_NO_PRODUCT, "商品不存在");
        }
        if (!"true".equals(str(pr, "product_tradable"))) {
            return fail(E_NOT_TRADABLE, "该商品暂不可兑换");
        }
        int stock = intOf(str(pr, "product_stock"));
        if (stock < 1) {
            return fail(E_STOCK, "已兑换空");
        }
        int limit = intOf(str(pr, "product_limit"));
        if (limit > 0 && boughtBy(str(u, "user_name"), str(pr, "product_id")) >= limit) {
            return fail(E_LIMIT, "每位用户只能兑换" + limit + "件");
        }
        int points = intOf(str(u, "points"));
        int price = intOf(str(pr, "product_price"));
        // A price equal to the points is allowed and leaves 0.
        if (points < price) {
            return fail(E_POINTS, "积分不足");
        }
        u.put("points", String.valueOf(points - price));
        pr.put("product_stock", String.valueOf(stock - 1));
        Map<String, Object> o = newOrder(u, pr, dateTime(0));
        Map<String, Object> m = ok();
        m.put("order_id", str(o, "order_id"));
        return Json.write(m);
    }

    private static final int ORDER_PAGE = 10;

    /** status "0" = all orders, any other value = the orders in that status. */
    private static String orderList(Map<String, String> p) {
        Map<String, Object> u = authUser(p);
        if (u == null) {
            return fail(E_AUTH, "请先登录");
        }
        // A missing or empty status also means all orders.
        String status = p.getOrDefault("status", "0");
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> o : orders) {
            if (str(o, "user_name").equals(str(u, "user_name"))
                    && (status.equals("0") || status.isEmpty() || status.equals(str(o, "status")))) {
                mine.add(o);
            }
        }
        int pageIndex = Math.max(1, intOf(p.get("page_index")));
        List<Object> list = new ArrayList<>();
        // Pages of ten, 1-based, as in commentList; the orders are copied into the reply.
        for (int i = (pageIndex - 1) * ORDER_PAGE; i < Math.min(mine.size(), pageIndex * ORDER_PAGE); i++) {
            list.add(new LinkedHashMap<>(mine.get(i)));
        }
        Map<String, Object> m = ok();
        m.put("order_list", list);
        return Json.write(m);
    }

    /**
     * In the JVM's default time zone, so tasks reset at local midnight.
     */
    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** A task as the user sees it today: status "11" once done today, "10" before. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> taskFor(Map<String, Object> u, Map<String, Object> t) {
        // The task is copied so the per-user status never reaches the seed map.
        Map<String, Object> m = new LinkedHashMap<>(t);
        // Looked up under today's key, so a task done yesterday shows "10" again.
        Set<String> done = tasksDone.get(str(u, "user_name") + "@" + today());
        boolean isDone = done != null && done.contains(str(t, "task_id"));
        m.put("status", isDone ? "11" : "10");
        return m;
    }

    @SuppressWarnings("unchecked")
    private static String taskList(Map<String, String> p) {
        Map<String, Object> u = authUser(p);
        if (u == null) {
            return fail(E_AUTH, "请先登录");
        }
        List<Object> list = new ArrayList<>();
        for (Object t : tasks) {
            list.add(taskFor(u, (Map<String, Object>) t));
        }
        Map<String, Object> m = ok();
        m.put("tasks", list);
        return Json.write(m);
    }

    /** Marks the task done for today and adds its reward; task_id may also be the task's type. */
    @SuppressWarnings("unchecked")
    private static String taskUpdate(Map<String, String> p) {
        Map<String, Object> u = authUser(p);
        if (u == null) {
            return fail(E_AUTH, "请先登录");
        }
        // An exact task_id match always wins; a type match is taken only while nothing matched
        // yet, so for "share" a task of type share listed before a task whose id is share ends on
        // the latter, and of several type matches the first is kept.
        String id = p.getOrDefault("task_id", "");
        Map<String, Object> task = null;
        for (Object o : tasks) {
            Map<String, Object> t = (Map<String, Object>) o;
            if (str(t, "task_id").equals(id) || (task == null && str(t, "type").equals(id))) {
                task = t;
            }
        }
        // enable must be the text "true"; a missing value disables the task.
        if (task == null || !"true".equals(str(task, "enable"))) {
            return fail(E_NO_TASK, "任务不存在");
        }
        Set<String> done = tasksDone.computeIfAbsent(str(u, "user_name") + "@" + today(), k -> new HashSet<>());
        if (done.contains(str(task, "task_id"))) {
            return fail(E_TASK_DONE, "今天已完成该任务");
        }
        // Only task_status "11" completes the task and adds its reward; any other value changes
        // nothing and the reply shows status "10".
        if ("11".equals(p.get("task_status"))) {
            done.add(str(task, "task_id"));
            u.put("points", String.valueOf(intOf(str(u, "points")) + intOf(str(task, "reward"))));
        }
        Map<String, Object> m = ok();
        m.putAll(taskFor(u, task));
        int times = Math.max(1, intOf(str(task, "times_perday")));
        // task_process is all or nothing: times/times once done today, else 0/times; a missing or
        // zero times_perday counts as 1, so a done task shows 1/1.
        m.put("task_process", (done.contains(str(task, "task_id")) ? times : 0) + "/" + times);
        return Json.write(m);
    }

    /** The tip ("我要爆料"): kept with its pictures; any complete post answers 200. */
    private static String tipUpload(Request r) {
        // Not routed through action, so it takes LOCK itself.
        synchronized (LOCK) {
            Map<String, Object> tip = new LinkedHashMap<>();
            String id = String.valueOf(nextId++);
            tip.put("id", id);
            tip.put("linkmethod", r.params.getOrDefault("expose.linkmethod", ""));
            tip.put("content", r.params.getOrDefault("expose.content", ""));
            tip.put("time", dateTime(0));
            List<Object> images = new ArrayList<>();
            List<Part> parts = r.files.get("images");
            if (parts != null) {
                for (int i = 0; i < parts.size(); i++) {
                    // Each picture is stored as upload/expose/ plus id, index and file name, e.g.
                    // upload/expose/1007_0_a.jpg, and served from there by serveFile.
                    String path = "upload/expose/" + id + "_" + i + "_" + parts.get(i).fileName;
                    uploads.put(path, parts.get(i).data);
                    images.add(path);
                }
            }
            tip.put("images", images);
            tips.add(tip);
            Map<String, Object> m = ok();
            m.put("id", id);
            return Json.write(m);
        }
    }

    /** Tips received so far (for tests): each with id, linkmethod, content, time, images. */
    public static List<Map<String, Object>> receivedTips() {
        synchronized (LOCK) {
            // A copy is returned so the caller can iterate while requests arrive; before the first
            // start the list is empty.
            return tips == null ? new ArrayList<>() : new ArrayList<>(tips);
        }
    }

    /** Feedback received through the feedback page so far (for tests). */
    public static List<Map<String, Object>> receivedFeedback() {
        synchronized (LOCK) {
            return feedbacks == null ? new ArrayList<>() : new ArrayList<>(feedbacks);
        }
    }

    // ---------------------------------------------------------------- web pages (form posts)

    private static String pagePost(String name, Request r) {
        Map<String, String> p = r.params;
        // Every page answers 200 with HTML, an unknown one included; state changes happen under
        // LOCK as in action.
        synchronized (LOCK) {
            switch (name) {
                case "feedback.jsp": {
                    // Blank feedback is not stored; the page links back to the form.
                    String content = p.getOrDefault("content", "").trim();
                    if (content.isEmpty()) {
                        return resultPage("意见反馈", "请填写反馈内容。", "feedback.jsp");
                    }
                    Map<String, Object> f = new LinkedHashMap<>();
                    f.put("content", content);
                    f.put("contact", p.getOrDefault("contact", ""));
                    f.put("time", dateTime(0));
                    feedbacks.add(f);
                    return resultPage("意见反馈", "感谢您的反馈！", null);
                }
                case "forgetpassword.jsp": {
                    String userName = p.getOrDefault("user_name", "").trim();
                    // Only checks that the user exists; nothing is stored.
                    if (!users.containsKey(userName)) {
                        return resultPage("找回密码", "该邮箱尚未注册。", "forgetpassword.jsp");
                    }
                    return resultPage("找回密码", "重置密码的方法已发送到 " + userName + "。", null);
                }
                case "changepassword.jsp": {
                    Map<String, Object> u = users.get(p.getOrDefault("user_name", "").trim());
                    String newPassword = p.getOrDefault("new_password", "");
                    // The old password is compared in plain text; the new one must be 6 to 22
                    // chars inclusive, so 5 fails and 22 passes.
                    if (u == null || !str(u, "password").equals(p.get("old_password"))) {
                        return resultPage("修改密码", "原密码错误。", "javascript:history.back()");
                    }
                    if (newPassword.length() < 6 || newPassword.length() > 22) {
                        return resultPage("修改密码", "新密码须为6-22位。", "javascript:history.back()");
                    }
                    // From here on, hashes built from the old password fail in authUser.
                    u.put("password", newPassword);
                    // The app's page client takes this address as the sign of success.
                    return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><title>修改密码</title></head>"
                            + "<body><p>密码已修改。</p><script type=\"text/javascript\">"
                            + "window.location.href='http://ictiy:userpasswordchanged';</script></body></html>";
                }
                default:
                    return resultPage("", "页面不存在。", null);
            }
        }
    }

    /**
     * A null back leaves out the return link; the title, text and link are all HTML-escaped.
     */
    private static String resultPage(String title, String text, String back) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"/><title>"
                + htmlEscape(title) + "</title></head><body style=\"font-family:sans-serif;margin:12px\"><h3>"
                + htmlEscape(title) + "</h3><p>" + htmlEscape(text) + "</p>"
                + (back == null ? "" : "<p><a href=\"" + htmlEscape(back) + "\">返回</a></p>") + "</body></html>";
    }

    // ---------------------------------------------------------------- small helpers

    private static String str(Map<String, Object> m, String key) {
        // A null map, a missing key or a null value give ""; any other value gives String.valueOf,
        // so a list becomes its toString text.
        Object v = m == null ? null : m.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    /**
     * Null, blank or non-numeric text gives 0; surrounding spaces are trimmed, so " 12 " gives 12.
     */
    private static int intOf(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Now plus the given minutes, as "yyyy-MM-dd HH:mm:ss". */
    private static String dateTime(int minutes) {
        // Negative minutes go back in time; loadSeed passes -1440 per day for seed orders.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, minutes);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(c.getTime());
    }

    /**
     * Minimal JSON: objects become LinkedHashMap, arrays ArrayList, and every scalar its text
     * (String; null stays null). Written back, every scalar is a JSON string, which the app's
     * parser (JSONObject.getString) reads the same.
     */
    static final class Json {
        private final String s;
        /**
         * The read position in s; every reader advances it past what it consumed.
         */
        private int i;

        private Json(String s) {
            this.s = s;
        }

        /**
         * The whole text must be one value with only whitespace around it; anything after it
         * throws.
         */
        static Object parse(String text) {
            Json j = new Json(text);
            j.ws();
            Object v = j.value();
            j.ws();
            if (j.i != j.s.length()) {
                throw j.error("trailing text");
            }
            return v;
        }

        private IllegalArgumentException error(String what) {
            return new IllegalArgumentException("JSON: " + what + " at " + i);
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private Object value() {
            if (i >= s.length()) {
                throw error("unexpected end");
            }
            // Example: {"a":1,"b":[true,null]} gives a map with a = "1" and b = a list of "true"
            // and null.
            char c = s.charAt(i);
            if (c == '{') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                ws();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                while (true) {
                    ws();
                    String k = string();
                    ws();
                    expect(':');
                    ws();
                    m.put(k, value());
                    ws();
                    if (s.charAt(i) == ',') {
                        i++;
                    } else {
                        expect('}');
                        return m;
                    }
                }
            } else if (c == '[') {
                i++;
                List<Object> l = new ArrayList<>();
                ws();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                while (true) {
                    ws();
                    l.add(value());
                    ws();
                    if (s.charAt(i) == ',') {
                        i++;
                    } else {
                        expect(']');
                        return l;
                    }
                }
            } else if (c == '"') {
                return string();
            } else {
                int start = i;
                // A bare word runs to a comma, bracket, brace or whitespace; numbers, true and
                // false stay text, and only null becomes null.
                while (i < s.length() && ",]} \t\r\n".indexOf(s.charAt(i)) < 0) {
                    i++;
                }
                String word = s.substring(start, i);
                if (word.equals("null")) {
                    return null;
                }
                if (word.isEmpty()) {
                    throw error("value expected");
                }
                return word;
            }
        }

        private void expect(char c) {
            if (i >= s.length() || s.charAt(i) != c) {
                throw error("'" + c + "' expected");
            }
            i++;
        }

        private String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            while (true) {
                if (i >= s.length()) {
                    throw error("unterminated string");
                }
                char c = s.charAt(i++);
                if (c == '"') {
                    return sb.toString();
                }
                if (c == '\\') {
                    char e = s.charAt(i++);
                    switch (e) {
                        case 'n': sb.append('\n'); break;
                        case 't': sb.append('\t'); break;
                        case 'r': sb.append('\r'); break;
                        case 'b': sb.append('\b'); break;
                        case 'f': sb.append('\f'); break;
                        case 'u': sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: sb.append(e);
                    }
                } else {
                    sb.append(c);
                }
            }
        }

        @SuppressWarnings("unchecked")
        static String write(Object v) {
            StringBuilder sb = new StringBuilder();
            write(v, sb);
            return sb.toString();
        }

        @SuppressWarnings("unchecked")
        private static void write(Object v, StringBuilder sb) {
            if (v == null) {
                sb.append("null");
            } else if (v instanceof Map) {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                    // Keys starting with "_" are left out of every written object, at any depth.
                    if (e.getKey().startsWith("_")) {
                        continue;
                    }
                    if (!first) {
                        sb.append(',');
                    }
                    first = false;
                    quote(e.getKey(), sb);
                    sb.append(':');
                    write(e.getValue(), sb);
                }
                sb.append('}');
            } else if (v instanceof List) {
                sb.append('[');
                boolean first = true;
                for (Object o : (List<Object>) v) {
                    if (!first) {
                        sb.append(',');
                    }
                    first = false;
                    write(o, sb);
                }
                sb.append(']');
            } else {
                // Any other value, numbers included, is written as a JSON string.
                quote(String.valueOf(v), sb);
            }
        }

        private static void quote(String s, StringBuilder sb) {
            sb.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < 0x20) {
                            sb.append(String.format("\\u%04x", (int) c));
                        } else {
                            sb.append(c);
                        }
                }
            }
            sb.append('"');
        }
    }
}
