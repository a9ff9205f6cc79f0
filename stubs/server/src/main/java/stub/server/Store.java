// Stand-in for the app's backend: in-memory accounts, sessions, per-user lists, subscriptions and pending confirmations.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.PrintStream;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** All state lives here; callers hold the Store's lock while they use it. */
public final class Store {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static final class User {
        public final int id;
        public String name, email, password, phone, phonenumber, location, picture;
        public String pendingEmail, emailToken, pendingPhone, phoneCode;
        public boolean emailConfirmed, hasAlias;
        public Integer gender, height;
        public Float weight;
        public String subscription = "none";
        public long subscribedUntil;
        public boolean trialUsed;
        public String purchase;
        public final Set<String> bookmarks = new LinkedHashSet<>();
        public final Map<String, Long> done = new LinkedHashMap<>();
        public final Set<String> joined = new LinkedHashSet<>();
        public final Set<String> countedIn = new LinkedHashSet<>();
        public final Map<Integer, Long> achievedAt = new HashMap<>();
        public final long createdAt = System.currentTimeMillis();

        User(int id) {
            this.id = id;
        }

        public boolean subscribed() {
            return !subscription.equals("none") && subscribedUntil > System.currentTimeMillis();
        }

        int count(String kind) {
            int n = 0;
            for (String k : done.keySet()) if (k.startsWith(kind + ":")) n++;
            return n;
        }

        /** Values the achievements in catalogue.json count. */
        int metric(String name) {
            switch (name) {
                case "workouts": return count("workout");
                case "programs": return count("program");
                case "lives": return count("liveclass") + count("livesession");
                case "bookmarks": return bookmarks.size();
                default: return 0;
            }
        }
    }

    public static final class Session {
        public final String token;
        public final String deviceUid;
        public final User user;

        Session(String token, String deviceUid, User user) {
            this.token = token;
            this.deviceUid = deviceUid;
            this.user = user;
        }

        public boolean isPrivate() {
            return user != null;
        }
    }

    private final Catalogue catalogue;
    private final PrintStream log;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Set<String> devices = new LinkedHashSet<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private final List<JsonObject> purchases = new ArrayList<>();
    private int nextUserId = 1;

    Store(Catalogue catalogue, PrintStream log) {
        this.catalogue = catalogue;
        this.log = log;
    }

    static String randomToken(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(RANDOM.nextInt(10));
        return sb.toString();
    }

    void log(String line) {
        log.println(line);
    }

