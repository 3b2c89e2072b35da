package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * 替身：SDK 的后台服务（stand-in for the SDK's backend）
 * <p>
 * GET /client/channel/<name>?appKey=A&channel=C 回答 dataDir/A/C/<name>.json，
 * 没有该文件时 404，缺少 appKey 或 channel 时 400。
 */
public class ConfigServer {
    private static final String PATH = "/client/channel/";

    public static HttpServer start(final File dataDir, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String appKey = null;
                String channel = null;
                String query = exchange.getRequestURI().getQuery();
                for (String pair : query == null ? new String[0] : query.split("&")) {
                    String[] kv = pair.split("=", 2);
                    if (kv.length == 2 && "appKey".equals(kv[0])) {
                        appKey = kv[1];
                    } else if (kv.length == 2 && "channel".equals(kv[0])) {
                        channel = kv[1];
                    }
                }
                String name = exchange.getRequestURI().getPath().substring(PATH.length());
                int code = 400;
                byte[] body = "appKey and channel are required".getBytes("UTF-8");
                if (appKey != null && !appKey.isEmpty() && channel != null && !channel.isEmpty()) {
                    File file = new File(dataDir, appKey + "/" + channel + "/" + name + ".json");
                    code = file.isFile() ? 200 : 404;
                    body = file.isFile() ? Files.readAllBytes(file.toPath()) : "not found".getBytes("UTF-8");
                }
                exchange.sendResponseHeaders(code, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }
}
