package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * Binds a stand-in server's port for this JVM. Each Robolectric sandbox loads the servers anew, so a
 * server another sandbox left bound is stopped first and the newest one serves.
 */
public final class Ports {
    private Ports() {
    }

    public static boolean owns(String key, HttpServer server) {
        return server != null && System.getProperties().get(key) == server;
    }

    public static HttpServer bind(String key, int port) throws IOException {
        Object previous = System.getProperties().get(key);
        if (previous instanceof HttpServer) {
            ((HttpServer) previous).stop(0);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        System.getProperties().put(key, server);
        return server;
    }
}
