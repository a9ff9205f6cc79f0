// Stand-in for the app's backend: the LanrevanUtils API (configuration, localization, resources, dumps, startup) and media files.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.imageio.ImageIO;

import stub.server.StubServer.Req;
import stub.server.StubServer.Res;
import stub.server.StubServer.Res.Failure;

/*
 * Resource payload download, as agreed with the app's ResourceDownloader:
 *   GET resources/{appId}/payload?ids=3,10,7        (ids from the index; an extra &priority=... is ignored)
 *   200, headers  X-Resource-Items: 3,10,7  and  X-Resource-Sizes: 1034,200,88   (body order, no spaces)
 *   body = the files' bytes concatenated in that order. Each file's lowercase hex MD5 is its "hash" in
 *   the index (GET resources/{appId}: {checksum, items:[{id,name,type,hash,size,priority,order,attr,attr_hash}]}).
 * An unknown id answers 404 with the usual JSON envelope.
 */
public final class Resources {
    /** One downloadable resource. */
    static final class Item {
        final int id;
        final String name, type, priority, hash;
        final byte[] bytes;

        Item(int id, String name, String type, String priority, byte[] bytes) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.priority = priority;
            this.bytes = bytes;
            this.hash = md5(bytes);
        }
    }

    private final Catalogue cat;
    private final PrintStream log;
    private final Map<Integer, Item> items = new LinkedHashMap<>();
    private final String indexChecksum;
    private final Map<String, String> configDump = new LinkedHashMap<>();
    private final Set<String> missingStrings = new LinkedHashSet<>();

    Resources(Catalogue cat, PrintStream log) {
        this.cat = cat;
        this.log = log;
        JsonObject r = cat.root.getAsJsonObject("resources");
        Path fontDir = Path.of(System.getProperty("stub.fonts.dir", "/usr/share/fonts/truetype/dejavu"));
        for (Map.Entry<String, JsonElement> f : r.getAsJsonObject("fonts").entrySet()) {
            Path file = fontDir.resolve(f.getValue().getAsString());
            try {
                add(f.getKey(), "font", "ESSENTIAL", Files.readAllBytes(file));
            } catch (IOException e) {
                System.err.println("WARNING font " + f.getKey() + " not served: cannot read " + file + " (install fonts-dejavu-core)");
            }
        }
        for (JsonElement icon : r.getAsJsonArray("icons")) {
            String name = icon.getAsString();
            add(name, "icon", "ESSENTIAL", nzIcon(!name.equals("NZIconPlaceholder") && (name.hashCode() & 1) == 0));
        }
        for (Map.Entry<String, JsonElement> i : r.getAsJsonObject("images").entrySet()) add(i.getKey(), "image", i.getValue().getAsString(), png(i.getKey()));
        add(r.get("video").getAsString(), "other", "ESSENTIAL", placeholderVideo());
        for (Map.Entry<String, JsonElement> f : r.getAsJsonObject("files").entrySet()) {
            JsonObject def = f.getValue().getAsJsonObject();
            add(f.getKey(), "other", def.get("priority").getAsString(), StubServer.GSON.toJson(def.get("content")).getBytes(StandardCharsets.UTF_8));
        }
        StringBuilder sb = new StringBuilder();
        for (Item i : items.values()) sb.append(i.id).append(':').append(i.name).append(':').append(i.priority).append(':').append(i.hash).append(';');
        indexChecksum = md5(sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void add(String name, String type, String priority, byte[] bytes) {
        int id = items.size() + 1;
        items.put(id, new Item(id, name, type, priority, bytes));
    }

    private final Map<Integer, byte[]> replaced = new LinkedHashMap<>();
    private final Map<Integer, Integer> declared = new LinkedHashMap<>();

    /**
     * Serves other bytes for the named resource while the index keeps its hash, and declares the given size for them
     * in X-Resource-Sizes (null bytes = the real bytes and size again).
     */
    public synchronized void replacePayload(String name, byte[] bytes, int declaredSize) {
        for (Item i : items.values()) {
            if (!i.name.equals(name)) continue;
            if (bytes == null) {
                replaced.remove(i.id);
                declared.remove(i.id);
            } else {
                replaced.put(i.id, bytes);
                declared.put(i.id, declaredSize);
            }
        }
    }

    /** Config keys with the default values the app reported through configuration/dump. */
    public synchronized Map<String, String> configDump() {
        return new LinkedHashMap<>(configDump);
    }

    /** String keys the app reported missing through localization/dump. */
    public synchronized Set<String> missingStrings() {
        return new LinkedHashSet<>(missingStrings);
    }

    Res handle(Req req, Store store) {
        List<String> s = req.segments;
        String first = s.get(0), m = req.method;
        if (first.equals("media")) return media(s, store);
        if (first.equals("web")) return web(req, store);
        String appId = s.get(s.size() - 1);
        if (s.size() >= 2 && s.get(1).equals("dump") && m.equals("POST")) return dump(first, req);
        if (first.equals("resources") && s.size() == 3 && s.get(2).equals("payload")) return payload(s.get(1), req);
        if (!m.equals("GET")) throw new Failure(404, "Not found: " + req.path);
        checkApp(appId);
        if (first.equals("configuration") && s.size() == 2) return Res.ok(configuration());
        if (first.equals("startup") && s.size() == 2) return Res.ok(cat.startup());
        if (first.equals("resources") && s.size() == 2) return Res.ok(index());
        if (first.equals("localization") && s.size() == 2) return Res.ok(languages());
        if (first.equals("localization") && s.size() == 3) return Res.ok(strings(language(s.get(1))));
        throw new Failure(404, "Not found: " + req.path);
    }

    private void checkApp(String appId) {
        if (!cat.appId().equals(appId)) throw new Failure(404, "Unknown app " + appId);
    }

    private JsonObject configuration() {
        JsonObject values = cat.root.getAsJsonObject("config"), o = new JsonObject();
        o.addProperty("checksum", md5(StubServer.GSON.toJson(values).getBytes(StandardCharsets.UTF_8)));
        o.add("values", values);
        return o;
    }

    private JsonObject language(String identifier) {
        for (JsonElement l : cat.root.getAsJsonArray("languages"))
            if (l.getAsJsonObject().get("identifier").getAsString().equals(identifier)) return l.getAsJsonObject();
        throw new Failure(404, "No language " + identifier);
    }

    private JsonObject strings(JsonObject lang) {
        JsonObject o = new JsonObject();
        o.addProperty("checksum", md5(StubServer.GSON.toJson(lang.get("values")).getBytes(StandardCharsets.UTF_8)));
        o.add("values", lang.get("values"));
        return o;
    }

    private JsonObject languages() {
        JsonArray list = new JsonArray();
        for (JsonElement l : cat.root.getAsJsonArray("languages")) {
            JsonObject lang = l.getAsJsonObject(), i = new JsonObject();
            i.add("id", lang.get("id"));
            i.add("identifier", lang.get("identifier"));
            i.add("name", lang.get("name"));
            i.add("direction", lang.get("direction"));
            i.add("checksum", strings(lang).get("checksum"));
            list.add(i);
        }
        JsonObject o = new JsonObject();
        o.add("items", list);
        return o;
    }

    private JsonObject index() {
        JsonArray list = new JsonArray();
        int order = 0;
        for (Item it : items.values()) {
            JsonObject i = new JsonObject();
            i.addProperty("id", it.id);
            i.addProperty("name", it.name);
            i.addProperty("type", it.type);
            i.addProperty("hash", it.hash);
            i.addProperty("size", it.bytes.length);
            i.addProperty("priority", it.priority);
            i.addProperty("order", order++);
            i.add("attr", new JsonObject());
            i.addProperty("attr_hash", md5("{}".getBytes(StandardCharsets.UTF_8)));
            list.add(i);
        }
        JsonObject o = new JsonObject();
        o.addProperty("checksum", indexChecksum);
        o.add("items", list);
        return o;
    }

    private Res payload(String appId, Req req) {
        checkApp(appId);
        String ids = req.query.get("ids");
        if (ids == null || ids.isEmpty()) throw new Failure(400, "Missing ids");
        List<Item> picked = new ArrayList<>();
        for (String id : ids.split(",")) {
            Item it;
            try {
                it = items.get(Integer.parseInt(id.trim()));
            } catch (NumberFormatException e) {
                it = null;
            }
            if (it == null) throw new Failure(404, "No resource " + id);
            picked.add(it);
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        List<String> idList = new ArrayList<>(), sizes = new ArrayList<>();
        for (Item it : picked) {
            byte[] bytes;
            int size;
            synchronized (this) {
                bytes = replaced.getOrDefault(it.id, it.bytes);
                size = declared.getOrDefault(it.id, bytes.length);
            }
            body.writeBytes(bytes);
            idList.add(String.valueOf(it.id));
            sizes.add(String.valueOf(size));
        }
        return new Res(200, "application/octet-stream", body.toByteArray())
                .header("X-Resource-Items", String.join(",", idList))
                .header("X-Resource-Sizes", String.join(",", sizes));
    }

    private Res dump(String kind, Req req) {
        checkApp(req.seg(2));
        JsonObject body = req.json();
        synchronized (this) {
            if (kind.equals("configuration")) {
                JsonElement v = body.get("values");
                String text = v == null ? "{}" : v.getAsString();
                if (body.has("base64") && body.get("base64").getAsBoolean()) text = new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
                JsonObject values = StubServer.GSON.fromJson(text, JsonObject.class);
                for (Map.Entry<String, JsonElement> e : values.entrySet()) configDump.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
                log.println("CONFIG DUMP " + values.size() + " keys: " + values.keySet());
            } else if (kind.equals("localization")) {
                JsonArray keys = body.has("values") ? body.getAsJsonArray("values") : new JsonArray();
                for (JsonElement k : keys) missingStrings.add(k.getAsString());
                log.println("LOCALIZATION DUMP " + keys.size() + " missing keys: " + keys);
            } else {
                throw new Failure(404, "Not found: " + req.path);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("stored", true);
        return Res.ok(o);
    }

    private Res media(List<String> s, Store store) {
        if (s.size() == 2 && s.get(1).endsWith(".png")) return new Res(200, "image/png", png(s.get(1).replaceAll("\\.png$", "")));
        if (s.size() != 3) throw new Failure(404, "Not found");
        String name = s.get(2);
        switch (s.get(1)) {
            case "img": return new Res(200, "image/png", png(name.replaceAll("\\.png$", "")));
            case "video": return new Res(200, "video/mp4", placeholderVideo());
            case "audio": return new Res(200, "audio/mpeg", new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0});
            case "avatar": {
                byte[] b;
                synchronized (store) {
                    b = store.picture(name);
                }
                if (b == null) throw new Failure(404, "No picture " + name);
                return new Res(200, "application/octet-stream", b);
            }
            default: throw new Failure(404, "Not found");
        }
    }

    /** Pages the app opens in a browser: email confirmation link, subscription website, share links, terms, privacy, FAQ. */
    private Res web(Req req, Store store) {
        String page = req.seg(1) == null ? "" : req.seg(1), text;
        if (page.equals("confirm-email")) {
            Store.User u;
            synchronized (store) {
                u = store.confirmEmail(req.query.get("token"));
            }
            text = u == null ? "This link is not valid." : "Thank you, " + u.email + " is confirmed.";
            if (u != null) log.println("EMAIL CONFIRMED for user " + u.id);
        } else if (page.equals("subscribe")) {
            text = "HOT membership: subscribe in the app (stand-in website).";
        } else if (page.equals("share")) {
            text = "Shared " + req.seg(2) + " " + req.seg(3) + " (stand-in page).";
        } else if (page.equals("terms") || page.equals("privacy") || page.equals("faq")) {
            text = "HOT " + page + " (stand-in page).";
        } else {
            throw new Failure(404, "Not found");
        }
        return new Res(200, "text/html; charset=utf-8", ("<html><body><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** NZIcon v2: "NZ", type 0x0A, version 2, 8 unused bytes, width and height (BE floats), then M/L/C commands. */
    static byte[] nzIcon(boolean circle) {
        ByteBuffer b = ByteBuffer.allocate(20 + 9 + 4 * 25);
        b.put((byte) 'N').put((byte) 'Z').put((byte) 0x0A).put((byte) 2).put(new byte[8]).putFloat(24f).putFloat(24f);
        if (circle) {
            float c = 12f, r = 10f, k = 0.5523f * r;
            b.put((byte) 'M').putFloat(c + r).putFloat(c);
            // each C: end point, second control point, first control point
            b.put((byte) 'C').putFloat(c).putFloat(c + r).putFloat(c + k).putFloat(c + r).putFloat(c + r).putFloat(c + k);
            b.put((byte) 'C').putFloat(c - r).putFloat(c).putFloat(c - r).putFloat(c + k).putFloat(c - k).putFloat(c + r);
            b.put((byte) 'C').putFloat(c).putFloat(c - r).putFloat(c - k).putFloat(c - r).putFloat(c - r).putFloat(c - k);
            b.put((byte) 'C').putFloat(c + r).putFloat(c).putFloat(c + r).putFloat(c - k).putFloat(c + k).putFloat(c - r);
        } else {
            b.put((byte) 'M').putFloat(3f).putFloat(3f);
            b.put((byte) 'L').putFloat(21f).putFloat(3f);
            b.put((byte) 'L').putFloat(21f).putFloat(21f);
            b.put((byte) 'L').putFloat(3f).putFloat(21f);
        }
        byte[] out = new byte[b.position()];
        b.flip().get(out);
        return out;
    }

    /** A 64x64 PNG in one colour taken from the name, so each image looks different but stays the same. */
    static byte[] png(String name) {
        byte[] h = md5raw(name.getBytes(StandardCharsets.UTF_8));
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(64 + (h[0] & 0x7F), 64 + (h[1] & 0x7F), 64 + (h[2] & 0x7F)).getRGB();
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Placeholder video: an MP4 "ftyp" box and nothing else (not playable). */
    static byte[] placeholderVideo() {
        return ByteBuffer.allocate(24).putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200)
                .put("isomiso2".getBytes(StandardCharsets.US_ASCII)).array();
    }

    static String md5(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : md5raw(data)) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static byte[] md5raw(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
