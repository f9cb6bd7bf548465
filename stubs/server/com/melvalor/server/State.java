// Stand-in for the app's server: its whole in-memory state, seeded from stubs/server/seed.json.
// Tests read and change these fields directly (under synchronized(state) when the app may be calling).
package com.melvalor.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.*;

import javax.imageio.ImageIO;

public class State {
    // ---- data classes ----
    public static class User {
        public String pkey, randomKey, name = "", gender = "", birthday = "", location = "", email = "", password = "";
        public String phone = "", countryCode = "", provider = "", vipExpireDate = "", createdDate, lastLogin = "";
        /** false until the sign-up profile (name, gender, birthday) is complete; ExternalLogin answers reg = !signedUp. */
        public boolean signedUp = false, online = false, deleted = false, accActive = true;
        public int points = 0, photoVerificationStatus = 0;
        /** Option keys of profile fields: occupation, educationlevel, height, personality, bloodtype, smoke, religion, race, interest, relationship, bodytype; plus free text "info". */
        public final Map<String, String> profile = new LinkedHashMap<>();
        /** Contact details: facebook, whatsApp, weChat, line, instagram, phone, countryCode. */
        public final Map<String, String> contact = new LinkedHashMap<>();
        /** Notification settings and other Manage/Edit fields not in profile. */
        public final Map<String, String> settings = new LinkedHashMap<>();
        public final Set<String> blocked = new LinkedHashSet<>(), bookmarks = new LinkedHashSet<>(), devices = new LinkedHashSet<>();
        /** The yes/no listing's members already sent since its page 1. */
        public final Set<String> yesNoSent = new LinkedHashSet<>();
        /** Popup types (showPopUpType) the server asks this member to see at the next sign-ins, one each, next first. */
        public final Deque<Integer> popups = new ArrayDeque<>();
        /** The popup that a login record (Account/Login) promised; only ShowDailyPromote hands it out. */
        public Integer promisedPopup;
        public boolean isVip() { return vipExpireDate != null && !vipExpireDate.isEmpty() && vipExpireDate.compareTo(now()) > 0; }
        public int age() {
            try { return Period.between(LocalDate.parse(birthday.substring(0, 10)), LocalDate.now()).getYears(); } catch (Exception e) { return 0; }
        }
    }

    public static class Token { public String access, refresh, type = "bearer", userPkey; public long expiresAt; }

    public static class Photo { public String pkey, userPkey, file, createdDate, approvalStatus = "1"; public boolean main, isPublic = true; public int rotate; public int[] crop; }

    public static class Msg {
        public String pkey, from, to, type = "text", message = "", systemMsg = "", localKey = "", date, actionURL = "", actionText = "";
        public boolean read, superMsg, hiddenForFrom, hiddenForTo;
        /** Only a VIP receiver may read it; others see it locked. */
        public boolean locked;
    }

    public static class Browse { public String viewer, viewed, date; public boolean read; }

    public static class ContactRequest { public String pkey, from, to, type, status = "2", date; }

    public static class Blog { public String pkey, userPkey, content, date, approvalStatus = "1"; public final Set<String> likes = new LinkedHashSet<>(); }

    public static class Purchase { public String userPkey, productId, orderId, token, date, kind; public boolean valid; }

    public static class Record {
        public final String kind, userPkey, date = now(); public final Map<String, String> data;
        Record(String kind, String userPkey, Map<String, String> data) { this.kind = kind; this.userPkey = userPkey; this.data = data; }
        public String toString() { return kind + " by " + userPkey + " " + data; }
    }

