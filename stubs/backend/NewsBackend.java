/*
 * Stand-in for the app's news backend, which cannot be had here: a small HTTP server on loopback
 * (JDK com.sun.net.httpserver + gson) serving the JSON data files in stubs/backend/data. It does
 * the real work the app's data layer asks for: the app state, feed pages with next-page paging,
 * popular and breaking, the catalog, full articles, search, articles by id (favourites), chat rooms
 * and comments (list with paging, one, send, delete, react, complain about a comment or a user, hide a comment,
 * block a user, read marks, notification switches), article reactions (list, react), a radio stream and podcasts
 * (their episodes, all playing a tone), accounts (register, log in, confirm,
 * recover, profile, update, password, avatar, providers, delete; passwords are checked; the mail they send is kept), feedback
 * update info and page-view hits (they count article views). What clients send is kept in memory while the server runs.
 *
 * Start it standalone: java -cp <classes>:<gson.jar> backend.NewsBackend [port] [dataDir]
 * (port 0 or none: a free port). All paths are under http://127.0.0.1:PORT/api/.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Answers each request under /api/ on a loopback JDK HttpServer. handle parses the exchange into a
 * Req (decoded path segments, query, form fields, raw body and Bearer token), then runs route
 * while holding the instance lock, so the handlers and reports() work on the in-memory maps and
 * lists one request at a time. Handlers either return a body or throw a Reply built by error().
 * handle turns null into 204 and a returned or thrown Reply into its own status; a byte-array body
 * goes out as WAV, HTML or PNG by its first bytes, any other body as Gson JSON, and any other
 * runtime exception as a 500 error body. The data files are read once, at construction, where user
 * passwords are re-stored as prefixed SHA-256 digests; tokenFor then maps each issued token to a
 * user id, which later authenticated calls look up.
 */
public final class NewsBackend {
  private static final int PAGE_SIZE = 10;
  private static final Gson GSON = new GsonBuilder().serializeNulls().create();
  /** A 1x1 grey PNG: every image and poster URL answers with it. */
  private static final byte[] PNG = Base64.getDecoder().decode(
      "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

  private final HttpServer server;
  private final JsonObject state;
  private final JsonObject catalog;
  private final JsonObject update;
  private final List<JsonObject> articles = new ArrayList<>();
  private final List<JsonObject> comments = new ArrayList<>();
  private final List<String> closedArticles = new ArrayList<>();
  private final Map<String, JsonObject> users = new LinkedHashMap<>();
  private final Map<String, String> tokens = new HashMap<>();
  private final Map<String, byte[]> avatars = new HashMap<>();
  private final Map<String, List<String>> blocked = new HashMap<>();
  private final Map<String, JsonObject> notificationStates = new HashMap<>();
  private final List<JsonObject> complaints = new ArrayList<>();
  private final List<Map<String, String>> feedback = new ArrayList<>();
  private final JsonObject links;
  private final List<JsonObject> mails = new ArrayList<>();
  private final Map<String, String> confirmations = new HashMap<>();
  private final AtomicInteger ids = new AtomicInteger(100);

  private NewsBackend(int port, File dataDir) throws IOException {
    state = read(dataDir, "state.json");
    catalog = read(dataDir, "catalog.json");
    update = read(dataDir, "update.json");
    podcasts = read(dataDir, "podcasts.json");
    links = read(dataDir, "links.json").getAsJsonObject("links");
    for (JsonElement e : read(dataDir, "articles.json").getAsJsonArray("articles")) {
      articles.add(e.getAsJsonObject());
    }
    JsonObject c = read(dataDir, "comments.json");
    for (JsonElement e : c.getAsJsonArray("comments")) {
      comments.add(e.getAsJsonObject());
    }
    for (JsonElement e : c.getAsJsonArray("closedArticles")) {
      closedArticles.add(e.getAsString());
    }
    for (JsonElement e : read(dataDir, "users.json").getAsJsonArray("users")) {
      JsonObject u = e.getAsJsonObject();
      u.addProperty("password", hash(u.get("password").getAsString()));
      u.add("providers", new JsonArray());
      users.put(u.get("id").getAsString(), u);
    }
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/api/", this::handle);
    server.setExecutor(Executors.newFixedThreadPool(4));
    server.start();
  }

  /** Starts the server on the port (0: a free one) with the data files in dataDir. */
  public static NewsBackend start(int port, File dataDir) throws IOException {
    return new NewsBackend(port, dataDir);
  }

  /** The base URL the app's "api_base_url" setting takes, ending in "/api/". */
  public String baseUrl() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
  }

