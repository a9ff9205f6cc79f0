// Stand-in for the app's backend: the catalogue read from catalogue.json, rendered per user, filtered and paged.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Raw records keep the data file's own shape (ids for references, start/length in minutes from
 * server start); {@link View} turns them into the JSON the app's model classes read.
 */
public final class Catalogue {
    static final String[] KINDS = {"categories", "levels", "gears", "ambassadors", "movements", "workouts", "programs", "liveclasses", "livesessions", "livegroups"};
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(ZoneOffset.UTC);

    final JsonObject root;
    final long startedAt = System.currentTimeMillis();
    volatile int pageSize;

    /** Serves lists in pages of the given size (a test sets it to page short lists). */
    public void pageSize(int size) {
        pageSize = size;
    }
    /** "kind:id" of items served with is_visible false (a test sets them with hide). */
    private final Set<String> hidden = java.util.concurrent.ConcurrentHashMap.newKeySet();

    public void hide(String kind, int id) {
        hidden.add(kind + ":" + id);
    }

    /** Moves a live (class or session) so that it starts the given seconds from now (negative: in the past). */
    public void startIn(String kind, int id, long seconds) {
        raw(kind, id).addProperty("start", (System.currentTimeMillis() - startedAt + seconds * 1000L) / 60_000.0);
    }

    /** "kind:id" of lives whose start has passed but whose coach is not live yet: no link/live info. */
    private final Set<String> waiting = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** Holds a live (class or session) as started but without its coach (on), or serves it normally again (off). */
    public void waitForCoach(String kind, int id, boolean on) {
        if (on) waiting.add(kind + ":" + id);
        else waiting.remove(kind + ":" + id);
    }

    /** Moves a live so that it ended a minute ago. */
    public void end(String kind, int id) {
        startIn(kind, id, -60 * (raw(kind, id).get("length").getAsLong() + 1));
    }
    private final Map<String, Map<Integer, JsonObject>> byKind = new LinkedHashMap<>();

    Catalogue(InputStream in) {
        root = StubServer.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        pageSize = root.get("page_size").getAsInt();
        for (String kind : KINDS) {
            Map<Integer, JsonObject> m = new LinkedHashMap<>();
            for (JsonElement e : root.getAsJsonArray(kind)) m.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
            byKind.put(kind, m);
        }
    }

    public String appId() {
        return root.get("app_id").getAsString();
    }

    /** The startup/update notice; tests may change it (e.g. set "show" to true). */
    public JsonObject startup() {
        return root.getAsJsonObject("startup");
    }

    /** The remote configuration values served at configuration/{appId}; tests may change them. */
    public JsonObject config() {
        return root.getAsJsonObject("config");
    }

    /** The languages with their string tables; tests may change them. */
    public JsonArray languages() {
        return root.getAsJsonArray("languages");
    }

    /** API kind ("workout", "program", ...) to data-file list name. */
    static String plural(String kind) {
        switch (kind) {
            case "category": return "categories";
            case "liveclass": return "liveclasses";
            case "livesession": case "livegroup": case "level": case "gear": case "ambassador": case "movement": case "workout": case "program":
                return kind + "s";
            default: return kind;
        }
    }

    /** Sets a remote configuration value the app fetches (for tests that run the server in-process). */
    public synchronized void config(String key, String value) {
        root.getAsJsonObject("config").addProperty(key, value);
    }

    JsonObject raw(String kind, int id) {
        Map<Integer, JsonObject> m = byKind.get(plural(kind));
        JsonObject o = m == null ? null : m.get(id);
        if (o == null) throw new StubServer.Res.Failure(404, "No " + kind + " with id " + id);
        return o;
    }

    boolean exists(String kind, int id) {
        Map<Integer, JsonObject> m = byKind.get(plural(kind));
        return m != null && m.containsKey(id);
    }

    List<JsonObject> all(String kind) {
        return new ArrayList<>(byKind.get(plural(kind)).values());
    }

    static boolean membersOnly(JsonObject raw) {
        return raw.has("members_only") && raw.get("members_only").getAsBoolean();
    }

    long start(JsonObject raw) {
        return startedAt + (long) (raw.get("start").getAsDouble() * 60_000L);
    }

