// Stands in for the YouTube Data API v3, Google's OAuth 2.0 token endpoint and Google's suggest service:
// one small HTTP server on loopback that answers from the made-up catalogue in youtube-data.json.
package com.obletia.ymp.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class YouTubeStandIn {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    /** Every video of the catalogue by id, most viewed first. */
    private final Map<String, JsonObject> videos = new LinkedHashMap<>();
    /** The genre playlists and the account's playlists by id. */
    private final Map<String, JsonObject> playlists = new LinkedHashMap<>();
    private final Set<String> accountPlaylistIds = new HashSet<>();
    private final JsonObject account;

    private YouTubeStandIn(int port) throws IOException {
        JsonObject data;
        try (InputStream in = YouTubeStandIn.class.getResourceAsStream("youtube-data.json")) {
            if (in == null) {
                throw new IOException("youtube-data.json is not on the class path");
            }
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("videos")) {
            all.add(e.getAsJsonObject());
        }
        // Listings keep this order, most viewed first: mostPopular, search and suggestions rank by
        // view count alone, where YouTube ranks search results by relevance.
        all.sort(Comparator.comparingLong((JsonObject v) -> v.get("viewCount").getAsLong()).reversed());
        for (JsonObject v : all) {
            videos.put(v.get("id").getAsString(), v);
        }
        for (JsonElement e : data.getAsJsonArray("playlists")) {
            playlists.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
        account = data.getAsJsonObject("account");
        // Every account playlist counts as private: it is hidden from requests without the
        // account's token and reported as private, while on YouTube each playlist keeps its own
        // privacy setting.
        for (JsonElement e : account.getAsJsonArray("playlists")) {
            playlists.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
            accountPlaylistIds.add(e.getAsJsonObject().get("id").getAsString());
        }

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "youtube-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static YouTubeStandIn start(int port) {
        try {
            return new YouTubeStandIn(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** For example "http://127.0.0.1:41234/". */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Sets the app's settings (ymp.api.url, ymp.token.url, ymp.suggest.url) to this server. */
    public void pointAppAtThis() {
        System.setProperty("ymp.api.url", baseUrl + "youtube/v3/");
        System.setProperty("ymp.token.url", baseUrl + "oauth2/v4/token");
        System.setProperty("ymp.suggest.url", baseUrl + "complete/search");
    }

    /** The data's account as the sign-in screen would give it: name, email, photo (absolute URL), authCode. */
    public Map<String, String> account() {
        Map<String, String> result = new LinkedHashMap<>();
        result.put("name", account.get("name").getAsString());
        result.put("email", account.get("email").getAsString());
        result.put("photo", baseUrl + account.get("photo").getAsString());
        result.put("authCode", account.get("authCode").getAsString());
        return result;
    }

    public static void main(String[] args) {
        YouTubeStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        String base = standIn.baseUrl();
        System.out.println("YouTube stand-in listening at " + base);
        System.out.println("App settings: -Dymp.api.url=" + base + "youtube/v3/ -Dymp.token.url=" + base
                + "oauth2/v4/token -Dymp.suggest.url=" + base + "complete/search");
    }

    // ---- dispatch ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
            if (path.startsWith("/youtube/v3/")) {
                String resource = path.substring("/youtube/v3/".length());
                if (resource.equals("videos")) {
                    videos(exchange, params);
                } else if (resource.equals("search")) {
                    search(exchange, params);
                } else if (resource.equals("playlists")) {
                    playlists(exchange, params);
                } else if (resource.equals("playlistItems")) {
                    playlistItems(exchange, params);
                } else {
                    apiError(exchange, 404, "notFound", "Not Found");
                }
            } else if (path.equals("/oauth2/v4/token")) {
                token(exchange);
            } else if (path.equals("/complete/search")) {
                suggest(exchange, params);
            } else if (path.startsWith("/thumbs/") && path.endsWith(".png")) {
                thumbnail(exchange, path.substring("/thumbs/".length(), path.length() - ".png".length()));
            } else {
                send(exchange, 404, "text/plain; charset=UTF-8", "Not Found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    // ---- YouTube Data API v3 ----

    private void videos(HttpExchange exchange, Map<String, String> params) throws IOException {
        Set<String> parts = parts(params);
        if (parts == null) {
            apiError(exchange, 400, "required", "Required parameter: part");
            return;
        }
        List<JsonElement> items = new ArrayList<>();
        if (params.containsKey("id")) {
            for (String id : params.get("id").split(",")) {
                JsonObject v = videos.get(id.trim());
                if (v != null) {
                    items.add(video(v, parts));
                }
            }
            sendPage(exchange, items, params, "youtube#videoListResponse");
        } else if ("mostPopular".equals(params.get("chart"))) {
            // regionCode is not read, so every region gets the same chart, unlike on YouTube; only
            // videoCategoryId narrows it.
            String category = params.get("videoCategoryId");
            for (JsonObject v : videos.values()) {
                if (category == null || category.equals(v.get("categoryId").getAsString())) {
                    items.add(video(v, parts));
                }
            }
            sendPage(exchange, items, params, "youtube#videoListResponse");
        } else {
            // myRating is named in the message but not handled, so a request using it gets this
            // 400 instead of the user's rated videos.
            apiError(exchange, 400, "missingRequiredParameter", "No filter selected. Expected one of: id, chart, myRating");
        }
    }

    private void search(HttpExchange exchange, Map<String, String> params) throws IOException {
        Set<String> parts = parts(params);
        if (parts == null) {
            apiError(exchange, 400, "required", "Required parameter: part");
            return;
        }
        // The app joins the words with "+"; a decoded "+" may also arrive as a space.
        List<String> words = new ArrayList<>();
        // Every word must appear in the lower-cased title and channel title, so q "rock+live"
        // finds a title "Live Rock Night". Descriptions are not searched, and order, type and the
        // other search filters are not read. An empty q keeps every video.
        for (String w : params.getOrDefault("q", "").toLowerCase(Locale.ROOT).split("[+\\s]+")) {
            if (!w.isEmpty()) {
                words.add(w);
            }
        }
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject v : videos.values()) {
            String text = (v.get("title").getAsString() + " " + v.get("channelTitle").getAsString()).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) {
                all &= text.contains(w);
            }
            if (!all) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#searchResult");
            item.addProperty("etag", etag("search:" + v.get("id").getAsString()));
            JsonObject id = new JsonObject();
            id.addProperty("kind", "youtube#video");
            id.addProperty("videoId", v.get("id").getAsString());
            item.add("id", id);
            if (parts.contains("snippet")) {
                JsonObject snippet = snippet(v);
                snippet.remove("categoryId");
                snippet.remove("localized");
                item.add("snippet", snippet);
            }
            items.add(item);
        }
        sendPage(exchange, items, params, "youtube#searchListResponse");
    }

    private void playlists(HttpExchange exchange, Map<String, String> params) throws IOException {
        Set<String> parts = parts(params);
        if (parts == null) {
            apiError(exchange, 400, "required", "Required parameter: part");
            return;
        }
        Boolean signedIn = signedIn(exchange, params);
        if (signedIn == null) {
            return;
        }
        List<JsonElement> items = new ArrayList<>();
        if ("true".equals(params.get("mine"))) {
            if (!signedIn) {
                apiError(exchange, 401, "required", "Login Required.");
                return;
            }
            for (JsonElement p : account.getAsJsonArray("playlists")) {
                items.add(playlist(p.getAsJsonObject(), parts));
            }
        } else if (params.containsKey("id")) {
            // Each asked id once, in the asked order; an account's private playlist only for its owner.
            for (String id : new LinkedHashSet<>(Arrays.asList(params.get("id").split(",")))) {
                JsonObject p = playlists.get(id.trim());
                if (p != null && (signedIn || !accountPlaylistIds.contains(id.trim()))) {
                    items.add(playlist(p, parts));
                }
            }
        } else {
            // channelId is named in the message but not handled, so a channel's playlists are
            // never listed and such a request gets this 400.
            apiError(exchange, 400, "missingRequiredParameter", "No filter selected. Expected one of: id, channelId, mine");
            return;
        }
        sendPage(exchange, items, params, "youtube#playlistListResponse");
    }

    private void playlistItems(HttpExchange exchange, Map<String, String> params) throws IOException {
        Set<String> parts = parts(params);
        if (parts == null) {
            apiError(exchange, 400, "required", "Required parameter: part");
            return;
        }
        Boolean signedIn = signedIn(exchange, params);
        if (signedIn == null) {
            return;
        }
        String playlistId = params.get("playlistId");
        JsonObject p = playlistId == null ? null : playlists.get(playlistId);
        if (p == null) {
            apiError(exchange, 404, "playlistNotFound", "The playlist identified with the request's playlistId parameter cannot be found.");
            return;
        }
        if (accountPlaylistIds.contains(playlistId) && !signedIn) {
            apiError(exchange, 403, "playlistItemsNotAccessible", "The request is not properly authorized to retrieve the specified playlist.");
            return;
        }
        List<JsonElement> items = new ArrayList<>();
        int position = 0;
        for (JsonElement e : p.getAsJsonArray("items")) {
            JsonObject v = videos.get(e.getAsString());
            if (v != null) {
                items.add(playlistItem(p, v, position, parts));
            }
            position++;
        }
        sendPage(exchange, items, params, "youtube#playlistItemListResponse");
    }

    /** Sends one page of the items, or 400 for a page token that this server did not hand out. */
    private static void sendPage(HttpExchange exchange, List<JsonElement> items, Map<String, String> params, String kind) throws IOException {
        JsonObject page = page(items, params, kind);
        if (page == null) {
            apiError(exchange, 400, "invalidPageToken", "The request specifies an invalid page token.");
            return;
        }
        sendJson(exchange, 200, page);
    }

    /** Whether the request carries the account's access token; null (after a 401) for an unknown one. */
    private Boolean signedIn(HttpExchange exchange, Map<String, String> params) throws IOException {
        // Only the access_token query parameter is read, so a token sent in an Authorization
        // header, which YouTube accepts, leaves the request signed out. The token never expires
        // here, despite the expires_in that the token endpoint hands out.
        String token = params.get("access_token");
        boolean signedIn = account.get("accessToken").getAsString().equals(token);
        if (token != null && !signedIn) {
            apiError(exchange, 401, "authError", "Invalid Credentials");
            return null;
        }
        return signedIn;
    }

    /** The "part" parameter as a set, or null when it is missing. */
    private static Set<String> parts(Map<String, String> params) {
        String part = params.get("part");
        if (part == null || part.trim().isEmpty()) {
            return null;
        }
        Set<String> parts = new HashSet<>();
        for (String p : part.split(",")) {
            parts.add(p.trim());
        }
        return parts;
    }

    /**
     * One page of a list response: pageToken "P<offset>", maxResults 0..50 (default 5). As in the
     * API, a lookup by id is not paged. Returns null for a page token this server did not hand out.
     */
    private static JsonObject page(List<JsonElement> all, Map<String, String> params, String kind) {
        int max = 5;
        if (params.containsKey("id")) {
            max = all.size();
        } else if (params.containsKey("maxResults")) {
            max = Math.max(0, Math.min(50, Integer.parseInt(params.get("maxResults"))));
        }
        int offset = 0;
        String pageToken = params.get("pageToken");
        if (pageToken != null && !pageToken.isEmpty()) {
            // Tokens are plain offsets rather than YouTube's opaque strings. With 12 items,
            // maxResults 5 and token P5, the page holds items 5 to 9, with next P10 and previous
            // P0. P13 is never handed out there and gives null.
            if (!pageToken.matches("P\\d+") || Integer.parseInt(pageToken.substring(1)) > all.size()) {
                return null;
            }
            offset = Integer.parseInt(pageToken.substring(1));
        }
        int end = Math.min(all.size(), offset + max);
        JsonObject page = new JsonObject();
        page.addProperty("kind", kind);
        page.addProperty("etag", etag(kind + offset + ":" + all.size()));
        if (end < all.size()) {
            page.addProperty("nextPageToken", "P" + end);
        }
        if (offset > 0) {
            page.addProperty("prevPageToken", "P" + Math.max(0, offset - max));
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", all.size());
        pageInfo.addProperty("resultsPerPage", max);
        page.add("pageInfo", pageInfo);
        JsonArray items = new JsonArray();
        for (JsonElement item : all.subList(offset, end)) {
            items.add(item);
        }
        page.add("items", items);
        return page;
    }

    private JsonObject video(JsonObject v, Set<String> parts) {
        JsonObject item = new JsonObject();
        item.addProperty("kind", "youtube#video");
        item.addProperty("etag", etag("video:" + v.get("id").getAsString()));
        item.addProperty("id", v.get("id").getAsString());
        if (parts.contains("snippet")) {
            item.add("snippet", snippet(v));
        }
        if (parts.contains("contentDetails")) {
            // contentDetails and status carry the same fixed values for every video, not each
            // video's own settings.
            JsonObject details = new JsonObject();
            details.addProperty("duration", v.get("duration").getAsString());
            details.addProperty("dimension", "2d");
            details.addProperty("definition", v.get("definition").getAsString());
            details.addProperty("caption", "false");
            details.addProperty("licensedContent", true);
            details.addProperty("projection", "rectangular");
            item.add("contentDetails", details);
        }
        if (parts.contains("status")) {
            JsonObject status = new JsonObject();
            status.addProperty("uploadStatus", "processed");
            status.addProperty("privacyStatus", "public");
            status.addProperty("license", "youtube");
            status.addProperty("embeddable", true);
            status.addProperty("publicStatsViewable", true);
            item.add("status", status);
        }
        if (parts.contains("statistics")) {
            JsonObject statistics = new JsonObject();
            statistics.addProperty("viewCount", v.get("viewCount").getAsString());
            statistics.addProperty("likeCount", v.get("likeCount").getAsString());
            // The catalogue holds no dislikes, so the count is made up as a thirtieth of the
            // likes: 3000 likes report "100".
            statistics.addProperty("dislikeCount", String.valueOf(v.get("likeCount").getAsLong() / 30));
            statistics.addProperty("favoriteCount", "0");
            statistics.addProperty("commentCount", v.get("commentCount").getAsString());
            item.add("statistics", statistics);
        }
        return item;
    }

    /** The snippet of a video or playlist of the data. */
    private JsonObject snippet(JsonObject entry) {
        JsonObject snippet = new JsonObject();
        snippet.addProperty("publishedAt", entry.get("publishedAt").getAsString());
        snippet.addProperty("channelId", entry.get("channelId").getAsString());
        snippet.addProperty("title", entry.get("title").getAsString());
        snippet.addProperty("description", entry.get("description").getAsString());
        snippet.add("thumbnails", thumbnails(entry.get("thumb").getAsString()));
        snippet.addProperty("channelTitle", entry.get("channelTitle").getAsString());
        if (entry.has("categoryId")) {
            snippet.addProperty("categoryId", entry.get("categoryId").getAsString());
            snippet.addProperty("liveBroadcastContent", "none");
        }
        JsonObject localized = new JsonObject();
        localized.addProperty("title", entry.get("title").getAsString());
        localized.addProperty("description", entry.get("description").getAsString());
        snippet.add("localized", localized);
        return snippet;
    }

    private JsonObject playlist(JsonObject p, Set<String> parts) {
        JsonObject item = new JsonObject();
        item.addProperty("kind", "youtube#playlist");
        item.addProperty("etag", etag("playlist:" + p.get("id").getAsString()));
        item.addProperty("id", p.get("id").getAsString());
        if (parts.contains("snippet")) {
            item.add("snippet", snippet(p));
        }
        if (parts.contains("status")) {
            JsonObject status = new JsonObject();
            status.addProperty("privacyStatus", accountPlaylistIds.contains(p.get("id").getAsString()) ? "private" : "public");
            item.add("status", status);
        }
        if (parts.contains("contentDetails")) {
            JsonObject details = new JsonObject();
            details.addProperty("itemCount", p.getAsJsonArray("items").size());
            item.add("contentDetails", details);
        }
        return item;
    }

    private JsonObject playlistItem(JsonObject p, JsonObject v, int position, Set<String> parts) {
        String playlistId = p.get("id").getAsString();
        String videoId = v.get("id").getAsString();
        JsonObject item = new JsonObject();
        item.addProperty("kind", "youtube#playlistItem");
        item.addProperty("etag", etag("playlistItem:" + playlistId + ":" + position));
        // Item ids are readable, not opaque as on YouTube: they are the URL-safe Base64 of
        // playlist id, position and video id joined by dots, such as "PL1.0.abc" before encoding.
        item.addProperty("id", Base64.getUrlEncoder().withoutPadding()
                .encodeToString((playlistId + "." + position + "." + videoId).getBytes(StandardCharsets.UTF_8)));
        if (parts.contains("snippet")) {
            JsonObject snippet = new JsonObject();
            snippet.addProperty("publishedAt", p.get("publishedAt").getAsString());
            snippet.addProperty("channelId", p.get("channelId").getAsString());
            snippet.addProperty("title", v.get("title").getAsString());
            snippet.addProperty("description", v.get("description").getAsString());
            snippet.add("thumbnails", thumbnails(v.get("thumb").getAsString()));
            snippet.addProperty("channelTitle", p.get("channelTitle").getAsString());
            snippet.addProperty("playlistId", playlistId);
            snippet.addProperty("position", position);
            JsonObject resourceId = new JsonObject();
            resourceId.addProperty("kind", "youtube#video");
            resourceId.addProperty("videoId", videoId);
            snippet.add("resourceId", resourceId);
            snippet.addProperty("videoOwnerChannelTitle", v.get("channelTitle").getAsString());
            snippet.addProperty("videoOwnerChannelId", v.get("channelId").getAsString());
            item.add("snippet", snippet);
        }
        if (parts.contains("contentDetails")) {
            JsonObject details = new JsonObject();
            details.addProperty("videoId", videoId);
            details.addProperty("videoPublishedAt", v.get("publishedAt").getAsString());
            item.add("contentDetails", details);
        }
        if (parts.contains("status")) {
            JsonObject status = new JsonObject();
            status.addProperty("privacyStatus", accountPlaylistIds.contains(playlistId) ? "private" : "public");
            item.add("status", status);
        }
        return item;
    }

    /** default 120x90, medium 320x180, high 480x360, standard 640x480, all served by thumbnail(). */
    private JsonObject thumbnails(String thumb) {
        // All four URLs point back at this server's /thumbs/ path rather than YouTube's image
        // host. thumb must end in ".png", which is cut off to form the stem.
        String stem = baseUrl + thumb.substring(0, thumb.length() - ".png".length());
        JsonObject thumbnails = new JsonObject();
        thumbnails.add("default", thumbnail(stem + ".png", 120, 90));
        thumbnails.add("medium", thumbnail(stem + "_mq.png", 320, 180));
        thumbnails.add("high", thumbnail(stem + "_hq.png", 480, 360));
        thumbnails.add("standard", thumbnail(stem + "_sd.png", 640, 480));
        return thumbnails;
    }

    private static JsonObject thumbnail(String url, int width, int height) {
        JsonObject t = new JsonObject();
        t.addProperty("url", url);
        t.addProperty("width", width);
        t.addProperty("height", height);
        return t;
    }

    private static String etag(String of) {
        CRC32 crc = new CRC32();
        crc.update(of.getBytes(StandardCharsets.UTF_8));
        // Unlike YouTube's opaque etags, these are stable across runs: the key's length and CRC-32
        // joined by a colon, then URL-safe Base64.
        return Base64.getUrlEncoder().withoutPadding().encodeToString((of.length() + ":" + crc.getValue()).getBytes(StandardCharsets.UTF_8));
    }

    private static void apiError(HttpExchange exchange, int code, String reason, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject detail = new JsonObject();
        detail.addProperty("domain", code == 401 ? "global" : "youtube.api");
        detail.addProperty("reason", reason);
        detail.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(detail);
        error.add("errors", errors);
        JsonObject body = new JsonObject();
        body.add("error", error);
        sendJson(exchange, code, body);
    }

    // ---- OAuth 2.0 token endpoint ----

    private void token(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestMethod().equals("POST")) {
            send(exchange, 405, "text/plain; charset=UTF-8", "Method Not Allowed".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> form = parseQuery(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JsonObject body = new JsonObject();
        // Only the authorization_code grant is served, and client_id, client_secret and
        // redirect_uri go unchecked. A refresh_token grant, which Google's endpoint accepts, gets
        // unsupported_grant_type here.
        if (!"authorization_code".equals(form.get("grant_type"))) {
            body.addProperty("error", "unsupported_grant_type");
            body.addProperty("error_description", "Invalid grant_type: " + form.get("grant_type"));
            sendJson(exchange, 400, body);
        } else if (!account.get("authCode").getAsString().equals(form.get("code"))) {
            body.addProperty("error", "invalid_grant");
            body.addProperty("error_description", "Malformed auth code.");
            sendJson(exchange, 400, body);
        } else {
            body.addProperty("access_token", account.get("accessToken").getAsString());
            body.addProperty("token_type", "Bearer");
            body.addProperty("expires_in", 3600);
            body.addProperty("scope", "https://www.googleapis.com/auth/youtube.readonly");
            sendJson(exchange, 200, body);
        }
    }

    // ---- suggest service ----

    /** ["q",["title",...]]: the titles that start with q, then those that contain it, at most 10. */
    private void suggest(HttpExchange exchange, Map<String, String> params) throws IOException {
        String q = params.getOrDefault("q", "");
        String typed = q.trim().toLowerCase(Locale.ROOT);
        // Suggestions come only from catalogue titles. With titles "Rock On" and "Hard Rock", q
        // "rock" gives ["rock",["Rock On","Hard Rock"]], with prefix matches first; the set keeps
        // a title matched twice only once.
        Set<String> found = new LinkedHashSet<>();
        if (!typed.isEmpty()) {
            for (JsonObject v : videos.values()) {
                if (v.get("title").getAsString().toLowerCase(Locale.ROOT).startsWith(typed)) {
                    found.add(v.get("title").getAsString());
                }
            }
            for (JsonObject v : videos.values()) {
                if (v.get("title").getAsString().toLowerCase(Locale.ROOT).contains(typed)) {
                    found.add(v.get("title").getAsString());
                }
            }
        }
        JsonArray suggestions = new JsonArray();
        for (String title : found) {
            if (suggestions.size() == 10) {
                break;
            }
            suggestions.add(title);
        }
        JsonArray body = new JsonArray();
        body.add(q);
        body.add(suggestions);
        sendJson(exchange, 200, body);
    }

    // ---- thumbnails ----

    /** A PNG in the size its name asks for (see thumbnails()), coloured by the name's stem. */
    private static void thumbnail(HttpExchange exchange, String name) throws IOException {
        int width = 120;
        int height = 90;
        String stem = name.replaceAll("_(mq|hq|sd)$", "");
        if (name.endsWith("_mq")) {
            width = 320;
            height = 180;
        } else if (name.endsWith("_hq")) {
            width = 480;
            height = 360;
        } else if (name.endsWith("_sd")) {
            width = 640;
            height = 480;
        }
        send(exchange, 200, "image/png", png(width, height, stem.hashCode()));
    }

    /** A minimal RGB PNG: a solid colour with a lighter block in the middle. */
    private static byte[] png(int width, int height, int seed) {
        // Images are drawn here rather than taken from the video. Each colour channel is 60 plus 7
        // bits of seed, which thumbnail() takes from the stem's hash, so it ranges from 60 to 187.
        // The middle block is halfway to white, so a channel of 60 becomes 157. All sizes of one
        // video share its colour.
        int r = 60 + ((seed >>> 16) & 0x7f);
        int g = 60 + ((seed >>> 8) & 0x7f);
        int b = 60 + (seed & 0x7f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                boolean block = x > width / 3 && x < width * 2 / 3 && y > height / 3 && y < height * 2 / 3;
                raw.write(block ? (r + 255) / 2 : r);
                raw.write(block ? (g + 255) / 2 : g);
                raw.write(block ? (b + 255) / 2 : b);
            }
        }
        try {
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflater = new DeflaterOutputStream(idat)) {
                raw.writeTo(deflater);
            }
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            writeInt(ihdr, width);
            writeInt(ihdr, height);
            ihdr.write(new byte[] {8, 2, 0, 0, 0});
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", idat.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    // ---- HTTP plumbing ----

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(key), decode(value));
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            // A "%" the client did not encode is taken as it is.
            return s;
        }
    }

    private static void sendJson(HttpExchange exchange, int code, JsonElement body) throws IOException {
        send(exchange, code, "application/json; charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
