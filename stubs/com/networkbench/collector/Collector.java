// Stand-in for the APM collector, the server the agent's redirect host names (it cannot be had here): a loopback
// HTTP server that answers the agent's configuration requests (its own and its plugins') from its settings file,
// keeps every upload it gets (path and body) and acknowledges it as the agent's request classes expect. The agent is
// pointed at it by the redirect host setting (getBaseUrl()).
package com.networkbench.collector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Collector {

    /** One request the collector got: its path (the data version and licence key the agent put there) and body. */
    public static final class Request {
        public final String path;
        public final String body;

        Request(String path, String body) {
            this.path = path;
            this.body = body;
        }
    }

    private final String configAnswer;
    private final String extensionAnswer;
    private final String uploadAnswer;
    private final List<Request> configRequests = new CopyOnWriteArrayList<Request>();
    private final List<Request> extensionRequests = new CopyOnWriteArrayList<Request>();
    private final List<Request> uploads = new CopyOnWriteArrayList<Request>();
    private HttpServer server;
    private int port;

    /**
     * @param settings the collector's settings: {@code config}, the answer to a configuration request,
     *                 {@code extension}, the answer to a request for the plugins' configuration, and {@code upload},
     *                 the answer to an upload
     */
    public Collector(Properties settings) {
        this.configAnswer = settings.getProperty("config", "{}");
        this.extensionAnswer = settings.getProperty("extension", "{}");
        this.uploadAnswer = settings.getProperty("upload", "{}");
    }

    public static Collector fromSettings(InputStream settingsFile) throws IOException {
        Properties settings = new Properties();
        try {
            settings.load(settingsFile);
        } finally {
            settingsFile.close();
        }
        return new Collector(settings);
    }

    /** Listens on the loopback address; port 0 takes a free one, another port (a restart) takes that one. */
    public synchronized void start(int wantedPort) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), wantedPort), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
        port = server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int getPort() {
        return port;
    }

    /** The host string to give the agent: every request URL starts with it. */
    public String getBaseUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port + "/";
    }

    /** The configuration requests the collector answered (their body is the licence key). */
    public List<Request> getConfigRequests() {
        return new ArrayList<Request>(configRequests);
    }

    /** The requests for the plugins' configuration the collector answered (their body is the licence key). */
    public List<Request> getExtensionRequests() {
        return new ArrayList<Request>(extensionRequests);
    }

    /** The uploads the collector keeps, oldest first. */
    public List<Request> getUploads() {
        return new ArrayList<Request>(uploads);
    }

    /**
     * The requests to the bare base URL are configuration requests; one whose body is the licence key its path ends
     * with (empty with an empty key) asks for the plugins' configuration; every other request is an upload.
     */
    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        Request request = new Request(path, read(exchange.getRequestBody()));
        String answer;
        if ("/".equals(path)) {
            configRequests.add(request);
            answer = configAnswer;
        } else if (path.endsWith(request.body)) {
            extensionRequests.add(request);
            answer = extensionAnswer;
        } else {
            uploads.add(request);
            answer = uploadAnswer;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        // one request a connection: a stopped and restarted collector leaves the agent no stale connection
        exchange.getResponseHeaders().add("Connection", "close");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
