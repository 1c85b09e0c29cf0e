/*
 * Stand-in for the company's ERP web service (which can't be had here): a small HTTPS server that
 * answers every method the app calls under /Api/WebAPIServices/<method>, from real in-memory state
 * seeded from stubs/erp/seed.txt. GET inputs are read from the request headers, POST inputs from
 * the URL-encoded form body; answers are JSON in the shapes the app's parsers read.
 *
 * Start: java -cp <classes> [-Derp.port=443] [-Derp.bind=127.0.0.1] -Derp.keystore=<PKCS12 file>
 *        -Derp.storepass=<password> -Derp.data=<seed file> erp.ErpServer
 */
package erp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ErpServer {
    static final String PREFIX = "/Api/WebAPIServices/";

    /** One request's inputs: form fields for POST, headers for GET; missing ones read as "". */
    static class Req {
        final HttpExchange ex;
        final Map<String, String> form = new HashMap<>();

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                for (String pair : body.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String k = eq < 0 ? pair : pair.substring(0, eq);
                    String v = eq < 0 ? "" : pair.substring(eq + 1);
                    form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
                }
            }
        }

        String get(String name) {
            String v = form.get(name);
            if (v == null) v = ex.getRequestHeaders().getFirst(name);
            return v == null ? "" : v.trim();
        }
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(System.getProperty("erp.port", "443"));
        String bind = System.getProperty("erp.bind", "127.0.0.1");
        char[] pass = System.getProperty("erp.storepass", "").toCharArray();
        Api api = new Api(new State(Path.of(System.getProperty("erp.data", "stubs/erp/seed.txt"))));
        Map<String, Function<Req, Object>> routes = api.routes();

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("erp.keystore"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(bind, port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext(PREFIX, ex -> {
            try {
                Function<Req, Object> handler = routes.get(ex.getRequestURI().getPath().substring(PREFIX.length()));
                if (handler == null) {
                    send(ex, 404, "{\"Message\":\"No such method.\"}");
                } else {
                    Object answer;
                    synchronized (api) {
                        answer = handler.apply(new Req(ex));
                    }
                    send(ex, 200, json(answer));
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(ex, 500, json(Map.of("Message", String.valueOf(e))));
            } finally {
                ex.close();
            }
        });
        server.start();
        System.out.println("ERP stand-in listening on https://" + bind + ":" + port + PREFIX);
        System.out.flush();
    }

    static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Writes maps, lists, strings, numbers, booleans and null as JSON. */
    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        write(sb, o);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object o) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else if (o instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                sb.append(sep);
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (o instanceof List) {
            sb.append('[');
            String sep = "";
            for (Object item : (List<?>) o) {
                sb.append(sep);
                write(sb, item);
                sep = ",";
            }
            sb.append(']');
        } else {
            sb.append('"');
            for (char c : o.toString().toCharArray()) {
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                        else sb.append(c);
                }
            }
            sb.append('"');
        }
    }
}
