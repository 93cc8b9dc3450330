// Stand-in for the app's update server: serves the files of one folder over HTTP on this machine
// (update.txt in the app's key=value form, and the APK it names). Point the app at it with the
// system property vellatix.update.url, e.g. http://127.0.0.1:PORT/update.txt.
// Run: java -cp <classes> updateserver.UpdateServer <folder> [port]
package updateserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class UpdateServer {
    public final HttpServer server;

    /** Port 0 takes any free port; port() tells which. */
    public UpdateServer(File folder, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath()).getCanonicalFile();
            boolean found = file.isFile() && file.getParentFile().equals(folder.getCanonicalFile());
            byte[] body = found ? Files.readAllBytes(file.toPath()) : "not found".getBytes();
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        UpdateServer server = new UpdateServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("serving " + args[0] + " at http://127.0.0.1:" + server.port() + "/");
    }
}
