/*
 * Stand-in for the promoted-app list server (not reachable from here): a small HTTP server on
 * this machine that serves data/applist.json, the list LaunchActivity.AppListTask parses, and the
 * icon images under data/icons that its entries name. "{base}" in the JSON becomes this server's
 * own address, so the icon links point back at it.
 *
 * Start: java -cp target/classes applist.AppListServer [port] [data folder]
 * (defaults 8089 and stubs/applist/data; AppSession.appListUrl points at port 8089).
 */
package applist;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class AppListServer {
    private final HttpServer server;
    private final File dataDir;

    public AppListServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * The address of the list itself, for AppSession.appListUrl.
     */
    public String getListUrl() {
        return "http://localhost:" + getPort() + "/applist.json";
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(dataDir, path).getCanonicalFile();
        if (!file.getPath().startsWith(dataDir.getCanonicalPath()) || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        String type = "image/png";
        if (file.getName().endsWith(".json")) {
            type = "application/json";
            body = new String(body, "UTF-8").replace("{base}", "http://localhost:" + getPort()).getBytes("UTF-8");
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File dir = new File(args.length > 1 ? args[1] : "stubs/applist/data");
        AppListServer server = new AppListServer(port, dir);
        server.start();
        System.out.println("App list at " + server.getListUrl());
    }
}
