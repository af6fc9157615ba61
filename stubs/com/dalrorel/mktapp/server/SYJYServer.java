// Stand-in for the planner's account server (it cannot be had here): a loopback HTTP server that
// keeps the accounts registered with it, sends (logs) the codes it is asked for, checks passwords,
// codes and reset tickets, and answers each call as the planner's base activity expects:
// {"code":0 on success, else non-zero, "data":..., "message":...}. The app is pointed at it by the
// setting SYJY_SERVER_URL (planner preferences YJGT_SP) or the string syjy_server_url.
package com.dalrorel.mktapp.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class SYJYServer {

    private static final int REGISTER_CODE = 0;

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> tickets = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();
    private HttpServer server;

    /** Starts on the loopback address; port 0 takes a free one. */
    public static SYJYServer start(int port) throws IOException {
        SYJYServer s = new SYJYServer();
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    /** The address to put in the app's setting, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The last code sent to this phone and not used yet (what its owner reads in the SMS). */
    public synchronized String codeSentTo(String mobile) {
        String code = codes.get(REGISTER_CODE + mobile);
        return code != null ? code : codes.get((REGISTER_CODE + 1) + mobile);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(read(exchange.getRequestBody()));
        String path = exchange.getRequestURI().getPath();
        Map<String, Object> answer;
        synchronized (this) {
            answer = answer(path.substring(path.lastIndexOf('/') + 1), form);
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, Object> answer(String call, Map<String, String> form) {
        String mobile = form.getOrDefault("mobile", "");
        String password = form.get("password");
        switch (call) {
            case "sendCode": {
                int type = "1".equals(form.get("type")) ? 1 : REGISTER_CODE;
                boolean registered = passwords.containsKey(mobile);
                if (type == REGISTER_CODE && registered) {
                    return result(1, null, "This phone is already registered");
                }
                if (type != REGISTER_CODE && !registered) {
                    return result(1, null, "This phone is not registered");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(type + mobile, code);
                System.out.println("[SYJYServer] code for " + mobile + ": " + code);
                return result(0, null, "Code sent");
            }
            case "register": {
                if (passwords.containsKey(mobile)) {
                    return result(1, null, "This phone is already registered");
                }
                if (!useCode(REGISTER_CODE, mobile, form.get("code"))) {
                    return result(1, null, "Wrong code");
                }
                passwords.put(mobile, password);
                return result(0, null, "Registered");
            }
            case "login": {
                String stored = passwords.get(mobile);
                if (stored == null) {
                    return result(1, null, "This phone is not registered");
                }
                if (!stored.equals(password)) {
                    return result(1, null, "Wrong password");
                }
                return result(0, null, "Logged in");
            }
            case "loginByCode": {
                if (!useCode(1, mobile, form.get("code"))) {
                    return result(1, null, "Wrong code");
                }
                String ticket = UUID.randomUUID().toString();
                tickets.put(mobile, ticket);
                return result(0, ticket, "Logged in");
            }
            case "resetPassword": {
                String ticket = tickets.get(mobile);
                if (ticket == null || !ticket.equals(form.get("ticket"))) {
                    return result(1, null, "The reset has expired, ask for a new code");
                }
                tickets.remove(mobile);
                passwords.put(mobile, password);
                return result(0, null, "Password reset");
            }
            default:
                return null;
        }
    }

    private boolean useCode(int type, String mobile, String code) {
        String sent = codes.get(type + mobile);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        codes.remove(type + mobile);
        return true;
    }

    private static Map<String, Object> result(int code, String data, String message) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("data", data);
        r.put("message", message);
        return r;
    }

    private static Map<String, String> parse(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
