/*
 * Checks HttpPoster.post against a local HTTP server that echoes the request body and its
 * Content-Type.
 */
package net;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;

public class HttpPosterTest {
    @Test
    public void postsBytesAndReturnsBody() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server's address
        // for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = ("got " + new String(exchange.getRequestBody().readAllBytes()) + " as "
                    + exchange.getRequestHeaders().getFirst("Content-Type")).getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String reply = HttpPoster.post("http://127.0.0.1:" + server.getAddress().getPort() + "/p", "ping".getBytes());
            // The reply shows that the bytes arrived unchanged and were sent as
            // application/octet-stream.
            assertEquals("got ping as application/octet-stream", reply);
        } finally {
            // The server is stopped in finally, so a failed assertion does not leave it running.
            server.stop(0);
        }
    }
}
