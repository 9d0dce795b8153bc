// Stand-in for the app's server at APIs.BASE_URL, which can't be had: a small working server on this
// machine that answers api=getyoutubevideolist and api=getCMS from its own data file (read anew on
// every request) and serves one placeholder thumbnail for every row's image URL.
// Start it by hand: java stubs/server/SongServer.java [port, default 8089] [data file, default stubs/server/songs.tsv]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers on the loopback address only: any GET gets thumb.png from beside the data file whatever
 * its path, and any other method has its url-encoded body parsed and answered as JSON. Song lists
 * hold the asked category's rows numbered from 1, start to end inclusive and cut at the last row,
 * with image URLs built from the Host header; an unmatched getCMS, like any other api, gets result
 * "0".
 */
public class SongServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/songs.tsv");
        start(port, data);
        System.out.println("Serving " + data + " at http://localhost:" + port + "/");
    }

    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                if (exchange.getRequestMethod().equals("GET")) {
                    send(exchange, "image/png", Files.readAllBytes(data.resolveSibling("thumb.png")));
                } else {
                    String json = answer(readForm(exchange.getRequestBody()), Files.readAllLines(data, StandardCharsets.UTF_8),
                            "http://" + exchange.getRequestHeaders().getFirst("Host") + "/thumbs/");
                    send(exchange, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
                }
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    /** Song rows are: ID, category, video id, name, movie name, video url; CMS rows: cms, CMSID, content. */
    static String answer(Map<String, String> form, List<String> lines, String thumbs) {
        String api = String.valueOf(form.get("api"));
        List<String[]> songs = new ArrayList<>();
        for (String line : lines) {
            String[] f = line.split("\t");
            if (line.startsWith("#") || f.length < 3) {
                continue;
            }
            if (api.equals("getCMS") && f[0].equals("cms") && f[1].equals(form.get("CMSID"))) {
                return "{\"result\":\"1\",\"data\":{\"CMS_Content\":" + quote(f[2]) + "}}";
            }
            if (f.length == 6 && f[1].equals(form.get("category"))) {
                songs.add(f);
            }
        }
        if (!api.equals("getyoutubevideolist")) {
            return "{\"result\":\"0\",\"data\":[]}";
        }
        int start = Integer.parseInt(form.get("start"));
        int end = Math.min(Integer.parseInt(form.get("end")), songs.size());
        StringBuilder rows = new StringBuilder();
        for (int i = Math.max(start, 1); i <= end; i++) {
            String[] f = songs.get(i - 1);
            String image = quote(thumbs + f[2] + ".png");
            rows.append(rows.length() > 0 ? "," : "").append("{\"youtubevideo_ID\":").append(quote(f[0]))
                    .append(",\"youtubevideo_Thumb\":").append(image).append(",\"youtubevideo_image\":").append(image)
                    .append(",\"youtubevideo_name\":").append(quote(f[3])).append(",\"youtubevideo_moviename\":").append(quote(f[4]))
                    .append(",\"youtubevideo_videoid\":").append(quote(f[2])).append(",\"youtubevideo_videourl\":").append(quote(f[5]))
                    .append("}");
        }
        return "{\"result\":\"1\",\"data\":[" + rows + "]}";
    }

    private static Map<String, String> readForm(InputStream body) throws IOException {
        Map<String, String> form = new HashMap<>();
        String text = new String(body.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
