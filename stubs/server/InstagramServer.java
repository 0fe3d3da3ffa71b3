/**
 * Instagram stand-in: a small HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver) that
 * answers the web search, profile pages, the user-info API and profile pictures from a JSON file
 * of users [{"pk":"1","username":"alice","full_name":"Alice Archer","is_verified":true}, ...].
 * The file is read again for every request. Pictures are solid squares drawn with javax.imageio.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class InstagramServer {
    private static final String JSON = "application/json";
    private static final String HTML = "text/html; charset=utf-8";

    private final Path usersFile;
    private final HttpServer server;
    private final ExecutorService executor;
    private final Gson gson = new Gson();

    /** Port 0 picks a free port. */
    public InstagramServer(Path usersFile, int port) throws IOException {
        this.usersFile = usersFile;
        // Plain HTTP bound to the loopback address, whereas Instagram is served over HTTPS.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "instagram-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    /** The base address, e.g. http://127.0.0.1:8089/ (always ending in /). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Arguments: users file, port (default 8089). */
    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: server.InstagramServer <users.json> [port]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        InstagramServer instagram = new InstagramServer(Paths.get(args[0]), port);
        instagram.start();
        System.out.println("Instagram stand-in at " + instagram.url());
    }

    private static class Account {
        String pk;
        String username;
        String full_name;
        boolean is_verified;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!"GET".equals(ex.getRequestMethod())) {
                send(ex, 405, JSON, "{\"status\":\"fail\",\"message\":\"method_not_allowed\"}");
            } else if (path.equals("/web/search/topsearch/")) {
                search(ex);
            } else if (path.matches("/api/v1/users/[^/]+/usernameinfo/")) {
                userInfo(ex, path.split("/")[4]);
            } else if (path.matches("/pics/hd/[^/]+\\.png")) {
                picture(ex, path.substring(9, path.length() - 4), 640);
            } else if (path.matches("/pics/[^/]+\\.png")) {
                picture(ex, path.substring(6, path.length() - 4), 150);
            } else if (path.matches("/[^/]+/")) {
                profilePage(ex, path.substring(1, path.length() - 1));
            } else {
                send(ex, 404, HTML, "<html><body>Not found</body></html>");
            }
        } catch (Exception e) {
            send(ex, 500, JSON, "{\"status\":\"fail\",\"message\":" + gson.toJson(String.valueOf(e)) + "}");
        } finally {
            ex.close();
        }
    }

    private List<Account> users() throws IOException {
        try (Reader reader = Files.newBufferedReader(usersFile, StandardCharsets.UTF_8)) {
            Account[] accounts = gson.fromJson(reader, Account[].class);
            return Arrays.asList(accounts == null ? new Account[0] : accounts);
        }
    }

    private Account find(String username) throws IOException {
        for (Account a : users()) {
            if (a.username != null && a.username.equalsIgnoreCase(username)) return a;
        }
        return null;
    }

    private String picUrl(Account a) {
        return url() + "pics/" + a.username + ".png";
    }

    private String hdPicUrl(Account a) {
        return url() + "pics/hd/" + a.username + ".png";
    }

    /** web/search/topsearch/?context=user&query=Q&count=N */
    private void search(HttpExchange ex) throws IOException {
        Map<String, String> params = query(ex.getRequestURI().getRawQuery());
        String q = params.getOrDefault("query", "").toLowerCase(Locale.ROOT);
        int count;
        try {
            count = Integer.parseInt(params.getOrDefault("count", "50"));
        } catch (NumberFormatException e) {
            count = 50;
        }
        JsonArray list = new JsonArray();
        for (Account a : users()) {
            if (list.size() >= count) break;
            String name = a.full_name == null ? "" : a.full_name;
            // A plain case-insensitive substring test in file order, whereas Instagram ranks its
            // search results.
            if (a.username.toLowerCase(Locale.ROOT).contains(q) || name.toLowerCase(Locale.ROOT).contains(q)) {
                JsonObject user = new JsonObject();
                user.addProperty("pk", a.pk);
                user.addProperty("username", a.username);
                user.addProperty("full_name", name);
                user.addProperty("profile_pic_url", picUrl(a));
                user.addProperty("is_verified", a.is_verified);
                JsonObject wrapper = new JsonObject();
                wrapper.add("user", user);
                list.add(wrapper);
            }
        }
        JsonObject body = new JsonObject();
        body.add("users", list);
        send(ex, 200, JSON, gson.toJson(body));
    }

    /** api/v1/users/<username>/usernameinfo/: needs a sessionid cookie. */
    private void userInfo(HttpExchange ex, String username) throws IOException {
        if (!hasSession(ex)) {
            send(ex, 403, JSON, "{\"status\":\"fail\",\"message\":\"login_required\"}");
            return;
        }
        Account a = find(username);
        if (a == null) {
            send(ex, 404, JSON, "{\"status\":\"fail\",\"message\":\"User not found\"}");
            return;
        }
        JsonObject user = new JsonObject();
        user.addProperty("pk", a.pk);
        user.addProperty("username", a.username);
        user.addProperty("full_name", a.full_name);
        user.addProperty("is_verified", a.is_verified);
        user.addProperty("profile_pic_url", picUrl(a));
        JsonObject hd = new JsonObject();
        hd.addProperty("url", hdPicUrl(a));
        user.add("hd_profile_pic_url_info", hd);
        JsonObject body = new JsonObject();
        body.add("user", user);
        body.addProperty("status", "ok");
        send(ex, 200, JSON, gson.toJson(body));
    }

    private static boolean hasSession(HttpExchange ex) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers == null) return false;
        for (String header : headers) {
            for (String cookie : header.split(";")) {
                String c = cookie.trim();
                // Any non-empty sessionid value counts as logged in; Instagram checks that the
                // session is valid.
                if (c.startsWith("sessionid=") && c.length() > "sessionid=".length()) return true;
            }
        }
        return false;
    }

    /** <username>/: the profile page with the user's JSON in a script, fields in the order the app reads them. */
    private void profilePage(HttpExchange ex, String username) throws IOException {
        Account a = find(username);
        if (a == null) {
            send(ex, 404, HTML, "<html><body>Sorry, this page isn't available.</body></html>");
            return;
        }
        JsonObject user = new JsonObject();
        user.addProperty("full_name", a.full_name == null ? "" : a.full_name);
        user.addProperty("is_verified", a.is_verified);
        user.addProperty("profile_pic_url", picUrl(a));
        user.addProperty("profile_pic_url_hd", hdPicUrl(a));
        user.addProperty("username", a.username);
        JsonObject data = new JsonObject();
        data.addProperty("page_id", "profilePage_" + a.pk);
        data.add("user", user);
        String page = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>@" + a.username
                + " on Instagram</title></head>\n<body>\n<script type=\"text/javascript\">window._sharedData = "
                + gson.toJson(data) + ";</script>\n</body></html>\n";
        send(ex, 200, HTML, page);
    }

    /** pics/<username>.png and pics/hd/<username>.png: one solid square, its colour from the username. */
    private void picture(HttpExchange ex, String username, int size) throws IOException {
        Account a = find(username);
        if (a == null) {
            send(ex, 404, HTML, "<html><body>Not found</body></html>");
            return;
        }
        int hash = a.username.hashCode();
        int rgb = Color.HSBtoRGB((hash & 0xffff) / 65536f, 0.45f + ((hash >>> 16) & 0xff) / 1020f, 0.8f);
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Sent as PNG, whereas Instagram serves profile pictures as JPEG.
        ImageIO.write(image, "png", png);
        send(ex, 200, "image/png", png.toByteArray());
    }

    private static Map<String, String> query(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        if (rawQuery == null) return params;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
