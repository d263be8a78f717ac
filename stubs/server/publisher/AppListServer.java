// Stand-in for the publisher's app-list server, which can't be had here. It serves the files of
// one folder (by default stubs/server/publisher/files: apps.xml and the icons it names) on
// 127.0.0.1, answering by the request's path, so it also answers requests sent to it as an HTTP
// proxy ("GET http://apps.publisher.example/apps.xml"). By hand, from the project's root:
//   java stubs/server/publisher/AppListServer.java 8080
// then point the device's HTTP proxy (the JVM's http.proxyHost/http.proxyPort) at 127.0.0.1:8080.
package publisher;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AppListServer {

    private final HttpServer server;

    public AppListServer(int port, Path folder) throws IOException {
        Path root = folder.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            byte[] body = file.startsWith(root) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path folder = Paths.get(args.length > 1 ? args[1] : "stubs/server/publisher/files");
        AppListServer server = new AppListServer(port, folder);
        System.out.println("Serving " + folder + " on 127.0.0.1:" + server.getPort());
    }
}
