// Part of the stand-in server: the main screen's sync (counts, notices, licence and version).
package server;

import java.util.List;
import java.util.Map;

final class MainScreen {
    private final Store store;

    MainScreen(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Action> actions) {
        actions.put("sy", (form, query) -> signedIn(form, this::sync));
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

    // The counts of what is new for the user, the notice waiting for them and the newest version; "ntf" the
    // notifications setting, kept when the request carries it.
    private Object sync(Map<String, Object> me, Map<String, String> form) {
        int myId = id(me, "id");
        if (form.containsKey("ntf")) me.put("ntf", Store.asInt(form.get("ntf")));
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
        reply.put("nml", lastSender == null ? "" : lastSender.get("unm"));
        if (lastSender != null) reply.put("nmf", Chat.member(store, me, lastSender));
        count(reply, store.visits, myId, "nvc", "nvl");
        count(reply, store.invitations, myId, "nic", "nil");
        count(reply, store.encounters, myId, "nec", "nel");
        Map<String, Object> notice = store.notices.remove(myId);
        if (notice != null) {
            reply.put("cno", notice.get("cno"));
            reply.put("cnl", notice.getOrDefault("cnl", 0));
            if (notice.containsKey("cid")) reply.put("cid", Chat.member(store, me, store.accounts.get(notice.get("cid"))));
        }
        if (store.licenceChanged.remove(myId)) reply.put("lcn", me.get("lcn"));
        if (store.latestVersion > 0) reply.put("vrs", store.latestVersion);
        return reply;
    }

    // New (unseen) rows for the user under key, the newest one's name under labelKey. The app adds key2 to the
    // new count, so seen rows are not sent under it.
    private void count(Map<String, Object> reply, List<Map<String, Object>> rows, int myId, String key, String labelKey) {
        int fresh = 0;
        String label = "";
        for (Map<String, Object> row : rows) {
            if (id(row, "to") != myId || Boolean.TRUE.equals(row.get("seen")) || Integer.valueOf(1).equals(row.get("ird"))) continue;
            fresh++;
            label = (String) store.accounts.get(id(row, "from")).get("unm");
        }
        reply.put(key, fresh);
        reply.put(labelKey, label);
    }
}
