// Stand-in for the app's backend: the app API (lanrevan.com.hot.api.ApiClient) — accounts, profile, catalogue, lists, subscription.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Set;

import stub.server.StubServer.Req;
import stub.server.StubServer.Res;
import stub.server.StubServer.Res.Failure;

/**
 * Every call but POST /device/auth needs a known x-token (else 403). Calls about the user need a
 * logged-in session (else 401). Members-only items answer 428 while the user's trial is unused,
 * 426 after that. List cursors are "p<offset>", so they never look like an id.
 */
final class Api {
    private static final Set<String> LIST_KINDS = Set.of("all", "program", "workout", "liveclass", "livegroup");
    private static final Set<String> ITEM_KINDS = Set.of("program", "workout", "liveclass", "livegroup", "livesession");
    private static final Set<String> DONE_TYPES = Set.of("workout", "program_day", "movement", "program", "liveclass", "livesession");

    private final Catalogue cat;
    private final Store store;

    Api(Catalogue cat, Store store) {
        this.cat = cat;
        this.store = store;
    }

    Res handle(Req req) {
        synchronized (store) {
            List<String> s = req.segments;
            String path = String.join("/", s);
            if (req.method.equals("POST") && path.equals("device/auth")) return deviceAuth(req);
            Store.Session session = store.session(req.header("x-token"));
            if (session == null) throw new Failure(403, "");
            Call c = new Call(req, session);
            if (s.isEmpty()) throw new Failure(404, "Not found");
            switch (s.get(0)) {
                case "user": return user(c, s);
                case "training": return training(c, s);
                case "hot-picks": return Res.ok(c.view().hotPicks());
                case "category": return categories(c);
                case "ambassador": return ambassadors(c, s);
                default: throw new Failure(404, "Not found: /" + path);
            }
        }
    }

    /** One request with its session. */
    private final class Call {
        final Req req;
        final Store.Session session;

        Call(Req req, Store.Session session) {
            this.req = req;
            this.session = session;
        }

        Store.User user() {
            if (!session.isPrivate()) throw new Failure(401, "Please log in first");
            return session.user;
        }

        Catalogue.View view() {
            return cat.new View(req.base(), session.user);
        }

        JsonObject body() {
            return req.json();
        }

        String field(String key) {
            String v = Catalogue.str(body(), key);
            if (v == null || v.trim().isEmpty()) throw new Failure(400, "Missing " + key);
            return v.trim();
        }

        Res profile(Store.User u) {
            return Res.ok(store.profile(u, req.base()));
        }

        /** Members-only gate: 401 anonymous, 428 trial still open, 426 otherwise. */
        void gate(JsonObject raw) {
            if (!Catalogue.membersOnly(raw)) return;
            Store.User u = user();
            if (u.subscribed()) return;
            throw new Failure(u.trialUsed ? 426 : 428, "This is for members only");
        }
    }

    private Res deviceAuth(Req req) {
        JsonObject body = req.json();
        String uid = body.has("device") && body.get("device").isJsonObject() ? Catalogue.str(body.getAsJsonObject("device"), "uid") : null;
        boolean[] isNew = new boolean[1];
        Store.Session s = store.deviceSession(uid, isNew);
        return Res.ok(store.auth(s, isNew[0], req.base()));
    }

    // ---- accounts and profile ----

    private Res user(Call c, List<String> s) {
        String a = s.size() > 1 ? s.get(1) : "";
        String m = c.req.method;
        switch (a + (s.size() > 2 ? "/" + s.get(2) : "")) {
            case "login": return login(c);
            case "login/google": return googleLogin(c);
            case "register": return register(c);
            case "forgot-password": return forgotPassword(c);
            case "logout": return logout(c);
            case "me": return c.profile(c.user());
            case "alias-set": {
                Store.User u = c.user();
                u.hasAlias = true;
                return c.profile(u);
            }
            case "verify": return verify(c.user());
            case "achievements": {
                c.user();
                JsonObject o = new JsonObject();
                o.add("items", c.view().achievements());
                return Res.ok(o);
            }
            case "subscription/status": return subscriptionStatus(c);
            case "subscription/trial-start": return trialStart(c);
            case "subscription/purchase": return purchase(c);
            default:
                if (a.equals("profile") && s.size() > 2 && (m.equals("POST") || m.equals("PUT"))) return setProfile(c, s);
                throw new Failure(404, "Not found: " + c.req.path);
        }
    }

