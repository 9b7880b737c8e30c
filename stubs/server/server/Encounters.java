// Part of the stand-in server: profile visitors, shared locations and the encounters they make, marking them read.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Encounters {
    /** Members whose shared locations are at most this far apart have met. */
    static final double NEAR_KM = 5;
    private static final int PAGE = 15;
    private final Store store;

    Encounters(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Action> actions) {
        actions.put("vl", (form, query) -> signedIn(form, this::visitors));
        actions.put("el", (form, query) -> signedIn(form, this::encounters));
        actions.put("lo", (form, query) -> signedIn(form, this::location));
        // "ma" marks a whole list read; "typ" Z visitors and L encounters are answered here, other lists where they were registered
        StubServer.Action other = actions.get("ma");
        actions.put("ma", (form, query) -> "Z".equals(form.get("typ")) || "L".equals(form.get("typ")) || other == null
                ? signedIn(form, this::markAllRead) : other.handle(form, query));
    }

    private interface Handler {
        Object handle(Map<String, Object> me, Map<String, String> form);
    }

    private Object signedIn(Map<String, String> form, Handler handler) {
        Map<String, Object> me = store.signedIn(form);
        return me == null ? StubServer.error("Your session has ended, please log in again.") : handler.handle(me, form);
    }

    static String now() {
        return Store.now().format(Store.MESSAGE_TIME);
    }

    /** A visit of one member's profile by another, not yet seen: what opening a profile records. */
    public static Map<String, Object> visit(Store store, int visitor, int visited) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("from", visitor);
        row.put("to", visited);
        row.put("dat", now());
        row.put("seen", false);
        store.visits.add(row);
        return row;
    }

    // The user's visitors, newest visit first, one row per visitor: "ird" 1 once seen, "csd" the visit's time.
    private Object visitors(Map<String, Object> me, Map<String, String> form) {
        List<Object> rows = new ArrayList<>();
        List<Object> listed = new ArrayList<>();
        for (int i = store.visits.size() - 1; i >= 0; i--) {
            Map<String, Object> v = store.visits.get(i);
            if (!me.get("id").equals(v.get("to")) || listed.contains(v.get("from"))) continue;
            listed.add(v.get("from"));
            rows.add(row(me, v.get("from"), v, null));
        }
        return page(rows, form);
    }

    // The members the user met, newest first: "csd" when, "cst" where.
    private Object encounters(Map<String, Object> me, Map<String, String> form) {
        List<Object> rows = new ArrayList<>();
        for (int i = store.encounters.size() - 1; i >= 0; i--) {
            Map<String, Object> e = store.encounters.get(i);
            if (me.get("id").equals(e.get("to"))) rows.add(row(me, e.get("from"), e, (String) e.get("place")));
        }
        return page(rows, form);
    }

    private Map<String, Object> row(Map<String, Object> me, Object memberId, Map<String, Object> event, String place) {
        Map<String, Object> user = Chat.member(store, me, store.accounts.get(memberId));
        user.put("ird", Boolean.TRUE.equals(event.get("seen")) ? 1 : 0);
        user.put("csd", event.get("dat"));
        if (place != null) user.put("cst", place);
        return user;
    }

    // PAGE rows from "rn", and one more when more follow.
    private static Object page(List<Object> rows, Map<String, String> form) {
        int from = Math.min(Integer.parseInt(form.getOrDefault("rn", "0")), rows.size());
        Map<String, Object> reply = StubServer.ok();
        reply.put("ul", new ArrayList<>(rows.subList(from, Math.min(from + PAGE + 1, rows.size()))));
        return reply;
    }

    // Places the user where "lat"/"lon" say, named by the most precise address part.
    private Object location(Map<String, Object> me, Map<String, String> form) {
        double lat;
        double lon;
        try {
            lat = Double.parseDouble(form.getOrDefault("lat", ""));
            lon = Double.parseDouble(form.getOrDefault("lon", ""));
        } catch (NumberFormatException e) {
            return StubServer.error("Your location could not be read.");
        }
        if (lat == 0 && lon == 0) return StubServer.error("Your location could not be read.");
        String place = firstFilled(form.get("thf"), form.get("sar"), form.get("aar"), form.get("cnt"));
        int met = place(store, (Integer) me.get("id"), lat, lon, place);
        Map<String, Object> reply = StubServer.ok();
        reply.put("em", met == 0 ? "Your location is shared. No members are near you yet."
                : "Your location is shared. Members near you: " + met + ".");
        return reply;
    }

    private static String firstFilled(String... parts) {
        for (String part : parts) if (part != null && !part.trim().isEmpty()) return part.trim();
        return "";
    }

    /** Places a member; every member placed near there and this one have met (once). Returns how many are near. */
    public static int place(Store store, int myId, double lat, double lon, String place) {
        Map<String, Object> here = new LinkedHashMap<>();
        here.put("lat", lat);
        here.put("lon", lon);
        here.put("place", place);
        store.locations.put(myId, here);
        int met = 0;
        for (Map.Entry<Integer, Map<String, Object>> other : store.locations.entrySet()) {
            int otherId = other.getKey();
            Map<String, Object> there = other.getValue();
            if (otherId == myId || km(lat, lon, (Double) there.get("lat"), (Double) there.get("lon")) > NEAR_KM) continue;
            met++;
            if (hasMet(store, myId, otherId)) continue;
            addEncounter(store, myId, otherId, place);
            addEncounter(store, otherId, myId, (String) there.get("place"));
        }
        return met;
    }

    private static boolean hasMet(Store store, int user, int other) {
        for (Map<String, Object> e : store.encounters) if (e.get("to").equals(user) && e.get("from").equals(other)) return true;
        return false;
    }

    private static void addEncounter(Store store, int user, int met, String place) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("to", user);
        row.put("from", met);
        row.put("dat", now());
        row.put("place", place);
        row.put("seen", false);
        store.encounters.add(row);
    }

    // Great-circle distance in kilometres.
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // typ Z: all the user's visits seen; typ L: all the user's encounters seen.
    private Object markAllRead(Map<String, Object> me, Map<String, String> form) {
        boolean visitors = "Z".equals(form.get("typ"));
        if (!visitors && !"L".equals(form.get("typ"))) return StubServer.error("Unknown list.");
        for (Map<String, Object> row : visitors ? store.visits : store.encounters) {
            if (me.get("id").equals(row.get("to"))) row.put("seen", true);
        }
        Map<String, Object> reply = StubServer.ok();
        reply.put("em", visitors ? "All visitors are marked as read." : "All encounters are marked as read.");
        return reply;
    }
}