    // ---- state ----
    public final Map<String, User> users = new LinkedHashMap<>();
    /** "Provider:identity" -> user pkey, e.g. "Facebook:EAAB..." or "SMS:85291234567". */
    public final Map<String, String> identities = new LinkedHashMap<>();
    public final Map<String, Token> tokens = new LinkedHashMap<>(), refreshTokens = new LinkedHashMap<>();
    /** Sent SMS codes: country code + phone -> 6-digit code. */
    public final Map<String, String> smsCodes = new LinkedHashMap<>();
    /** Verification tokens handed out by VerifyCode: token -> {country code, phone}. */
    public final Map<String, String[]> smsVerified = new LinkedHashMap<>();
    /** Uploaded and seeded image files: name -> bytes, served at /photos/name. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final List<Photo> photos = new ArrayList<>();
    public final List<Msg> messages = new ArrayList<>();
    /** Yes/no clicks: from pkey -> (to pkey -> yes). A match is a yes both ways. */
    public final Map<String, Map<String, Boolean>> yesNo = new LinkedHashMap<>();
    public final List<Browse> browses = new ArrayList<>();
    public final List<ContactRequest> contactRequests = new ArrayList<>();
    public final List<Blog> blogs = new ArrayList<>();
    public final List<Purchase> purchases = new ArrayList<>();
    /** Purchase tokens that a test registered as produced by the billing client; nothing else verifies. */
    public final Set<String> acceptedPurchaseTokens = new LinkedHashSet<>();
    public final List<Record> records = new ArrayList<>(); // reports, comments, ratings, notification logs, pre-checkouts, device tokens
    /** Device (androidID / deviceID) -> pkeys that signed in there, newest last; a remembered login answers CheckAutoLogin/GetAppConfig. */
    public final Map<String, List<String>> deviceLogins = new LinkedHashMap<>();
    public final Set<String> rememberedDevices = new LinkedHashSet<>();
    public JSONObject seed = new JSONObject();

    // ---- settings a test may change ----
    public String signInMethod = "sms,facebook,google,line,apple";
    /** Whether the sign-in info carries the SMS details (smsInfo). */
    public boolean smsInfo = true;
    public String culture = "en";
    /** Payment methods offered with the plans and coins, comma-separated. */
    public String paymentMethod = "googleplay";
    /** How the coupon page asks members to claim: "email" or "SMS". */
    public String couponMethod = "email";
    public boolean maintenance = false;
    public String forceUpdate = "";
    public int tokenLifetimeSec = 86400, dailyYesNoLimit = 30, freeChatsPerDay = 5, freeContactRequestsPerDay = 3;
    /** Seconds away after which the app renews its login record (app config's updateLoginDetails). */
    public int updateLoginDetailsSec = 1200;
    /** Whether members may use the search screen (sent as enableSearch with the own member data). */
    public boolean enableSearch = true;
    /** Whether the side menu offers articles (AfterLogin's showArticle). */
    public boolean showArticle = true;
    public String baseUrl = "";

    static final SecureRandom RND = new SecureRandom();
    private int nextId = 1000;

    public String id() { return String.valueOf(++nextId); }

    public static String hex(int n) { StringBuilder s = new StringBuilder(); while (s.length() < n) s.append(Integer.toHexString(RND.nextInt(16))); return s.toString(); }

    public static String now() { return fmt(new Date()); }

    public static String fmt(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(d);
    }

    // ---- test helpers ----
    public synchronized void acceptPurchaseToken(String token) { acceptedPurchaseTokens.add(token); }

    public synchronized String lastSmsCode(String ccPhone) { return smsCodes.get(ccPhone); }

    public synchronized User userByName(String name) { for (User u : users.values()) if (name.equals(u.name)) return u; return null; }

    public synchronized User userByRandomKey(String rk) { for (User u : users.values()) if (rk != null && rk.equals(u.randomKey)) return u; return null; }

    public synchronized List<Record> records(String kind) { List<Record> l = new ArrayList<>(); for (Record r : records) if (r.kind.equals(kind)) l.add(r); return l; }

    /** Makes every token of the user expire now (the next call with it gets 401). */
    public synchronized void expireTokens(String userPkey) { for (Token t : tokens.values()) if (t.userPkey.equals(userPkey)) t.expiresAt = 0; }

    public synchronized void rememberLogin(String device) { rememberedDevices.add(device); }

    // ---- helpers for handlers ----
    public User newUser() {
        User u = new User();
        u.pkey = id();
        u.randomKey = hex(12);
        u.createdDate = now();
        users.put(u.pkey, u);
        return u;
    }

