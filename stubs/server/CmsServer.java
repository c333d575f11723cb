// Stand-in for the CMS and the notification server, which can't be had here: one small server on
// localhost at the port of the app's base-URL strings (res/values/strings.xml).
// Start it from the project root: java stubs/server/CmsServer.java
//   GET  /cms/schools/{id}/menu           the school's menu from menus/{id}.json beside this file; 404 for none
//   POST /notifications/register          form fields school_id and token: keeps the registration
//   GET  /notifications/registrations     the registrations received, one "school_id token" a line
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CmsServer {
    private static final int PORT = 18089;
    private static final Path MENUS = Paths.get("stubs", "server", "menus");
    private static final Pattern MENU_PATH = Pattern.compile("/cms/schools/(\\d+)/menu");

    private static final Set<String> registrations = new LinkedHashSet<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/cms/", CmsServer::menu);
        server.createContext("/notifications/register", CmsServer::register);
        server.createContext("/notifications/registrations", CmsServer::registrations);
        server.start();
        System.out.println("CMS and notification server on http://localhost:" + PORT + "/");
    }

    private static void menu(HttpExchange exchange) throws IOException {
        Matcher matcher = MENU_PATH.matcher(exchange.getRequestURI().getPath());
        Path file = matcher.matches() ? MENUS.resolve(matcher.group(1) + ".json") : null;
        if (null == file || false == Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "No menu for this school.");
            return;
        }
        send(exchange, 200, "application/json", new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    private static void register(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String schoolId = null;
        String token = null;
        for (String field : body.split("&")) {
            String[] pair = field.split("=", 2);
            String value = pair.length == 2 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "";
            if (pair[0].equals("school_id")) {
                schoolId = value;
            } else if (pair[0].equals("token")) {
                token = value;
            }
        }
        if (false == "POST".equals(exchange.getRequestMethod()) || null == schoolId || null == token) {
            send(exchange, 400, "text/plain", "POST the form fields school_id and token.");
            return;
        }
        synchronized (registrations) {
            registrations.add(schoolId + " " + token);
        }
        System.out.println("registered " + schoolId + " " + token);
        send(exchange, 200, "text/plain", "registered");
    }

    private static void registrations(HttpExchange exchange) throws IOException {
        StringBuilder list = new StringBuilder();
        synchronized (registrations) {
            for (String registration : registrations) {
                list.append(registration).append('\n');
            }
        }
        send(exchange, 200, "text/plain", list.toString());
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
