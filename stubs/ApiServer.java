// Stand-in for the app's PHP backend, which can't be had here: an HTTP server that logs every call in
// memory and computes each answer from that log and its seeded data.
package stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.*;
import java.util.stream.Stream;

public class ApiServer {
    record Video(String videoid, String title, int categoryid, int subcategoryid, boolean hd, String tag) {
    }

    final HttpServer server;
    final List<Video> videos = new ArrayList<>(); // newest first
    final List<Map<String, Object>> categories = List.of(Map.of("id", 1, "name", "Song"),
            Map.of("id", 2, "name", "Comedy"), Map.of("id", 3, "name", "Film"));
    final List<Map<String, String>> ads = List.of(Map.of("adid", "1", "title", "Ad 1", "url", "http://localhost/1"),
            Map.of("adid", "2", "title", "Ad 2", "url", "http://localhost/2"));
    final List<Map<String, String>> log = new ArrayList<>(); // each call's parameters and path

    public static void main(String[] args) throws IOException {
        new ApiServer(Integer.parseInt(args[0]));
    }

    public ApiServer(int port) throws IOException {
        for (int i = 1; i <= 12; i++) {
            videos.add(0, new Video("v" + i, categories.get(i % 3).get("name") + " " + i, i % 3 + 1,
                    (i % 3 + 1) * 10 + i % 2, i % 4 == 0, i % 2 == 0 ? "new" : "old"));
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(kv[0], URLDecoder.decode(kv[1], UTF_8));
        }
        q.put("path", exchange.getRequestURI().getPath().replaceAll("^/|\\.php$", ""));
        log.add(q);
        Object answer = answer(q);
        byte[] body = (answer instanceof String ? (String) answer : new Gson().toJson(answer)).getBytes(UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    Object answer(Map<String, String> q) {
        String user = q.getOrDefault("userid", q.get("uid")), videoId = q.get("videoid");
        switch (q.get("path")) {
            case "getHomeVideos": case "getLatestVideos": case "getHomeVideosByCategoryId":
            case "getHomeVideosBySubCategoryId": case "getSearchVideos": return page(videos.stream(), q);
            case "getTrendingVideos": return page(videos.stream().sorted(Comparator.comparingLong(v -> -calls("insertUserVideo", Map.of("videoid", v.videoid())).count())), q);
            case "getHDVideos": return page(videos.stream().filter(Video::hd), q);
            case "getCategories": return categories;
            case "setFavouriteVideo2": return Map.of("favourite", favourite(user, videoId));
            case "getFavouriteVideos2": return videos.stream().filter(v -> favourite(user, v.videoid())).toList();
            case "getSuggestedVideos2": return Map.of("favourite", favourite(user, videoId),
                    "videos", page(videos.stream().filter(v -> !v.videoid().equals(videoId)), q));
            case "getComments": return calls("addComment", Map.of("videoid", videoId)).toList();
            case "getHistoryVideos2":
                List<Map<String, String>> watches = new ArrayList<>(calls("insertUserVideo", Map.of("userid", user)).toList());
                Collections.reverse(watches);
                return page(watches.stream().flatMap(w -> videos.stream().filter(v -> v.videoid().equals(w.get("videoid")))), q);
            // a device's id is the place of its first call in the log
            case "getUserId": return "u" + log.indexOf(q);
            case "getSettings": return Map.of("youtubeApi", "stub-youtube-key");
            case "addComment": case "insertUserVideo": case "saveReview": case "updateVideoError":
            case "updateOnServerThatUserMadeAdFree": case "updateAdsSeen": case "updateBackAdsSeen": return "1";
            case "getAdsForVideoApp": return first(ads.stream().filter(ad -> calls("updateOnServerThatUserMadeAdFree", Map.of("userid", user)).count()
                    + calls("update(Back)?AdsSeen", Map.of("uid", user, "adid", ad.get("adid"))).count() == 0));
            case "getNotificationVideo": return first(videos.stream().filter(v -> calls("insertUserVideo", Map.of("userid", user, "videoid", v.videoid())).count() == 0));
            default: return null;
        }
    }

    List<Video> page(Stream<Video> videos, Map<String, String> q) {
        String tag = q.getOrDefault("filter", ""), keyword = q.getOrDefault("keyword", "").toLowerCase();
        return videos.filter(v -> (tag.isEmpty() || v.tag().equals(tag)) && v.title().toLowerCase().contains(keyword)
                && number(q, "categoryid", v.categoryid()) == v.categoryid() && number(q, "subcategoryid", v.subcategoryid()) == v.subcategoryid())
                .skip(number(q, "offset", 0)).limit(10).toList();
    }

    Stream<Map<String, String>> calls(String paths, Map<String, String> params) {
        return log.stream().filter(c -> c.get("path").matches(paths) && c.entrySet().containsAll(params.entrySet()));
    }

    boolean favourite(String user, String videoId) {
        return calls("setFavouriteVideo2", Map.of("userid", user, "videoid", videoId)).count() % 2 == 1;
    }

    static Object first(Stream<?> answers) {
        return answers.findFirst().map(Object.class::cast).orElse("null");
    }

    static int number(Map<String, String> q, String name, int otherwise) {
        return Integer.parseInt(q.getOrDefault(name, "" + otherwise));
    }
}