    public User user(String pkeyOrRandomKey) {
        if (pkeyOrRandomKey == null) return null;
        User u = users.get(pkeyOrRandomKey);
        if (u == null) u = userByRandomKey(pkeyOrRandomKey);
        return u != null && !u.deleted ? u : null;
    }

    public Token issueToken(User u) {
        Token t = new Token();
        t.access = hex(40);
        t.refresh = hex(40);
        t.userPkey = u.pkey;
        t.expiresAt = System.currentTimeMillis() + tokenLifetimeSec * 1000L;
        tokens.put(t.access, t);
        refreshTokens.put(t.refresh, t);
        return t;
    }

    public Object[] tokenFields(Token t) {
        return new Object[]{"access_token", t.access, "token_type", t.type, "expires_in", String.valueOf(tokenLifetimeSec), "refresh_token", t.refresh};
    }

    public JSONObject tokenJson(Token t) { return J.o(tokenFields(t)); }

    public void log(String kind, User u, Req r) { records.add(new Record(kind, u == null ? "" : u.pkey, new LinkedHashMap<>(r.params))); }

    public String photoUrl(String file) { return file == null || file.isEmpty() ? "" : baseUrl + "/photos/" + file; }

    public Photo mainPhoto(User u) {
        Photo first = null;
        for (Photo p : photos) if (p.userPkey.equals(u.pkey)) { if (p.main) return p; if (first == null) first = p; }
        return first;
    }

    public List<Photo> photosOf(User u) { List<Photo> l = new ArrayList<>(); for (Photo p : photos) if (p.userPkey.equals(u.pkey)) l.add(p); return l; }

    public Photo addPhoto(User u, byte[] data, int rotate) {
        Photo p = new Photo();
        p.pkey = id();
        p.userPkey = u.pkey;
        p.file = "p" + p.pkey + "_" + hex(6) + "_s1.jpg";
        p.createdDate = now();
        p.rotate = rotate;
        p.main = mainPhoto(u) == null;
        files.put(p.file, data);
        photos.add(p);
        return p;
    }

    public boolean yes(String from, String to) {
        Map<String, Boolean> m = yesNo.get(from);
        if (m == null) return false;
        Boolean b = m.containsKey(to) ? m.get(to) : m.get("*"); // "*": a seeded member who says yes to everyone
        return Boolean.TRUE.equals(b);
    }

    public boolean matched(String a, String b) { return yes(a, b) && yes(b, a); }

    public String option(String type, String key) {
        JSONObject sel = seed.optJSONObject("selections");
        JSONObject m = sel == null ? null : sel.optJSONObject(type);
        return m == null || key == null ? (key == null ? "" : key) : m.optString(key, key);
    }

