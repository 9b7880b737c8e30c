// Part of the stand-in server: the member search ("sr") over its accounts, with the filters and pages the app sends.
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class Search {
    /** Users in a page; one more row tells the app that another page follows. */
    static final int PAGE = 20;
    public static final String NO_MATCH = "No member matches your search. Try a wider age range or another city.";

    private final Store store;

    Search(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Action> actions) {
        actions.put("sr", (form, query) -> search(form));
    }

    private Object search(Map<String, String> form) {
        Map<String, Object> me = store.signedIn(form);
        if (me == null) return StubServer.error("Your session has ended. Please log in again.");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> account : store.accounts.values()) {
            if (account != me && !account.get("gnd").equals(me.get("gnd")) && matches(store.userJson(account), form)) {
                found.add(Chat.member(store, me, account));
            }
        }
        // online members first, then the newest
        found.sort(Comparator.comparing((Map<String, Object> u) -> -(int) u.get("onl")).thenComparing(u -> -(int) u.get("id")));
        int offset = Math.max(0, number(form, "rn"));
        List<Map<String, Object>> page = new ArrayList<>(found.subList(Math.min(offset, found.size()), Math.min(offset + PAGE + 1, found.size())));
        // the first page of a search that finds nobody carries an information row (id 0) instead
        if (offset == 0 && found.isEmpty()) page.add(store.infoRow(NO_MATCH));
        Map<String, Object> reply = StubServer.ok();
        reply.put("ul", page);
        return reply;
    }

    private static boolean matches(Map<String, Object> user, Map<String, String> form) {
        int age = (int) user.get("age");
        if (age < number(form, "agf") || age > number(form, "agt")) return false;
        if (!either(form, "mst", user) || !either(form, "cnt", user) || !either(form, "cty", user) || !either(form, "job", user)) return false;
        if (number(form, "onl") == 1 && (int) user.get("onl") != 1) return false;
        if (number(form, "imo") == 1 && (int) user.get("imv") != 1) return false;
        // education 0 (not given) passes only the whole range 1..6
        int edu = (int) user.get("edu");
        int from = number(form, "edf");
        int to = number(form, "edt");
        if (edu == 0 ? from > 1 || to < 6 : edu < from || edu > to) return false;
        int interest = number(form, "ins");
        return interest == 0 || Arrays.asList(String.valueOf(user.getOrDefault("ins", "")).split(",")).contains(String.valueOf(interest));
    }

    /** A filter value of 0 lets every value through. */
    private static boolean either(Map<String, String> form, String key, Map<String, Object> user) {
        int wanted = number(form, key);
        return wanted == 0 || wanted == (int) user.get(key);
    }

    /** A form number; the app sends some in float form ("25.0"). */
    private static int number(Map<String, String> form, String key) {
        try {
            return (int) Float.parseFloat(form.getOrDefault(key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