  public void stop() {
    server.stop(0);
  }

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
    File dir = new File(args.length > 1 ? args[1] : "stubs/backend/data");
    NewsBackend backend = start(port, dir);
    System.out.println("NewsBackend listening on " + backend.baseUrl());
  }

  private static JsonObject read(File dir, String name) throws IOException {
    return GSON.fromJson(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8),
        JsonObject.class);
  }

  // The request.

  private static final class Reply extends RuntimeException {
    final int code;
    final Object body;

    Reply(int code, Object body) {
      super(null, null, false, false);
      this.code = code;
      this.body = body;
    }
  }

  private static Reply error(int code, String errCode) {
    JsonObject err = new JsonObject();
    err.addProperty("status", String.valueOf(code));
    err.addProperty("code", errCode);
    JsonArray errors = new JsonArray();
    errors.add(err);
    JsonObject body = new JsonObject();
    body.add("errors", errors);
    return new Reply(code, body);
  }

  private final class Req {
    final String method;
    final String[] path;
    final Map<String, String> query;
    final Map<String, String> form;
    final byte[] raw;
    final String token;

    Req(HttpExchange ex) throws IOException {
      method = ex.getRequestMethod();
      String p = ex.getRequestURI().getPath().substring("/api/".length());
      path = p.isEmpty() ? new String[0] : p.split("/");
      for (int i = 0; i < path.length; i++) {
        path[i] = URLDecoder.decode(path[i], "UTF-8");
      }
      query = parse(ex.getRequestURI().getRawQuery());
      try (InputStream in = ex.getRequestBody()) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        raw = out.toByteArray();
      }
      String type = ex.getRequestHeaders().getFirst("Content-Type");
      form = type != null && type.startsWith("application/x-www-form-urlencoded")
          ? parse(new String(raw, StandardCharsets.UTF_8)) : new HashMap<>();
      String auth = ex.getRequestHeaders().getFirst("Authorization");
      token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
    }

    String userId() {
      return token != null ? tokens.get(token) : null;
    }

    JsonObject user() {
      String id = userId();
      JsonObject u = id != null ? users.get(id) : null;
      if (u == null) {
        throw error(401, "unauthorized");
      }
      return u;
    }

    String field(String name) {
      String v = form.get(name);
      return v != null ? v : query.get(name);
    }

    int intQuery(String name, int def) {
      try {
        return Integer.parseInt(query.get(name));
      } catch (RuntimeException e) {
        return def;
      }
    }
  }

  private static Map<String, String> parse(String s) throws IOException {
    Map<String, String> map = new LinkedHashMap<>();
    if (s == null || s.isEmpty()) {
      return map;
    }
    for (String pair : s.split("&")) {
      int eq = pair.indexOf('=');
      String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
      map.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
    }
    return map;
  }

  private void handle(HttpExchange ex) throws IOException {
    int code;
    byte[] out;
    String type = "application/json; charset=utf-8";
    try {
      Req req = new Req(ex);
      Object body;
      synchronized (this) {
        body = route(req);
      }
      code = body == null ? 204 : 200;
      if (body instanceof Reply) {
        code = ((Reply) body).code;
        body = ((Reply) body).body;
      }
      if (body instanceof byte[]) {
        out = (byte[]) body;
        type = out.length > 4 && out[0] == 'R' && out[1] == 'I' ? "audio/wav" : out.length > 0 && out[0] == '<' ? "text/html; charset=utf-8" : "image/png";
      } else {
        out = body == null ? new byte[0] : GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
      }
    } catch (Reply r) {
      code = r.code;
      out = r.body == null ? new byte[0] : GSON.toJson(r.body).getBytes(StandardCharsets.UTF_8);
    } catch (RuntimeException e) {
      code = 500;
      out = GSON.toJson(error(500, "server-error").body).getBytes(StandardCharsets.UTF_8);
    }
    ex.getResponseHeaders().set("Content-Type", type);
    if (code == 204) {
      ex.sendResponseHeaders(204, -1);
    } else {
      ex.sendResponseHeaders(code, out.length);
      try (OutputStream os = ex.getResponseBody()) {
        os.write(out);
      }
    }
    ex.close();
  }

  private Object route(Req r) {
    String[] p = r.path;
    String first = p.length > 0 ? p[0] : "";
    boolean get = r.method.equals("GET");
    switch (first) {
      case "state":
        return appState(r.query.get("edition"));
      case "update":
        return updateInfo();
      case "ping":
        return new JsonObject();
      case "aria":
        return pageView(r);
      case "catalog":
        return catalogWithUrls();
      case "radio":
        return new Reply(200, tone());
      case "podcasts":
        return podcast(r.path);
      case "feeds":
        if (p.length == 2 && get) {
          return feedPage(p[1], r.intQuery("page", 0), r.intQuery("size", PAGE_SIZE));
        }
        break;
      case "breaking":
        return breaking();
      case "polls":
        if (p.length == 2 && r.method.equals("POST")) {
          return vote(p[1], r.field("answer"));
        }
        break;
      case "recommendations":
        return recommendations(r.query.get("url"));
      case "search":
        return search(r.query.get("q"), r.intQuery("page", 0), r.intQuery("size", PAGE_SIZE));
      case "articles":
        if (p.length == 1 && get) {
          return byIds(r.query.get("ids"));
        }
        if (p.length == 3 && get) {
          return fullArticle(p[2]);
        }
        if (p.length == 4 && p[3].equals("reactions")) {
          return articleReactions(r);
        }
        if (p.length == 4 && p[3].equals("likes") && r.method.equals("POST")) {
          return like(p[2], r.field("vote"));
        }
        break;
      case "images":
      case "avatars":
        if (first.equals("avatars") && p.length == 2 && avatars.containsKey(p[1])) {
          return avatars.get(p[1]);
        }
        return PNG;
      case "chats":
        if (p.length == 2 && p[1].equals("notifications")) {
          return notifications(r);
        }
        return chatRooms(r);
      case "comments":
        Object more = commentsMore(r);
        return more != null ? more : commentsRoute(r);
      case "chat":
        if (p.length == 2 && p[1].equals("block") && r.method.equals("POST")) {
          return block(r);
        }
        if (p.length == 2 && p[1].equals("complain") && r.method.equals("POST")) {
          return complainUser(r);
        }
        break;
      case "users":
        return usersRoute(r);
      case "feedback":
        if (r.method.equals("POST")) {
          feedback.add(new LinkedHashMap<>(r.form));
          return new Reply(201, null);
        }
        return feedbackList();
      case "pages":
        return page(p.length == 2 ? p[1] : "");
      case "mail":
        return mailbox(r.query.get("to"));
      case "ugc":
        if (p.length == 2 && r.method.equals("POST")) {
          return p[1].equals("file") ? ugcFile(r) : ugcReport(r);
        }
        break;
      default:
        break;
    }
    throw error(404, "not-found");
  }

  // State, update, feeds, articles.

  private JsonObject appState(String edition) {
    JsonObject s = state.deepCopy();
    JsonObject issuers = s.remove("issuers").getAsJsonObject();
    String ed = edition != null && issuers.has(edition) ? edition : "en";
    s.addProperty("edition", ed);
    s.add("strings", absoluteLinks());
    s.addProperty("issuer", issuers.get(ed).getAsString());
    for (JsonElement e : s.getAsJsonArray("editions")) {
      if (e.getAsJsonObject().get("id").getAsString().equals(ed)) {
        s.addProperty("rtl", e.getAsJsonObject().get("rtl").getAsBoolean());
      }
    }
    return s;
  }

  /** A page-view hit: the article with that url gets one more view. */
  private Object pageView(Req r) {
    String url = r.field("url");
    for (JsonObject a : articles) {
      if (url != null && (a.get("url").getAsString().equals(url) || a.get("id").getAsString().equals(url))) {
        a.addProperty("views", a.get("views").getAsInt() + 1);
      }
    }
    return null;
  }

  /** The catalog, its radio stream URLs made absolute. */
  private JsonObject catalogWithUrls() {
    JsonObject c = catalog.deepCopy();
    for (JsonElement e : c.getAsJsonArray("items")) {
      JsonObject item = e.getAsJsonObject();
      if (item.has("streamUrl")) {
        item.addProperty("streamUrl", baseUrl() + item.get("streamUrl").getAsString());
      }
    }
    return c;
  }

  /** What the radio and podcast URLs play: a minute of a 440 Hz tone (8 kHz, 8-bit mono WAV). */
  private static byte[] tone() {
    int rate = 8000;
    int size = rate * 60;
    byte[] wav = new byte[44 + size];
    java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(wav).order(java.nio.ByteOrder.LITTLE_ENDIAN);
    b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + size).put("WAVE".getBytes(StandardCharsets.US_ASCII));
    b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
        .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8);
    b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(size);
    for (int i = 0; i < size; i++) {
      b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / rate)));
    }
    return wav;
  }

  private JsonObject updateInfo() {
    JsonObject u = update.deepCopy();
    u.addProperty("url", baseUrl() + u.get("url").getAsString());
    return u;
  }

  private static JsonObject shortOf(JsonObject a) {
    JsonObject s = a.deepCopy();
    s.remove("body");
    s.remove("lead");
    s.remove("rubric");
    return s;
  }

  private int commentCount(String articleId) {
    int n = 0;
    for (JsonObject c : comments) {
      n += c.get("articleId").getAsString().equals(articleId) ? 1 : 0;
    }
    return n;
  }

  private JsonObject withCounts(JsonObject a) {
    JsonObject s = shortOf(a);
    s.addProperty("comments", commentCount(a.get("id").getAsString()));
    return s;
  }

  private JsonObject findFeed(String id) {
    for (JsonElement e : state.getAsJsonArray("feeds")) {
      if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
        return e.getAsJsonObject();
      }
    }
    for (JsonElement e : catalog.getAsJsonArray("items")) {
      JsonObject item = e.getAsJsonObject();
      if (item.has("id") && item.get("id").getAsString().equals(id)) {
        JsonObject f = new JsonObject();
        f.addProperty("id", id);
        f.addProperty("title", item.get("title").getAsString());
        f.addProperty("type", item.get("kind").getAsString());
        return f;
      }
    }
    return null;
  }

  private static long published(JsonObject a) {
    return a.get("publishedAt").getAsLong();
  }

  private JsonObject feedPage(String feedId, int page, int size) {
    JsonObject feed = findFeed(feedId);
    if (feed == null) {
      throw error(404, "feed-not-found");
    }
    List<JsonObject> list = new ArrayList<>();
    for (JsonObject a : articles) {
      boolean main = feedId.equals("top-stories") || feedId.equals("latest") || feedId.equals("popular");
      if (main || a.get("rubric").getAsString().equals(feedId)) {
        list.add(a);
      }
    }
    Comparator<JsonObject> newest = Comparator.comparingLong(NewsBackend::published).reversed();
    if (feedId.equals("popular")) {
      list.sort(Comparator.comparingInt((JsonObject a) -> a.get("views").getAsInt()).reversed());
    } else if (feedId.equals("top-stories")) {
      list.sort(Comparator.comparing((JsonObject a) -> !a.get("isImportant").getAsBoolean()).thenComparing(newest));
    } else {
      list.sort(newest);
    }
    return page(feed, list, page, size);
  }

  private JsonObject page(JsonObject feed, List<JsonObject> list, int page, int size) {
    size = Math.max(1, size);
    int from = Math.max(0, page) * size;
    JsonArray items = new JsonArray();
    for (int i = from; i < Math.min(list.size(), from + size); i++) {
      items.add(withCounts(list.get(i)));
    }
    JsonObject out = new JsonObject();
    out.add("feed", feed);
    out.add("items", items);
    if (from + size < list.size()) {
      out.addProperty("nextPage", page + 1);
    } else {
      out.add("nextPage", null);
    }
    return out;
  }

  private JsonObject breaking() {
    JsonObject newest = null;
    for (JsonObject a : articles) {
      if (a.get("isImportant").getAsBoolean() && (newest == null || published(a) > published(newest))) {
        newest = a;
      }
    }
    JsonObject out = new JsonObject();
    out.add("article", newest != null ? withCounts(newest) : null);
    return out;
  }

  private JsonObject search(String q, int page, int size) {
    String needle = q == null ? "" : q.trim().toLowerCase(Locale.ROOT);
    List<JsonObject> list = new ArrayList<>();
    for (JsonObject a : articles) {
      String text = (a.get("title").getAsString() + " " + a.get("lead").getAsString() + " " + a.get("body"))
          .toLowerCase(Locale.ROOT);
      if (!needle.isEmpty() && text.contains(needle)) {
        list.add(a);
      }
    }
    list.sort(Comparator.comparingLong(NewsBackend::published).reversed());
    JsonObject feed = new JsonObject();
    feed.addProperty("id", "search");
    feed.addProperty("title", q == null ? "" : q);
    return page(feed, list, page, size);
  }

  private JsonObject article(String id) {
    for (JsonObject a : articles) {
      if (a.get("id").getAsString().equals(id)) {
        return a;
      }
    }
    return null;
  }

  private JsonObject byIds(String ids) {
    JsonArray items = new JsonArray();
    if (ids != null) {
      for (String id : ids.split(",")) {
        JsonObject a = article(id.trim());
        if (a != null) {
          items.add(withCounts(a));
        }
      }
    }
    JsonObject out = new JsonObject();
    out.add("items", items);
    return out;
  }

  private JsonObject fullArticle(String id) {
    JsonObject a = article(id);
    if (a == null) {
      throw error(404, "article-not-found");
    }
    JsonObject full = a.deepCopy();
    full.addProperty("type", a.get("articleType").getAsString().toLowerCase(Locale.ROOT));
    JsonObject aria = new JsonObject();
    aria.addProperty("url", a.get("url").getAsString());
    aria.addProperty("action_name", a.get("title").getAsString());
    aria.addProperty("meta_article_id_", a.get("id").getAsString());
    full.add("ariaModel", aria);
    for (JsonElement item : full.getAsJsonArray("body")) {
      JsonObject o = item.getAsJsonObject();
      if (o.get("type").getAsInt() == 400) {
        o.addProperty("count", commentCount(id));
      }
      if (o.has("media")) {
        o.add("medias", new JsonArray());
        o.getAsJsonArray("medias").add(o.get("media"));
      }
      if (o.has("medias")) {
        for (JsonElement m : o.getAsJsonArray("medias")) {
          JsonObject media = m.getAsJsonObject();
          if (media.has("url") && !media.get("url").getAsString().startsWith("http")) {
            media.addProperty("url", baseUrl() + media.get("url").getAsString());
          }
        }
      }
    }
    return full;
  }

  // Chats and comments.

  private JsonObject commentJson(JsonObject c, String viewerId) {
    JsonObject out = new JsonObject();
    String id = c.get("id").getAsString();
    String authorId = c.get("userId").getAsString();
    out.addProperty("id", id);
    out.addProperty("isOwn", authorId.equals(viewerId));
    JsonObject user = new JsonObject();
    user.addProperty("id", authorId);
    user.addProperty("isBlocked", viewerId != null && blocked.getOrDefault(viewerId, List.of()).contains(authorId));
    user.addProperty("nickname", c.get("nickname").getAsString());
    JsonObject author = users.get(authorId);
    user.addProperty("avatar", author != null && author.has("avatarUrl") ? author.get("avatarUrl").getAsString() : "");
    out.add("user", user);
    out.addProperty("body", c.get("body").getAsString());
    out.addProperty("publishedAt", String.valueOf(c.get("publishedAt").getAsLong() / 1000));
    out.addProperty("publishedAtMicroTime", String.valueOf(c.get("publishedAt").getAsLong() * 1000));
    JsonObject parent = c.has("replyTo") ? findComment(c.get("replyTo").getAsString()) : null;
    if (parent != null) {
      JsonObject p = commentJson(parent, viewerId);
      p.remove("parent");
      out.add("parent", p);
    }
    out.addProperty("moderationStatusId", "1");
    out.addProperty("state", "SEND_OK");
    out.add("reactions", reactionsJson(c, viewerId));
    return out;
  }

  private JsonObject findComment(String id) {
    for (JsonObject c : comments) {
      if (c.get("id").getAsString().equals(id)) {
        return c;
      }
    }
    return null;
  }

  private JsonObject chatRooms(Req r) {
    Map<String, JsonObject> last = new LinkedHashMap<>();
    for (JsonObject c : comments) {
      String aid = c.get("articleId").getAsString();
      if (!last.containsKey(aid) || published(c) >= published(last.get(aid))) {
        last.put(aid, c);
      }
    }
    List<JsonObject> lastList = new ArrayList<>(last.values());
    lastList.sort(Comparator.comparingLong(NewsBackend::published).reversed());
    JsonArray rooms = new JsonArray();
    for (JsonObject c : lastList) {
      JsonObject a = article(c.get("articleId").getAsString());
      if (a == null) {
        continue;
      }
      JsonObject room = new JsonObject();
      room.addProperty("articleId", a.get("id").getAsString());
      room.addProperty("issuer", a.get("issuer").getAsString());
      room.addProperty("title", a.get("title").getAsString());
      room.addProperty("count", commentCount(a.get("id").getAsString()));
      room.add("comment", commentJson(c, r.userId()));
      rooms.add(room);
    }
    JsonObject out = new JsonObject();
    out.add("rooms", rooms);
    return out;
  }

  private Object commentsRoute(Req r) {
    String[] p = r.path;
    if (p.length < 3 || article(p[2]) == null) {
      throw error(404, "article-not-found");
    }
    String articleId = p[2];
    if (p.length == 3 && r.method.equals("GET")) {
      return commentsPage(articleId, r.query.get("before"), r.intQuery("size", 20), r.userId());
    }
    if (p.length == 3 && r.method.equals("POST")) {
      JsonObject user = r.user();
      if (closedArticles.contains(articleId)) {
        throw error(403, "chat-closed");
      }
      String text = r.field("text");
      if (text == null || text.trim().isEmpty()) {
        throw error(422, "empty-comment");
      }
      JsonObject c = new JsonObject();
      c.addProperty("id", "c" + ids.incrementAndGet());
      c.addProperty("articleId", articleId);
      c.addProperty("userId", user.get("id").getAsString());
      c.addProperty("nickname", user.get("displayName").getAsString());
      c.addProperty("body", text.trim());
      c.addProperty("publishedAt", System.currentTimeMillis());
      String replyTo = r.field("replyTo");
      if (replyTo != null && !replyTo.isEmpty() && findComment(replyTo) != null) {
        c.addProperty("replyTo", replyTo);
      }
      comments.add(c);
      return new Reply(201, commentJson(c, user.get("id").getAsString()));
    }
    JsonObject c = p.length >= 4 ? findComment(p[3]) : null;
    if (c == null || !c.get("articleId").getAsString().equals(articleId)) {
      throw error(404, "comment-not-found");
    }
    String userId = r.user().get("id").getAsString();
    if (p.length == 4 && r.method.equals("DELETE")) {
      if (!c.get("userId").getAsString().equals(userId)) {
        throw error(403, "not-own-comment");
      }
      comments.remove(c);
      return null;
    }
    if (p.length == 5 && p[4].equals("reactions") && r.method.equals("POST")) {
      return commentJson(react(c, userId, r.field("reaction")), userId);
    }
    if (p.length == 5 && p[4].equals("complain") && r.method.equals("POST")) {
      JsonObject complaint = new JsonObject();
      complaint.addProperty("commentId", c.get("id").getAsString());
      complaint.addProperty("userId", userId);
      complaints.add(complaint);
      return null;
    }
    throw error(404, "not-found");
  }

  /** The reader's chat notification switches: all chats (isActive) and each room (roomStates). */
  private JsonObject notifications(Req r) {
    String userId = r.user().get("id").getAsString();
    JsonObject st = notificationStates.computeIfAbsent(userId, k -> {
      JsonObject o = new JsonObject();
      o.addProperty("isActive", true);
      o.add("roomStates", new JsonArray());
      return o;
    });
    if (r.method.equals("POST")) {
      boolean on = "1".equals(r.field("value"));
      String articleId = r.field("articleId");
      if (articleId == null || articleId.isEmpty()) {
        st.addProperty("isActive", on);
      } else {
        JsonArray rooms = st.getAsJsonArray("roomStates");
        for (int i = rooms.size() - 1; i >= 0; i--) {
          if (rooms.get(i).getAsJsonObject().get("id").getAsString().equals(articleId)) {
            rooms.remove(i);
          }
        }
        JsonObject room = new JsonObject();
        room.addProperty("id", articleId);
        room.addProperty("isActive", on);
        rooms.add(room);
      }
    }
    return st;
  }

  private JsonObject commentsPage(String articleId, String before, int size, String viewerId) {
    List<JsonObject> list = new ArrayList<>();
    for (JsonObject c : comments) {
      if (c.get("articleId").getAsString().equals(articleId)) {
        list.add(c);
      }
    }
    list.sort(Comparator.comparingLong(NewsBackend::published));
    int end = list.size();
    if (before != null) {
      for (int i = 0; i < list.size(); i++) {
        if (list.get(i).get("id").getAsString().equals(before)) {
          end = i;
        }
      }
    }
    int start = Math.max(0, end - Math.max(1, size));
    JsonArray out = new JsonArray();
    for (int i = start; i < end; i++) {
      out.add(commentJson(list.get(i), viewerId));
    }
    JsonObject page = new JsonObject();
    page.addProperty("commentingOpen", !closedArticles.contains(articleId));
    page.add("comments", out);
    page.addProperty("hasOlder", start > 0);
    return page;
  }

  private JsonObject block(Req r) {
    String me = r.user().get("id").getAsString();
    String other = r.field("userId");
    if (other == null || !users.containsKey(other) && !isCommentAuthor(other)) {
      throw error(404, "user-not-found");
    }
    boolean block = !"false".equals(r.field("block"));
    List<String> mine = blocked.computeIfAbsent(me, k -> new ArrayList<>());
    mine.remove(other);
    if (block) {
      mine.add(other);
    }
    JsonObject out = new JsonObject();
    out.addProperty("userId", other);
    out.addProperty("isUserBlocked", block);
    return out;
  }

  private boolean isCommentAuthor(String userId) {
    for (JsonObject c : comments) {
      if (c.get("userId").getAsString().equals(userId)) {
        return true;
      }
    }
    return false;
  }

  // Accounts: users/{issuer}/...

  private static String hash(String password) {
    try {
      byte[] d = MessageDigest.getInstance("SHA-256").digest(("sputnik:" + password).getBytes(StandardCharsets.UTF_8));
      return Base64.getEncoder().encodeToString(d);
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  private JsonObject userByEmail(String email) {
    for (JsonObject u : users.values()) {
      if (u.get("email").getAsString().equalsIgnoreCase(email == null ? "" : email.trim())) {
        return u;
      }
    }
    return null;
  }

  private JsonObject userResp(JsonObject u) {
    JsonObject user = u.deepCopy();
    user.remove("password");
    if (!user.has("avatarUrl")) {
      user.addProperty("avatarUrl", "");
    }
    JsonObject out = new JsonObject();
    out.add("user", user);
    return out;
  }

  private JsonObject tokenFor(JsonObject u) {
    String token = UUID.randomUUID().toString();
    tokens.put(token, u.get("id").getAsString());
    JsonObject out = new JsonObject();
    out.addProperty("token", token);
    return out;
  }

  private static boolean validPassword(String pass) {
    return pass != null && pass.length() >= 6;
  }

  private Object usersRoute(Req r) {
    String[] p = r.path;
    String op = p.length >= 3 ? p[2] : "";
    String m = r.method;
    if (op.equals("login") && p.length == 3 && m.equals("POST")) {
      JsonObject u = userByEmail(r.field("login"));
      if (u == null) {
        throw error(404, "user-not-found");
      }
      if (!u.get("password").getAsString().equals(hash(r.field("password") == null ? "" : r.field("password")))) {
        throw error(401, "wrong-password");
      }
      if (!u.get("confirmed").getAsBoolean()) {
        throw error(403, "not-confirmed");
      }
      return tokenFor(u);
    }
    if (op.equals("login") && p.length == 4 && m.equals("POST")) {
      String access = r.field("accessToken");
      if (access == null || access.isEmpty()) {
        throw error(401, "wrong-access-token");
      }
      String providerKey = p[3] + ":" + access;
      for (JsonObject u : users.values()) {
        for (JsonElement e : u.getAsJsonArray("providers")) {
          if (e.getAsJsonObject().has("key") && e.getAsJsonObject().get("key").getAsString().equals(providerKey)) {
            return tokenFor(u);
          }
        }
      }
      JsonObject u = newUser(p[3] + "-" + ids.incrementAndGet() + "@users.example", "", true);
      u.getAsJsonArray("providers").add(provider(p[3], providerKey));
      return tokenFor(u);
    }
    if (op.equals("register") && m.equals("POST")) {
      String email = r.field("email");
      if (email == null || !email.contains("@") || !validPassword(r.field("password"))) {
        throw error(422, "invalid-email-or-password");
      }
      if (userByEmail(email) != null) {
        throw error(409, "user-exists");
      }
      JsonObject u = newUser(email.trim(), r.field("password"), false);
      sendConfirmation(u, p[1]);
      return new Reply(201, tokenFor(u));
    }
    if (op.equals("confirm") && m.equals("POST")) {
      // Sends the confirmation mail again.
      JsonObject u = userByEmail(r.field("email"));
      if (u == null) {
        throw error(404, "user-not-found");
      }
      sendConfirmation(u, p[1]);
      return null;
    }
    if (op.equals("confirm") && m.equals("GET")) {
      // The link of the confirmation mail: the account is confirmed.
      JsonObject u = users.get(confirmations.get(r.query.get("token")));
      if (u == null) {
        throw error(404, "link-not-found");
      }
      u.addProperty("confirmed", true);
      return null;
    }
    if (op.equals("recover") && m.equals("POST")) {
      JsonObject u = userByEmail(r.field("email"));
      if (u == null) {
        throw error(404, "user-not-found");
      }
      sendMail(u.get("email").getAsString(), "recover", baseUrl() + "users/" + p[1] + "/recover?token=" + UUID.randomUUID());
      return null;
    }
    JsonObject u = r.user();
    if (op.equals("profile") && m.equals("GET")) {
      return userResp(u);
    }
    if (op.equals("profile") && m.equals("PUT")) {
      for (String f : new String[] {"displayName", "firstName", "lastName"}) {
        if (r.field(f) != null) {
          u.addProperty(f, r.field(f));
        }
      }
      return userResp(u);
    }
    if (op.equals("profile") && m.equals("DELETE")) {
      users.remove(u.get("id").getAsString());
      tokens.values().removeIf(id -> id.equals(u.get("id").getAsString()));
      return null;
    }
    if (op.equals("password") && m.equals("PUT")) {
      String old = r.field("oldPassword");
      if (!u.get("password").getAsString().equals(hash(old == null ? "" : old))) {
        throw error(422, "wrong-password");
      }
      if (!validPassword(r.field("newPassword"))) {
        throw error(422, "invalid-password");
      }
      u.addProperty("password", hash(r.field("newPassword")));
      return userResp(u);
    }
    if (op.equals("avatar") && m.equals("POST")) {
      if (r.raw.length == 0) {
        throw error(422, "no-avatar");
      }
      String id = u.get("id").getAsString();
      avatars.put(id, r.raw);
      u.addProperty("avatarUrl", baseUrl() + "avatars/" + id + "?v=" + ids.incrementAndGet());
      return userResp(u);
    }
    if (op.equals("providers") && p.length == 4) {
      JsonArray providers = u.getAsJsonArray("providers");
      for (int i = providers.size() - 1; i >= 0; i--) {
        if (providers.get(i).getAsJsonObject().get("id").getAsString().equals(p[3])) {
          providers.remove(i);
        }
      }
      if (m.equals("POST")) {
        providers.add(provider(p[3], p[3] + ":" + r.field("accessToken")));
      }
      return userResp(u);
    }
    throw error(404, "not-found");
  }

  private static JsonObject provider(String id, String key) {
    JsonObject pr = new JsonObject();
    pr.addProperty("id", id);
    pr.addProperty("key", key);
    return pr;
  }

  private JsonObject newUser(String email, String password, boolean confirmed) {
    JsonObject u = new JsonObject();
    String id = "u" + ids.incrementAndGet();
    u.addProperty("id", id);
    u.addProperty("email", email);
    u.addProperty("password", hash(password == null ? "" : password));
    String name = email.substring(0, email.indexOf('@'));
    u.addProperty("displayName", name);
    u.addProperty("firstName", "");
    u.addProperty("lastName", "");
    u.addProperty("confirmed", confirmed);
    u.add("providers", new JsonArray());
    users.put(id, u);
    return u;
  }

  // Older generation: reports.

  private final Map<String, byte[]> ugcFiles = new LinkedHashMap<>();
  private final List<JsonObject> reports = new ArrayList<>();

  /** The reports kept so far: contact, text, edition, installationId and files (each its stored name and size). */
  public synchronized List<JsonObject> reports() {
    return new ArrayList<>(reports);
  }

  /** Keeps one uploaded file (the part "file") and answers the name it is stored under. */
  private JsonObject ugcFile(Req r) {
    String[] file = multipart(r.raw).get("file");
    if (file == null || file[1].isEmpty()) {
      throw error(400, "no-file");
    }
    String name = (ugcFiles.size() + 1) + "-" + file[0];
    ugcFiles.put(name, file[1].getBytes(StandardCharsets.ISO_8859_1));
    JsonObject o = new JsonObject();
    o.addProperty("filename", name);
    return o;
  }

  /** Keeps a report: its fields and the uploaded files that files[0], files[1], ... name. */
  private JsonObject ugcReport(Req r) {
    Map<String, String[]> parts = multipart(r.raw);
    JsonObject report = new JsonObject();
    for (String field : new String[] {"contact", "text", "edition", "installationId"}) {
      report.addProperty(field, parts.containsKey(field) ? parts.get(field)[1] : "");
    }
    JsonArray files = new JsonArray();
    for (int i = 0; parts.containsKey("files[" + i + "]"); i++) {
      String name = parts.get("files[" + i + "]")[1];
      if (!ugcFiles.containsKey(name)) {
        throw error(400, "unknown-file");
      }
      JsonObject f = new JsonObject();
      f.addProperty("name", name);
      f.addProperty("size", ugcFiles.get(name).length);
      files.add(f);
    }
    report.add("files", files);
    reports.add(report);
    JsonObject status = new JsonObject();
    status.addProperty("status", "ok");
    return status;
  }

  /** A multipart/form-data body's parts by name: {file name or "", content as ISO-8859-1 text}. */
  private static Map<String, String[]> multipart(byte[] raw) {
    String body = new String(raw, StandardCharsets.ISO_8859_1);
    int eol = body.indexOf("\r\n");
    if (!body.startsWith("--") || eol < 0) {
      throw error(400, "not-multipart");
    }
    Map<String, String[]> parts = new LinkedHashMap<>();
    java.util.regex.Pattern name = java.util.regex.Pattern.compile("; name=\"([^\"]*)\"");
    java.util.regex.Pattern file = java.util.regex.Pattern.compile("; filename=\"([^\"]*)\"");
    for (String part : ("\r\n" + body).split(java.util.regex.Pattern.quote("\r\n" + body.substring(0, eol)))) {
      int head = part.indexOf("\r\n\r\n");
      java.util.regex.Matcher n = name.matcher(head < 0 ? "" : part.substring(0, head));
      if (n.find()) {
        java.util.regex.Matcher f = file.matcher(part.substring(0, head));
        parts.put(n.group(1), new String[] {f.find() ? f.group(1) : "", part.substring(head + 4)});
      }
    }
    return parts;
  }

  // Comments screen: one comment, read marks, hidden comments, complaints about users, reactions.

  private static final List<String> REACTIONS = List.of("5", "10", "20", "30", "40", "50");
  private final Map<String, JsonObject> articleReactions = new HashMap<>();
  private final Map<String, String> readMarks = new HashMap<>();
  private final Map<String, List<String>> hiddenComments = new HashMap<>();
  private final List<JsonObject> userComplaints = new ArrayList<>();

  /** comments/{issuer}/{articleId}/{id} (GET), .../read and .../{id}/block (POST); null for the other paths. */
  private Object commentsMore(Req r) {
    String[] p = r.path;
    boolean read = p.length == 4 && p[3].equals("read") && r.method.equals("POST");
    boolean one = p.length == 4 && r.method.equals("GET");
    boolean hide = p.length == 5 && p[4].equals("block") && r.method.equals("POST");
    if (!read && !one && !hide) {
      return null;
    }
    if (article(p[2]) == null) {
      throw error(404, "article-not-found");
    }
    if (read) {
      readMarks.put(r.user().get("id").getAsString() + "/" + p[2], r.field("lastId"));
      return new Reply(204, null);
    }
    JsonObject c = findComment(p[3]);
    if (c == null || !c.get("articleId").getAsString().equals(p[2])) {
      throw error(404, "comment-not-found");
    }
    if (one) {
      return commentJson(c, r.userId());
    }
    List<String> hidden = hiddenComments.computeIfAbsent(r.user().get("id").getAsString(), k -> new ArrayList<>());
    boolean block = !"false".equals(r.field("block"));
    hidden.remove(p[3]);
    if (block) {
      hidden.add(p[3]);
    }
    JsonObject out = new JsonObject();
    out.addProperty("commentId", p[3]);
    out.addProperty("isCommentBlocked", block);
    return out;
  }

  private JsonObject complainUser(Req r) {
    String me = r.user().get("id").getAsString();
    String other = r.field("userId");
    if (other == null || !users.containsKey(other) && !isCommentAuthor(other)) {
      throw error(404, "user-not-found");
    }
    JsonObject complaint = new JsonObject();
    complaint.addProperty("userId", other);
    complaint.addProperty("commentId", r.field("commentId"));
    complaint.addProperty("from", me);
    userComplaints.add(complaint);
    return complaint;
  }

  /** articles/{issuer}/{articleId}/reactions: the article's reactions (GET), or the reader's reaction to it (POST). */
  private JsonObject articleReactions(Req r) {
    String[] p = r.path;
    if (article(p[2]) == null) {
      throw error(404, "article-not-found");
    }
    JsonObject target = articleReactions.computeIfAbsent(p[2], k -> new JsonObject());
    if (r.method.equals("POST")) {
      react(target, r.user().get("id").getAsString(), r.field("reaction"));
    }
    return reactionsJson(target, r.userId());
  }

  /** The reader's reaction to a comment or an article: given again, it is taken back; one reaction a reader. */
  private JsonObject react(JsonObject target, String userId, String reaction) {
    if (reaction == null || !REACTIONS.contains(reaction)) {
      throw error(422, "no-reaction");
    }
    if (!target.has("reactions")) {
      target.add("reactions", new JsonObject());
    }
    JsonObject given = target.getAsJsonObject("reactions");
    boolean had = given.has(reaction) && given.getAsJsonArray(reaction).contains(new com.google.gson.JsonPrimitive(userId));
    for (Map.Entry<String, JsonElement> e : given.entrySet()) {
      e.getValue().getAsJsonArray().remove(new com.google.gson.JsonPrimitive(userId));
    }
    if (!had) {
      if (!given.has(reaction)) {
        given.add(reaction, new JsonArray());
      }
      given.getAsJsonArray(reaction).add(userId);
    }
    return target;
  }

  /** {"reactionUnits": [{type, number, isMine}]}, one unit a reaction given. */
  private static JsonObject reactionsJson(JsonObject target, String viewerId) {
    JsonArray units = new JsonArray();
    JsonObject given = target.has("reactions") ? target.getAsJsonObject("reactions") : new JsonObject();
    for (String type : REACTIONS) {
      JsonArray who = given.has(type) ? given.getAsJsonArray(type) : new JsonArray();
      if (who.size() == 0) {
        continue;
      }
      JsonObject unit = new JsonObject();
      unit.addProperty("type", Integer.parseInt(type));
      unit.addProperty("number", who.size());
      unit.addProperty("isMine", viewerId != null && who.contains(new com.google.gson.JsonPrimitive(viewerId)));
      units.add(unit);
    }
    JsonObject out = new JsonObject();
    out.add("reactionUnits", units);
    return out;
  }

  // Article screen: recommendations, likes, poll votes.

  /**
   * Recommendations for the article at url: the most viewed other articles of its rubric, each
   * with its id in meta.entity_id; the answer's meta names the request (rid).
   */
  private JsonObject recommendations(String url) {
    JsonObject parent = null;
    for (JsonObject a : articles) {
      if (a.get("url").getAsString().equals(url)) {
        parent = a;
      }
    }
    if (parent == null) {
      throw error(404, "article-not-found");
    }
    List<JsonObject> list = new ArrayList<>();
    for (JsonObject a : articles) {
      if (a != parent && a.get("rubric").getAsString().equals(parent.get("rubric").getAsString())) {
        list.add(a);
      }
    }
    list.sort(Comparator.comparingInt((JsonObject a) -> a.get("views").getAsInt()).reversed());
    String rid = "r" + ids.incrementAndGet();
    JsonArray recs = new JsonArray();
    for (JsonObject a : list.subList(0, Math.min(3, list.size()))) {
      JsonObject rec = new JsonObject();
      rec.addProperty("type", "recommendation");
      rec.addProperty("title", a.get("title").getAsString());
      rec.addProperty("description", a.get("lead").getAsString());
      rec.addProperty("url", a.get("url").getAsString());
      rec.addProperty("thumbUrl", baseUrl() + "images/" + a.get("issuer").getAsString() + "/" + a.get("cover").getAsJsonObject().get("id").getAsString());
      JsonObject meta = new JsonObject();
      meta.addProperty("entity_id", a.get("id").getAsString());
      meta.addProperty("rid", rid);
      rec.add("meta", meta);
      recs.add(rec);
    }
    JsonObject meta = new JsonObject();
    meta.addProperty("entity_id", parent.get("id").getAsString());
    meta.addProperty("rid", rid);
    meta.addProperty("rgid", "g" + parent.get("rubric").getAsString());
    JsonObject out = new JsonObject();
    out.addProperty("status", "ok");
    out.add("meta", meta);
    out.add("recs", recs);
    return out;
  }

  /** A like or a dislike of an article: its like/dislike item with the counts as they are now. */
  private JsonObject like(String id, String vote) {
    JsonObject a = article(id);
    if (a == null) {
      throw error(404, "article-not-found");
    }
    if (!"like".equals(vote) && !"dislike".equals(vote)) {
      throw error(422, "no-vote");
    }
    for (JsonElement e : a.getAsJsonArray("body")) {
      JsonObject item = e.getAsJsonObject();
      if (item.get("type").getAsInt() == 190) {
        String key = vote.equals("like") ? "likes" : "dislikes";
        item.addProperty(key, item.get(key).getAsInt() + 1);
        return item;
      }
    }
    throw error(404, "no-likes");
  }

  /** A vote in a poll of an article body: the poll with its votes as they are now. */
  private JsonObject vote(String pollId, String answerId) {
    for (JsonObject a : articles) {
      for (JsonElement e : a.getAsJsonArray("body")) {
        JsonObject item = e.getAsJsonObject();
        if (item.get("type").getAsInt() == 280 && item.get("id").getAsString().equals(pollId)) {
          for (JsonElement answer : item.getAsJsonArray("answers")) {
            JsonObject ans = answer.getAsJsonObject();
            if (ans.get("id").getAsString().equals(answerId)) {
              ans.addProperty("votes", ans.get("votes").getAsInt() + 1);
              return item;
            }
          }
          throw error(422, "no-answer");
        }
      }
    }
    throw error(404, "poll-not-found");
  }

  // Settings: the state's links, the web pages they name, the support messages kept, the mail sent.

  private JsonObject absoluteLinks() {
    JsonObject out = new JsonObject();
    for (Map.Entry<String, JsonElement> e : links.entrySet()) {
      out.addProperty(e.getKey(), baseUrl() + e.getValue().getAsString());
    }
    return out;
  }

  /** A settings web page (about, terms, privacy, ...): a plain HTML page with its name. */
  private byte[] page(String name) {
    if (!links.toString().contains("pages/" + name + "\"") || name.isEmpty()) {
      throw error(404, "page-not-found");
    }
    return ("<html><body><h1>" + name + "</h1><p>Sputnik: " + name + ".</p></body></html>").getBytes(StandardCharsets.UTF_8);
  }

  private JsonObject feedbackList() {
    JsonObject out = new JsonObject();
    out.add("messages", GSON.toJsonTree(feedback));
    return out;
  }

  /** Keeps a mail the server sends (it stands for the mail server): to, kind, and the link it carries. */
  private void sendMail(String to, String kind, String text) {
    JsonObject mail = new JsonObject();
    mail.addProperty("to", to);
    mail.addProperty("kind", kind);
    mail.addProperty("text", text);
    mails.add(mail);
  }

  private void sendConfirmation(JsonObject u, String issuer) {
    String token = UUID.randomUUID().toString();
    confirmations.put(token, u.get("id").getAsString());
    sendMail(u.get("email").getAsString(), "confirm", baseUrl() + "users/" + issuer + "/confirm?token=" + token);
  }

  private JsonObject mailbox(String to) {
    JsonArray list = new JsonArray();
    for (JsonObject mail : mails) {
      if (to == null || mail.get("to").getAsString().equalsIgnoreCase(to)) {
        list.add(mail);
      }
    }
    JsonObject out = new JsonObject();
    out.add("mails", list);
    return out;
  }

  // Player: podcasts (a podcast's episodes, their audio URLs made absolute; the audio is the tone).

  private final JsonObject podcasts;

  private Object podcast(String[] p) {
    JsonObject playlist = p.length >= 2 ? podcasts.getAsJsonObject(p[1]) : null;
    if (playlist == null || p.length > 3) {
      throw error(404, "not-found");
    }
    if (p.length == 3) {
      return new Reply(200, tone());
    }
    JsonObject out = playlist.deepCopy();
    for (JsonElement e : out.getAsJsonArray("episodes")) {
      JsonObject episode = e.getAsJsonObject();
      episode.addProperty("url", baseUrl() + episode.get("url").getAsString());
    }
    return out;
  }
}
