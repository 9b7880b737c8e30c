// Part of the stand-in server: the inbox (chat partners), the invitations, marking them read.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Inbox {
    /** Rows a list page holds; one more row tells the app that another page follows. */
    static final int PAGE = 15;
    private final Store store;

    Inbox(Store store) {
        this.store = store;
    }

    interface Handler {
        Object handle(Map<String, Object> me, Map<String, String> form);
    }

    /** Registers after the chat's "mr" and the sync's "sy" (when those exist), which it wraps. */
    void register(Map<String, StubServer.Action> actions) {
        // "mr" with "id2" is the chat's conversation load, answered by the chat's action when one is registered before
        StubServer.Action chat = actions.get("mr");
        actions.put("mr", (form, query) -> form.containsKey("id2") && chat != null ? chat.handle(form, query) : signedIn(form, this::conversations));
        actions.put("mn", (form, query) -> signedIn(form, (me, f) -> StubServer.ok()));
        actions.put("ma", (form, query) -> signedIn(form, this::markAllRead));
        actions.put("il", (form, query) -> signedIn(form, this::invitations));
        // the sync carries "IR<id>" for each invitation from member id seen on the list
        StubServer.Action sync = actions.get("sy");
        actions.put("sy", (form, query) -> {
            Map<String, Object> me = store.signedIn(form);
            if (me != null) markSeenInvitations(id(me, "id"), form);
            return sync != null ? sync.handle(form, query) : signedIn(form, (m, f) -> StubServer.ok());
        });
    }

    /** An invitation of kind typ (a profession index) from one member to another, unread, sent now. */
    public static Map<String, Object> addInvitation(Store store, int from, int to, int typ) {
        Map<String, Object> m = row(from, to);
        m.put("typ", typ);
        store.invitations.add(m);
        return m;
    }

    private static Map<String, Object> row(int from, int to) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("from", from);
        m.put("to", to);
        m.put("dat", Store.now().format(Store.MESSAGE_TIME));
        m.put("ird", 0);
        return m;
    }

    private Object signedIn(Map<String, String> form, Handler handler) {
        Map<String, Object> me = store.signedIn(form);
        return me == null ? StubServer.error("Your session has ended, please log in again.") : handler.handle(me, form);
    }

    private static int id(Map<String, Object> row, String key) {
        return (Integer) row.get(key);
    }

    // One row per chat partner, newest message first: cst "0" when that message is the user's own, ird its read state, csd its date.
    private Object conversations(Map<String, Object> me, Map<String, String> form) {
        return page(me, form, store.messages, "0", "1", null);
    }

    // Invitations sent and received, newest first: s "1" for a received one, cst its kind, ird its read state, csd its date.
    private Object invitations(Map<String, Object> me, Map<String, String> form) {
        return page(me, form, store.invitations, null, null, "typ");
    }

    // The newest row of each partner of the user in rows, as a page of "ul" from offset "rn".
    private Object page(Map<String, Object> me, Map<String, String> form, List<Map<String, Object>> rows, String sentCst, String receivedCst, String cstKey) {
        int myId = id(me, "id");
        Map<Integer, Map<String, Object>> newest = new LinkedHashMap<>();
        for (int i = rows.size() - 1; i >= 0; i--) {
            Map<String, Object> r = rows.get(i);
            boolean sent = id(r, "from") == myId;
            if (!sent && id(r, "to") != myId) continue;
            int partner = sent ? id(r, "to") : id(r, "from");
            if (cstKey == null && newest.containsKey(partner)) continue;
            Map<String, Object> user = Chat.member(store, me, store.accounts.get(partner));
            user.put("s", sent ? "0" : "1");
            user.put("ird", r.get("ird"));
            user.put("csd", r.get("dat"));
            user.put("cst", cstKey == null ? (sent ? sentCst : receivedCst) : String.valueOf(r.get(cstKey)));
            if (store.blocks.contains(myId + ">" + partner) || store.blocks.contains(partner + ">" + myId)) user.put("hbm", 1);
            newest.put(cstKey == null ? partner : -i - 1, user);
        }
        List<Object> users = new ArrayList<>(newest.values());
        int offset = Math.min(Integer.parseInt(form.getOrDefault("rn", "0")), users.size());
        Map<String, Object> reply = StubServer.ok();
        reply.put("ul", new ArrayList<>(users.subList(offset, Math.min(offset + PAGE + 1, users.size()))));
        return reply;
    }

    // typ "M" marks every message to the user read, "D" every invitation to the user.
    private Object markAllRead(Map<String, Object> me, Map<String, String> form) {
        String type = form.getOrDefault("typ", "");
        List<Map<String, Object>> rows = type.equals("M") ? store.messages : type.equals("D") ? store.invitations : null;
        if (rows == null) return StubServer.error("Unknown list.");
        for (Map<String, Object> r : rows) if (id(r, "to") == id(me, "id")) r.put("ird", 1);
        Map<String, Object> reply = StubServer.ok();
        reply.put("em", type.equals("M") ? "All messages are marked as read." : "All invitations are marked as read.");
        return reply;
    }

    private void markSeenInvitations(int myId, Map<String, String> form) {
        for (Map<String, Object> r : store.invitations) {
            if (id(r, "to") == myId && form.containsKey("IR" + r.get("from"))) r.put("ird", 1);
        }
    }
}
