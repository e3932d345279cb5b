// Stand-in for the YouTube Data API v3, which can't be had here: a small HTTP server on a free
// loopback port that answers the three calls the video screens make (search, videos,
// commentThreads) from the channel in stubs/youtube/channel.json, whatever key and channel it is
// sent. Dates are made from each entry's age in seconds, so they stay recent. It also serves the
// thumbnail and profile images named there from this folder.
package youtube;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class YouTubeApiStandIn {
    private static final Path FOLDER = Paths.get("stubs", "youtube");
    private final HttpServer server;
    private final JSONObject channel;
    private final long startedAt = System.currentTimeMillis();

    private YouTubeApiStandIn() throws IOException, JSONException {
        channel = new JSONObject(new String(Files.readAllBytes(FOLDER.resolve("channel.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/youtube/v3/search", exchange -> answer(exchange, () -> search(query(exchange))));
        server.createContext("/youtube/v3/videos", exchange -> answer(exchange, () -> videos(query(exchange))));
        server.createContext("/youtube/v3/commentThreads", exchange -> answer(exchange, () -> comments(query(exchange))));
        server.createContext("/files/", this::file);
    }

    /** Starts the stand-in; url() is then the address to set as the system property youtube.api. */
    public static YouTubeApiStandIn start() throws IOException, JSONException {
        YouTubeApiStandIn standIn = new YouTubeApiStandIn();
        standIn.server.start();
        return standIn;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/youtube/v3";
    }

    public void stop() {
        server.stop(0);
    }

    /** Newest videos first, with the channel's playlist among them as the real search mixes them. */
    private JSONObject search(Map<String, String> query) throws JSONException {
        List<JSONObject> videos = videoList();
        // Sorts by age whatever the order parameter says, whereas the real search orders by
        // relevance unless an order is given.
        videos.sort(Comparator.comparingLong(video -> video.optLong("age")));
        JSONArray items = new JSONArray();
        for (JSONObject video : videos) {
            // Only ids are sent, even when part asks for snippet; the real search adds a snippet
            // to each item in that case.
            items.put(new JSONObject().put("id", new JSONObject().put("kind", "youtube#video").put("videoId", video.getString("id"))));
            if (items.length() == 1) {
                items.put(new JSONObject().put("id", new JSONObject().put("kind", "youtube#playlist")
                        .put("playlistId", channel.getString("playlistId"))));
            }
        }
        return new JSONObject().put("items", limit(items, query, 5));
    }

    /** The videos asked for by id, in the order asked, with snippet and statistics. */
    private JSONObject videos(Map<String, String> query) throws JSONException {
        JSONArray items = new JSONArray();
        for (String id : query.getOrDefault("id", "").split(",")) {
            for (JSONObject video : videoList()) {
                if (!video.getString("id").equals(id)) continue;
                JSONObject thumbnails = new JSONObject().put("medium", new JSONObject().put("url", fileUrl(video.getString("thumbnail"))));
                items.put(new JSONObject().put("id", id)
                        .put("snippet", new JSONObject().put("publishedAt", date(video.getLong("age")))
                                .put("title", video.getString("title")).put("description", video.getString("description"))
                                .put("channelTitle", channel.getString("title")).put("thumbnails", thumbnails))
                        .put("statistics", new JSONObject().put("viewCount", String.valueOf(video.getLong("views")))
                                .put("likeCount", String.valueOf(video.getLong("likes")))
                                .put("commentCount", String.valueOf(video.getJSONArray("comments").length()))));
            }
        }
        return new JSONObject().put("items", items);
    }

    /** The top-level comments of one video. */
    private JSONObject comments(Map<String, String> query) throws JSONException {
        JSONArray items = new JSONArray();
        for (JSONObject video : videoList()) {
            if (!video.getString("id").equals(query.get("videoId"))) continue;
            JSONArray comments = video.getJSONArray("comments");
            for (int i = 0; i < comments.length(); i++) {
                JSONObject comment = comments.getJSONObject(i);
                JSONObject snippet = new JSONObject().put("authorDisplayName", comment.getString("author"))
                        .put("authorProfileImageUrl", fileUrl(comment.getString("image")))
                        .put("textOriginal", comment.getString("text")).put("publishedAt", date(comment.getLong("age")));
                items.put(new JSONObject().put("snippet", new JSONObject()
                        .put("topLevelComment", new JSONObject().put("snippet", snippet))));
            }
        }
        return new JSONObject().put("items", limit(items, query, 20));
    }

    private List<JSONObject> videoList() throws JSONException {
        JSONArray videos = channel.getJSONArray("videos");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < videos.length(); i++) list.add(videos.getJSONObject(i));
        return list;
    }

    private static JSONArray limit(JSONArray items, Map<String, String> query, int defaultMax) throws JSONException {
        // The real API rejects maxResults above 50 for search and above 100 for commentThreads;
        // here any number is used, and one that is not a number ends in the 500 answer.
        int max = Integer.parseInt(query.getOrDefault("maxResults", String.valueOf(defaultMax)));
        JSONArray limited = new JSONArray();
        for (int i = 0; i < Math.min(max, items.length()); i++) limited.put(items.get(i));
        return limited;
    }

    private String date(long ageSeconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(startedAt - ageSeconds * 1000));
    }

    private String fileUrl(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/files/" + name;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private interface Answer {
        JSONObject make() throws JSONException;
    }

    private static void answer(HttpExchange exchange, Answer answer) throws IOException {
        try {
            send(exchange, 200, "application/json; charset=UTF-8", answer.make().toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException | RuntimeException e) {
            // Errors go out as plain text with status 500, while the real API answers with a JSON
            // error object.
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void file(HttpExchange exchange) throws IOException {
        String name = Paths.get(exchange.getRequestURI().getPath()).getFileName().toString();
        Path path = FOLDER.resolve(name);
        if (name.endsWith(".png") && Files.isRegularFile(path)) send(exchange, 200, "image/png", Files.readAllBytes(path));
        else send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