    public synchronized Session session(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** Registers a device (uid may be null) and opens an anonymous session for it. */
    synchronized Session deviceSession(String uid, boolean[] isNew) {
        String key = uid == null || uid.isEmpty() ? "anonymous-" + randomToken(4) : uid;
        isNew[0] = devices.add(key);
        Session s = new Session(randomToken(16), key, null);
        sessions.put(s.token, s);
        return s;
    }

    synchronized Session userSession(User u, String deviceUid) {
        Session s = new Session(randomToken(16), deviceUid, u);
        sessions.put(s.token, s);
        return s;
    }

    synchronized void endSession(String token) {
        sessions.remove(token);
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    public synchronized User userByEmail(String email) {
        if (email == null) return null;
        for (User u : users.values()) if (email.equalsIgnoreCase(u.email)) return u;
        return null;
    }

    synchronized User createUser(String email) {
        User u = new User(nextUserId++);
        u.email = email;
        users.put(u.id, u);
        return u;
    }

    /** An account with this email and password, created as a confirmed one if there is none (for tests that run the server in-process). */
    public synchronized User account(String email, String password, String name) {
        User u = userByEmail(email);
        if (u == null) {
            u = createUser(email);
            u.emailConfirmed = true;
        }
        u.password = password;
        u.name = name;
        return u;
    }

    /** Starts an email change or confirmation; the link is printed to the log. */
    synchronized void requestEmailConfirmation(User u, String email, String base) {
        u.pendingEmail = email;
        u.emailToken = randomToken(8);
        log("EMAIL CONFIRMATION for user " + u.id + " <" + email + ">: " + base + "/web/confirm-email?token=" + u.emailToken);
    }

    synchronized User confirmEmail(String token) {
        for (User u : users.values()) {
            if (token != null && token.equals(u.emailToken)) {
                u.email = u.pendingEmail;
                u.emailConfirmed = true;
                u.pendingEmail = null;
                u.emailToken = null;
                return u;
            }
        }
        return null;
    }

    /** Starts a phone-number change; the code is printed to the log. */
    synchronized void requestPhoneCode(User u, String number) {
        u.pendingPhone = number;
        u.phoneCode = digits(6);
        log("PHONE CODE for user " + u.id + " " + number + ": " + u.phoneCode);
    }

    /** The code waiting for this phone number, for tests that run the server in-process. */
    public synchronized String phoneCode(String number) {
        for (User u : users.values()) if (number != null && number.equals(u.pendingPhone)) return u.phoneCode;
        return null;
    }

    synchronized void storePicture(User u, byte[] bytes, String base) {
        String name = u.id + "-" + randomToken(4);
        pictures.put(name, bytes);
        u.picture = base + "/media/avatar/" + name;
    }

    public synchronized byte[] picture(String name) {
        return pictures.get(name);
    }

    synchronized void recordPurchase(User u, String data) {
        JsonObject p = new JsonObject();
        p.addProperty("user", u.id);
        p.addProperty("android", data);
        p.addProperty("at", Instant.now().toString());
        purchases.add(p);
    }

    public synchronized List<JsonObject> purchases() {
        return Collections.unmodifiableList(new ArrayList<>(purchases));
    }

    /** The Profile JSON (model/Profile). */
    synchronized JsonObject profile(User u, String base) {
        JsonObject p = new JsonObject();
        p.addProperty("id", u.id);
        p.addProperty("name", u.name);
        p.addProperty("email", u.email);
        p.addProperty("phone", u.phone);
        p.addProperty("phonenumber", u.phonenumber);
        p.addProperty("location", u.location);
        p.addProperty("has_alias", u.hasAlias);
        p.addProperty("hasPassword", u.password != null);
        p.addProperty("profile_picture", u.picture);
        p.addProperty("gender", u.gender);
        p.addProperty("weight", u.weight);
        p.addProperty("height", u.height);
        JsonObject pending = new JsonObject();
        pending.addProperty("email", u.pendingEmail);
        pending.addProperty("phone", u.pendingPhone);
        p.add("pending", pending);
        p.add("subscription", subscriptionJson(u));
        JsonObject stats = new JsonObject(), done = new JsonObject();
        int calories = 0;
        for (String k : u.done.keySet()) {
            String[] kv = k.split(":");
            if (kv[0].equals("workout") && catalogue.exists("workout", Integer.parseInt(kv[1])))
                calories += catalogue.raw("workout", Integer.parseInt(kv[1])).get("calorie").getAsInt();
        }
        done.addProperty("workouts", u.count("workout"));
        done.addProperty("programs", u.count("program"));
        done.addProperty("liveclasses", u.count("liveclass"));
        done.addProperty("livesessions", u.count("livesession"));
        stats.addProperty("calories_burnt", calories);
        stats.addProperty("bookmarks", u.bookmarks.size());
        stats.addProperty("classes_taken", u.count("liveclass") + u.count("livesession"));
        stats.add("done", done);
        p.add("stats", stats);
        JsonArray achieved = new JsonArray();
        for (JsonElement g : catalogue.new View(base, u).achievements())
            for (JsonElement a : g.getAsJsonObject().getAsJsonArray("items"))
                if (a.getAsJsonObject().has("done")) achieved.add(a);
        p.add("achieved", achieved);
        return p;
    }

    private JsonObject subscriptionJson(User u) {
        JsonObject s = new JsonObject(), button = new JsonObject();
        if (u.subscribed()) {
            String until = Catalogue.DATE.format(Instant.ofEpochMilli(u.subscribedUntil));
            s.addProperty("status", (u.subscription.equals("trial") ? "Free trial until " : "Member until ") + until);
            return s;
        }
        s.addProperty("status", "Not subscribed");
        button.addProperty("text", u.trialUsed ? "Subscribe" : "Start free trial");
        button.addProperty("action", u.trialUsed ? "purchaseSubscription" : "startTrial");
        s.add("button", button);
        return s;
    }

    /** AuthResponse: {new_user, user, access_type, access_token}. */
    synchronized JsonObject auth(Session s, boolean newUser, String base) {
        JsonObject a = new JsonObject();
        a.addProperty("new_user", newUser);
        if (s.user != null) a.add("user", profile(s.user, base));
        a.addProperty("access_type", s.isPrivate() ? "private" : "public");
        a.addProperty("access_token", s.token);
        return a;
    }
}
