// Part of the stand-in server: the main screen's sync, member search, message list and chat, blocks.
package server;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class MainScreen {
    static final DateTimeFormatter MESSAGE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
    private final Store store;

    MainScreen(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Action> actions) {
        actions.put("sy", (form, query) -> signedIn(form, this::sync));
        actions.put("ms", (form, query) -> signedIn(form, (me, f) -> StubServer.ok()));
        actions.put("sr", (form, query) -> signedIn(form, this::search));
        actions.put("mr", (form, query) -> signedIn(form, this::messages));
        actions.put("mn", (form, query) -> signedIn(form, (me, f) -> StubServer.ok()));
        actions.put("ma", (form, query) -> signedIn(form, this::markAllRead));
        actions.put("sm", (form, query) -> signedIn(form, this::send));
    }

    private interface Handler {
        Object handle(Map<String, Object> me, Map<String, String> form);
    }

    private Object signedIn(Map<String, String> form, Handler handler) {
        Map<String, Object> me = store.signedIn(form);
        return me == null ? StubServer.error("Your session has ended, please log in again.") : handler.handle(me, form);
    }

    private static int id(Map<String, Object> row, String key) {
        return (Integer) row.get(key);
    }

    // The counts of what is new for the user, the notice waiting for them and the newest version.
    private Object sync(Map<String, Object> me, Map<String, String> form) {
        int myId = id(me, "id");
        Map<String, Object> reply = StubServer.ok();
        Map<String, Object> lastSender = null;
        int unread = 0;
        for (Map<String, Object> m : store.messages) {
            if (id(m, "to") == myId && id(m, "ird") == 0) {
                unread++;
                lastSender = store.accounts.get(id(m, "from"));
            }
        }
        reply.put("nmc", unread);
        reply.put("nml", lastSender == null ? "" : (String) lastSender.get("unm"));
        if (lastSender != null) reply.put("nmf", store.userJson(lastSender));
        count(reply, store.visits, myId, "nvc", "nvl");
        count(reply, store.invitations, myId, "nic", "nil");
        count(reply, store.encounters, myId, "nec", "nel");
        Map<String, Object> notice = store.notices.remove(myId);
        if (notice != null) {
            reply.put("cno", notice.get("cno"));
            reply.put("cnl", notice.getOrDefault("cnl", 0));
            if (notice.containsKey("cid")) reply.put("cid", store.userJson(store.accounts.get((Integer) notice.get("cid"))));
        }
        if (store.licenceChanged.remove(myId)) reply.put("lcn", me.get("lcn"));
        if (store.latestVersion > 0) reply.put("vrs", store.latestVersion);
        return reply;
    }

    // New (unseen) rows for the user under key, the newest one's name under labelKey; key2 the seen ones.
    private void count(Map<String, Object> reply, List<Map<String, Object>> rows, int myId, String key, String labelKey) {
        int fresh = 0;
        int seen = 0;
        String label = "";
        for (Map<String, Object> row : rows) {
            if (id(row, "to") != myId) continue;
            if (Boolean.TRUE.equals(row.get("seen")) || Integer.valueOf(1).equals(row.get("ird"))) {
                seen++;
            } else {
                fresh++;
                label = (String) store.accounts.get(id(row, "from")).get("unm");
            }
        }
        reply.put(key, fresh);
        reply.put(labelKey, label);
        reply.put(key + "2", seen);
    }

    // Members of the other gender in the filter's ages (and online or with a photo when asked), 20 a page plus one when more follow.
    private Object search(Map<String, Object> me, Map<String, String> form) {
        int from = (int) Float.parseFloat(form.getOrDefault("agf", "18"));
        int to = (int) Float.parseFloat(form.getOrDefault("agt", "80"));
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> a : store.accounts.values()) {
            if (a == me || a.get("gnd").equals(me.get("gnd")) || blocked(id(me, "id"), id(a, "id"))) continue;
            int age = age(a);
            if (age < from || age > to) continue;
            if ("1".equals(form.get("onl")) && id(a, "onl") != 1) continue;
            if ("1".equals(form.get("imo")) && id(a, "imv") != 1) continue;
            found.add(store.userJson(a));
        }
        return page(found, Integer.parseInt(form.getOrDefault("rn", "0")), 20, "ul");
    }

    private static int age(Map<String, Object> account) {
        String birth = (String) account.get("brd");
        return birth == null || birth.isEmpty() ? 0 : Period.between(LocalDate.parse(birth), LocalDate.now()).getYears();
    }

    private boolean blocked(int a, int b) {
        return store.blocks.contains(a + ">" + b) || store.blocks.contains(b + ">" + a);
    }

    private static Object page(List<Object> rows, int offset, int size, String key) {
        Map<String, Object> reply = StubServer.ok();
        reply.put(key, new ArrayList<>(rows.subList(Math.min(offset, rows.size()), Math.min(offset + size + 1, rows.size()))));
        return reply;
    }

    // With "id2" the chat with that member ("mi", the partner's messages become read); without it the chat partners, newest first.
    private Object messages(Map<String, Object> me, Map<String, String> form) {
        int myId = id(me, "id");
        if (form.containsKey("id2")) {
            int partner = Integer.parseInt(form.get("id2"));
            List<Object> lines = new ArrayList<>();
            for (Map<String, Object> m : store.messages) {
                boolean mine = id(m, "from") == myId && id(m, "to") == partner;
                if (!mine && !(id(m, "from") == partner && id(m, "to") == myId)) continue;
                if (!mine) m.put("ird", 1);
                Map<String, Object> line = new LinkedHashMap<>();
                line.put("txt", m.get("txt"));
                line.put("dat", m.get("dat"));
                line.put("sor", mine ? 1 : 2);
                line.put("ird", m.get("ird"));
                line.put("num", String.valueOf(m.get("num")));
                lines.add(line);
            }
            Map<String, Object> reply = StubServer.ok();
            reply.put("mi", lines);
            return reply;
        }
        Set<Integer> partners = new LinkedHashSet<>();
        for (int i = store.messages.size() - 1; i >= 0; i--) {
            Map<String, Object> m = store.messages.get(i);
            if (id(m, "from") == myId) partners.add(id(m, "to"));
            if (id(m, "to") == myId) partners.add(id(m, "from"));
        }
        List<Object> users = new ArrayList<>();
        for (int partner : partners) users.add(store.userJson(store.accounts.get(partner)));
        return page(users, Integer.parseInt(form.getOrDefault("rn", "0")), 15, "ul");
    }

    private Object markAllRead(Map<String, Object> me, Map<String, String> form) {
        for (Map<String, Object> m : store.messages) if (id(m, "to") == id(me, "id")) m.put("ird", 1);
        Map<String, Object> reply = StubServer.ok();
        reply.put("em", "All messages are marked as read.");
        return reply;
    }

    private Object send(Map<String, Object> me, Map<String, String> form) {
        Map<String, Object> partner = store.accounts.get(Integer.valueOf(form.getOrDefault("id2", "0")));
        if (partner == null) return StubServer.error("No such member.");
        if (blocked(id(me, "id"), id(partner, "id"))) return StubServer.error("You can't write to this member.");
        if (form.getOrDefault("mi", "").isEmpty() && !form.containsKey("msi")) return StubServer.error("Please write your message.");
        store.addMessage(id(me, "id"), id(partner, "id"), form.getOrDefault("mi", ""));
        return StubServer.ok();
    }

}
