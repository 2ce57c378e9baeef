/*
 * Stand-in for the Play Store details page, a server that can't be had here.
 * java stubs/playstore/PlayStore.java PORT CATALOGUE serves GET /store/apps/details?id=PKG on 127.0.0.1:
 * the app's name and "Updated on" with its date, or 404 for a package not in the catalogue.
 * The catalogue has a line per app: package, name and date ("Dec 10, 2026"), tab-separated.
 */
package playstore;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class PlayStore {
    public static void main(String[] args) throws IOException {
        Map<String, String[]> apps = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get(args[1]))) {
            String[] app = line.split("\t");
            apps.put(app[0], app);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/store/apps/details", exchange -> {
            String[] app = apps.get(String.valueOf(exchange.getRequestURI().getQuery()).replaceFirst("^id=", ""));
            byte[] page = (app == null ? "Not found" : "<html><body><h1>" + app[1] + "</h1><div>Updated on</div><div>" + app[2] + "</div></body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(app == null ? 404 : 200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
    }
}
