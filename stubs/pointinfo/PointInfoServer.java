// Stand-in for the remote point-info service that FetchMarkerImageTask asks for a point's image.
package pointinfo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Answers GET .../map/point/info?...&point_id=N on 127.0.0.1 with
 * {"retcode":0,"message":"OK","data":{"info":{"id":N,"img":"<base>/img/N.png"}}}; a request
 * without a numeric point_id gets 400. Point the app's "point_info_base_url" setting at baseUrl().
 */
public final class PointInfoServer {
    public static final String PATH = "/common/map_user/ys_obc/v1/map/point/info";

    public final HttpServer server;

    private PointInfoServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on the given port, 0 for any free one. */
    public static PointInfoServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        PointInfoServer result = new PointInfoServer(server);
        server.createContext(PATH, result::answer);
        server.start();
        return result;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String id = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("point_id=")) id = pair.substring(9);
        }
        int status = id != null && id.matches("\\d+") ? 200 : 400;
        String body = status != 200 ? "{\"retcode\":-1,\"message\":\"bad point_id\"}"
                : "{\"retcode\":0,\"message\":\"OK\",\"data\":{\"info\":{\"id\":" + id
                + ",\"img\":\"" + baseUrl() + "/img/" + id + ".png\"}}}";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