    long end(JsonObject raw) {
        return start(raw) + raw.get("length").getAsLong() * 60_000L;
    }

    /** "upcoming", "live" or "ended", from the clock. */
    String state(JsonObject raw) {
        long now = System.currentTimeMillis();
        return now < start(raw) ? "upcoming" : now < end(raw) ? "live" : "ended";
    }

    /** One entry of a list: its API kind and raw record. */
    record Entry(String kind, JsonObject raw) {
        int id() {
            return raw.get("id").getAsInt();
        }
    }

    /** The list behind /training/{kind}; "all" is programs and live groups. */
    List<Entry> entries(String kind) {
        List<Entry> out = new ArrayList<>();
        List<String> kinds = kind.equals("all") ? List.of("program", "livegroup") : List.of(kind);
        for (String k : kinds) for (JsonObject o : all(k)) out.add(new Entry(k, o));
        return out;
    }

    /** Applies a FilterRequest body to the entries. */
    List<Entry> filter(List<Entry> in, JsonObject f, Store.User user) {
        List<Entry> out = new ArrayList<>();
        Set<Integer> gear = ids(f, "gear"), difficulty = ids(f, "difficulty"), ambassador = ids(f, "ambassador");
        String type = str(f, "type"), date = str(f, "date"), group = str(f, "group");
        Integer category = f.has("category") && !f.get("category").isJsonNull() ? f.get("category").getAsInt() : null;
        boolean exclusive = f.has("exclusive") && f.get("exclusive").getAsBoolean();
        boolean bookmarked = f.has("bookmarked") && !f.get("bookmarked").isJsonNull() && f.get("bookmarked").getAsBoolean();
        for (Entry e : in) {
            JsonObject o = e.raw;
            if (type != null && !type.isEmpty() && !type.equals(e.kind)) continue;
            if (category != null && o.get("category").getAsInt() != category) continue;
            if (!difficulty.isEmpty() && !difficulty.contains(o.get("level").getAsInt())) continue;
            if (!ambassador.isEmpty() && !ambassador.contains(o.get("ambassador").getAsInt())) continue;
            if (!gear.isEmpty() && !intersects(o.getAsJsonArray("gears"), gear)) continue;
            if (exclusive && !membersOnly(o)) continue;
            if (bookmarked && (user == null || !user.bookmarks.contains(e.kind + ":" + e.id()))) continue;
            if (group != null && !group.isEmpty()) {
                boolean isGroup = e.kind.equals("livegroup") || e.kind.equals("livesession");
                if (group.equals("group") != isGroup) continue;
            }
            if (date != null && !date.isEmpty() && !onDate(e, date)) continue;
            out.add(e);
        }
        return out;
    }

    private boolean onDate(Entry e, String date) {
        if (e.raw.has("start")) return DATE.format(Instant.ofEpochMilli(start(e.raw))).equals(date);
        if (e.kind.equals("livegroup")) {
            for (JsonElement s : e.raw.getAsJsonArray("sessions")) if (onDate(new Entry("livesession", raw("livesession", s.getAsInt())), date)) return true;
        }
        return false;
    }

    private static boolean intersects(JsonArray a, Set<Integer> ids) {
        for (JsonElement e : a) if (ids.contains(e.getAsInt())) return true;
        return false;
    }

