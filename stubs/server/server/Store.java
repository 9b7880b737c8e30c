// Part of the stand-in server: its data, kept in memory.
package server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class Store {
    public static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    public static final DateTimeFormatter MESSAGE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");

    /** Accounts by id: the keys the app reads from a user, plus "psw", the password hash. */
    public final Map<Integer, Map<String, Object>> accounts = new LinkedHashMap<>();
    public final Map<String, Integer> sessions = new LinkedHashMap<>();
    public final List<Map<String, String>> helpMessages = new ArrayList<>();
    public final List<Integer> reminders = new ArrayList<>();
    /** Main screen: messages {num, from, to, txt, dat, ird}; visits, encounters {from, to, dat, seen}; invitations {from, to, typ, dat, ird}. */
    public final List<Map<String, Object>> messages = new ArrayList<>();
    public final List<Map<String, Object>> visits = new ArrayList<>();
    public final List<Map<String, Object>> invitations = new ArrayList<>();
    public final List<Map<String, Object>> encounters = new ArrayList<>();
    /** Blocks as "blocker>blocked"; a notice waiting for a user {cno text, cnl 1 update, cid user id}; the newest app version. */
    public final java.util.Set<String> blocks = new java.util.LinkedHashSet<>();
    public final Map<Integer, Map<String, Object>> notices = new LinkedHashMap<>();
    public final java.util.Set<Integer> licenceChanged = new java.util.LinkedHashSet<>();
    public int latestVersion;
    /** Settings every sync reply carries (fbe, fbm, wte, tre, ...). */
    public final Map<String, Object> syncSettings = new LinkedHashMap<>();
    /** Shared dialogs: blocks as "blocker>blocked"; user filters by user id; complaints; video messages {from, to, vdo, mi, dat}. */
    public final Map<Integer, Map<String, Object>> userFilters = new LinkedHashMap<>();
    public final List<Map<String, Object>> comments = new ArrayList<>();
    // own posts ("from", "txt", "dat"), one a member; announcements ("dat", "title", "txt"), newest last
    public final List<Map<String, Object>> posts = new ArrayList<>();
    public final List<Map<String, String>> announcements = new ArrayList<>();
    public final List<Map<String, Object>> videoMessages = new ArrayList<>();
    /** The videos feed: "vid" the video id, "ttl" its title. */
    public final List<Map<String, Object>> videos = new ArrayList<>();
    /** Images served at their path (/ye/upl/KEY.jpg, /ye/ups/KEY.jpg); a waiting photo's key starts with "W". */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final Map<Integer, byte[]> identityPhotos = new LinkedHashMap<>();
    /** "a>b": a restricts its photos for b. */
    public final Set<String> photoRestrictions = new HashSet<>();
    public static final String UPLOADS = "/ye/upl/";
    /** Chat: archived messages carry "arc"; pictures sent with messages by num. */
    public final Map<Integer, byte[]> chatImages = new LinkedHashMap<>();
    /** The newest chat message handed to a viewer ("viewer>partner" to its date) by a chat load or a sync. */
    public final Map<String, String> delivered = new LinkedHashMap<>();
    private int messageCount;
    /** Shared locations by member {lat, lon, place}; encounters also carry the place. */
    public final Map<Integer, Map<String, Object>> locations = new LinkedHashMap<>();
    private int nextId = 1000;

    /** The photo key the app builds (AppSettings.buildCacheKey): id, "_", the first 3 letters of the user name (all of a shorter one). */
    public String photoKey(Map<String, Object> account) {
        String name = (String) account.get("unm");
        return account.get("id") + "_" + name.substring(0, Math.min(3, name.length()));
    }

    /** Approves the waiting photo, as the moderators do: it is shown to others and in lists from now on. */
    public void approvePhoto(Map<String, Object> account) {
        byte[] image = files.remove(UPLOADS + "W" + photoKey(account) + ".jpg");
        if (image != null) putPhoto(account, image);
    }

    public void putPhoto(Map<String, Object> account, byte[] image) {
        files.put(UPLOADS + photoKey(account) + ".jpg", image);
        files.put("/ye/ups/" + photoKey(account) + ".jpg", image);
        account.put("imv", 1);
    }

    public void removePhotos(Map<String, Object> account) {
        for (String path : new String[] {UPLOADS + "W", UPLOADS, "/ye/ups/"}) files.remove(path + photoKey(account) + ".jpg");
    }

    /** Whether viewer may see owner's photo: not when owner restricted its photos for viewer ("R"). */
    public boolean photoAllowed(Map<String, Object> owner, Map<String, Object> viewer) {
        return owner == viewer || !photoRestrictions.contains(owner.get("id") + ">" + viewer.get("id"));
    }

    static int asInt(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : Profiles.parseInt(String.valueOf(value), 0);
    }

    public Map<String, Object> findAccount(String userName, String email) {
        for (Map<String, Object> account : accounts.values()) {
            if (!userName.isEmpty() && userName.equalsIgnoreCase((String) account.get("unm"))) return account;
            if (!email.isEmpty() && email.equalsIgnoreCase((String) account.get("eml"))) return account;
        }
        return null;
    }

    public Map<String, Object> createAccount(String userName, String email, String passwordHash, String gender, String birthDate) {
        Map<String, Object> a = user(nextId++, userName, email, gender, birthDate);
        a.put("psw", passwordHash);
        accounts.put((Integer) a.get("id"), a);
        return a;
    }

    /** A row in a user list that only carries a text (id 0, the text as "unm"). */
    public Map<String, Object> infoRow(String text) {
        Map<String, Object> row = user(0, text, "", "", "");
        row.put("age", 0);
        return row;
    }

    private static Map<String, Object> user(int id, String userName, String email, String gender, String birthDate) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("id", id);
        a.put("s", "");
        a.put("unm", userName);
        a.put("eml", email);
        a.put("sts", "A");
        for (String key : new String[] {"onl", "lcn", "mst", "cnt", "cty", "lng", "wgh", "job", "edu", "chd", "cgr", "alc", "phd",
                "ims", "imv", "idv", "exp", "bus", "aim", "ird", "moo", "soz"}) {
            a.put(key, 0);
        }
        a.put("ntf", 1);
        a.put("lgd", "");
        a.put("lad", "");
        a.put("crd", now().format(DATE_TIME));
        a.put("lcd", "1900-01-01");
        a.put("gnd", gender);
        a.put("brd", birthDate);
        a.put("ln2", "");
        a.put("csd", "");
        return a;
    }

    /** The account as the app reads a user (UserProfile.fromJson): everything but the password. */
    public Map<String, Object> userJson(Map<String, Object> account) {
        Map<String, Object> user = new LinkedHashMap<>(account);
        user.remove("psw");
        String birthDate = (String) account.get("brd");
        user.put("age", birthDate.isEmpty() ? 0 : Period.between(LocalDate.parse(birthDate), LocalDate.now()).getYears());
        return user;
    }

    public String openSession(Map<String, Object> account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, (Integer) account.get("id"));
        account.put("s", token);
        account.put("onl", 1);
        return token;
    }

    /** The server's time: the app reads every time it is sent as Europe/Istanbul. */
    public static LocalDateTime now() {
        return LocalDateTime.now(ZoneId.of("Europe/Istanbul"));
    }

    /** A message from one member to another, unread, sent now: server time, later than any before. */
    public Map<String, Object> addMessage(int from, int to, String text) {
        LocalDateTime time = now().truncatedTo(ChronoUnit.MILLIS);
        if (!messages.isEmpty()) {
            LocalDateTime last = LocalDateTime.parse((String) messages.get(messages.size() - 1).get("dat"), MESSAGE_TIME);
            if (!time.isAfter(last)) time = last.plusNanos(1_000_000);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("num", ++messageCount);
        m.put("from", from);
        m.put("to", to);
        m.put("txt", text);
        m.put("dat", time.format(MESSAGE_TIME));
        m.put("ird", 0);
        messages.add(m);
        return m;
    }

    /** A complaint or support message: the form without the session, with its date. */
    public Map<String, Object> addComment(Map<String, String> form) {
        Map<String, Object> comment = new LinkedHashMap<>(form);
        comment.remove("s");
        comment.put("dat", now().format(DATE_TIME));
        comments.add(comment);
        return comment;
    }

    /** A visit, invitation or encounter of one member to another, not yet seen. */
    public void addEvent(List<Map<String, Object>> rows, int from, int to) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("from", from);
        row.put("to", to);
        row.put("dat", now().format(DATE_TIME));
        row.put("seen", false);
        rows.add(row);
    }

    /** The account whose session the request names ("id" and "s"), or null. */
    public Map<String, Object> signedIn(Map<String, String> form) {
        Integer id = sessions.get(form.getOrDefault("s", ""));
        return id != null && String.valueOf(id).equals(form.get("id")) ? accounts.get(id) : null;
    }
}
