// Stands in for the app's own card server (running results uploaded by hand or after a run, downloaded by result id).
package zendefen.bike.bananacardvest.cardserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A small in-memory card server. It answers the two calls CardNetworkDispatch makes:
 * <ul>
 * <li>{@code POST /running/upload?date=D&cardId=C&resultId=R}: stores the JSON body (the running
 * result) under R, together with its card (date D, card id C). Answers 200 with {@code {"resultId":R}}.</li>
 * <li>{@code GET /running/download?date=D&cardId=C&resultId=R}: answers 200 with the stored body,
 * or 404 when no result R of that card was stored.</li>
 * </ul>
 * Run: {@code java zendefen.bike.bananacardvest.cardserver.CardServer [port]} (default 8099).
 */
public class CardServer {

    public static final int DEFAULT_PORT = 8099;

    private static class StoredResult {
        final String date;
        final long cardId;
        final byte[] body;

        StoredResult(String date, long cardId, byte[] body) {
            this.date = date;
            this.cardId = cardId;
            this.body = body;
        }
    }

    private final Map<Long, StoredResult> results = new ConcurrentHashMap<>();
    private HttpServer server;

    /** Starts listening on 127.0.0.1 at port (0 picks a free port) and returns the port in use. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/running/upload", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                handleUpload(exchange);
            }
        });
        server.createContext("/running/download", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                handleDownload(exchange);
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The stored body of result resultId of that card, or null. */
    public String getResult(String date, long cardId, long resultId) {
        StoredResult stored = results.get(resultId);
        if (stored == null || !stored.date.equals(date) || stored.cardId != cardId) {
            return null;
        }
        try {
            return new String(stored.body, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    private void handleUpload(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange);
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer(exchange, HttpURLConnection.HTTP_BAD_METHOD, "");
            return;
        }
        String date = query.get("date");
        Long cardId = toLong(query.get("cardId"));
        Long resultId = toLong(query.get("resultId"));
        byte[] body = readAll(exchange.getRequestBody());
        if (date == null || cardId == null || resultId == null || body.length == 0) {
            answer(exchange, HttpURLConnection.HTTP_BAD_REQUEST, "");
            return;
        }
        results.put(resultId, new StoredResult(date, cardId, body));
        answer(exchange, HttpURLConnection.HTTP_OK, "{\"resultId\":" + resultId + "}");
    }

    private void handleDownload(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange);
        Long cardId = toLong(query.get("cardId"));
        Long resultId = toLong(query.get("resultId"));
        String body = null;
        if (query.get("date") != null && cardId != null && resultId != null) {
            body = getResult(query.get("date"), cardId, resultId);
        }
        if (body == null) {
            answer(exchange, HttpURLConnection.HTTP_NOT_FOUND, "");
        } else {
            answer(exchange, HttpURLConnection.HTTP_OK, body);
        }
    }

    private static Map<String, String> parseQuery(HttpExchange exchange) throws IOException {
        Map<String, String> map = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static Long toLong(String value) {
        try {
            return value == null ? null : Long.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        int actual = new CardServer().start(port);
        System.out.println("Card server listening on http://127.0.0.1:" + actual);
    }
}