    private Res login(Call c) {
        String email = c.field("email"), password = c.field("password");
        Store.User u = store.userByEmail(email);
        if (u == null || u.password == null || !u.password.equals(password)) throw new Failure(400, "Wrong email or password");
        return Res.ok(store.auth(store.userSession(u, c.session.deviceUid), false, c.req.base()));
    }

    /** Accepts a JWT-shaped Google ID token (email/name read from its payload) or any other token string. */
    private Res googleLogin(Call c) {
        String token = c.field("token");
        String email = null, name = null;
        String[] parts = token.split("\\.");
        if (parts.length == 3) {
            try {
                JsonObject claims = StubServer.GSON.fromJson(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8), JsonObject.class);
                email = Catalogue.str(claims, "email");
                name = Catalogue.str(claims, "name");
            } catch (RuntimeException ignored) {
            }
        }
        if (email == null && token.startsWith("stub-google:")) email = token.substring("stub-google:".length());
        if (email == null) email = token.contains("@") ? token : "google-" + Resources.md5(token.getBytes(StandardCharsets.UTF_8)).substring(0, 10) + "@example.com";
        Store.User u = store.userByEmail(email);
        boolean isNew = u == null;
        if (isNew) {
            u = store.createUser(email);
            u.name = name != null ? name : email.substring(0, email.indexOf('@'));
            u.emailConfirmed = true;
        }
        return Res.ok(store.auth(store.userSession(u, c.session.deviceUid), isNew, c.req.base()));
    }

    private Res register(Call c) {
        String email = c.field("email"), password = c.field("password"), name = c.field("name");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Failure(400, "Please enter a valid email");
        if (store.userByEmail(email) != null) throw new Failure(409, "This email is already registered");
        Store.User u = store.createUser(email);
        u.password = password;
        u.name = name;
        u.phone = Catalogue.str(c.body(), "phone");
        u.gender = parseGender(Catalogue.str(c.body(), "gender"));
        store.requestEmailConfirmation(u, email, c.req.base());
        return Res.ok(store.auth(store.userSession(u, c.session.deviceUid), true, c.req.base()));
    }

    private Res forgotPassword(Call c) {
        Store.User u = store.userByEmail(c.field("email"));
        if (u == null) throw new Failure(404, "No account uses this email");
        u.password = Store.randomToken(4);
        store.log("PASSWORD RESET for <" + u.email + ">: new password " + u.password);
        return Res.envelope(200, "We sent you an email with a new password", null);
    }

    private Res logout(Call c) {
        store.endSession(c.session.token);
        Store.Session s = store.deviceSession(c.session.deviceUid, new boolean[1]);
        return Res.ok(store.auth(s, false, c.req.base()));
    }

    private Res verify(Store.User u) {
        JsonArray items = new JsonArray();
        if (u.pendingEmail != null) items.add(verifyItem("email", u.pendingEmail));
        if (u.pendingPhone != null) items.add(verifyItem("phonenumber", u.pendingPhone));
        JsonObject o = new JsonObject();
        o.addProperty("shall_pass", true);
        o.add("items", items);
        return Res.ok(o);
    }

    private static JsonObject verifyItem(String field, String value) {
        JsonObject i = new JsonObject();
        i.addProperty("field", field);
        i.addProperty("pending", true);
        i.addProperty("value", value);
        return i;
    }

    private Res setProfile(Call c, List<String> s) {
        Store.User u = c.user();
        String what = s.get(2) + (s.size() > 3 ? "/" + s.get(3) : "");
        switch (what) {
            case "set-name": u.name = c.field("name"); break;
            case "set-phone": u.phone = c.field("phone"); break;
            case "set-gender": u.gender = parseGender(c.field("gender")); break;
            case "set-weight":
                try {
                    u.weight = Float.parseFloat(c.field("weight").replace(',', '.'));
                } catch (NumberFormatException e) {
                    throw new Failure(400, "Please enter a valid weight");
                }
                break;
            case "set-height":
                try {
                    u.height = (int) Math.round(Double.parseDouble(c.field("height").replace(',', '.')));
                } catch (NumberFormatException e) {
                    throw new Failure(400, "Please enter a valid height");
                }
                break;
            case "set-email": {
                String email = c.field("email");
                if (!email.contains("@")) throw new Failure(400, "Please enter a valid email");
                Store.User other = store.userByEmail(email);
                if (other != null && other != u) throw new Failure(409, "This email is already registered");
                store.requestEmailConfirmation(u, email, c.req.base());
                break;
            }
            case "set-phonenumber": store.requestPhoneCode(u, c.field("phonenumber")); break;
            case "set-phonenumber/confirm":
                if (u.pendingPhone == null) throw new Failure(400, "No phone number is waiting for a code");
                if (!c.field("code").equals(u.phoneCode)) throw new Failure(400, "The code is not correct");
                u.phonenumber = u.pendingPhone;
                u.pendingPhone = null;
                u.phoneCode = null;
                break;
            case "set-password": {
                String old = Catalogue.str(c.body(), "old_password");
                if (u.password != null && !u.password.equals(old)) throw new Failure(400, "Your current password is not correct");
                u.password = c.field("new_password");
                return Res.ok(store.auth(c.session, false, c.req.base()));
            }
            case "set-picture":
                if (c.req.body.length == 0) throw new Failure(400, "No picture sent");
                store.storePicture(u, c.req.body, c.req.base());
                break;
            default: throw new Failure(404, "Not found: " + c.req.path);
        }
        return c.profile(u);
    }

    private static Integer parseGender(String g) {
        if (g == null) return null;
        try {
            int v = (int) Double.parseDouble(g);
            if (v == 1 || v == 2) return v;
        } catch (NumberFormatException ignored) {
        }
        throw new Failure(400, "Please choose a gender");
    }

    // ---- subscription ----

    private Res subscriptionStatus(Call c) {
        c.user();
        JsonObject sub = cat.root.getAsJsonObject("subscription"), buy = new JsonObject(), o = new JsonObject();
        buy.addProperty("google", sub.get("google").getAsString());
        buy.addProperty("website", c.req.base() + "/web/subscribe");
        o.add("buy_subscription", buy);
        return Res.ok(o);
    }

    private Res trialStart(Call c) {
        Store.User u = c.user();
        if (u.subscribed()) throw new Failure(409, "You are already a member");
        if (u.trialUsed) throw new Failure(409, "Your free trial was already used");
        u.trialUsed = true;
        u.subscription = "trial";
        u.subscribedUntil = System.currentTimeMillis() + cat.root.getAsJsonObject("subscription").get("trial_days").getAsLong() * 86_400_000L;
        store.log("TRIAL started for user " + u.id);
        return Res.ok(null);
    }

    private Res purchase(Call c) {
        Store.User u = c.user();
        String data = c.field("android");
        long from = Math.max(System.currentTimeMillis(), u.subscribed() ? u.subscribedUntil : 0);
        u.subscription = "active";
        u.trialUsed = true;
        u.subscribedUntil = from + cat.root.getAsJsonObject("subscription").get("period_days").getAsLong() * 86_400_000L;
        u.purchase = data;
        store.recordPurchase(u, data);
        store.log("PURCHASE for user " + u.id + ": " + data);
        return Res.ok(null);
    }

    // ---- catalogue ----

    private Res categories(Call c) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject o : cat.all("category")) items.add(c.view().entity("category", o.get("id").getAsInt()));
        JsonArray arr = new JsonArray();
        items.forEach(arr::add);
        JsonObject o = new JsonObject(), pagination = new JsonObject();
        pagination.addProperty("more_items", false);
        o.add("items", arr);
        o.add("pagination", pagination);
        return Res.ok(o);
    }

    private Res ambassadors(Call c, List<String> s) {
        String arg = s.size() > 1 ? s.get(1) : null;
        if (arg != null && !arg.startsWith("p")) return Res.ok(c.view().ambassador(id(arg)));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject o : cat.all("ambassador")) items.add(c.view().ambassador(o.get("id").getAsInt()));
        items.sort(java.util.Comparator.comparing(o -> o.get("name").getAsString()));
        return Res.ok(cat.page(items, arg, null));
    }

    private Res training(Call c, List<String> s) {
        String kind = s.size() > 1 ? s.get(1) : "";
        String m = c.req.method;
        if (kind.equals("filters")) return Res.ok(c.view().filters());
        if (kind.equals("done") && s.size() == 2 && m.equals("POST")) return markDone(c);
        if (kind.equals("undone") && m.equals("POST")) return markUndone(c);
        if (kind.equals("done")) return doneList(c, s);
        if (m.equals("POST") && kind.equals("livesession") && s.size() >= 3 && Set.of("all", "playback", "upcoming").contains(s.get(2))) {
            String status = s.get(2);
            List<Catalogue.Entry> entries = cat.filter(cat.entries("livesession"), c.body(), c.session.user);
            entries.removeIf(e -> {
                String st = cat.state(e.raw());
                boolean playback = st.equals("ended") && e.raw().has("playback") && e.raw().get("playback").getAsBoolean();
                return status.equals("upcoming") ? st.equals("ended") : status.equals("playback") && !playback;
            });
            return list(c, entries, false, s.size() > 3 ? s.get(3) : null);
        }
        if (m.equals("POST") && LIST_KINDS.contains(kind) && (s.size() == 2 || s.get(2).startsWith("p"))) {
            if (bookmarkedFilter(c.body())) c.user();
            List<Catalogue.Entry> entries = cat.filter(cat.entries(kind), c.body(), c.session.user);
            return list(c, entries, kind.equals("all"), s.size() > 2 ? s.get(2) : null);
        }
        if (!ITEM_KINDS.contains(kind) || s.size() < 3) throw new Failure(404, "Not found: " + c.req.path);
        int id = id(s.get(2));
        JsonObject raw = cat.raw(kind, id);
        String action = s.size() > 3 ? s.get(3) : "";
        switch (action) {
            case "": return Res.ok(c.view().item(kind, id));
            case "movements": {
                if (!kind.equals("workout")) break;
                c.gate(raw);
                List<JsonObject> items = new ArrayList<>();
                for (JsonElement mv : raw.getAsJsonArray("movements")) items.add(c.view().movement(mv.getAsInt()));
                JsonObject o = new JsonObject();
                JsonArray arr = new JsonArray();
                items.forEach(arr::add);
                o.add("items", arr);
                return Res.ok(o);
            }
            case "bookmark": {
                Store.User u = c.user();
                String act = c.field("action");
                if (act.equals("set")) u.bookmarks.add(kind + ":" + id);
                else if (act.equals("remove")) u.bookmarks.remove(kind + ":" + id);
                else throw new Failure(400, "Unknown action " + act);
                return Res.ok(null);
            }
            case "stats": return stats(kind, raw);
            case "join": return join(c, kind, id, raw);
            case "count-me-in": {
                Store.User u = c.user();
                if (cat.state(raw).equals("ended")) throw new Failure(409, "This live has ended");
                u.countedIn.add(kind + ":" + id);
                return Res.ok(null);
            }
            default:
        }
        throw new Failure(404, "Not found: " + c.req.path);
    }

    private static boolean bookmarkedFilter(JsonObject f) {
        return f.has("bookmarked") && !f.get("bookmarked").isJsonNull() && f.get("bookmarked").getAsBoolean();
    }

    private Res list(Call c, List<Catalogue.Entry> entries, boolean wrapAll, String cursorSegment) {
        return Res.ok(cat.page(c.view().rows(entries, wrapAll), cursorSegment, null));
    }


    private static int id(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new Failure(404, "No item " + s);
        }
    }

    private Res stats(String kind, JsonObject raw) {
        if (!kind.equals("liveclass") && !kind.equals("livesession")) throw new Failure(404, "No stats for " + kind);
        String key = kind + ":" + raw.get("id").getAsInt();
        int count = 0;
        for (Store.User u : store.users()) if (u.joined.contains(key)) count++;
        JsonObject o = new JsonObject();
        o.addProperty("count", count);
        o.addProperty("wait", Math.max(3, (cat.start(raw) - System.currentTimeMillis()) / 1000));
        o.addProperty("ended", cat.state(raw).equals("ended"));
        return Res.ok(o);
    }

    /** Join: the user must be logged in (and a member for members-only lives); sessions get room data. */
    private Res join(Call c, String kind, int id, JsonObject raw) {
        if (!kind.equals("liveclass") && !kind.equals("livesession")) throw new Failure(404, "Cannot join " + kind);
        Store.User u = c.user();
        c.gate(raw);
        if (cat.state(raw).equals("ended") && !(raw.has("playback") && raw.get("playback").getAsBoolean())) throw new Failure(409, "This live has ended");
        u.joined.add(kind + ":" + id);
        if (kind.equals("liveclass")) return Res.ok(null);
        String room = "livesession-" + id;
        JsonObject info = room(room, u), channels = new JsonObject(), o = new JsonObject();
        info.addProperty("force_mute", false);
        info.addProperty("force_video_off", false);
        channels.add("main", room(room, u));
        channels.add("side", room(room + "-side", u));
        info.add("channels", channels);
        o.addProperty("provider", "vonage");
        o.add("info", info);
        return Res.ok(o);
    }

    /**
     * The api_key is a fixed string and the token is random, so these room values only work with
     * the stubbed Session, which checks neither.
     */
    private static JsonObject room(String session, Store.User u) {
        JsonObject r = new JsonObject();
        r.addProperty("api_key", "stub-video-key");
        r.addProperty("session_id", session);
        r.addProperty("token", "user-" + u.id + "-" + Store.randomToken(8));
        return r;
    }

    // ---- done lists ----

    private Res markDone(Call c) {
        Store.User u = c.user();
        String type = c.field("type");
        int id = id(c.field("id"));
        if (!DONE_TYPES.contains(type)) throw new Failure(400, "Unknown type " + type);
        JsonObject result = new JsonObject();
        if (type.equals("program_day")) {
            JsonObject program = programOfDay(id);
            u.done.put("program_day:" + id, System.currentTimeMillis());
            boolean all = true;
            for (JsonElement d : program.getAsJsonArray("days")) {
                JsonObject day = d.getAsJsonObject();
                boolean rest = day.has("rest") && day.get("rest").getAsBoolean();
                if (!rest && !u.done.containsKey("program_day:" + day.get("id").getAsInt())) all = false;
            }
            if (all) {
                int pid = program.get("id").getAsInt();
                u.done.putIfAbsent("program:" + pid, System.currentTimeMillis());
                result.addProperty("id", pid);
                result.addProperty("type", "program");
                return Res.ok(result);
            }
        } else {
            cat.raw(type, id);
            u.done.put(type + ":" + id, System.currentTimeMillis());
        }
        result.addProperty("id", id);
        result.addProperty("type", type);
        return Res.ok(result);
    }

    private JsonObject programOfDay(int dayId) {
        for (JsonObject p : cat.all("program"))
            for (JsonElement d : p.getAsJsonArray("days"))
                if (d.getAsJsonObject().get("id").getAsInt() == dayId) return p;
        throw new Failure(404, "No program day " + dayId);
    }

    private Res markUndone(Call c) {
        Store.User u = c.user();
        u.done.remove(c.field("type") + ":" + id(c.field("id")));
        return Res.ok(null);
    }

    private Res doneList(Call c, List<String> s) {
        Store.User u = c.user();
        String kind = s.size() > 2 ? s.get(2) : "";
        if (!ITEM_KINDS.contains(kind)) throw new Failure(404, "Not found: " + c.req.path);
        List<String> keys = new ArrayList<>(u.done.keySet());
        java.util.Collections.reverse(keys);
        List<Catalogue.Entry> entries = new ArrayList<>();
        for (String k : keys) {
            String[] kv = k.split(":");
            if (kv[0].equals(kind) && cat.exists(kind, Integer.parseInt(kv[1]))) entries.add(new Catalogue.Entry(kind, cat.raw(kind, Integer.parseInt(kv[1]))));
        }
        return list(c, entries, false, s.size() > 3 ? s.get(3) : null);
    }
}
