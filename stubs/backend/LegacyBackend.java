/*
 * Stand-in for the older generation's feed server (its handshake at Const.HSURL and the feeds that
 * the handshake lists), which cannot be had here: a small HTTP server on loopback (JDK
 * com.sun.net.httpserver + gson) serving the editions in stubs/backend/legacy (one file per
 * edition: its handshake and its articles). It does the work the older data layer asks for: the
 * handshake of an edition, a feed's first page by its categories, newer items (mode=gethead), the
 * next items (mode=gettail), articles by id or by their site address (issuer_article_id), search
 * (mode=search with offset), photos rendered at the asked size, the media files and the impressum.
 * The feed and enclosure addresses in a handshake point back at this server.
 *
 * Start it standalone: java -cp <classes>:<gson.jar> backend.LegacyBackend [port] [dataDir]
 * (port 0 or none: a free port). The handshake is at http://127.0.0.1:PORT/legacy/handshake.json.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public final class LegacyBackend {
  private static final Gson GSON = new Gson();

  private final HttpServer server;
  private final File dataDir;
  /** Edition id ("en-en") to its handshake text (with {base} in its addresses) and its articles. */
  private final Map<String, String> handshakes = new HashMap<>();
  private final Map<String, List<JsonObject>> articles = new HashMap<>();

  private LegacyBackend(int port, File dataDir) throws IOException {
    this.dataDir = dataDir;
    for (File f : dataDir.listFiles()) {
      if (!f.getName().endsWith(".json")) {
        continue;
      }
      String edition = f.getName().substring(0, f.getName().length() - 5);
      JsonObject data = GSON.fromJson(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8), JsonObject.class);
      handshakes.put(edition, GSON.toJson(data.get("handshake")));
      List<JsonObject> list = new ArrayList<>();
      for (JsonElement e : data.getAsJsonArray("articles")) {
        list.add(e.getAsJsonObject());
      }
      list.sort(Comparator.comparingLong((JsonObject a) -> time(a, "pub_date_ut")).reversed());
      articles.put(edition, list);
    }
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/legacy/", this::handle);
    server.setExecutor(Executors.newFixedThreadPool(4));
    server.start();
  }

  /** Starts the server on the port (0: a free one) with the edition files in dataDir. */
  public static LegacyBackend start(int port, File dataDir) throws IOException {
    return new LegacyBackend(port, dataDir);
  }

  /** The handshake address, the value the app's setting Const.KEY_HSURL takes. */
  public String handshakeUrl() {
    return base() + "handshake.json";
  }

  private String base() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/legacy/";
  }

  public void stop() {
    server.stop(0);
  }

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
    LegacyBackend backend = start(port, new File(args.length > 1 ? args[1] : "stubs/backend/legacy"));
    System.out.println("LegacyBackend listening, handshake at " + backend.handshakeUrl());
  }

  private static long time(JsonObject o, String key) {
    return o.has(key) ? Long.parseLong(o.get(key).getAsString()) : 0L;
  }

  /** The query's values by name; repeated names ("category[]=1&category[]=2") keep all their values. */
  private static Map<String, List<String>> query(String raw) throws IOException {
    Map<String, List<String>> map = new HashMap<>();
    if (raw != null) {
      for (String pair : raw.split("&")) {
        int eq = pair.indexOf('=');
        String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
        map.computeIfAbsent(k, x -> new ArrayList<>()).add(eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
      }
    }
    return map;
  }

  private static String one(Map<String, List<String>> q, String name) {
    List<String> v = q.get(name);
    return v == null ? null : v.get(0);
  }

  private void handle(HttpExchange ex) throws IOException {
    int code = 200;
    byte[] out;
    String type = "application/json; charset=utf-8";
    try {
      String[] p = ex.getRequestURI().getPath().substring("/legacy/".length()).split("/");
      Map<String, List<String>> q = query(ex.getRequestURI().getRawQuery());
      if (p[0].equals("handshake.json") && handshakes.containsKey(one(q, "lang"))) {
        String lang = one(q, "lang");
        out = handshakes.get(lang).replace("{base}", base() + lang + "/").getBytes(StandardCharsets.UTF_8);
      } else if (p.length == 2 && p[1].equals("articles") && articles.containsKey(p[0])) {
        out = GSON.toJson(feed(articles.get(p[0]), q)).replace("{base}", base() + p[0] + "/").getBytes(StandardCharsets.UTF_8);
      } else if (p.length == 3 && p[1].equals("enclosures") && articles.containsKey(p[0])) {
        type = "image/jpeg";
        out = photo(articles.get(p[0]), p[2].replace(".jpg", ""), q);
        code = out == null ? 404 : 200;
        out = out == null ? new byte[0] : out;
      } else if (p.length == 3 && p[1].equals("media") && new File(dataDir, "media/" + p[2]).isFile()) {
        File f = new File(dataDir, "media/" + p[2]);
        type = f.getName().endsWith(".wav") ? "audio/wav" : "video/mp4";
        out = Files.readAllBytes(f.toPath());
      } else if (p.length == 2 && p[1].equals("impressum.html")) {
        type = "text/html; charset=utf-8";
        out = Files.readAllBytes(new File(dataDir, "impressum.html").toPath());
      } else {
        code = 404;
        out = "{}".getBytes(StandardCharsets.UTF_8);
      }
    } catch (RuntimeException e) {
      code = 500;
      out = "{}".getBytes(StandardCharsets.UTF_8);
    }
    ex.getResponseHeaders().set("Content-Type", type);
    if (ex.getRequestMethod().equals("HEAD")) {
      ex.sendResponseHeaders(code, -1);
    } else {
      ex.sendResponseHeaders(code, out.length);
      try (OutputStream os = ex.getResponseBody()) {
        os.write(out);
      }
    }
    ex.close();
  }

  /**
   * A feed page: articles by id (id[], in the asked order), by their site address
   * (issuer_article_id: the last part of issuer_article_uri without its extension), or the
   * articles of any of the asked categories, newest first, filtered by the search text (q, in the
   * title, lead or body), newer than head (mode=gethead) or older than tail (mode=gettail), from
   * offset, at most limit of them; has_more_items tells whether more follow.
   */
  private JsonObject feed(List<JsonObject> all, Map<String, List<String>> q) {
    List<JsonObject> found = new ArrayList<>();
    List<String> ids = q.get("id[]");
    String issuerArticle = one(q, "issuer_article_id");
    if (ids != null) {
      for (String id : ids) {
        for (JsonObject a : all) {
          if (a.get("id").getAsString().equals(id)) {
            found.add(a);
          }
        }
      }
    } else if (issuerArticle != null) {
      for (JsonObject a : all) {
        String uri = a.has("issuer_article_uri") ? a.get("issuer_article_uri").getAsString() : "";
        String name = uri.substring(uri.lastIndexOf('/') + 1);
        if (name.contains(".")) {
          name = name.substring(0, name.lastIndexOf('.'));
        }
        if (name.equals(issuerArticle)) {
          found.add(a);
        }
      }
    } else {
      List<String> cats = q.getOrDefault("category[]", new ArrayList<>());
      String mode = one(q, "mode");
      String text = one(q, "q");
      String head = one(q, "head");
      String tail = one(q, "tail");
      for (JsonObject a : all) {
        boolean in = false;
        for (JsonElement c : a.getAsJsonArray("categories")) {
          in |= cats.contains(c.getAsString());
        }
        long t = time(a, "pub_date_ut");
        if ("search".equals(mode)) {
          String s = text == null ? "" : text.toLowerCase(Locale.ROOT);
          in &= !s.isEmpty() && (field(a, "title") + " " + field(a, "lead") + " " + field(a, "body")).toLowerCase(Locale.ROOT).contains(s);
        } else if ("gethead".equals(mode) && head != null) {
          in &= t > Long.parseLong(head);
        } else if ("gettail".equals(mode) && tail != null) {
          in &= t < Long.parseLong(tail);
        }
        if (in) {
          found.add(a);
        }
      }
    }
    int offset = one(q, "offset") == null ? 0 : Integer.parseInt(one(q, "offset"));
    int limit = one(q, "limit") == null ? found.size() : Integer.parseInt(one(q, "limit"));
    JsonArray page = new JsonArray();
    for (int i = offset; i < found.size() && i < offset + limit; i++) {
      page.add(found.get(i));
    }
    long updated = 0;
    for (JsonObject a : all) {
      updated = Math.max(updated, time(a, "updated_ut"));
    }
    JsonObject reply = new JsonObject();
    reply.addProperty("updated_ut", String.valueOf(updated));
    reply.addProperty("has_more_items", String.valueOf(found.size() > offset + limit));
    reply.add("articles", page);
    return reply;
  }

  private static String field(JsonObject a, String key) {
    return a.has(key) ? a.get(key).getAsString() : "";
  }

  /**
   * The photo of an enclosure, as a JPEG of the asked width (w) and height (h; without it, the
   * photo's own proportions), at most 1024 pixels a side, filled with the photo's colour; null for
   * an unknown photo.
   */
  private static byte[] photo(List<JsonObject> all, String id, Map<String, List<String>> q) {
    for (JsonObject a : all) {
      if (!a.has("enclosures")) {
        continue;
      }
      for (JsonElement e : a.getAsJsonArray("enclosures")) {
        JsonObject enc = e.getAsJsonObject();
        if (!enc.get("id").getAsString().equals(id) || !enc.has("color")) {
          continue;
        }
        int iw = Integer.parseInt(field(enc, "iwidth"));
        int ih = Integer.parseInt(field(enc, "iheight"));
        int w = Math.min(1024, one(q, "w") == null ? iw : Integer.parseInt(one(q, "w")));
        int h = Math.min(1024, one(q, "h") == null ? w * ih / iw : Integer.parseInt(one(q, "h")));
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.decode(enc.get("color").getAsString()));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
          ImageIO.write(image, "jpg", bytes);
        } catch (IOException x) {
          throw new IllegalStateException(x);
        }
        return bytes.toByteArray();
      }
    }
    return null;
  }
}
