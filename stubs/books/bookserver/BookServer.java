// Stand-in for the book server that BText downloads from, which can't be reached here: an HTTP
// server on a free port of 127.0.0.1 that answers GET /uc?export=download&id=<id> with the text file
// <id>.txt of its folder, UTF-8, and 404 for an id that the folder does not hold.
package bookserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class BookServer {
    private final HttpServer server;

    public BookServer(final Path dir) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/uc", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            Path book = null;
            if (exchange.getRequestURI().getPath().equals("/uc") && query != null && query.startsWith("export=download&id=")) {
                book = dir.resolve(query.substring("export=download&id=".length()) + ".txt");
            }
            if (book != null && book.getParent().equals(dir) && Files.isRegularFile(book)) {
                byte[] text = Files.readAllBytes(book);
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                exchange.sendResponseHeaders(200, text.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(text);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
    }

    /** Scheme, host and port, the form of BText's SET_URL setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
