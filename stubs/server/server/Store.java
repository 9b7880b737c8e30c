// Part of the stand-in server: its data, kept in memory.
package server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Store {
    public static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Accounts by id: the keys the app reads from a user, plus "psw", the password hash. */
    public final Map<Integer, Map<String, Object>> accounts = new LinkedHashMap<>();
    public final Map<String, Integer> sessions = new LinkedHashMap<>();
    public final List<Map<String, String>> helpMessages = new ArrayList<>();
    public final List<Integer> reminders = new ArrayList<>();
    /** Profile visits {visitor, visited, dat, seen}; encounters, one row per member who met another near a shared location {user, met, dat, place, seen}; shared locations by member {lat, lon, place}. */
    public final List<Map<String, Object>> visits = new ArrayList<>();
    public final List<Map<String, Object>> encounters = new ArrayList<>();
    public final Map<Integer, Map<String, Object>> locations = new LinkedHashMap<>();
    private int nextId = 1000;

    public Map<String, Object> findAccount(String userName, String email) {
        for (Map<String, Object> account : accounts.values()) {
            if (!userName.isEmpty() && userName.equalsIgnoreCase((String) account.get("unm"))) return account;
            if (!email.isEmpty() && email.equalsIgnoreCase((String) account.get("eml"))) return account;
        }
        return null;
    }

    public Map<String, Object> createAccount(String userName, String email, String passwordHash, String gender, String birthDate) {
        Map<String, Object> a = new LinkedHashMap<>();
        int id = nextId++;
        a.put("id", id);
        a.put("s", "");
        a.put("unm", userName);
        a.put("eml", email);
        a.put("sts", "");
        for (String key : new String[] {"onl", "lcn", "mst", "cnt", "cty", "lng", "wgh", "job", "edu", "chd", "cgr", "alc", "phd",
                "ims", "imv", "idv", "exp", "bus", "aim", "ird", "moo", "soz"}) {
            a.put(key, 0);
        }
        a.put("ntf", 1);
        a.put("lgd", "");
        a.put("lad", "");
        a.put("crd", LocalDateTime.now().format(DATE_TIME));
        a.put("lcd", "1900-01-01");
        a.put("gnd", gender);
        a.put("brd", birthDate);
        a.put("ln2", "");
        a.put("csd", "");
        a.put("psw", passwordHash);
        accounts.put(id, a);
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

    /** The account whose session the request names ("id" and "s"), or null. */
    public Map<String, Object> signedIn(Map<String, String> form) {
        Integer id = sessions.get(form.getOrDefault("s", ""));
        return id != null && String.valueOf(id).equals(form.get("id")) ? accounts.get(id) : null;
    }
}