    /** The member as Member(JSONObject) reads it; private fields only for the user themself. */
    public JSONObject memberJson(User u, User viewer) {
        boolean self = viewer != null && viewer.pkey.equals(u.pkey);
        Photo mp = mainPhoto(u);
        String photo = mp == null ? "" : photoUrl(mp.file.replace("_s1.", "_s2."));
        JSONObject j = J.o("pkey", u.pkey, "randomKey", u.randomKey, "name", u.name, "age", u.age() > 0 ? String.valueOf(u.age()) : "",
                "gender", u.gender, "birthday", u.birthday, "location", option("location", u.location), "locationKey", u.location,
                "country", u.countryCode, "photo", photo, "vipExpireDate", u.vipExpireDate, "isVIP", u.isVip(),
                "occupation", option("occupation", u.profile.get("occupation")), "occupationKey", u.profile.getOrDefault("occupation", ""),
                "info", u.profile.getOrDefault("info", ""), "blog", latestBlogText(u), "isOnline", u.online,
                "photoVerificationStatus", u.photoVerificationStatus, "lastLoginDate", u.lastLogin);
        String[][] fields = {{"educationLevel", "educationlevel"}, {"height", "height"}, {"personality", "personality"}, {"bloodType", "bloodtype"},
                {"smoke", "smoke"}, {"religion", "religion"}, {"race", "race"}, {"interest", "interest"}, {"relationship", "relationship"}, {"bodyType", "bodytype"}};
        for (String[] f : fields) J.put(j, f[0], option(f[1], u.profile.get(f[1])), f[0] + "Key", u.profile.getOrDefault(f[1], ""));
        if (viewer != null && !self) {
            J.put(j, "isLiked", yes(viewer.pkey, u.pkey), "isBlocked", viewer.blocked.contains(u.pkey), "isBookmarked", viewer.bookmarks.contains(u.pkey),
                    "isMatched", matched(viewer.pkey, u.pkey));
        }
        if (self) {
            boolean coins = false;
            for (Purchase p : purchases) if (p.userPkey.equals(u.pkey) && p.valid && "coins".equals(p.kind)) coins = true;
            J.put(j, "enableSearch", enableSearch, "hasPointPurchase", coins);
            J.put(j, "email", u.email, "remainingPoint", String.valueOf(u.points), "accActive", u.accActive, "lockInEditProfile", !u.signedUp,
                    "phone", u.contact.getOrDefault("phone", ""), "countryCode", u.contact.getOrDefault("countryCode", u.countryCode));
            boolean byPhone = identities.entrySet().stream().anyMatch(e -> e.getKey().startsWith("SMS:") && e.getValue().equals(u.pkey));
            J.put(j, "canEditPhone", !byPhone, "canEditCountryCode", !byPhone); // a member who signs in by phone keeps that number
            for (Map.Entry<String, String> e : u.settings.entrySet()) if (e.getKey().startsWith("receive") || e.getKey().startsWith("enable")) J.put(j, e.getKey(), e.getValue());
        }
        if (self) for (Map.Entry<String, String> e : u.contact.entrySet()) J.put(j, e.getKey(), e.getValue());
        return j;
    }

    String latestBlogText(User u) { for (int i = blogs.size() - 1; i >= 0; i--) if (blogs.get(i).userPkey.equals(u.pkey)) return blogs.get(i).content; return ""; }

    // ---- seed ----
    public void loadSeed(Path p) throws Exception {
        seed = new JSONObject(new String(Files.readAllBytes(p), StandardCharsets.UTF_8));
        JSONArray ms = seed.optJSONArray("members");
        for (int i = 0; ms != null && i < ms.length(); i++) {
            JSONObject m = ms.getJSONObject(i);
            User u = newUser();
            u.name = m.optString("name");
            u.gender = m.optString("gender");
            u.birthday = m.optString("birthday");
            u.location = m.optString("location");
            u.online = m.optBoolean("online", false);
            u.lastLogin = now();
            u.signedUp = true;
            JSONObject prof = m.optJSONObject("profile");
            if (prof != null) for (Iterator<String> it = prof.keys(); it.hasNext(); ) { String k = it.next(); u.profile.put(k, prof.optString(k)); }
            JSONObject con = m.optJSONObject("contact");
            if (con != null) for (Iterator<String> it = con.keys(); it.hasNext(); ) { String k = it.next(); u.contact.put(k, con.optString(k)); }
            JSONArray ph = m.optJSONArray("photos");
            for (int k = 0; ph != null && k < ph.length(); k++) {
                Photo photo = addPhoto(u, png(ph.getString(k)), 0);
                photo.createdDate = now();
            }
            if (m.has("blog")) { Blog b = new Blog(); b.pkey = id(); b.userPkey = u.pkey; b.content = m.optString("blog"); b.date = now(); blogs.add(b); }
            if (m.optBoolean("likesNewUsers")) yesNo.computeIfAbsent(u.pkey, x -> new LinkedHashMap<>()).put("*", true);
        }
    }

    /** A small solid-colour PNG, e.g. "#E57373". */
    public static byte[] png(String colour) {
        try {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(Color.decode(colour));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ImageIO.write(img, "png", bos);
            return bos.toByteArray();
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    public static Path defaultSeed() { return Paths.get("stubs/server/seed.json"); }
}
