/*
 * Stand-in for the app's remote media storage: the JDK's own HTTP server serves stubs/media
 * (color_data.json and the files it names) on 127.0.0.1:18765, where the app's base URL setting,
 * the system property phoneflash.api.url, points.
 */
package com.jalmezo.phoneflash.host;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class MediaServer {

    public static final String URL = "http://127.0.0.1:18765/";

    private MediaServer() {
    }

    /** Starts the server once per JVM; a second call finds the port taken by the first. */
    public static void start() throws IOException {
        Path root = Paths.get("stubs/media").toAbsolutePath();
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18765), 0);
        } catch (BindException alreadyRunning) {
            return;
        }
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = Files.readAllBytes(file);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }
}
