/*
 * Stand-in for the maker's server (campus app): routes calls to endpoints and applies the codecs.
 *
 * - clear(path, e): body and answer as they are (the key exchange).
 * - coded(path, e): RemoteAccessor traffic under the session codec. The body is
 *   {"session":id,"data":Base64(IV + AES cipher text)}; an unknown session or a body that does
 *   not decrypt is refused with HTTP 403. The answer is encrypted with the same session key.
 * - service(code, e): a service of campus/servicenew.action and service_iface40/servicenew.action
 *   (coded, body {service, token, data}); the user is found by token, none → status false, code "401"
 *   (but APP_UPDATE, which the splash sends before anyone signs in).
 * - portal(prefix, e): the rrt-* paths the portal HTTP clients call, plain; GET/DELETE query or
 *   POST form parameters; the user from the "token" header. The longest matching prefix wins,
 *   so "rrt-quanzi/topic/detail/" can take the id after it from request.path.
 * - An answer that is a "data:<type>;base64," text is sent as its bytes under its type (images).
 */
package campus.standin;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Router implements HttpHandler {

    public static final String[] SERVICE_PATHS = {"campus/servicenew.action", "service_iface40/servicenew.action"};

    private final State state;
    private final Map<String, Endpoint> clear = new ConcurrentHashMap<>();
    private final Map<String, Endpoint> coded = new ConcurrentHashMap<>();
    private final Map<String, Endpoint> services = new ConcurrentHashMap<>();
    private final Map<String, Endpoint> portal = new ConcurrentHashMap<>();

    public Router(State state) {
        this.state = state;
        for (String path : SERVICE_PATHS) {
            coded.put(path, this::dispatchService);
        }
    }

    public void clear(String path, Endpoint endpoint) {
        clear.put(path, endpoint);
    }

    public void coded(String path, Endpoint endpoint) {
        coded.put(path, endpoint);
    }

    public void service(String code, Endpoint endpoint) {
        services.put(code, endpoint);
    }

    public void portal(String prefix, Endpoint endpoint) {
        portal.put(prefix, endpoint);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            String method = exchange.getRequestMethod();
            String body = read(exchange.getRequestBody());
            Endpoint endpoint;
            if ((endpoint = clear.get(path)) != null) {
                send(exchange, 200, endpoint.handle(new Request(path, method, body, new HashMap<>(), null, state)));
            } else if ((endpoint = coded.get(path)) != null) {
                handleCoded(exchange, path, method, body, endpoint);
            } else if ((endpoint = portalEndpoint(path)) != null) {
                Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
                if ("POST".equals(method)) {
                    params.putAll(parseForm(body));
                }
                JSONObject user = state.userByToken(exchange.getRequestHeaders().getFirst("token"));
                send(exchange, 200, endpoint.handle(new Request(path, method, body, params, user, state)));
            } else {
                send(exchange, 404, "no such path: " + path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, String.valueOf(e));
        }
    }

    private void handleCoded(HttpExchange exchange, String path, String method, String body, Endpoint endpoint)
            throws Exception {
        String sessionKey;
        String text;
        try {
            JSONObject wrapped = JSONObject.parseObject(body);
            sessionKey = state.sessionKey(wrapped.getString("session"));
            text = sessionKey == null ? null : Crypto.decrypt(sessionKey, wrapped.getString("data"));
        } catch (Exception e) {
            sessionKey = null;
            text = null;
        }
        if (text == null) {
            send(exchange, 403, "unknown session");
            return;
        }
        String answer = endpoint.handle(new Request(path, method, text, new HashMap<>(), null, state));
        send(exchange, 200, Crypto.encrypt(sessionKey, answer));
    }

    private String dispatchService(Request request) throws Exception {
        JSONObject envelope = request.json();
        String code = envelope.getString("service");
        Endpoint endpoint = code == null ? null : services.get(code);
        if (endpoint == null) {
            return Reply.fail("404", "未知服务：" + code);
        }
        JSONObject user = state.userByToken(envelope.getString("token"));
        if (user == null && !"APP_UPDATE".equals(code)) {
            return Reply.fail("401", "请重新登录");
        }
        return endpoint.handle(new Request(request.path, request.method, request.body, request.params, user, state));
    }

    private Endpoint portalEndpoint(String path) {
        String best = null;
        for (String prefix : portal.keySet()) {
            if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        return best == null ? null : portal.get(best);
    }

    private static Map<String, String> parseForm(String text) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return params;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        if (text != null && text.startsWith("data:") && text.contains(";base64,")) {
            bytes = Base64.getDecoder().decode(text.substring(text.indexOf(',') + 1));
            exchange.getResponseHeaders().set("Content-Type", text.substring(5, text.indexOf(';')));
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
        }
        exchange.close();
    }
}