    private static Set<Integer> ids(JsonObject f, String key) {
        Set<Integer> s = new HashSet<>();
        if (f.has(key) && f.get(key).isJsonArray()) for (JsonElement e : f.getAsJsonArray(key)) s.add(e.getAsInt());
        return s;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** ItemsContainer for one page; the cursor is "p" + the offset of the next page, so it never looks like an id. */
    JsonObject page(List<JsonObject> items, String cursor, JsonObject more) {
        int from;
        try {
            from = cursor == null || cursor.isEmpty() ? 0 : Integer.parseInt(cursor.substring(1));
        } catch (RuntimeException e) {
            throw new StubServer.Res.Failure(400, "Bad cursor " + cursor);
        }
        int to = Math.min(items.size(), from + pageSize);
        JsonArray arr = new JsonArray();
        for (int i = Math.max(0, from); i < to; i++) arr.add(items.get(i));
        JsonObject pagination = new JsonObject();
        pagination.addProperty("more_items", to < items.size());
        if (to < items.size()) pagination.addProperty("cursor", "p" + to);
        JsonObject c = new JsonObject();
        c.add("items", arr);
        c.add("pagination", pagination);
        if (more != null) c.add("more", more);
        return c;
    }

    /** Renders records for one caller: base URL for links and the user for user_stats. */
    final class View {
        final String base;
        final Store.User user;

        View(String base, Store.User user) {
            this.base = base;
            this.user = user;
        }

        JsonObject image(String name) {
            JsonObject o = new JsonObject();
            o.addProperty("url", base + "/media/img/" + name + ".png");
            return o;
        }

        JsonObject url(String path) {
            JsonObject o = new JsonObject();
            o.addProperty("url", base + path);
            return o;
        }

        JsonObject userStats(String kind, int id) {
            JsonObject o = new JsonObject();
            o.addProperty("bookmark", user != null && user.bookmarks.contains(kind + ":" + id));
            o.addProperty("done", user != null && user.done.containsKey(kind + ":" + id));
            return o;
        }

        JsonObject entity(String kind, int id) {
            JsonObject r = raw(kind, id), o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("name", r.get("name").getAsString());
            if (r.has("resource_icon")) o.addProperty("resource_icon", r.get("resource_icon").getAsString());
            if (r.has("image")) o.add("image", image(r.get("image").getAsString()));
            if (r.has("description")) o.addProperty("description", r.get("description").getAsString());
            return o;
        }

        JsonArray gears(JsonObject r) {
            JsonArray a = new JsonArray();
            for (JsonElement g : r.getAsJsonArray("gears")) a.add(entity("gear", g.getAsInt()));
            return a;
        }

        JsonObject ambassador(int id) {
            JsonObject r = raw("ambassador", id), o = entity("ambassador", id);
            o.addProperty("is_visible", true);
            o.add("level", entity("level", r.get("level").getAsInt()));
            o.add("category", entity("category", r.get("category").getAsInt()));
            JsonObject insta = new JsonObject();
            insta.addProperty("username", r.get("instagram").getAsString());
            insta.addProperty("url", "https://www.instagram.com/" + r.get("instagram").getAsString());
            o.add("instagram", insta);
            JsonObject stats = new JsonObject();
            for (String k : List.of("program", "workout", "liveclass", "livesession")) {
                int n = 0;
                for (JsonObject x : all(k)) if (x.get("ambassador").getAsInt() == id) n++;
                stats.addProperty(plural(k), n);
            }
            o.add("stats", stats);
            o.add("user_stats", userStats("ambassador", id));
            o.addProperty("share_link", base + "/web/share/ambassador/" + id);
            return o;
        }

        /** Fields shared by workouts, programs, lives and groups. */
        private JsonObject common(String kind, int id) {
            JsonObject r = raw(kind, id), o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("name", r.get("name").getAsString());
            o.addProperty("is_visible", !hidden.contains(kind + ":" + id));
            o.addProperty("description", r.get("description").getAsString());
            o.add("image", image(r.get("image").getAsString()));
            o.add("thumbnail", image(r.get("image").getAsString() + "_thumb"));
            o.add("category", entity("category", r.get("category").getAsInt()));
            o.add("level", entity("level", r.get("level").getAsInt()));
            o.add("gears", gears(r));
            o.add("ambassador", ambassador(r.get("ambassador").getAsInt()));
            o.add("user_stats", userStats(kind, id));
            o.addProperty("share_link", base + "/web/share/" + kind + "/" + id);
            return o;
        }

        JsonObject movement(int id) {
            JsonObject r = raw("movement", id), o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("title", r.get("title").getAsString());
            o.addProperty("type", r.get("type").getAsString());
            o.addProperty("duration", r.get("duration").getAsInt());
            o.add("video", url("/media/video/movement-" + id + ".mp4"));
            o.add("audio", url("/media/audio/movement-" + id + ".mp3"));
            o.add("thumbnail", image("movement_" + id));
            o.add("user_stats", userStats("movement", id));
            return o;
        }

        JsonObject workout(int id) {
            JsonObject r = raw("workout", id), o = common("workout", id);
            o.addProperty("duration", r.get("duration").getAsInt());
            o.addProperty("calorie", r.get("calorie").getAsInt());
            JsonArray mv = new JsonArray();
            for (JsonElement m : r.getAsJsonArray("movements")) mv.add(movement(m.getAsInt()));
            o.add("movements", mv);
            o.addProperty("done", user != null && user.done.containsKey("workout:" + id));
            return o;
        }

        JsonObject program(int id) {
            JsonObject r = raw("program", id), o = common("program", id);
            JsonArray plan = new JsonArray();
            for (JsonElement d : r.getAsJsonArray("days")) {
                JsonObject day = d.getAsJsonObject(), p = new JsonObject();
                int dayId = day.get("id").getAsInt();
                boolean rest = day.has("rest") && day.get("rest").getAsBoolean();
                p.addProperty("id", dayId);
                p.addProperty("title", day.get("title").getAsString());
                p.addProperty("is_rest", rest);
                if (!rest) p.add("workout", workout(day.get("workout").getAsInt()));
                p.add("user_stats", userStats("program_day", dayId));
                plan.add(p);
            }
            o.add("plan", plan);
            o.addProperty("duration", plan.size());
            return o;
        }

        private JsonObject live(String kind, int id) {
            JsonObject r = raw(kind, id), o = common(kind, id);
            o.addProperty("start_date", DATE_TIME.format(Instant.ofEpochMilli(start(r))));
            o.addProperty("duration", r.get("length").getAsInt());
            String state = state(r);
            if (state.equals("ended")) o.addProperty("end_date", DATE_TIME.format(Instant.ofEpochMilli(end(r))));
            if (state.equals("ended") && r.has("playback") && r.get("playback").getAsBoolean()) {
                o.add("playback", url("/media/video/" + kind + "-" + id + "-playback.mp4"));
            }
            return o;
        }

        JsonObject liveclass(int id) {
            JsonObject o = live("liveclass", id);
            o.addProperty("flive", false);
            if (state(raw("liveclass", id)).equals("live") && !waiting.contains("liveclass:" + id)) o.add("link", url("/media/video/liveclass-" + id + "-live.mp4"));
            return o;
        }

        JsonObject livesession(int id) {
            JsonObject r = raw("livesession", id), o = live("livesession", id);
            o.addProperty("calorie", r.get("calorie").getAsInt());
            if (state(r).equals("live") && !waiting.contains("livesession:" + id)) {
                JsonObject info = new JsonObject(), live = new JsonObject();
                info.addProperty("meeting_id", "livesession-" + id);
                info.addProperty("password", "stub");
                info.addProperty("token", "room-livesession-" + id);
                live.addProperty("provider", "vonage");
                live.add("info", info);
                o.add("live", live);
            }
            return o;
        }

        JsonObject livegroup(int id) {
            JsonObject r = raw("livegroup", id), o = common("livegroup", id);
            JsonArray sessions = new JsonArray();
            Integer target = null, live = null;
            for (JsonElement s : r.getAsJsonArray("sessions")) {
                sessions.add(livesession(s.getAsInt()));
                String st = state(raw("livesession", s.getAsInt()));
                if (live == null && st.equals("live")) live = s.getAsInt();
                if (target == null && st.equals("upcoming")) target = s.getAsInt();
            }
            if (live != null) target = live;
            o.add("livesessions", sessions);
            o.addProperty("target_livesession_id", target != null ? target : r.getAsJsonArray("sessions").get(0).getAsInt());
            o.addProperty("is_exclusive", membersOnly(r));
            o.addProperty("duration", sessions.size());
            return o;
        }

        JsonObject item(String kind, int id) {
            switch (kind) {
                case "workout": return workout(id);
                case "program": return program(id);
                case "liveclass": return liveclass(id);
                case "livesession": return livesession(id);
                case "livegroup": return livegroup(id);
                case "ambassador": return ambassador(id);
                default: throw new StubServer.Res.Failure(404, "Unknown type " + kind);
            }
        }

        /** List rows: "all" lists wrap each item as {type, program|livegroup}. */
        List<JsonObject> rows(List<Entry> entries, boolean wrapAll) {
            List<JsonObject> out = new ArrayList<>();
            for (Entry e : entries) {
                JsonObject it = item(e.kind, e.id());
                if (wrapAll) {
                    JsonObject w = new JsonObject();
                    w.addProperty("type", e.kind);
                    w.add(e.kind, it);
                    it = w;
                }
                out.add(it);
            }
            return out;
        }

        JsonObject hotPicks() {
            JsonArray rows = new JsonArray();
            for (JsonElement el : root.getAsJsonArray("hot_picks")) {
                JsonObject def = el.getAsJsonObject(), row = new JsonObject();
                String type = def.get("type").getAsString();
                row.addProperty("type", type);
                row.addProperty("title", def.get("title").getAsString());
                if (type.equals("promotion")) {
                    JsonObject p = def.getAsJsonObject("promotion").deepCopy();
                    p.add("image", image(p.get("image").getAsString()));
                    row.add("promotion_data", p);
                } else if (type.equals("exclusive")) {
                    JsonObject x = new JsonObject(), stats = new JsonObject();
                    x.addProperty("selected", def.get("selected").getAsString());
                    for (String k : List.of("program", "workout", "liveclass", "livesession")) {
                        int n = 0;
                        for (JsonObject o : all(k)) if (membersOnly(o)) n++;
                        stats.addProperty(plural(k), n);
                    }
                    x.add("stats", stats);
                    row.add("exclusive_data", x);
                } else {
                    List<Entry> entries = type.equals("ambassador") ? new ArrayList<>() : entries(type);
                    if (type.equals("ambassador")) for (JsonObject a : all("ambassador")) entries.add(new Entry("ambassador", a));
                    if (def.has("ids")) {
                        Set<Integer> keep = ids(def, "ids");
                        entries.removeIf(e -> !keep.contains(e.id()));
                    }
                    JsonObject more = null;
                    if (def.has("more")) {
                        more = new JsonObject();
                        more.addProperty("title", def.get("more").getAsString());
                        more.add("image", image("more_" + type));
                    }
                    row.add(type + "_data", page(rows(entries, type.equals("all")), null, more));
                }
                rows.add(row);
            }
            JsonObject o = new JsonObject();
            o.add("items", rows);
            return o;
        }

        JsonObject filters() {
            JsonObject o = new JsonObject();
            JsonArray levels = new JsonArray(), gears = new JsonArray(), ambassadors = new JsonArray();
            for (JsonObject l : all("level")) levels.add(entity("level", l.get("id").getAsInt()));
            for (JsonObject g : all("gear")) gears.add(entity("gear", g.get("id").getAsInt()));
            for (JsonObject a : all("ambassador")) ambassadors.add(entity("ambassador", a.get("id").getAsInt()));
            o.add("levels", levels);
            o.add("gears", gears);
            o.add("ambassadors", ambassadors);
            o.add("type", root.getAsJsonArray("filter_types").deepCopy());
            return o;
        }

        /** Achievement groups with done {date, prize} for what the user has reached. */
        JsonArray achievements() {
            JsonArray groups = new JsonArray();
            for (JsonElement g : root.getAsJsonArray("achievements")) {
                JsonObject group = new JsonObject();
                group.addProperty("title", g.getAsJsonObject().get("title").getAsString());
                JsonArray items = new JsonArray();
                for (JsonElement i : g.getAsJsonObject().getAsJsonArray("items")) items.add(achievement(i.getAsJsonObject()));
                group.add("items", items);
                groups.add(group);
            }
            return groups;
        }

        JsonObject achievement(JsonObject def) {
            JsonObject a = new JsonObject();
            int id = def.get("id").getAsInt();
            a.addProperty("id", id);
            a.addProperty("caption", def.get("caption").getAsString());
            a.addProperty("value", def.get("value").getAsInt());
            a.addProperty("prize", def.get("prize").getAsString());
            if (user != null && user.metric(def.get("metric").getAsString()) >= def.get("value").getAsInt()) {
                long at = user.achievedAt.computeIfAbsent(id, k -> System.currentTimeMillis());
                JsonObject done = new JsonObject();
                done.addProperty("date", DATE_TIME.format(Instant.ofEpochMilli(at)));
                done.addProperty("prize", def.get("prize").getAsString());
                a.add("done", done);
            }
            return a;
        }
    }
}
